/* Stand-in for ExoPlayer 2.11, which no registry here serves: no audio is decoded or played. */
package com.google.android.exoplayer2;

/**
 * A playback error: type is its type, getSourceException() the source's exception.
 */
public class ExoPlaybackException extends Exception {
    public static final int TYPE_SOURCE = 0;
    public final int type;

    public ExoPlaybackException(int type, Throwable cause) {
        super(cause);
        this.type = type;
    }

    public java.io.IOException getSourceException() {
        return (java.io.IOException) getCause();
    }
}
