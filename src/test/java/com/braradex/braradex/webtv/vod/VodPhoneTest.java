/*
 * Drives the phone VOD screens against the test server. openVod clicks the dashboard's menu entry,
 * and openFirstCard goes from the first row of the Movies tab to a details screen. Each test then
 * follows the started intents screen by screen, building each next activity from the captured
 * intent, because Robolectric records started activities and does not launch them. The tests cover
 * buying and then playing a movie, search and the paged see-all list, a thumb-up kept across
 * visits, and a PIN-guarded tab.
 */
package com.braradex.braradex.webtv.vod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.ServerTest;
import com.braradex.braradex.webtv.dashboard.DashboardActivity;
import com.braradex.braradex.webtv.database.DatabaseQueries;
import com.braradex.braradex.webtv.database.objects.MenuObject;
import com.braradex.braradex.webtv.models.Card;
import com.braradex.braradex.webtv.vod.bigscreen.ui.main.PinActivity;
import com.braradex.braradex.webtv.vod.mobile.activities.BuyMovieWebView;
import com.braradex.braradex.webtv.vod.mobile.activities.ExoPlayerActivity;
import com.braradex.braradex.webtv.vod.mobile.activities.MainVodActivityMobile;
import com.braradex.braradex.webtv.vod.mobile.activities.SearchVodActivity;
import com.braradex.braradex.webtv.vod.mobile.activities.SeeAllMoviesActivity;
import com.braradex.braradex.webtv.vod.mobile.activities.VodDetailsActivity;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Video on demand on the phone, from the main menu's VOD entry. */
public class VodPhoneTest extends ServerTest {

    /**
     * Needs a logged-in dashboard whose carousel positions follow the order of getAllMenuObjects.
     */
    static MainVodActivityMobile openVod(DashboardActivity menu) {
        List<MenuObject> entries = DatabaseQueries.getAllMenuObjects();
        // Linear search for the entry whose menucode is "11"; if there is none, get throws
        // IndexOutOfBoundsException.
        int vodEntry = 0;
        while (!entries.get(vodEntry).menucode.equals("11")) vodEntry++;
        ((android.widget.AdapterView<?>) menu.findViewById(R.id.carousel)).performItemClick(null, vodEntry, 0);
        Intent intent = VodTvTest.next(menu);
        assertEquals(MainVodActivityMobile.class.getName(), intent.getComponent().getClassName());
        // The VOD activity is built from the intent the click started, so it receives any extras
        // the dashboard put there.
        return Robolectric.buildActivity(MainVodActivityMobile.class, intent).setup().get();
    }

    /** The cards of the first row of the Movies tab. */
    static RecyclerView firstRow(MainVodActivityMobile vod) {
        // Holds the nested list found inside the lambda, which can only write through an
        // effectively final array.
        RecyclerView[] cards = new RecyclerView[1];
        VodSteps.waitTicking("the first row", 10, () -> {
            RecyclerView rows = vod.findViewById(R.id.vod_rows_recycler);
            // Each poll tolerates the outer list or its first row not existing yet and returns
            // false instead of throwing.
            RecyclerView.ViewHolder first = rows == null ? null : rows.findViewHolderForAdapterPosition(0);
            cards[0] = first == null ? null : first.itemView.findViewById(R.id.vod_row_recycler);
            // Ready only once the nested row's adapter holds at least one card.
            return cards[0] != null && cards[0].getAdapter().getItemCount() > 0;
        });
        return cards[0];
    }

