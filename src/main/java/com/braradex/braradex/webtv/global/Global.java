/*
 * Holds process-wide static state: device details, shared helpers (preferences, HTTP, queries,
 * database), server timezone values, per-request etags and a token-time correction.
 * initializeGlobalVariables has to run once the context from Utils is available, since it builds
 * the helpers and then the database. The database name depends on applicationName, which is set
 * just before the database is built. The token-time pair works together: setTokenTimestamp records
 * how far a server token time is ahead of the device clock, and getTokenTimestamp adds that offset
 * back to the current time when custom time applies.
 */
package com.braradex.braradex.webtv.global;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.framework.utilityframe.database.DatabaseManager;
import com.framework.utilityframe.sharedpreference.SharedPreferenceManager;
import com.framework.utilityframe.webhelper.HttpRequest;
import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.database.DatabaseQueries;
import com.braradex.braradex.webtv.database.objects.ChannelCategoryObject;
import com.braradex.braradex.webtv.database.objects.ComboObject;
import com.braradex.braradex.webtv.database.objects.MenuObject;
import com.braradex.braradex.webtv.database.objects.MenuObjectLayer;
import com.braradex.braradex.webtv.database.objects.ServerObject;
import com.braradex.braradex.webtv.database.objects.SubscriptionObject;
import com.braradex.braradex.webtv.database.objects.SubtitleObject;
import com.braradex.braradex.webtv.database.objects.TVChannelObject;
import com.braradex.braradex.webtv.database.objects.VODCategoryObject;
import com.braradex.braradex.webtv.database.objects.VODObject;
import com.braradex.braradex.webtv.database.objects.VodMostWatchedObject;
import com.braradex.braradex.webtv.database.objects.VodRecommendedObject;
import com.braradex.braradex.webtv.database.objects.VodRelatedObject;
import com.braradex.braradex.webtv.database.objects.VodTopRatedObject;
import com.braradex.braradex.webtv.util.TimezoneUtil;
import com.braradex.braradex.webtv.util.Utils;

public class Global {

    public static boolean first_time_run = true;

    public static String applicationName = "";

    public static String firmware_version = "";

    public static boolean hdmi;

    public static String screensize = "";

    public static String devicebrand = "";

    public static String bean = "";

    public static String operating_system = "";

    public static int screenWidth;

    public static int screenHeight;

    public static DatabaseQueries db_queries;

    /**
     * Cached by getPackageInfo; it stays null until a lookup succeeds, so a failed lookup is tried
     * again on the next call.
     */
    public static PackageInfo package_info = null;

    /**
     * Created lazily by getDatabaseManager and null until its first call, so read it through that
     * method.
     */
    public static DatabaseManager database;

    public static SharedPreferenceManager shared_preference;

    public static HttpRequest http_request;

    /*Timezone settings */
    public static boolean auto_timezone = true;
    /**
     * Filled by the main menu screen from a status 200 settings response: the timestamp and the
     * first item's timezone.
     */
    public static long server_timestamp;
    public static int time_zone;
    public static double deviceTimezone = 100;

    public static String logtype = "";

    public static final boolean ENABLE_NETWORK_LOGS = true;

    public static int COMPANY_ID = 1;

    public static String upgrade_message;

    public static int pages_of_movies;

    /**
     * Last token time given to setTokenTimestamp, in the same milliseconds as
     * System.currentTimeMillis().
     */
    public static  long tokenTimestamp;
    public static boolean shouldShowEPG = true;
    /**
     * Milliseconds the token time was ahead of the device clock; it is only refreshed when
     * useCustomTime becomes true, and getTokenTimestamp ignores it otherwise.
     */
    public static long tokenDeltaValue;
    public static boolean useCustomTime;
    public static long tokenAllowedDelta = 2*60*1000; //consider custom time if its 2 minutes ahead of system time

    public static void initializeGlobalVariables() {

        shared_preference = new SharedPreferenceManager(Utils.getContext(), "Settings", Context.MODE_PRIVATE);
        http_request = new HttpRequest();
        db_queries = new DatabaseQueries();
        // applicationName must be set before initializeDatabase, because the database name is
        // built from it; in the other order the name would start from the empty default.
        applicationName = Utils.getContext().getResources().getString(R.string.app_name);
        TimezoneUtil.initTimezone();
        initializeDatabase();

    }

