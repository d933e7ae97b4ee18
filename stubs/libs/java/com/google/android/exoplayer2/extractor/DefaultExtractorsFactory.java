// Stand-in for ExoPlayer 2.9 DefaultExtractorsFactory (com.google.android.exoplayer2.extractor),
// not served (see ../C.java). Nothing is extracted.
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory implements ExtractorsFactory {
    public DefaultExtractorsFactory() {
    }
}
