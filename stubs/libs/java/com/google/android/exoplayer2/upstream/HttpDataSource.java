// Stand-in for ExoPlayer 2.9 HttpDataSource (com.google.android.exoplayer2.upstream), not served
// (see ../C.java).
package com.google.android.exoplayer2.upstream;

public interface HttpDataSource extends DataSource {
    interface Factory extends DataSource.Factory {
        @Override
        HttpDataSource createDataSource();
    }
}
