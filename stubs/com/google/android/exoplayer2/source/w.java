/* Stand-in for ExoPlayer 2.11, which no registry here serves: no audio is decoded or played. */
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.j;

/**
 * A media source: a link and the factory of the data source that reads it.
 */
public class w {
    public final Uri uri;
    private final j.a_2 dataSourceFactory;

    protected w(j.a_2 dataSourceFactory, Uri uri) {
        this.dataSourceFactory = dataSourceFactory;
        this.uri = uri;
    }

    public j f() {
        return dataSourceFactory.a();
    }

    /** Makes the media source of a link; each format's factory is one. */
    public static class Factory {
        private final j.a_2 dataSourceFactory;

        public Factory(j.a_2 dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public w a(Uri uri) {
            return new w(dataSourceFactory, uri);
        }
    }
}
