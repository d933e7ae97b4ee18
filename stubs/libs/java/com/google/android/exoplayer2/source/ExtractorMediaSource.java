// Stand-in for ExoPlayer 2.9 ExtractorMediaSource (com.google.android.exoplayer2.source), not
// served (see ../C.java): a progressive media file, one window of unknown duration.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;

public final class ExtractorMediaSource extends BaseMediaSource {
    public interface EventListener {
        void onLoadError(IOException error);
    }

    public static final class Factory {
        private final DataSource.Factory dataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource(uri, dataSourceFactory);
        }

        public ExtractorMediaSource createMediaSource(Uri uri, Handler eventHandler,
                                                      MediaSourceEventListener eventListener) {
            // The handler and listener are dropped in this stub, so they receive no load events,
            // unlike ExoPlayer, which reports loads through them.
            return createMediaSource(uri);
        }
    }

    private final DataSource.Factory dataSourceFactory;

    private ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory) {
        super(uri, UNKNOWN);
        this.dataSourceFactory = dataSourceFactory;
    }

    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory,
                                ExtractorsFactory extractorsFactory, Handler eventHandler,
                                EventListener eventListener) {
        // The extractors factory, handler and listener are all ignored here, so the error listener
        // is never called.
        this(uri, dataSourceFactory);
    }
}
