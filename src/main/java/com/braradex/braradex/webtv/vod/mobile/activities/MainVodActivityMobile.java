/*
 * Hosts the VOD home screen as a tabbed pager built from the VOD menu that BraradexViewModel
 * publishes. Each accepted response is filtered to available items, sorted by their order value
 * and handed to MainFragmentPagerAdapter, and the tabs are linked to that pager. Selecting a
 * PIN-protected tab opens PinActivity with request code 2, and any result other than RESULT_OK
 * moves the pager back to the tab that was last left. A search button expands or collapses
 * animated movie and TV-show search buttons, and each of these opens SearchVodActivity with a
 * "vod_type" extra. vodItems is shared by the observer and the tab callbacks.
 */
package com.braradex.braradex.webtv.vod.mobile.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.braradex.braradex.webtv.BraradexApplication;
import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.models.Client;
import com.braradex.braradex.webtv.models.VodItem;
import com.braradex.braradex.webtv.util.LocaleHelper;
import com.braradex.braradex.webtv.util.Utils;
import com.braradex.braradex.webtv.vod.bigscreen.ui.main.PinActivity;
import com.braradex.braradex.webtv.vod.components.BraradexViewModel;
import com.braradex.braradex.webtv.vod.mobile.adapters.MainFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MainVodActivityMobile extends AppCompatActivity
        implements TabLayout.OnTabSelectedListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.container)
    ViewPager mViewPager;
    @BindView(R.id.mainTabs)
    TabLayout mainTabs;
    @BindView(R.id.searchFabButton)
    FloatingActionButton fabSearch;
    @BindView(R.id.searchMovieFabButton)
    FloatingActionButton fabMovieSearch;
    @BindView(R.id.searchTvShowFabButton)
    FloatingActionButton fabTvShowSearch;
    @BindView(R.id.searchMovieTextView)
    TextView searchMovieTextView;
    @BindView(R.id.searchTvShowTextView)
    TextView searchTvShowTextView;
    /**
     * Loaded once in onCreate and reused by every show and hide helper below.
     */
    Animation fabOpen, fabClose;

    /**
     * True while the search sub-buttons are expanded; fabOpen and fabClose set it, and the main
     * search button reads it to choose which one to call.
     */
    boolean isOpen = false;
    /**
     * The adapter is built from this same list, so onTabSelected can index it by tab position.
     */
    List<VodItem> vodItems;
    /**
     * The tab most recently left, restored when the PIN screen does not return RESULT_OK.
     */
    private int tabUnSelectedPosition = 0;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Passes the base context through LocaleHelper.onAttach before the activity uses it, so
        // resources such as the title resolve against the returned context.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_vod_mobile_activity);
        // Must follow setContentView, because the bindings look up views in the inflated layout;
        // until then the @BindView fields are null.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        setTitle(getString(R.string.app_name));
        fabOpen = AnimationUtils.loadAnimation(this, R.anim.fab_open);
        fabClose = AnimationUtils.loadAnimation(this, R.anim.fab_close);

        BraradexViewModel braradexViewModel = ViewModelProviders.of(this).get(BraradexViewModel.class);

        // Runs on every emission, so each accepted response rebuilds the list, adapter and tab
        // setup; a null response is ignored.
        braradexViewModel.getVodMenuObservable().observe(this, response -> {
            if (response != null) {
                // A response is accepted when it is successful and either has status 200 or came
                // from cache; any other response shows extra_data as a toast.
                if (response.isSuccessful() && (response.status_code == 200 || response.isFromCache())) {


                    vodItems = new ArrayList<>();

                    for (int i = 0; i < response.getResponse_object().size(); i++) {

                        if (response.getResponse_object().get(i).isAvailable()) {
                            vodItems.add(response.getResponse_object().get(i));

                        }

                    }


                    // Sorts ascending by order, so items with orders 3, 1, 2 become tabs 1, 2, 3;
                    // Collections.sort is stable, so equal orders keep their response order.
                    Collections.sort(vodItems, (o1, o2) -> {
                        return Integer.compare(o1.getOrder(), o2.getOrder());
                    });


                    MainFragmentPagerAdapter adapter = new MainFragmentPagerAdapter(getSupportFragmentManager(), vodItems);
                    mViewPager.setAdapter(adapter);
                    // Keeps up to three pages on each side of the current one alive instead of
                    // recreating their fragments.
                    mViewPager.setOffscreenPageLimit(3);
                    mainTabs.setupWithViewPager(mViewPager);
                    mainTabs.addOnTabSelectedListener(this);

                    // The position arrives as a string and is parsed here; a non-numeric value
                    // makes Integer.parseInt throw NumberFormatException.
                    if (getIntent().hasExtra("vod_position")) {
                        mViewPager.setCurrentItem(Integer.parseInt(getIntent().getStringExtra("vod_position")));
                    }

                } else {
                    Utils.ToastMessage(response.extra_data);
                }
            }
        });

        fabSearch.setOnClickListener(view -> {
            if (isOpen) {
                fabClose();
            } else {
                fabOpen();
            }
        });

        fabMovieSearch.setOnClickListener(view -> {
            startSearchActivity("movie");
        });

        fabTvShowSearch.setOnClickListener(view -> {
            startSearchActivity("tvShow");
        });

        searchMovieTextView.setOnClickListener(view -> {
            startSearchActivity("movie");
        });

        searchTvShowTextView.setOnClickListener(view -> {
            startSearchActivity("tvShow");
        });
    }

    @Override
    public void onBackPressed() {
        // The requested orientation is set before finishing: landscape when screen rotation is
        // disabled, otherwise the orientation the application stored earlier.
        if (!Utils.isScreenRotationEnabled()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(BraradexApplication.get().getPreviousOrientation());
        }
        finish();
    }

    private void startSearchActivity(String vodType) {
        // Collapses the search menu first, so it is closed when the user returns to this screen.
        fabClose();
        Intent intent = new Intent(this, SearchVodActivity.class);
        intent.putExtra("vod_type", vodType);
        startActivity(intent);
    }

    private void fabOpen() {
        fabSearch.setImageResource(R.drawable.ic_close);
        fabMovieSearch.startAnimation(fabOpen);
        showMovieFab();

        // For the TIBO client on mobile, only the movie search option is offered; fabClose checks
        // the same condition, so show and hide stay paired.
        if (!(Utils.isClient(Client.TIBO) && Utils.isMobile())) {
            showTvShowsFab();
        }
        isOpen = true;
    }

    private void fabClose() {
        fabSearch.setImageResource(R.drawable.baseline_search_white);
        fabMovieSearch.startAnimation(fabClose);
        hideMovieFab();

        if (!(Utils.isClient(Client.TIBO) && Utils.isMobile())) {
            hideTvShowFab();
        }

        isOpen = false;
    }

    private void showTvShowsFab() {
        fabTvShowSearch.startAnimation(fabOpen);
        searchTvShowTextView.setVisibility(View.VISIBLE);
        searchTvShowTextView.startAnimation(fabOpen);
        fabTvShowSearch.setClickable(true);
    }

    /**
     * The button itself is only animated, not made invisible; turning off clickable keeps it from
     * taking taps while collapsed.
     */
    private void hideTvShowFab() {
        fabTvShowSearch.startAnimation(fabClose);
        searchTvShowTextView.setVisibility(View.INVISIBLE);
        searchTvShowTextView.startAnimation(fabClose);
        fabTvShowSearch.setClickable(false);
    }

    private void showMovieFab() {
        searchMovieTextView.setVisibility(View.VISIBLE);
        searchMovieTextView.startAnimation(fabOpen);
        fabMovieSearch.setClickable(true);
    }

    private void hideMovieFab() {
        searchMovieTextView.setVisibility(View.INVISIBLE);
        searchMovieTextView.startAnimation(fabClose);
        fabMovieSearch.setClickable(false);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

        // The tab has already switched when this runs; the PIN result decides whether to undo it.
        if (vodItems.get(tab.getPosition()).isPinProtected()) {
            startActivityForResult(new Intent(this, PinActivity.class), 2);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // Records the position being left so that a failed or cancelled PIN check can return the
        // pager to it.
        tabUnSelectedPosition = tab.getPosition();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 2 matches the PIN request started in onTabSelected.
        if (requestCode == 2) {
            if (resultCode != RESULT_OK) {
                mViewPager.setCurrentItem(tabUnSelectedPosition);
            }
        }
    }

    /**
     * Reselecting a tab does nothing, so no PIN check runs again.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

}
