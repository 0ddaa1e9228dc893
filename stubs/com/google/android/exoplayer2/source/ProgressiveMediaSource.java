/* Stand-in for ExoPlayer 2.11, which no registry here serves: no audio is decoded or played. */
package com.google.android.exoplayer2.source;

/** The progressive media source. */
public class ProgressiveMediaSource {
    public static class Factory extends MediaSource.Factory {
        public Factory(com.google.android.exoplayer2.upstream.DataSource.Factory dataSourceFactory) {
            super(dataSourceFactory);
        }
    }
}
