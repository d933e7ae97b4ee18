/*
 * Lists movies related to one movie id in a two-column grid and loads further pages as the user
 * scrolls. The id comes from the arguments set by newInstance. onCreateView sets up the grid, the
 * endless scroll listener and a SimilarMoviesAdapter over relatedMovies, then requests page 1.
 * Each page is appended to that list and the adapter is told to redraw. When the adapter calls
 * OnVodItemAdultListener, PinActivity is started for a result; RESULT_OK with request code 2 makes
 * the adapter run intentVodDetail.
 */
package com.braradex.braradex.webtv.vod.mobile.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.models.Card;
import com.braradex.braradex.webtv.util.EndlessScrollListener;
import com.braradex.braradex.webtv.util.SpacesItemDecoration;
import com.braradex.braradex.webtv.vod.bigscreen.ui.main.PinActivity;
import com.braradex.braradex.webtv.vod.components.BraradexViewModel;
import com.braradex.braradex.webtv.vod.mobile.activities.OnVodItemAdultListener;
import com.braradex.braradex.webtv.vod.mobile.activities.VodDetailsActivity;
import com.braradex.braradex.webtv.vod.mobile.adapters.SimilarMoviesAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RelatedMoviesFragment extends Fragment implements OnVodItemAdultListener {
    /**
     * Request code used when starting PinActivity and checked in onActivityResult.
     */
    private static final int REQUEST_VOD_ITEM_ADULT_CODE = 2;

    @BindView(R.id.emptyList)
    TextView emptyList;
    @BindView(R.id.moviesRecycler)
    RecyclerView moviesRecycler;

    private BraradexViewModel braradexViewModel;
    private Context context;

    /**
     * The list handed to SimilarMoviesAdapter. Pages are added to it in place, and it is created
     * once per fragment in onCreate.
     */
    private List<Card> relatedMovies;
    private SimilarMoviesAdapter similarMoviesAdapter;

    private int movieId;

    public static RelatedMoviesFragment newInstance(int movieId) {
        RelatedMoviesFragment relatedMoviesFragment = new RelatedMoviesFragment();
        Bundle args = new Bundle();
        args.putInt("vod_id", movieId);
        relatedMoviesFragment.setArguments(args);
        return relatedMoviesFragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.braradexViewModel = ViewModelProviders.of(this).get(BraradexViewModel.class);
        this.relatedMovies = new ArrayList<>();
        // requireNonNull throws if the fragment was built without arguments. newInstance always
        // sets them, and a missing key reads as 0.
        this.movieId = Objects.requireNonNull(getArguments()).getInt("vod_id");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_info_movie, container, false);
        ButterKnife.bind(this, rootView);

        // The same pixel gap is given to SpacesItemDecoration for the grid items.
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.dimen_12dp);
        moviesRecycler.addItemDecoration(new SpacesItemDecoration(spacingInPixels));

        // Two columns, scrolling vertically, not reversed.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2, LinearLayoutManager.VERTICAL, false);

        moviesRecycler.setLayoutManager(gridLayoutManager);

        // onLoadMore passes the page number from EndlessScrollListener straight to
        // getRelatedMovies.
        EndlessScrollListener endlessScrollListener = new EndlessScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                getRelatedMovies(page);
            }
        };

        moviesRecycler.addOnScrollListener(endlessScrollListener);

        similarMoviesAdapter = new SimilarMoviesAdapter(relatedMovies);
        similarMoviesAdapter.setOnItemClickListener(this);
        moviesRecycler.setAdapter(similarMoviesAdapter);

        // The fragment keeps relatedMovies across view recreation, so clearing it before page 1
        // keeps earlier results from appearing twice.
        relatedMovies.clear();
        getRelatedMovies(1);

        return rootView;
    }

    /**
     * Every page is appended and nothing is cleared here, so results accumulate. The empty message
     * appears only when the total is still zero. A failed or non-200 response shows extra_data in
     * a toast.
     */
    private void getRelatedMovies(int page) {
        // Each page asks for a fixed 30 movies.
        int pageSize = 30;

        // Observers are tied to the view's lifecycle, so none outlives the current view. Each page
        // request adds its own observer.
        braradexViewModel.getRelatedMoviesObservable(movieId, page, pageSize).observe(getViewLifecycleOwner(), listResponse -> {
            if(listResponse != null) {
                if(listResponse.isSuccessful() && listResponse.status_code == 200) {
                    relatedMovies.addAll(listResponse.response_object);
                    if(relatedMovies.size() == 0) {
                        emptyList.setVisibility(View.VISIBLE);
                        emptyList.setText(R.string.without_similar_movies);
                    } else {
                        emptyList.setVisibility(View.GONE);
                        // Clearing the recycled view pool makes the grid build fresh rows instead
                        // of reusing old ones after the change.
                        moviesRecycler.getRecycledViewPool().clear();
                        similarMoviesAdapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(getContext(), listResponse.extra_data, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the PIN request is handled here; every result still reaches the superclass call
        // above.
        if (requestCode == REQUEST_VOD_ITEM_ADULT_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                similarMoviesAdapter.intentVodDetail();
            }
        }
    }

    @Override
    public void OnVodItemAdultListener() {
        // The context is cast to VodDetailsActivity, so this fragment must be hosted by that
        // activity. The PIN screen is started from the activity with request code 2.
        Intent intent = new Intent(context, PinActivity.class);
        ((VodDetailsActivity) context).startActivityForResult(intent, REQUEST_VOD_ITEM_ADULT_CODE);
    }
}
