/*
 * Plays one VOD card either on a local ExoPlayer or on a Cast receiver, and switches between the
 * two as Cast sessions appear and go away. createPlayerManager builds both players, then init
 * picks the active one, builds the media source with its subtitle tracks and selects item 0.
 * setCurrentPlayer carries position, window and play state from the outgoing player to the
 * incoming one, while the player listener callbacks keep currentItemIndex in step with the active
 * player. castMediaQueueCreationPending decides whether setCurrentItem loads a fresh Cast queue or
 * only seeks. release saves the resume position to preferences and sends a stop analytics event
 * before freeing both players.
 */
package com.braradex.braradex.webtv.vod.mobile.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;

import com.framework.utilityframe.log.log;
import com.framework.utilityframe.utility.utility;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.ext.cast.CastPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.TrackSelectionView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.framework.CastContext;
import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.global.Global;
import com.braradex.braradex.webtv.models.Card;
import com.braradex.braradex.webtv.util.CustomConfigs;
import com.braradex.braradex.webtv.util.BraradexCacheKey;
import com.braradex.braradex.webtv.util.PrefsHelper;
import com.braradex.braradex.webtv.web.SendAnalyticsLogs;

/**
 * Manages local and cast playback of a VOD {@link Card}.
 */
final class PlayerManager implements Player.EventListener, CastPlayer.SessionAvailabilityListener {

    private String TAG = "PlayerManager ";

    private static final String USER_AGENT = "ExoCastDemoPlayer";

    private static final DefaultHttpDataSourceFactory DATA_SOURCE_FACTORY =
            new DefaultHttpDataSourceFactory(USER_AGENT);
    /**
     * Shared by every instance; it is handed to data sources only when buildDataSourceFactory is
     * asked to use it, and logMovie reads its bitrate estimate.
     */
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();

    /**
     * When true, the next setCurrentItem loads a new queue into the Cast player instead of
     * seeking. It is set when the Cast player becomes current, at init and when a timeline turns
     * empty, and cleared once the queue is loaded.
     */
    private boolean castMediaQueueCreationPending;
    /**
     * Written as a side effect of buildMediaSource, so buildMediaQueueItem reports the MIME type
     * of the last source built.
     */
    private String contentType;
    /**
     * Either exoPlayer or castPlayer; it is null only until init calls setCurrentPlayer for the
     * first time.
     */
    private Player currentPlayer;
    /**
     * Holds C.INDEX_UNSET while nothing is selected or the active player is idle or ended.
     */
    private int currentItemIndex;

    private final PlayerView localPlayerView;
    private final PlayerControlView castControlView;
    private final SimpleExoPlayer exoPlayer;
    private final CastPlayer castPlayer;
    /**
     * The source that exoPlayer is prepared with whenever playback switches back to the local
     * player; init adds the single stream to it.
     */
    private final ConcatenatingMediaSource concatenatingMediaSource;
    /**
     * Chosen in the constructor from the card's VOD type and passed with every analytics event in
     * logMovie.
     */
    private SendAnalyticsLogs.EventCategory eventCategory = SendAnalyticsLogs.EventCategory.VOD;
    /**
     * Built in the constructor before any data source factory is made, because
     * buildHttpDataSourceFactory reads it.
     */
    private String userAgent;
    private DefaultTrackSelector trackSelector;
    private DefaultTrackSelector.Parameters trackSelectorParameters;
    /**
     * Stored in init after prepareMediaForPlaying, which receives the context as a parameter
     * instead. Later it supplies strings and the dialog host for the subtitle picker.
     */
    private Context context;
    public Card card;
    /**
     * Assigned in prepareMediaForPlaying with the bandwidth meter attached. buildMediaSource wraps
     * it in chunk or extractor factories, so it must be set before any media source is built.
     */
    private DataSource.Factory mediaDataSourceFactory;

