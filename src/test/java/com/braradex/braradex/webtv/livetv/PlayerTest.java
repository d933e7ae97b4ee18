/*
 * Covers the default player for a paid user on a landscape phone-sized screen. It tests playback
 * and zapping, the OSD, favourites, the genre list with its PIN check, the inactivity prompt, and
 * picking channels from the channel menu and its search. openPlayer builds PlayerActivity through
 * a controller kept in a field, so tests can pause and resume it around the screens it starts; it
 * then waits until a stream URI is set. endSubscription clears the paid flag after each test.
 * Robolectric does not launch started activities: each test reads the intent from the shadow and
 * builds the next activity itself, then resumes the player so it reads what that screen left
 * behind.
 */
package com.braradex.braradex.webtv.livetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.Row;
import androidx.recyclerview.widget.RecyclerView;

import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.ServerTest;
import com.braradex.braradex.webtv.activities.CustomVideoView;
import com.braradex.braradex.webtv.activities.PasswordActivity;
import com.braradex.braradex.webtv.activities.PlayerActivity;
import com.braradex.braradex.webtv.channelMenu.ChannelMenuFragment;
import com.braradex.braradex.webtv.channelMenu.LiveTvChannelMenuActivity;
import com.braradex.braradex.webtv.channelMenu.search.ChannelMenuSearchActivity;
import com.braradex.braradex.webtv.database.DatabaseQueries;
import com.braradex.braradex.webtv.database.objects.ChannelCategoryObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Live TV on the default player, reached from the main menu by a paid user (a phone held sideways). */
@Config(qualifiers = "w640dp-h360dp-land")
public class PlayerTest extends ServerTest {
    /**
     * Kept so the tests can drive the player's lifecycle while another screen is on top of it.
     */
    ActivityController<PlayerActivity> playerController;
    PlayerActivity player;
    CustomVideoView video;

    @Before
    public void openPlayer() {
        server.setPaid("alice", true);
        playerController = Robolectric.buildActivity(PlayerActivity.class, LiveTvTest.playerIntent()).setup();
        player = playerController.get();
        video = player.findViewById(R.id.surface_view);
        // "null" is what playing() returns before any URI has been set.
        waitFor("the first channel", 10, () -> !playing().equals("null"));
    }

    @After
    public void endSubscription() {
        server.setPaid("alice", false);
    }

    String playing() {
        // Null while PlayChannel works out the next channel's URL.
        return String.valueOf(shadowOf(video).getVideoURIString());
    }

