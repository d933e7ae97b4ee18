// Stand-in for ExoPlayer 2.9 DefaultBandwidthMeter (com.google.android.exoplayer2.upstream), not
// served (see ../C.java). No transfer is ever measured, so the estimate stays the initial one.
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter implements BandwidthMeter, TransferListener {
    public static final long DEFAULT_INITIAL_BITRATE_ESTIMATE = 1_000_000;

    public DefaultBandwidthMeter() {
    }

    @Override
    public long getBitrateEstimate() {
        return DEFAULT_INITIAL_BITRATE_ESTIMATE;
    }
}
