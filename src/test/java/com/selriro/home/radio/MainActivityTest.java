/*
 * Drives MainActivity against AppTest's loopback database, covering list loading and caching,
 * favourites, search, drag reordering, the drawer and the sleep timer. Most tests launch, act
 * through views or the menu, then either assert at once or poll with Phone.until. stored() reads
 * the string kept under DATA in the URLS preferences, to check what the app wrote.
 */
package com.selriro.home.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

/** The station list, its menus, the drawer and the sleep timer. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {

    private static String stored() {
        // Returns an empty string when nothing is stored yet, so contains and indexOf checks fail
        // until the app has written the list.
        return RuntimeEnvironment.getApplication().getSharedPreferences("URLS", Context.MODE_PRIVATE).getString("DATA", "");
    }

    private void relaunch() {
        // Takes the activity through its full teardown and steps once so the old activity's
        // pending work runs, then launches fresh.
        activity.pause().stop().destroy();
        Phone.step();
        launch();
    }

    @Test
    public void firstStartFetchesAndStoresTheListAndLaterStartsReadIt() {
        launch();
        assertEquals(Arrays.asList("Alpha", "Beta", "Gamma"), stations());
        assertEquals(View.INVISIBLE, activity.get().findViewById(R.id.indeterminateBar).getVisibility());
        // Waits until the cache holds the list, then deletes the database, so the second start can
        // only read the cache. It still shows all three stations, with Alpha in the notification.
        Phone.until(() -> stored().contains("Gamma"));

        assertTrue(database.delete());
        relaunch();
        assertEquals(Arrays.asList("Alpha", "Beta", "Gamma"), stations());
        assertEquals("Alpha", notificationTitle());
    }

    @Test
    public void aDatabaseErrorIsShown() {
        assertTrue(database.delete());
        activity = Phone.launch(new Intent());
        // Uses Phone.launch directly rather than launch, which would wait for a notification; here
        // only the toast is awaited.
        Phone.until(() -> "Database loading error".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theKillFlagFinishes() {
        // With the kill extra set to 1, the activity must already be finishing when launch
        // returns.
        activity = Phone.launch(new Intent().putExtra("kill", 1));
        assertTrue(activity.get().isFinishing());
    }

    @Test
    public void favouritesAreStarredKeptAndListed() {
        launch();
        select(R.id.itemFavorite);
        // With no station starred, the favourites item only shows a toast.
        assertEquals("Please select a favorite radio first", ShadowToast.getTextOfLatestToast());

        // Stars Beta, then relaunches to show that the star survives a new process through the
        // preferences.
        row(1).itemView.findViewById(R.id.img_favorite).performClick();
        Phone.step();
        relaunch();
        select(R.id.itemFavorite);
        assertEquals(Collections.singletonList("Beta"), stations());
        assertEquals(2131165364, shadowOf(menu().findItem(R.id.itemFavorite).getIcon()).getCreatedFromResId());

        // In the favourites view row 0 is Beta, so this click unstars it. The next select returns
        // to the full list, and the one after that finds no starred station.
        row(0).itemView.findViewById(R.id.img_favorite).performClick();
        select(R.id.itemFavorite);
        assertEquals(Arrays.asList("Alpha", "Beta", "Gamma"), stations());
        select(R.id.itemFavorite);
        assertEquals("Please select a favorite radio first", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchFiltersPausesAndClears() {
        launch();
        tap(0);
        waitPlaying("Alpha");
        select(R.id.itemSearch);
        SearchView search = (SearchView) MenuItemCompat.getActionView(menu().findItem(R.id.itemSearch));

        // "ET" matches only Beta, regardless of case. Filtering stops playback, so the
        // notification goes away.
        search.setQuery("ET", false);
        Phone.until(() -> notification() == null);
        assertEquals(Collections.singletonList("Beta"), stations());
        // "xyz" matches nothing: a toast appears and the list keeps its last match.
        search.setQuery("xyz", false);
        Phone.step();
        assertEquals("يتعذر إيجاد إذاعة بهذا الإسم", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("Beta"), stations());

        // Submitting "eta" leaves Beta alone, so tap(0) plays Beta; clearing the query then brings
        // back all three stations.
        search.setQuery("eta", true);
        Phone.step();
        tap(0);
        waitPlaying("Beta");
        search.setQuery("", false);
        Phone.step();
        assertEquals(Arrays.asList("Alpha", "Beta", "Gamma"), stations());

        // "a" appears in all three titles, and filtering again stops playback; row 1 is Beta.
        search.setQuery("a", false);
        Phone.until(() -> notification() == null);
        tap(1);
        waitPlaying("Beta");
    }

    /** Touches the list at its right edge, where the drag handles are. */
    private void touch(RecyclerView list, int action, float y) {
        // Touches 10 pixels in from the right edge; every event uses downTime 0.
        list.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, list.getWidth() - 10, y, 0));
        Phone.step();
    }

    @Test
    public void draggingARowStoresTheOrderAndTellsTheService() throws Exception {
        launch();
        tap(0);
        waitPlaying("Alpha");
        RecyclerView list = activity.get().findViewById(R.id.recycler_list);
        // Moves in quarter-row steps from the middle of row 0 down to three row heights, so Alpha
        // passes Beta and Gamma. The drop then stores the order with Alpha after Gamma.
        int height = row(0).itemView.getHeight();
        touch(list, MotionEvent.ACTION_DOWN, height / 2f);
        for (int y = height / 2; y <= height * 3; y += height / 4) {
            touch(list, MotionEvent.ACTION_MOVE, y);
        }
        touch(list, MotionEvent.ACTION_UP, height * 3);
        Phone.until(() -> stored().indexOf("Alpha") > stored().indexOf("Gamma"));
        assertEquals(Arrays.asList("Beta", "Gamma", "Alpha"), stations());

        // Alpha was playing and is now last, so the third action wraps to Beta, which shows that
        // the service received the new order.
        notification().actions[2].actionIntent.send();
        waitPlaying("Beta");
    }

    private void drawer(int position) {
        ListView drawer = activity.get().findViewById(R.id.lv_sliding_menu);
        // Clicks a drawer entry by position, with no view. Here 1 shows the Quran list, 0 the main
        // list, 2 updates from the database and 3 closes the app.
        drawer.performItemClick(null, position, position);
        Phone.step();
    }

    @Test
    public void theDrawerSwitchesListsUpdatesAndCloses() throws Exception {
        launch();
        drawer(1);
        Phone.until(() -> stations().equals(Collections.singletonList("Quran")) && stored().contains("Quran"));
        drawer(0);
        assertEquals(Arrays.asList("Alpha", "Beta", "Gamma"), stations());

        // The rewritten database drops Beta and adds Delta. The first update reports success and
        // the second finds nothing to change. The cache ends with Gamma before Delta and without
        // Beta.
        writeDatabase("Delta", "Alpha", "Gamma");
        drawer(2);
        Phone.until(() -> "Radio list updated successfully".equals(ShadowToast.getTextOfLatestToast()));
        drawer(2);
        assertEquals("No update is needed", ShadowToast.getTextOfLatestToast());
        Phone.until(() -> stored().indexOf("Gamma") < stored().indexOf("Delta") && !stored().contains("Beta"));

        drawer(3);
        assertTrue(activity.get().isFinishing());
    }

    @Test
    public void sleepTimerClosesTheAppAndZeroCancelsIt() {
        launch();
        setTimer(2);
        assertEquals(2131165383, shadowOf(menu().findItem(R.id.itemTimer).getIcon()).getCreatedFromResId());
        setTimer(0);
        assertEquals(2131165382, shadowOf(menu().findItem(R.id.itemTimer).getIcon()).getCreatedFromResId());
        // Setting zero cancelled the two-minute timer, so three idle minutes leave the activity
        // open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertFalse(activity.get().isFinishing());

        // A new value replaces the running one: after setting 2 and then 1 minute, 59 seconds is
        // too soon and 61 seconds closes the app.
        setTimer(2);
        setTimer(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertFalse(activity.get().isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(activity.get().isFinishing());
    }

    /**
     * Steps once after OK so the new timer and the menu icon are in place before the caller
     * asserts.
     */
    private void setTimer(int minutes) {
        select(R.id.itemTimer);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        picker(dialog.getWindow().getDecorView()).setValue(minutes);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Phone.step();
    }

    private static NumberPicker picker(View view) {
        // Searches the dialog's views depth first and returns the first NumberPicker found, or
        // null if there is none.
        if (view instanceof NumberPicker) return (NumberPicker) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                NumberPicker found = picker(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
