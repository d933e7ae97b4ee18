// Stand-in for ExoPlayer 2.9 AdaptiveTrackSelection (com.google.android.exoplayer2.trackselection),
// not served (see ../C.java). No track is ever adapted: the stand-in player decodes nothing.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

public final class AdaptiveTrackSelection implements TrackSelection {
    public static final class Factory implements TrackSelection.Factory {
        private final BandwidthMeter bandwidthMeter;

        public Factory() {
            this(null);
        }

        public Factory(BandwidthMeter bandwidthMeter) {
            this.bandwidthMeter = bandwidthMeter;
        }
    }

    private AdaptiveTrackSelection() {
    }
}