    static VodDetailsActivity openFirstCard(MainVodActivityMobile vod) {
        RecyclerView cards = firstRow(vod);
        // The nested list creates the card's holder only when it lays the card out, which can come
        // after the adapter is filled.
        VodSteps.waitTicking("a card", 5, () -> cards.findViewHolderForAdapterPosition(0) != null);
        cards.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = VodTvTest.next(vod);
        assertEquals(VodDetailsActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(VodDetailsActivity.class, intent).setup().get();
    }

    /**
     * Depth-first search that returns the first view of the given type, the root included, or null
     * when there is none.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        // The instanceof test in the loop condition ends the loop at once for views that are not
        // groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Throws ClassCastException when the view is not a TextView, and NullPointerException when the
     * activity has no view with that id.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Both shadows, with the cast framework package instrumented so that they apply, give the
     * player screen a CastContext with no session.
     */
    @Test
    @Config(shadows = {PlayServicesCast.CastContextShadow.class, PlayServicesCast.SessionManagerShadow.class},
            instrumentedPackages = "com.google.android.gms.cast.framework")
    public void tabsRowsDetailsBuyForTheUnpaidAndPlayForThePaid() {
        MainVodActivityMobile vod = openVod(VodSteps.loginToDashboard("alice", "alice123"));
        TabLayout tabs = vod.findViewById(R.id.mainTabs);
        // Tabs arrive asynchronously; waiting for exactly two fixes the indexes read below.
        VodSteps.waitTicking("tabs", 10, () -> tabs.getTabCount() == 2);
        assertEquals("Movies", tabs.getTabAt(0).getText().toString());
        assertEquals("TV Shows", tabs.getTabAt(1).getText().toString());

        VodDetailsActivity details = openFirstCard(vod);
        VodSteps.waitTicking("details", 10, () -> text(details, R.id.movieTitle).equals("Bees of the Valley"));
        assertTrue(text(details, R.id.movieDirector).contains("Owen Hart"));
        assertEquals("0h 52m", text(details, R.id.movieRunTime));
        // alice has not paid: the poster offers the payment page, which opens on the card's payment_url.
        details.findViewById(R.id.posterWithBannerImageView).performClick();
        // For the unpaid user the poster click shows a dialog, and its positive button leads on to
        // the payment screen.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent buy = VodTvTest.next(details);
        assertEquals(BuyMovieWebView.class.getName(), buy.getComponent().getClassName());
        // The payment URL is built from the server base, the username and 108, the id of the first
        // card.
        assertEquals(server.baseUrl() + "apiv2/payments/paypal?username=alice&vod_id=108", buy.getStringExtra("payment_url"));
        BuyMovieWebView page = Robolectric.buildActivity(BuyMovieWebView.class, buy).setup().get();
        // The web view loads exactly the URL that was passed in the extra.
        assertEquals(buy.getStringExtra("payment_url"), shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

        // Paid is set before the payment result is delivered so the reload sees the user as paid;
        // finally clears it again for other tests.
        server.setPaid("alice", true);
        try {
            // Back from a successful payment the details load again: play is offered, the director once.
            String director = text(details, R.id.movieDirector);
            // Delivers RESULT_OK to the details screen as if the payment screen had returned it.
            shadowOf(details).receiveResult(buy, Activity.RESULT_OK, null);
            VodSteps.waitTicking("play after the payment", 10, () -> {
                // Clicked on every poll because, until the reload finishes, a click may not start
                // the player; each poll also consumes any other started intent.
                details.findViewById(R.id.posterWithBannerImageView).performClick();
                Intent next = shadowOf(details).getNextStartedActivity();
                return next != null && ExoPlayerActivity.class.getName().equals(next.getComponent().getClassName());
            });
            assertEquals(director, text(details, R.id.movieDirector));

            // A fresh details screen checks the paid path from the start, not only after a payment
            // result.
            VodDetailsActivity paid = openFirstCard(vod);
            View poster = paid.findViewById(R.id.posterWithBannerImageView);
            // The test waits until the poster is activated, which it takes as the stream token
            // being ready.
            VodSteps.waitTicking("the stream token", 10, poster::isActivated);
            poster.performClick();
            Intent play = VodTvTest.next(paid);
            assertEquals(ExoPlayerActivity.class.getName(), play.getComponent().getClassName());
            Card movie = new Gson().fromJson(play.getStringExtra("movieJson"), Card.class);
            // The player's card carries the stream URL of movie 108 with a token query parameter.
            assertTrue(movie.getVodStream().getUrl().startsWith(server.baseUrl() + "streams/vod/108.m3u8?token="));
            ExoPlayerActivity player = Robolectric.buildActivity(ExoPlayerActivity.class, play).setup().get();
            // No cast device is around: PlayerManager plays the tokened stream on the local player.
            Player local = ((PlayerView) player.findViewById(R.id.local_player_view)).getPlayer();
            assertTrue(local.getPlayWhenReady());
            assertEquals(Player.STATE_READY, local.getPlaybackState());
        } finally {
            server.setPaid("alice", false);
        }
    }

    /** The search button finds a movie by its title; a row's "see all" lists the whole carousel, page after page. */
    @Test
    public void searchFindsAMovieAndSeeAllScrollsThroughTheCarousel() {
        MainVodActivityMobile vod = openVod(VodSteps.loginToDashboard("alice", "alice123"));
        // The first button opens the search choices, and the second starts SearchVodActivity.
        vod.findViewById(R.id.searchFabButton).performClick();
        vod.findViewById(R.id.searchMovieFabButton).performClick();
        Intent searchIntent = VodTvTest.next(vod);
        assertEquals(SearchVodActivity.class.getName(), searchIntent.getComponent().getClassName());
        SearchVodActivity search = Robolectric.buildActivity(SearchVodActivity.class, searchIntent).setup().get();
        SearchView[] field = new SearchView[1];
        // The SearchView is looked for anywhere under the toolbar and can appear after setup, so
        // it is polled.
        VodSteps.waitTicking("search field", 5, () -> (field[0] = find(search.findViewById(R.id.vod_search_toolbar), SearchView.class)) != null);
        // The query is not submitted, so results have to come from the typed text alone.
        field[0].setQuery("signal", false);
        RecyclerView results = search.findViewById(R.id.search_results);
        VodSteps.waitTicking("results", 10, () -> results.getAdapter().getItemCount() == 1);
        VodSteps.waitTicking("result view", 5, () -> results.findViewHolderForAdapterPosition(0) != null);
        assertEquals("The Last Signal", ((TextView) results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.vod_item_title)).getText().toString());
        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent details = VodTvTest.next(search);
        // The found card arrives as a Parcelable extra; its id is 102.
        assertEquals(102, ((Card) details.getParcelableExtra("vod_card")).getId());

        RecyclerView rows = vod.findViewById(R.id.vod_rows_recycler);
        // Called for its wait, so that the view holder of row 0 exists before it is read on the
        // next line.
        firstRow(vod);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.vod_row_see_all).performClick();
        Intent seeAll = VodTvTest.next(vod);
        SeeAllMoviesActivity all = Robolectric.buildActivity(SeeAllMoviesActivity.class, seeAll).setup().get();
        RecyclerView grid = all.findViewById(R.id.seeAllMoviesRecycler);
        // The grid loads 20 items first; scrolling to index 19, the last one loaded, brings the
        // remaining 2 for 22 in all.
        VodSteps.waitTicking("first page", 10, () -> grid.getAdapter().getItemCount() == 20);
        grid.scrollToPosition(19);
        VodSteps.waitTicking("second page", 10, () -> grid.getAdapter().getItemCount() == 22);
    }

