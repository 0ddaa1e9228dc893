/*
 * Drives playback through the station rows, the play button, the notification's actions and the
 * media-button receiver, and reads the outcome from the notification and the play button's icon.
 * Each test launches first, so notification 210 exists. Tests wait with Phone.until because
 * results arrive over several steps.
 */
package com.selriro.home.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;

/** Playback: stations, the controller button, the notification's buttons and the media keys. */
@RunWith(RobolectricTestRunner.class)
public class MyServiceTest extends AppTest {

    private int playIcon() {
        ImageButton play = activity.get().findViewById(R.id.imagePlay);
        // The resource id of the play button's drawn icon, compared with AppTest's PLAY_ICON and
        // PAUSE_ICON.
        return shadowOf(play.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tappingAStationPlaysItAndTappingItAgainPauses() {
        launch();
        // After launch Alpha is the active station, but it is not playing.
        assertEquals("Alpha", notificationTitle());
        assertFalse(notificationPlaying());

        tap(1);
        waitPlaying("Beta");
        Phone.until(() -> playIcon() == PAUSE_ICON);
        assertEquals("Beta", ((TextView) activity.get().findViewById(R.id.tvRadio)).getText().toString());

        // Tapping the playing station again pauses it, and both the notification and the play
        // button go back to the play icon.
        tap(1);
        Phone.until(() -> !notificationPlaying() && playIcon() == PLAY_ICON);
    }

    @Test
    public void aStationThatCannotBeOpenedOrHasNoLinkIsOffline() throws Exception {
        launch();
        // Gamma's link answers 404, so tapping Gamma shows the offline toast.
        tap(2);
        Phone.until(() -> "Station offline, please try again later".equals(ShadowToast.getTextOfLatestToast()));

        ShadowToast.reset();
        // Renames Beta's key under Links to Delta, so Beta finds no link and also shows the
        // offline toast. The reset keeps the wait below from matching the earlier toast.
        Files.write(database.toPath(), new String(Files.readAllBytes(database.toPath())).replace("\"Beta\": ", "\"Delta\": ").getBytes());
        tap(1);
        Phone.until(() -> "Station offline, please try again later".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theControllerButtonPlaysAndPausesTheActiveStation() {
        launch();
        ImageButton play = activity.get().findViewById(R.id.imagePlay);
        play.performClick();
        waitPlaying("Alpha");
        play.performClick();
        Phone.until(() -> !notificationPlaying() && playIcon() == PLAY_ICON);
    }

    private void press(int action) throws PendingIntent.CanceledException {
        // The test below uses action 0 as previous, 1 as play and pause, and 2 as next.
        notification().actions[action].actionIntent.send();
        Phone.step();
    }

    @Test
    public void notificationButtonsPlayPauseAndWrapAround() throws Exception {
        launch();
        press(1);
        waitPlaying("Alpha");
        press(1);
        Phone.until(() -> !notificationPlaying());

        // Previous from Alpha wraps to the last station, Gamma, and next from Gamma wraps back to
        // Alpha.
        press(0);
        waitPlaying("Gamma");
        press(2);
        waitPlaying("Alpha");
    }

    @Test
    public void mediaKeysReachThePlayer() {
        launch();
        Intent key = new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT));
        // Calls the receiver directly; it forwards the key event to MyService, and Phone.step
        // delivers that start to the service.
        new j().onReceive(RuntimeEnvironment.getApplication(), key);
        Phone.step();
        waitPlaying("Beta");

        key.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PAUSE));
        new j().onReceive(RuntimeEnvironment.getApplication(), key);
        Phone.until(() -> !notificationPlaying());
    }

    @Test
    public void stopEndsTheServiceAndDismissingClosesTheActivity() throws Exception {
        launch();
        // Sending the delete intent, as when the notification is dismissed, makes the activity
        // finish.
        notification().deleteIntent.send();
        Phone.until(() -> activity.get().isFinishing());

        // ACTION_STOP sent straight to the service removes the notification, and Phone then
        // destroys the service.
        Phone.service().onStartCommand(new Intent(MyService.ACTION_STOP), 0, 99);
        Phone.step();
        assertNull(notification());
        assertNull(Phone.service());
    }
}