    /**
     * Creates a new manager for {@link com.google.android.exoplayer2.Player}.
     *
     * @param localPlayerView The {@link PlayerView} for local playback.
     * @param castControlView The {@link PlayerControlView} to control remote playback.
     * @param context         A {@link Context}.
     * @param castContext     The {@link CastContext}.
     */
    private PlayerManager(
            PlayerView localPlayerView,
            PlayerControlView castControlView,
            Context context,
            CastContext castContext,
            Card card) {
        this.localPlayerView = localPlayerView;
        this.castControlView = castControlView;
        this.card = card;
        // No item is selected until init calls selectQueueItem(0).
        currentItemIndex = C.INDEX_UNSET;
        concatenatingMediaSource = new ConcatenatingMediaSource();

        // Create a simple ExoPlayer player to play content locally.
        AdaptiveTrackSelection.Factory adaptiveTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
        // The selector is kept as a field so the subtitle dialog can read its mapped track info
        // and change its parameters later.
        trackSelector = new DefaultTrackSelector(adaptiveTrackSelectionFactory);
        trackSelectorParameters = new DefaultTrackSelector.ParametersBuilder().build();
        trackSelector.setParameters(trackSelectorParameters);
        exoPlayer = ExoPlayerFactory.newSimpleInstance(context, trackSelector);
        // The manager listens to both players, so its callbacks fire for whichever player is
        // active.
        exoPlayer.addListener(this);

        this.localPlayerView.setResizeMode(CustomConfigs.get().getVodAspectRatio());
        this.localPlayerView.setPlayer(exoPlayer);

        // Create a player instance to remote playback.
        castPlayer = new CastPlayer(castContext);
        castPlayer.addListener(this);
        // Cast session changes arrive through onCastSessionAvailable and onCastSessionUnavailable,
        // which swap the active player.
        castPlayer.setSessionAvailabilityListener(this);
        this.castControlView.setPlayer(castPlayer);
        userAgent = Util.getUserAgent(context, "PlayerManagerVodCast");

        // FILM cards are reported as VOD and every other type as TV_EPISODE.
        if (this.card.getVodTypeEnum() == Card.VodType.FILM) {
            eventCategory = SendAnalyticsLogs.EventCategory.VOD;
        } else {
            eventCategory = SendAnalyticsLogs.EventCategory.TV_EPISODE;
        }
    }

    public static PlayerManager createPlayerManager(
            PlayerView localPlayerView,
            PlayerControlView castControlView,
            Context context,
            CastContext castContext,
            Card card) {
        PlayerManager playerManager =
                new PlayerManager(localPlayerView, castControlView, context, castContext, card);
        // init has to run before the manager is used, because it picks the active player and
        // prepares the media; the constructor alone leaves currentPlayer null.
        playerManager.init(context);
        return playerManager;
    }

    // Queue manipulation methods.

    /**
     * Selects an item for playback.
     *
     * @param itemIndex The index of the item to select.
     */
    public void selectQueueItem(int itemIndex) {
        // Starts the item from its default position with playback enabled.
        setCurrentItem(itemIndex, C.TIME_UNSET, true);
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        // Keys go to the view of whichever player is active, so remote controls drive the Cast
        // player while a session is up.
        return currentPlayer == exoPlayer
                ? localPlayerView.dispatchKeyEvent(event)
                : castControlView.dispatchKeyEvent(event);
    }

    /**
     * Releases the manager and the players that it holds.
     */
    public void release() {
        // savePosition reads exoPlayer's position and duration, so it runs before the player is
        // released.
        savePosition();
        currentItemIndex = C.INDEX_UNSET;
        concatenatingMediaSource.clear();
        // The listener is detached before release so no session callback can switch players on a
        // released manager.
        castPlayer.setSessionAvailabilityListener(null);
        castPlayer.release();
        localPlayerView.setPlayer(null);
        exoPlayer.release();
    }

