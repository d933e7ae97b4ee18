// Stand-in for ExoPlayer 2.9 DashMediaSource (com.google.android.exoplayer2.source.dash), not
// served (see ../../C.java): a DASH stream, one window of unknown duration (no manifest is loaded).
package com.google.android.exoplayer2.source.dash;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.upstream.DataSource;

public final class DashMediaSource extends BaseMediaSource {
    public static final class Factory {
        private final DashChunkSource.Factory chunkSourceFactory;
        private final DataSource.Factory manifestDataSourceFactory;

        public Factory(DashChunkSource.Factory chunkSourceFactory,
                       DataSource.Factory manifestDataSourceFactory) {
            this.chunkSourceFactory = chunkSourceFactory;
            this.manifestDataSourceFactory = manifestDataSourceFactory;
        }

        public DashMediaSource createMediaSource(Uri manifestUri) {
            return new DashMediaSource(manifestUri);
        }

        public DashMediaSource createMediaSource(Uri manifestUri, Handler eventHandler,
                                                 MediaSourceEventListener eventListener) {
            // The handler and listener are ignored in this stub, so no manifest or chunk load
            // events reach them, as they would in ExoPlayer.
            return createMediaSource(manifestUri);
        }
    }

    private DashMediaSource(Uri uri) {
        super(uri, C.TIME_UNSET);
    }
}
