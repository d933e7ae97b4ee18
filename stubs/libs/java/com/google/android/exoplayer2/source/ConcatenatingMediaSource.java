// Stand-in for ExoPlayer 2.9 ConcatenatingMediaSource (com.google.android.exoplayer2.source), not
// served (see ../C.java): an editable playlist; each child adds its windows, and an edit while a
// player has it prepared changes that player's timeline.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Timeline;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Listeners are called at once on the calling thread; ExoPlayer instead applies an edit to a
 * prepared playlist on its playback thread.
 */
public final class ConcatenatingMediaSource extends BaseMediaSource {
    private final List<MediaSource> children = new ArrayList<>();

    public ConcatenatingMediaSource(MediaSource... mediaSources) {
        super(null, UNKNOWN);
        Collections.addAll(children, mediaSources);
    }

    public synchronized void addMediaSource(MediaSource mediaSource) {
        children.add(mediaSource);
        notifySourceChanged();
    }

    public synchronized void addMediaSource(int index, MediaSource mediaSource) {
        children.add(index, mediaSource);
        notifySourceChanged();
    }

    public synchronized void removeMediaSource(int index) {
        children.remove(index);
        notifySourceChanged();
    }

    public synchronized void clear() {
        children.clear();
        notifySourceChanged();
    }

    public synchronized int getSize() {
        return children.size();
    }

    public synchronized MediaSource getMediaSource(int index) {
        return children.get(index);
    }

    @Override
    public synchronized Timeline getTimeline() {
        List<Long> durations = new ArrayList<>();
        for (MediaSource child : children) {
            if (child instanceof BaseMediaSource) {
                for (long d : windowDurations((BaseMediaSource) child)) {
                    durations.add(d);
                }
            } else {
                // Any other MediaSource child counts as one window of unknown duration in this
                // stub, while ExoPlayer uses that child's own timeline once it is prepared.
                durations.add(UNKNOWN);
            }
        }
        long[] d = new long[durations.size()];
        for (int i = 0; i < d.length; i++) {
            d[i] = durations.get(i);
        }
        return new Timeline(d);
    }

    @Override
    public synchronized List<Format> getFormats() {
        List<Format> all = new ArrayList<>();
        for (MediaSource child : children) {
            if (child instanceof BaseMediaSource) {
                all.addAll(((BaseMediaSource) child).getFormats());
            }
        }
        return Collections.unmodifiableList(all);
    }
}
