// Stand-in for ExoPlayer 2.9 MergingMediaSource (com.google.android.exoplayer2.source), not served
// (see ../C.java): plays its sources side by side (video plus subtitle files) as one window whose
// duration is the first source's; it declares the formats of all of them.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Timeline;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MergingMediaSource extends BaseMediaSource {
    private final MediaSource[] sources;

    public MergingMediaSource(MediaSource... mediaSources) {
        super(null, UNKNOWN);
        if (mediaSources.length == 0) {
            throw new IllegalArgumentException("MergingMediaSource needs at least one source");
        }
        this.sources = mediaSources.clone();
    }

    @Override
    public Timeline getTimeline() {
        long duration = C.TIME_UNSET;
        if (sources[0] instanceof BaseMediaSource) {
            Timeline first = ((BaseMediaSource) sources[0]).getTimeline();
            if (first.getWindowCount() > 0) {
                duration = first.getWindowDurationUs(0);
            }
        }
        return new Timeline(new long[]{duration});
    }

    @Override
    public List<Format> getFormats() {
        List<Format> all = new ArrayList<>();
        for (MediaSource s : sources) {
            if (s instanceof BaseMediaSource) {
                all.addAll(((BaseMediaSource) s).getFormats());
            }
        }
        return Collections.unmodifiableList(all);
    }
}
