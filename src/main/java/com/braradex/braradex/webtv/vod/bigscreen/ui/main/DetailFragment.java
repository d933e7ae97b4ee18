/*
 * Shows a Leanback details screen for one VOD item, whose Card arrives as JSON in the activity
 * intent extra "Video" and is replaced by the server's full record before anything is drawn. The
 * type picks the fetch: films go through loadMovieDetails, series and episodes through their own
 * observers, and all reach setUpDetails. setUpDetails builds one adapter holding the overview row
 * followed by list rows (seasons, episodes and related for series, related for other types),
 * recording each row's index so action buttons can scroll to it. Action buttons come from the
 * card's action names mapped to ids, and playback may first fetch a stream token and show an ad
 * activity before launching a player.
 */
package com.braradex.braradex.webtv.vod.bigscreen.ui.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.leanback.app.BackgroundManager;
import androidx.leanback.app.DetailsSupportFragment;
import androidx.leanback.widget.Action;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.BaseOnItemViewClickedListener;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.DetailsOverviewLogoPresenter;
import androidx.leanback.widget.DetailsOverviewRow;
import androidx.leanback.widget.FullWidthDetailsOverviewRowPresenter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnActionClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowHeaderPresenter;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.SparseArrayObjectAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.palette.graphics.Palette;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.framework.utilityframe.utility.utility;
import com.google.gson.Gson;
import com.braradex.braradex.webtv.BraradexApplication;
import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.ads.MyAdsActivity;
import com.braradex.braradex.webtv.dashboard.DashboardActivity;
import com.braradex.braradex.webtv.global.Global;
import com.braradex.braradex.webtv.models.ActionButton;
import com.braradex.braradex.webtv.models.VodListResponse;
import com.braradex.braradex.webtv.models.Card;
import com.braradex.braradex.webtv.models.Client;
import com.braradex.braradex.webtv.models.PaletteColors;
import com.braradex.braradex.webtv.models.VodStream;
import com.braradex.braradex.webtv.util.Constants;
import com.braradex.braradex.webtv.util.BraradexCacheKey;
import com.braradex.braradex.webtv.util.PrefsHelper;
import com.braradex.braradex.webtv.util.Utils;
import com.braradex.braradex.webtv.vod.bigscreen.ui.views.MovieCardView;
import com.braradex.braradex.webtv.vod.bigscreen.ui.views.MovieDetailsViewHolder;
import com.braradex.braradex.webtv.vod.bigscreen.ui.views.MoviePresenter;
import com.braradex.braradex.webtv.vod.bigscreen.ui.views.PersonPresenter;
import com.braradex.braradex.webtv.vod.bigscreen.ui.views.TvShowEpisodePresenter;
import com.braradex.braradex.webtv.vod.components.BraradexViewModel;
import com.braradex.braradex.webtv.vod.mobile.activities.BuyMovieWebView;
import com.braradex.braradex.webtv.vod.mobile.activities.ExoPlayerActivity;
import com.braradex.braradex.webtv.vr.VRTest;
import com.braradex.braradex.webtv.web.SendAnalyticsLogs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
 * Details fragment showing a banner image of the movie, along with its description and actions.
 */
public class DetailFragment extends DetailsSupportFragment implements BaseOnItemViewClickedListener, OnActionClickedListener {

    private static final String TAG = "DetailFragment";
    /**
     * Action ids matched against the values in Constants.getActionIdsHashMap(); onActionClicked
     * also switches on the literal ids 1, 12, 13 and 14, where 13 and 14 are the thumb reactions.
     */
    private static final int ACTION_WATCH_TRAILER = 1;
    private static final int ACTION_RENT = 2;
    private static final int ACTION_BUY = 3;
    private static final int ACTION_VIDEOS = 4;
    private static final int ACTION_CAST = 5;
    private static final int ACTION_RECOMMENDED = 6;
    private static final int ACTION_RELATED = 7;
    private static final int ACTION_PLAY = 8;
    private static final int ACTION_SEASONS = 9;
    private static final int ACTION_EPISODES = 10;

    /**
     * Maps an action button name from the server to its Action id; names missing from this map get
     * no button in displayMovieReaction.
     */
    private HashMap<String, Integer> actionIdsHashMap = new HashMap<>();

    private BackgroundManager mBackgroundManager;
    private Drawable mDefaultBackground;
    private FullWidthDetailsOverviewRowPresenter detailsPresenter;
    /**
     * Rebuilt on every displayMovieReaction call and keyed by action id, which is how setReaction
     * finds the thumb actions under 13 and 14.
     */
    private SparseArrayObjectAdapter actionsAdapter;
    private DetailsOverviewRow detailRow;
    /**
     * Root adapter of the screen: the overview row is added first, then each list row, and the
     * index of each list row is stored in detailCarouselPositions.
     */
    private ArrayObjectAdapter mAdapter;

