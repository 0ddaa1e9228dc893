/* Stand-in for ExoPlayer 2.11, which no registry here serves: no audio is decoded or played. */
package com.google.android.exoplayer2.source;

/** The progressive media source. */
public class t {
    public static class b_2 extends w.Factory {
        public b_2(com.google.android.exoplayer2.upstream.j.a_2 dataSourceFactory) {
            super(dataSourceFactory);
        }
    }
}
