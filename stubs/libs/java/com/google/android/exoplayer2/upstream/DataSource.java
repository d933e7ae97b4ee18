// Stand-in for ExoPlayer 2.9 DataSource (com.google.android.exoplayer2.upstream), not served (see
// ../C.java). The stand-in player reads no media, so a data source here only names its URI.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

public interface DataSource {
    interface Factory {
        DataSource createDataSource();
    }

    Uri getUri();

    void close();
}
