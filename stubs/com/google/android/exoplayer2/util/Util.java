/* Stand-in for ExoPlayer 2.11, which no registry here serves: no audio is decoded or played. */
package com.google.android.exoplayer2.util;

import android.net.Uri;

import com.google.android.exoplayer2.C;

/** Utilities, of which the code uses the content type of a link. */
public final class Util {
    private Util() {
    }

    /** DASH for .mpd, SmoothStreaming for .ism, HLS for .m3u8, other for anything else. */
    public static int inferContentType(Uri uri) {
        String path = uri.getPath() == null ? "" : uri.getPath().toLowerCase();
        if (path.endsWith(".mpd")) return C.TYPE_DASH;
        if (path.endsWith(".m3u8")) return C.TYPE_HLS;
        if (path.contains(".ism")) return C.TYPE_SS;
        return C.TYPE_OTHER;
    }
}
