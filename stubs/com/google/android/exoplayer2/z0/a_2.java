/* Stand-in for ExoPlayer 2.11, which no registry here serves: no audio is decoded or played. */
package com.google.android.exoplayer2.z0;

/** The adaptive track selection, of which the code uses its factory. */
public class a_2 {
    public static class d_2 {
    }
}