    /**
     * A fast right-to-left fling, which the player takes as a request for the next channel.
     */
    void swipeToNext() {
        player.onFling(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 100, 0),
                MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 10, 100, 0), -2000, 0);
    }

    String text(int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    @Test
    public void playsChannelOneZapsWithTokenShowsOsdAndSetsFavourite() {
        // The first channel opened is channel 1, and its URL carries no query string.
        assertEquals(server.baseUrl() + "streams/live/1.m3u8", playing());
        assertEquals("Riverside News", video.getCurrentPlayingChannel().title);
        // The OSD tells the channel and the programme on now.
        waitFor("the programme on now", 10, () -> !text(R.id.current_txt2).isEmpty());
        assertEquals(View.VISIBLE, player.findViewById(R.id.default_player_osd).getVisibility());
        assertEquals("Riverside News", text(R.id.channel_name2));

        swipeToNext();
        waitFor("channel 2", 10, () -> playing().endsWith("/2.m3u8"));
        assertEquals("World Report 24", video.getCurrentPlayingChannel().title);
        // Channel 5 plays with the token the server hands out for a paid subscription.
        for (int n = 3; n <= 5; n++) {
            swipeToNext();
            String next = "/" + n + ".m3u8";
            waitFor("channel " + n, 10, () -> playing().contains(next));
        }
        // The message argument prints the actual URL if the check fails.
        assertTrue(playing(), playing().startsWith(server.baseUrl() + "streams/live/5.m3u8?token="));

        // The first click stores channel 5 as a favourite and shows the toast; the second click
        // clears the flag, so the channel ends the test as it started.
        player.findViewById(R.id.favorite_image).performClick();
        waitFor("favourite saved", 10, () -> DatabaseQueries.getChannelByNumber(5).isFavoriteChannel());
        assertEquals(player.getString(R.string.setToFavorites), ShadowToast.getTextOfLatestToast());
        player.findViewById(R.id.favorite_image).performClick();
        waitFor("favourite removed", 10, () -> !DatabaseQueries.getChannelByNumber(5).isFavoriteChannel());
    }

    @Test
    public void genreListFiltersTheCarouselAndAProtectedChannelAsksThePin() {
        ListView genres = player.findViewById(R.id.genre_list);
        player.findViewById(R.id.genre).performClick();
        assertEquals(View.VISIBLE, genres.getVisibility());
        // Categories without channels are dropped (alice sees no adult ones); favourites come first.
        List<String> names = new ArrayList<>();
        // The list items are ChannelCategoryObject; only their names are compared, in list order.
        for (int i = 0; i < genres.getCount(); i++) names.add(((ChannelCategoryObject) genres.getItemAtPosition(i)).name);
        assertEquals(List.of("Favourites", "All categories", "News", "Sports", "Kids", "Cinema"), names);

        shadowOf(genres).performItemClick(names.indexOf("Cinema"));
        RecyclerView carousel = player.findViewById(R.id.new_channel_carousel);
        assertEquals(View.VISIBLE, carousel.getVisibility());
        // Cinema holds two channels; position 0 is the protected one, which plays as channel 9
        // once the PIN is accepted.
        assertEquals(2, carousel.getAdapter().getItemCount());
        // Idling lets the carousel lay out its items, so a view holder exists at position 0.
        idleFor(300);
        carousel.findViewHolderForAdapterPosition(0).itemView.performClick();

        // Classic Cinema is PIN protected: the PIN pad opens before it plays.
        Intent[] pad = new Intent[1];
        // The assignment inside the condition keeps the intent, because getNextStartedActivity
        // removes it from the queue.
        waitFor("the PIN pad", 10, () -> (pad[0] = shadowOf(player).getNextStartedActivity()) != null);
        assertEquals(PasswordActivity.class.getName(), pad[0].getComponent().getClassName());
        assertNull(shadowOf(video).getVideoURIString());
        // With the wrong PIN, the player shows the wrong-password toast, starts the pad again and
        // plays nothing.
        enterPin(pad[0], "0000");
        assertEquals(player.getString(R.string.passwordwrong), ShadowToast.getTextOfLatestToast());
        assertEquals(PasswordActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(video).getVideoURIString());

        enterPin(pad[0], "1234");
        // The right PIN plays channel 9, and its URL carries a token.
        waitFor("channel 9", 10, () -> playing().contains("/9.m3u8?token="));
        assertEquals("Classic Cinema", video.getCurrentPlayingChannel().title);
        // The OSD reached through the player's osd field shows the same title.
        assertEquals("Classic Cinema", ((TextView) player.osd.findViewById(R.id.channel_name2)).getText().toString());
    }

    @Test
    public void inactivityAsksBeforeClosingAndCancelKeepsPlaying() {
        // The settings' activity_timeout (10800 s): the prompt comes 30 s before it ends.
        ShadowLooper.idleMainLooper(10800 - 30, TimeUnit.SECONDS);
        waitFor("the close prompt", 5, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(player.getString(R.string.closeplayerdesc), shadowOf(prompt).getMessage().toString());
        // The positive button is the one that keeps the player open.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(500);
        assertFalse(prompt.isShowing());
        assertFalse(player.isFinishing());
        assertTrue(playing().endsWith("/1.m3u8"));
        // The cancel ends the 30 s wait at once, so the next channel does not wait for it.
        swipeToNext();
        waitFor("channel 2", 5, () -> playing().endsWith("/2.m3u8"));
    }

    @Test
    public void channelMenuAndSearchPickTheChannelToPlay() {
        // The channel menu lists the stored categories and their channels; a pick plays.
        player.findViewById(R.id.channel_menu_btn).performClick();
        Intent menuIntent = shadowOf(player).getNextStartedActivity();
        assertEquals(LiveTvChannelMenuActivity.class.getName(), menuIntent.getComponent().getClassName());
        // The player is paused, as it would be under the menu, and is resumed only after the pick;
        // on resume it plays the chosen channel.
        playerController.pause();
        LiveTvChannelMenuActivity menu = Robolectric.buildActivity(LiveTvChannelMenuActivity.class, menuIntent).setup().get();
        ChannelMenuFragment browse = (ChannelMenuFragment) menu.getSupportFragmentManager().findFragmentById(R.id.channel_menu_fragment);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < browse.getAdapter().size(); i++) rows.add(((Row) browse.getAdapter().get(i)).getHeaderItem().getName());
        assertEquals(List.of("Favourites", "All categories", "News", "Sports", "Kids", "Cinema"), rows);
        idleFor(300);
        card(menu, "Arena Sport").performClick();
        assertTrue(menu.isFinishing());
        // The pick sends a category update broadcast; the first one sent carries current-category
        // 0.
        Intent update = shadowOf(menu.getApplication()).getBroadcastIntents().get(0);
        assertEquals("channel-category-update", update.getAction());
        assertEquals(0, update.getIntExtra("current-category", -1));
        // Lets the broadcast and the menu's finish settle before the player resumes.
        idleFor(100);
        playerController.resume();
        waitFor("channel 4", 10, () -> playing().endsWith("/4.m3u8"));

        // The search, opened from the menu in its place, finds channels by title.
        player.findViewById(R.id.channel_menu_btn).performClick();
        // A second menu is built from the intent the button starts this time.
        playerController.pause();
        menu = Robolectric.buildActivity(LiveTvChannelMenuActivity.class, shadowOf(player).getNextStartedActivity()).setup().get();
        menu.findViewById(R.id.search_orb).performClick();
        Intent searchIntent = shadowOf(menu).getNextStartedActivity();
        assertEquals(ChannelMenuSearchActivity.class.getName(), searchIntent.getComponent().getClassName());
        assertTrue(menu.isFinishing());
        ChannelMenuSearchActivity search = Robolectric.buildActivity(ChannelMenuSearchActivity.class, searchIntent).setup().get();
        ChannelMenuSearchActivity.ChannelSearchFragment results = (ChannelMenuSearchActivity.ChannelSearchFragment)
                search.getSupportFragmentManager().getFragments().get(0);
        // Submits the query directly; of the stored titles only Cartoon Harbour matches "cart".
        results.onQueryTextSubmit("cart");
        idleFor(300);
        assertEquals(1, results.getResultsAdapter().size());
        card(search, "Cartoon Harbour").performClick();
        assertTrue(search.isFinishing());
        playerController.resume();
        waitFor("channel 8", 10, () -> playing().endsWith("/8.m3u8"));
    }

    /**
     * Returns the single card with this title anywhere in the activity's view tree; a missing or
     * repeated card fails with the title as the message.
     */
    static View card(android.app.Activity activity, String title) {
        List<View> found = new ArrayList<>();
        findCards(activity.getWindow().getDecorView(), title, found);
        assertEquals(title, 1, found.size());
        return found.get(0);
    }

    /**
     * Walks the tree depth first and adds each ImageCardView whose title equals the given one;
     * String.valueOf keeps a null title from throwing.
     */
    static void findCards(View view, String title, List<View> found) {
        if (view instanceof ImageCardView && title.equals(String.valueOf(((ImageCardView) view).getTitleText()))) found.add(view);
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) findCards(((ViewGroup) view).getChildAt(i), title, found);
    }

    /** The player pauses under the PIN pad; the PIN typed there is read when the player resumes. */
    void enterPin(Intent intent, String pin) {
        playerController.pause();
        ActivityController<PasswordActivity> padController = Robolectric.buildActivity(PasswordActivity.class, intent).setup();
        PasswordActivity pad = padController.get();
        // KEYCODE_0 to KEYCODE_9 are consecutive, so KEYCODE_0 + c − '0' maps a digit character to
        // its key; for example, '4' gives KEYCODE_4. Only digit characters map to digit keys.
        for (char c : pin.toCharArray()) pad.onKeyDown(KeyEvent.KEYCODE_0 + c - '0', new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + c - '0'));
        pad.button_ok.performClick();
        // The pad pauses, then the player resumes and reads the PIN, and only then is the pad
        // stopped and destroyed, in the order Android uses when an activity on top closes.
        padController.pause();
        playerController.resume();
        padController.stop().destroy();
        // Gives the resumed player time to act on the PIN.
        idleFor(200);
    }
}
