// Stand-in for ExoPlayer 2.9 BaseMediaSource (com.google.android.exoplayer2.source), not served
// (see ../C.java). A source here is its URI, its windows (duration in microseconds, C.TIME_UNSET
// when unknown: nothing is loaded to learn it) and the sample formats it declares.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Timeline;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BaseMediaSource implements MediaSource {
    /** Told when a source's windows change (a playlist edited while prepared). */
    public interface SourceChangeListener {
        void onSourceChanged(BaseMediaSource source);
    }

    private final Uri uri;
    private final long durationUs;
    private final List<Format> formats;
    private final CopyOnWriteArrayList<SourceChangeListener> changeListeners = new CopyOnWriteArrayList<>();

    protected BaseMediaSource(Uri uri, long durationUs, Format... formats) {
        this.uri = uri;
        this.durationUs = durationUs;
        this.formats = new ArrayList<>();
        Collections.addAll(this.formats, formats);
    }

    public Uri getUri() {
        return uri;
    }

    public Timeline getTimeline() {
        return new Timeline(new long[]{durationUs});
    }

    public List<Format> getFormats() {
        return Collections.unmodifiableList(formats);
    }

    public void addSourceChangeListener(SourceChangeListener listener) {
        changeListeners.addIfAbsent(listener);
    }

    public void removeSourceChangeListener(SourceChangeListener listener) {
        changeListeners.remove(listener);
    }

    protected void notifySourceChanged() {
        for (SourceChangeListener l : changeListeners) {
            l.onSourceChanged(this);
        }
    }

    static long[] windowDurations(BaseMediaSource source) {
        Timeline t = source.getTimeline();
        long[] d = new long[t.getWindowCount()];
        for (int i = 0; i < d.length; i++) {
            d[i] = t.getWindowDurationUs(i);
        }
        return d;
    }

    static final long UNKNOWN = C.TIME_UNSET;
}
