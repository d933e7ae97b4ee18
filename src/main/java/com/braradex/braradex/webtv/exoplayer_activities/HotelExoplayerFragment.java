/*
 * Hosts a full-screen video player with no on-screen controls that plays, on endless repeat, the
 * URL passed in its arguments under VIDEO_URL. The player is created and released from lifecycle
 * callbacks, and the API level decides which pair is used: onStart/onStop above API 23,
 * onResume/onPause at 23 and below. initializePlayer builds the track selector and player, then
 * hands the parsed URL to prepareMediaForPlaying. That method sets the shared HTTP data source
 * factory before buildMediaSource reads it to pick a DASH, SmoothStreaming, HLS or progressive
 * source. releasePlayer clears the player fields so the next start or resume builds a fresh
 * player.
 */
package com.braradex.braradex.webtv.exoplayer_activities;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.framework.utilityframe.log.log;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.util.CustomConfigs;

public class HotelExoplayerFragment extends Fragment {

    /**
     * Argument key under which the caller stores the video URL string; initializePlayer reads it
     * back with an empty-string default.
     */
    public static String VIDEO_URL = "videoUrl";

    PlayerView playerView;

    private DataSource.Factory mediaDataSourceFactory;
    private DefaultTrackSelector mTrackSelector;
    private DefaultTrackSelector.Parameters trackSelectorParameters;
    private TrackSelectionHelper trackSelectionHelper;
    private SimpleExoPlayer mPlayer;
    private String userAgent;
    /**
     * One meter shared by all instances; buildDataSourceFactory(boolean) passes it only when its
     * flag is true.
     */
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();

