// Stand-in for ExoPlayer 2.9 extension-leanback LeanbackPlayerAdapter
// (com.google.android.exoplayer2.ext.leanback), not served (no extension-leanback artifact on the
// registry). Connects a Player to a leanback PlaybackGlue: play, pause, seek, and the glue's
// callbacks on player state changes and, while progress updating is on, every update period.
package com.google.android.exoplayer2.ext.leanback;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.leanback.media.PlaybackGlueHost;
import androidx.leanback.media.PlayerAdapter;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;

public final class LeanbackPlayerAdapter extends PlayerAdapter implements Runnable {
    private final Context context;
    private final Player player;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int updatePeriodMs;
    /**
     * No onPlayerError override, so player errors never reach the glue's onError as they do in the
     * library.
     */
    private final Player.EventListener listener = new Player.EventListener() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            notifyStateChanged();
        }

        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
            Callback callback = getCallback();
            callback.onDurationChanged(LeanbackPlayerAdapter.this);
            callback.onCurrentPositionChanged(LeanbackPlayerAdapter.this);
            callback.onBufferedPositionChanged(LeanbackPlayerAdapter.this);
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            Callback callback = getCallback();
            callback.onCurrentPositionChanged(LeanbackPlayerAdapter.this);
            callback.onBufferedPositionChanged(LeanbackPlayerAdapter.this);
        }
    };
    private boolean lastNotifiedPreparedState;

    public LeanbackPlayerAdapter(Context context, Player player, int updatePeriodMs) {
        this.context = context;
        this.player = player;
        this.updatePeriodMs = updatePeriodMs;
    }

    public Player getPlayer() {
        return player;
    }

    @Override
    public void onAttachedToHost(PlaybackGlueHost host) {
        // Only the event listener is attached; the library's adapter also hooks the host's video
        // surface and video size changes.
        player.addListener(listener);
    }

    @Override
    public void onDetachedFromHost() {
        player.removeListener(listener);
        handler.removeCallbacks(this);
    }

    @Override
    public void setProgressUpdatingEnabled(boolean enabled) {
        handler.removeCallbacks(this);
        if (enabled) {
            handler.post(this);
        }
    }

    @Override
    public boolean isPlaying() {
        int state = player.getPlaybackState();
        return state != Player.STATE_IDLE && state != Player.STATE_ENDED && player.getPlayWhenReady();
    }

    @Override
    public long getDuration() {
        long durationMs = player.getDuration();
        return durationMs == C.TIME_UNSET ? -1 : durationMs;
    }

    @Override
    public long getCurrentPosition() {
        return player.getPlaybackState() == Player.STATE_IDLE ? -1 : player.getCurrentPosition();
    }

    @Override
    public long getBufferedPosition() {
        return player.getBufferedPosition();
    }

    @Override
    public void play() {
        // An idle player is not prepared here; the library's adapter passes that case to its
        // playback preparer.
        if (player.getPlaybackState() == Player.STATE_ENDED) {
            player.seekTo(player.getCurrentWindowIndex(), C.TIME_UNSET);
        }
        player.setPlayWhenReady(true);
    }

    @Override
    public void pause() {
        player.setPlayWhenReady(false);
    }

    @Override
    public void seekTo(long positionMs) {
        player.seekTo(player.getCurrentWindowIndex(), positionMs);
    }

    @Override
    public boolean isPrepared() {
        // Ignores the video surface, which the library's adapter also waits for when its host is a
        // surface holder.
        return player.getPlaybackState() != Player.STATE_IDLE;
    }

    @Override
    public void run() {
        Callback callback = getCallback();
        callback.onCurrentPositionChanged(this);
        callback.onBufferedPositionChanged(this);
        handler.postDelayed(this, updatePeriodMs);
    }

    private void notifyStateChanged() {
        int playbackState = player.getPlaybackState();
        Callback callback = getCallback();
        boolean isPrepared = isPrepared();
        if (lastNotifiedPreparedState != isPrepared) {
            lastNotifiedPreparedState = isPrepared;
            callback.onPreparedStateChanged(this);
        }
        if (playbackState == Player.STATE_ENDED) {
            callback.onPlayCompleted(this);
        }
        callback.onBufferingStateChanged(this, playbackState == Player.STATE_BUFFERING);
        callback.onPlayStateChanged(this);
    }
}
