/*
 * Plays a fixed 360-degree mono video in a VR video view and, once loading succeeds, wires an
 * overlay of seek bar, elapsed-time text and play/pause button to it. onCreate loads and starts
 * the video, and the view's event listener builds the controls when the load succeeds. A tap on
 * the video then toggles the overlay's visibility. A shared Timer polls the playback position once
 * per second and posts each update to the UI thread. onDestroy cancels that timer and shuts down
 * the view, while onStop and finish only pause playback.
 */
package com.braradex.braradex.webtv.vr;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.vr.sdk.widgets.video.VrVideoEventListener;
import com.google.vr.sdk.widgets.video.VrVideoView;
import com.braradex.braradex.webtv.R;

import java.util.Timer;
import java.util.TimerTask;

public class VRTest extends AppCompatActivity {
    /**
     * Used both as the log tag and as a prefix repeated inside each message.
     */
    String TAG = "VRTest ";
    /**
     * Assigned in setupVrVideoView; onStop, onDestroy and finish all dereference it, so it must be
     * set before any of them run.
     */
    MyVrVideoView vrVideoView;
    TextView statusText;
    ImageButton playPauseToggle;
    SeekBar seekBar;
    /**
     * Stays null until onLoadSuccess runs setupVrVideoViewUi, and the tap handler relies on that
     * to ignore taps before loading.
     */
    VrVideoViewUi vrVideoViewUi;
    /**
     * Created with the activity and cancelled in onDestroy; a cancelled Timer accepts no new
     * tasks.
     */
    Timer timer = new Timer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before setupVrVideoView looks up the video view by id.
        setContentView(R.layout.activity_vrtest);
        setupVrVideoView();

    }

    @Override
    protected void onStop() {
        super.onStop();
        vrVideoView.pauseVideo();
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled first so no further position polls are posted once the view is
        // shut down.
        timer.cancel();
        vrVideoView.shutdown();
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        vrVideoView.pauseVideo();
    }

    private void setupVrVideoView() {
        vrVideoView = findViewById(R.id.video_view);
        VrVideoView.Options options = new VrVideoView.Options();
        // Treated as a single-image mono source rather than a stereo one.
        options.inputFormat = VrVideoView.Options.FORMAT_DEFAULT;
        options.inputType = VrVideoView.Options.TYPE_MONO;

        // Lets touch drags pan the view.
        vrVideoView.setTouchTrackingEnabled(true);

        //adding controller to the view
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(vrVideoView);

        // The listener is set before loadVideo so that the load success or error callback reaches
        // it.
        vrVideoView.setEventListener(new MyVrVideoEventListener());

        // If loadVideo throws, the exception is only printed, and the controls are then never
        // built.
        try {
            vrVideoView.loadVideo(Uri.parse("https://storage.googleapis.com/exoplayer-test-media-1/360/congo.mp4"), options);
            vrVideoView.playVideo();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setupVrVideoViewUi() {
        // getDuration is in milliseconds and the seek bar works in whole seconds, so 125400 ms
        // gives a max of 125.
        int maxPosition = (int) (vrVideoView.getDuration() / 1000);
        long currentPosition = vrVideoView.getCurrentPosition();

        vrVideoViewUi = findViewById(R.id.vrVideoViewUi);

        seekBar = findViewById(R.id.seek_bar);
        seekBar.setMax(maxPosition);
        seekBar.setProgress((int) currentPosition);

        statusText = findViewById(R.id.status_text);

        int hours = maxPosition % 3600;
        int minutes = maxPosition / 1000;
        int seconds = minutes % 60;
        int time = minutes / 3600;
        Log.i(TAG, TAG + "setupSeekBar maxPosition: " + maxPosition + " " + hours + " " + time + " " + seconds + " " + minutes / 60);

        // Runs at once and then every 1000 ms on the Timer's own thread; the work is posted to the
        // UI thread because views may only be touched there.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                VRTest.this.runOnUiThread(
                        () -> {
                            if (vrVideoView.getCurrentPosition() != 1) {
                                // Converts the position to whole seconds, so 3725000 ms becomes
                                // 3725.
                                int maxPosition = (int) vrVideoView.getCurrentPosition() / 1000;
                                seekBar.setProgress(maxPosition);

                                // For 3725 s this gives 1 hour, (3725 % 3600) / 60 = 2 minutes and
                                // 3725 % 60 = 5 seconds, shown as "1:2:5" with no zero padding.
                                int hours = maxPosition / 3600;
                                int minutes = maxPosition % 3600 / 60;
                                int seconds = maxPosition % 60;
                                statusText.setText(hours + ":" + minutes + ":" + seconds);

                            }
                        }
                );
            }
        }, 0, 1000);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek. Progress set by the polling timer also fires this
                // callback, but with fromUser false, so the video is not sought back on every
                // tick.
                if (fromUser) {
                    // Turns seek bar seconds back into milliseconds for seekTo.
                    int position = progress * 1000;
                    vrVideoView.seekTo(position);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // empty
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // empty
            }
        });

        // Setup play/pause button.
        playPauseToggle = findViewById(R.id.play_pause_toggle);
        playPauseToggle.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (vrVideoView == null) {
                            return;
                        }

                        // The icon and accessibility label show the action the next tap will take:
                        // a paused video shows play, a playing one shows pause.
                        if (vrVideoView.isVideoPlaying()) {
                            vrVideoView.pauseVideo();
                            playPauseToggle.setBackgroundResource(R.drawable.play_button);
                            playPauseToggle.setContentDescription(getResources().getString(R.string.play_label));
                        } else {
                            vrVideoView.playVideo();
                            playPauseToggle.setBackgroundResource(R.drawable.pause_button);
                            playPauseToggle.setContentDescription(getResources().getString(R.string.pause_label));

                        }
                    }
                });
    }

    /**
     * Receives the VR view's load and tap callbacks and connects them to the overlay controls.
     */
    private class MyVrVideoEventListener extends VrVideoEventListener {

        @Override
        public void onClick() {
            super.onClick();
            Log.i(TAG, TAG + "MyVrVideoEventListener onClick ");
            // The controls are set up once the video has loaded.
            if (vrVideoViewUi == null) {
                return;
            }
            // Each tap on the video flips the overlay between visible and gone.
            if (vrVideoViewUi.getVisibility() == View.VISIBLE) {
                vrVideoViewUi.setVisibility(View.GONE);
            } else vrVideoViewUi.setVisibility(View.VISIBLE);
        }

        @Override
        public void onLoadSuccess() {
            super.onLoadSuccess();
            Log.i(TAG, TAG + "MyVrVideoEventListener onLoadSuccess " + vrVideoView.getDuration());
            // The controls are built only here because the seek bar's maximum needs the duration,
            // which is known once loading succeeds.
            setupVrVideoViewUi();
        }

        @Override
        public void onLoadError(String errorMessage) {
            super.onLoadError(errorMessage);
            Log.i(TAG, TAG + "MyVrVideoEventListener onLoadError " + errorMessage);
        }

        @Override
        public void onDisplayModeChanged(int newDisplayMode) {
            Log.i(TAG, TAG + "MyVrVideoEventListener onDisplayModeChanged " + newDisplayMode);
        }
    }

}
