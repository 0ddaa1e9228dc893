/*
 * Plays internet radio stations from a started and bound service: the station list comes from
 * shared preferences or local broadcasts, each station's stream link is looked up in Firebase, and
 * ExoPlayer plays it while a MediaSessionCompat and a media-style notification expose play, pause,
 * next and previous. Notification buttons send intents back to this service, and those intents,
 * media buttons and local broadcasts all end up in transportControls or the exoPlayer* methods.
 * Those methods share position, listData, playNew and firstStart. initExoPlayer resolves the link
 * asynchronously, prepareExoPlayer builds the source, and updateMetaData starts a newly selected
 * station once its artwork loads. onCreate must run first because the receivers, the media session
 * and transportControls are set up there.
 */
package com.selriro.home.radio;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.session.MediaSessionManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.media.session.MediaButtonReceiver;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.util.Util;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.selriro.home.radio.i.Station;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Bound and started service that owns the player, the media session and the playback notification.
 * The audio callbacks from AudioRendererEventListener are left empty.
 */
public class MyService extends Service implements AudioRendererEventListener {

    //exoPlayer
    private SimpleExoPlayer exoPlayer;
    /**
     * Set to true by prepareExoPlayer once a source has been prepared; the removeNotification
     * receiver only touches the player when it is true.
     */
    private boolean iniExoPlayer;
    private DataSource.Factory mediaDataSourceFactory;
    private DefaultTrackSelector trackSelector;
    private DefaultTrackSelector.Parameters trackSelectorParameters;
    private AudioAttributes mPlaybackAttributes;

    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
    /**
     * Built in the static block at the end of the class with ACCEPT_ORIGINAL_SERVER, and installed
     * as the process-wide CookieHandler in onCreate.
     */
    private static final CookieManager DEFAULT_COOKIE_MANAGER;

    /**
     * Stations in list order; position indexes into it. loadUrls fills it at creation and
     * refreshListData replaces it whenever the UI sends a new list.
     */
    private ArrayList<Station> listData;
    /**
     * Title of the station whose link was last resolved in initExoPlayer; playNewAudio compares a
     * tapped station's title against it to choose between switching station and toggling
     * play/pause.
     */
    private String selectedRadio;
    private String radioLink;
    private int resumePosition;
    //not used yet
    public long exoResumePosition;

    //Services
    private final IBinder iBinder = new LocalBinder();
    //mediaSession
    private MediaSessionManager mediaSessionManager;
    private MediaSessionCompat mediaSession;
    private MediaControllerCompat.TransportControls transportControls;
    /**
     * Handed to the notification's MediaStyle so the system ties the notification's controls to
     * this session.
     */
    public MediaSessionCompat.Token mMediaSessionToken;

    /**
     * Stays true until a user action or a station switch clears it; while true, STATE_READY only
     * posts a paused notification and updateMetaData does not start playback.
     */
    private boolean firstStart = true;
    private boolean playerDurationSet = false;

    //Notification
    private Notification notification;
    /**
     * Drawable id used for the middle notification button; PlayerListener compares it with the id
     * set for the PLAYING state to see whether the notification still shows a pause button.
     */
    private PendingIntent play_pauseAction;
    private int notificationAction;
    /**
     * Also used as the request code of the notification's content PendingIntent.
     */
    private static final int NOTIFICATION_ID = 210;
    private static final String CHANNEL_ID = "Radio_UAE";
    public Bitmap largeIcon = null;
    /**
     * While true, exoPlayerStop pauses without reposting the notification; building a notification
     * or starting playback clears it again.
     */
    private boolean destroyNotification;
    /**
     * Gate for buildNotification: each caller sets it to true right before the call and the method
     * resets it at the end, so a call without the flag returns at once.
     */
    private boolean buildNotification = false;

