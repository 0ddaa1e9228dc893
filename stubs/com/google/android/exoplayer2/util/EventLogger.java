/* Stand-in for ExoPlayer 2.11, which no registry here serves: no audio is decoded or played. */
package com.google.android.exoplayer2.util;

/** The event logger. */
public class EventLogger {
    public EventLogger(com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelector) {
    }
}
