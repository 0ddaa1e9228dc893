/* Stand-in for ExoPlayer 2.11, which no registry here serves: no audio is decoded or played. */
package com.google.android.exoplayer2;

/**
 * A playback error: c is its type (0 for the source), e() the source's exception.
 */
public class ExoPlaybackException extends Exception {
    public final int c;

    public ExoPlaybackException(int type, Throwable cause) {
        super(cause);
        c = type;
    }

    public java.io.IOException e() {
        return (java.io.IOException) getCause();
    }
}
