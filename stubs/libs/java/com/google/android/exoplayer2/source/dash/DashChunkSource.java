// Stand-in for ExoPlayer 2.9 DashChunkSource (com.google.android.exoplayer2.source.dash), not
// served (see ../../C.java).
package com.google.android.exoplayer2.source.dash;

public interface DashChunkSource {
    interface Factory {
    }
}
