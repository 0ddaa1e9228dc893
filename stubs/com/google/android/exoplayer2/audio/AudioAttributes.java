/* Stand-in for ExoPlayer 2.11, which no registry here serves: no audio is decoded or played. */
package com.google.android.exoplayer2.audio;

/** Audio attributes and their builder; the player stand-in plays nothing, so it keeps none. */
public class AudioAttributes {
    public static class Builder {
        public Builder setUsage(int usage) {
            return this;
        }

        public Builder setContentType(int contentType) {
            return this;
        }

        public AudioAttributes build() {
            return new AudioAttributes();
        }
    }
}
