package com.braradex.braradex.webtv.channelMenu.search;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.leanback.app.SearchSupportFragment;
import androidx.leanback.supportleanbackshowcase.models.Card;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.ObjectAdapter;

import com.braradex.braradex.webtv.channelMenu.ChannelMenuFragment;
import com.braradex.braradex.webtv.channelMenu.ImageCardViewPresenterChannelMenu;
import com.braradex.braradex.webtv.database.DatabaseQueries;
import com.braradex.braradex.webtv.database.objects.TVChannelObject;
import com.braradex.braradex.webtv.util.BraradexCacheKey;
import com.braradex.braradex.webtv.util.LocaleHelper;
import com.braradex.braradex.webtv.util.PrefsHelper;

import java.util.Locale;

/**
 * Channel search opened from the channel menu in its place. A picked channel is handed to the
 * player as a channel menu pick (ChannelMenuFragment.clicked_channel). This screen does not record
 * itself as the running activity, so the player still sees the channel menu as the screen it
 * returns from.
 */
public class ChannelMenuSearchActivity extends FragmentActivity {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new ChannelSearchFragment()).commit();
        }
    }

    /**
     * Shows the channels whose title holds the query, or whose number starts with it, in one row
     * of channel cards.
     */
    public static class ChannelSearchFragment extends SearchSupportFragment implements SearchSupportFragment.SearchResultProvider {
        private final ArrayObjectAdapter rowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setSearchResultProvider(this);
            setOnItemViewClickedListener((itemViewHolder, item, rowViewHolder, row) -> {
                ChannelMenuFragment.clicked_channel = ((Card) item).getDuration();
                getActivity().finish();
            });
        }

        @Override
        public ObjectAdapter getResultsAdapter() {
            return rowsAdapter;
        }

        @Override
        public boolean onQueryTextChange(String newQuery) {
            search(newQuery);
            return true;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            search(query);
            return true;
        }

        private void search(String query) {
            rowsAdapter.clear();
            String text = query.trim().toLowerCase(Locale.getDefault());
            if (text.isEmpty()) return;
            ArrayObjectAdapter cards = new ArrayObjectAdapter(new ImageCardViewPresenterChannelMenu(getActivity()));
            for (TVChannelObject channel : DatabaseQueries.getAllObjectChannels(PrefsHelper.getInstance().getBoolean(BraradexCacheKey.ADULT_CHANNEL, true))) {
                if ((channel.title != null && channel.title.toLowerCase(Locale.getDefault()).contains(text)) || String.valueOf(channel.channel_number).startsWith(text)) {
                    Card card = new Card();
                    card.setType(Card.Type.GRID_SQUARE);
                    card.setTitle(channel.title);
                    // As in the channel menu, the duration slot carries the channel number.
                    card.setDuration(channel.channel_number);
                    card.setLocalImageResource(channel.icon_url);
                    cards.add(card);
                }
            }
            if (cards.size() > 0) rowsAdapter.add(new ListRow(new HeaderItem(query), cards));
        }
    }
}