    private ArrayObjectAdapter relatedMoviesAdapter;
    private ArrayObjectAdapter castAdapter;
    private ArrayObjectAdapter recommendedAdapter;
    private ArrayObjectAdapter seasonAdapter;
    private ArrayObjectAdapter episodesAdapter;
    private ArrayObjectAdapter relatedTvShowsAdapter;

    private BraradexViewModel braradexViewModel;
    /**
     * Kept so that the observer of the previous season's request can be removed before a new
     * season is loaded.
     */
    private LiveData<VodListResponse> episodesObservable;

    /**
     * Stays empty until a detail record with a backdrop arrives, and onResume only reloads the
     * background when it is non-empty.
     */
    private String backDropPath = "";
    private int vodId;
    /**
     * Gates both showing the trailer action (id 9) and launching it.
     */
    private boolean canPlayTrailer = false;
    private boolean play360Video = false;

    private Card vodCard;
    private boolean GET_ADS = true, startAdActivity;
    private int ALLOW_ADS = 1, DEFAULT_INT_VALUE = 0;
    /**
     * Card waiting to be played; onResume plays it once the ad activity has run.
     */
    private Card cardToPlay;

    public DetailFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // View model scoped to this fragment, so its observers are tied to this fragment's
        // lifecycle.
        braradexViewModel = ViewModelProviders.of(this).get(BraradexViewModel.class);
        prepareBackgroundManager();
        canPlayTrailer = Utils.canUseYoutubeApi(BraradexApplication.get().getApplicationContext());

        // The hosting intent must carry the "Video" extra; from it only the id and the type are
        // used before the server copy replaces vodCard.
        Bundle extras = getActivity().getIntent().getExtras();
        Gson gson = new Gson();
        vodCard = gson.fromJson(extras.getString("Video"), Card.class);
        vodId = vodCard.getId();

        // Each branch ends in setUpDetails; a series forces the type TV_SERIES onto the server
        // card so setUpDetails builds the series rows.
        if (vodCard.getVodTypeEnum().equals(Card.VodType.FILM)) {
            loadMovieDetails();
        } else if (vodCard.getVodTypeEnum().equals(Card.VodType.TV_SERIES)) {
            braradexViewModel.getVodTvShowDetailsObservable(vodId).observe(this, tvShowDetail -> {
                if (tvShowDetail != null) {
                    // Only the first returned item is used as the detail record.
                    vodCard = tvShowDetail.getVodItems().get(0);
                    vodCard.setVodType(Card.VodType.TV_SERIES);
                    setUpDetails();
                }
            });
        } else if (vodCard.getVodTypeEnum().equals(Card.VodType.TV_EPISODE)) {
            braradexViewModel.getVodTvShowEpisodeDetail(vodId).observe(this, episodeDetail -> {
                if (episodeDetail != null) {
                    vodCard = episodeDetail.getVodItems().get(0);
                    setUpDetails();
                }
            });
        }

        // LiveData observers registered above only fire once the fragment is started, so this map
        // is in place before any action buttons are built from it.
        actionIdsHashMap = Constants.getActionIdsHashMap();

        customActionVisibility();