    //Action
    public static final String ACTION_PLAY = "com.selriro.home.radio.ACTION_PLAY";
    public static final String ACTION_PAUSE = "com.selriro.home.radio.ACTION_PAUSE";
    public static final String ACTION_NEXT = "com.selriro.home.radio.ACTION_NEXT";
    public static final String ACTION_PREVIOUS = "com.selriro.home.radio.ACTION_PREVIOUS";
    public static final String ACTION_STOP = "com.selriro.home.radio.ACTION_STOP";
    /**
     * Sent as a global broadcast by the notification's delete intent, so its receiver is
     * registered with registerReceiver rather than LocalBroadcastManager.
     */
    public static final String Broadcast_notificationBroadcastReceiver = "com.selriro.home.radio.notificationBroadcastReceiver";
    public static final String Broadcast_DESTROY_MAINACTIVITY = "com.selriro.home.radio.destroyMainActivity";
    public static final String Broadcast_BUTTON_STATUS_CHANGE = "com.selriro.home.radio.buttonStatusChange";

    //Select next station
    private int position;
    /**
     * Marks a pending station switch so that updateMetaData starts playback once the new station's
     * artwork has loaded.
     */
    private boolean playNew = false;

    /**
     * True from onCreate until the first onStartCommand, which then starts resolving the current
     * station exactly once.
     */
    private boolean isServiceCreated = false;

    private URL url;
    private boolean skipNotificationBuilding = false;

    // Broadcast receiver
    //select the next station freom the main activity list view
    private BroadcastReceiver playNewAudio = new BroadcastReceiver() {
        // The "position" extra defaults to 0; an index at or past the end falls back to 0, so with
        // 5 stations a position of 7 plays the first one. A different title switches station; the
        // same title toggles play and pause.
        @Override
        public void onReceive(Context context, Intent intent) {
            // re-create audio after receiving the playAudio.

            position = intent.getIntExtra("position", 0);

            // Check the new audio index
            if (position >= listData.size()) position = 0;

            Station item = listData.get(position);

            // Titles are compared rather than indexes, so a list reorder that moves the playing
            // station does not restart it.
            if (!selectedRadio.contentEquals(item.getTitle())) {
                playNew = true;
                firstStart = false;
                initExoPlayer();
            }else{
                if (exoPlayer.getPlayWhenReady()){
                    exoPlayerStop();
                }
                else{
                    exoPlayerStart();
                }
            }
        }
    };


    //receive an updated station list
    private BroadcastReceiver refreshListData = new BroadcastReceiver() {
        // With "isItemMoved" set, only the list and position are replaced. Otherwise the service
        // goes back to the first station and, unless "DestroyNotification" is set or the station's
        // urls value ends in .m3u8, stops and resolves that station again.
        @Override
        public void onReceive(Context context, Intent intent) {
            listData = new ArrayList<>();
            destroyNotification = intent.getBooleanExtra("DestroyNotification", false);
            position = intent.getIntExtra("position", 0);
            //refresh list
            if(intent.getBooleanExtra("isItemMoved", false)){
                listData = intent.getParcelableArrayListExtra("data");
                if(listData != null){
                    listData.trimToSize();
                }
            }else //start player
            {
                listData = intent.getParcelableArrayListExtra("data");
                if(listData != null){
                    listData.trimToSize();
                }
                // Overrides the "position" extra read above, so a full refresh always starts from
                // index 0.
                position = 0;
                // A placeholder title, so that any later tap on a station in playNewAudio counts
                // as a switch and resolves a fresh link.
                selectedRadio = "null";
                playNew = false;

                Station item = listData.get(0);
                radioLink = item.getUrls();

                // For example, a first station whose urls value is "x.m3u8" gets its list stored
                // but is neither stopped nor re-resolved here.
                if (destroyNotification == false && !radioLink.endsWith(".m3u8")) {
                    exoPlayerStop();
                    initExoPlayer();
                }
            }
        }
    };

    /**
     * Clears the switch and first-start flags so that later player events treat playback as
     * started by the user; does nothing until prepareExoPlayer has created the player.
     */
    private void exoPlayerStart() {
        if (exoPlayer != null) {
            destroyNotification = false;
            playNew = false;
            firstStart = false;
            exoPlayer.setPlayWhenReady(true);
            // The notification is rebuilt only if exoPlayer.getPlayWhenReady() holds after the call.
            if (exoPlayer.getPlayWhenReady()) {
                buildNotification = true;
                buildNotification(PlaybackStatus.PLAYING);
            }
        }
    }

