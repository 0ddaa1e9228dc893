/* Stand-in for ExoPlayer 2.11, which no registry here serves: no audio is decoded or played. */
package com.google.android.exoplayer2.upstream;

/** The bandwidth meter. */
public class DefaultBandwidthMeter {
}
