// Stand-in for ExoPlayer 2.9 HlsMediaSource (com.google.android.exoplayer2.source.hls), not served
// (see ../../C.java): an HLS stream, one window of unknown duration (no playlist is loaded).
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.C;

public final class HlsMediaSource extends BaseMediaSource {
    public static final class Factory {
        private final DataSource.Factory dataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public HlsMediaSource createMediaSource(Uri uri) {
            return new HlsMediaSource(uri);
        }

        public HlsMediaSource createMediaSource(Uri uri, Handler eventHandler,
                                                MediaSourceEventListener eventListener) {
            // The handler and listener are ignored here, whereas ExoPlayer reports load events to
            // them.
            return createMediaSource(uri);
        }
    }

    private HlsMediaSource(Uri uri) {
        super(uri, C.TIME_UNSET);
    }
}
