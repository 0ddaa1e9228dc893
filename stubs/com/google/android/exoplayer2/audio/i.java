/* Stand-in for ExoPlayer 2.11, which no registry here serves: no audio is decoded or played. */
package com.google.android.exoplayer2.audio;

/** Audio attributes: usage and content type. */
public class i {
    public final int usage, contentType;

    private i(int usage, int contentType) {
        this.usage = usage;
        this.contentType = contentType;
    }

    public static class b_2 {
        private int usage = 1, contentType;

        public b_2 c(int usage) {
            this.usage = usage;
            return this;
        }

        public b_2 b(int contentType) {
            this.contentType = contentType;
            return this;
        }

        public i a() {
            return new i(usage, contentType);
        }
    }
}
