/* Stand-in for ExoPlayer 2.11, which no registry here serves: no audio is decoded or played. */
package com.google.android.exoplayer2.audio;

/** Listens to the audio renderer. */
public interface l {
    void onAudioDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs);

    void onAudioDisabled(com.google.android.exoplayer2.v0.d_2 counters);

    void onAudioEnabled(com.google.android.exoplayer2.v0.d_2 counters);

    void onAudioInputFormatChanged(com.google.android.exoplayer2.y format);

    void onAudioSessionId(int audioSessionId);

    void onAudioSinkUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs);
}
