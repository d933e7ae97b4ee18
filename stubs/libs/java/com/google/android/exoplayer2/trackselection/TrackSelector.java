// Stand-in for ExoPlayer 2.9 TrackSelector (com.google.android.exoplayer2.trackselection), not
// served (see ../C.java).
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.Format;

import java.util.List;

public abstract class TrackSelector {
    /** Called by the stand-in player when it prepares a source that declares these formats. */
    public abstract void onSourceFormats(List<Format> formats);
}
