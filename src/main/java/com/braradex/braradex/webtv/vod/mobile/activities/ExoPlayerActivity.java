package com.braradex.braradex.webtv.vod.mobile.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.mediarouter.app.MediaRouteButton;

import com.framework.utilityframe.log.log;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.text.CaptionStyleCompat;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.spherical.SphericalSurfaceView;
import com.google.android.exoplayer2.util.Log;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.dynamite.DynamiteModule;
import com.google.gson.Gson;
import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.models.Card;
import com.braradex.braradex.webtv.models.VodSubtitle;
import com.braradex.braradex.webtv.util.BraradexCacheKey;
import com.braradex.braradex.webtv.util.PrefsHelper;

import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Full-screen VOD player that can hand playback to a Cast device.
 */
public class ExoPlayerActivity extends AppCompatActivity {

    public static final String SPHERICAL_STEREO_MODE_EXTRA = "spherical_stereo_mode";
    public static final String SPHERICAL_STEREO_MODE_MONO = "mono";
    public static final String SPHERICAL_STEREO_MODE_TOP_BOTTOM = "top_bottom";
    public static final String SPHERICAL_STEREO_MODE_LEFT_RIGHT = "left_right";
    public static final String URL = " ";
    public static final String MOVIE_URL = "movieUrl";
    private final String TAG = "ExoPlayerVodCastActivity exo cast ";
    private PlayerView localPlayerView;
    private PlayerControlView castControlView;
    private PlayerManager playerManager;
    private CastContext castContext;
    private MediaRouteButton mediaRouteButton;
    private MediaRouteButton mediaRouteButtonCast;
    public Card card;



    private AlertDialog.Builder exitMovie;

    Timer vodSceen = new Timer();
    private long activityStartTime;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so the spherical style applies to the views
        // inflated afterwards.
        String sphericalStereoMode = getIntent().getStringExtra(SPHERICAL_STEREO_MODE_EXTRA);
        if (sphericalStereoMode != null) {
            setTheme(R.style.PlayerTheme_Spherical);
        }
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        // Only a DynamiteModule.LoadingException anywhere in the cause chain is tolerated. In that
        // case an error layout is shown and castContext stays null, which onResume and onPause
        // check for.
        try {
            castContext = CastContext.getSharedInstance(this);
        } catch (RuntimeException e) {
            Throwable cause = e.getCause();
            while (cause != null) {
                if (cause instanceof DynamiteModule.LoadingException) {
                    setContentView(R.layout.cast_context_error_message_layout);
                    return;
                }
                cause = cause.getCause();
            }
            // Unknown error. We propagate it.
            throw e;
        }

        setContentView(R.layout.vod_cast_activity);

        localPlayerView = findViewById(R.id.local_player_view);
        localPlayerView.requestFocus();


        if (sphericalStereoMode != null) {
            int stereoMode;
            // Any stereo-mode value other than the three constants shows a toast and closes the
            // activity.
            if (SPHERICAL_STEREO_MODE_MONO.equals(sphericalStereoMode)) {
                stereoMode = C.STEREO_MODE_MONO;
            } else if (SPHERICAL_STEREO_MODE_TOP_BOTTOM.equals(sphericalStereoMode)) {
                stereoMode = C.STEREO_MODE_TOP_BOTTOM;
            } else if (SPHERICAL_STEREO_MODE_LEFT_RIGHT.equals(sphericalStereoMode)) {
                stereoMode = C.STEREO_MODE_LEFT_RIGHT;
            } else {
                Toast.makeText(this, R.string.error_unrecognized_stereo_mode, Toast.LENGTH_LONG)
                        .show();
                finish();
                return;
            }
            ((SphericalSurfaceView) localPlayerView.getVideoSurfaceView()).setDefaultStereoMode(
                    stereoMode);
        }
        castControlView = findViewById(R.id.cast_control_view);

        Gson gson = new Gson();
        Intent i = getIntent();
        String movieUrl = i.getStringExtra("movieJson");
        log.i(TAG + " onCreate target: " + movieUrl);
        // card comes from the "movieJson" extra and is dereferenced below without a null check, so
        // the extra must hold valid Card JSON.
        card = gson.fromJson(movieUrl, Card.class);


        if (!card.getVodSubtitle().isEmpty()) {
            configureSubtitleView();
        }

        // playerManager is created only in onResume, so this click handler relies on the activity
        // having resumed before the icon can be tapped.
        findViewById(R.id.exo_subtitles_custom).setOnClickListener(v -> {
            if (!card.getVodSubtitle().isEmpty()) {
                playerManager.onClosedCaptionsClicked();
            }
        });


        // This start time is the base for the elapsed time reported by logLoop.
        activityStartTime = System.currentTimeMillis();
        logLoop();

        mediaRouteButton = findViewById(R.id.media_route_button);
        mediaRouteButton.setVisibility(View.VISIBLE);
        CastButtonFactory.setUpMediaRouteButton(this, mediaRouteButton);


