/*
 * Shows movie or TV-show search results in a two-column grid that refreshes as the user types into
 * a toolbar SearchView. onCreate reads the "vod_type" extra to pick movies or TV shows and wires
 * the shared result list to the adapter, while onCreateOptionsMenu builds the SearchView, which
 * has to exist before initView sets its hint and keyboard flags. Each text change calls searchFor,
 * which first drops the observer of the previous request through stopSearchObserving and track, so
 * only the latest query's response refills vodSearchedList. Adult items open PinActivity with
 * request code 2, and a RESULT_OK reply lets the adapter go on to the detail screen.
 */
package com.braradex.braradex.webtv.vod.mobile.activities;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.models.Card;
import com.braradex.braradex.webtv.util.LocaleHelper;
import com.braradex.braradex.webtv.util.SpacesItemDecoration;
import com.braradex.braradex.webtv.views.MagoTextView;
import com.braradex.braradex.webtv.vod.bigscreen.ui.main.PinActivity;
import com.braradex.braradex.webtv.vod.components.BraradexViewModel;
import com.braradex.braradex.webtv.vod.mobile.adapters.SearchVodAdapter;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Serves both as the query listener of its own SearchView and as the adult-item callback the
 * adapter calls.
 */
public class SearchVodActivity extends AppCompatActivity implements SearchView.OnQueryTextListener,
        OnVodItemAdultListener {

    @BindView(R.id.vod_search_toolbar)
    Toolbar vod_search_toolbar;
    @BindView(R.id.progressBar)
    ProgressBar progress;
    @BindView(R.id.search_results)
    RecyclerView searchResults;
    @BindView(R.id.no_results_text_view)
    MagoTextView noResultsTextView;


    /**
     * The adapter is built with this exact instance, so results are cleared and refilled in place
     * rather than replaced by a new list.
     */
    ArrayList<Card> vodSearchedList;
    private SearchView searchView;
    SearchVodAdapter searchVodAdapter;
    private BraradexViewModel braradexViewModel;
    /**
     * Stays true unless the intent says otherwise; false selects the TV-show endpoint and hint.
     */
    private boolean isVodMovie = true;
    /**
     * Holds the LiveData of the most recent search so its observer can be removed before the next
     * query; it is null when no search is being observed.
     */
    private LiveData<?> searchLiveData;

    @Override
    protected void attachBaseContext(Context base) {
        // Wrapping the base context through LocaleHelper makes the resources of this activity
        // resolve with the locale chosen there.
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mobile_vod_search);
        ButterKnife.bind(this);

        setSupportActionBar(vod_search_toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);

        if (getIntent() != null) {
            // Only the exact value "movie" keeps movie mode; any other value switches the screen
            // to TV shows.
            isVodMovie = getIntent().getStringExtra("vod_type").equals("movie");
        }

        braradexViewModel = ViewModelProviders.of(this).get(BraradexViewModel.class);


        vodSearchedList = new ArrayList<>();

        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.dimen_12dp);
        searchResults.addItemDecoration(new SpacesItemDecoration(spacingInPixels));

        searchVodAdapter = new SearchVodAdapter(vodSearchedList,this);
        searchVodAdapter.setOnItemClickListener(this);
        searchResults.setAdapter(searchVodAdapter);
        // Two columns per row, with the 12dp spacing decoration added above.
        searchResults.setLayoutManager(new GridLayoutManager(this, 2));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_vod_search, menu);
        final MenuItem searchItem = menu.findItem(R.id.search);

        // Retrieve the SearchView and plug it into SearchManager
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) searchItem.getActionView();

        SearchableInfo info = searchManager.getSearchableInfo(this.getComponentName());
        searchView.setSearchableInfo(info);

        searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);

        searchView.setOnQueryTextListener(this);

        // Expanding at once opens the search field as soon as the menu is built, so the user can
        // type without tapping the icon first.
        searchItem.expandActionView();
        searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return false;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Collapsing the search view closes the whole screen instead of leaving an empty
                // toolbar behind.
                SearchVodActivity.this.finish();
                return false;
            }
        });

        // initView dereferences searchView, so it must run after searchView is assigned above.
        initView();

        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
        }
    }

    private void searchFor(String query) {
        String url = isVodMovie ? "apiv3/vod/vod_list" : "apiv3/tv_show/tv_show_list";

        // Removing the old observer first stops a slower earlier reply from overwriting newer
        // results; typing "ab" then "abc" leaves only the "abc" request observed.
        stopSearchObserving();
        track(braradexViewModel.getVodSearchListObservable(url, query, 1, 20)).observe(this, vodListResponse -> {

            // The list is cleared before any null check, so a null or empty response leaves no
            // stale titles and shows the no-results message.
            vodSearchedList.clear();

            if (vodListResponse != null && vodListResponse.response_object != null && vodListResponse.response_object.getMoviesList()!=null)
                vodSearchedList.addAll(vodListResponse.response_object.getMoviesList());

            checkIfListEmpty();

            // Dropping cached item views before the full rebind keeps recycled holders from the
            // previous query out of the grid.
            searchResults.getRecycledViewPool().clear();
            searchVodAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Records the LiveData as the one being observed and returns it unchanged, so it can be
     * chained straight into observe.
     */
    private <T> LiveData<T> track(LiveData<T> liveData) {
        searchLiveData = liveData;
        return liveData;
    }

    private void stopSearchObserving() {
        if (searchLiveData != null) {
            searchLiveData.removeObservers(this);
            searchLiveData = null;
        }
    }

    private void initView() {
        if(isVodMovie){
            searchView.setQueryHint(getString(R.string.search_movies));
        }else{
            searchView.setQueryHint(getString(R.string.search_tv_show));
        }

        searchView.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);

        int imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN| EditorInfo.IME_ACTION_SEARCH;
        // The flags are ORed onto the current options so earlier bits are kept; no-extract and
        // no-fullscreen stop the keyboard from covering the screen in landscape.
        searchView.setImeOptions(searchView.getImeOptions() | imeOptions);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Searching already happened on each text change, so submit only hides the keyboard;
        // returning false leaves the default SearchView handling in place.
        searchView.clearFocus();
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Clearing the text stops observing as well as emptying the list, so a reply still in
        // flight for the old text cannot fill it again.
        if(!TextUtils.isEmpty(newText)) {
            searchFor(newText);
        } else {
            stopSearchObserving();
            vodSearchedList.clear();
            searchVodAdapter.notifyDataSetChanged();
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 2 matches the request started in OnVodItemAdultListener for the PIN screen.
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                searchVodAdapter.intentVodDetail();
            }
        }
    }

    @Override
    public void OnVodItemAdultListener() {
        Intent pinIntent = new Intent(this, PinActivity.class);
        startActivityForResult(pinIntent, 2);
    }

    /**
     * An empty list hides the grid with INVISIBLE, keeping its layout space, and shows the
     * message; a non-empty list restores the grid only while the message is visible, so repeated
     * results skip the change.
     */
    private void checkIfListEmpty(){
        if(vodSearchedList.size() == 0){
            searchResults.setVisibility(View.INVISIBLE);
            noResultsTextView.setVisibility(View.VISIBLE);
        } else {
            if(noResultsTextView.getVisibility() == View.VISIBLE){
                searchResults.setVisibility(View.VISIBLE);
                noResultsTextView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
