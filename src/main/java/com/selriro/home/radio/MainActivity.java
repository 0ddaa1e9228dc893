/*
 * Shows a list of radio stations and drives a separate playback service through local broadcasts.
 * On start the station list comes from a JSON cache in shared preferences, or from a Firebase
 * database node when nothing is cached; that fetch also writes the cache, builds the adapter and
 * starts the service. Clicks, drag reordering, the favorites view and search all rewrite the
 * shared listData in place and then broadcast either the whole list or a position to the service,
 * which reports play state back through buttonStatusChange. The fields activePosition, status,
 * searchCounter, submit and filterstatus carry that state between callbacks. A sleep timer counts
 * down in one-second ticks and finishes the activity when it reaches zero.
 */
package com.selriro.home.radio;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.selriro.home.radio.d.SlidingMenuAdapter;
import com.selriro.home.radio.d.SlidingMenuItem;
import com.selriro.home.radio.i.Station;
import com.selriro.home.radio.i.StationAdapter;
import com.selriro.home.radio.l.ItemMoveCallback;
import com.selriro.home.radio.l.OnStartDragListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter's item and favorite click callbacks, the sleep timer dialog's OK
 * callback, search query callbacks and drag start, so all user input arrives in this one class.
 */
public class MainActivity extends AppCompatActivity implements StationAdapter.ItemClickListener, SleepTimerDialog.OnDialogOkClickListener,
        SearchView.OnQueryTextListener, OnStartDragListener {
    public static final int RequestPermissionCode = 1718;
    /**
     * Action received by the service with only a "position" extra; the service resolves that index
     * against the list it was last sent.
     */
    public static final String Broadcast_PLAY_NEW_AUDIO = "com.selriro.home.radio.playNewAudio";
    /**
     * Action that carries the whole station list under "data", so the service indexes the same
     * order the screen shows.
     */
    public static final String Broadcast_REFRESH_LISTDATA = "com.selriro.home.radio.refreshlistdata";
    public static final String Broadcast_START_RECORDING = "com.selriro.home.radio.startRecording";
    /**
     * Sent on each filtering keystroke with destroyNotification set to true.
     */
    public static final String Broadcast_REMOVENOTIFICATION = "com.selriro.home.radio.removeNotification";
    private RecyclerView recView;
    /**
     * Filled from the "Ads" database node; the keys read are appID, bannerID and popID.
     */
    private Map<String, String> map = null;
    /**
     * Set to true in onStart right after bindService is called, before onServiceConnected runs,
     * and carried across recreation through the saved instance state.
     */
    boolean isBind;
    /**
     * country 0 selects the "ListData" cache and node, 1 selects "IslamicListData". activePosition
     * is an index into listData. searchCounter is 1 while listData holds search results and 0
     * otherwise.
     */
    private int country, activePosition, searchCounter, currentVersion, firebaseSize, firebaseKey, listDataCurrentSize;
    /**
     * Remaining sleep time in milliseconds; 0 means no timer is running.
     */
    private long timerMillis;
    private ImageButton imgPlay;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * status holds the action the play button performs next: "play" while stopped and "pause"
     * while playing. activeRadio is the title of the last played station, compared in itemClicked
     * to tell a repeat click from a new station.
     */
    private String activeRadio, status, searchQuery, lastradio;
    /**
     * Holds the favorites JSON most recently read by loadFavoriteList.
     */
    public String strJSON;
    private Menu menu;
    private TextView tvRadio;
    /**
     * Scratch values reused by favClicked; favObject is the object written back to preferences at
     * the end of each call.
     */
    private JSONObject favObject, channel;
    private JSONArray favArray;
    private ImageView img;
    private StationAdapter myAdapter;
    private SlidingMenuAdapter menuAdapter;
    /**
     * The list the adapter displays and the list sent to the service. It is cleared and refilled
     * in place so the adapter keeps the same reference; it is only replaced when a new adapter is
     * built right after.
     */
    private ArrayList<Station> listData;
    /**
     * During a search this is the unfiltered list that each keystroke filters; in countrySelection
     * it holds the list just read from the cache.
     */
    private ArrayList<Station> tempListData;
    private MyService myService;
    private List<SlidingMenuItem> listSliding;
    /**
     * resetListData stays true during a filter pass until the first match clears listData.
     * isServiceStarted gates binding in onStart. isItemMoved marks a pending reorder to push to
     * the service. filterstatus is true while favorites are shown. firstOpen makes loadStations
     * build the adapter and start the service instead of refilling the list.
     */
    private boolean resetListData = true, isServiceStarted = false, isItemMoved, filterstatus, submit, firebaseUpdated, firstOpen;
    private ProgressBar mainProgressBar;
    private RelativeLayout mediaController, adLayout;
    /**
     * Detached while favorites or search results are shown, so dragging can only reorder a full
     * country list, which serviceSynchro then persists.
     */
    private ItemTouchHelper mItemTouchHelper;
    public FirebaseAnalytics mFirebaseAnalytics;
    private FirebaseDatabase firebaseDatabase;
    /**
     * mRef reads the ads configuration; listDataRef and islamicDataRef are used by
     * reloadFromFireBase.
     */
    private DatabaseReference mRef, listDataRef, getListDataRef, islamicDataRef;
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;

    // Binding to the service
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to MyService.LocalBinder to reach the service instance directly.
            MyService.LocalBinder serviceBinder = (MyService.LocalBinder) service;
            myService = serviceBinder.getService();
            isBind = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the flag is cleared; myService keeps its last reference.
            isBind = false;
        }
    };

    // Changing the media controller text and buttons
    private BroadcastReceiver buttonStatusChange = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // "play" from the service means playback is running, so the button is switched to
            // offer pause below.
            status = intent.getStringExtra("status");
            activePosition = intent.getIntExtra("activeposition", 0);
            intent.getBooleanExtra("notificationBuilt", false);

            // The service may report a position from a longer list than the one now shown; for
            // example, position 5 while a search leaves three items is reset to 0, so the get
            // below stays in range.
            if (activePosition < 0 || activePosition >= listData.size()) {
                activePosition = 0;
            }
            // This local shadows the activeRadio field, so the field keeps the title last set by
            // itemClicked or playRadio.
            Station activeRadio = listData.get(activePosition);
            Glide.with(context).load(activeRadio.getImageRsId()).centerCrop().into(img);
            tvRadio.setText(activeRadio.getTitle());
            myAdapter.setSelectedItems(activePosition);
            myAdapter.notifyDataSetChanged();

            // Mirrors the click handler: after a "play" report the button shows the pause icon and
            // status becomes "pause"; any other report sets it back to "play".
            if (status.contentEquals("play")) {
                imgPlay.setImageResource(2131165377);
                status = "pause";
            } else {
                imgPlay.setImageResource(2131165378);
                status = "play";
            }
        }
    };

    // To destroy the main activity
    private BroadcastReceiver destroyMainActivity = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getStringExtra("destroy");
            // Only the "notification-removed" value closes the activity; other values are ignored.
            if (action.contentEquals("notification-removed")) {
                finish();
            }
        }
    };

    /**
     * Cleared when the search field loses focus and at creation.
     */
    public boolean isSearchViewActive;
    // Handler for the timer
    public static Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Each tick removes 1000 milliseconds and reposts itself
            // one second later. For example, 300000 gives 300 ticks before the activity finishes.
            timerMillis = timerMillis - 1000;
            // The repost happens before the check, so ticks keep being posted after finish() until
            // onDestroy removes the callbacks.
            handler.postDelayed(runnable, 1000);

            // Less than or equal rather than equal, so a start value that is not a multiple of
            // 1000 still ends the countdown.
            if (timerMillis <= 0) {
                finish();
            }
        }
    };

    /**
     * Static, so it outlives a single activity instance and every instance's writes share the same
     * queue and order.
     */
    private static final ExecutorService urlsWriter = Executors.newSingleThreadExecutor();

    /**
     * Only the array under the given type is replaced; arrays for other types stored in the same
     * JSON object are kept. "0" marks that nothing has been stored yet. The writes run one at a
     * time on a background thread, so none overwrites another's type, and any failure is only
     * printed.
     */
    private void writeUrls(final ArrayList<Station> myUrls, final String type) {
        // The stored JSON is read inside the task rather than by the caller, so each write sees
        // the result of the writes queued before it.
        final Runnable task = new Runnable() {
            @Override
            public void run() {
                JSONObject jObject;
                SharedPreferences sharedPreferences = getSharedPreferences("URLS", Context.MODE_PRIVATE);
                String strJSON = sharedPreferences.getString("DATA", "0");
                try {
                    if (strJSON.contentEquals("0")) {
                        jObject = new JSONObject();
                    } else {
                        jObject = new JSONObject(strJSON);
                    }
                    JSONObject urlObj;
                    // Example: two stations saved under "ListData" give
                    // {"ListData":[{"title":..,"imageRsId":..,"urls":..},{..}]} with any
                    // "IslamicListData" array left beside it.
                    JSONArray urlsArray = new JSONArray();
                    for (Station item : myUrls) {
                        urlObj = new JSONObject();
                        urlObj.put("title", item.getTitle());
                        urlObj.put("imageRsId", item.getImageRsId());
                        urlObj.put("urls", item.getUrls());
                        urlsArray.put(urlObj);
                    }
                    jObject.put(type, urlsArray);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("DATA", jObject.toString());
                    editor.apply();
                    // commit() writes to disk synchronously, on this worker thread rather than the
                    // UI thread.
                    editor.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        urlsWriter.execute(task);
    }

    /**
     * Never returns null. The list is empty when nothing is stored or the type key is missing, and
     * on a malformed entry it keeps the entries read before it. Callers treat an empty result as
     * "not cached" and fetch from Firebase.
     */
    public ArrayList<Station> loadUrls(String type) {
        SharedPreferences sharedPreferences = getSharedPreferences("URLS", Context.MODE_PRIVATE);
        String strJSON = sharedPreferences.getString("DATA", "0");
        ArrayList<Station> myList = new ArrayList<>();
        if (!strJSON.contentEquals("0")) {
            try {
                JSONObject jObject = new JSONObject(strJSON);
                // A missing type throws JSONException, which is caught below and leaves the list
                // empty.
                JSONArray urlsArray = jObject.getJSONArray(type);
                for (int index = 0; index < urlsArray.length(); index++) {
                    JSONObject jsonObject = urlsArray.getJSONObject(index);
                    Station item = new Station();
                    item.setTitle(jsonObject.getString("title"));
                    item.setImageRsId(jsonObject.getString("imageRsId"));
                    item.setUrls(jsonObject.getString("urls"));
                    // Favorite state is not part of this cache, so every loaded station starts
                    // unmarked.
                    item.setFavourite(false);
                    myList.add(item);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return myList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Variable initialization
        country = 0;
        searchCounter = 0;
        activePosition = 0;
        timerMillis = 0;
        filterstatus = false;
        isBind = false;
        submit = true;
        isSearchViewActive = false;
        status = "play";
        lastradio = "";
        searchQuery = "";
        // Starts empty so a broadcast or click arriving before the list loads sees an empty list
        // rather than null.
        listData = new ArrayList<>();

        // Receive play/pause status updates from the service
        LocalBroadcastManager.getInstance(this).registerReceiver(buttonStatusChange, new IntentFilter("com.selriro.home.radio.buttonStatusChange"));
        // Receive requests to close the main activity
        LocalBroadcastManager.getInstance(this).registerReceiver(destroyMainActivity, new IntentFilter("com.selriro.home.radio.destroyMainActivity"));

        // List view for the sliding menu
        ListView listViewSliding = findViewById(R.id.lv_sliding_menu);
        // View the drawer
        drawerLayout = findViewById(R.id.drawer_layout);
        mediaController = findViewById(R.id.media_controller);
        img = findViewById(R.id.img_controller_radio);
        imgPlay = findViewById(R.id.imagePlay);
        tvRadio = findViewById(R.id.tvRadio);
        mainProgressBar = findViewById(R.id.indeterminateBar);

        // Recycler view for the main layout
        recView = findViewById(R.id.recycler_list);
        recView.setLayoutManager(new LinearLayoutManager(this));

        // No ad unit is set here; the unit id arrives later with the "Ads" node in
        // onCreateOptionsMenu.
        mInterstitialAd = new InterstitialAd(getApplicationContext());

        // Set the advertisements
        mAdView = new AdView(getApplicationContext());
        mAdView.setAdSize(AdSize.g);
        adLayout = findViewById(R.id.adView_LayoutContainer);
        adLayout.addView(mAdView);

        // Fire base analytics
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Populating the list for the first time if the app is opened for the first time / version update
        currentVersion = getSharedPreferences("versionCode", Context.MODE_PRIVATE).getInt("versionCode", 0);
        // 0 means no version was stored, which loadStations changes to 2 after the first
        // successful fetch; either path with no usable cache fetches the list from Firebase.
        if (currentVersion == 0) {
            firstOpen = true;
            loadStations("ListData");
        } else {
            // loadUrls returns an empty list, not null, when nothing is cached for this key.
            listData = loadUrls("ListData");
            if (listData == null || listData.isEmpty()) {
                firstOpen = true;
                loadStations("ListData");
            } else {
                // The cached list is shown at once, and the touch helper lets the user reorder it
                // by dragging.
                myAdapter = new StationAdapter(this, listData, this);
                recView.setAdapter(myAdapter);
                ItemMoveCallback touchCallback = new ItemMoveCallback(myAdapter);
                mItemTouchHelper = new ItemTouchHelper(touchCallback);
                mItemTouchHelper.attachToRecyclerView(recView);
                activeRadio = listData.get(0).getTitle();
                // isBind was cleared earlier in this method, so on this path the service is
                // started every time.
                if (!isBind) {
                    startBackgroundService();
                }
            }
        }

        // Finish if started with the kill flag
        if (getIntent().getIntExtra("kill", 0) == 1) finish();
        // Adding option to the sliding menu
        listSliding = new ArrayList<>();
        // The position of each entry matters: the click listener below maps positions 0 to 3 to
        // these actions, so adding or reordering entries requires changing that switch.
        listSliding.add(new SlidingMenuItem(2131165385, "UAE stations"));
        listSliding.add(new SlidingMenuItem(2131165367, "Islamic stations"));
        listSliding.add(new SlidingMenuItem(2131165387, "Update Radio list"));
        listSliding.add(new SlidingMenuItem(2131165360, "Close"));
        menuAdapter = new SlidingMenuAdapter(this, listSliding);
        listViewSliding.setAdapter(menuAdapter);

        // To display the home as up on the action bar
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        drawerLayout.closeDrawer(listViewSliding);
        listViewSliding.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                drawerLayout.closeDrawer(listViewSliding, true);
                // Positions 0 and 1 choose the country list, 2 merges in new stations from
                // Firebase, and 3 closes every activity in the task.
                switch (position) {
                    case 0:
                        country = 0;
                        break;
                    case 1:
                        country = 1;
                        break;
                    case 2:
                        // firebaseUpdated is set by either callback of reloadFromFireBase and is
                        // never cleared, so the update runs at most once per activity instance.
                        if (!firebaseUpdated) {
                            reloadFromFireBase();
                        } else Toast.makeText(MainActivity.this, "No update is needed", Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        finishAffinity();
                        break;
                }
                // Only the two list entries reload the list; countrySelection only posts its work,
                // so the interstitial can appear while the list is being replaced.
                if (position < 2) {
                    if (mInterstitialAd.isLoaded() && country < 3) {
                        countrySelection();
                        mInterstitialAd.show();
                    } else {
                        countrySelection();
                    }
                }
            }
        });

        // Both overrides only call the parent, so opening and closing the drawer keep the default
        // toggle behaviour.
        drawerToggle = new ActionBarDrawerToggle(MainActivity.this, drawerLayout, R.string.open, R.string.close) {
            @Override
            public void onDrawerClosed(View v) {
                super.onDrawerClosed(v);
            }

            @Override
            public void onDrawerOpened(View v) {
                super.onDrawerOpened(v);
            }
        };

        drawerLayout.addDrawerListener(drawerToggle);

        imgPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches call playRadio with the current position; they differ only in the
                // icon set and the next status value.
                if (status.contentEquals("play")) {
                    imgPlay.setImageResource(2131165377);
                    playRadio(activePosition);
                    status = "pause";
                } else {
                    imgPlay.setImageResource(2131165378);
                    playRadio(activePosition);
                    status = "play";
                }
            }
        });

        c.b.a.b_2.j(MainActivity.this);
        c.b.a.b_2.p(MainActivity.this);
    }

    // Loading the favorable choices to the main layout
    public void loadFavoriteList() {
        // Runs on the UI thread because it replaces the adapter's list. Example of the stored
        // form: {"Favorite":[{"Title":..,"Image":..,"Url":..}]}. The list is cleared before
        // parsing, so a parse error leaves the screen empty.
        runOnUiThread(() -> {
            int size = listData.size();
            listData.clear();
            myAdapter.notifyItemRangeRemoved(0, size);

            // Callers check that the favorite count is above zero first, so a stored array is
            // expected here.
            strJSON = getSharedPreferences("Favorite", Context.MODE_PRIVATE).getString("spfavorite", "0");
            try {
                JSONArray jsonArray = new JSONObject(strJSON).getJSONArray("Favorite");

                for (int index = 0; index < jsonArray.length(); index++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(index);
                    Station item = new Station();
                    item.setTitle(jsonObject.getString("Title"));
                    item.setImageRsId(jsonObject.getString("Image"));
                    item.setUrls(jsonObject.getString("Url"));
                    listData.add(item);
                }
                // runServiceSynchro then sends the favorites to the service and resets
                // activePosition to 0.
                myAdapter.notifyItemRangeInserted(0, listData.size());
                myAdapter.clearSelectedItem();
                myAdapter.notifyDataSetChanged();
                runServiceSynchro();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void favClicked(View view, int position) {

        SharedPreferences sharedPreferences1 = getSharedPreferences("IsFavorite", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences1.edit();
        SharedPreferences.Editor editor2 = null;

        SharedPreferences sharedPreferencesArray = getSharedPreferences("Favorite", Context.MODE_PRIVATE);

        Station curren = listData.get(position);
        String title = curren.getTitle();

        // The station's flag is flipped first and the list redrawn, then the stored array and
        // count are updated to match.
        if (curren.isFavourite()) {
            curren.setFavourite(false);
            myAdapter.notifyDataSetChanged();
            try {
                String favJSON = sharedPreferencesArray.getString("spfavorite", "0");
                favObject = new JSONObject(favJSON);
                favArray = favObject.getJSONArray("Favorite");

                for (int index = 0; index < favArray.length(); index++) {
                    channel = favArray.getJSONObject(index);
                    // Matching is by title and only the first match is removed, so two stations
                    // with the same title share one favorite entry.
                    if (channel.getString("Title").equals(title)) {
                        favArray.remove(index);
                        break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            editor.remove("Favorite" + curren.getTitle());
            // The count is what onOptionsItemSelected checks before switching to the favorites
            // view.
            editor.putInt("count", sharedPreferences1.getInt("count", 0) - 1);
            editor.apply();
        } else {
            curren.setFavourite(true);
            myAdapter.notifyDataSetChanged();

            // A positive count means an array is already stored, so the new entry is appended to
            // it; for example, with count 0 a fresh {"Favorite":[entry]} is built and the count
            // becomes 1.
            if (sharedPreferences1.getInt("count", 0) > 0) {
                try {
                    String favJSON = sharedPreferencesArray.getString("spfavorite", "0");
                    favObject = new JSONObject(favJSON);
                    favArray = favObject.getJSONArray("Favorite");
                    channel = new JSONObject();
                    channel.put("Title", curren.getTitle());
                    channel.put("Image", curren.getImageRsId());
                    channel.put("Url", curren.getUrls());
                    favArray.put(channel);
                    favObject.put("Favorite", favArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                favObject = new JSONObject();
                favArray = new JSONArray();

                channel = new JSONObject();
                try {
                    channel.put("Title", curren.getTitle());
                    channel.put("Image", curren.getImageRsId());
                    channel.put("Url", curren.getUrls());
                    favArray.put(channel);
                    favObject.put("Favorite", favArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            editor.putBoolean("Favorite" + curren.getTitle(), true);
            editor.putInt("count", sharedPreferences1.getInt("count", 0) + 1);
            editor.apply();
        }

        // The object built in whichever branch ran replaces the stored favorites JSON.
        editor2 = sharedPreferencesArray.edit();
        editor2.putString("spfavorite", favObject.toString());
        editor2.apply();
    }

    // Main layout clicked
    @Override
    public void itemClicked(View view, int position) {
        // Supplying the new data to the media controller
        Station newActiveRadio = listData.get(position);
        tvRadio.setText(newActiveRadio.getTitle());
        Glide.with(getApplicationContext()).load(newActiveRadio.getImageRsId()).placeholder(R.drawable.soundwave).dontAnimate().into(img);
        // A click on the playing station toggles the button. A click on another station only
        // switches the button to its playing state: with status "pause" while A plays, clicking B
        // skips both branches, status stays "pause", and B is played.
        if (newActiveRadio.getTitle().contentEquals(activeRadio)) {
            if (status.contentEquals("play")) {
                imgPlay.setImageResource(2131165377);
                status = "pause";
            } else {
                imgPlay.setImageResource(2131165378);
                status = "play";
            }
        } else {
            if (status.contentEquals("play")) {
                imgPlay.setImageResource(2131165377);
                status = "pause";
            }
        }
        playRadio(position);
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Dragging is allowed only on the full country list, not on favorites or search results;
        // the flag makes the next playRadio or serviceSynchro push the new order to the service.
        if (!filterstatus && searchCounter == 0) {
            isItemMoved = true;
            mItemTouchHelper.startDrag(viewHolder);
        }
    }

    @Override
    public void onDialogOkClick(long timerMillis) {
        // The menu is stored in onCreateOptionsMenu, so the timer icon can be swapped here.
        MenuItem menuItem = menu.findItem(R.id.itemTimer);
        this.timerMillis = timerMillis;
        // Zero or a negative value cancels a running countdown and resets the icon. A positive
        // value replaces a running countdown and starts ticking one second later.
        if (timerMillis > 0) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1000);
            menuItem.setIcon(2131165383);
        } else {
            handler.removeCallbacks(runnable);
            this.timerMillis = 0;
            menuItem.setIcon(2131165382);
        }
    }

    public void showSleepTimer() {
        // The remaining time is passed in so the dialog can open with the current countdown.
        SleepTimerDialog dialogFragment = SleepTimerDialog.newInstance(timerMillis);
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        dialogFragment.show(fragmentTransaction, "String Tag");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Besides inflating the menu, this hides the favorite item while the search field has
        // focus and reads the ads configuration from the database.
        getMenuInflater().inflate(R.menu.menu_favorite, menu);

        MenuItem favorite = menu.findItem(R.id.itemFavorite);
        MenuItem search = menu.findItem(R.id.itemSearch);
        SearchView searchview = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.itemSearch));

        searchview.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    favorite.setVisible(false);
                } else {
                    isSearchViewActive = false;
                    // While search results are shown (searchCounter 1) the search view stays
                    // expanded after losing focus, so the results can still be refined.
                    if (!searchview.hasFocus() && searchCounter != 1) {
                        favorite.setVisible(true);
                        search.collapseActionView();
                    }
                }
            }
        });
        // Kept for countrySelection, onDialogOkClick and the search callbacks, which all look up
        // menu items later.
        this.menu = menu;

        //Reference to an Ads database
        mRef = FirebaseDatabase.getInstance().getReference().child("Ads");
        // A value listener removed inside its own callback gives a single read of the "Ads" node.
        mRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot != null) {
                    // The node is read as a map of string keys to string values.
                    map = (Map<String, String>) dataSnapshot.getValue();

                    if (map != null) {
                        // The banner is loaded at once; the interstitial only loads here and after
                        // each close, so isLoaded stays false until the first request finishes.
                        MobileAds.initialize(MainActivity.this, map.get("appID"));
                        mAdView.setAdUnitId(map.get("bannerID"));
                        AdRequest adRequest = new AdRequest.Builder().build();
                        mAdView.loadAd(adRequest);

                        mInterstitialAd.setAdUnitId(map.get("popID"));
                        requestNewInterstitial();
                        // Requesting a new ad after each close keeps one ready for the next show
                        // call.
                        mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                requestNewInterstitial();
                            }
                        });
                    }
                    // The progress bar is hidden once the ads configuration has been read.
                    if (mainProgressBar.getVisibility() == View.VISIBLE) {
                        mainProgressBar.setVisibility(View.INVISIBLE);
                    }
                }
                // The ads are set up once, so the listener is removed
                mRef.removeEventListener(this);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });


        return true;
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncing after restoration makes the drawer indicator match whether the drawer is open.
        drawerToggle.syncState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home button so it opens and closes the drawer.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        switch (item.getItemId()) {
            case R.id.itemTimer:
                showSleepTimer();
                break;
            case R.id.itemFavorite:
                // Entering the favorites view swaps in the saved favorites, disables drag, locks
                // the drawer shut and hides search. Leaving it reloads the selected country's list
                // and undoes each of these.
                if (!filterstatus) {
                    SharedPreferences sharedPreferences = getSharedPreferences("IsFavorite", Context.MODE_PRIVATE);
                    // With no favorites saved the view stays unchanged and only a message is
                    // shown.
                    if (sharedPreferences.getInt("count", 0) == 0) {
                        Toast.makeText(this, "Please select a favorite radio first", Toast.LENGTH_SHORT).show();
                    } else {
                        item.setIcon(2131165364);
                        loadFavoriteList();
                        filterstatus = true;
                        mItemTouchHelper.attachToRecyclerView(null);
                        if (getSupportActionBar() != null) {
                            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                        }
                        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        }
                        MenuItem search = menu.findItem(R.id.itemSearch);
                        search.setVisible(false);
                    }
                } else {
                    item.setIcon(2131165363);
                    countrySelection();
                    filterstatus = false;
                    mItemTouchHelper.attachToRecyclerView(recView);
                    if (getSupportActionBar() != null) {
                        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    }
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    MenuItem search = menu.findItem(R.id.itemSearch);
                    search.setVisible(true);
                }
                break;
            case R.id.itemSearch:
                // The query listener is attached when the search item is first selected, so query
                // callbacks start only after that.
                SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.itemSearch));
                searchView.setOnQueryTextListener(MainActivity.this);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    // Starts the playback service
    private void startBackgroundService() {
        Intent i = new Intent(MainActivity.this, MyService.class);
        // From API 26 a started background service must be started with startForegroundService,
        // which requires the service to call startForeground soon after.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            startService(i);
        } else {
            startForegroundService(i);
        }
        isServiceStarted = true;
    }

    /**
     * Does nothing unless a drag has happened. It sends the reordered list and the adapter's
     * position to the service, then saves the new order to the cache of the current country so the
     * next load keeps it.
     */
    public void serviceSynchro() {
        if (isItemMoved) {
            isItemMoved = false;
            activePosition = myAdapter.getPosition();
            Intent i = new Intent(Broadcast_REFRESH_LISTDATA);
            i.putExtra("DestroyNotification", false);
            i.putExtra("position", activePosition);
            i.putParcelableArrayListExtra("data", listData);
            i.putExtra("isItemMoved", true);
            LocalBroadcastManager.getInstance(this).sendBroadcast(i);
            // country 0 saves to "ListData" and 1 to "IslamicListData"; any other value saves
            // nothing.
            switch (country) {
                case 0:
                    writeUrls(listData, "ListData");
                    break;
                case 1:
                    writeUrls(listData, "IslamicListData");
            }
        }
    }

    // Sends the current list to the service
    public void runServiceSynchro() {
        // An empty or null list is not sent. activePosition returns to 0 because the service
        // receives a new list with no position extra.
        runOnUiThread(() -> {
            if (listData != null && !listData.isEmpty()) {
                activePosition = 0;
                Intent i = new Intent(Broadcast_REFRESH_LISTDATA);
                i.putParcelableArrayListExtra("data", listData);
                i.putExtra("DestroyNotification", false);
                LocalBroadcastManager.getInstance(this).sendBroadcast(i);
            }
        });
    }

    // Loads the list of the selected country, e.g. from the sliding menu or after the search is closed
    public void countrySelection() {
        runOnUiThread(() -> {
            // copyList is set only when a cached list was found; when nothing is cached,
            // loadStations refills listData by itself once the database answers.
            boolean copyList = false;
            MenuItem favorite = menu.findItem(R.id.itemFavorite);
            MenuItem search = menu.findItem(R.id.itemSearch);

            tempListData = new ArrayList<>();
            switch (country) {
                case 0:
                    tempListData = loadUrls("ListData");
                    if (tempListData == null || tempListData.isEmpty()) {
                        loadStations("ListData");
                    } else copyList = true;
                    if (mediaController.getVisibility() == View.GONE)
                        mediaController.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    tempListData = loadUrls("IslamicListData");
                    if (tempListData == null || tempListData.isEmpty()) {
                        loadStations("IslamicListData");
                    } else copyList = true;
                    if (mediaController.getVisibility() == View.GONE)
                        mediaController.setVisibility(View.VISIBLE);
                    break;
                default:
                    copyList = true;
                    break;
            }

            // While the search field has focus the favorite and search items stay as the focus
            // listener set them.
            if (!((SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.itemSearch))).hasFocus()) {
                favorite.setVisible(true);
                search.setVisible(true);
            }

            // The same listData object is cleared and refilled so the adapter's reference stays
            // valid; removals are announced before insertions.
            if (copyList) {
                int size = listData.size();
                listData.clear();
                myAdapter.notifyItemRangeRemoved(0, size);

                listData.addAll(tempListData);
                listData.trimToSize();

                myAdapter.notifyItemRangeInserted(0, listData.size());
                myAdapter.clearSelectedItem();
                myAdapter.notifyDataSetChanged();
                myAdapter.clearSelectedItem();
                runServiceSynchro();
            }
        });
    }

    // Download the stations from firebase for the first time a user open the application and for later update
    public void loadStations(String key) {

        DatabaseReference mStationRef = FirebaseDatabase.getInstance().getReference().child(key);
        // The value listener is removed inside its own callback, which gives a single read of the
        // node.
        mStationRef.addValueEventListener(new ValueEventListener() {

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Toast.makeText(MainActivity.this, "Database loading error", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot != null) {
                    // On first open there is no adapter yet, so a new list and adapter are built
                    // and the service is started. Later calls refill the existing list, save it
                    // and send it to the service.
                    if (firstOpen) {
                        firstOpen = false;
                        listData = new ArrayList<>();
                        for (DataSnapshot channel : dataSnapshot.getChildren()) {
                            // Each child is mapped onto Station by the database client, which
                            // needs Station fields or setters that match the stored keys.
                            Station item = channel.getValue(Station.class);
                            listData.add(item);
                        }
                        writeUrls(listData, key);

                        myAdapter = new StationAdapter(MainActivity.this, listData, MainActivity.this);
                        recView.setAdapter(myAdapter);
                        ItemMoveCallback touchCallback = new ItemMoveCallback(myAdapter);
                        mItemTouchHelper = new ItemTouchHelper(touchCallback);
                        mItemTouchHelper.attachToRecyclerView(recView);
                        activeRadio = listData.get(0).getTitle();


                        startBackgroundService();

                        // Storing 2 marks that a cache now exists, so onCreate reads the cache
                        // next time instead of fetching.
                        SharedPreferences sharedPreferences = getSharedPreferences("versionCode", Context.MODE_PRIVATE);
                        currentVersion = sharedPreferences.getInt("versionCode", 0);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putInt("versionCode", 2);
                        editor.apply();
                    } else {
                        // The new list is collected separately, so the shown list is only cleared
                        // once the full result is in hand.
                        ArrayList<Station> tempStations = new ArrayList<>();
                        for (DataSnapshot channel : dataSnapshot.getChildren()) {
                            Station item = channel.getValue(Station.class);
                            tempStations.add(item);
                        }
                        int size = listData.size();
                        listData.clear();
                        myAdapter.notifyItemRangeRemoved(0, size);

                        listData.addAll(tempStations);
                        listData.trimToSize();

                        myAdapter.notifyItemRangeInserted(0, listData.size());
                        myAdapter.clearSelectedItem();
                        myAdapter.notifyDataSetChanged();
                        myAdapter.clearSelectedItem();
                        writeUrls(listData, key);
                        myAdapter.setTVtrue(false);
                        runServiceSynchro();
                    }
                    // The stations are loaded once, so the listener is removed
                    mStationRef.removeEventListener(this);
                }
            }
        });
    }

    // Starts playing a new radio
    private void playRadio(int i) {
        // The position is stored before the empty check, so it is kept even when nothing can be
        // played.
        this.activePosition = i;
        // With an empty list only a message is shown and no broadcast is sent.
        if (listData == null || listData.isEmpty()) {
            Toast.makeText(this, "Unkown error, please check your internet connection", Toast.LENGTH_SHORT).show();
        } else {
            // A pending reorder is sent before the play request, so the position below indexes the
            // service's updated list.
            if (isItemMoved) {
                isItemMoved = false;
                Intent intent1 = new Intent(Broadcast_REFRESH_LISTDATA);
                intent1.putParcelableArrayListExtra("data", listData);
                intent1.putExtra("DestroyNotification", false);
                intent1.putExtra("isItemMoved", true);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent1);
            }

            // The played title becomes activeRadio, which itemClicked uses to tell a repeat click
            // from a new station.
            activeRadio = listData.get(activePosition).getTitle();
            myAdapter.setSelectedItems(activePosition);
            myAdapter.notifyDataSetChanged();

            // Finishing the current search. Sending the results to the service resets
            // activePosition, so the chosen position is set again.
            onQueryTextSubmit(searchQuery);
            activePosition = i;

            // Supplying the new data to the service
            Intent intent = new Intent(Broadcast_PLAY_NEW_AUDIO);
            // Only the index travels; the service takes the station from the list last sent with
            // Broadcast_REFRESH_LISTDATA.
            intent.putExtra("position", activePosition);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    // To unbind the service
    @Override
    protected void onStop() {
        // Unbinding does not stop the service, since it was also started with startService or
        // startForegroundService.
        super.onStop();
        if (isBind) {
            unbindService(serviceConnection);
            isBind = false;
        }
    }

    // Unregister the receivers and stop the service
    @Override
    public void onDestroy() {
        // Playback stops with the activity, because stopService ends the started service. Removing
        // the timer callbacks ends any sleep countdown still posting ticks.
        super.onDestroy();
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(buttonStatusChange);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(destroyMainActivity);
            stopService(new Intent(getApplicationContext(), MyService.class));
        } catch (NullPointerException e) {
            Log.d("onDestroy", serviceConnection.toString(), e);
            e.printStackTrace();
        }
        isBind = false;
        handler.removeCallbacks(runnable);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Binds only once startBackgroundService has run, which happens after a list is loaded.
        if (!isBind && isServiceStarted) {
            Intent intent = new Intent(MainActivity.this, MyService.class);
            bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            isBind = true;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // The binding flag is the only state saved across recreation; lists, position and status
        // are rebuilt.
        savedInstanceState.putBoolean("ServiceState", isBind);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        isBind = savedInstanceState.getBoolean("ServiceState");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // The query is lowercased and matched against lowercased titles, so the match ignores
        // case. Example: with titles "Alpha", "Beta" and "Gold", typing "TA" leaves only Beta;
        // searchCounter becomes 1 and submit false.
        searchQuery = query.toLowerCase();
        activePosition = 0;

        // Clearing the query after a search restores the country list and re-enables drag. An
        // empty query with no search under way goes to the filter below, where every title
        // matches.
        if ((searchQuery.isEmpty() && searchCounter != 0)) {
            searchCounter = 0;
            submit = true;
            this.countrySelection();
            if (recView != null) {
                mItemTouchHelper.attachToRecyclerView(recView);
            }
        } else {
            // The notification is removed on each filtering change.
            Intent i = new Intent(Broadcast_REMOVENOTIFICATION);
            i.putExtra("destroyNotification", true);
            LocalBroadcastManager.getInstance(this).sendBroadcast(i);

            // The unfiltered snapshot is taken only at the start of a search session, so later
            // keystrokes filter the full list rather than the previous results.
            if ((searchCounter == 0 && submit) || tempListData == null) {
                if (listData != null) {
                    tempListData = new ArrayList<>();
                    tempListData.addAll(listData);
                    if (mItemTouchHelper != null)
                        mItemTouchHelper.attachToRecyclerView(null);
                }
            }
            resetListData = true;
            // Filtering runs against tempListData, so narrowing and widening the query both work
            // from the full list.
            for (Station item : tempListData) {
                if (item.getTitle().toLowerCase().contains(searchQuery)) {
                    // The shown list is cleared only at the first match, so a query matching
                    // nothing leaves the previous list in place.
                    if (resetListData) {
                        int size = listData.size();
                        listData.clear();
                        myAdapter.notifyItemRangeRemoved(0, size);
                        resetListData = false;
                    }
                    listData.add(item);
                }
            }
            // When anything matched, the selection is cleared and the button reset to "play",
            // since the old position no longer points at the playing station.
            if (!resetListData) {
                myAdapter.notifyItemRangeInserted(0, listData.size());
                myAdapter.notifyDataSetChanged();
                myAdapter.clearSelectedItem();
                searchCounter = 1;
                submit = false;
                imgPlay.setImageResource(2131165378);
                status = "play";
            } else {
                // No title matched; only a short message is shown.
                Toast.makeText(MainActivity.this, "يتعذر إيجاد إذاعة بهذا الإسم", Toast.LENGTH_SHORT).show();
            }
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Unlike onQueryTextChange, the query is stored without lowercasing. An empty query
        // returns false without clearing focus.
        searchQuery = query;
        if (query.isEmpty()) return false;

        // The filtered list goes to the service once per search session; submit blocks repeats
        // until a new search starts.
        if (searchCounter == 1 && !submit) {
            runServiceSynchro();
            submit = true;
        }
        // Clearing focus fires the focus listener from onCreateOptionsMenu, which keeps the search
        // view open while results are shown.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.itemSearch));
        searchView.clearFocus();
        return true;
    }

    private void reloadFromFireBase() {

        // Each node's download is merged into its cache without touching the list on screen; the
        // new entries appear after the next countrySelection.
        listDataRef = FirebaseDatabase.getInstance().getReference().child("ListData");
        listDataRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot != null) {
                    ArrayList<Station> cloudList = new ArrayList<>();
                    for (DataSnapshot channel : dataSnapshot.getChildren()) {
                        Station item = channel.getValue(Station.class);
                        cloudList.add(item);
                    }

                    // Merge, by Station's equals: cached entries still present in the cloud keep
                    // their cached order and new cloud entries are appended. Example: cache
                    // [A,B,C] and cloud [B,C,D] give [B,C,D].
                    ArrayList<Station> cashList = loadUrls("ListData");

                    // retainAll drops cached stations that are no longer in the cloud, removeAll
                    // leaves only the new cloud stations, and addAll appends them.
                    cashList.retainAll(cloudList);
                    cloudList.removeAll(cashList);
                    cashList.addAll(cloudList);

                    writeUrls(cashList, "ListData");
                    firebaseUpdated = true;
                }
                // The list is updated once, so the listener is removed
                listDataRef.removeEventListener(this);

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });

        // The second node is merged the same way, with its own single-read listener.
        islamicDataRef = FirebaseDatabase.getInstance().getReference().child("IslamicListData");
        islamicDataRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot != null) {
                    ArrayList<Station> cloudList = new ArrayList<>();
                    for (DataSnapshot channel : dataSnapshot.getChildren()) {
                        Station item = channel.getValue(Station.class);
                        cloudList.add(item);
                    }

                    ArrayList<Station> cashList = loadUrls("IslamicListData");
                    cashList.retainAll(cloudList);
                    cloudList.removeAll(cashList);
                    cashList.addAll(cloudList);

                    writeUrls(cashList, "IslamicListData");

                    // Either listener sets the flag, but the success message is shown only when
                    // this list's merge runs.
                    firebaseUpdated = true;
                    Toast.makeText(MainActivity.this, "Radio list updated successfully", Toast.LENGTH_SHORT).show();
                }
                islamicDataRef.removeEventListener(this);

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });


    }

}
