/*
 * Shows one video-on-demand card taken from the launching intent, then asks the view model for
 * fuller film or series data and fills the title, overview, genres, rating, reactions and tabs
 * from each reply. The reply's action list sets a play, buy or coming-soon state. A tap on the
 * poster acts on that state only while the poster is activated, and a stream that needs a token
 * keeps the poster deactivated until the token has been appended to its URL. Playback opens a VR
 * screen, a VisualOn player or an ExoPlayer screen. Buying opens a web view, and an OK result from
 * it triggers a fresh details request.
 */
package com.braradex.braradex.webtv.vod.mobile.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.framework.utilityframe.log.log;
import com.google.android.material.tabs.TabLayout;
import com.google.common.base.Strings;
import com.google.gson.Gson;
import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.models.ActionButton;
import com.braradex.braradex.webtv.models.Card;
import com.braradex.braradex.webtv.models.CurrentPlayer;
import com.braradex.braradex.webtv.models.Genre;
import com.braradex.braradex.webtv.models.VodStream;
import com.braradex.braradex.webtv.util.LocaleHelper;
import com.braradex.braradex.webtv.util.Utils;
import com.braradex.braradex.webtv.visualon.PlayerPermissions;
import com.braradex.braradex.webtv.visualon.VisualonPlayerVod;
import com.braradex.braradex.webtv.vod.components.BraradexViewModel;
import com.braradex.braradex.webtv.vod.mobile.adapters.VodPagerAdapter;
import com.braradex.braradex.webtv.vod.mobile.fragments.RelatedMoviesFragment;
import com.braradex.braradex.webtv.vr.VRTest;
import com.braradex.braradex.webtv.web.SendAnalyticsLogs;

import java.util.List;
import java.util.Locale;

