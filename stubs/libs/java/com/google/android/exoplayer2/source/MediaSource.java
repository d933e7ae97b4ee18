// Stand-in for ExoPlayer 2.9 MediaSource (com.google.android.exoplayer2.source), not served (see
// ../C.java). The sources here describe media; they load nothing.
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
