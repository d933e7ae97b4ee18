/*
 * Runs text searches over movies or TV shows, shows the results as one leanback row, and opens the
 * detail screen on click. Query edits longer than two characters and every submit go through
 * runSearchQuery, which observes the view model's answer and replaces the results row; only the
 * newest query stays observed. Clicks on adult or protected cards pass through the PIN screen
 * first, with the card and its view kept in fields until the result arrives. Keyboard visibility
 * is tracked through listeners so the host activity can close the keyboard before leaving.
 */
package com.braradex.braradex.webtv.vod.bigscreen.ui.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.app.ActivityOptionsCompat;
import androidx.leanback.app.SearchSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.SearchBar;
import androidx.leanback.widget.SearchEditText;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;

import com.google.gson.Gson;
import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.models.Card;
import com.braradex.braradex.webtv.models.Client;
import com.braradex.braradex.webtv.models.VodListResponse;
import com.braradex.braradex.webtv.util.Utils;
import com.braradex.braradex.webtv.vod.bigscreen.ui.views.CardPresenter;
import com.braradex.braradex.webtv.vod.components.BraradexViewModel;

import java.util.List;

public class SearchFragment extends SearchSupportFragment
        implements SearchSupportFragment.SearchResultProvider,
        OnItemViewClickedListener{
    private static final String TAG = SearchFragment.class.getSimpleName();
    /**
     * The results row lays its cards out in two lines.
     */
    private static final int NUM_ROWS = 2;

    private ArrayObjectAdapter mRowsAdapter;
    private BraradexViewModel braradexViewModel;

    /**
     * Starts true; set false on keyboard dismiss, lost focus or hideKeyboard, and true again when
     * the editor regains focus.
     */
    private boolean isKeyboardShown = true;
    /**
     * Chooses the movie or TV show endpoint; movies unless the picker dialog selects otherwise.
     */
    private boolean isVodMovie = true;
    /**
     * Answer for the current query, kept so its observers can be removed when a new query starts.
     */
    private LiveData<VodListResponse> searchLiveData;
    /**
     * Card and view saved on click so they can be opened after the PIN screen returns.
     */
    private Card protectedMovie;
    private ImageCardView imageCardView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ListRowPresenter listRowPresenter = new ListRowPresenter();
        listRowPresenter.setNumRows(NUM_ROWS);
        mRowsAdapter = new ArrayObjectAdapter(listRowPresenter);

        setSearchResultProvider(this);
        setOnItemViewClickedListener(this);

        braradexViewModel = ViewModelProviders.of(this).get(BraradexViewModel.class);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        SearchBar searchBar = view.findViewById(R.id.lb_search_bar);

        searchBar.setPermissionListener(() -> {
        });


        ((SearchEditText)view.findViewById(R.id.lb_search_text_editor)).setOnKeyboardDismissListener(() -> isKeyboardShown = false);
        ((SearchEditText)view.findViewById(R.id.lb_search_text_editor)).setOnFocusChangeListener((v, hasFocus) -> isKeyboardShown = hasFocus);

        // For two client builds on Android 6.0 and newer the text editor gets focus at once and
        // the voice search button is hidden.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (Utils.isClient(Client.YESNET) || Utils.isClient(Client.GOTV))){
            view.findViewById(R.id.lb_search_text_editor).requestFocus();
            view.findViewById(R.id.lb_search_bar_speech_orb).setVisibility(View.GONE);
        }

        // For GOTV and BRARADEX the user picks the search type: index 0 is movies, any other index
        // is TV shows. Dismissing the dialog keeps the default, movies.
        if(Utils.isClient(Client.GOTV) || Utils.isClient(Client.BRARADEX)) {
            String[] alertDialogList = {getString(R.string.search_movies), getString(R.string.search_tv_show)};
            AlertDialog alertDialog = new AlertDialog.Builder(getContext()).setItems(alertDialogList, (dialog, which) -> {
                isVodMovie = which == 0;
            }).show();
        }

    }

    @Override
    public ObjectAdapter getResultsAdapter() {
        return mRowsAdapter;
    }

    @Override
    public boolean onQueryTextChange(String newQuery) {
        // Only queries longer than two characters search while typing: abc searches, ab does not.
        if(newQuery.length() > 2 ) {
            runSearchQuery(newQuery);
        }
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submit searches whatever length the query has, after closing the keyboard.
        hideKeyboard(getActivity());
        runSearchQuery(query);
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 is the PIN check from onItemClicked; a successful PIN opens the card
        // saved there.
        if(requestCode == 2){
            if(resultCode == Activity.RESULT_OK){
                openMovieDetails(protectedMovie, imageCardView);
            }
        }
    }

    @Override
    public void startRecognition() {

    }

    private void runSearchQuery(final String query) {
        // Relative endpoint path, chosen by the search type picked in the dialog.
        String vodApiUrl = "apiv3/vod/vod_list";
        if(!isVodMovie){
            vodApiUrl = "apiv3/tv_show/tv_show_list";
        }
        // Each valid response replaces the whole results row. A null response, or one without a
        // movie list, leaves the previous results shown. The previous query's answer is no longer
        // observed.
        if (searchLiveData != null) {
            searchLiveData.removeObservers(this);
        }
        searchLiveData = braradexViewModel.getVodSearchListObservable(vodApiUrl, query, 1, 20);
        searchLiveData.observe(this, vodList -> {
            if(vodList != null && vodList.response_object != null && vodList.response_object.getMoviesList() != null){
                mRowsAdapter.clear();

                List<Card> vodListObject = vodList.response_object.getMoviesList();
                // An empty list still replaces the results, leaving an empty row, and also shows a
                // no-results toast.
                if(vodListObject.size() == 0){
                    Utils.ToastMessage(getActivity().getString(R.string.NoResultFound));
                }
                ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(new CardPresenter());
                // At most 18 cards are shown: a 30-card answer shows its first 18.
                if(vodListObject.size() > 18) {
                    listRowAdapter.addAll(0, vodListObject.subList(0, 18));
                }else{
                    listRowAdapter.addAll(0, vodListObject);
                }
                HeaderItem header = new HeaderItem("Search results");

                mRowsAdapter.add(new ListRow(header, listRowAdapter));
            }
        });
    }

    @Override
    public void onItemClicked(Presenter.ViewHolder viewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
        // Every clicked item is treated as a Card shown in an ImageCardView.
        final Card card = ((Card) item);
        protectedMovie = card;
        imageCardView = ((ImageCardView)viewHolder.view);
        // Adult or protected cards start the PIN screen with request code 2 instead of opening
        // directly.
        if(card.isAdult() || card.isPinProtected()){
            startActivityForResult(new Intent(getActivity(), PinActivity.class), 2);
        }else {
            openMovieDetails(card, imageCardView);
        }
    }

    private void openMovieDetails(Card card, ImageCardView imageCardView){
        Intent intent = new Intent(getActivity(), DetailActivity.class);
        Gson gson = new Gson();

        String element = gson.toJson(card);

        // The card goes to the detail screen as JSON under the key Video, with its main image as
        // the shared element named hero.
        intent.putExtra("Video", element);

        Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), ((ImageCardView)imageCardView).getMainImageView(), "hero" ).toBundle();
        getActivity().startActivity(intent, bundle);
    }

    private void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        // With no focused view a new View supplies the window token; the keyboard flag is cleared
        // either way.
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        isKeyboardShown = false;
    }

    /**
     * Read by the host activity when back is pressed.
     */
    public boolean isKeyboardOpen() {
        return isKeyboardShown;
    }

    public void hideKeyboard() {
        hideKeyboard(getActivity());
    }
}
