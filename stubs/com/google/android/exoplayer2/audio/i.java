/* Stand-in for ExoPlayer 2.11, which no registry here serves: no audio is decoded or played. */
package com.google.android.exoplayer2.audio;

/** Audio attributes and their builder; the player stand-in plays nothing, so it keeps none. */
public class i {
    public static class b_2 {
        public b_2 c(int usage) {
            return this;
        }

        public b_2 b(int contentType) {
            return this;
        }

        public i a() {
            return new i();
        }
    }
}
