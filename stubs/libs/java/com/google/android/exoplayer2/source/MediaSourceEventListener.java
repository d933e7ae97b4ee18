// Stand-in for ExoPlayer 2.9 MediaSourceEventListener (com.google.android.exoplayer2.source), not
// served (see ../C.java). The stand-in sources load nothing, so no load event is ever reported.
package com.google.android.exoplayer2.source;

public interface MediaSourceEventListener {
}
