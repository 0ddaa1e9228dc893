/* Stand-in for ExoPlayer 2.11, which no registry here serves: no audio is decoded or played. */
package com.google.android.exoplayer2.util;

import android.net.Uri;

/** Utilities, of which the code uses the content type of a link. */
public final class f0 {
    private f0() {
    }

    /** 0 for DASH (.mpd), 1 for SmoothStreaming (.ism), 2 for HLS (.m3u8), 3 for anything else. */
    public static int a0(Uri uri) {
        String path = uri.getPath() == null ? "" : uri.getPath().toLowerCase();
        if (path.endsWith(".mpd")) return 0;
        if (path.endsWith(".m3u8")) return 2;
        if (path.contains(".ism")) return 1;
        return 3;
    }
}
