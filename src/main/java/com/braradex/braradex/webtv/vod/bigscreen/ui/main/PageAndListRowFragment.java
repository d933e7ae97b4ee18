/*
 * Leanback browse screen for either the VOD menu or the assets menu, chosen by the host intent's
 * assets_type flag. onAttach keeps the host activity. onCreate reads the flag, configures headers,
 * badge and search, installs an empty row adapter, and fetches the chosen menu after a half-second
 * delay. Each successful response is cached in PrefsHelper, sorted by order and turned into one
 * PageRow per available item, and PageRowFragmentFactory builds the page for those rows. The
 * intent extras can also pick the row selected at start.
 */
package com.braradex.braradex.webtv.vod.bigscreen.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.leanback.app.BrowseSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.PageRow;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.lifecycle.ViewModelProviders;

import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.database.objects.ServerResponseObject;
import com.braradex.braradex.webtv.models.Client;
import com.braradex.braradex.webtv.models.IconHeaderItem;
import com.braradex.braradex.webtv.models.VodItem;
import com.braradex.braradex.webtv.util.PrefsHelper;
import com.braradex.braradex.webtv.util.Utils;
import com.braradex.braradex.webtv.vod.bigscreen.utils.GlideBackgroundManager;
import com.braradex.braradex.webtv.vod.components.BraradexViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

