// Stand-in for ExoPlayer 2.9 TransferListener (com.google.android.exoplayer2.upstream), not served
// (see ../C.java). No transfer happens in the stand-in, so no callback is declared.
package com.google.android.exoplayer2.upstream;

public interface TransferListener {
}