    public HotelExoplayerFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_exoplayer, container, false);

        playerView = rootView.findViewById(R.id.player_view);
        playerView.setUseController(false);

        // Built here and applied in initializePlayer, which runs later from onStart or onResume,
        // so the parameters exist by then.
        trackSelectorParameters = new DefaultTrackSelector.ParametersBuilder().build();

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userAgent = Util.getUserAgent(getActivity(), "HotelPlayer");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Above API 23 the player lives between onStart and onStop; at 23 and below, onResume and
        // onPause manage it instead.
        if (Util.SDK_INT > 23) {
            initializePlayer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        hideSystemUi();
        // Above API 23 this creates a player only when onStart left none, so an existing player is
        // never replaced.
        if ((Util.SDK_INT <= 23 || mPlayer == null)) {
            initializePlayer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (Util.SDK_INT <= 23) {
            releasePlayer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Util.SDK_INT > 23) {
            releasePlayer();
        }
    }

    @SuppressLint("InlinedApi")
    private void hideSystemUi() {
        playerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    private void initializePlayer() {
        TrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
        mTrackSelector = new DefaultTrackSelector(trackSelectionFactory);
        mTrackSelector.setParameters(trackSelectorParameters);

        // Needs the fragment attached to an activity, because getActivity() supplies the context.
        mPlayer = ExoPlayerFactory.newSimpleInstance(this.getActivity().getBaseContext(), mTrackSelector);
        mPlayer.setPlayWhenReady(true);
        // With a single item, REPEAT_MODE_ALL restarts that item every time it ends.
        mPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);

        playerView.setResizeMode(CustomConfigs.get().getVodAspectRatio());
        playerView.setPlayer(mPlayer);

        Bundle arguments = getArguments();
        // With no arguments the player is created and attached to the view but never prepared, so
        // nothing plays.
        if (arguments != null) {
            String videoUrl = arguments.getString(VIDEO_URL, "");
            Uri uri = Uri.parse(videoUrl);
            prepareMediaForPlaying(uri);
        }
    }


    private void prepareMediaForPlaying(Uri uri) {
        // Must be assigned before buildMediaSource runs, since every branch there reads
        // mediaDataSourceFactory. This factory uses its own new meter, not BANDWIDTH_METER.
        mediaDataSourceFactory = new DefaultHttpDataSourceFactory(userAgent, new DefaultBandwidthMeter());
        // Wraps exactly one source, so the merged source behaves like that one.
        MediaSource mediaSource = new MergingMediaSource(buildMediaSource(uri, null, null, null));

        mPlayer.prepare(mediaSource);
    }

    private MediaSource buildMediaSource(Uri uri, @Nullable String overrideExtension, Handler handler,
                                         MediaSourceEventListener mediaSourceEventListener) {
        // Here overrideExtension is always null, so the type comes from the URI itself. For
        // example, a path ending in ".m3u8" gives TYPE_HLS and ".mpd" gives TYPE_DASH; anything
        // unrecognised gives TYPE_OTHER and falls to the extractor branch.
        @C.ContentType int type = TextUtils.isEmpty(overrideExtension) ? Util.inferContentType(uri)
                : Util.inferContentType("." + overrideExtension);
        switch (type) {
            case C.TYPE_DASH:
                // Chunks are loaded through mediaDataSourceFactory, while the manifest uses a
                // separate factory built without a bandwidth meter.
                return new DashMediaSource.Factory(
                        new DefaultDashChunkSource.Factory(mediaDataSourceFactory),
                        buildDataSourceFactory(false))
                        .createMediaSource(uri, handler, mediaSourceEventListener);
            case C.TYPE_SS:
                return new SsMediaSource.Factory(
                        new DefaultSsChunkSource.Factory(mediaDataSourceFactory),
                        buildDataSourceFactory(false))
                        .createMediaSource(uri, handler, mediaSourceEventListener);
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(mediaDataSourceFactory)
                        .createMediaSource(uri, handler, mediaSourceEventListener);
            case C.TYPE_OTHER:
                return new ExtractorMediaSource.Factory(mediaDataSourceFactory)
                        .createMediaSource(uri, handler, mediaSourceEventListener);
            // Reached only for a content type constant not listed above; the exception propagates
            // out of prepareMediaForPlaying.
            default: {
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }

    private DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        log.i("EXOPLAYERACTIVITY buildDataSourceFactory");
        log.i("EXOPLAYERACTIVITY buildDataSourceFactory useBandwidthMeter: " + useBandwidthMeter);
        // With false, as every call in this class passes, the meter is null and no bandwidth is
        // measured.
        DefaultBandwidthMeter bandwidthMeter = useBandwidthMeter ? BANDWIDTH_METER : null;
        // bandwidthMeter has the static type DefaultBandwidthMeter, so this calls the public
        // overload rather than this method itself. The result is a DefaultDataSourceFactory
        // wrapping another DefaultDataSourceFactory, which in turn wraps the HTTP factory.
        return new DefaultDataSourceFactory(this.getActivity(), bandwidthMeter,
                buildDataSourceFactory(bandwidthMeter));
    }

    /**
     * Returns a {@link DataSource.Factory}.
     */
    public DataSource.Factory buildDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        log.i("EXOPLAYERACTIVITY buildDataSourceFactory");
        return new DefaultDataSourceFactory(this.getActivity(), bandwidthMeter,
                buildHttpDataSourceFactory(bandwidthMeter));
    }

    /**
     * Returns a {@link HttpDataSource.Factory}.
     */
    public HttpDataSource.Factory buildHttpDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        log.i("EXOPLAYERACTIVITY buildHttpDataSourceFactory");
        log.i("EXOPLAYERACTIVITY buildHttpDataSourceFactory bandwidthMeter: " + bandwidthMeter);
        // Uses the userAgent set in onCreate, so this must not run before onCreate.
        return new DefaultHttpDataSourceFactory(userAgent, bandwidthMeter);
    }

    /**
     * Nulling mPlayer lets onResume's null check rebuild the player, and a second call does
     * nothing.
     */
    private void releasePlayer() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
            mTrackSelector = null;
            trackSelectionHelper = null;
        }
    }
}
