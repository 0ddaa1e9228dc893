/* Stand-in for ExoPlayer 2.11, which no registry here serves: no audio is decoded or played. */
package com.google.android.exoplayer2.audio;

/** Listens to the audio renderer. */
public interface AudioRendererEventListener {
    void onAudioDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs);

    void onAudioDisabled(com.google.android.exoplayer2.decoder.DecoderCounters counters);

    void onAudioEnabled(com.google.android.exoplayer2.decoder.DecoderCounters counters);

    void onAudioInputFormatChanged(com.google.android.exoplayer2.Format format);

    void onAudioSessionId(int audioSessionId);

    void onAudioSinkUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs);
}
