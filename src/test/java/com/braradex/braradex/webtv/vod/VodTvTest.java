/*
 * Drives the leanback VOD screens after logging in through VodSteps. It covers the browse screen
 * and its see-more grid that pages on, details and play, a search result guarded by a PIN, hotel
 * asset rows with their dialog, the trailer with and without the YouTube app, the payment path
 * with a refused movie, and a series' seasons and episodes. next and clickItem link the steps:
 * clickItem brings an item into view and clicks it, next waits for the intent an activity starts,
 * and the test builds the next activity from that intent.
 */
package com.braradex.braradex.webtv.vod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.leanback.app.BrowseSupportFragment;
import androidx.leanback.app.DetailsSupportFragment;
import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.app.SearchSupportFragment;
import androidx.leanback.app.VerticalGridSupportFragment;
import androidx.leanback.widget.Action;
import androidx.leanback.widget.DetailsOverviewRow;
import androidx.leanback.widget.FullWidthDetailsOverviewRowPresenter;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.RowPresenter;
import androidx.recyclerview.widget.RecyclerView;

import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.ServerTest;
import com.braradex.braradex.webtv.models.Card;
import com.braradex.braradex.webtv.vod.bigscreen.ui.main.DetailActivity;
import com.braradex.braradex.webtv.vod.bigscreen.ui.main.GridActivity;
import com.braradex.braradex.webtv.vod.bigscreen.ui.main.MainVodActivity;
import com.braradex.braradex.webtv.vod.bigscreen.ui.main.PinActivity;
import com.braradex.braradex.webtv.vod.bigscreen.ui.main.RowsFragment;
import com.braradex.braradex.webtv.vod.bigscreen.ui.main.SearchActivity;
import com.braradex.braradex.webtv.vod.bigscreen.ui.main.TrailerActivity;
import com.braradex.braradex.webtv.vod.mobile.activities.BuyMovieWebView;
import com.braradex.braradex.webtv.vod.mobile.activities.ExoPlayerActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Video on demand on the TV, started as the TV menu starts it, for a logged-in alice. */
public class VodTvTest extends ServerTest {

    static void clickItem(RecyclerView grid, int position) {
        // Leanback grids create views only for the items they lay out, so the position is scrolled
        // in first and the wait covers the layout that follows.
        grid.scrollToPosition(position);
        // The click then goes to the presenter's own view, taken out of the bridge adapter's
        // holder.
        VodSteps.waitTicking("item " + position, 5, () -> grid.findViewHolderForAdapterPosition(position) != null);
        ((ItemBridgeAdapter.ViewHolder) grid.findViewHolderForAdapterPosition(position)).getViewHolder().view.performClick();
    }

