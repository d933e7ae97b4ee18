// Stand-in for the Google VR SDK video widget (com.google.vr.sdk.widgets.video), not served: no
// version of com.google.vr:sdk-videowidget is on the registry. A View that keeps the video state
// (loaded, playing or paused, position advancing with the clock while playing, seek) and calls its
// event listener; it decodes and renders nothing, so the duration stays unknown (-1).
package com.google.vr.sdk.widgets.video;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.io.IOException;

public class VrVideoView extends FrameLayout {
    public static class Options {
        public static final int FORMAT_DEFAULT = 1;
        public static final int FORMAT_HLS = 2;
        public static final int TYPE_MONO = 1;
        public static final int TYPE_STEREO_OVER_UNDER = 2;

        public int inputFormat = FORMAT_DEFAULT;
        public int inputType = TYPE_MONO;
    }

    public static final int DISPLAY_MODE_EMBEDDED = 1;
    public static final int DISPLAY_MODE_FULLSCREEN_MONO = 2;
    public static final int DISPLAY_MODE_FULLSCREEN_STEREO = 3;

    private VrVideoEventListener eventListener = new VrVideoEventListener();
    private Uri videoUri;
    private Options options;
    private boolean loaded;
    private boolean playing;
    private long positionMs;
    private long playStartRealtimeMs;
    private boolean touchTrackingEnabled = true;
    private int displayMode = DISPLAY_MODE_EMBEDDED;
    private float volume = 1f;
    private boolean shutdown;

    public VrVideoView(Context context) {
        this(context, null);
    }

    public VrVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEventListener(VrVideoEventListener listener) {
        eventListener = listener != null ? listener : new VrVideoEventListener();
    }

    /** Keeps the video and its options; reports success on the main thread. */
    public void loadVideo(Uri uri, Options options) throws IOException {
        if (uri == null) {
            throw new IOException("No video URI");
        }
        this.videoUri = uri;
        this.options = options != null ? options : new Options();
        loaded = false;
        playing = false;
        positionMs = 0;
        post(() -> {
            if (shutdown || videoUri != uri) {
                return;
            }
            loaded = true;
            eventListener.onLoadSuccess();
        });
    }

    public void loadVideoFromAsset(String assetName, Options options) throws IOException {
        loadVideo(Uri.parse("file:///android_asset/" + assetName), options);
    }

    public void playVideo() {
        if (!playing && videoUri != null) {
            playStartRealtimeMs = SystemClock.elapsedRealtime();
            playing = true;
        }
    }

    public void pauseVideo() {
        if (playing) {
            positionMs = getCurrentPosition();
            playing = false;
        }
    }

    public boolean isVideoPlaying() {
        return playing;
    }

    public void seekTo(long positionMs) {
        this.positionMs = Math.max(0, positionMs);
        playStartRealtimeMs = SystemClock.elapsedRealtime();
    }

    public long getCurrentPosition() {
        return playing ? positionMs + SystemClock.elapsedRealtime() - playStartRealtimeMs : positionMs;
    }

    /** Unknown (-1): no video is decoded. */
    public long getDuration() {
        return -1;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void setTouchTrackingEnabled(boolean enabled) {
        touchTrackingEnabled = enabled;
    }

    public void setInfoButtonEnabled(boolean enabled) {
    }

    public void setFullscreenButtonEnabled(boolean enabled) {
    }

    public void setStereoModeButtonEnabled(boolean enabled) {
    }

    public void setDisplayMode(int mode) {
        if (displayMode != mode) {
            displayMode = mode;
            eventListener.onDisplayModeChanged(mode);
        }
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public void pauseRendering() {
        pauseVideo();
    }

    public void resumeRendering() {
    }

    public void shutdown() {
        pauseVideo();
        shutdown = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            eventListener.onClick();
        }
        return true;
    }
}
