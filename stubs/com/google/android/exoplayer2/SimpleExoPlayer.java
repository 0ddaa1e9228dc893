/* Stand-in for ExoPlayer 2.11, which no registry here serves: no audio is decoded or played. */
package com.google.android.exoplayer2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The player. prepare opens the stream through its data source off the main thread and reads its
 * first bytes; the listeners then hear on the main thread that it is ready, or of the error.
 */
public class SimpleExoPlayer {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Player.EventListener> listeners = new ArrayList<>();
    private boolean playWhenReady;
    private int state = Player.STATE_IDLE;
    private DataSource stream;
    private int prepared;

    public static class Builder {
        public Builder(Context context, DefaultRenderersFactory renderersFactory) {
        }

        public Builder setTrackSelector(com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelector) {
            return this;
        }

        public SimpleExoPlayer build() {
            return new SimpleExoPlayer();
        }
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void addAnalyticsListener(com.google.android.exoplayer2.util.EventLogger analyticsListener) {
    }

    public void setAudioAttributes(com.google.android.exoplayer2.audio.AudioAttributes audioAttributes, boolean handleAudioFocus) {
    }

    public void R(boolean handleWakeLock) {
    }

    public void K() {
    }

    /**
     * Unlike ExoPlayer, which buffers and plays the media, this only opens the link on a new
     * thread and reads up to 1024 bytes; a run outdated by a later prepare or release closes its
     * source silently.
     */
    public void prepare(com.google.android.exoplayer2.source.MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        close();
        int preparation = ++prepared;
        setState(Player.STATE_BUFFERING);
        new Thread(() -> {
            DataSource source = mediaSource.createDataSource();
            try {
                source.open(mediaSource.uri);
                source.read(new byte[1024], 0, 1024);
                main.post(() -> {
                    if (preparation != prepared) {
                        source.close();
                        return;
                    }
                    stream = source;
                    setState(Player.STATE_READY);
                });
            } catch (IOException e) {
                source.close();
                main.post(() -> {
                    if (preparation != prepared) return;
                    setState(Player.STATE_IDLE);
                    for (Player.EventListener listener : new ArrayList<>(listeners)) {
                        listener.onPlayerError(new ExoPlaybackException(ExoPlaybackException.TYPE_SOURCE, e));
                    }
                });
            }
        }).start();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        // Reports even an unchanged state, unlike ExoPlayer, which reports only changes.
        setState(state);
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void release() {
        prepared++;
        close();
        listeners.clear();
    }

    private void close() {
        if (stream != null) stream.close();
        stream = null;
    }

    private void setState(int state) {
        this.state = state;
        for (Player.EventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }
}
