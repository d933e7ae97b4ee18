// Stand-in for ExoPlayer 2.9 DefaultDashChunkSource (com.google.android.exoplayer2.source.dash),
// not served (see ../../C.java).
package com.google.android.exoplayer2.source.dash;

import com.google.android.exoplayer2.upstream.DataSource;

public final class DefaultDashChunkSource implements DashChunkSource {
    /**
     * Only holds its argument; ExoPlayer's factory builds chunk sources.
     */
    public static final class Factory implements DashChunkSource.Factory {
        private final DataSource.Factory dataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }
    }

    private DefaultDashChunkSource() {
    }
}
