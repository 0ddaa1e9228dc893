/* Stand-in for ExoPlayer 2.11, which no registry here serves: no audio is decoded or played. */
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;

/**
 * A data source: a() opens a link, b() reads from it, c() closes it.
 */
public interface j {
    void a(Uri uri) throws IOException;

    int b(byte[] buffer, int offset, int length) throws IOException;

    void c();

    interface a_2 {
        j a();
    }
}