    /**
     * Waits up to 10 seconds; each call consumes the intent it returns, so the same one is never
     * returned twice.
     */
    static Intent next(Activity from) {
        Intent[] next = new Intent[1];
        VodSteps.waitTicking("the next screen", 10, () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void browsesRowsSeesMoreOpensDetailsAndPlays() {
        VodSteps.loginToDashboard("alice", "alice123");
        // Set before anything loads, so the details screen fetches a stream token; finally clears
        // it for other tests.
        server.setPaid("alice", true);
        try {
            MainVodActivity vod = Robolectric.buildActivity(MainVodActivity.class).setup().get();
            BrowseSupportFragment browse = (BrowseSupportFragment) vod.getSupportFragmentManager().findFragmentById(R.id.main_browse_fragment);
            // First the two menu rows, then the carousel rows in the main fragment once it is a
            // RowsFragment; both waits are needed before any index is used.
            VodSteps.waitTicking("menu rows", 10, () -> browse.getAdapter() != null && browse.getAdapter().size() == 2);
            Fragment[] page = new Fragment[1];
            VodSteps.waitTicking("carousel rows", 10, () -> (page[0] = browse.getMainFragment()) instanceof RowsFragment
                    && ((RowsFragment) page[0]).getAdapter().size() == 5);
            RowsFragment rows = (RowsFragment) page[0];
            ListRow latest = (ListRow) rows.getAdapter().get(0);
            assertEquals("Latest", latest.getHeaderItem().getName());
            // The Latest row holds 20 movies plus a see-more card at index 20, which makes 21
            // entries.
            assertEquals(21, latest.getAdapter().size());
            assertEquals("Bees of the Valley", ((Card) latest.getAdapter().get(0)).getTitle());
            assertTrue(((Card) latest.getAdapter().get(20)).isSeeMoreItem());

            // The see-more card opens the grid of the whole carousel, which pages on.
            clickItem(((ListRowPresenter.ViewHolder) rows.getRowViewHolder(0)).getGridView(), 20);
            Intent gridIntent = next(vod);
            assertEquals(GridActivity.class.getName(), gridIntent.getComponent().getClassName());
            GridActivity gridActivity = Robolectric.buildActivity(GridActivity.class, gridIntent).setup().get();
            VerticalGridSupportFragment grid = (VerticalGridSupportFragment) gridActivity.getSupportFragmentManager().findFragmentById(android.R.id.content);
            // At least 20 rather than exactly 20, so the check still passes if more than the first
            // page has already arrived.
            VodSteps.waitTicking("first page", 10, () -> grid.getAdapter().size() >= 20);
            // The stand-in pages by 20: getting near the end of the grid loads the last two.
            grid.setSelectedPosition(18);
            VodSteps.waitTicking("second page", 10, () -> grid.getAdapter().size() == 22);

            // A movie opens its details; for a paid alice the stream's token is fetched and play starts the player with it.
            clickItem(grid.getView().findViewById(androidx.leanback.R.id.browse_grid), 0);
            Intent detailIntent = next(gridActivity);
            assertEquals(DetailActivity.class.getName(), detailIntent.getComponent().getClassName());
            DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, detailIntent).setup().get();
            DetailsSupportFragment details = (DetailsSupportFragment) detail.getSupportFragmentManager().findFragmentById(R.id.details_fragment);
            VodSteps.waitTicking("details", 10, () -> details.getAdapter() != null && details.getAdapter().size() > 0);
            DetailsOverviewRow overview = (DetailsOverviewRow) details.getAdapter().get(0);
            Card movie = (Card) overview.getItem();
            assertEquals(108, movie.getId());
            // The token is added to the card's stream URL after the details load, so play is
            // clicked only once it is there.
            VodSteps.waitTicking("token", 10, () -> movie.getVodStream().getUrl().contains("?token="));
            RowPresenter.ViewHolder rowVh = details.getRowsSupportFragment().getRowViewHolder(0);
            HorizontalGridView actions = (HorizontalGridView) ((FullWidthDetailsOverviewRowPresenter.ViewHolder) rowVh).getActionsRow();
            clickItem(actions, 0);
            Intent play = next(detail);
            assertEquals(ExoPlayerActivity.class.getName(), play.getComponent().getClassName());
            // The player receives the card as JSON, with the tokened URL unchanged.
            assertEquals(movie.getVodStream().getUrl(), new Gson().fromJson(play.getStringExtra("movieJson"), Card.class).getVodStream().getUrl());
        } finally {
            server.setPaid("alice", false);
        }
    }

    /** Search finds bob's adult movie; it opens only after PinActivity takes his PIN. */
    @Test
    public void searchFindsAMovieThatOpensAfterTheRightPin() {
        VodSteps.loginToDashboard("bob", "bob456");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        SearchSupportFragment fragment = (SearchSupportFragment) search.getSupportFragmentManager().findFragmentById(R.id.search_fragment);
        // true submits the query.
        fragment.setSearchQuery("tango", true);
        RowsSupportFragment results = fragment.getRowsSupportFragment();
        // The expected match is one result row holding one card.
        VodSteps.waitTicking("results", 10, () -> results.getAdapter() != null && results.getAdapter().size() == 1);
        ListRow row = (ListRow) results.getAdapter().get(0);
        assertEquals(1, row.getAdapter().size());
        assertEquals("Midnight Tango", ((Card) row.getAdapter().get(0)).getTitle());
        VodSteps.waitTicking("result view", 10, () -> results.getRowViewHolder(0) != null);
        // For this user the result starts PinActivity before any details.
        clickItem(((ListRowPresenter.ViewHolder) results.getRowViewHolder(0)).getGridView(), 0);

        Intent pinIntent = next(search);
        assertEquals(PinActivity.class.getName(), pinIntent.getComponent().getClassName());
        PinActivity pin = Robolectric.buildActivity(PinActivity.class, pinIntent).setup().get();
        EditText field = pin.findViewById(R.id.password_field);
        // A wrong PIN shows the wrongpassword view and keeps the screen open; 4321 is then
        // accepted and finishes with RESULT_OK.
        field.setText("1234");
        pin.findViewById(R.id.button_ok).performClick();
        assertEquals(View.VISIBLE, pin.findViewById(R.id.wrongpassword).getVisibility());
        assertFalse(pin.isFinishing());
        field.setText("4321");
        pin.findViewById(R.id.button_ok).performClick();
        assertTrue(pin.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pin).getResultCode());

        // The PIN result is fed back to the search screen under the same intent, and only then
        // does search start DetailActivity.
        shadowOf(search).receiveResult(pinIntent, Activity.RESULT_OK, null);
        Intent detail = next(search);
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // The details screen receives the card as JSON under DetailActivity.VIDEO, here movie 109.
        assertEquals(109, new Gson().fromJson(detail.getStringExtra(DetailActivity.VIDEO), Card.class).getId());
    }

