// Stand-in for ExoPlayer 2.9 SingleSampleMediaSource (com.google.android.exoplayer2.source), not
// served (see ../C.java): one sample (a subtitle file) of the given format and duration.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.upstream.DataSource;

public final class SingleSampleMediaSource extends BaseMediaSource {
    public SingleSampleMediaSource(Uri uri, DataSource.Factory dataSourceFactory, Format format,
                                   long durationUs) {
        super(uri, durationUs, format);
    }
}
