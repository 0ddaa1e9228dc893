/* Stand-in for ExoPlayer 2.11, which no registry here serves: no audio is decoded or played. */
package com.google.android.exoplayer2.trackselection;

/** The adaptive track selection, of which the code uses its factory. */
public class AdaptiveTrackSelection {
    public static class Factory {
    }
}
