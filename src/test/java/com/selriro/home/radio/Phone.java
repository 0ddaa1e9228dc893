package com.selriro.home.radio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.os.Looper;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Android's part that Robolectric leaves out: the launcher's start of MainActivity, each start of
 * MyService (startService, startForegroundService, a notification's PendingIntent) delivered to the
 * one MyService, created first, its binder handed to bindService, and the media session's transport
 * controls and media buttons routed to the session's callback.
 */
public final class Phone {
    private static ServiceController<MyService> service;
    private static MediaSession session;
    private static int startId;

    private Phone() {
    }

    /** Starts MainActivity as the launcher does, in a fresh process: no service, no singletons. */
    static ActivityController<MainActivity> launch(Intent intent) {
        service = null;
        session = null;
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        Glide.tearDown();
        ActivityController<MainActivity> activity = Robolectric.buildActivity(MainActivity.class,
                intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        step();
        return activity;
    }

    static MyService service() {
        return service == null ? null : service.get();
    }

    /** Runs the main thread and the service starts until done holds; fails after ten seconds. */
    static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            step();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** One pass: a frame's time on the main thread, then the service's starts and stop. */
    static void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadow = shadowOf(app);
        Intent intent;
        while ((intent = shadow.getNextStartedService()) != null) {
            if (service == null) {
                service = Robolectric.buildService(MyService.class, intent).create();
                MediaSessionCompat compat = ReflectionHelpers.getField(service.get(), "mediaSession");
                session = (MediaSession) compat.getMediaSession();
                shadow.setComponentNameAndServiceForBindService(new ComponentName(app, MyService.class),
                        service.get().onBind(intent));
            }
            service.withIntent(intent).startCommand(0, ++startId);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (service != null && (shadowOf(service.get()).isStoppedBySelf() || shadow.getNextStoppedService() != null)) {
            service.destroy();
            service = null;
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts on the screen, in the views' order. */
    static String screen(View view) {
        if (!view.isShown()) return "";
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            return text.length() == 0 ? "" : text + "\n";
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(screen(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    private static MediaSession.Callback callback() {
        return ReflectionHelpers.getField(ReflectionHelpers.getField(session, "mCallback"), "mCallback");
    }

    /** Transport controls reach the session's callback. */
    @Implements(MediaController.TransportControls.class)
    public static class Controls {
        @Implementation
        protected void play() {
            callback().onPlay();
        }

        @Implementation
        protected void pause() {
            callback().onPause();
        }

        @Implementation
        protected void stop() {
            callback().onStop();
        }

        @Implementation
        protected void skipToNext() {
            callback().onSkipToNext();
        }

        @Implementation
        protected void skipToPrevious() {
            callback().onSkipToPrevious();
        }
    }

    /** Media buttons reach the session's callback. */
    @Implements(MediaController.class)
    public static class Controller extends ShadowMediaController {
        @Implementation
        protected boolean dispatchMediaButtonEvent(KeyEvent event) {
            return callback().onMediaButtonEvent(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, event));
        }
    }
}