    /** The hotel's assets browse like VOD rows; an asset opens its dialog, completed from its details. */
    @Test
    public void assetOpensItsDetailsDialog() {
        VodSteps.loginToDashboard("alice", "alice123");
        // The assets_type extra switches the same browse activity to asset rows.
        MainVodActivity vod = Robolectric.buildActivity(MainVodActivity.class, new Intent().putExtra("assets_type", true)).setup().get();
        BrowseSupportFragment browse = (BrowseSupportFragment) vod.getSupportFragmentManager().findFragmentById(R.id.main_browse_fragment);
        Fragment[] page = new Fragment[1];
        VodSteps.waitTicking("asset rows", 10, () -> (page[0] = browse.getMainFragment()) instanceof RowsFragment
                && ((RowsFragment) page[0]).getAdapter().size() == 2);
        RowsFragment rows = (RowsFragment) page[0];
        assertEquals("Dining", ((ListRow) rows.getAdapter().get(0)).getHeaderItem().getName());
        VodSteps.waitTicking("row view", 10, () -> rows.getRowViewHolder(0) != null);
        clickItem(((ListRowPresenter.ViewHolder) rows.getRowViewHolder(0)).getGridView(), 0);

        DialogFragment[] dialog = new DialogFragment[1];
        // Waits until the dialog exists, has its Dialog and shows the type that arrives with the
        // asset's details; an earlier check could see the dialog before it is filled in.
        VodSteps.waitTicking("asset dialog", 10, () -> (dialog[0] = (DialogFragment) vod.getSupportFragmentManager().findFragmentByTag("assetDialogFragment")) != null
                && dialog[0].getDialog() != null && text(dialog[0], R.id.asset_type).equals("Restaurant"));
        assertEquals("Breakfast Buffet", text(dialog[0], R.id.asset_title));
        assertEquals("Included", text(dialog[0], R.id.asset_price));
        // Compared after trimming, so whitespace around the description does not matter.
        assertEquals("Served 6:30 to 10:30 on the ground floor.", text(dialog[0], R.id.asset_detail_descr).trim());
        TextView back = dialog[0].getDialog().findViewById(R.id.asset_action_back);
        assertEquals(View.VISIBLE, back.getVisibility());
        assertEquals("Back", back.getText().toString());
        back.performClick();
        // The dialog closes asynchronously, so the test waits until the fragment is no longer
        // added.
        VodSteps.waitTicking("asset dialog closed", 10, () -> !dialog[0].isAdded());
    }

    /**
     * Like VodPhoneTest.text, but reads from the fragment's Dialog window instead of an activity.
     */
    static String text(DialogFragment dialog, int id) {
        return ((TextView) dialog.getDialog().findViewById(id)).getText().toString();
    }

