/* Stand-in for ExoPlayer 2.11, which no registry here serves: no audio is decoded or played. */
package com.google.android.exoplayer2;

/** Constants: content types of a link and audio usages. */
public final class C {
    public static final int TYPE_DASH = 0;
    public static final int TYPE_SS = 1;
    public static final int TYPE_HLS = 2;
    public static final int TYPE_OTHER = 3;
    public static final int CONTENT_TYPE_MUSIC = 2;
    public static final int USAGE_MEDIA = 1;

    private C() {
    }
}