    /**
     * Creates the manager on the first call and returns that same instance on later calls.
     */
    public static DatabaseManager getDatabaseManager() {
        if (database == null)
            database = new DatabaseManager(Utils.getContext());

        return database;
    }

    /**
     * Looks up this app's own package info once and caches it; returns null when no context is
     * available yet or the lookup throws NameNotFoundException, which is only printed.
     */
    public static PackageInfo getPackageInfo() {

        if (package_info == null) {

            try {

                if (Utils.getContext() != null) {

                    package_info = Utils.getContext().getPackageManager().getPackageInfo(Utils.getContext().getPackageName(), 0);
                }

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return package_info;
    }

    /**
     * Registers each table object with the manager and only then calls createDatabase, so every
     * table is known when the database is created.
     */
    public static void initializeDatabase() {

        getDatabaseManager().addTable(new ServerObject());

        getDatabaseManager().addTable(new TVChannelObject());

        getDatabaseManager().addTable(new MenuObject());

        getDatabaseManager().addTable(new ChannelCategoryObject());

        getDatabaseManager().addTable(new ComboObject());

        getDatabaseManager().addTable(new SubscriptionObject());

        getDatabaseManager().addTable(new VODCategoryObject());

        getDatabaseManager().addTable(new VODObject());

        getDatabaseManager().addTable(new SubtitleObject());

        getDatabaseManager().addTable(new VodRecommendedObject());

        getDatabaseManager().addTable(new VodTopRatedObject());

        getDatabaseManager().addTable(new VodMostWatchedObject());

        getDatabaseManager().addTable(new VodRelatedObject());

        getDatabaseManager().addTable(new MenuObjectLayer());

        // The name is applicationName plus a fixed suffix, and 13 is passed as the database
        // version.
        getDatabaseManager().createDatabase(applicationName + "_gradle12", 13);

    }


    public static String pallyTok = "";

    public static long updatedTok;

    /**
     * These three start at "0"; the main menu sets settingsEtagAtMenu and mainMenuEtag back to "0"
     * when the settings call returns status 703. The etags below start as null.
     */
    public static String settingsEtagAtLivetv = "0";
    public static String settingsEtagAtVod = "0";
    public static String settingsEtagAtMenu = "0";
    public static String vodListEtag;
    public static String channelsListEtag;
    public static String channelsFavoritesEtag;
    public static String channelsGenreEtag;
    public static String personalchannelsGenreEtag;
    public static String categoryFilmsEtag;
    public static String upgradeEtag;
    public static String vodSuggestionsEtag;
    public static String vodMostratedEtag;
    public static String vodMostwatchedEtag;
    public static String vodSubtitlesEtag;
    public static String vodCategoriesEtag;
    public static String mainMenuEtag;

    /**
     * Returns the device time, shifted by tokenDeltaValue only when
     * Utils.shouldConsiderCustomTime() allows it and the last token was more than
     * tokenAllowedDelta ahead. Example: a token 5 minutes ahead gives a delta of about 300000 ms,
     * so the result is now + 300000.
     */
    public static long getTokenTimestamp() {
        if (!Utils.shouldConsiderCustomTime()) {
            return System.currentTimeMillis();
        }

        if (useCustomTime) {
            return System.currentTimeMillis() + tokenDeltaValue;
        } else {
            return System.currentTimeMillis();
        }
    }

    public static void setTokenTimestamp(long tokenTimestamp) {
        Global.tokenTimestamp = tokenTimestamp;
        // Custom time is used only when the token is more than 120000 ms (2 minutes) ahead; a
        // token equal to or behind the device clock never turns it on.
        useCustomTime = (tokenTimestamp - System.currentTimeMillis()) > tokenAllowedDelta;
        // EPG stays enabled only while the token is less than 172800000 ms (two days) ahead; a
        // token in the past also passes, since the difference is negative.
        shouldShowEPG =  (tokenTimestamp - System.currentTimeMillis()) < 2*24*60*60*1000;
        if (useCustomTime) {
            // Each currentTimeMillis call in this method is separate, so the stored delta can
            // differ by a few milliseconds from the values tested above.
            tokenDeltaValue = (tokenTimestamp - System.currentTimeMillis());
        }
    }

}
