/*
 * Fills the app database with five channels before each test, then checks how DatabaseQueries
 * orders and filters them. The channels are stored out of order as 5, 1, 3, 2, 4. Channel 3's
 * pin_protected value of 2 keeps it out of the filtered lists. Genre 1 holds channels 1, 3 and 4;
 * favourites are channels 2 and 4; channel 4 is also pin_protected true. Genres are stored with
 * the same replace-all helper.
 */
package com.braradex.braradex.webtv.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.braradex.braradex.webtv.database.objects.ChannelCategoryObject;
import com.braradex.braradex.webtv.database.objects.TVChannelObject;
import com.braradex.braradex.webtv.database.objects.TVShowEpisodeObject;
import com.braradex.braradex.webtv.database.objects.TVShowObject;
import com.braradex.braradex.webtv.database.objects.TVShowSeasonObject;
import com.braradex.braradex.webtv.global.Global;
import com.framework.utilityframe.database.DatabaseObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Channels and genres stored the way ChannelActivity / DashboardActivity store them, read by the live TV screens. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseQueriesTest {
    /**
     * These are the genre arguments passed to the queries. ALL returns every shown channel (1, 2,
     * 4, 5), and FAVOURITES returns those whose favourite value is 1.
     */
    private static final int ALL = 0, FAVOURITES = 666;

    @Before
    public void fillDatabase() {
        Global.initializeGlobalVariables(); // as DashboardActivity.onCreate
        // number, genre, favourite, pin_protected ('2' is the value the queries filter out)
        store(channel(5, "2", "0", "false"), channel(1, "1", "0", "false"), channel(3, "1", "0", "2"),
                channel(2, "2", "1", "false"), channel(4, "1", "1", "true"));
    }

    /**
     * The id equals the channel number, and the title and URL are built from it, so lookups by
     * number can be checked against known text.
     */
    private static TVChannelObject channel(int number, String genre, String favourite, String pin) {
        TVChannelObject c = new TVChannelObject();
        c.id = number; c.channel_number = number; c.genre_id = genre; c.title = "Channel " + number;
        c.favorite_channel = favourite; c.pin_protected = pin; c.stream_url = "http://tv/" + number;
        return c;
    }

    /** As ChannelActivity.InsertChannels / DashboardActivity.getTvChannels: replace the whole table. */
    private static void store(DatabaseObject... rows) {
        // The table named after the class of the first row is emptied, so all rows must be
        // non-empty and of one class. Inserts then run in one transaction.
        Global.getDatabaseManager().deleteEntity(rows[0].getClass().getSimpleName());
        Global.getDatabaseManager().startTransaction();
        for (DatabaseObject row : rows) Global.getDatabaseManager().insertRecord(row);
        Global.getDatabaseManager().endTransaction();
    }

    private static List<Integer> numbers(List<TVChannelObject> channels) {
        List<Integer> numbers = new ArrayList<>();
        for (TVChannelObject c : channels) numbers.add(c.channel_number);
        return numbers;
    }

    @Test
    public void channelListsAreOrderedAndFilteredByGenreFavouritesAndAdult() {
        // The channels come back sorted by number, 1, 2, 4, 5, not in stored order, and channel 3
        // is filtered out.
        assertEquals(Arrays.asList(1, 2, 4, 5), numbers(DatabaseQueries.getAllObjectChannels(true)));
        // Genre 1 holds 1, 3 and 4; with 3 filtered, the result is 1 and 4.
        assertEquals(Arrays.asList(1, 4), numbers(DatabaseQueries.getAllObjectChannels(1, true)));
        assertEquals(Arrays.asList(2, 4), numbers(DatabaseQueries.getAllObjectChannels(FAVOURITES, true)));
        assertArrayEquals(new int[]{2, 4}, DatabaseQueries.getAllChannelNumbers(FAVOURITES, true));
        assertArrayEquals(new int[]{1, 2, 4, 5}, DatabaseQueries.getAllChannelNumbers(ALL, true));
        // The catch-up list with true returns all five channels; with false, channel 3 is dropped.
        assertEquals(5, DatabaseQueries.getAllChannelsAndCatchup(true).size());
        assertFalse(numbers(DatabaseQueries.getAllChannelsAndCatchup(false)).contains(3));
    }

    @Test
    public void channelByNumberAndZappingStepOverFilteredChannelsAndStopAtTheEnds() {
        TVChannelObject four = DatabaseQueries.getChannelByNumber(4);
        assertEquals("Channel 4", four.title);
        assertEquals("http://tv/4", four.stream_url);
        assertTrue(four.isFavoriteChannel());
        assertNull(DatabaseQueries.getChannelByNumber(9));
        // The third argument sets the direction. Going up from 2 skips the filtered 3 and lands on
        // 4; going down from 4 skips 3 and returns 2.
        assertEquals(4, DatabaseQueries.getNextChannel(2, ALL, true, true).channel_number);
        assertEquals(2, DatabaseQueries.getNextChannel(4, ALL, false, true).channel_number);
        assertEquals(4, DatabaseQueries.getNextChannel(1, 1, true, true).channel_number);
        assertEquals(4, DatabaseQueries.getNextChannel(2, FAVOURITES, true, true).channel_number);
        // There is no wrap-around: going up from the last channel or down from the first gives
        // null.
        assertNull(DatabaseQueries.getNextChannel(5, ALL, true, true));
        assertNull(DatabaseQueries.getNextChannel(1, ALL, false, true));
    }

    @Test
    public void tvShowJsonHoldsItsSeasonsAndEpisodes() throws Exception {
        TVShowObject show = new TVShowObject();
        show.seasons.add(new TVShowSeasonObject());
        show.seasons.get(0).title = "Season 1";
        show.episodes.add(new TVShowEpisodeObject());
        show.episodes.get(0).title = "Pilot";
        // Round-tripping through a string checks that the output is valid JSON holding both nested
        // arrays.
        JSONObject json = new JSONObject(show.toJsonObject().toString());
        assertEquals("Season 1", json.getJSONArray("seasons").getJSONObject(0).getString("title"));
        assertEquals("Pilot", json.getJSONArray("episodes").getJSONObject(0).getString("title"));
    }

    @Test
    public void favouriteToggleMovesAChannelInAndOutOfFavourites() {
        // Setting 5 to favourite and 2 back to 0 turns the favourites {2, 4} into {4, 5}.
        DatabaseQueries.updateFavoriteChannel(5, 1);
        DatabaseQueries.updateFavoriteChannel(2, 0);
        assertEquals(Arrays.asList(4, 5), numbers(DatabaseQueries.getAllObjectChannels(FAVOURITES, true)));
    }

    @Test
    public void genresAreReplacedOnEachStoreAndKeepTheirFlags() {
        ChannelCategoryObject news = new ChannelCategoryObject(), night = new ChannelCategoryObject(), all = new ChannelCategoryObject();
        news.id = 1; news.name = "News";
        night.id = 3; night.name = "Night"; night.pin_protected = true; night.is_adult = true;
        all.id = 0; all.name = "All";
        // Storing twice still leaves three genres, not six, because each store empties the table
        // first, including the "All" row added in the first round.
        for (int i = 0; i < 2; i++) {
            store(night, news);
            Global.getDatabaseManager().insertRecord(all); // DashboardActivity adds "all" after the server's genres
        }
        List<ChannelCategoryObject> genres = DatabaseQueries.getAllCategoriesObjects();
        assertEquals(3, genres.size());
        // The genres come back as All, News, Night, not in the order they were inserted, with
        // Night keeping both of its flags.
        assertEquals("All", genres.get(0).name);
        assertEquals("News", genres.get(1).name);
        assertTrue(!genres.get(1).isAdult() && !genres.get(1).pin_protected);
        assertTrue(genres.get(2).isAdult() && genres.get(2).pin_protected);
    }
}
