/*
 * Base for the Robolectric tests. Before each test it starts an HTTP server on a free loopback
 * port, writes a JSON database to a temporary file and sets the radio.database property to that
 * file's path; after each test it stops the server. Subclasses call launch, then act and read the
 * results through the helpers below, with Phone running the main looper and the service between
 * steps.
 */
package com.selriro.home.radio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

/**
 * Runs the app on a database file whose image and stream links point at a server on this
 * machine's loopback: Alpha and Beta stream, Gamma's stream is missing.
 */
public abstract class AppTest {
    /**
     * Compared with the resource id of a drawn icon, whether taken from the notification's middle
     * action or from the play button.
     */
    static final int PAUSE_ICON = 2131165377, PLAY_ICON = 2131165378;
    HttpServer server;
    File database;
    ActivityController<MainActivity> activity;

    @Before
    public void serve() throws IOException {
        byte[] image = Files.readAllBytes(Paths.get("src/main/res/drawable/soundwave.png"));
        // Port 0 lets the system pick a free port; host() reads the chosen port back, so every
        // link written into the database reaches this server.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Only two paths answer: /image.png gets the drawable's bytes and /stream gets 4096
            // zero bytes. Any other path, such as Gamma's /gone, gets a 404 with no body, since a
            // length of -1 sends none.
            byte[] body = path.equals("/image.png") ? image : path.equals("/stream") ? new byte[4096] : null;
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // A new file for each test; a test may delete it to make the app start without a database.
        database = File.createTempFile("database", ".json");
        database.deleteOnExit();
        System.setProperty("radio.database", database.getPath());
        writeDatabase("Alpha", "Beta", "Gamma");
    }

    /** Writes the database with these stations under ListData and Quran under IslamicListData. */
    void writeDatabase(String... stations) throws IOException {
        // Each station gets an entry in ListData and a link under Links keyed by its title.
        // Gamma's link points at /gone, so its stream answers 404. For example,
        // writeDatabase("Alpha") gives ListData [Alpha], IslamicListData [Quran] and Links {Alpha:
        // /stream, Quran: /stream}.
        StringJoiner list = new StringJoiner(","), links = new StringJoiner(",");
        for (String title : stations) {
            list.add(station(title));
            links.add(link(title, title.equals("Gamma") ? "/gone" : "/stream"));
        }
        // StringJoiner.add returns the same joiner, so Quran's link is appended after the
        // stations' links inside the one Links object.
        Files.write(database.toPath(), ("{\"Ads\": {\"appID\": \"a\", \"bannerID\": \"b\", \"popID\": \"p\"},"
                + "\"ListData\": [" + list + "], \"IslamicListData\": [" + station("Quran") + "],"
                + "\"Links\": {" + links.add(link("Quran", "/stream")) + "}}").getBytes());
    }

    private String host() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    private String station(String title) {
        return "{\"title\": \"" + title + "\", \"imageRsId\": \"" + host() + "/image.png\", \"urls\": \"Links\"}";
    }

    private String link(String title, String path) {
        return "\"" + title + "\": \"" + host() + path + "\"";
    }

    @After
    public void stop() {
        server.stop(0);
    }

    MainActivity launch() {
        activity = Phone.launch(new Intent());
        // launch returns only once notification 210 has been posted, so later reads of
        // notification() do not see null.
        Phone.until(() -> notification() != null);
        return activity.get();
    }

    static Notification notification() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(210);
    }

    static String notificationTitle() {
        return notification().extras.getString(Notification.EXTRA_TITLE);
    }

    static boolean notificationPlaying() {
        // No notification counts as not playing; otherwise the state is read from the icon of the
        // second action.
        return notification() != null && notification().actions[1].getIcon().getResId() == PAUSE_ICON;
    }

    static void waitPlaying(String title) {
        Phone.until(() -> notificationPlaying() && title.equals(notificationTitle()));
    }

    /**
     * Only rows attached to the RecyclerView are listed, in screen order; rows scrolled out of
     * view are left out.
     */
    List<String> stations() {
        RecyclerView list = activity.get().findViewById(R.id.recycler_list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_station)).getText().toString());
        }
        return titles;
    }

    RecyclerView.ViewHolder row(int position) {
        RecyclerView list = activity.get().findViewById(R.id.recycler_list);
        return list.findViewHolderForAdapterPosition(position);
    }

    void tap(int position) {
        row(position).itemView.performClick();
        Phone.step();
    }

    Menu menu() {
        // Reads the activity's private menu field by reflection. select then runs an item as if
        // the user had picked it and steps once so its effects are applied.
        return ReflectionHelpers.getField(activity.get(), "menu");
    }

    void select(int itemId) {
        menu().performIdentifierAction(itemId, 0);
        Phone.step();
    }
}
