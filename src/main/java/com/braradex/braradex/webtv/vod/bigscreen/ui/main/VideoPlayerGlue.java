/*
 * Connects a Leanback playback control row to an ExoPlayer LeanbackPlayerAdapter. It adds rewind
 * and fast-forward buttons and, depending on three constructor flags, caption, audio and video
 * buttons. The constructor builds every action once, and onCreatePrimaryActions decides which ones
 * appear. Clicks pass through onActionClicked: actions owned here go to dispatchAction, which
 * seeks in 10-second steps or passes caption, audio and video clicks to the
 * OnActionClickedListener, and all other actions fall back to the base glue. notifyActionChanged
 * redraws a single action in its row adapter.
 */
package com.braradex.braradex.webtv.vod.bigscreen.ui.main;

import android.content.Context;
import android.content.res.Resources;

import androidx.leanback.media.PlaybackTransportControlGlue;
import androidx.leanback.widget.Action;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.PlaybackControlsRow;
import androidx.leanback.widget.PlaybackSeekUi;

import com.framework.utilityframe.log.log;
import com.google.android.exoplayer2.ext.leanback.LeanbackPlayerAdapter;
import com.braradex.braradex.webtv.R;

import java.util.concurrent.TimeUnit;

public class VideoPlayerGlue extends PlaybackTransportControlGlue<LeanbackPlayerAdapter> {
    /**
     * Step used by both seek buttons, 10000 ms.
     */
    private static final long TEN_SECONDS = TimeUnit.SECONDS.toMillis(10);
    private final OnActionClickedListener mActionListener;

    private PlaybackControlsRow.SkipPreviousAction mSkipPreviousAction;
    private PlaybackControlsRow.SkipNextAction mSkipNextAction;
    private PlaybackControlsRow.FastForwardAction mFastForwardAction;
    private PlaybackControlsRow.RewindAction mRewindAction;
    private PlaybackControlsRow.ThumbsUpAction mThumbsUpAction;
    private PlaybackControlsRow.ThumbsDownAction mThumbsDownAction;
    private PlaybackControlsRow.RepeatAction mRepeatAction;
    private PlaybackControlsRow.ClosedCaptioningAction mClosedCaptioningAction;
    /**
     * The audio and video buttons reuse the closed-captioning action type and differ only by the
     * icon set in the constructor.
     */
    private PlaybackControlsRow.ClosedCaptioningAction mAudioAction;
    private PlaybackControlsRow.ClosedCaptioningAction mVideoAction;

    /**
     * These are read when the primary row is created and must be non-null, because the if
     * statements unbox them.
     */
    private Boolean showCC;
    private Boolean showAudio;
    private Boolean showVideo;

    public VideoPlayerGlue(Context context, LeanbackPlayerAdapter playerAdapter, OnActionClickedListener mActionListener, Boolean showCC, Boolean showAudio, Boolean showVideo) {
        super(context, playerAdapter);
        this.mActionListener = mActionListener;
        this.showCC = showCC;
        this.showAudio = showAudio;
        this.showVideo = showVideo;

        mSkipPreviousAction = new PlaybackControlsRow.SkipPreviousAction(context);
        mSkipNextAction = new PlaybackControlsRow.SkipNextAction(context);
        mFastForwardAction = new PlaybackControlsRow.FastForwardAction(context);
        mRewindAction = new PlaybackControlsRow.RewindAction(context);
        mThumbsUpAction = new PlaybackControlsRow.ThumbsUpAction(context);
        // Both thumb actions start in their outline state.
        mThumbsUpAction.setIndex(PlaybackControlsRow.ThumbsUpAction.INDEX_OUTLINE);
        mThumbsDownAction = new PlaybackControlsRow.ThumbsDownAction(context);
        mThumbsDownAction.setIndex(PlaybackControlsRow.ThumbsDownAction.INDEX_OUTLINE);
        mRepeatAction = new PlaybackControlsRow.RepeatAction(context);
        mClosedCaptioningAction = new PlaybackControlsRow.ClosedCaptioningAction(context);

        mAudioAction = new PlaybackControlsRow.ClosedCaptioningAction(context);
        Resources resources = context.getResources();
        mAudioAction.setIcon(resources.getDrawable(R.drawable.exoplayer_audio_button));

        mVideoAction = new PlaybackControlsRow.ClosedCaptioningAction(context);
        mVideoAction.setIcon(resources.getDrawable(R.drawable.exoplayer_video_button));
    }

    @Override
    public void next() {

    }

