// Stand-in for ExoPlayer 2.9 DefaultHttpDataSourceFactory (com.google.android.exoplayer2.upstream),
// not served (see ../C.java).
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

public final class DefaultHttpDataSourceFactory implements HttpDataSource.Factory {
    private final String userAgent;

    public DefaultHttpDataSourceFactory(String userAgent) {
        this(userAgent, null);
    }

    /**
     * The listener is dropped here; ExoPlayer hands it to each source it creates.
     */
    public DefaultHttpDataSourceFactory(String userAgent, TransferListener listener) {
        this.userAgent = userAgent;
    }

    public String getUserAgent() {
        return userAgent;
    }

    @Override
    public HttpDataSource createDataSource() {
        return new HttpDataSource() {
            @Override
            public Uri getUri() {
                return null;
            }

            @Override
            public void close() {
            }
        };
    }
}
