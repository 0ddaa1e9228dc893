/* Stand-in for ExoPlayer 2.11, which no registry here serves: no audio is decoded or played. */
package com.google.android.exoplayer2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.upstream.j;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The player. prepare opens the stream through its data source off the main thread and reads its
 * first bytes; the listeners then hear on the main thread that it is ready (3), or of the error.
 */
public class q0 {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<h0.a_2> listeners = new ArrayList<>();
    private boolean playWhenReady;
    private int state = 1;
    private j stream;
    private int prepared;

    public static class b_2 {
        public b_2(Context context, u renderersFactory) {
        }

        public b_2 b(com.google.android.exoplayer2.z0.c_2 trackSelector) {
            return this;
        }

        public q0 a() {
            return new q0();
        }
    }

    public void I(h0.a_2 listener) {
        listeners.add(listener);
    }

    public void H(com.google.android.exoplayer2.util.k analyticsListener) {
    }

    public void Q(com.google.android.exoplayer2.audio.i audioAttributes, boolean handleAudioFocus) {
    }

    public void R(boolean handleWakeLock) {
    }

    public void K() {
    }

    public void M(com.google.android.exoplayer2.source.w mediaSource, boolean resetPosition, boolean resetState) {
        close();
        int preparation = ++prepared;
        setState(2);
        new Thread(() -> {
            j source = mediaSource.f();
            try {
                source.a(mediaSource.uri);
                source.b(new byte[1024], 0, 1024);
                main.post(() -> {
                    if (preparation != prepared) {
                        source.c();
                        return;
                    }
                    stream = source;
                    setState(3);
                });
            } catch (IOException e) {
                source.c();
                main.post(() -> {
                    if (preparation != prepared) return;
                    setState(1);
                    for (h0.a_2 listener : new ArrayList<>(listeners)) {
                        listener.onPlayerError(new ExoPlaybackException(0, e));
                    }
                });
            }
        }).start();
    }

    public void S(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        setState(state);
    }

    public boolean b() {
        return playWhenReady;
    }

    public void N() {
        prepared++;
        close();
        listeners.clear();
    }

    private void close() {
        if (stream != null) stream.c();
        stream = null;
    }

    private void setState(int state) {
        this.state = state;
        for (h0.a_2 listener : new ArrayList<>(listeners)) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }
}
