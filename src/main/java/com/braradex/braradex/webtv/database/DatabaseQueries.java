/*
 * Reads and updates the app's local channel, VOD and menu tables by building SQL text and passing
 * it to Global.getDatabaseManager(); each table name is the simple name of a data object class.
 * Each returned row is a map of column name to string, and importData turns it into a new object.
 * Most channel queries share one filter chain: rows whose pin_protected equals the catch-up
 * literal are left out, the adult literal is also left out unless adult content is requested, and
 * the category value picks no filter (0), favorites (666) or a genre_id match. getNextChannel
 * builds on getFirstChannel and getLastChannel to step through that filtered list, ordered by
 * channel number. The search, ordered and most-viewed VOD queries join the VOD category table and
 * keep only categories whose password column reads 'False' in any letter case.
 */
package com.braradex.braradex.webtv.database;

import com.framework.utilityframe.log.log;
import com.framework.utilityframe.utility.utility;
import com.google.android.media.tv.companionlibrary.model.Channel;
import com.google.android.media.tv.companionlibrary.model.InternalProviderData;
import com.braradex.braradex.webtv.database.objects.ChannelCategoryObject;
import com.braradex.braradex.webtv.database.objects.MenuObject;
import com.braradex.braradex.webtv.database.objects.MenuObjectLayer;
import com.braradex.braradex.webtv.database.objects.ServerObject;
import com.braradex.braradex.webtv.database.objects.SubtitleObject;
import com.braradex.braradex.webtv.database.objects.TVChannelObject;
import com.braradex.braradex.webtv.database.objects.VODCategoryObject;
import com.braradex.braradex.webtv.database.objects.VODHitObject;
import com.braradex.braradex.webtv.database.objects.VODObject;
import com.braradex.braradex.webtv.database.objects.VodMostWatchedObject;
import com.braradex.braradex.webtv.database.objects.VodRecommendedObject;
import com.braradex.braradex.webtv.database.objects.VodRelatedObject;
import com.braradex.braradex.webtv.database.objects.VodTopRatedObject;
import com.braradex.braradex.webtv.global.Global;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds only static members and keeps no instance state; the database manager is fetched from
 * Global on each call, so the queries work only once Global has one.
 */
public class DatabaseQueries {

    /**
     * Category value that adds no genre or favorite condition, so every non-catch-up channel that
     * passes the adult filter is returned.
     */
    private static final int ALL_CATEGORIES = 0;
    /**
     * Category value that swaps the genre_id condition for favorite_channel = '1', the flag that
     * updateFavoriteChannel writes.
     */
    private static int FAVORITE_CATEGORY = 666;
    /**
     * Already wrapped in single quotes, so it is concatenated straight into pin_protected
     * comparisons without passing through quote.
     */
    private static String CATCHUP_CHANNELS = "'2'";
    /**
     * Also a ready-quoted literal; it is appended as an extra pin_protected <> condition whenever
     * a caller asks to hide adult content.
     */
    private static String ADULT_CHANNELS_VIDEOTYPE = "'2'";

