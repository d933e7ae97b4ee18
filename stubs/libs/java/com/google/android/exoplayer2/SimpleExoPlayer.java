// Stand-in for ExoPlayer 2.9 SimpleExoPlayer (com.google.android.exoplayer2), not served (see
// C.java). Keeps the player state of BasePlayer for the prepared media source and plays nothing,
// so no video or audio format is ever known.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelector;

import java.util.Collections;

public class SimpleExoPlayer extends BasePlayer {
    private final Context context;
    private final TrackSelector trackSelector;
    private final BaseMediaSource.SourceChangeListener sourceChangeListener =
            source -> updateTimeline(source.getTimeline());
    private BaseMediaSource preparedSource;
    private float volume = 1f;

    protected SimpleExoPlayer(Context context, TrackSelector trackSelector) {
        this.context = context;
        this.trackSelector = trackSelector;
    }

    public void prepare(MediaSource mediaSource) {
        prepare(mediaSource, true, true);
    }

    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        if (preparedSource != null) {
            preparedSource.removeSourceChangeListener(sourceChangeListener);
            preparedSource = null;
        }
        Timeline timeline;
        if (mediaSource instanceof BaseMediaSource) {
            preparedSource = (BaseMediaSource) mediaSource;
            preparedSource.addSourceChangeListener(sourceChangeListener);
            timeline = preparedSource.getTimeline();
            if (trackSelector != null) {
                trackSelector.onSourceFormats(preparedSource.getFormats());
            }
        } else {
            timeline = new Timeline(new long[]{C.TIME_UNSET});
            if (trackSelector != null) {
                trackSelector.onSourceFormats(Collections.emptyList());
            }
        }
        prepareTimeline(timeline, resetPosition);
    }

    @Override
    public void stop(boolean reset) {
        if (reset && preparedSource != null) {
            preparedSource.removeSourceChangeListener(sourceChangeListener);
            preparedSource = null;
        }
        super.stop(reset);
    }

    @Override
    public void release() {
        if (preparedSource != null) {
            preparedSource.removeSourceChangeListener(sourceChangeListener);
            preparedSource = null;
        }
        super.release();
    }

    /** Null: no media is decoded, so no video format is known. */
    public Format getVideoFormat() {
        return null;
    }

    /** Null: no media is decoded, so no audio format is known. */
    public Format getAudioFormat() {
        return null;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public float getVolume() {
        return volume;
    }
}
