// Stand-in for ExoPlayer 2.9 SsMediaSource (com.google.android.exoplayer2.source.smoothstreaming),
// not served (see ../../C.java): a SmoothStreaming stream, one window of unknown duration.
package com.google.android.exoplayer2.source.smoothstreaming;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.upstream.DataSource;

public final class SsMediaSource extends BaseMediaSource {
    public static final class Factory {
        private final SsChunkSource.Factory chunkSourceFactory;
        private final DataSource.Factory manifestDataSourceFactory;

        public Factory(SsChunkSource.Factory chunkSourceFactory,
                       DataSource.Factory manifestDataSourceFactory) {
            this.chunkSourceFactory = chunkSourceFactory;
            this.manifestDataSourceFactory = manifestDataSourceFactory;
        }

        public SsMediaSource createMediaSource(Uri manifestUri) {
            return new SsMediaSource(manifestUri);
        }

        public SsMediaSource createMediaSource(Uri manifestUri, Handler eventHandler,
                                               MediaSourceEventListener eventListener) {
            // The handler and listener are ignored in this stub; ExoPlayer reports manifest and
            // chunk load events through them.
            return createMediaSource(manifestUri);
        }
    }

    private SsMediaSource(Uri uri) {
        super(uri, C.TIME_UNSET);
    }
}