    // Player.EventListener implementation.

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Every state, discontinuity and timeline event from either player updates the tracked
        // index.
        updateCurrentItemIndex();
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        updateCurrentItemIndex();
    }

    @Override
    public void onTimelineChanged(
            Timeline timeline, Object manifest, int reason) {
        updateCurrentItemIndex();
        // An empty timeline means the active player has no queue, so the next setCurrentItem must
        // load one instead of seeking.
        if (timeline.isEmpty()) {
            castMediaQueueCreationPending = true;
        }
    }

    // CastPlayer.SessionAvailabilityListener implementation.

    @Override
    public void onCastSessionAvailable() {
        log.i(TAG + "onCastSessionAvailable");
        setCurrentPlayer(castPlayer);
    }

    @Override
    public void onCastSessionUnavailable() {
        log.i(TAG + "onCastSessionUnavailable");
        setCurrentPlayer(exoPlayer);
    }

    // Internal methods.

    private void init(Context context) {
        log.i(TAG + "init");
        // Starts on the Cast player when a session already exists. Because currentPlayer is still
        // null here, setCurrentPlayer only sets up the views and has no state to transfer.
        setCurrentPlayer(castPlayer.isCastSessionAvailable() ? castPlayer : exoPlayer);
        castMediaQueueCreationPending = true;

        // prepareMediaForPlaying also assigns mediaDataSourceFactory, which buildMediaSource on
        // the next steps depends on.
        Uri videoUri = Uri.parse(card.getVodStream().getUrl());
        prepareMediaForPlaying(context, videoUri);

        this.context = context;

        // This call also sets contentType, which buildMediaQueueItem reads just below when the
        // Cast player is active.
        concatenatingMediaSource.addMediaSource(buildMediaSource(context, videoUri, null, null, null));

        if (currentPlayer == castPlayer) {
            // Initialize the player to be a receiver app with the first queue item.
            castPlayer.addItems(buildMediaQueueItem());
        }
        // Item 0 is the only item. If the Cast queue is still pending it is loaded here; otherwise
        // the active player seeks to it and starts.
        selectQueueItem(0);
    }

    private void updateCurrentItemIndex() {
        // Idle and ended players report C.INDEX_UNSET, so a finished item leaves no index that
        // could be carried over to the other player.
        int playbackState = currentPlayer.getPlaybackState();
        maybeSetCurrentItemAndNotify(
                playbackState != Player.STATE_IDLE && playbackState != Player.STATE_ENDED
                        ? currentPlayer.getCurrentWindowIndex()
                        : C.INDEX_UNSET);
    }

    private void setCurrentPlayer(Player currentPlayer) {
        // Returning early avoids stopping and re-preparing a player that is already active.
        if (this.currentPlayer == currentPlayer) {
            return;
        }

        // View management.
        if (currentPlayer == exoPlayer) {
            localPlayerView.setVisibility(View.VISIBLE);
            castControlView.hide();
        } else /* currentPlayer == castPlayer */ {
            localPlayerView.setVisibility(View.GONE);
            castControlView.show();
        }

        // Player state management.
        long playbackPositionMs = C.TIME_UNSET;
        int windowIndex = C.INDEX_UNSET;
        boolean playWhenReady = false;

        Player previousPlayer = this.currentPlayer;
        if (previousPlayer != null) {
            // Save state from the previous player.
            int playbackState = previousPlayer.getPlaybackState();
            // An ended player passes nothing on: windowIndex stays unset and no transition happens
            // below.
            if (playbackState != Player.STATE_ENDED) {
                playbackPositionMs = previousPlayer.getCurrentPosition();
                playWhenReady = previousPlayer.getPlayWhenReady();
                windowIndex = previousPlayer.getCurrentWindowIndex();
                // If the player's window no longer matches the tracked index, the tracked item is
                // restarted from its default position. For example, window 1 against index 0 gives
                // index 0 with TIME_UNSET.
                if (windowIndex != currentItemIndex) {
                    playbackPositionMs = C.TIME_UNSET;
                    windowIndex = currentItemIndex;
                }
            }
            // stop(true) resets the outgoing player so its queue and position do not linger.
            previousPlayer.stop(true);
        }

        this.currentPlayer = currentPlayer;

        // Media queue management.
        castMediaQueueCreationPending = currentPlayer == castPlayer;
        if (currentPlayer == exoPlayer) {
            // Re-preparing with the concatenating source gives the local player a timeline that
            // setCurrentItem can seek in.
            exoPlayer.prepare(concatenatingMediaSource);
        }

        // Playback transition.
        if (windowIndex != C.INDEX_UNSET) {
            setCurrentItem(windowIndex, playbackPositionMs, playWhenReady);
        }
    }

    /**
     * The index is recorded first so that later callbacks compare against it.
     */
    private void setCurrentItem(int itemIndex, long positionMs, boolean playWhenReady) {
        maybeSetCurrentItemAndNotify(itemIndex);
        if (castMediaQueueCreationPending) {
            // The queue holds a single item built from the card, matching the single source held
            // locally.
            MediaQueueItem[] items = new MediaQueueItem[1];
            for (int i = 0; i < items.length; i++) {
                items[i] = buildMediaQueueItem();
            }
            castMediaQueueCreationPending = false;
            // loadItems starts the receiver at the given index and position. The playWhenReady
            // argument is not passed on this path.
            castPlayer.loadItems(items, itemIndex, positionMs, Player.REPEAT_MODE_OFF);
        } else {
            // This path assumes the active player already has a timeline containing itemIndex.
            currentPlayer.seekTo(itemIndex, positionMs);
            currentPlayer.setPlayWhenReady(playWhenReady);
        }
    }

    /**
     * Only records the index; nothing else is notified.
     */
    private void maybeSetCurrentItemAndNotify(int currentItemIndex) {
        if (this.currentItemIndex != currentItemIndex) {
            this.currentItemIndex = currentItemIndex;
        }
    }

    private MediaSource buildMediaSource(Context context, Uri uri, String overrideExtension, Handler handler, MediaSourceEventListener listener) {

        // The stream type comes from the URI's extension unless an override extension is given.
        // For example ".m3u8" maps to HLS, ".mpd" to DASH, and an unrecognised extension to
        // TYPE_OTHER.
        @C.ContentType int type = TextUtils.isEmpty(overrideExtension) ? Util.inferContentType(uri)
                : Util.inferContentType("." + overrideExtension);
        // The card's stream URL is used, falling back to the movie URL when the stream URL is
        // null; the uri argument only decides the type.
        Uri uris = Uri.parse(card.getVodStream().getUrl() != null ? card.getVodStream().getUrl() : card.getMovieUrl());

        switch (type) {
            case C.TYPE_DASH:
                contentType = MimeTypes.APPLICATION_MPD;
                return new DashMediaSource.Factory(
                        new DefaultDashChunkSource.Factory(mediaDataSourceFactory),
                        buildDataSourceFactory(context, false))
                        .createMediaSource(uris, handler, listener);
            case C.TYPE_SS:
                contentType = MimeTypes.APPLICATION_SS;
                return new SsMediaSource.Factory(new DefaultSsChunkSource.Factory(mediaDataSourceFactory),
                        buildDataSourceFactory(context, false))
                        .createMediaSource(uris, handler, listener);
            case C.TYPE_HLS:
                contentType = MimeTypes.APPLICATION_M3U8;
                return new HlsMediaSource.Factory(mediaDataSourceFactory)
                        .createMediaSource(uris, handler, listener);
            // Progressive files go through the extractor source and are reported to Cast as MP4.
            case C.TYPE_OTHER:
                contentType = MimeTypes.APPLICATION_MP4;
                return new ExtractorMediaSource.Factory(mediaDataSourceFactory)
                        .createMediaSource(uris, handler, listener);
            default:
                // C also defines content types that this switch does not list; those end here and
                // throw.
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }

    /**
     * Title and content type come from the card and from the last buildMediaSource call; the
     * stream is declared as buffered, not live.
     */
    private MediaQueueItem buildMediaQueueItem() {
        // Create a queueItem for the media that will be played.
        MediaMetadata movieMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        movieMetadata.putString(MediaMetadata.KEY_TITLE, card.getTitle());
        MediaInfo mediaInfo =
                new MediaInfo.Builder(card.getVodStream().getUrl())
                        .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                        .setContentType(contentType)
                        .setMetadata(movieMetadata)
                        .build();
        return new MediaQueueItem.Builder(mediaInfo).build();
    }

    private void prepareMediaForPlaying(Context context, Uri uri) {

        log.i(TAG + "prepareMediaForPlaying mediaSourceUri: " + uri);

        // Slot 0 holds the video and slot ix + 1 holds subtitle ix, so a card with 2 subtitles
        // gives 3 merged sources.
        MediaSource[] mediaSources1 = new MediaSource[card.getVodSubtitle().size() + 1];

        MediaSource mediaSource = new ExtractorMediaSource(uri,
                new DefaultDataSourceFactory(context, userAgent), new DefaultExtractorsFactory(),
                null, null);

        // The bandwidth meter is attached here so adaptive streams can estimate throughput; this
        // must happen before buildMediaSource on the next line.
        mediaDataSourceFactory = buildDataSourceFactory(context, true);
        mediaSources1[0] = buildMediaSource(context, uri, null, null, null);

        Format subtitleFormat0 = Format.createTextSampleFormat(
                null,
                MimeTypes.APPLICATION_SUBRIP,
                -1,
                "und");

        // Build the subtitle MediaSource.
        Format subtitleFormat1 = Format.createTextSampleFormat(
                null,
                MimeTypes.APPLICATION_TTML,
                -1,
                "und");

        for (int ix = 0; ix < card.getVodSubtitle().size(); ix++) {
            // Each subtitle is declared as SubRip, with the subtitle's title passed as the
            // language.
            subtitleFormat1 = Format.createTextSampleFormat(
                    null,
                    MimeTypes.APPLICATION_SUBRIP,
                    -1, card.getVodSubtitle().get(ix).getTitle());

            // C.TIME_UNSET leaves the subtitle duration to be taken from the video it is merged
            // with.
            mediaSources1[ix + 1] = new SingleSampleMediaSource(Uri.parse(card.getVodSubtitle().get(ix).getUrl()), mediaDataSourceFactory
                    , subtitleFormat1, C.TIME_UNSET);
        }

        MergingMediaSource mediaSourceWithText = new MergingMediaSource(mediaSources1);
        // The merged source with subtitles goes straight to exoPlayer when it is the current
        // player. The concatenating source is only prepared when playback switches back to the
        // local player.
        if (currentPlayer == exoPlayer) {
            exoPlayer.prepare(mediaSourceWithText);

            exoPlayer.setPlayWhenReady(true);
        }
    }


    private DataSource.Factory buildDataSourceFactory(Context context, boolean useBandwidthMeter) {
        DefaultBandwidthMeter bandwidthMeter = useBandwidthMeter ? BANDWIDTH_METER : null;
        // Wraps the HTTP factory in a DefaultDataSourceFactory, which lets local or asset URIs be
        // read as well as HTTP ones.
        return new DefaultDataSourceFactory(context, bandwidthMeter,
                buildDataSourceFactory(context, bandwidthMeter));
    }

    public DataSource.Factory buildDataSourceFactory(Context context, DefaultBandwidthMeter bandwidthMeter) {
        return new DefaultDataSourceFactory(context, bandwidthMeter,
                buildHttpDataSourceFactory(bandwidthMeter));
    }

    public HttpDataSource.Factory buildHttpDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        // Every HTTP request carries the userAgent built in the constructor.
        return new DefaultHttpDataSourceFactory(userAgent, bandwidthMeter);
    }


    public void onClosedCaptionsClicked() {
        DefaultTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        // Track info is null until the player has prepared media, and in that case nothing is
        // shown.
        if (mappedTrackInfo != null) {
            log.i("ExoPlayerActivity onClosedCaptionsClicked: " + mappedTrackInfo.length + " " +
                    mappedTrackInfo.toString());

            // Opens the picker for renderer index 2, titled with the select_subs string.
            clickMultiProfileButton(context.getString(R.string.select_subs), 2);
        }
    }

    private void clickMultiProfileButton(CharSequence buttonText, int rendererTrackType) {
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo == null) {
            return;
        }
        // The argument is a renderer index; its type decides whether adaptive choices are offered.
        int rendererType = mappedTrackInfo.getRendererType(rendererTrackType);
        // Adaptive selection is allowed for a video renderer, or for an audio renderer when no
        // video tracks are present.
        boolean allowAdaptiveSelections = rendererType == C.TRACK_TYPE_VIDEO
                || (rendererType == C.TRACK_TYPE_AUDIO
                && mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO) == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_NO_TRACKS);

        // The context must be an ExoPlayerActivity, or this cast throws ClassCastException.
        Pair<AlertDialog, TrackSelectionView> dialogPair =
                TrackSelectionView.getDialog((ExoPlayerActivity) context, buttonText, context.getString(R.string.cancel), context.getString(R.string.ok1), trackSelector, rendererTrackType);
        dialogPair.second.setShowDisableOption(true);
        dialogPair.second.setAllowAdaptiveSelections(allowAdaptiveSelections);
        dialogPair.first.show();
    }

    public void logMovie(String event_action, long event_value, String event_type) {
        String event_label = "exoplayer";
        String brate = "-1";
        String resolution = "-1";

        // With no video format yet, bitrate and resolution stay "-1" and the caller's event_value
        // is sent unchanged.
        if (exoPlayer != null && exoPlayer.getVideoFormat() != null) {
            brate = "" + BANDWIDTH_METER.getBitrateEstimate();
            resolution = exoPlayer.getVideoFormat().width + "x" + exoPlayer.getVideoFormat().height;
            if (event_action.equalsIgnoreCase("movie stop")) {
                // For a stop event the value becomes percent watched: a position of 30000 ms in a
                // 120000 ms movie gives 25.
                event_value = (long) (((double) (exoPlayer.getCurrentPosition())) / ((double) (exoPlayer.getDuration())) * 100);
            }
        }

        log.i("playbackfragment logMovie event_action: " + event_action +
                " event_value: " + event_value +
                " event_type: " + event_type);

        SendAnalyticsLogs.logMovieVod(eventCategory, card.getId(), event_action, card.getTitle(), event_value,
                event_type, event_label, resolution, brate);
    }

    public void savePosition() {
        int currentMovieTime = -1;
        try {
            currentMovieTime = (int) exoPlayer.getCurrentPosition();
            System.out.println("@@on back p " + currentMovieTime);
            // A position equal to the duration counts as finished and is not saved, so the next
            // start does not resume at the very end.
            if (currentMovieTime == (int) exoPlayer.getDuration()) {
                currentMovieTime = -1;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            currentMovieTime = -1;
        }

        // Only a real position stores the resume data; the stopped and resume flags are set with
        // it, keyed to this card's stream URL.
        if (currentMovieTime >= 0) {
            try {
                PrefsHelper.getInstance().setValue(BraradexCacheKey.VOD_POSITION, currentMovieTime);
                log.i("@@on back p = " + PrefsHelper.getInstance().getInt(BraradexCacheKey.VOD_POSITION, -1));
                PrefsHelper.getInstance().setValue(BraradexCacheKey.VOD_STOPPED, true);
                PrefsHelper.getInstance().setValue(BraradexCacheKey.VOD_URL, card.getVodStream().getUrl());
                PrefsHelper.getInstance().setValue(BraradexCacheKey.VOD_RESUME, true);
            } catch (NullPointerException npe) {
                npe.printStackTrace();
            }
        } else {
            try {
                System.out.println("@@on back p<0");
            } catch (NullPointerException npe) {
                npe.printStackTrace();
            }
        }

        if (Global.shared_preference != null) {
            // If a resume handed over from another device points at this same URL, that handover
            // flag is cleared because this device now holds the newer position.
            if (utility.stringCompareIgnoreCase(Global.shared_preference.getString(BraradexCacheKey.VOD_RESUME_URL_FROM_ANOTHER_DEVICE, ""), card.getVodStream().getUrl())) {
                PrefsHelper.getInstance().setValue(BraradexCacheKey.VOD_RESUME_FROM_ANOTHER_DEVICE, false);
            }
        }

        // Every save also reports a stop event; logMovie replaces the 0 with the percent watched
        // when a video format is known.
        logMovie("movie stop", 0, "event");
    }

}
