/*
 * Browse screen of the live-TV channel menu. onCreate loads the categories from the database,
 * filters them per client, drops empty ones, and builds one PageRow per category whose header id
 * is the category id. When a row is selected, PageRowFragmentFactory stores that id in the static
 * category_id and creates SampleFragmentA, which shows that category's channels as image cards in
 * a grid. Clicking a card stores its channel number in the static clicked_channel, broadcasts the
 * category and finishes the activity. The factory must write category_id before the grid's
 * onCreate reads it.
 */
package com.braradex.braradex.webtv.channelMenu;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.leanback.app.BackgroundManager;
import androidx.leanback.app.BrowseSupportFragment;
import androidx.leanback.supportleanbackshowcase.app.page.GridFragment;
import androidx.leanback.supportleanbackshowcase.models.Card;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.PageRow;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.VerticalGridPresenter;

import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.channelMenu.search.ChannelMenuSearchActivity;
import com.braradex.braradex.webtv.database.DatabaseQueries;
import com.braradex.braradex.webtv.database.objects.ChannelCategoryObject;
import com.braradex.braradex.webtv.database.objects.TVChannelObject;
import com.braradex.braradex.webtv.models.Client;
import com.braradex.braradex.webtv.util.Utils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ChannelMenuFragment extends BrowseSupportFragment {
    /**
     * Shared by the browse fragment, the factory and SampleFragmentA; it holds the category id
     * whose channels the grid shows.
     */
    public static int category_id;
    private static final int OPACITY = 150;
    private static final String TAG = "ChannelMenuFragment";
    /**
     * Static, so it keeps its value across instances; it starts at -1 and the grid's click
     * listener sets it to the chosen channel number.
     */
    public static int clicked_channel = -1;

    private ArrayObjectAdapter mRowsAdapter;

    private final int ALL_CATEGORIES = 0;
    private List<ChannelCategoryObject> category_list;

    public int position = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        category_list = DatabaseQueries.getAllCategoriesObjects();

        if (category_list.size() > 0) {
            for (int i = 0; i < category_list.size(); i++) {
                // Category 666 is removed for NPLAY, PES and HOSPITALITY and moved to the front
                // otherwise. Each of these branches breaks out of the loop, so later categories are
                // never checked for emptiness. The PES removal of ALL_CATEGORIES steps i back and
                // continues.
                if (category_list.get(i).id == 666 && (Utils.isClient(Client.NPLAY) || Utils.isClient(Client.PES))) {
                    category_list.remove(i);
                    break;
                } else if (category_list.get(i).id == 666) {
                    if (Utils.isClient(Client.HOSPITALITY)) {
                        category_list.remove(i);
                        break;
                    }
                    // Inserting at index 0 shifts the original entry to i + 1, which is why that
                    // index is removed next. For example, [A,B,C,X,D] with i = 3 becomes
                    // [X,A,B,C,X,D] and then [X,A,B,C,D].
                    category_list.add(0, category_list.get(i));
                    category_list.remove(i + 1);
                    break;
                } else if (category_list.get(i).id == ALL_CATEGORIES && Utils.isClient(Client.PES)) {
                    category_list.remove(i);
                    i--;
                    continue;
                }
                // removeEmptyCategorie removes the entry from category_list itself, so i steps
                // back to revisit the element that slid into slot i.
                if (removeEmptyCategorie(category_list.get(i))) {
                    i--;
                }
            }
        }

        // Reads the starting category id from the launching intent under the key
        // "currentCategort"; createRows maps it to a header position.
        category_id = getActivity().getIntent().getExtras().getInt("currentCategort");
        setupUi();
        loadData();
        BackgroundManager mBackgroundManager = BackgroundManager.getInstance(getActivity());
        mBackgroundManager.attach(getActivity().getWindow());

        getMainFragmentRegistry().registerFragment(PageRow.class, new PageRowFragmentFactory(mBackgroundManager));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // PES hides the category headers entirely. This replaces the HEADERS_ENABLED that setupUi
        // sets for clients other than TIBO.
        int headersState = HEADERS_ENABLED;
        if (Utils.isClient(Client.PES)) {
            headersState = HEADERS_DISABLED;
        }
        setHeadersState(headersState);

        // position was set by createRows to the index of the row whose category matches
        // category_id, so the headers open on the launching category.
        getHeadersSupportFragment().setSelectedPosition(position);
        getHeadersSupportFragment().setOnHeaderClickedListener((viewHolder, row) -> {
            // Row ids are the list indexes assigned in createRows, so the clicked row's id is also
            // its selected position. Focus then moves into the channel grid if its view exists.
            setSelectedPosition((int) row.getId());
            if (getMainFragment().getView() != null)
                getMainFragment().getView().requestFocus();
        });
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (Utils.isClient(Client.HOSPITALITY)) {
            View view = super.onCreateView(inflater, container, savedInstanceState);
            view.setBackgroundColor(getResources().getColor(R.color.fiftyfive_percent_black));
            return view;
        } else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    private void setupUi() {
        if (!Utils.isClient(Client.TIBO)) {
            Date date = Calendar.getInstance().getTime();
            // The title shows today's date formatted by Utils.dd_MM_yyyy. TIBO gets no title and
            // keeps the default header settings.
            setTitle(Utils.dd_MM_yyyy.format(date));
            setHeadersState(HEADERS_ENABLED);
            setHeadersTransitionOnBackEnabled(true);
        }

        // Search replaces this menu: it starts the search activity and finishes this one.
        setOnSearchClickedListener((view) -> {
            startActivity(new Intent(getActivity(), ChannelMenuSearchActivity.class));
            getActivity().finish();
        });
        // Paired with startEntranceTransition at the end of loadData, once the rows have been
        // added.
        prepareEntranceTransition();
    }

    private void loadData() {
        ListRowPresenter lrp = new ListRowPresenter();

        mRowsAdapter = new ArrayObjectAdapter(lrp);
        setAdapter(mRowsAdapter);

        createRows();

        startEntranceTransition();
    }

    private void createRows() {

        for (int i = 0; i < category_list.size(); i++) {
            // The header id carries the category id, which the factory reads back into
            // category_id. The row id carries the list index used for selection. If no category
            // matches category_id, position stays 0.
            final HeaderItem header = new HeaderItem(category_list.get(i).id, category_list.get(i).name);
            PageRow row = new PageRow(header);
            row.setId(i);
            mRowsAdapter.add(row);
            if (category_list.get(i).id == category_id) {
                position = i;
            }
        }
    }

    /**
     * Builds the page fragment for a selected row. It first writes the row's category id into the
     * static category_id, because the new SampleFragmentA reads that field in onCreate to choose
     * its channels.
     */
    private static class PageRowFragmentFactory extends BrowseSupportFragment.FragmentFactory {
        private final BackgroundManager mBackgroundManager;

        PageRowFragmentFactory(BackgroundManager backgroundManager) {
            this.mBackgroundManager = backgroundManager;
        }

        @Override
        public Fragment createFragment(Object rowObj) {
            Row row = (Row) rowObj;
            category_id = (int) row.getHeaderItem().getId();
            mBackgroundManager.setDrawable(null);

            return new SampleFragmentA();
        }
    }

    /**
     * Returns true, and removes the category from category_list, when it has no channels for the
     * intent's "isAdult" flag. ALL_CATEGORIES (id 0) is always kept. The caller uses the return
     * value to step its index back.
     */
    private boolean removeEmptyCategorie(ChannelCategoryObject category) {
        if (category.id == ALL_CATEGORIES) {
            return false;
        }
        List<TVChannelObject> channel_list = DatabaseQueries.getAllObjectChannels(category.id, getActivity().getIntent().getExtras().getBoolean("isAdult"));
        if (channel_list.size() == 0) {
            category_list.remove(category);
            return true;
        }
        return false;
    }

    /**
     * Grid page for the category in the static category_id, built in onCreate in this order:
     * column count, channel query, adapter and presenters, cards, then notifyDataReady so the
     * hosting browse fragment can show the page.
     */
    public static class SampleFragmentA extends GridFragment {
        private static final String TAG = "SampleFragmentA";
        private final int ZOOM_FACTOR = 1;
        private static int COLUMNS = 6;
        private List<TVChannelObject> channel_list;
        private ArrayObjectAdapter mAdapter;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // COLUMNS is reloaded from resources on every onCreate, so the GOTV decrement applies
            // only once per fragment. For example, a resource value of 6 gives 5 columns for GOTV.
            COLUMNS = getActivity().getResources().getInteger(R.integer.channel_menu_column_number);
            if (Utils.isClient(Client.GOTV)) {
                COLUMNS--;
            }
            // Category id 0 means all categories and uses the unfiltered query. Both queries
            // honour the intent's "isAdult" flag.
            channel_list = (category_id == 0) ? DatabaseQueries.getAllObjectChannels(getActivity().getIntent().getExtras().getBoolean("isAdult")) : DatabaseQueries.getAllObjectChannels(category_id, getActivity().getIntent().getExtras().getBoolean("isAdult"));
            setupAdapter();
            loadData();
            getMainFragmentAdapter().getFragmentHost().notifyDataReady(getMainFragmentAdapter());
        }

        private void setupAdapter() {
            VerticalGridPresenter gridPresenter = new ChannelMenuVerticalGridPresenter(ZOOM_FACTOR, false);
            gridPresenter.setNumberOfColumns(COLUMNS);
            VerticalGridPresenter presenter = new VerticalGridPresenter(ZOOM_FACTOR, false);
            presenter.setNumberOfColumns(COLUMNS);
            setGridPresenter(gridPresenter);

            ImageCardViewPresenterChannelMenu cardPresenter = new ImageCardViewPresenterChannelMenu(getActivity());

            mAdapter = new ArrayObjectAdapter(cardPresenter);
            setAdapter(mAdapter);

            // A click stores the card's channel number in clicked_channel, broadcasts
            // "channel-category-update" with the current category_id, then closes the menu
            // activity.
            setOnItemViewClickedListener((itemViewHolder, item, rowViewHolder, row) -> {
                clicked_channel = ((Card) item).getDuration();
                Intent intent2 = new Intent("channel-category-update");
                intent2.putExtra("current-category", category_id);
                getActivity().sendBroadcast(intent2);

                getActivity().finish();
            });
        }


        private void loadData() {
            for (int index = 0; index < channel_list.size(); index++) {
                Card card = new Card();
                card.setType(Card.Type.GRID_SQUARE);
                card.setTitle(channel_list.get(index).title);

                // The channel number travels in the card's duration field and is read back by the
                // click listener. The icon URL goes into the local image resource that
                // ImageCardViewPresenterChannelMenu loads with Glide.
                card.setDuration(channel_list.get(index).channel_number);
                card.setLocalImageResource(channel_list.get(index).icon_url);

                mAdapter.add(card);
            }
        }
    }


}