public class VodDetailsActivity extends AppCompatActivity {
    private static final String TAG = VodDetailsActivity.class.getSimpleName();
    @BindView(R.id.aboutMovie)
    TextView aboutMovie;
    @BindView(R.id.movieTitle)
    TextView movieTitle;
    @BindView(R.id.movieGenere)
    TextView movieGenere;
    @BindView(R.id.movieRunTime)
    TextView movieRunTime;
    @BindView(R.id.movieReleaseDate)
    TextView movieReleaseDate;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.container)
    ViewPager mViewPager;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.posterWithBannerImageView)
    ImageView poster;
    @BindView(R.id.movieThumbUp)
    TextView movieThumbUp;
    @BindView(R.id.movieThumbDown)
    TextView movieThumbDown;
    @BindView(R.id.movieDirector)
    TextView movieDirector;
    @BindView(R.id.movieCast)
    TextView movieCast;
    @BindView(R.id.movieRate)
    TextView movieRate;
    /**
     * Starts as the card from the "vod_card" intent extra and is replaced by the first item of
     * each successful details reply. initVodView dereferences it unconditionally, so the extra
     * must be present.
     */
    private Card vodCard;
    private boolean isBuyed = false;
    /**
     * Decides whether the pager gets a second, trailer tab; initVodView sets it from the intent
     * card before the pager is built.
     */
    private boolean hasTrailer = false;
    /**
     * False for TV series. It picks the series request after a purchase, labels the first tab
     * "episodes" and hides the release year and runtime.
     */
    private boolean isVodMovie = true;

    /**
     * Null until a reply's action list names play, buy or coming_soon; streamState does nothing
     * while it is null.
     */
    private State state;

    private BraradexViewModel braradexViewModel;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Passes the base context through LocaleHelper first, so resource lookups use the context
        // it returns.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vod_details);
        // Must follow setContentView, because the generated binding finds the views in the
        // window's decor view.
        ButterKnife.bind(this);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // vodCard must be filled before initVodView reads it.
        if (getIntent().getExtras() != null)
            getIntentData(getIntent().getExtras());

        braradexViewModel = ViewModelProviders.of(this).get(BraradexViewModel.class);
        // Keeps up to two pages on each side alive, so with at most two tabs neither fragment is
        // destroyed when swiping.
        mViewPager.setOffscreenPageLimit(2);

        initVodView();
    }

    /**
     * Reaction values are 1 for up, -1 for down and 0 for none. Tapping the active thumb clears it
     * to 0, and tapping the other one switches to it; for example, current 1 plus a tap on down
     * sends -1. The card changes at once, but the icons are redrawn only after the server replies.
     */
    @OnClick({R.id.movieThumbUp, R.id.movieThumbDown})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.movieThumbUp:
                if (vodCard.getMovieReaction().getReaction() == 1) {
                    vodCard.getMovieReaction().setReaction(0);
                    setReaction(0);
                } else {
                    vodCard.getMovieReaction().setReaction(1);
                    setReaction(1);
                }
                break;
            case R.id.movieThumbDown:
                if (vodCard.getMovieReaction().getReaction() == -1) {
                    vodCard.getMovieReaction().setReaction(0);
                    setReaction(0);
                } else {
                    vodCard.getMovieReaction().setReaction(-1);
                    setReaction(-1);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Request code 1 comes from the buy dialog's web view. On OK the details are fetched
        // again, so the new action list can change the state, for example from Buy to Play.
        // Results for code 2 are handed to every RelatedMoviesFragment, whatever their result
        // code.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (isVodMovie) {
                getMovieDetails();
            } else {
                getTvShowDetail();
            }
        } else if (requestCode == 2) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof RelatedMoviesFragment) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // When the player permissions are granted, the VisualOn launch is retried. Otherwise a
        // toast is shown and this activity finishes.
        if (PlayerPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            log.i(TAG, "JRR: Permission was granted by the user, now init");
            intentVisualon();
        } else {
            log.i(TAG, "Permission not granted by the user or cancelled, exiting app");
            Toast.makeText(this.getBaseContext(), "Closing the application as it will not work properly without write permissions", Toast.LENGTH_LONG).show();
            this.finish();
        }
    }

    private void getIntentData(Bundle savedInstanceState) {
        // The bundle passed in is the intent's extras.
        vodCard = savedInstanceState.getParcelable("vod_card");
    }


    private void initVodView() {
        // Caches the backdrop on disk in every form and shows the placeholder drawable if loading
        // fails.
        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.vod_poster_placeholder);
        Glide.with(this).setDefaultRequestOptions(requestOptions).load(vodCard.getBackdropPath()).into(poster);
        // An empty trailer URL on the intent card means no trailer tab.
        hasTrailer = !vodCard.getTrailerUrl().equals("");

        // Films and series use different requests. Any other type fetches nothing but still gets
        // the pager.
        if (vodCard.getVodTypeEnum().equals(Card.VodType.FILM)) {
            getMovieDetails();
        } else if (vodCard.getVodTypeEnum().equals(Card.VodType.TV_SERIES)) {
            isVodMovie = false;
            getTvShowDetail();
            // Episode number 0 means nothing has been watched, so the overview stays at series
            // level. Any other number loads that episode, whose reply overrides the overview and
            // the poster click.
            int lastEpisode = vodCard.getVodLastWatched().getEpisodeNumber();
            if (lastEpisode != 0)
                getEpisodeDetail(lastEpisode);
        }

        setupMovieViewPager();
    }

    private void getMovieDetails() {
        // The observer runs on every emission. A successful, non-empty reply replaces vodCard and
        // re-renders the screen. A failed one shows its extra_data as a toast, and a null one is
        // ignored.
        braradexViewModel.getVodDetailsObservable(String.valueOf(vodCard.getId())).observe(this, serverResponseObject -> {
            if (serverResponseObject != null) {
                if (serverResponseObject.isSuccessful() && serverResponseObject.status_code == 200
                        && !serverResponseObject.response_object.isEmpty()) {
                    vodCard = serverResponseObject.response_object.get(0);

                    showVodGenres();
                    showVodActions();
                    showVodOverview(vodCard);

                    // With the VisualOn player the poster is activated at once. Otherwise a
                    // tokenized stream stays deactivated until the reply in setTokenUrl appends
                    // the token.
                    if (Utils.isPlayer(CurrentPlayer.visualOn)) {
                        poster.setActivated(true);
                    } else {
                        if (vodCard.getVodStream().hasToken()) {
                            setTokenUrl(vodCard);
                            poster.setActivated(false);
                        } else {
                            poster.setActivated(true);
                        }
                    }

                    // Replaces any earlier poster listener, including the episode listener, so
                    // whichever reply arrives last decides what a tap does.
                    poster.setOnClickListener(v -> streamState());
                } else {
                    Utils.ToastMessage(serverResponseObject.extra_data);
                }
            }
        });
    }

    private void getTvShowDetail() {
        // The series reply's first item is cast to Card. It changes neither the poster's
        // activation nor its click listener.
        braradexViewModel.getVodTvShowDetailsObservable(vodCard.getId()).observe(this, vodTvShowResponse -> {
            if (vodTvShowResponse.getVodItems() != null && !vodTvShowResponse.getVodItems().isEmpty()) {
                vodCard = (Card) vodTvShowResponse.getVodItems().get(0);
                showVodGenres();
                showVodActions();
                showVodOverview(vodCard);
            }
        });
    }

    private void getEpisodeDetail(int lastWatchedEpisode) {
        // The overview shows the episode's own data. A tap plays the episode directly when the
        // poster is activated and the state is Play; otherwise it falls back to streamState on
        // vodCard.
        braradexViewModel.getVodTvShowEpisodeDetail(lastWatchedEpisode).observe(this, vodTvShowResponse -> {
            if (vodTvShowResponse.getVodItems() != null && !vodTvShowResponse.getVodItems().isEmpty()) {
                Card episode = (Card) vodTvShowResponse.getVodItems().get(0);

                showVodOverview(episode);

                if (episode.getVodStream().hasToken()) {
                    setTokenUrl(episode);
                    poster.setActivated(false);
                } else {
                    poster.setActivated(true);
                }

                poster.setOnClickListener(v -> {
                    if (poster.isActivated() && state == State.Play) {
                        playVideo(episode);
                    } else {
                        streamState();
                    }
                });
            }
        });
    }

    private void setTokenUrl(Card movie) {
        // Mutates the card's stream in place, so a later playVideo sees the tokenized URL. The
        // extra data is trimmed first; for example, "stream" plus " ?t=abc " becomes
        // "stream?t=abc". A null reply leaves the poster deactivated.
        braradexViewModel.getStreamToken(movie.getVodStream().getTokenUrl()).observe(this, tokenResponse -> {
            if (tokenResponse != null) {
                //Add token to stream url
                movie.getVodStream().setUrl(movie.getVodStream().getUrl().concat(tokenResponse.getExtraData().trim()));
                poster.setActivated(true);
            }
        });
    }


    private void playVideo(Card movie) {
        // A null or empty URL shows a toast and logs a VOD error instead of starting playback.
        if (movie.getVodStream().getUrl() != null && !movie.getVodStream().getUrl().equalsIgnoreCase("")) {
            final boolean is360Mode = movie.getVodStream().getStreamTypeEnum() == VodStream.StreamType.VR;
            final boolean isSbsMode = movie.getVodStream().getStreamTypeEnum() == VodStream.StreamType.VIDEO360;

            // The VR stream type opens VRTest and closes this screen. The VisualOn branch goes
            // through intentVisualon, which always serialises vodCard rather than the argument.
            // Otherwise ExoPlayerActivity gets the card as JSON under "movieJson", plus
            // "spherical_stereo_mode" set to "top_bottom" for the VIDEO360 type.
            if (is360Mode) {
                Intent vrIntent = new Intent(this.getBaseContext(), VRTest.class);
                startActivity(vrIntent);
                finish();
            } else if (Utils.isPlayer(CurrentPlayer.visualOn)) {
                intentVisualon();
            } else {
                Intent intentExoplayer = new Intent(this.getBaseContext(), ExoPlayerActivity.class);

                if (isSbsMode) {
                    intentExoplayer.putExtra("spherical_stereo_mode", "top_bottom");
                }
                intentExoplayer.putExtra("movieJson", new Gson().toJson(movie));
                startActivity(intentExoplayer);
            }
        } else {
            Toast.makeText(getBaseContext(), R.string.stream_missing, Toast.LENGTH_LONG).show();
            SendAnalyticsLogs.logVodErrors("VOD", "2131886957", "testUrlNewVodMobile", "exoplayer", "-1", "-1");
        }
    }

    private void showVodActions() {
        // Actions are matched by name, and unknown names are ignored. If several of play, buy and
        // coming_soon appear, the last one sets the state. Reaction icons are drawn here only when
        // a "thumbup" action is present.
        for (ActionButton actionButton : vodCard.getActions()) {
            switch (actionButton.getName()) {
                case "thumbup":
                    movieThumbUp.setVisibility(View.VISIBLE);
                    movieThumbUp.setText(actionButton.getDescription());

                    showVodReaction();
                    break;
                case "thumbdown":
                    movieThumbDown.setVisibility(View.VISIBLE);
                    movieThumbDown.setText(actionButton.getDescription());
                    break;
                case "play":
                    setState(State.Play);
                    break;
                case "buy":
                    setState(State.Buy);
                    break;
                case "coming_soon":
                    setState(State.ComingSoon);
                    break;
                case "trailer":
                    // Only refreshes the flag; the tabs are not rebuilt here.
                    hasTrailer = !vodCard.getTrailerUrl().equalsIgnoreCase("");
                    break;
            }
        }
    }

    private void setReaction(int reaction) {
        // The reply is not inspected; the icons are redrawn from vodCard's local reaction whatever
        // the outcome.
        braradexViewModel.sendThumbReaction(vodCard.getId(), reaction).observe(this, serverResponseObject -> {
            showVodReaction();
        });
    }

    /**
     * Text replaces any earlier value, with the genre label only before the first name, e.g.
     * label + "Drama, Comedy".
     */
    private void showVodGenres() {
        // A null list leaves the previous text untouched, while an empty list clears the text and
        // appends nothing.
        if (vodCard.getGenreIds() != null) {
            movieGenere.setText("");
            List<Genre> genre = vodCard.getGenreIds();
            for (int i = 0; i < genre.size(); i++) {
                if (i == 0) {
                    movieGenere.append(getString(R.string.movie_genres) + genre.get(i).getName());
                } else {
                    movieGenere.append(", " + genre.get(i).getName());
                }
            }
        }
    }

    private void showVodReaction() {
        // The active reaction gets the filled icon and the other the outline. Any value other than
        // 1 or -1 shows both outlines.
        if (vodCard.getMovieReaction().getReaction() == 1) {
            movieThumbUp.setCompoundDrawablesWithIntrinsicBounds(null, AppCompatResources.getDrawable(getBaseContext(), R.drawable.baseline_thumb_up_alt_24), null, null);
            movieThumbDown.setCompoundDrawablesWithIntrinsicBounds(null, AppCompatResources.getDrawable(getBaseContext(), R.drawable.outline_thumb_down_alt_24), null, null);
        } else if (vodCard.getMovieReaction().getReaction() == -1) {
            movieThumbDown.setCompoundDrawablesWithIntrinsicBounds(null, AppCompatResources.getDrawable(getBaseContext(), R.drawable.baseline_thumb_down_alt_24), null, null);
            movieThumbUp.setCompoundDrawablesWithIntrinsicBounds(null, AppCompatResources.getDrawable(getBaseContext(), R.drawable.outline_thumb_up_alt_24), null, null);
        } else {
            movieThumbUp.setCompoundDrawablesWithIntrinsicBounds(null, AppCompatResources.getDrawable(getBaseContext(), R.drawable.outline_thumb_up_alt_24), null, null);
            movieThumbDown.setCompoundDrawablesWithIntrinsicBounds(null, AppCompatResources.getDrawable(getBaseContext(), R.drawable.outline_thumb_down_alt_24), null, null);
        }
    }

    /**
     * The overview is replaced only when non-empty. Director and cast are appended to the view's
     * initial text, replacing any earlier value.
     */
    private void showVodOverview(Card movie) {
        movieTitle.setText(movie.getTitle());

        if(!Strings.isNullOrEmpty(movie.getOverview())){
            aboutMovie.setText(Html.fromHtml(movie.getOverview()));
        }

        movieDirector.setVisibility(View.VISIBLE);
        setLabelledText(movieDirector, movie.getDirector());

        movieCast.setVisibility(View.VISIBLE);
        setLabelledText(movieCast, movie.getCast());

        movieRate.setVisibility(View.VISIBLE);
        // Uses one decimal place in the default locale; for example, 7.46 becomes "7.5", or "7,5"
        // where commas are the decimal sign.
        movieRate.setText(String.format(Locale.getDefault(), "%.1f", movie.getVoteAverage()));
        movieRate.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getBaseContext(), R.drawable.baseline_star_24), null, null, null);

        // The year is the first four characters of the release date, which must be at least that
        // long. The runtime is in minutes, for example 135 becomes "2h 15m".
        if (isVodMovie && movie.getReleaseDate() != null) {
            movieReleaseDate.setVisibility(View.VISIBLE);
            movieReleaseDate.setText(movie.getReleaseDate().substring(0, 4));
            movieRunTime.setText(movie.getRunTimeOfMovie() / 60 + "h " + movie.getRunTimeOfMovie() % 60 + "m");
        } else {
            movieReleaseDate.setVisibility(View.GONE);
            movieRunTime.setVisibility(View.GONE);
        }
    }

    /**
     * On the first call the view's layout text is saved in its tag as a label. Each call resets to
     * that label and then appends the HTML, so repeated renders never stack. This relies on
     * nothing else using these views' tags.
     */
    private void setLabelledText(TextView view, String html) {
        if (view.getTag() == null) {
            view.setTag(view.getText());
        }
        view.setText((CharSequence) view.getTag());
        view.append(Html.fromHtml(html));
    }

    /**
     * The first tab is "similar" for films or "episodes" for series, and a trailers tab is added
     * only when hasTrailer is set. The adapter gets vodCard as it is at this call.
     */
    private void setupMovieViewPager() {
        String section1 = getString(R.string.similar);
        if (!isVodMovie) {
            section1 = getString(R.string.episodes);
        }
        final String[] VODS_TABS;
        if (!hasTrailer) {
            VODS_TABS = new String[]{section1};
        } else {
            VODS_TABS = new String[]{section1, getString(R.string.trailers)};
        }
        VodPagerAdapter sectionsPagerAdapter = new VodPagerAdapter(getSupportFragmentManager(),
                VODS_TABS,
                vodCard,
                isVodMovie);

        mViewPager.setAdapter(sectionsPagerAdapter);
        tabLayout.setupWithViewPager(mViewPager);
    }

    /**
     * A fresh dialog is built on each call. Buy opens BuyMovieWebView with the card's payment URL
     * under request code 1, so onActivityResult can refetch afterwards; Cancel only dismisses.
     */
    private AlertDialog buyMovie() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        return builder.setTitle(R.string.subscription)
                .setMessage(R.string.without_subscription)
                .setPositiveButton(R.string.buy_1, (dialog, which) -> {
                    Intent intent = new Intent(this, BuyMovieWebView.class);
                    intent.putExtra("payment_url", vodCard.getPaymentUrl());
                    startActivityForResult(intent, 1);
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                })
                .create();
    }

    private void setState(State state) {
        this.state = state;
    }

    private void streamState() {
        // Does nothing while a token is pending (poster deactivated) or before any state is known.
        if (poster.isActivated() && state != null) {
            switch (state) {
                case Play:
                    playVideo(vodCard);
                    break;
                case Buy:
                    buyMovie().show();
                    break;
                case ComingSoon:
                    Toast.makeText(Utils.getContext(), "Coming Soon", Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Set from the action names play, buy and coming_soon in showVodActions.
     */
    private enum State {
        Play,
        Buy,
        ComingSoon
    }

    private void intentVisualon() {
        // On API 23 and up, returns without launching when the permissions are not yet granted.
        // onRequestPermissionsResult calls this again once they are.
        if (android.os.Build.VERSION.SDK_INT >= 23 && !PlayerPermissions.permsAreGranted(this, this)) {
            return;
        }

        Intent intentVisualon = new Intent(this, VisualonPlayerVod.class);
        // Sends vodCard as JSON and finishes this screen, so going back skips it.
        intentVisualon.putExtra("movieJson", new Gson().toJson(vodCard));
        startActivity(intentVisualon);
        finish();
    }

}
