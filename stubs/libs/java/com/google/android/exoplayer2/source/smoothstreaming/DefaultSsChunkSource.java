// Stand-in for ExoPlayer 2.9 DefaultSsChunkSource
// (com.google.android.exoplayer2.source.smoothstreaming), not served (see ../../C.java).
package com.google.android.exoplayer2.source.smoothstreaming;

import com.google.android.exoplayer2.upstream.DataSource;

public final class DefaultSsChunkSource implements SsChunkSource {
    /**
     * Only holds its argument; ExoPlayer's factory builds chunk sources.
     */
    public static final class Factory implements SsChunkSource.Factory {
        private final DataSource.Factory dataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }
    }

    private DefaultSsChunkSource() {
    }
}