    static int thumbIcon(TextView thumb) {
        // Index 1 of getCompoundDrawables is the top drawable; the shadow tells which resource it
        // was made from, outline before a thumb up and baseline after one.
        return shadowOf(thumb.getCompoundDrawables()[1]).getCreatedFromResId();
    }

    /** A thumb up is kept by the server and shows on the next visit; tapping the lit thumb again takes it back. */
    @Test
    public void thumbUpIsKeptAndTappingItAgainTakesItBack() {
        MainVodActivityMobile vod = openVod(VodSteps.loginToDashboard("alice", "alice123"));
        VodDetailsActivity first = openFirstCard(vod);
        TextView up = first.findViewById(R.id.movieThumbUp);
        VodSteps.waitTicking("reactions", 10, () -> up.getVisibility() == View.VISIBLE);
        // With no reaction yet, the thumb reads "Like" and shows the outline icon.
        assertEquals("Like", up.getText().toString());
        assertEquals(R.drawable.outline_thumb_up_alt_24, thumbIcon(up));
        up.performClick();
        VodSteps.waitTicking("thumb up", 10, () -> thumbIcon(up) == R.drawable.baseline_thumb_up_alt_24);

        // A new details screen carries no state from the first one, so a lit thumb here comes from
        // the stored reaction.
        VodDetailsActivity again = openFirstCard(vod);
        TextView upAgain = again.findViewById(R.id.movieThumbUp);
        VodSteps.waitTicking("kept thumb up", 10, () -> upAgain.getVisibility() == View.VISIBLE && thumbIcon(upAgain) == R.drawable.baseline_thumb_up_alt_24);
        upAgain.performClick();
        VodSteps.waitTicking("taken back", 10, () -> thumbIcon(upAgain) == R.drawable.outline_thumb_up_alt_24);
        VodDetailsActivity third = openFirstCard(vod);
        TextView upThird = third.findViewById(R.id.movieThumbUp);
        // The third visit waits only for the reactions to show, then checks that the icon is back
        // to outline.
        VodSteps.waitTicking("no thumb", 10, () -> upThird.getVisibility() == View.VISIBLE);
        assertEquals(R.drawable.outline_thumb_up_alt_24, thumbIcon(upThird));
    }

    /** bob's adult tab asks his PIN: a cancelled PIN goes back to the tab he came from, the right one stays. */
    @Test
    public void pinProtectedTabAsksThePin() {
        MainVodActivityMobile vod = openVod(VodSteps.loginToDashboard("bob", "bob456"));
        TabLayout tabs = vod.findViewById(R.id.mainTabs);
        ViewPager pager = vod.findViewById(R.id.container);
        // This user has a third tab; waiting for three fixes index 2.
        VodSteps.waitTicking("tabs", 10, () -> tabs.getTabCount() == 3);
        assertEquals("Midnight", tabs.getTabAt(2).getText().toString());
        tabs.getTabAt(2).select();
        Intent pin = VodTvTest.next(vod);
        assertEquals(PinActivity.class.getName(), pin.getComponent().getClassName());
        // Cancelling the PIN puts the pager back on tab 0, the tab that was showing before.
        shadowOf(vod).receiveResult(pin, Activity.RESULT_CANCELED, null);
        assertEquals(0, pager.getCurrentItem());

        tabs.getTabAt(2).select();
        // The second selection starts a new PIN intent, which is read here; OK leaves the pager on
        // tab 2.
        shadowOf(vod).receiveResult(VodTvTest.next(vod), Activity.RESULT_OK, null);
        assertEquals(2, pager.getCurrentItem());
    }
}
