package com.braradex.braradex.webtv.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * The content player under the pre-roll ads of MyAdsActivity: a VideoView that reports the end of
 * the content to its listeners (MyAdsActivity passes it on to the ads loader).
 */
public class SampleVideoPlayer extends VideoView {

    public interface OnVideoCompletedListener {
        void onVideoCompleted();
    }

    private final List<OnVideoCompletedListener> mOnVideoCompletedListeners = new ArrayList<>(1);

    public SampleVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnCompletionListener(mediaPlayer -> {
            for (OnVideoCompletedListener listener : mOnVideoCompletedListeners) {
                listener.onVideoCompleted();
            }
        });
        // Returning true marks an error handled, so no completion is reported for it.
        setOnErrorListener((mp, what, extra) -> true);
    }

    public void play() {
        start();
    }

    public void addVideoCompletedListener(OnVideoCompletedListener listener) {
        mOnVideoCompletedListeners.add(listener);
    }
}