    @Override
    public void previous() {

    }

    @Override
    protected void onCreatePrimaryActions(ArrayObjectAdapter primaryActionsAdapter) {
        // This glue's buttons are appended after whatever the base glue adds, in the order rewind,
        // fast-forward, captions, audio, video.
        super.onCreatePrimaryActions(primaryActionsAdapter);
        primaryActionsAdapter.add(mRewindAction);
        primaryActionsAdapter.add(mFastForwardAction);
        if (showCC) {
            primaryActionsAdapter.add(mClosedCaptioningAction);
        }
        if (showAudio) {
            primaryActionsAdapter.add(mAudioAction);
        }
        if (showVideo) {
            primaryActionsAdapter.add(mVideoAction);
        }
    }

    /**
     * Redraws the audio button after its state changes. If the button is not in the primary row,
     * it is appended there instead.
     */
    public void notifyAudioAction() {
        notifyActionChanged(mAudioAction, (ArrayObjectAdapter) getControlsRow().getPrimaryActionsAdapter());
    }

    @Override
    protected void onCreateSecondaryActions(ArrayObjectAdapter secondaryActionsAdapter) {
        super.onCreateSecondaryActions(secondaryActionsAdapter);
    }

    @Override
    public void onActionClicked(Action action) {
        if (shouldDispatchAction(action)) {
            dispatchAction(action);
            return;
        }
        super.onActionClicked(action);
    }

    private boolean shouldDispatchAction(Action action) {
        // The check compares identity against the fields, so only the exact instances built in the
        // constructor are handled here.
        return action == mRewindAction
                || action == mFastForwardAction
                || action == mThumbsDownAction
                || action == mThumbsUpAction
                || action == mRepeatAction
                || action == mClosedCaptioningAction
                || action == mAudioAction
                || action == mVideoAction;
    }

    private void dispatchAction(Action action) {
        boolean isMulti = action instanceof PlaybackControlsRow.MultiAction;
        log.i("VideoPlayerGlue dispatchAction " + isMulti);
        if (action == mRewindAction) {
            rewind();
        } else if (action == mFastForwardAction) {
            fastForward();
        }else if (action == mClosedCaptioningAction) {
            mActionListener.onClosedCaptionsClicked();
        }else if (action == mAudioAction) {
            mActionListener.onAudioClicked();
        }else if (action == mVideoAction) {
            mActionListener.onVideoClicked();
        } else if (isMulti) {
            // The remaining owned actions, such as thumbs and repeat, move to their next state and
            // are redrawn in the secondary row.
            PlaybackControlsRow.MultiAction multiAction = (PlaybackControlsRow.MultiAction) action;
            multiAction.nextIndex();
            notifyActionChanged(
                    multiAction,
                    (ArrayObjectAdapter)getControlsRow().getSecondaryActionsAdapter());
        }
    }

    private void notifyActionChanged(
            PlaybackControlsRow.MultiAction action,
            ArrayObjectAdapter adapter) {
        // With no adapter nothing happens. An action that is found gets a one-item change notice,
        // and one that is absent is appended.
        if (adapter != null) {
            int index = adapter.indexOf(action);
            if (index >= 0) {
                adapter.notifyArrayItemRangeChanged(index, 1);
            } else {
                adapter.add(action);
            }
        }
    }

    public void rewind() {
        // Clamped at the start: at 4000 ms the target is -6000, which becomes 0.
        long newPosition = getCurrentPosition() - TEN_SECONDS;
        newPosition = (newPosition < 0) ? 0 : newPosition;
        getPlayerAdapter().seekTo(newPosition);
    }

    public void fastForward() {
        // Skipped while the duration is negative. Otherwise the target is clamped to the duration:
        // at 55000 ms of 60000, the target 65000 becomes 60000.
        if (getDuration() > -1) {
            long newPosition = getCurrentPosition() + TEN_SECONDS;
            newPosition = (newPosition > getDuration()) ? getDuration() : newPosition;
            getPlayerAdapter().seekTo(newPosition);
        }
    }

    class MySeekUiClient extends PlaybackSeekUi.Client {
        @Override
        public void onSeekPositionChanged(long pos) {
            log.i("VideoPlayerGlue MySeekUiClient onSeekPositionChanged ");
        }
    }

    /**
     * Implemented by the screen that owns the glue, so it can react to the caption, audio and
     * video buttons.
     */
    public interface OnActionClickedListener {
        void onClosedCaptionsClicked();
        void onAudioClicked();
        void onVideoClicked();
    }
}
