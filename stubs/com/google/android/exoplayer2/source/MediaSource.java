/* Stand-in for ExoPlayer 2.11, which no registry here serves: no audio is decoded or played. */
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

/**
 * A media source: a link and the factory of the data source that reads it.
 */
public class MediaSource {
    public final Uri uri;
    private final DataSource.Factory dataSourceFactory;

    protected MediaSource(DataSource.Factory dataSourceFactory, Uri uri) {
        this.dataSourceFactory = dataSourceFactory;
        this.uri = uri;
    }

    public DataSource createDataSource() {
        return dataSourceFactory.createDataSource();
    }

    /** Makes the media source of a link; each format's factory is one. */
    public static class Factory {
        private final DataSource.Factory dataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public MediaSource createMediaSource(Uri uri) {
            return new MediaSource(dataSourceFactory, uri);
        }
    }
}
