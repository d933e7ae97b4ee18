// Stand-in for ExoPlayer 2.9 BasePlayer (com.google.android.exoplayer2), not served (see C.java).
// Holds the real player state (prepared timeline, playWhenReady, playback state, repeat mode,
// current window, position advancing with the clock while playing) and calls the listeners on
// each change. No media is loaded or rendered: a prepared source goes BUFFERING, then READY on the
// next turn of the player's looper; a window of known duration ends when its time has run out.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Unlike the library's BasePlayer, which only adds convenience methods on top of state kept by its
 * subclass, this class keeps that state itself. Subclasses must hand it timelines through
 * prepareTimeline and updateTimeline.
 */
public abstract class BasePlayer implements Player {
    private final Handler handler;
    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();
    private final Runnable tick = this::onTick;

    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private int repeatMode = REPEAT_MODE_OFF;
    private Timeline timeline = Timeline.EMPTY;
    private int windowIndex;
    private long positionMs;
    private long baseRealtimeMs = SystemClock.elapsedRealtime();
    private int generation;
    private boolean released;

    protected BasePlayer() {
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.addIfAbsent(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public boolean isPlaying() {
        return playbackState == STATE_READY && playWhenReady;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        syncPosition();
        this.playWhenReady = playWhenReady;
        notifyStateChanged();
        scheduleTick();
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        if (this.repeatMode == repeatMode) {
            return;
        }
        syncPosition();
        this.repeatMode = repeatMode;
        for (EventListener l : listeners) {
            l.onRepeatModeChanged(repeatMode);
        }
        scheduleTick();
    }

    @Override
    public int getRepeatMode() {
        return repeatMode;
    }

    @Override
    public void seekTo(long positionMs) {
        seekTo(windowIndex, positionMs);
    }

    @Override
    public void seekTo(int windowIndex, long positionMs) {
        if (windowIndex < 0 || (!timeline.isEmpty() && windowIndex >= timeline.getWindowCount())) {
            // The library throws IllegalSeekPositionException here, but this stub throws
            // IllegalArgumentException, so a catch written for the library's exception type will
            // not catch it.
            throw new IllegalArgumentException("Seek to window " + windowIndex + " of "
                    + timeline.getWindowCount());
        }
        this.windowIndex = windowIndex;
        // C.TIME_UNSET seeks to position 0 in this stub. The library seeks to the window's default
        // position instead, which a live window can place away from its start.
        long target = positionMs == C.TIME_UNSET ? 0 : Math.max(0, positionMs);
        long duration = windowDurationMs(windowIndex);
        if (duration != C.TIME_UNSET) {
            target = Math.min(target, duration);
        }
        this.positionMs = target;
        baseRealtimeMs = SystemClock.elapsedRealtime();
        for (EventListener l : listeners) {
            l.onPositionDiscontinuity(DISCONTINUITY_REASON_SEEK);
        }
        if (playbackState == STATE_READY || playbackState == STATE_ENDED) {
            enterBuffering();
        }
        for (EventListener l : listeners) {
            l.onSeekProcessed();
        }
        scheduleTick();
    }

    @Override
    public void stop() {
        stop(false);
    }

    @Override
    public void stop(boolean reset) {
        handler.removeCallbacks(tick);
        generation++;
        syncPosition();
        if (reset) {
            windowIndex = 0;
            positionMs = 0;
            if (!timeline.isEmpty()) {
                timeline = Timeline.EMPTY;
                for (EventListener l : listeners) {
                    l.onTimelineChanged(timeline, null, TIMELINE_CHANGE_REASON_RESET);
                }
            }
        }
        if (playbackState != STATE_IDLE) {
            playbackState = STATE_IDLE;
            notifyStateChanged();
        }
    }

    @Override
    public void release() {
        handler.removeCallbacks(tick);
        generation++;
        syncPosition();
        playbackState = STATE_IDLE;
        released = true;
        listeners.clear();
    }

    protected boolean isReleased() {
        return released;
    }

    @Override
    public Timeline getCurrentTimeline() {
        return timeline;
    }

    @Override
    public int getCurrentWindowIndex() {
        return windowIndex;
    }

    @Override
    public long getDuration() {
        return timeline.isEmpty() ? C.TIME_UNSET : windowDurationMs(windowIndex);
    }

    @Override
    public long getCurrentPosition() {
        long position = positionMs;
        if (isPlaying()) {
            position += SystemClock.elapsedRealtime() - baseRealtimeMs;
        }
        long duration = getDuration();
        return duration == C.TIME_UNSET ? position : Math.min(position, duration);
    }

    @Override
    public long getBufferedPosition() {
        // Nothing is loaded ahead of the play position.
        return getCurrentPosition();
    }

    /** Starts playback of a new timeline, as preparing a media source does. */
    protected void prepareTimeline(Timeline newTimeline, boolean resetPosition) {
        handler.removeCallbacks(tick);
        syncPosition();
        if (resetPosition || windowIndex >= newTimeline.getWindowCount()) {
            windowIndex = 0;
            positionMs = 0;
        }
        timeline = newTimeline;
        for (EventListener l : listeners) {
            // The manifest argument is always null in this stub. The library passes whatever
            // manifest the prepared source reported.
            l.onTimelineChanged(timeline, null, TIMELINE_CHANGE_REASON_PREPARED);
        }
        enterBuffering();
    }

    /** Replaces the timeline of the prepared source, as a dynamic source update does. */
    protected void updateTimeline(Timeline newTimeline) {
        syncPosition();
        timeline = newTimeline;
        if (windowIndex >= newTimeline.getWindowCount()) {
            windowIndex = Math.max(0, newTimeline.getWindowCount() - 1);
            positionMs = 0;
        }
        for (EventListener l : listeners) {
            l.onTimelineChanged(timeline, null, TIMELINE_CHANGE_REASON_DYNAMIC);
        }
        if (playbackState == STATE_ENDED && !newTimeline.isEmpty()) {
            enterBuffering();
        }
        scheduleTick();
    }

    private void enterBuffering() {
        final int gen = ++generation;
        if (playbackState != STATE_BUFFERING) {
            playbackState = STATE_BUFFERING;
            notifyStateChanged();
        }
        handler.post(() -> {
            if (gen != generation || released || playbackState != STATE_BUFFERING) {
                return;
            }
            baseRealtimeMs = SystemClock.elapsedRealtime();
            playbackState = timeline.isEmpty() ? STATE_ENDED : STATE_READY;
            notifyStateChanged();
            scheduleTick();
        });
    }

    private long windowDurationMs(int index) {
        if (index < 0 || index >= timeline.getWindowCount()) {
            return C.TIME_UNSET;
        }
        return C.usToMs(timeline.getWindowDurationUs(index));
    }

    private void syncPosition() {
        long now = SystemClock.elapsedRealtime();
        if (isPlaying()) {
            positionMs += now - baseRealtimeMs;
            long duration = getDuration();
            if (duration != C.TIME_UNSET && positionMs > duration) {
                positionMs = duration;
            }
        }
        baseRealtimeMs = now;
    }

    private void scheduleTick() {
        handler.removeCallbacks(tick);
        long duration = getDuration();
        if (isPlaying() && duration != C.TIME_UNSET) {
            handler.postDelayed(tick, Math.max(0, duration - getCurrentPosition()));
        }
    }

    /** Moves past the end of the current window: repeat, next window, or the ended state. */
    private void onTick() {
        if (!isPlaying()) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        long position = positionMs + (now - baseRealtimeMs);
        baseRealtimeMs = now;
        int transitions = 0;
        while (true) {
            long duration = windowDurationMs(windowIndex);
            if (duration == C.TIME_UNSET || position < duration || transitions > timeline.getWindowCount()) {
                break;
            }
            int next = nextWindowIndex();
            if (next == C.INDEX_UNSET || duration <= 0) {
                positionMs = duration;
                playbackState = STATE_ENDED;
                notifyStateChanged();
                return;
            }
            position -= duration;
            windowIndex = next;
            transitions++;
            for (EventListener l : listeners) {
                l.onPositionDiscontinuity(DISCONTINUITY_REASON_PERIOD_TRANSITION);
            }
        }
        positionMs = position;
        scheduleTick();
    }

    private int nextWindowIndex() {
        if (repeatMode == REPEAT_MODE_ONE) {
            return windowIndex;
        }
        if (windowIndex + 1 < timeline.getWindowCount()) {
            return windowIndex + 1;
        }
        return repeatMode == REPEAT_MODE_ALL ? 0 : C.INDEX_UNSET;
    }

    private void notifyStateChanged() {
        for (EventListener l : listeners) {
            l.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }
}