    /**
     * The trailer plays through the YouTube app: without it, the player library's error dialog
     * shows; with it, details offer Trailer, which opens the movie's watch link, and the trailer
     * screen cues that video.
     */
    @Test
    public void trailerPlaysWhereTheYouTubeAppIsInstalled() {
        // No YouTube package is installed yet, so the trailer screen shows the library's error
        // dialog.
        Robolectric.buildActivity(TrailerActivity.class, new Intent().putExtra("trailer_id", "abc123")).setup();
        VodSteps.waitTicking("error dialog", 5, () -> ShadowDialog.getLatestDialog() != null);
        assertEquals("The YouTube app is not installed on this device.",
                shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());

        PackageInfo youtube = new PackageInfo();
        youtube.packageName = "com.google.android.youtube";
        youtube.versionName = "15.43.32";
        // Registers the package with the shadow package manager, so the screens built after this
        // see it installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(youtube);
        VodSteps.loginToDashboard("alice", "alice123");
        // The card JSON carries only an id and a type; the details screen loads the rest.
        DetailActivity detail = details("{\"id\":105,\"vod_type\":\"film\"}");
        DetailsSupportFragment fragment = detailsFragment(detail);
        // The details row is bound again when its colours arrive: the button is looked up in the row on screen now.
        RecyclerView.ViewHolder[] button = new RecyclerView.ViewHolder[1];
        VodSteps.waitTicking("the trailer button", 10, () -> {
            // Returns false until the adapter has the overview row and that row has a view holder.
            if (fragment.getAdapter() == null || fragment.getAdapter().size() == 0 || fragment.getRowsSupportFragment().getRowViewHolder(0) == null) return false;
            ObjectAdapter actions = ((DetailsOverviewRow) fragment.getAdapter().get(0)).getActionsAdapter();
            // Ends at the Trailer action's index; if there is none, it ends equal to the size, the
            // lookup below returns null and the wait goes on.
            int trailer = 0;
            while (trailer < actions.size() && !"Trailer".contentEquals(((Action) actions.get(trailer)).getLabel1())) trailer++;
            // The holder is read again on every poll, because the row is bound again and an
            // earlier actions row may no longer be the one on screen.
            RecyclerView row = (HorizontalGridView) ((FullWidthDetailsOverviewRowPresenter.ViewHolder) fragment.getRowsSupportFragment().getRowViewHolder(0)).getActionsRow();
            if (trailer < actions.size()) row.scrollToPosition(trailer); // the actions row shows only a few buttons
            return (button[0] = row.findViewHolderForAdapterPosition(trailer)) != null;
        });
        ((ItemBridgeAdapter.ViewHolder) button[0]).getViewHolder().view.performClick();
        // The watch link is read from the application's started intents, not from the details
        // activity's.
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://www.youtube.com/watch?v=trailer0105", link.getDataString());

        // The video id comes from the link's v query parameter.
        TrailerActivity screen = Robolectric.buildActivity(TrailerActivity.class,
                new Intent().putExtra("trailer_id", link.getData().getQueryParameter("v"))).setup().get();
        // The player view's player field is set asynchronously, so it is polled through
        // reflection.
        VodSteps.waitTicking("the player", 5, () -> ReflectionHelpers.getField(screen.findViewById(R.id.youtube_player_view), "player") != null);
        Object player = ReflectionHelpers.getField(screen.findViewById(R.id.youtube_player_view), "player");
        // The player has to hold the video id taken from the link.
        assertEquals("trailer0105", ReflectionHelpers.getField(player, "videoId"));
    }

    static DetailActivity details(String cardJson) {
        // Puts the card JSON under DetailActivity.VIDEO, the extra the details screen is started
        // with.
        return Robolectric.buildActivity(DetailActivity.class, new Intent().putExtra(DetailActivity.VIDEO, cardJson)).setup().get();
    }

    static DetailsSupportFragment detailsFragment(DetailActivity activity) {
        return (DetailsSupportFragment) activity.getSupportFragmentManager().findFragmentById(R.id.details_fragment);
    }

