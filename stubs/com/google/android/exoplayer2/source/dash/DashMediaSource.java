/* Stand-in for ExoPlayer 2.11, which no registry here serves: no audio is decoded or played. */
package com.google.android.exoplayer2.source.dash;

/** The DASH media source. */
public class DashMediaSource {
    public static class Factory extends com.google.android.exoplayer2.source.MediaSource.Factory {
        public Factory(com.google.android.exoplayer2.upstream.DataSource.Factory dataSourceFactory) {
            super(dataSourceFactory);
        }
    }
}
