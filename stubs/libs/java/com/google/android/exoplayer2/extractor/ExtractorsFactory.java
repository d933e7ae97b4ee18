// Stand-in for ExoPlayer 2.9 ExtractorsFactory (com.google.android.exoplayer2.extractor), not
// served (see ../C.java).
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {
}
