/*
 * Lists every title of one carousel in a paged two-column grid. initView reads the "carousel"
 * Parcelable extra for its URL and title, loads page 1, and attaches an EndlessScrollListener
 * whose onLoadMore calls loadData with later page numbers while the user scrolls. Each loadData
 * observes its own LiveData and appends that page's titles to moviesList, the list the adapter
 * displays, while a failed response is shown as a toast. Adult titles go through PinActivity with
 * request code 2, and a RESULT_OK reply lets the adapter open the detail screen.
 */
package com.braradex.braradex.webtv.vod.mobile.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.transition.Slide;
import android.view.Gravity;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.models.Card;
import com.braradex.braradex.webtv.models.Carousel;
import com.braradex.braradex.webtv.models.VodListObject;
import com.braradex.braradex.webtv.models.VodListResponse;
import com.braradex.braradex.webtv.util.EndlessScrollListener;
import com.braradex.braradex.webtv.util.LocaleHelper;
import com.braradex.braradex.webtv.util.SpacesItemDecoration;
import com.braradex.braradex.webtv.vod.bigscreen.ui.main.PinActivity;
import com.braradex.braradex.webtv.vod.components.BraradexViewModel;
import com.braradex.braradex.webtv.vod.mobile.adapters.SeeAllVodAdapter;

import java.util.ArrayList;

public class SeeAllMoviesActivity extends AppCompatActivity implements OnVodItemAdultListener {

    @BindView(R.id.seeAllMoviesRecycler)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private BraradexViewModel braradexViewModel;
    private Carousel carousel;
    /**
     * Taken from the carousel once and reused for every page request.
     */
    private String movieUrl;
    /**
     * Collects the titles of every loaded page; the adapter holds this same instance, so pages are
     * appended and never replaced.
     */
    private ArrayList<Card> moviesList;
    SeeAllVodAdapter seeAllVodAdapter;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.see_all_movies);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        // setSupportActionBar was just called with the bound toolbar, so the action bar is present
        // here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        braradexViewModel = ViewModelProviders.of(this).get(BraradexViewModel.class);

        // Slide and window enter transitions need API 21, so older devices open without the
        // animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Slide enterTransition = new Slide(Gravity.BOTTOM);

            //slide will be applied to enter transition of the window
            getWindow().setEnterTransition(enterTransition);
            // Allowing overlap lets this window start sliding in before the previous window's exit
            // transition finishes.
            getWindow().setAllowEnterTransitionOverlap(true);
        }

        initView();
    }

    private void initView(){
        // The carousel extra is required: its URL and description are read right away.
        carousel = getIntent().getParcelableExtra("carousel");
        movieUrl = carousel.getUrl();

        setTitle(carousel.getDescription());

        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.dimen_12dp);
        recyclerView.addItemDecoration(new SpacesItemDecoration(spacingInPixels));

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        moviesList = new ArrayList<>();
        // Calling this before the adapter is set is workable because LiveData delivers values only
        // once the activity is at least started, after onCreate has set the adapter.
        loadData(1);

        // The listener supplies the page number that onLoadMore passes straight to loadData.
        EndlessScrollListener endlessScrollListener = new EndlessScrollListener(gridLayoutManager){
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                loadData(page);
            }
        };

        seeAllVodAdapter = new SeeAllVodAdapter(moviesList);
        seeAllVodAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(seeAllVodAdapter);
        recyclerView.addOnScrollListener(endlessScrollListener);
    }

    private void loadData(int page){
        // Each page gets its own observer, and results are appended in the order responses arrive.
        braradexViewModel.getVodCategoriesObservable(movieUrl,page).observe(this,
                new Observer<VodListResponse>() {
                    @Override
                    public void onChanged(@Nullable VodListResponse response) {
                        if(response != null){
                            if(response.isSuccessful()) {
                                VodListObject vodListObject = response.response_object;
                                // Tags the loaded page with the carousel it belongs to.
                                vodListObject.setCategory(carousel);

                                // An empty page appends nothing, but the adapter is still notified
                                // below.
                                if(!vodListObject.getMoviesList().isEmpty()) {
                                    moviesList.addAll(vodListObject.getMoviesList());
                                    recyclerView.getRecycledViewPool().clear();
                                }
                                seeAllVodAdapter.notifyDataSetChanged();
                            } else {
                                // A failed reply shows its status code and extra data, separated
                                // by a space, for a long toast.
                                Toast.makeText(SeeAllMoviesActivity.this,response.status_code + " " + response.extra_data, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }
        );
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves exactly like the back button.
        onBackPressed();
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 2 matches the PIN request started in OnVodItemAdultListener.
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                seeAllVodAdapter.intentVodDetail();
            }
        }
    }

    @Override
    public void OnVodItemAdultListener() {
        Intent pinIntent = new Intent(this, PinActivity.class);
        startActivityForResult(pinIntent, 2);
    }
}
