// Stand-in for ExoPlayer 2.9 TrackSelection (com.google.android.exoplayer2.trackselection), not
// served (see ../C.java).
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {
    interface Factory {
    }
}
