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

/**
 * Runs the app on a database file whose image and stream links point at a server on this
 * machine's loopback: Alpha and Beta stream, Gamma's stream is missing.
 */
public abstract class AppTest {
    static final int PAUSE_ICON = 2131165377, PLAY_ICON = 2131165378;
    HttpServer server;
    File database;
    ActivityController<MainActivity> activity;

    @Before
    public void serve() throws IOException {
        byte[] image = Files.readAllBytes(Paths.get("src/main/res/drawable/soundwave.png"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = path.equals("/image.png") ? image : path.equals("/stream") ? new byte[4096] : null;
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String host = "http://localhost:" + server.getAddress().getPort();
        database = File.createTempFile("database", ".json");
        database.deleteOnExit();
        Files.write(database.toPath(), ("{\"Ads\": {\"appID\": \"a\", \"bannerID\": \"b\", \"popID\": \"p\"},"
                + "\"ListData\": [" + station("Alpha", host) + "," + station("Beta", host) + "," + station("Gamma", host) + "],"
                + "\"IslamicListData\": [" + station("Quran", host) + "],"
                + "\"Links\": {\"Alpha\": \"" + host + "/stream\", \"Beta\": \"" + host + "/stream\","
                + " \"Gamma\": \"" + host + "/gone\", \"Quran\": \"" + host + "/stream\"}}").getBytes());
        System.setProperty("radio.database", database.getPath());
    }

    private static String station(String title, String host) {
        return "{\"title\": \"" + title + "\", \"imageRsId\": \"" + host + "/image.png\", \"urls\": \"Links\"}";
    }

    @After
    public void stop() {
        server.stop(0);
    }

    MainActivity launch() {
        activity = Phone.launch(new Intent());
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
        return notification() != null && notification().actions[1].getIcon().getResId() == PAUSE_ICON;
    }

    static void waitPlaying(String title) {
        Phone.until(() -> notificationPlaying() && title.equals(notificationTitle()));
    }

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
        return ReflectionHelpers.getField(activity.get(), "menu");
    }

    void select(int itemId) {
        menu().performIdentifierAction(itemId, 0);
        Phone.step();
    }
}
