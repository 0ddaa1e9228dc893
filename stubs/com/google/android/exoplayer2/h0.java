/* Stand-in for ExoPlayer 2.11, which no registry here serves: no audio is decoded or played. */
package com.google.android.exoplayer2;

/**
 * The player's interface, of which the code uses its listener.
 */
public interface h0 {
    interface a_2 {
        void onTracksChanged(com.google.android.exoplayer2.source.g0 trackGroups,
                             com.google.android.exoplayer2.z0.h trackSelections);

        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlayerError(ExoPlaybackException error);
    }
}