    /** For unpaid alice a movie offers the payment page, not play; a movie she may not see closes with the server's message. */
    @Test
    public void unpaidGetsThePaymentPageAndAHiddenMovieIsRefused() {
        VodSteps.loginToDashboard("alice", "alice123");
        DetailActivity detail = details("{\"id\":105,\"vod_type\":\"film\"}");
        DetailsSupportFragment fragment = detailsFragment(detail);
        VodSteps.waitTicking("details", 10, () -> fragment.getAdapter() != null && fragment.getAdapter().size() > 0);
        DetailsOverviewRow overview = (DetailsOverviewRow) fragment.getAdapter().get(0);
        assertEquals("Wrong Number", ((Card) overview.getItem()).getTitle());
        // For the unpaid user the first action is Buy.
        Action first = (Action) overview.getActionsAdapter().get(0);
        assertEquals("Buy", first.getLabel1().toString());
        VodSteps.waitTicking("actions view", 5, () -> fragment.getRowsSupportFragment().getRowViewHolder(0) != null);
        clickItem((HorizontalGridView) ((FullWidthDetailsOverviewRowPresenter.ViewHolder) fragment.getRowsSupportFragment().getRowViewHolder(0)).getActionsRow(), 0);
        Intent buy = next(detail);
        assertEquals(BuyMovieWebView.class.getName(), buy.getComponent().getClassName());
        assertEquals(server.baseUrl() + "apiv2/payments/paypal?username=alice&vod_id=105", buy.getStringExtra("payment_url"));
        // Both the payment URL and the movie_id extra carry the id 105.
        assertEquals(105, buy.getIntExtra("movie_id", 0));

        DetailActivity hidden = details("{\"id\":109,\"vod_type\":\"film\"}");
        // Movie 109, which the other user's search finds, is refused for this user: the screen
        // finishes and shows the server's text as a toast.
        VodSteps.waitTicking("refusal", 10, hidden::isFinishing);
        assertEquals("There is no movie 109", ShadowToast.getTextOfLatestToast());
    }

    /** A series shows its seasons and the first season's episodes; another season brings its own. */
    @Test
    public void seriesShowsEachSeasonsEpisodes() {
        VodSteps.loginToDashboard("alice", "alice123");
        DetailActivity detail = details("{\"id\":201,\"vod_type\":\"tv_series\"}");
        DetailsSupportFragment fragment = detailsFragment(detail);
        // Rows 1 to 3 are list rows for seasons, episodes and one more list; the episodes row is
        // waited on until it holds the first season's 3 episodes.
        VodSteps.waitTicking("series rows", 10, () -> fragment.getAdapter() != null && fragment.getAdapter().size() == 4
                && ((ListRow) fragment.getAdapter().get(2)).getAdapter().size() == 3);
        ListRow seasons = (ListRow) fragment.getAdapter().get(1);
        ListRow episodes = (ListRow) fragment.getAdapter().get(2);
        assertEquals(2, seasons.getAdapter().size());
        assertEquals("S1 E2: The Fog", ((Card) episodes.getAdapter().get(1)).getTitle());
        assertEquals("Kitchen Rivals", ((Card) ((ListRow) fragment.getAdapter().get(3)).getAdapter().get(0)).getTitle());
        // Selecting the seasons row makes the rows fragment create its view holder.
        fragment.getRowsSupportFragment().setSelectedPosition(1, false);
        VodSteps.waitTicking("seasons view", 5, () -> fragment.getRowsSupportFragment().getRowViewHolder(1) != null);
        clickItem(((ListRowPresenter.ViewHolder) fragment.getRowsSupportFragment().getRowViewHolder(1)).getGridView(), 1);
        // The episodes ListRow captured above is still used; its adapter is read again on every
        // poll and ends up holding the second season's 2 episodes.
        VodSteps.waitTicking("season 2", 10, () -> episodes.getAdapter().size() == 2);
        assertEquals("S2 E2: Storm Warning", ((Card) episodes.getAdapter().get(1)).getTitle());
    }
}