    /**
     * Turns a value into an SQL string literal by doubling each embedded single quote, e.g.
     * O'Brien becomes 'O''Brien'; String.valueOf makes a null argument the text 'null' rather than
     * throwing.
     */
    private static String quote(String value) {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    /**
     * Get list of all available menu objects
     *
     * @return list of all available menu objects
     */
    public static ArrayList<MenuObject> getAllMenuObjects() {
        // The table name is the class's simple name, so renaming the class would point this query
        // at a different table.
        String query = "select * from " + MenuObject.class.getSimpleName();
        // The field list from a throwaway instance tells the manager which columns to copy into
        // each row map.
        ArrayList<HashMap<String, String>> selection = (ArrayList<HashMap<String, String>>) Global.getDatabaseManager().select(query, new MenuObject().fieldsToArrayList());
        ArrayList<MenuObject> menuObjects = new ArrayList<>();
        // A fresh object per row keeps the returned entries independent of each other.
        for (HashMap<String, String> element : selection) {
            MenuObject menuObject = new MenuObject();
            menuObject.importData(element);
            menuObjects.add(menuObject);
        }

        return menuObjects;
    }

    /**
     * Get list of all available menu objects
     *
     * @return list of all available menu objects
     */
    public static ArrayList<MenuObjectLayer> getAllMenuObjectsLayer() {
        String query = "select * from " + MenuObjectLayer.class.getSimpleName();
        ArrayList<HashMap<String, String>> selection = (ArrayList<HashMap<String, String>>) Global.getDatabaseManager().select(query, new MenuObjectLayer().fieldsToArrayList());
        ArrayList<MenuObjectLayer> menuObjects = new ArrayList<>();
        for (HashMap<String, String> element : selection) {
            MenuObjectLayer menuObject = new MenuObjectLayer();
            menuObject.importData(element);
            menuObjects.add(menuObject);
        }

        return menuObjects;
    }

    /**
     * Get list of all available menu objects
     *
     * @return list of all available menu objects
     */
    public static ArrayList<MenuObjectLayer> getAllMenuObjectsLayer(int parentId) {
        // parentId is written as a quoted literal, e.g. 3 gives where parent_id = '3'.
        String query = "select * from " + MenuObjectLayer.class.getSimpleName()+" where parent_id = '"+parentId+"'";
        ArrayList<HashMap<String, String>> selection = (ArrayList<HashMap<String, String>>) Global.getDatabaseManager().select(query, new MenuObjectLayer().fieldsToArrayList());
        ArrayList<MenuObjectLayer> menuObjects = new ArrayList<>();
        for (HashMap<String, String> element : selection) {
            MenuObjectLayer menuObject = new MenuObjectLayer();
            menuObject.importData(element);
            menuObjects.add(menuObject);
        }

        return menuObjects;
    }

    /**
     * Get list of all TV Channels
     *
     * @return list of all TV Channels
     */
    public static ArrayList<TVChannelObject> getAllObjectChannels(boolean showAdult) {
        // Catch-up rows are left out first; the adult clause is appended after this only when
        // showAdult is false.
        String query = "select * from " + TVChannelObject.class.getSimpleName() + " where pin_protected <> " + CATCHUP_CHANNELS;
        query = !showAdult ? query + " and pin_protected <> " + ADULT_CHANNELS_VIDEOTYPE : query;
        // Ascending channel number gives the same order that the navigation methods below use.
        query += " order by channel_number asc";

        ArrayList<HashMap<String, String>> selection = Global.getDatabaseManager().select(query, new TVChannelObject().fieldsToArrayList());
        ArrayList<TVChannelObject> allChannels = new ArrayList<>();
        for (HashMap<String, String> element : selection) {
            TVChannelObject tvChannelObject = new TVChannelObject();
            tvChannelObject.importData(element);
            allChannels.add(tvChannelObject);
        }

        return allChannels;
    }

    /**
     * Get list of all TV Channels
     *
     * @param category category ID
     * @return list of all TV Channels in a certain category
     */
    public static ArrayList<TVChannelObject> getAllObjectChannels(int category, boolean showAdult) {
        String query = "select * from " + TVChannelObject.class.getSimpleName() + " where pin_protected <> " + CATCHUP_CHANNELS;
        query = !showAdult ? query + " and pin_protected <> " + ADULT_CHANNELS_VIDEOTYPE : query;

        // Picks the category condition, e.g. 666 adds favorite_channel = '1', 0 adds nothing and 5
        // adds genre_id = 5.
        query = category == FAVORITE_CATEGORY ? query + " and favorite_channel = '1' " : (category == ALL_CATEGORIES ? query : query + " and genre_id = " + category);
        query += " order by channel_number asc";

        ArrayList<HashMap<String, String>> selection = Global.getDatabaseManager().select(query, new TVChannelObject().fieldsToArrayList());
        ArrayList<TVChannelObject> allChannels = new ArrayList<>();
        for (HashMap<String, String> element : selection) {
            TVChannelObject tvChannelObject = new TVChannelObject();
            tvChannelObject.importData(element);
            allChannels.add(tvChannelObject);
        }

        return allChannels;
    }

    /**
     * Get all the Channels numbers
     *
     * @return all the channnel numbers
     */
    public static int[] getAllChannelNumbers(int category, boolean showAdult) {
        // Only the number column is selected, because selectChannelNumbers returns one string per
        // row.
        String query = "select channel_number from " + TVChannelObject.class.getSimpleName() + " where pin_protected <> " + CATCHUP_CHANNELS;
        query = !showAdult ? query + " and pin_protected <> " + ADULT_CHANNELS_VIDEOTYPE : query;

        // Favorites and genre are mutually exclusive here, matching the nested choice in
        // getAllObjectChannels.
        if (category == FAVORITE_CATEGORY) {
            query += " and favorite_channel = '1' ";
        } else if (category != ALL_CATEGORIES) {
            query += " and genre_id = " + category;
        }
        query += " order by channel_number asc";

        ArrayList<String> channelsNumbers = Global.getDatabaseManager().selectChannelNumbers(query);

        int[] channelNumbers = new int[channelsNumbers.size()];

        for (int i = 0; i < channelsNumbers.size(); i++) {
            // Each number string is parsed in list order, e.g. ["1","7","12"] becomes {1, 7, 12};
            // a non-numeric value would throw NumberFormatException to the caller.
            channelNumbers[i] = Integer.parseInt(channelsNumbers.get(i));
        }

        return channelNumbers;
    }

    /**
     * Get channel element for a cetrain channel number
     *
     * @param channelNumber channel number
     * @return channel element
     */
    public static TVChannelObject getChannelByNumber(int channelNumber) {
        TVChannelObject channel = new TVChannelObject();
        // No pin_protected filter is applied, so catch-up and adult channels can be returned by
        // number.
        String query = "select * from " + TVChannelObject.class.getSimpleName() + " where channel_number = '" + channelNumber + "'";
        // The select runs once to test for a match and again to read it; only the first matching
        // row is used, and null means no channel has that number.
        if(Global.getDatabaseManager().select(query, new TVChannelObject().fieldsToArrayList()).size()!=0) {
            channel.importData(Global.getDatabaseManager().select(query, new TVChannelObject().fieldsToArrayList()).get(0));
            return channel;
        }
        return null;
    }

    /**
     * Get next nine channel numbers
     *
     * @param currentChannel current channel number
     * @param showAdult      true if adult content should be included
     * @param category       Channel category (for example Info, Documentaries, Movies, Mixed, etc)
     * @return next nine channels
     */
    public static ArrayList<Integer> getNextNineChannels(int currentChannel, boolean showAdult, int category) {
        ArrayList<Integer> channels = new ArrayList<>();

        // The filters mirror getAllObjectChannels, so positions here match positions in that list
        // for the same category and adult setting.
        String query = "select * from " + TVChannelObject.class.getSimpleName() + " where pin_protected <> " + CATCHUP_CHANNELS;
        query = !showAdult ? query + " and pin_protected <> " + ADULT_CHANNELS_VIDEOTYPE : query;
        // Genre is skipped for both 0 and 666; the favorite condition is added on the next line
        // only for 666.
        query = (category == ALL_CATEGORIES || category == FAVORITE_CATEGORY) ? query : query + " and genre_id = " + category;
        query = category == FAVORITE_CATEGORY ? query + " and favorite_channel = '1' " : query;
        query += " order by channel_number asc";

        ArrayList<HashMap<String, String>> elements = (ArrayList<HashMap<String, String>>) Global.getDatabaseManager().select(query, new TVChannelObject().fieldsToArrayList());
        HashMap<String, String> element;

        // One object is reused for every row because only its channel_number is read right after
        // each import.
        TVChannelObject tvObject = new TVChannelObject();

        for (int i = 0; i < elements.size(); i++) {
            element = elements.get(i);
            // currentChannel is a position in the ordered result, not a channel number; rows
            // before that index are skipped.
            if (i >= currentChannel) {
                tvObject.importData(element);
                channels.add(tvObject.channel_number);
            }
            // The check runs after the add, so with currentChannel 0 and enough rows, indices 0
            // through 9 are added before the break at i = 9.
            if (i > (currentChannel + 8)) {
                break;
            }
        }

        return channels;
    }

    /**
     * Get rank number (index) for a given channel
     *
     * @param channel   channel number
     * @param category  channel category (for example Info, Documentaries, Movies, Mixed, etc)
     * @param showAdult should adult content be displayed
     * @return rank number (index) for a given channel
     */
    public static int getRankNumber(int channel, int category, boolean showAdult) {

        // Counting the filtered channels with a lower number yields the given channel's zero-based
        // position in the filtered, ascending list.
        String preQuery = "select * from " + TVChannelObject.class.getSimpleName();
        // The number is compared unquoted, e.g. channel 5 in a list of 1, 3, 5 matches rows 1 and
        // 3, giving rank 2.
        String queryBody = " where channel_number < " + channel + " and pin_protected <> " + CATCHUP_CHANNELS;
        queryBody = category != ALL_CATEGORIES && category != FAVORITE_CATEGORY ? queryBody + " and genre_id = " + category : queryBody;
        queryBody = category == FAVORITE_CATEGORY ? queryBody + " and favorite_channel = '1' " : queryBody;
        queryBody = !showAdult ? queryBody + " and pin_protected <> " + ADULT_CHANNELS_VIDEOTYPE : queryBody;

        String query = preQuery + queryBody;

        ArrayList<HashMap<String, String>> elements = (ArrayList<HashMap<String, String>>) Global.getDatabaseManager().select(query, new TVChannelObject().fieldsToArrayList());

        ArrayList<TVChannelObject> channels = new ArrayList<>();
        TVChannelObject tvObject;
        for (HashMap<String, String> element : elements) {
            tvObject = new TVChannelObject();
            tvObject.importData(element);
            channels.add(tvObject);
        }

        // Only the count is used; the built objects are discarded.
        return channels.size();
    }

    /**
     * Get first available channel from the database
     *
     * @param showAdult include adult channels
     * @param category  channel category id
     * @return first available channel from the database
     */
    public static TVChannelObject getFirstChannel(boolean showAdult, int category) {

        // Same filter chain as the other channel queries, so the result is the head of the list a
        // viewer would browse.
        String queryBody = " where pin_protected <> " + CATCHUP_CHANNELS;
        queryBody = !showAdult ? queryBody + " and pin_protected <> " + ADULT_CHANNELS_VIDEOTYPE : queryBody;
        queryBody = (category != ALL_CATEGORIES && category != FAVORITE_CATEGORY) ? queryBody + " and genre_id = " + category : queryBody;
        queryBody = category == FAVORITE_CATEGORY ? queryBody + " and favorite_channel = '1' " : queryBody;

        TVChannelObject channel = new TVChannelObject();

        // Ascending order with limit 1 yields the lowest channel number that passes the filters.
        String query = "select * from " + TVChannelObject.class.getSimpleName() + queryBody + " order by channel_number asc limit 1";
        // The query runs twice as in getChannelByNumber; null is returned when no channel passes
        // the filters.
        if(Global.getDatabaseManager().select(query, new TVChannelObject().fieldsToArrayList()).size()!=0) {
            channel.importData(Global.getDatabaseManager().select(query, new TVChannelObject().fieldsToArrayList()).get(0));
            return channel;
        }
        return null;
    }

    /**
     * Get last available channel from the database
     *
     * @param showAd   include adult channels
     * @param category channel category id
     * @return last available channel from the database
     */
    public static TVChannelObject getLastChannel(boolean showAd, int category) {

        String queryBody = " where pin_protected <> " + CATCHUP_CHANNELS;
        queryBody = !showAd ? queryBody + " and pin_protected <> " + ADULT_CHANNELS_VIDEOTYPE : queryBody;
        queryBody = category != ALL_CATEGORIES && category != FAVORITE_CATEGORY ? queryBody + " and genre_id = " + category : queryBody;
        queryBody = category == FAVORITE_CATEGORY ? queryBody + " and favorite_channel = '1' " : queryBody;

        TVChannelObject channel = new TVChannelObject();

        // Descending order with limit 1 yields the highest channel number that passes the filters.
        String query = "select * from " + TVChannelObject.class.getSimpleName() + queryBody + " order by channel_number desc limit 1";

        // With no matching row, get(0) throws IndexOutOfBoundsException; getNextChannel relies on
        // catching it.
        channel.importData(Global.getDatabaseManager().select(query, new TVChannelObject().fieldsToArrayList()).get(0));

        return channel;
    }

    /**
     * Get list of channels from database
     *
     * @return list of channels
     */
    public static ArrayList<TVChannelObject> getChannelsBypackageID(String packageID) {
        ArrayList<TVChannelObject> allChannels = new ArrayList<>();

        // The package id goes through quote; catch-up rows are excluded but no adult filter is
        // applied.
        String query = "select * from " + TVChannelObject.class.getSimpleName() + " where packageid = " + quote(packageID) + " and pin_protected <> " + CATCHUP_CHANNELS + " ORDER BY channel_number asc";
        ArrayList<HashMap<String, String>> selection = (ArrayList<HashMap<String, String>>) Global.getDatabaseManager().select(query, new TVChannelObject().fieldsToArrayList());

        for (HashMap<String, String> element : selection) {
            TVChannelObject tvChannelObject = new TVChannelObject();
            tvChannelObject.importData(element);
            allChannels.add(tvChannelObject);
        }
        return allChannels;
    }

    /**
     * Get list of channels and catchups from database
     *
     * @return list of channels and catchups
     */
    public static ArrayList<TVChannelObject> getAllChannelsAndCatchup(boolean showAd) {
        String query = "select * from " + TVChannelObject.class.getSimpleName();
        // Only the adult filter may be applied, so catch-up rows are included alongside regular
        // channels.
        query = !showAd ? query + " where pin_protected <> " + ADULT_CHANNELS_VIDEOTYPE : query;
        ArrayList<HashMap<String, String>> selection = (ArrayList<HashMap<String, String>>) Global.getDatabaseManager().select(query, new TVChannelObject().fieldsToArrayList());
        ArrayList<TVChannelObject> allChannels = new ArrayList<>();
        for (HashMap<String, String> element : selection) {
            TVChannelObject tvChannelObject = new TVChannelObject();
            tvChannelObject.importData(element);
            allChannels.add(tvChannelObject);
        }
        return allChannels;
    }

    /**
     * Get list of only catchups from database
     *
     * @return list of only catchups
     */
    public static ArrayList<TVChannelObject> getAllCatchupChannels(boolean showAd) {
        // Equality selects the catch-up rows that every other channel list excludes.
        String query = "select * from " + TVChannelObject.class.getSimpleName() + " where pin_protected = " + CATCHUP_CHANNELS;
        query = !showAd ? query + " and pin_protected <> " + ADULT_CHANNELS_VIDEOTYPE : query;
        ArrayList<HashMap<String, String>> selection = (ArrayList<HashMap<String, String>>) Global.getDatabaseManager().select(query, new TVChannelObject().fieldsToArrayList());
        ArrayList<TVChannelObject> allChannels = new ArrayList<>();
        for (HashMap<String, String> element : selection) {
            TVChannelObject tvChannelObject = new TVChannelObject();
            tvChannelObject.importData(element);
            allChannels.add(tvChannelObject);
        }
        return allChannels;
    }

    public static ArrayList<ChannelCategoryObject> getAllCategoriesObjects() {
        // Ordered by id so category lists come back in a stable order.
        String query = "select * from " + ChannelCategoryObject.class.getSimpleName()+" order by id asc";
        ArrayList<HashMap<String, String>> selection = (ArrayList<HashMap<String, String>>) Global.getDatabaseManager().select(query, new ChannelCategoryObject().fieldsToArrayList());

        ArrayList<ChannelCategoryObject> objects = new ArrayList<>();
        for (HashMap<String, String> element : selection) {
            ChannelCategoryObject catObject = new ChannelCategoryObject();
            catObject.importData(element);
            objects.add(catObject);
        }
        return objects;
    }


    /**
     * Get a TV channel object
     *
     * @param channelNumber channel number
     * @param forwardChannel <code>true</code> if user should go to the next channel and <code>false</code> if user wants to go to the previous channel
     * @param showAd <code>true</code> if adult channels should displayed and <code>false</code> if adult content should be ignored
     * @param category channel category
     * @return TV channel object
     */
    public static TVChannelObject getNextChannel(int channelNumber, int category, boolean forwardChannel, boolean showAd) {
        try {
            // Throws IndexOutOfBoundsException when no channel passes the filters, which the catch
            // below turns into null.
            int lastChannel = getLastChannel(showAd, category).channel_number;
            // getFirstChannel is called twice; 0 stands in for no first channel.
            int firstChannel = getFirstChannel(showAd, category)!=null?getFirstChannel(showAd, category).channel_number:0;

            String querySelection = "select * from " + TVChannelObject.class.getSimpleName();
            String queryCondition = " where pin_protected <> " + CATCHUP_CHANNELS;
            String queryEnding = " order by channel_number asc";

            // The adult condition is deliberately left until after the branch below, where it is
            // appended to every case.
            queryCondition = (category == ALL_CATEGORIES || category == FAVORITE_CATEGORY) ? queryCondition : queryCondition + " and genre_id = " + category;
            queryCondition = category == FAVORITE_CATEGORY ? queryCondition + " and favorite_channel = '1' " : queryCondition;

            // At the last channel, stepping forward gives null rather than wrapping, and stepping
            // back picks the highest number below the current one.
            if (channelNumber == lastChannel) {
                log.i("last channel", "" + lastChannel);
                if (forwardChannel) {
                    return null;
                } else {
                    queryCondition += " and channel_number < '" + channelNumber + "'";
                    queryEnding = " order by channel_number desc";
                }
            } else if (firstChannel == 0) {
                queryEnding = "";
            } else if (channelNumber == firstChannel) {
                log.i("first channel", "" + firstChannel);
                if (!forwardChannel) {
                    return null;
                } else {
                    queryCondition += " and channel_number > '" + channelNumber + "'";
                }
            } else if (forwardChannel) {
                queryCondition += " and channel_number > '" + channelNumber + "'";
            } else {
                // Stepping back needs descending order so limit 1 returns the nearest lower
                // number, e.g. 5 back to 2.
                queryCondition += " and channel_number < '" + channelNumber + "'";
                queryEnding = " order by channel_number desc";
            }

            queryCondition = !showAd ? queryCondition + " and pin_protected <> " + ADULT_CHANNELS_VIDEOTYPE : queryCondition;

            // The limit is appended after every branch, including the unordered case.
            queryEnding += " limit 1";
            String query = querySelection + queryCondition + queryEnding;

            TVChannelObject channel = new TVChannelObject();

            // An empty result makes get(0) throw, which is reported as null just like the first
            // and last boundary cases.
            channel.importData(Global.getDatabaseManager().select(query, new TVChannelObject().fieldsToArrayList()).get(0));

            return channel;
        } catch (java.lang.IndexOutOfBoundsException e) {
            return null;
        }
    }


    /**
     * Get list of objects containing information about virtual objects
     *
     * @return list of objects containing information about virtual objects
     */
    public static ArrayList<VODObject> getAllObjectVods() {
        // Reads every VOD row without the category password join, so entries from protected
        // categories are included.
        String query = "select * from " + VODObject.class.getSimpleName();
        ArrayList<HashMap<String, String>> selection = (ArrayList<HashMap<String, String>>) Global.getDatabaseManager().select(query, new VODObject().fieldsToArrayList());
        ArrayList<VODObject> allVods = new ArrayList<>();
        for (HashMap<String, String> element : selection) {
            VODObject tvChannelObject = new VODObject();
            tvChannelObject.importData(element);
            allVods.add(tvChannelObject);
        }

        return allVods;
    }

    /**
     * Get a vod objects for a given VOD id
     *
     * @param vod_id id of a vod object
     * @return vod object for a given id
     */
    public static VODObject getVODById(String vod_id) {
        VODObject vodObject = new VODObject();
        try {
            // The id is quoted, so an id containing an apostrophe stays inside the literal.
            String query = "select * from " + VODObject.class.getSimpleName() + " where id = " + quote(vod_id);
            // Any failure, including no matching id making get(0) throw, prints the stack trace
            // and returns null instead of propagating.
            vodObject.importData(Global.getDatabaseManager().select(query, new VODObject().fieldsToArrayList()).get(0));  //retrieve the first element in the list
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return vodObject;
    }

    /**
     * Get vod objects matching a search keyword
     *
     * @param value search keyword
     * @return vod objects whose title or description contains the keyword
     */
    public static ArrayList<VODObject> getVODBySearch(String value) {
        try {
            // Columns are listed with the VODObject prefix so that the joined category table's id
            // and other columns do not override VOD fields in the row map.
            String query = "select VODObject.id, VODObject.subtitles, VODObject.icon, VODObject.categoryid, VODObject.dataadded, " +
                    "VODObject.title, VODObject.description, VODObject.pin_protected, VODObject.largeimage, " +
                    "VODObject.rate, VODObject.url, VODObject.encryption, VODObject.year, VODObject.token, VODObject.TokenUrl, VODObject.encryption_url, VODObject.stream_format, VODObject.categories, VODObject.vod_type from " +
                    VODObject.class.getSimpleName() +
                    " join " + VODCategoryObject.class.getSimpleName() +
                    " on " + VODObject.class.getSimpleName() + ".categoryid = " + VODCategoryObject.class.getSimpleName() + ".id " +
                    " where " + VODCategoryObject.class.getSimpleName() + ".password = 'False' " +
                    "collate nocase ";

            query += " and ( ";
            // The like terms are only added for a non-empty keyword, and single and double quotes
            // are removed first, e.g. Tom's searches for '%Toms%'.
            if (value.length() != 0) {
                query += " VODObject.title like '%" + value.replace("'", "").replace("\"", "") + "%' ";
                query += "  or VODObject.description like '%" + value.replace("'", "").replace("\"", "") + "%' ";
            }
            log.i("@@query8 " + query.toString());

            query += " ) ";

            // Matches in either title or description qualify; any exception in building or running
            // the query is printed and null is returned.
            ArrayList<HashMap<String, String>> selection = (ArrayList<HashMap<String, String>>) Global.getDatabaseManager().select(query, new VODObject().fieldsToArrayList());
            ArrayList<VODObject> movies = new ArrayList<>();

            for (HashMap<String, String> element : selection) {
                VODObject movie = new VODObject();
                movie.importData(element);
                movies.add(movie);
            }

            return movies;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Get all vod objects sorted by value provided
     *
     * @param value sorting value
     * @return list of objects sorted by value provided
     */
    public static ArrayList<VODObject> getVODOrderedBy(String value) {
        try {
            String query = "select VODObject.id, VODObject.subtitles, VODObject.icon, VODObject.categoryid, VODObject.dataadded, " +
                    "VODObject.title, VODObject.description, VODObject.pin_protected, VODObject.largeimage, " +
                    "VODObject.encryption, VODObject.rate, VODObject.url, VODObject.year, VODObject.token, VODObject.TokenUrl, VODObject.encryption_url, VODObject.stream_format, VODObject.categories, VODObject.vod_type from " +
                    VODObject.class.getSimpleName() + " join " +
                    VODCategoryObject.class.getSimpleName() +
                    " on " + VODObject.class.getSimpleName() + ".categoryid = " + VODCategoryObject.class.getSimpleName() + ".id " +
                    " where " + VODCategoryObject.class.getSimpleName() + ".password = 'False' " + "collate nocase " +
                    " order by " + VODObject.class.getSimpleName() + "." + value;


            if (query != null) {
                log.i("@@squirl");
            } else {
                log.i("@@trainers");
            }

            ArrayList<HashMap<String, String>> selection = (ArrayList<HashMap<String, String>>) Global.getDatabaseManager().select(query, new VODObject().fieldsToArrayList());
            ArrayList<VODObject> movies = new ArrayList<>();

            // An empty result falls through to return null, so callers must handle null rather
            // than an empty list.
            if (selection.size() != 0) {
                for (HashMap<String, String> element : selection) {
                    VODObject movie = new VODObject();
                    movie.importData(element);
                    movies.add(movie);
                }

                return movies;
            }
        } catch (java.lang.ArrayIndexOutOfBoundsException a) {
            return null;
        }

        return null;
    }

    /**
     * Get all vod objects sorted by value provided
     *
     * @param value      sorting value
     * @param categoryID category id
     * @return list of objects sorted by value provided
     */
    public static ArrayList<VODObject> getVODOrderedBy(String value, String categoryID) {
        try {
            String query = "select VODObject.id, VODObject.subtitles, VODObject.icon, VODObject.categoryid, VODObject.dataadded, " +
                    "VODObject.title, VODObject.description, VODObject.pin_protected, VODObject.largeimage, " +
                    "VODObject.encryption, VODObject.rate, VODObject.url, VODObject.year, VODObject.token, VODObject.TokenUrl, VODObject.encryption_url, VODObject.stream_format, VODObject.categories, VODObject.vod_type from " +
                    VODObject.class.getSimpleName() + " join " +
                    VODCategoryObject.class.getSimpleName() +
                    " on " + VODObject.class.getSimpleName() + ".categoryid = " + VODCategoryObject.class.getSimpleName() + ".id " +
                    " where " + VODCategoryObject.class.getSimpleName() + ".password = 'False' " + "collate nocase " +
                    " and " + VODObject.class.getSimpleName() + ".categoryid = " + quote(categoryID) +
                    " order by " + VODObject.class.getSimpleName() + "." + value;


            if (query != null) {
                log.i("@@squirl");
            } else {
                log.i("@@trainers");
            }

            ArrayList<HashMap<String, String>> selection = (ArrayList<HashMap<String, String>>) Global.getDatabaseManager().select(query, new VODObject().fieldsToArrayList());
            ArrayList<VODObject> movies = new ArrayList<>();

            // Unlike the one-argument overload, no rows gives an empty list; only a thrown
            // exception gives null.
            for (HashMap<String, String> element : selection) {
                VODObject movie = new VODObject();
                movie.importData(element);
                movies.add(movie);
            }

            return movies;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static ArrayList<VodMostWatchedObject> getVodMostWatched() {
        // Reads the whole most-watched table with no filter or order, returning rows as the
        // database gives them.
        String query = "select * from " + VodMostWatchedObject.class.getSimpleName();
        ArrayList<HashMap<String, String>> galleryItems = (ArrayList<HashMap<String, String>>) Global.getDatabaseManager().select(query, new VodMostWatchedObject().fieldsToArrayList());
        ArrayList<VodMostWatchedObject> movieGalleryObjects = new ArrayList<>();
        for (HashMap<String, String> item : galleryItems) {
            VodMostWatchedObject galleryObject = new VodMostWatchedObject();
            galleryObject.importData(item);
            movieGalleryObjects.add(galleryObject);
        }
        return movieGalleryObjects;
    }

    public static ArrayList<VodTopRatedObject> getVodTopRated() {
        // Reads the whole top-rated table with no filter or order.
        String query = "select * from " + VodTopRatedObject.class.getSimpleName();
        ArrayList<HashMap<String, String>> galleryItems = (ArrayList<HashMap<String, String>>) Global.getDatabaseManager().select(query, new VodTopRatedObject().fieldsToArrayList());
        ArrayList<VodTopRatedObject> movieGalleryObjects = new ArrayList<>();
        for (HashMap<String, String> item : galleryItems) {
            VodTopRatedObject galleryObject = new VodTopRatedObject();
            galleryObject.importData(item);
            movieGalleryObjects.add(galleryObject);
        }
        return movieGalleryObjects;
    }

    public static ArrayList<VodRelatedObject> getVodRelated() {
        // Reads the whole related table with no filter or order.
        String query = "select * from " + VodRelatedObject.class.getSimpleName();
        ArrayList<HashMap<String, String>> galleryItems = (ArrayList<HashMap<String, String>>) Global.getDatabaseManager().select(query, new VodRelatedObject().fieldsToArrayList());
        ArrayList<VodRelatedObject> movieGalleryObjects = new ArrayList<>();
        for (HashMap<String, String> item : galleryItems) {
            VodRelatedObject galleryObject = new VodRelatedObject();
            galleryObject.importData(item);
            movieGalleryObjects.add(galleryObject);
        }
        return movieGalleryObjects;
    }


    public static ArrayList<VodRecommendedObject> getVodRecommendedForYou() {
        // Reads the whole recommended table with no filter or order.
        String query = "select * from " + VodRecommendedObject.class.getSimpleName();
        ArrayList<HashMap<String, String>> galleryItems = (ArrayList<HashMap<String, String>>) Global.getDatabaseManager().select(query, new VodRecommendedObject().fieldsToArrayList());
        ArrayList<VodRecommendedObject> movieGalleryObjects = new ArrayList<>();
        for (HashMap<String, String> item : galleryItems) {
            VodRecommendedObject galleryObject = new VodRecommendedObject();
            galleryObject.importData(item);
            movieGalleryObjects.add(galleryObject);
        }
        return movieGalleryObjects;
    }

    /**
     * Get the vod objects referenced by the given hits
     *
     * @return most viewed list of vod objects
     */
    public static ArrayList<VODObject> getMostViewedVOD(ArrayList<VODHitObject> vodHits) {
        try {
            ArrayList<String> categoryList = new ArrayList<>();
            // Collects each hit's id_vod as text for the in clause below.
            for (VODHitObject vodHit : vodHits)
                categoryList.add(Integer.toString(vodHit.id_vod));

            String categoryIDs = "";
            // Each id gets a leading comma and quotes, then the first comma is removed, e.g. ids 4
            // and 17 give ,'4','17' and then '4','17'.
            if (categoryList.size() != 0) {
                for (String categoryId : categoryList)
                    categoryIDs += ",'" + categoryId + "'";
                categoryIDs = categoryIDs.replaceFirst(",", "");
            }

            String query = "select VODObject.id, VODObject.subtitles, VODObject.icon, VODObject.categoryid, VODObject.dataadded, " +
                    "VODObject.title, VODObject.description, VODObject.largeimage,  VODObject.pin_protected, " +
                    "VODObject.rate, VODObject.url, VODObject.year, VODObject.token, VODObject.TokenUrl, VODObject.encryption, VODObject.encryption_url, VODObject.stream_format, VODObject.categories, VODObject.vod_type from " +
                    VODObject.class.getSimpleName() + " join " +
                    VODCategoryObject.class.getSimpleName() +
                    " on " + VODObject.class.getSimpleName() + ".categoryid = " + VODCategoryObject.class.getSimpleName() + ".id " +
                    " where " + VODCategoryObject.class.getSimpleName() + ".password = 'false' " + "collate nocase " +
                    " and " + VODObject.class.getSimpleName() + ".id" + " in (" + categoryIDs + ")";

            ArrayList<HashMap<String, String>> selection = (ArrayList<HashMap<String, String>>) Global.getDatabaseManager().select(query, new VODObject().fieldsToArrayList());
            ArrayList<VODObject> movies = new ArrayList<>();

            // A null selection from the manager makes this method return null instead of an empty
            // list.
            if (selection != null) {
                for (HashMap<String, String> element : selection) {
                    VODObject movie = new VODObject();
                    movie.importData(element);
                    movies.add(movie);
                }
                return movies;
            }
        } catch (java.lang.IndexOutOfBoundsException a) {
            return null;
        }

        return null;
    }

    /**
     * Get a list of vod objects based on categoryid
     *
     * @param categoryID category ID
     * @return list of vod objects based on categoryid
     */
    public static ArrayList<VODObject> getVODByCategoryId(String categoryID) {
        // Newest entries come first by dataadded; no category password check is applied.
        String query = "select *  from " + VODObject.class.getSimpleName() + " where categoryid = " + quote(categoryID) + " order by dataadded desc";
        ArrayList<HashMap<String, String>> selection = (ArrayList<HashMap<String, String>>) Global.getDatabaseManager().select(query, new VODObject().fieldsToArrayList());
        ArrayList<VODObject> selections = new ArrayList<>();
        for (HashMap<String, String> element : selection) {
            VODObject vodObject = new VODObject();
            vodObject.importData(element);
            selections.add(vodObject);
        }
        return selections;
    }

    /**
     * Get a list of categories for vod objects
     *
     * @return list of available categories for vod
     */
    public static ArrayList<VODCategoryObject> getAllVODcategories(boolean includeProtected) {
        // Categories come back in the table's own sorting order.
        String query = "select * from " + VODCategoryObject.class.getSimpleName() + " order by sorting ASC";
        ArrayList<HashMap<String, String>> selection = (ArrayList<HashMap<String, String>>) Global.getDatabaseManager().select(query, new VODCategoryObject().fieldsToArrayList());
        ArrayList<VODCategoryObject> allCategories = new ArrayList<>();
        for (HashMap<String, String> element : selection) {
            VODCategoryObject categoriesObject = new VODCategoryObject();
            categoriesObject.importData(element);

            // When protected categories are excluded, any category whose password compares equal
            // to True through utility.stringCompareIgnoreCase is logged and skipped.
            if(!includeProtected) {
                if (utility.stringCompareIgnoreCase(categoriesObject.password, "True")) {
                    log.i("dont show this category: ", categoriesObject.name);
                }else allCategories.add(categoriesObject);
            }else{
                allCategories.add(categoriesObject);
            }

        }

        return allCategories;
    }


    /**
     * Get an object (vod object) for a given vod category name
     *
     * @param category_name vod object category name
     * @return vod category object for a given category name
     */
    public static VODCategoryObject getCategoryByName(String category_name) {
        VODCategoryObject vodCategoryObject = new VODCategoryObject();
        String query = "select * from " + VODCategoryObject.class.getSimpleName() + " where name = " + quote(category_name);
        // get(0) throws IndexOutOfBoundsException when no category has that name; it is not caught
        // here.
        vodCategoryObject.importData(Global.getDatabaseManager().select(query, new VODCategoryObject().fieldsToArrayList()).get(0));
        return vodCategoryObject;
    }


    /**
     * Get an object category id for a given vod category name
     *
     * @param category_name vod object category name
     * @return vod category id for a given category name
     */
    public static String getVODCategoryIdByName(String category_name) {
        String id = "";
        String query = "select * from " + VODCategoryObject.class.getSimpleName() + " where name = " + quote(category_name);
        ArrayList<HashMap<String, String>> selection = (ArrayList<HashMap<String, String>>) Global.getDatabaseManager().select(query, new VODCategoryObject().fieldsToArrayList());

        // If several categories share the name, the id of the last row wins; no match leaves the
        // empty string.
        for (HashMap<String, String> element : selection) {
            VODCategoryObject movie = new VODCategoryObject();
            movie.importData(element);
            id = movie.id;

        }
        return id;
    }

    /**
     * Get an object category name for a given vod category id
     *
     * @param categoryID vod object id
     * @return vod category name for a given category id
     */
    public static String getVODCategoryNameById(String categoryID) {
        String name = "";
        String query = "select * from " + VODCategoryObject.class.getSimpleName() + " where id = " + quote(categoryID);
        ArrayList<HashMap<String, String>> selection = (ArrayList<HashMap<String, String>>) Global.getDatabaseManager().select(query, new VODCategoryObject().fieldsToArrayList());

        // The name of the last matching row is kept; an unknown id returns the empty string.
        for (HashMap<String, String> element : selection) {
            VODCategoryObject movie = new VODCategoryObject();
            movie.importData(element);
            name = movie.name;

        }
        return name;
    }

    /**
     * Get a list of subtitle for vod objects
     *
     * @param vod_id id of a vod object
     * @return list of available subtitles for vod
     */
    public static ArrayList<SubtitleObject> getVODSubtitles(String vod_id) {

        // vod_id is quoted, so only subtitles whose vodid equals that exact text are returned.
        String query = "select * from " + SubtitleObject.class.getSimpleName() + " where vodid =" + quote(vod_id);

        ArrayList<HashMap<String, String>> selection = (ArrayList<HashMap<String, String>>) Global.getDatabaseManager().select(query, new SubtitleObject().fieldsToArrayList());

        ArrayList<SubtitleObject> subtitlesListObjects = new ArrayList<>();

        for (HashMap<String, String> element : selection) {
            SubtitleObject subtitleObject = new SubtitleObject();
            subtitleObject.importData(element);
            subtitlesListObjects.add(subtitleObject);
        }
        return subtitlesListObjects;
    }

    /**
     * Get a list of year list for vod objects
     *
     * @return list of available years for vod
     */
    public static ArrayList<String> getVODYear() {

        ArrayList<String> selections = new ArrayList<>();

        String query = "select *  from " + VODObject.class.getSimpleName() + " order by year desc";

        ArrayList<HashMap<String, String>> selection = (ArrayList<HashMap<String, String>>) Global.getDatabaseManager().select(query, new VODObject().fieldsToArrayList());

        // One year per VOD row is returned, newest first, so three films from the same year give
        // three equal entries.
        for (HashMap<String, String> element : selection) {
            VODObject vodObject = new VODObject();
            vodObject.importData(element);
            selections.add(vodObject.year);
        }

        return selections;
    }

    /**
     * Get a list of servers for a vod object
     *
     * @return list of available servers
     */
    public static ArrayList<String> getServer() {

        ArrayList<String> selections = new ArrayList<>();

        // Only the name column is selected; importData fills the name field from each row and the
        // names come back in table order.
        String query = "select name  from " + ServerObject.class.getSimpleName();

        ArrayList<HashMap<String, String>> selection = (ArrayList<HashMap<String, String>>) Global.getDatabaseManager().select(query, new ServerObject().fieldsToArrayList());

        for (HashMap<String, String> element : selection) {
            ServerObject serverObject = new ServerObject();
            serverObject.importData(element);
            selections.add(serverObject.name);
        }

        return selections;
    }


    /**
     * Delete all VOD objects from database
     */
    public static void deleteAllVOD() {
        // Passes the VOD, VOD category and subtitle table names to deleteEntity; the menu and
        // gallery tables are not touched.
        Global.getDatabaseManager().deleteEntity(VODObject.class.getSimpleName());
        Global.getDatabaseManager().deleteEntity(VODCategoryObject.class.getSimpleName());
        Global.getDatabaseManager().deleteEntity(SubtitleObject.class.getSimpleName());
    }

    /**
     * Delete all Channel objects from database
     */
    public static void deleteAllChannelsAndCategories() {
        // Covers the single channel table, so catch-up rows go along with regular channels,
        // followed by the channel categories.
        Global.getDatabaseManager().deleteEntity(TVChannelObject.class.getSimpleName());
        Global.getDatabaseManager().deleteEntity(ChannelCategoryObject.class.getSimpleName());
    }


    public static void updateFavoriteChannel(int channelNumber, int checked) {
        // checked is written directly into the statement, and 1 is the value the favorite filter
        // elsewhere matches as favorite_channel = '1'.
        String query = "update " + TVChannelObject.class.getSimpleName() + " set favorite_channel = " + checked + " where channel_number = ?";

        // The channel number is passed as a bind argument for the ? placeholder rather than
        // concatenated.
        Global.getDatabaseManager().getDatabase().execSQL(query, new Integer[]{channelNumber});
    }


    public static ArrayList<HashMap<String, String>> searchChannels(String searchString) {
        // escape single quotes so the search text stays inside the SQL literals
        String escaped = searchString == null ? null : searchString.replace("'", "''");
        // Matches a substring of either the number or the title, with no pin_protected filter, so
        // catch-up and adult rows can appear; a null search string becomes the text null in the
        // pattern.
        String query = "select * from " + TVChannelObject.class.getSimpleName() + " where channel_number like '%" + escaped + "%' or title like '%" + escaped + "%'";
        ArrayList<HashMap<String, String>> selection = Global.getDatabaseManager().select(query, new TVChannelObject().fieldsToArrayList());

        // Raw row maps are returned, so callers read columns by name instead of through
        // TVChannelObject.
        return selection;
    }

    /**
     * Get a list of channels
     *
     * @param showAdult show adult channels
     * @return list of channels
     */
    public static List<Channel> getAllChannels(boolean showAdult) {
        // One repeatable provider-data object is shared by every channel built below.
        InternalProviderData internalProviderData = new InternalProviderData();
        internalProviderData.setRepeatable(true);

        // Same catch-up and adult filtering as getAllObjectChannels without a category.
        String query = "select * from " + TVChannelObject.class.getSimpleName() + " where pin_protected <> " + CATCHUP_CHANNELS;

        query = !showAdult ? query + " and pin_protected <> " + ADULT_CHANNELS_VIDEOTYPE : query;
        query += " order by channel_number asc";

        ArrayList<HashMap<String, String>> selection = Global.getDatabaseManager().select(query, new TVChannelObject().fieldsToArrayList());

        List<Channel> channels = new ArrayList<>(selection.size());

        for (HashMap<String, String> element : selection) {

            log.i("databasequeries getAllChannels stream_url " + element.get("icon_url"));
            Channel channel = new Channel.Builder()
                    .setDisplayName(element.get("title"))
                    .setDisplayNumber(element.get("channel_number"))
                    .setChannelLogo(element.get("icon_url"))
                    .setOriginalNetworkId((Global.getPackageInfo().packageName + "." + element.get("channel_number")).hashCode())
                    .setInternalProviderData(internalProviderData)
                    .setChannelstream(element.get("stream_url"))
                    .setTransportStreamId(0)
                    .setServiceId(0)
                    .build();

            channels.add(channel);
        }

        // Channels come back in ascending channel-number order, matching the query's sort.
        return channels;
    }
}
