/* Stand-in for ExoPlayer 2.11, which no registry here serves: no audio is decoded or played. */
package com.google.android.exoplayer2.source.hls;

/** The HLS media source. */
public class HlsMediaSource {
    public static class Factory extends com.google.android.exoplayer2.source.MediaSource.Factory {
        public Factory(com.google.android.exoplayer2.upstream.DataSource.Factory dataSourceFactory) {
            super(dataSourceFactory);
        }
    }
}
