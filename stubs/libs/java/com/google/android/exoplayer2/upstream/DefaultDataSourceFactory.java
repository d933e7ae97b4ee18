// Stand-in for ExoPlayer 2.9 DefaultDataSourceFactory (com.google.android.exoplayer2.upstream), not
// served (see ../C.java). Wraps an HTTP factory, as the real one does for network URIs.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory implements DataSource.Factory {
    private final Context context;
    private final DataSource.Factory baseDataSourceFactory;

    public DefaultDataSourceFactory(Context context, String userAgent) {
        this(context, null, new DefaultHttpDataSourceFactory(userAgent));
    }

    public DefaultDataSourceFactory(Context context, TransferListener listener,
                                    DataSource.Factory baseDataSourceFactory) {
        this.context = context != null ? context.getApplicationContext() : null;
        this.baseDataSourceFactory = baseDataSourceFactory;
    }

    @Override
    public DataSource createDataSource() {
        return baseDataSourceFactory.createDataSource();
    }
}
