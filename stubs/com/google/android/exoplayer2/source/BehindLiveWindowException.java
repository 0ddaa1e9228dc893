/* Stand-in for ExoPlayer 2.11, which no registry here serves: no audio is decoded or played. */
package com.google.android.exoplayer2.source;

/** Playback fell behind a live stream's window. */
public class BehindLiveWindowException extends java.io.IOException {
}
