/*
 * Shows one category's movies in a five-column Leanback grid that loads more items as focus nears
 * the end. onCreate builds the request URL from the launching intent, installs the adapter, gets
 * the view model and calls setupFragment, which wires the listeners and requests page 1. Each
 * response from the view model is appended to the adapter, and the selection listener asks for the
 * next page, with the page and loadingPage fields keeping requests from repeating. A click stores
 * the card and its view holder, may pass through a PIN screen, and then opens the detail screen
 * with a shared poster transition.
 */
package com.braradex.braradex.webtv.vod.bigscreen.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.core.app.ActivityOptionsCompat;
import androidx.leanback.app.VerticalGridSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.VerticalGridPresenter;
import androidx.lifecycle.ViewModelProviders;

import com.google.gson.Gson;
import com.braradex.braradex.webtv.models.Card;
import com.braradex.braradex.webtv.util.Server;
import com.braradex.braradex.webtv.vod.bigscreen.ui.views.MovieCardView;
import com.braradex.braradex.webtv.vod.bigscreen.ui.views.MoviePresenter;
import com.braradex.braradex.webtv.vod.components.BraradexViewModel;

public class VerticalGridFragment extends VerticalGridSupportFragment {
    private static final int NUM_COLUMNS = 5;
    private ArrayObjectAdapter adapter;
    private Presenter.ViewHolder clickedItemViewHolder;
    private Card card;
    private String url = "";
    private static final int ALL_VIDEOS_LOADER = 1;
    private int page = 1;
    private boolean loadingPage = false;

    private BraradexViewModel braradexViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shortcut launches use the list endpoint with the category id. Otherwise category_url
        // loses its first character and is joined to the host, which gains a slash only when it
        // lacks one: category_url "/movies" with a host not ending in "/" gives host + "/movies".
        // A missing category_url defaults to "-", which becomes empty.
        url = Server.AppHost;

        Bundle extras = getActivity().getIntent().getExtras();
        boolean fromShortcut = extras.getBoolean("from_shortcut", false);
        if (fromShortcut) {
            String cid = extras.getString("category_id", "");
            url+="/apiv3/vod/vod_list?category_id="+cid;
        } else {
            if (url.endsWith("/")) {
                url+=getActivity().getIntent().getExtras().getString("category_url","-").substring(1);
            } else {
                url+="/"+getActivity().getIntent().getExtras().getString("category_url","-").substring(1);
            }
        }

        // This adapter backs the grid, and loadMovies only appends to it, so items keep the
        // server's order across pages.
        adapter = new ArrayObjectAdapter(new MoviePresenter(false));
        setAdapter(adapter);

        // The entrance transition is prepared only on first creation, but setupFragment starts it
        // half a second later in either case.
        if (savedInstanceState == null) {
            prepareEntranceTransition();
        }

        braradexViewModel = ViewModelProviders.of(this).get(BraradexViewModel.class);

        setupFragment();
    }

    private void setupFragment() {
        VerticalGridPresenter gridPresenter = new VerticalGridPresenter();
        gridPresenter.setNumberOfColumns(NUM_COLUMNS);
        setGridPresenter(gridPresenter);

        new Handler().postDelayed(this::startEntranceTransition, 500L);

        setOnSearchClickedListener(view -> {
            Intent intent = new Intent(getActivity(), SearchActivity.class);
            startActivity(intent);
        });

        setOnItemViewClickedListener(new ItemViewClickedListener());
        setOnItemViewSelectedListener(new ItemViewSelectedListener());

        loadMovies(page);
    }

    private void loadMovies(int page) {
        // Load data from server
        // Handling the received list of movies and append them to the grid

        braradexViewModel.getSeeMoreObservable(url, page).observe(this, vodListResponse -> {
            // The flag is cleared on every callback, including a null or empty response, so the
            // selection listener can request a further page.
            loadingPage = false;
            if (vodListResponse != null) {
                // Only a non-empty movie list is added, at the current end of the adapter.
                if (vodListResponse.response_object != null && vodListResponse.response_object.getMoviesList() != null && vodListResponse.response_object.getMoviesList().size() != 0) {
                    adapter.addAll(adapter.size(), vodListResponse.response_object.getMoviesList());
                }
            }
        });
    }

    private final class ItemViewSelectedListener implements OnItemViewSelectedListener {
        @Override
        public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
            // Asks for the next page when the selected item is among the last five, e.g. with 20
            // items, indices 15 to 19. No new page is asked for while one is still pending.
            if (adapter.indexOf(item) > adapter.size() - 6 && !loadingPage) {
                loadingPage = true;
                page++;
                loadMovies(page);
            }
        }
    }

    private final class ItemViewClickedListener implements OnItemViewClickedListener {
        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
            if (item instanceof Card) {
                // The card and holder are kept in fields because the PIN path resumes in
                // onActivityResult, after this call has returned.
                card = (Card) item;
                clickedItemViewHolder = itemViewHolder;

                if (card.isAdult() || card.isPinProtected()) {
                    Intent secondStepIntent = new Intent(getActivity(), PinActivity.class);
                    // Request code 2 is matched in onActivityResult. Only a RESULT_OK reply goes
                    // on to the detail screen, so a cancelled PIN leaves the grid as it was.
                    startActivityForResult(secondStepIntent, 2);
                } else {
                    loadMovieDetails();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                loadMovieDetails();
            }
        }
    }

    /**
     * Sends the stored card as Gson JSON in the "Video" extra and animates the clicked card's
     * poster into the detail screen under the shared name "hero". The cast requires the clicked
     * holder's view to be a MovieCardView.
     */
    private void loadMovieDetails() {
        Intent intent = new Intent(getActivity(), DetailActivity.class);
        intent.putExtra("Video", new Gson().toJson(card));

        Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(
                getActivity(),
                ((MovieCardView) clickedItemViewHolder.view).getPosterIV(),
                "hero"
        ).toBundle();

        getActivity().startActivity(intent, bundle);
    }

}