    /**
     * Wraps forward: with 4 stations, position 3 becomes 0. The new station's link is then
     * resolved and playNew makes it start once its artwork arrives.
     */
    private void exoPlayerNext() {
        if (exoPlayer != null) {
            if (position < listData.size() - 1) {
                position++;
            } else {
                position = 0;
            }
            playNew = true;
            firstStart = false;
            initExoPlayer();
        }
    }

    /**
     * Wraps backward: at position 0 with 4 stations, the previous station is index 3.
     */
    private void exoPlayerPrevious() {
        if (exoPlayer != null) {
            if (position >= 1) {
                position--;
            } else {
                position = listData.size() - 1;
            }
            playNew = true;
            firstStart = false;
            initExoPlayer();
        }
    }

    /**
     * Pauses instead of releasing the player so the same stream can resume, and reposts the
     * notification in its paused form unless destroyNotification is set.
     */
    private void exoPlayerStop() {
        if (exoPlayer != null) {
            if (exoPlayer.getPlayWhenReady()) {
                exoPlayer.setPlayWhenReady(false);
            }
            if (!destroyNotification) {
                buildNotification = true;
                buildNotification(PlaybackStatus.PAUSED);
            }
        }
    }

    /**
     * Skips all work unless the gate flag is set and stations exist. It tells the UI the current
     * status and position through a local broadcast, then posts the media notification with
     * previous, play/pause and next buttons.
     */
    private void buildNotification(PlaybackStatus playbackStatus) {
        if (!buildNotification) return;
        if (listData == null || listData.isEmpty()) return;

        destroyNotification = false;
        // position must be a valid index in listData here; every path that changes it either wraps
        // it or resets it to 0.
        Station item = listData.get(position);

        // the play/pause button shows the action opposite to the current status
        if (playbackStatus == PlaybackStatus.PLAYING) {
            // While playing, the middle button shows the pause drawable and sends ACTION_PAUSE
            // (playbackAction(1)); the else branch shows play and sends ACTION_PLAY.
            notificationAction = 2131165377;
            play_pauseAction = playbackAction(1);
            Intent statusIntent = new Intent(Broadcast_BUTTON_STATUS_CHANGE);
            statusIntent.putExtra("status", "play");
            statusIntent.putExtra("activeposition", position);
            statusIntent.putExtra("buildNotificatiob", true);
            LocalBroadcastManager.getInstance(this).sendBroadcast(statusIntent);
        } else {
            notificationAction = 2131165378;
            play_pauseAction = playbackAction(0);
            Intent statusIntent = new Intent(Broadcast_BUTTON_STATUS_CHANGE);
            statusIntent.putExtra("status", "pause");
            statusIntent.putExtra("activeposition", position);
            statusIntent.putExtra("notificationBuilt", true);
            LocalBroadcastManager.getInstance(this).sendBroadcast(statusIntent);
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);
        notificationBuilder.setShowWhen(false);
        androidx.media.app.NotificationCompat.MediaStyle mediaStyle = new androidx.media.app.NotificationCompat.MediaStyle();
        mediaStyle.setMediaSession(mMediaSessionToken);
        // Indexes 0, 1 and 2 are the three actions added below in order (previous, play/pause,
        // next), so all three stay visible in the compact view.
        mediaStyle.setShowActionsInCompactView(0, 1, 2);
        notificationBuilder.setStyle(mediaStyle);
        notificationBuilder.setColor(getResources().getColor(R.color.ControlsBackground));
        notificationBuilder.setLargeIcon(largeIcon);
        notificationBuilder.setSmallIcon(android.R.drawable.stat_sys_headset);
        notificationBuilder.setContentTitle(item.getTitle());
        notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        notificationBuilder.setOnlyAlertOnce(true);
        notificationBuilder.setDeleteIntent(getDeleteIntent());
        notificationBuilder.addAction(2131165379, "previous", playbackAction(3));
        notificationBuilder.addAction(notificationAction, "pause", play_pauseAction);
        notificationBuilder.addAction(2131165376, "next", playbackAction(2));

        Intent contentIntent = new Intent(this, MainActivity.class);
        contentIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // SINGLE_TOP reuses MainActivity when it is already on top, and FLAG_CANCEL_CURRENT
        // replaces any earlier PendingIntent with this request code.
        notificationBuilder.setContentIntent(PendingIntent.getActivity(this, NOTIFICATION_ID, contentIntent,
                PendingIntent.FLAG_CANCEL_CURRENT));

        notification = notificationBuilder.build();
        if (getSystemService(Context.NOTIFICATION_SERVICE) != null) {
            ((NotificationManager) Objects.requireNonNull(getSystemService(Context.NOTIFICATION_SERVICE)))
                    .notify(NOTIFICATION_ID, notification);
        }
        // On Android O and later the same notification also promotes the service to the
        // foreground; on earlier releases it is only posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(NOTIFICATION_ID, notification);
        }
        buildNotification = false;
    }

    /**
     * Maps 0 to play, 1 to pause, 2 to next and 3 to previous, each as a PendingIntent that
     * restarts this service with that action; any other number returns null.
     */
    private PendingIntent playbackAction(int actionNumber) {
        Intent playbackAction = new Intent(this, MyService.class);
        switch (actionNumber) {
            case 0:
                // Play
                playbackAction.setAction(ACTION_PLAY);
                // The request code equals actionNumber, so each of the four PendingIntents gets
                // its own request code.
                return PendingIntent.getService(this, actionNumber, playbackAction, 0);
            case 1:
                // Pause
                playbackAction.setAction(ACTION_PAUSE);
                return PendingIntent.getService(this, actionNumber, playbackAction, 0);
            case 2:
                // Next track
                playbackAction.setAction(ACTION_NEXT);
                return PendingIntent.getService(this, actionNumber, playbackAction, 0);
            case 3:
                // Previous track
                playbackAction.setAction(ACTION_PREVIOUS);
                return PendingIntent.getService(this, actionNumber, playbackAction, 0);
            default:
                break;
        }
        return null;
    }

    /**
     * Setting destroyNotification first stops a later exoPlayerStop from posting the notification
     * again.
     */
    private void removeNotification() {
        destroyNotification = true;
        NotificationManager nMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        nMgr.cancel(NOTIFICATION_ID);
    }

    /**
     * Notification channels exist only from Android O on, so older releases return at once;
     * registering the same CHANNEL_ID again does not create a second channel.
     */
    public void initChannels(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel mChannel =
                new NotificationChannel(CHANNEL_ID, "Radio uae playback", importance);
        mChannel.setDescription("Radio uae playback controls");
        mChannel.setShowBadge(false);
        mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        mNotificationManager.createNotificationChannel(mChannel);
    }

    /**
     * Fires the global broadcast handled by notificationBroadcastReceiver when the user dismisses
     * the notification.
     */
    private PendingIntent getDeleteIntent() {
        Intent intent = new Intent(Broadcast_notificationBroadcastReceiver);
        intent.putExtra("notification-removed", "notification-removed");
        return PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * Relays a notification dismissal to the UI as a local Broadcast_DESTROY_MAINACTIVITY
     * broadcast carrying the same message under "destroy".
     */
    private BroadcastReceiver notificationBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("notification-removed");
            if (message.contentEquals("notification-removed")) {
                Intent sndintent = new Intent(Broadcast_DESTROY_MAINACTIVITY);
                sndintent.putExtra("destroy", message);
                LocalBroadcastManager.getInstance(MyService.this).sendBroadcast(sndintent);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Every client gets the same binder instance.
        return iBinder;
    }

    // inner class
    public class LocalBinder extends Binder {
        MyService getService() {
            return MyService.this;
        }
    }

    //my PlayerListener
    private class PlayerListener implements Player.EventListener {
        @Override
        public void onTracksChanged(
                TrackGroupArray trackGroups,
                TrackSelectionArray trackSelections) {
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

            // Player state changes are ignored while no stations are loaded, since
            // buildNotification needs listData.get(position).
            if (listData != null && listData.size() > 0) {
                // A live stream that ends is treated like a pause: playWhenReady is cleared and
                // the paused notification is shown.
                if (playbackState == Player.STATE_ENDED) {
                    exoPlayerStop();
                }
                // The first time a source is ready, a paused notification appears even though
                // nothing has started yet.
                if (playbackState == Player.STATE_READY) {
                    if (firstStart) {
                        buildNotification = true;
                        buildNotification(PlaybackStatus.PAUSED);
                    }

                    // If the player is ready but not playing while the notification still shows
                    // the pause button, the notification is rebuilt so its button matches.
                    if (!playWhenReady && notificationAction == 2131165377) {
                        buildNotification = true;
                        buildNotification(PlaybackStatus.PAUSED);
                    }

                }
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException e) {
            // Both branches stop playback; only errors that are not a behind-live-window error
            // show the offline toast.
            if (isBehindLiveWindow(e)) {
                exoPlayer.setPlayWhenReady(false);
            } else {
                Toast.makeText(getApplicationContext(), "Station offline, please try again later", Toast.LENGTH_LONG).show();
                exoPlayer.setPlayWhenReady(false);
            }
        }
    }

    @Override
    public void onCreate() {
        // Order matters: stations are loaded before the receivers can use them, and the session
        // and channel must exist before the first notification is built.
        super.onCreate();
        iniExoPlayer = false;
        destroyNotification = false;
        position = 0;
        isServiceCreated = true;

        largeIcon = BitmapFactory.decodeResource(getResources(),
                R.drawable.soundwave);

        // Reads the "ListData" array from the stored JSON; if that fails, listData stays empty and
        // no notification is built.
        loadUrls("ListData");

        //Broadcast Receivers
        LocalBroadcastManager.getInstance(this).registerReceiver(playNewAudio,
                new IntentFilter("com.selriro.home.radio.playNewAudio"));

        LocalBroadcastManager.getInstance(this).registerReceiver(refreshListData,
                new IntentFilter("com.selriro.home.radio.refreshlistdata"));

        LocalBroadcastManager.getInstance(this).registerReceiver(removeNotification,
                new IntentFilter("com.selriro.home.radio.removeNotification"));

        registerReceiver(notificationBroadcastReceiver,
                new IntentFilter(Broadcast_notificationBroadcastReceiver));


        // best audio mode for streaming music
        AudioAttributes.Builder playbackAttributes = new AudioAttributes.Builder();
        playbackAttributes.setUsage(C.USAGE_MEDIA);
        playbackAttributes.setContentType(C.CONTENT_TYPE_MUSIC);

        mPlaybackAttributes = playbackAttributes.build();

        mediaDataSourceFactory = buildDataSourceFactory();

        // Compares references, so the cookie manager is installed only when some other handler or
        // none is set.
        if (CookieHandler.getDefault() != DEFAULT_COOKIE_MANAGER) {
            CookieHandler.setDefault(DEFAULT_COOKIE_MANAGER);
        }

        selectedRadio = "";
        playNew = false;

        // null on a fresh service, so the session and channel are created once per service
        // instance.
        if (mediaSessionManager == null) {
            try {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    initChannels(this);
                }
                initMediaSession();

            } catch (RemoteException e) {
                e.printStackTrace();
                // If the session cannot be created, the service stops itself.
                stopSelf();
            }
            // isServiceCreated is still true here, so the metadata and a paused notification are
            // posted right away; on Android O and later this also calls startForeground.
            if (isServiceCreated) {
                setMedaData();
                buildNotification = true;
                buildNotification(PlaybackStatus.PAUSED);
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the same four receivers that onCreate registered, three local and one
        // global.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(playNewAudio);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshListData);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(removeNotification);
        unregisterReceiver(notificationBroadcastReceiver);
        mediaSession.release();
        // The player and its foreground notification are only cleaned up if a source was ever
        // prepared.
        if (exoPlayer != null) {
            exoPlayer.release();

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                stopForeground(true);
            } else {
                removeNotification();
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            if (isServiceCreated) {
                isServiceCreated = false;
                if (mediaSessionManager != null) {
                    initExoPlayer();
                }

            }
            if ((intent != null) && (mediaSessionManager != null)) {

                handleIncomingActions(intent);

                //Handle Intent action from MediaSession.TransportControls
                MediaButtonReceiver.handleIntent(mediaSession, intent);

            }
        } catch(NullPointerException ex){
            stopSelf();
        }

        return START_STICKY;
    }


    /**
     * Creates the session with a ComponentName for j, marks it as handling media buttons and
     * transport controls, and makes it active. Its callback is where every play, pause, skip and
     * stop request finally reaches the player.
     */
    private void initMediaSession() throws RemoteException {

        if (mediaSessionManager != null) {
            Toast.makeText(this, "mediasession is null", Toast.LENGTH_SHORT).show();
            return;
        }

        ComponentName mediaButtonReceiver = new ComponentName(getPackageName(), j.class.getName());

        mediaSessionManager = (MediaSessionManager) getSystemService(MEDIA_SESSION_SERVICE);

        // Create a new MediaSession
        mediaSession = new MediaSessionCompat(getApplicationContext(), "Radio uae", mediaButtonReceiver, null);
        //Get MediaSessions transport controls
        transportControls = mediaSession.getController().getTransportControls();
        //set MediaSession -> ready to receive media buttons and transport controls
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);

        mMediaSessionToken = mediaSession.getSessionToken();
        mediaSession.setActive(true);
        mediaSession.setCallback(new MediaSessionCompat.Callback() {

            @Override
            public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
                if (Intent.ACTION_MEDIA_BUTTON.equals(mediaButtonEvent.getAction())) {
                    KeyEvent event = mediaButtonEvent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);

                    // Only non-ACTION_DOWN events are acted on, so a press-and-release is handled
                    // once, on release.
                    if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                        switch (event.getKeyCode()) {
                            case KeyEvent.KEYCODE_MEDIA_PLAY:
                                transportControls.play();
                                break;
                            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                                transportControls.pause();
                                break;
                            case KeyEvent.KEYCODE_MEDIA_NEXT:
                                transportControls.skipToNext();
                                break;
                            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                                transportControls.skipToPrevious();
                                break;
                        }
                    }
                }
                // Returns true for every intent, so media button events are consumed here even
                // when their key code is not handled.
                return true;
            }

            @Override
            public void onPause() {
                super.onPause();

               exoPlayerStop();
            }

            @Override
            public void onPlay() {
                super.onPlay();

               // Notification buttons, media keys and other session controllers all reach playback
               // through here.
               exoPlayerStart();
            }

            @Override
            public void onSeekTo(long position) {
                super.onSeekTo(position);
            }

            @Override
            public void onSkipToNext() {
                super.onSkipToNext();

               exoPlayerNext();
                // Runs right after the station index advances, before the Firebase lookup has
                // returned, so the artwork and title switch at once; prepareExoPlayer calls
                // updateMetaData again once the link is resolved.
                updateMetaData();

            }

            @Override
            public void onSkipToPrevious() {
                super.onSkipToPrevious();

                exoPlayerPrevious();

                updateMetaData();
            }

            @Override
            public void onStop() {
                super.onStop();

                // Stopping removes the notification and ends the service, which releases the
                // session and player in onDestroy.
                removeNotification();
                stopSelf();
            }
        });

    }

    /**
     * Glide loads the current station's image as a bitmap, with the sound-wave drawable as
     * placeholder. When it is ready, the bitmap becomes largeIcon and is pushed to the session,
     * and a pending station switch starts playback. Outside first start, a newly selected station
     * therefore begins when its image arrives, not when its source is prepared.
     */
    private void updateMetaData() {
        if (mediaSessionManager != null) {
            Station item = listData.get(position);

            // Update the current metadata
            Glide.with(this)
                    .asBitmap()
                    .load(item.getImageRsId())
                    .priority(Priority.HIGH)
                    .placeholder(R.drawable.soundwave)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            largeIcon = resource;

                            //Update media metadata
                            setMedaData();
                            // Playback starts here only after a user action has cleared firstStart
                            // and a switch has set playNew; the flag is cleared first so that a
                            // second image load for the same switch does not start it again.
                            if(!firstStart) {
                                if (playNew) {
                                    playNew = false;
                                    exoPlayerStart();
                                }
                            }
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                        }
                    });
        }
    }


    /**
     * Expects the "DATA" entry of the "URLS" preferences to be a JSON object holding an array
     * under the given name, each element with "title", "imageRsId" and "urls". The default "0" is
     * not a JSON object, so a missing entry throws and leaves an empty list. A bad element stops
     * parsing but keeps the stations added before it.
     */
    private void loadUrls(String name) {
        final String PREFS_URLS = "URLS";
        SharedPreferences preferences = getSharedPreferences(PREFS_URLS, Context.MODE_PRIVATE);
        String URLS = preferences.getString("DATA", "0");
        listData = new ArrayList<>();
            try {
                JSONArray jsonArray = new JSONObject(URLS).getJSONArray(name);

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    Station dataModal = new Station();
                    dataModal.setTitle(jsonObject.getString("title"));
                    dataModal.setImageRsId(jsonObject.getString("imageRsId"));
                    dataModal.setUrls(jsonObject.getString("urls"));
                    dataModal.setFavourite(false);
                    listData.add(dataModal);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
    }


    /**
     * An intent without an action, such as a plain start or the media-button intents, falls
     * through here without effect.
     */
    private void handleIncomingActions(Intent playbackAction) {
        if (playbackAction == null || playbackAction.getAction() == null) return;

        String actionString = playbackAction.getAction();
        if (actionString.equalsIgnoreCase(ACTION_PLAY)) {
            transportControls.play();
        } else if (actionString.equalsIgnoreCase(ACTION_PAUSE)) {
            transportControls.pause();
        } else if (actionString.equalsIgnoreCase(ACTION_NEXT)) {
            transportControls.skipToNext();
        } else if (actionString.equalsIgnoreCase(ACTION_PREVIOUS)) {
            transportControls.skipToPrevious();
        } else if (actionString.equalsIgnoreCase(ACTION_STOP)) {
            transportControls.stop();
        }
    }

    /**
     * Acts only when the "destroyNotification" extra is true and a player has been prepared: it
     * pauses, leaves the foreground on Android O and later, and cancels the notification. A false
     * extra is still stored, which lets later pauses post the notification again.
     */
    private BroadcastReceiver removeNotification = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            destroyNotification = intent.getBooleanExtra("destroyNotification", false);
            if (destroyNotification && iniExoPlayer) {
                if (exoPlayer.getPlayWhenReady()) {
                    exoPlayer.setPlayWhenReady(false);
                }
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    stopForeground(true);
                }
                removeNotification();
            }
        }
    };

    /**
     * A missing or empty list stops the service. Otherwise the station's urls value is used as a
     * Firebase path, and the child whose key equals the station's title holds the stream link.
     */
    private void initExoPlayer() {
        if (listData == null) {
            stopSelf();
            return;
        } else if (listData.isEmpty()) {
            stopSelf();
            return;
        }

        Station item = listData.get(position);
        String urls = item.getUrls();

        // the stream link is looked up in Firebase under the station title
        FirebaseDatabase.getInstance().getReference().child(urls).orderByKey().equalTo(item.getTitle()).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // No link means no player change; the toast is the only feedback.
                if (snapshot != null) {
                    Map link = (Map) snapshot.getValue();
                    // No link under the station's title: reported as an offline station.
                    if (link == null) {
                        Toast.makeText(getApplicationContext(), "Station offline, please try again later", Toast.LENGTH_LONG).show();
                        return;
                    }
                    radioLink = (String) link.get(item.getTitle());
                    // Set only after a link has been found, so a failed lookup keeps the previous
                    // title for playNewAudio's comparison.
                    selectedRadio = item.getTitle();
                    Uri linkUri = Uri.parse(radioLink);
                    prepareExoPlayer(linkUri);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Toast.makeText(getApplicationContext(), "Database loading error", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Util.inferContentType picks the type from the URI's file extension (.mpd for DASH, .m3u8 for
     * HLS, .ism for SmoothStreaming), and any other URI plays as a progressive stream; a type
     * outside these four throws.
     */
    private MediaSource buildMediaSource(Uri uri) {
        int type = Util.inferContentType(uri);
        switch (type) {
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(mediaDataSourceFactory)
                        .createMediaSource(uri);
            case C.TYPE_SS:
                return new SsMediaSource.Factory(mediaDataSourceFactory)
                        .createMediaSource(uri);
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(mediaDataSourceFactory)
                        .createMediaSource(uri);
            case C.TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(mediaDataSourceFactory).createMediaSource(uri);
            default: {
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }

    /**
     * The player is built on the first call and reused for every later station; each call only
     * builds and prepares a new source. It never sets playWhenReady, so starting is left to
     * updateMetaData or a user action.
     */
    private void prepareExoPlayer(Uri streamUri) {
        boolean needNewPlayer = exoPlayer == null;
        if (needNewPlayer) {
            AdaptiveTrackSelection.Factory trackSelectionFactory =
                    new AdaptiveTrackSelection.Factory();
            DefaultTrackSelector.ParametersBuilder trackSelectorParametersBuilder =
                    new DefaultTrackSelector.ParametersBuilder(this);
            trackSelector = new DefaultTrackSelector(this, trackSelectionFactory);
            trackSelectorParameters = trackSelectorParametersBuilder.build();
            trackSelector.setParameters(trackSelectorParameters);

            DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this);

            SimpleExoPlayer.Builder builder = new SimpleExoPlayer.Builder(this, renderersFactory);
            builder.setTrackSelector(trackSelector);
            exoPlayer = builder.build();
            exoPlayer.K();
            // The true argument makes ExoPlayer request and handle audio focus itself with these
            // media/music attributes.
            exoPlayer.setAudioAttributes(mPlaybackAttributes, true);
            exoPlayer.R(true);
            exoPlayer.addAnalyticsListener(new EventLogger(trackSelector));
            exoPlayer.addListener(new PlayerListener());
        }

        // This is the MediaSource representing the media to be played.
        MediaSource mediaSource = buildMediaSource(streamUri);
        // The two true arguments reset the position and the state, which drops the previous
        // station's buffered data.
        exoPlayer.prepare(mediaSource, true, true);
        updateMetaData();
        playerDurationSet = false;
        iniExoPlayer = true;
    }

    private DataSource.Factory buildDataSourceFactory() {
        // The cast requires the app's Application class to be DemoApplication, whose factory
        // supplies every media source's data.
        return ((DemoApplication) getApplication()).buildDataSourceFactory();
    }

    /**
     * Publishes the current station's title and largeIcon as album art to the session; with an
     * empty list it leaves the metadata as it was.
     */
    public void setMedaData(){
        if(listData != null && !listData.isEmpty()) {
            Station item = listData.get(position);
            MediaMetadataCompat.Builder metadataBuilder =
                    new MediaMetadataCompat.Builder();

            metadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, largeIcon);

            metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, item.getTitle());
            mediaSession.setMetadata(metadataBuilder.build());
        }
    }

    /**
     * Only source errors are checked. The whole cause chain is searched for
     * BehindLiveWindowException.
     */
    private static boolean isBehindLiveWindow(ExoPlaybackException e) {
        if (e.type != ExoPlaybackException.TYPE_SOURCE) {
            return false;
        }
        Throwable cause = e.getSourceException();
        // For example, a source IOException whose cause is a BehindLiveWindowException returns
        // true after one step up the chain.
        while (cause != null) {
            if (cause instanceof BehindLiveWindowException) {
                return true;
            }
            cause = cause.getCause();
        }
        return false;
    }

    @Override
    public void onAudioDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
    }

    @Override
    public void onAudioDisabled(DecoderCounters counters) {
    }

    @Override
    public void onAudioEnabled(DecoderCounters counters) {
    }

    @Override
    public void onAudioInputFormatChanged(Format format) {
    }

    @Override
    public void onAudioSessionId(int audioSessionId) {
    }

    @Override
    public void onAudioSinkUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
    }

    static {
        // Runs once when the class loads, so the manager exists before onCreate installs it.
        DEFAULT_COOKIE_MANAGER = new CookieManager();
        DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }
}
