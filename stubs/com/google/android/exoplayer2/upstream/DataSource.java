/* Stand-in for ExoPlayer 2.11, which no registry here serves: no audio is decoded or played. */
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;

/**
 * A data source: open() opens a link, read() reads from it, close() closes it.
 */
public interface DataSource {
    void open(Uri uri) throws IOException;

    int read(byte[] buffer, int offset, int length) throws IOException;

    void close();

    interface Factory {
        DataSource createDataSource();
    }
}