        mediaRouteButtonCast = findViewById(R.id.media_route_button_cast);
        mediaRouteButtonCast.setVisibility(View.VISIBLE);
        CastButtonFactory.setUpMediaRouteButton(this, mediaRouteButtonCast);


    }

    // Activity input

    @Override
    public void onBackPressed() {
        if (localPlayerView == null) {
            super.onBackPressed();
            return;
        }
        log.i(TAG + "onBackPressed " + localPlayerView.getController().getVisibility() + " " + localPlayerView.getController().isVisible() + " " + localPlayerView.getController().isShown());
        // The first back press only hides visible controls. A press with the controls hidden asks
        // whether to stop.
        if (localPlayerView.getController().isVisible()) {
            localPlayerView.getController().hide();
        } else {
            exitMovie();
        }
    }

    public void exitMovie() {
        log.i(TAG + "exitMovie " + Build.VERSION.SDK_INT);
        // API 21 and above use the custom dialog style.
        if (Build.VERSION.SDK_INT > 20) {
            exitMovie = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
        } else {
            exitMovie = new AlertDialog.Builder(this);
        }
        // The dialog is not cancelable, so only "no" (dismiss) or "yes" (save and finish) closes
        // it.
        exitMovie.setMessage(getString(R.string.stopvod))
                .setIcon(R.drawable.braradex_logo_icon)
                .setNegativeButton(getString(R.string.no), (dialog, which) -> dialog.dismiss())
                .setPositiveButton(getString(R.string.yes), (dialog, which) -> savePosition())
                .setCancelable(false)
                .show();


    }

    /**
     * The position is saved through playerManager before finish.
     */
    private void savePosition() {
        playerManager.savePosition();
        finish();
    }


    private void configureSubtitleView() {
        ImageView subtitleIcon = findViewById(R.id.exo_subtitles_custom);
        subtitleIcon.setVisibility(View.VISIBLE);

        // Moves the subtitle whose title equals the default language to index 0. If several titles
        // match, the last match ends up first.
        if (card.getVodSubtitle().size() > 1) {
            if (!((VodSubtitle) card.getVodSubtitle().get(0)).getTitle().equals(card.getDefaultLanguage())) {
                for (int i = 0; i < card.getVodSubtitle().size(); i++) {
                    if (((VodSubtitle) card.getVodSubtitle().get(i)).getTitle().equals(card.getDefaultLanguage())) {
                        Collections.swap(card.getVodSubtitle(), 0, i);
                    }
                }
            }
        }

        int foregroundColor = getResources().getColor(R.color.White1);
        // The arguments are foreground, background, window, edge type, edge colour, typeface. A
        // background and window of 0 are fully transparent, so this grey is used only as the
        // outline colour.
        int backgroundColor = Color.argb(255, 43, 43, 43);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/JosefinSans-Regular.ttf");
        CaptionStyleCompat captionStyle = new CaptionStyleCompat(foregroundColor, 0, 0, CaptionStyleCompat.EDGE_TYPE_OUTLINE, backgroundColor, typeface);
        localPlayerView.getSubtitleView().setStyle(captionStyle);
        // Text height as a fraction of the subtitle view's height, about 5.3%.
        localPlayerView.getSubtitleView().setFractionalTextSize(0.0533f);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, TAG + "onResume");
        if (castContext == null) {
            // We failed to initialize the cast context because Google Play Services is missing or
            // not up to date.
            return;
        }
        // A new manager is built on every resume and released on every pause, so the player is
        // held only while the activity is in the foreground.
        playerManager = PlayerManager.createPlayerManager(localPlayerView, castControlView, this, castContext, card);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (castContext == null) {
            // We failed to initialize the cast context because Google Play Services is missing or
            // not up to date.
            return;
        }
        playerManager.release();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The activity's own handling runs first. playerManager sees only keys that were not
        // consumed.
        return super.dispatchKeyEvent(event) || (playerManager != null && playerManager.dispatchKeyEvent(event));
    }

    @Override
    protected void onDestroy() {
        vodSceen.cancel();
        super.onDestroy();
    }


    public void logLoop() {

        // The interval is in seconds, default 600. For example, 600 gives a first log after 600000
        // ms and then one every 600000 ms. Values must stay below 2147484 so that dur * 1000 fits
        // in an int.
        int dur = PrefsHelper.getInstance().getInt(BraradexCacheKey.LOG_EVENT_INTERVAL, 600);// interval in seconds, default 10 min
        vodSceen.scheduleAtFixedRate(new TimerTask() {


            public void run() {
                // This is wall time since onCreate, not the playback position. It runs on the
                // Timer's background thread.
                long timeNow = System.currentTimeMillis() - activityStartTime;
                playerManager.logMovie("play", timeNow, "screen");

            }

        }, dur * 1000, dur * 1000);

    }


}
