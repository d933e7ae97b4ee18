// Stand-in for ExoPlayer 2.9 SsChunkSource (com.google.android.exoplayer2.source.smoothstreaming),
// not served (see ../../C.java).
package com.google.android.exoplayer2.source.smoothstreaming;

public interface SsChunkSource {
    interface Factory {
    }
}
