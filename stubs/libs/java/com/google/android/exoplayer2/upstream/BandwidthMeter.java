// Stand-in for ExoPlayer 2.9 BandwidthMeter (com.google.android.exoplayer2.upstream), not served
// (see ../C.java).
package com.google.android.exoplayer2.upstream;

public interface BandwidthMeter {
    long getBitrateEstimate();
}