public class PageAndListRowFragment extends BrowseSupportFragment implements
        OnItemViewSelectedListener, OnItemViewClickedListener {
    private static final String TAG = "PageAndListRowFragment";
    private static final long HALF_SECOND = 500;

    private ArrayObjectAdapter mRowsAdapter;

    private BraradexViewModel braradexViewModel;

    private MainVodActivity mainVodActivity;
    /**
     * Set once in onCreate. It decides which menu is fetched and whether search is offered, and it
     * is handed to the page factory.
     */
    private boolean isAssetType = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onAttach always runs before onCreate, so mainVodActivity is already set here.
        Bundle extras = mainVodActivity.getIntent().getExtras();
        if(extras!= null){
            isAssetType = extras.containsKey("assets_type") && extras.getBoolean("assets_type");
        }
        braradexViewModel = ViewModelProviders.of(this).get(BraradexViewModel.class);
        // setupUi reads isAssetType, so it has to follow the line that sets it.
        setupUi();
        loadData();

        GlideBackgroundManager glideBackgroundManager = new GlideBackgroundManager(getActivity());

        // Register a factory for custom fragments in PageRow.
        getMainFragmentRegistry().registerFragment(PageRow.class, new PageRowFragmentFactory(glideBackgroundManager, isAssetType));


    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is any other activity.
        mainVodActivity = (MainVodActivity) context;
    }

    @Override
    public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item,
                               RowPresenter.ViewHolder rowViewHolder, Row row) {
        Log.e(TAG, "onItemSelected: " + row.getHeaderItem().getDescription().toString() );
    }

    @Override
    public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                              RowPresenter.ViewHolder rowViewHolder, Row row) {
        Log.e(TAG, "onItemClicked: " + row.getHeaderItem().getDescription().toString());
    }

    private void setupUi() {
        setHeadersState(HEADERS_ENABLED);
        setHeadersTransitionOnBackEnabled(true);
        // The logo badge is shown for every client except these three.
        if(!Utils.isClient(Client.HOSPITALITY) && !Utils.isClient(Client.GOTV) && !Utils.isClient(Client.LINEATV)) {
            setBadgeDrawable(getResources().getDrawable(
                    R.drawable.braradex_logo_text));
        }
        if(!isAssetType)
            // When the user clicks on the Search button, open the SearchActivity
            setOnSearchClickedListener((view) -> {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
            });

        // Paired with startEntranceTransition in the delayed callback of loadData.
        prepareEntranceTransition();
    }

    private void loadData() {
        mRowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());
        setAdapter(mRowsAdapter);
        setOnItemViewSelectedListener(this);
        setOnItemViewClickedListener(this);
        // start a half second delay before the entrance transition
        // to allow the initial screen to render
        new Handler().postDelayed(() -> {
            if (isAssetType) fetchAssetsInformation();
            else fetchVodInformation();
            startEntranceTransition();
        }, HALF_SECOND);
    }

    private void fetchVodInformation() {
        braradexViewModel.getVodMenuObservable().observe(this, response -> {
            if (response != null) {
                // The VOD menu needs status 200 or a cached response on top of isSuccessful, while
                // the assets menu only checks isSuccessful. On failure, extra_data is shown as a
                // toast.
                if (response.isSuccessful() && (response.status_code == 200 || response.isFromCache())) {
                    createVodRows(response);
                }else {
                    Utils.ToastMessage(response.extra_data);
                }
            }
        });
    }

    private void fetchAssetsInformation(){
        braradexViewModel.getAssetsMenuObservable().observe(this, response -> {
            if (response != null) {
                if (response.isSuccessful()) {
                    createVodRows(response);
                }else {
                    Utils.ToastMessage(response.extra_data);
                }
            }
        });
    }

    private void createVodRows(ServerResponseObject<VodItem> response) {

        PrefsHelper.getInstance().setVodInformation(response);

        // Sorts ascending by order. Collections.sort is stable, so equal orders keep the server's
        // order; for example, orders 3, 1, 2 become 1, 2, 3.
        Collections.sort(response.response_object,(o1, o2) -> Integer.compare(o1.getOrder(), o2.getOrder()));

        // An empty menu gets one blank placeholder row plus a toast; the loop below then adds
        // nothing.
        if (response.response_object.size() == 0) {
            addEmptyRow();
        }

        for (int i = 0; i < response.response_object.size(); i++) {
            // Unavailable items get no row, so adapter positions skip them. For A available, B
            // unavailable and C available, C lands at position 1.
            if (response.response_object.get(i).isAvailable()) {
                VodItem item = response.response_object.get(i);
                // The header carries the item's id, name and pin-protection flag.
                IconHeaderItem header = new IconHeaderItem(item.getId(), item.getName(), null, item.isPinProtected());
                PageRow pageRow = new PageRow(header);
                mRowsAdapter.add(pageRow);
            }
        }

        int selectedGridRow = 0;
        Bundle extras = mainVodActivity.getIntent().getExtras();
        if (extras != null) {
            if(extras.containsKey("vod_position")){
                String position = extras.getString("vod_position");
                // vod_position arrives as a string. A missing value throws NullPointerException,
                // and non-numeric text throws NumberFormatException.
                selectedGridRow = Integer.parseInt(Objects.requireNonNull(position));
            } else if ("tvShow".equals(extras.getString("vod_type"))) {
                selectedGridRow = getTvShowPosition(response.response_object);
            }

            // Positions at or past the row count are ignored, leaving the default selection.
            if(selectedGridRow < mRowsAdapter.size()) {
                setSelectedPosition(selectedGridRow, true);
            }
        }
    }

    /**
     * Returns the adapter position of the first available item whose name contains "tv show" or
     * "tvshow", matched case-sensitively. Returns 0 if there is none.
     */
    private int getTvShowPosition(ArrayList<VodItem> rows){
        // Counts only available items, matching how createVodRows adds rows, so the result is an
        // adapter position.
        int position = 0;
        for (int i = 0; i < rows.size(); i++) {
            VodItem item = rows.get(i);
            // Example: for the names movies (available), kids tv show (unavailable) and tv shows
            // (available), the result is 1. The unavailable match is skipped, and only movies was
            // counted before the last one.
            if(item.isAvailable() && (item.getName().contains("tv show") || item.getName().contains("tvshow"))){
                return position;
            }
            if (item.isAvailable()) {
                position++;
            }
        }
        // A match in the first available row also returns 0, so the caller cannot tell it apart
        // from no match.
        return 0;
    }

    private void addEmptyRow() {
        // Id 0 and an empty name; the toast below explains the blank row.
        IconHeaderItem header = new IconHeaderItem(0, "", null, false);
        PageRow pageRow = new PageRow(header);
        mRowsAdapter.add(pageRow);
        Toast.makeText(getContext(), getString(R.string.empty_vod_list), Toast.LENGTH_LONG).show();
    }
}