        // startAdActivity needs ads enabled and a YESNET or BRARADEX client.
        GET_ADS = (Global.shared_preference != null && PrefsHelper.getInstance().getInt(BraradexCacheKey.GET_ADS, DEFAULT_INT_VALUE) == ALLOW_ADS);
        startAdActivity = GET_ADS && (Utils.isClient(Client.YESNET) || Utils.isClient(Client.BRARADEX));
    }

    /**
     * Removing the thumb names makes displayMovieReaction skip those buttons for the GOTV client.
     */
    private void customActionVisibility() {
        if (Utils.isClient(Client.GOTV)) {
            actionIdsHashMap.remove("thumbdown");
            actionIdsHashMap.remove("thumbup");
        }
    }

    /**
     * Order matters: setupAdapter creates mAdapter, setupDetailsOverviewRow adds the overview row
     * to it, and only then are the list rows appended after it. Each call builds a new adapter, so
     * a repeated call (for example after a PIN result) replaces the rows instead of appending to
     * them.
     */
    private void setUpDetails() {
        if (vodCard.getBackdropPath() != null)
            backDropPath = vodCard.getBackdropPath();
        updateBackground(backDropPath);
        setupAdapter();
        setupDetailsOverviewRow();
        setOnItemViewClickedListener(this);

        if (vodCard.getVodTypeEnum().equals(Card.VodType.TV_SERIES)) {
            setUpTvShowContent();
        } else {
            setUpMovieContent();
        }
    }

    private void setUpTvShowContent() {
        setUpSeasonsListRow();
        setUpEpisodesListRow();
        setUpRelatedTvShows();
    }

    /**
     * When the stream needs a token it is fetched now with play set to false, so the URL is
     * already complete when the user presses play.
     */
    private void setUpMovieContent() {
        setUpCastListRow();
        setUpRelatedListRow();
        if (vodCard.getVodStream().hasToken())
            setTokenUrl(vodCard.getVodStream().getTokenUrl(), vodCard, false);
    }

    /**
     * Attaches the manager to this activity's window; the default background drawable is only
     * loaded on API 21 and above.
     */
    private void prepareBackgroundManager() {
        mBackgroundManager = BackgroundManager.getInstance(getActivity());
        mBackgroundManager.attach(getActivity().getWindow());

        if (Build.VERSION.SDK_INT >= 21) {
            mDefaultBackground = getResources().getDrawable(R.drawable.default_background, null);
        }

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }

    /**
     * Glide loads the image as a bitmap, which becomes the window background; Palette then
     * extracts colors in the background and applies them to the action bar and the overview area
     * of detailsPresenter.
     */
    private void updateBackground(String backgroundUrl) {
        Glide.with(this)
                .asBitmap()
                .load(backgroundUrl)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        mBackgroundManager.setBitmap(resource);

                        Palette.from(resource).generate(palette -> {
                            PaletteColors paletteColors = Utils.getPaletteColors(palette);

                            detailsPresenter.setActionsBackgroundColor(paletteColors.getStatusBarColor());
                            detailsPresenter.setBackgroundColor(paletteColors.getToolbarBackgroundColor());

                            // Trigger view changes for the details page
                            notifyDetailsChanged();

                        });
                    }
                });
    }

    @Override
    public void onResume() {
        // A stored running activity of MyAdsActivity means the ad shown by playAd has run: the
        // value is reset, the waiting card is played, and the flag is re-armed so the next play
        // shows an ad again.
        if (utility.stringCompareIgnoreCase(PrefsHelper.getInstance().getString(BraradexCacheKey.RUNNING_ACTIVITY, ""), MyAdsActivity.class.getSimpleName())) {
            PrefsHelper.getInstance().setValue(BraradexCacheKey.RUNNING_ACTIVITY, DashboardActivity.class.getSimpleName());
            playVideo(cardToPlay);
            startAdActivity = true;
        }
        super.onResume();
        // onStop released the background manager, so the backdrop is loaded again on return.
        if (!backDropPath.isEmpty())
            updateBackground(backDropPath);
    }


    @Override
    public void onStop() {
        mBackgroundManager.release();
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 is the PinActivity started from onItemClicked for adult or PIN-protected
        // films; the details are fetched again only when the PIN step succeeds.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            loadMovieDetails();
        }
    }

    /**
     * A null response is ignored. A successful, non-empty one replaces vodCard but keeps the
     * earlier type, since setUpDetails chooses its rows by type. Anything else shows the server's
     * extra_data as a toast and closes the activity.
     */
    private void loadMovieDetails() {
        braradexViewModel.getVodDetailsObservable(String.valueOf(vodId)).observe(this, response -> {
            if (response != null) {
                if (response.isSuccessful() && !response.response_object.isEmpty()) {
                    Card.VodType type = vodCard.getVodTypeEnum();
                    vodCard = response.response_object.get(0);
                    vodCard.setVodType(type);
                    setUpDetails();
                } else {
                    Utils.ToastMessage(response.extra_data);
                    getActivity().finish();
                }
            }
        });
    }

    private void showVodPinDialog(Card.VodType vodType) {
    }

    /**
     * The ClassPresenterSelector chooses a presenter by row class: the full-width details
     * presenter for the overview row and CustomListRowPresenter for every ListRow. The overview
     * starts in the half state.
     */
    private void setupAdapter() {
        detailsPresenter = new FullWidthDetailsOverviewRowPresenter(
                new MovieDetailsDescriptionPresenter(),
                new MovieDetailsOverviewLogoPresenter());
        detailsPresenter.setInitialState(FullWidthDetailsOverviewRowPresenter.STATE_HALF);
        detailsPresenter.setOnActionClickedListener(this);

        ClassPresenterSelector presenterSelector = new ClassPresenterSelector();
        presenterSelector.addClassPresenter(DetailsOverviewRow.class, detailsPresenter);
        presenterSelector.addClassPresenter(ListRow.class, new CustomListRowPresenter());

        mAdapter = new ArrayObjectAdapter(presenterSelector);
        setAdapter(mAdapter);
    }

    /**
     * The poster falls back to default_background on error, and the entrance transition starts
     * once the poster bitmap is set on the row.
     */
    private void setupDetailsOverviewRow() {
        detailRow = new DetailsOverviewRow(vodCard);
        RequestOptions bitmapMultiTransformation = new RequestOptions()
                .error(R.drawable.default_background)
                .dontAnimate();

        Glide.with(this).asBitmap()
                .load(vodCard.getPosterPath())
                .apply(bitmapMultiTransformation)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(final Bitmap bitmap, Transition<? super Bitmap> transition) {
                        detailRow.setImageBitmap(getActivity(), bitmap);
                        startEntranceTransition();
                    }
                });

        // Action buttons are only built inside displayMovieReaction, so no actions adapter is
        // attached here to a card without reaction data.
        if (vodCard.getMovieReaction() != null)
            displayMovieReaction();

        // Added to the freshly built adapter before any list row, so the overview is always the
        // first row.
        mAdapter.add(detailRow);
    }

    private void setUpCastListRow() {
        PersonPresenter presenter = new PersonPresenter();
        castAdapter = new ArrayObjectAdapter(presenter);

        HeaderItem castHeader = new HeaderItem(0, getString(R.string.cast));
        new ListRow(castHeader, castAdapter);
    }

    /**
     * The row index is stored under code 12, which action 12 scrolls to. For a movie the overview
     * is at index 0 and this row at 1, so code 12 maps to 1.
     */
    private void setUpRelatedListRow() {
        MoviePresenter presenter = new MoviePresenter(false);

        relatedMoviesAdapter = new ArrayObjectAdapter(presenter);

        HeaderItem relatedHeader = new HeaderItem(0, getString(R.string.related));
        ListRow listRow = new ListRow(relatedHeader, relatedMoviesAdapter);
        mAdapter.add(listRow);
        detailCarouselPositions.put(12, getAdapter().size() - 1);
        loadRelatedMovies();
    }


    /**
     * Series rows are recorded as seasons under 10, episodes under 11 and related under 12. For
     * example seasons land at index 1, episodes at 2 and related at 3.
     */
    private void setUpSeasonsListRow() {
        MoviePresenter presenter = new MoviePresenter(false);
        seasonAdapter = new ArrayObjectAdapter(presenter);
        HeaderItem header = new HeaderItem(0, getString(R.string.seasons));
        ListRow listRow = new ListRow(header, seasonAdapter);
        mAdapter.add(listRow);
        detailCarouselPositions.put(10, getAdapter().size() - 1);

        loadTvSeasons();
    }

    /**
     * Builds one synthetic card per season, flagged as a season card and sharing the show's
     * poster; onItemClicked turns the flag into the TV_SEASON type. The adapter is cleared first,
     * so a reload never duplicates seasons.
     */
    private void loadTvSeasons() {
        seasonAdapter.clear();
        List<Card> cardList = new ArrayList<>();
        for (int i = 0; i < vodCard.getTvShowSeasons().size(); i++) {
            Card card = new Card();
            card.setSeasonCard(true);
            card.setSeasonNumber((vodCard.getTvShowSeasons().get(i).getSeasonNumber()));
            card.setPosterPath(vodCard.getPosterPath());
            cardList.add(card);
        }
        seasonAdapter.addAll(0, cardList);
    }

    private void setUpEpisodesListRow() {
        TvShowEpisodePresenter presenter = new TvShowEpisodePresenter();
        episodesAdapter = new ArrayObjectAdapter(presenter);
        HeaderItem header = new HeaderItem(0, getString(R.string.episodes));
        ListRow listRow = new ListRow(header, episodesAdapter);
        mAdapter.add(listRow);
        detailCarouselPositions.put(11, getAdapter().size() - 1);

        // loadTvSeasons has already filled seasonAdapter synchronously, so the first season's
        // episodes are requested only when at least one season exists.
        if (seasonAdapter.size() != 0) {
            loadTvEpisodes(vodCard.getTvShowSeasons().get(0).getSeasonNumber());
        }
    }

    private void loadTvEpisodes(int seasonNo) {
        // Each season click replaces the row's contents with that season's episodes; the answer
        // for an earlier click is no longer observed.
        if (episodesObservable != null) {
            episodesObservable.removeObservers(this);
        }
        episodesObservable = braradexViewModel.getVodTvShowEpisodesObservable(vodId, seasonNo);
        episodesObservable.observe(this, response -> {
            if (response != null) {
                episodesAdapter.clear();
                episodesAdapter.addAll(0, response.response_object.getMoviesList());
            }
        });
    }

    /**
     * Recorded under code 7, the same value as ACTION_RECOMMENDED, so that action can scroll here.
     */
    private void setUpRecommendedListRow() {
        MoviePresenter presenter = new MoviePresenter(false);
        recommendedAdapter = new ArrayObjectAdapter(presenter);
        HeaderItem recommendedHeader = new HeaderItem(0, getString(R.string.recommendations));
        ListRow listRow = new ListRow(recommendedHeader, recommendedAdapter);
        mAdapter.add(listRow);
        detailCarouselPositions.put(7, getAdapter().size() - 1);
        loadRecommendations();
    }

    /**
     * Results are capped at 30: a list of 45 cards keeps its first 30. Cards are appended without
     * clearing, and a null response is ignored.
     */
    private void loadRecommendations() {
        braradexViewModel.getVodRecommendationsObservable(vodId).observe(this, getMoviesResponse -> {
            if (getMoviesResponse != null) {
                ArrayList<Card> temp = getMoviesResponse.response_object.getMoviesList();
                if (temp.size() > 30) temp = new ArrayList<>(temp.subList(0, 30));
                for (Card card : temp
                ) {
                    recommendedAdapter.add(card);
                }
                startEntranceTransition();
            }

        });
    }

    /**
     * Requests related items with the arguments 1 and 20. A null or empty result leaves the
     * current row contents as they are, and a non-empty one replaces them.
     */
    private void loadRelatedMovies() {
        braradexViewModel.getRelatedMoviesObservable(vodId, 1, 20).observe(this, responseGetMovies -> {
            if (responseGetMovies != null && responseGetMovies.response_object != null && responseGetMovies.response_object.size() != 0) {
                relatedMoviesAdapter.clear();
                relatedMoviesAdapter.addAll(0, responseGetMovies.response_object);
                startEntranceTransition();
            }
        });
    }

    private void setUpRelatedTvShows() {
        MoviePresenter presenter = new MoviePresenter(false);
        relatedTvShowsAdapter = new ArrayObjectAdapter(presenter);
        HeaderItem relatedHeader = new HeaderItem(0, getString(R.string.related));
        ListRow listRow = new ListRow(relatedHeader, relatedTvShowsAdapter);
        mAdapter.add(listRow);
        detailCarouselPositions.put(12, getAdapter().size() - 1);
        loadRelatedTvShow();
    }

    /**
     * Same handling as loadRelatedMovies, but for series, using the series row's adapter.
     */
    private void loadRelatedTvShow() {
        braradexViewModel.getRelatedTvShowObservable(vodId, 1, 20).observe(this, responseGetMovies -> {
            if (responseGetMovies != null && responseGetMovies.response_object != null && responseGetMovies.response_object.size() != 0) {
                relatedTvShowsAdapter.clear();
                relatedTvShowsAdapter.addAll(0, responseGetMovies.response_object);
                startEntranceTransition();
            }
        });
    }

    /**
     * Signals a one-item change at the overview row's index, so the presenter rebinds it and shows
     * the new palette colors.
     */
    private void notifyDetailsChanged() {
        int index = mAdapter.indexOf(detailRow);
        mAdapter.notifyArrayItemRangeChanged(index, 1);
    }

    /**
     * Only Card items react. A season card is retyped to TV_SEASON before the switch. A film that
     * is adult or PIN-protected goes through PinActivity first, and other films and series open a
     * new details screen. A season reloads the episodes row and selects it through code 11, and an
     * episode is fetched and played.
     */
    @Override
    public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Object row) {
        if (item instanceof Card) {
            Card card = (Card) item;
            if (card.isSeasonCard()) {
                card.setVodType(Card.VodType.TV_SEASON);
            }
            switch (card.getVodTypeEnum()) {

                case FILM:
                    if (card.isAdult() || card.isPinProtected()) {
                        startActivityForResult(new Intent(getActivity(), PinActivity.class), 2);
                    } else {
                        loadClickedMovieDetails(itemViewHolder, (Card) item);
                    }
                    break;
                case TV_SEASON:
                    loadTvEpisodes(card.getSeasonNumber());
                    // Season cards only exist on the series screen, which is also the only place
                    // code 11 is stored.
                    setSelectedPosition(detailCarouselPositions.get(11));
                    break;
                case TV_EPISODE:
                    loadEpisodeDetails(card);
                    break;
                case TV_SERIES:
                    loadClickedMovieDetails(itemViewHolder, card);
                    break;
            }

        }
    }

    /**
     * The card is passed under "Video", the same key onCreate reads. The poster of the clicked
     * MovieCardView is the shared element named "hero". The current activity is finished, so only
     * one details screen stays on the stack.
     */
    private void loadClickedMovieDetails(Presenter.ViewHolder itemViewHolder, Card card) {
        Intent intent = new Intent(getActivity(), DetailActivity.class);
        Gson gson = new Gson();
        intent.putExtra("Video", gson.toJson(card));
        Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), ((MovieCardView) itemViewHolder.view).getPosterIV(), "hero").toBundle();
        getActivity().startActivity(intent, bundle);
        getActivity().finish();
    }

    private void loadEpisodeDetails(Card card) {
        // Only the first returned item is used. A stream that needs a token is played once the
        // token has been appended to its URL; otherwise it is played at once. Either path records
        // the card in cardToPlay.
        braradexViewModel.getVodTvShowEpisodeDetail(card.getId()).observe(this, episodeDetail -> {
            if (episodeDetail != null && episodeDetail.getVodItems() != null && episodeDetail.getVodItems().size() != 0) {
                Card card1 = episodeDetail.getVodItems().get(0);
                if (card1.getVodStream().hasToken())
                    setTokenUrl(card1.getVodStream().getTokenUrl(), card1, true);
                else {
                    cardToPlay = card1;
                    playVideo(card1);
                }
            }
        });
    }

    /**
     * Starts the payment web view with request code 18, which onActivityResult does not act on.
     */
    private void buyMovie() {
        Intent intent = new Intent(getActivity(), BuyMovieWebView.class);
        intent.putExtra("payment_url", vodCard.getPaymentUrl());
        intent.putExtra("movie_id", vodId);
        startActivityForResult(intent, 18);
    }

    @Override
    public void onActionClicked(Action action) {
        // Dispatches on the action id; ids not listed here do nothing.
        switch ((int) action.getId()) {
            case ACTION_BUY:
                buyMovie();
                break;
            case ACTION_SEASONS:
                // id 9 opens the trailer
                if (canPlayTrailer && vodCard.getTrailerUrl() != null) {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(vodCard.getTrailerUrl()));
                    // The trailer is started from the application context, which is why
                    // FLAG_ACTIVITY_NEW_TASK is set; a missing handler shows the same toast as a
                    // missing trailer.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        getActivity().getApplication().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getContext(), R.string.cannot_play_trailer, Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getContext(), R.string.cannot_play_trailer, Toast.LENGTH_SHORT).show();
                }
                break;
            case 12:
                scrollToCarousel(12);
                break;
            case ACTION_RECOMMENDED:
            case ACTION_RELATED:
                scrollToCarousel((int) action.getId());
                break;
            // Id 13 sends a reaction of 1 and id 14 sends -1.
            case 13:
            case 14:
                setReaction((int) action.getId() == 13 ? 1 : -1);
                break;
            case 1:
                // id 1 plays the video; with ads on, MyAdsActivity runs first and onResume plays it
                cardToPlay = vodCard;
                if (startAdActivity) playAd(); else playVideo(cardToPlay);
                break;
        }
    }

    /**
     * Maps a position code (7, 10, 11 or 12) to the index of its row in mAdapter, filled in as the
     * rows are added.
     */
    private HashMap<Integer, Integer> detailCarouselPositions = new HashMap<>();

    /**
     * An unknown code is ignored; a known one selects that row with smooth scrolling.
     */
    private void scrollToCarousel(int positionCode) {
        if (detailCarouselPositions.containsKey(positionCode))
            setSelectedPosition(detailCarouselPositions.get(positionCode), true);
    }

    /**
     * The server's extra data is trimmed and appended to the stream URL, so ".../v.m3u8?token="
     * with extra data " abc " becomes ".../v.m3u8?token=abc". Playback follows only when play is
     * true.
     */
    private void setTokenUrl(String url, Card card, boolean play) {
        braradexViewModel.getStreamToken(url).observe(this, response -> {
            if (response != null) {
                card.getVodStream().setUrl(card.getVodStream().getUrl().concat(response.getExtraData().trim()));
                if (play) {
                    cardToPlay = card;
                    playVideo(card);
                }
            }
        });
    }

    /**
     * Clears the flag before launching the ad, so the ad is not started again; playback is
     * deferred to onResume, which also re-arms the flag.
     */
    private void playAd() {
        startAdActivity = false;
        startActivity(new Intent(getContext(), MyAdsActivity.class));
    }

    /**
     * Needs a non-empty stream URL. A VR stream opens VRTest and every other type opens
     * ExoPlayerActivity, with VIDEO360 also asking for top-bottom stereo. The card travels as JSON
     * under "movieJson". A missing URL shows a dialog and logs a VOD error.
     */
    private void playVideo(Card card) {
        if (card.getVodStream().getUrl() != null && !card.getVodStream().getUrl().equalsIgnoreCase("")) {

            Intent intent = new Intent(getContext(),
                    card.getVodStream().getStreamTypeEnum() == VodStream.StreamType.VR ? VRTest.class : ExoPlayerActivity.class);
            if (card.getVodStream().getStreamTypeEnum() == VodStream.StreamType.VIDEO360)
                intent.putExtra("spherical_stereo_mode", "top_bottom");

            Gson gson = new Gson();
            intent.putExtra("movieJson", gson.toJson(card));
            startActivity(intent);
        } else {
            new AlertDialog.Builder(getContext())
                    .setMessage(R.string.stream_missing)
                    .setCancelable(true)
                    .show();
            SendAnalyticsLogs.logVodErrors("VOD", "2131886957", card.getTitle(), "exoplayer", "-1", "-1");
        }
    }

    /**
     * The local reaction is updated before the server call, so the icons below reflect the new
     * choice at once. When the server answers, displayMovieReaction rebuilds all actions. Both ids
     * 13 and 14 must be present in actionsAdapter for the lookups to succeed.
     */
    private void setReaction(int reactionType) {

        vodCard.getMovieReaction().setReaction(reactionType);

        braradexViewModel.sendThumbReaction(vodId, reactionType).observe(this, movieReaction -> {
            displayMovieReaction();
        });

        Drawable thumbUp = null;
        Drawable thumbDown = null;

        // Up to KitKat both icons stay null, so the thumb actions lose their icons.
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {

            if (vodCard.getMovieReaction().getReaction() == 1) {
                thumbUp = ContextCompat.getDrawable(getActivity(), R.drawable.baseline_thumb_up_alt_24);
                thumbDown = ContextCompat.getDrawable(getActivity(), R.drawable.outline_thumb_down_alt_24);

            } else if (vodCard.getMovieReaction().getReaction() == -1) {
                thumbUp = ContextCompat.getDrawable(getContext(), R.drawable.outline_thumb_up_alt_24);
                thumbDown = ContextCompat.getDrawable(getContext(), R.drawable.baseline_thumb_down_alt_24);

            } else {
                thumbUp = ContextCompat.getDrawable(getContext(), R.drawable.outline_thumb_up_alt_24);
                thumbDown = ContextCompat.getDrawable(getContext(), R.drawable.outline_thumb_down_alt_24);
            }
        }
        Action action1 = (Action) actionsAdapter.lookup(13);
        action1.setIcon(thumbUp);
        Action action2 = (Action) actionsAdapter.lookup(14);
        action2.setIcon(thumbDown);
        // Storing the same actions again under their ids makes the adapter report the change, so
        // the new icons are drawn.
        actionsAdapter.set(13, action1);
        actionsAdapter.set(14, action2);
    }

    private void displayMovieReaction() {
        Drawable thumbUp;
        Drawable thumbDown;

        // A reaction of 1 fills the up thumb, -1 fills the down thumb, and any other value shows
        // both as outlines.
        if (vodCard.getMovieReaction().getReaction() == 1) {
            thumbUp = VectorDrawableCompat.create(getResources(), R.drawable.baseline_thumb_up_alt_24, null);
            thumbDown = VectorDrawableCompat.create(getResources(), R.drawable.outline_thumb_down_alt_24, null);

        } else if (vodCard.getMovieReaction().getReaction() == -1) {
            thumbUp = VectorDrawableCompat.create(getResources(), R.drawable.outline_thumb_up_alt_24, null);
            thumbDown = VectorDrawableCompat.create(getResources(), R.drawable.baseline_thumb_down_alt_24, null);
        } else {
            thumbUp = VectorDrawableCompat.create(getResources(), R.drawable.outline_thumb_up_alt_24, null);
            thumbDown = VectorDrawableCompat.create(getResources(), R.drawable.outline_thumb_down_alt_24, null);
        }

        actionsAdapter = new SparseArrayObjectAdapter();


        List<ActionButton> actionButtons = vodCard.getActions();

        // An episode gets an extra play button named by the lower-cased play string. The button is
        // added to the card's own action list, so repeat calls add it again, but every copy maps
        // to the same id and lands in the same slot.
        if (vodCard.getVodTypeEnum().equals(Card.VodType.TV_EPISODE)) {
            ActionButton actionButton = new ActionButton();
            actionButton.setName(getString(R.string.play).toLowerCase());
            actionButton.setDescription(getString(R.string.play));
            actionButtons.add(actionButton);
        }

        // The sparse adapter orders buttons by id and keeps only the last action set for an id.
        // Names missing from the map are dropped, id 9 is dropped without trailer support, and id
        // 1 is dropped for series.
        for (ActionButton actionButton : actionButtons) {
            if (actionIdsHashMap.containsKey(actionButton.getName())) {
                int id = actionIdsHashMap.get(actionButton.getName());
                if ((id == ACTION_SEASONS && !canPlayTrailer) || (id == ACTION_WATCH_TRAILER && vodCard.getVodTypeEnum().equals(Card.VodType.TV_SERIES)))
                    continue;

                Action action = new Action(id, actionButton.getDescription());
                // The thumb buttons show only an icon, so their text label is emptied.
                if (id == 13 || id == 14) {
                    action.setLabel1("");
                    action.setIcon(id == 13 ? thumbUp : thumbDown);
                }

                actionsAdapter.set(id, action);
            }
        }

        detailRow.setActionsAdapter(actionsAdapter);
    }

    /**
     * Inflates movie_view_holder and hands the bound Card to MovieDetailsViewHolder, which fills
     * the description area.
     */
    public class MovieDetailsDescriptionPresenter extends Presenter {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.movie_view_holder, parent, false);
            return new MovieDetailsViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, Object item) {
            Card item1 = (Card) item;
            MovieDetailsViewHolder viewHolder1 = (MovieDetailsViewHolder) viewHolder;
            viewHolder1.bind(item1);
        }

        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {
        }
    }

    /**
     * Every header label gets the bright color first; a header with a non-empty name then shows
     * that name in white bold text, sized in sp from an integer resource.
     */
    class CustomRowHeaderPresenter extends RowHeaderPresenter {

        @Override
        public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
            HeaderItem headerItem = item == null ? null : ((Row) item).getHeaderItem();
            TextView label = ((ViewHolder) viewHolder).view.findViewById(R.id.row_header);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                label.setTextColor(getResources().getColor(R.color.search_bright_color, null));
            } else {
                label.setTextColor(ContextCompat.getColor(getContext(), R.color.search_bright_color));
            }
            if (!TextUtils.isEmpty(headerItem.getName())) {
                String text = headerItem.getName();
                label.setText(text);
                label.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                label.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getInteger(R.integer.vod_details_title));
                label.setTypeface(Typeface.DEFAULT_BOLD);
            }
        }
    }

    /**
     * Standard list row presenter whose only change is using CustomRowHeaderPresenter for headers.
     */
    public class CustomListRowPresenter extends ListRowPresenter {

        CustomListRowPresenter() {
            setHeaderPresenter(new CustomRowHeaderPresenter());
        }
    }


    /**
     * Sizes the logo to the poster dimension resources. Its ViewHolder exposes the parent
     * presenter and parent view holder kept by the base class, so onBindViewHolder can call
     * notifyOnBindLogo once the row's image is bound.
     */
    static class MovieDetailsOverviewLogoPresenter extends DetailsOverviewLogoPresenter {

        static class ViewHolder extends DetailsOverviewLogoPresenter.ViewHolder {
            public ViewHolder(View view) {
                super(view);
            }

            @Override
            public FullWidthDetailsOverviewRowPresenter getParentPresenter() {
                return mParentPresenter;
            }

            @Override
            public FullWidthDetailsOverviewRowPresenter.ViewHolder getParentViewHolder() {
                return mParentViewHolder;
            }
        }

        @Override
        public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
            ImageView imageView = (ImageView) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.lb_fullwidth_details_overview_logo, parent, false);

            Resources res = parent.getResources();
            int width = res.getDimensionPixelSize(R.dimen.vod_detail_poster_width);
            int height = res.getDimensionPixelSize(R.dimen.vod_detail_poster_height);
            imageView.setLayoutParams(new ViewGroup.MarginLayoutParams(width, height));
            return new MovieDetailsOverviewLogoPresenter.ViewHolder(imageView);
        }

        @Override
        public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
            DetailsOverviewRow detailsOverview = (DetailsOverviewRow) item;
            ((ImageView) viewHolder.view).setImageDrawable(detailsOverview.getImageDrawable());
            if (isBoundToImage((MovieDetailsOverviewLogoPresenter.ViewHolder) viewHolder, detailsOverview)) {
                MovieDetailsOverviewLogoPresenter.ViewHolder logoViewHolder = (MovieDetailsOverviewLogoPresenter.ViewHolder) viewHolder;
                logoViewHolder.getParentPresenter().notifyOnBindLogo(logoViewHolder.getParentViewHolder());
            }
        }
    }
}
