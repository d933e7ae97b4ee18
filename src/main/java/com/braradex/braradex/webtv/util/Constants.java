/*
 * Holds shared string keys, request codes, action ids and per-app package names, grouped into
 * nested classes by area. Nearly all of it is compile-time constants. getActionIdsHashMap is the
 * only logic: it pairs each ActionNames string with the ActionIds number of the same name, so an
 * action read as text can be turned into its numeric id.
 */
package com.braradex.braradex.webtv.util;

import java.util.HashMap;

public class Constants {
    // TODO: rename it to VOD CONSTANTS
    public static final String SHARED_PREFS_KEY = "Settings";
    public static final String MOVIE = "movie";
    public static final String TV_SHOW = "tvShow";
    public static final String DEFAULT_VALUE = "-";
    public static final String PAYMENT_URL = "payment_url";
    public static final String HEADER_TITLE_KEY = "header_title";
    public static final String HEADER_PIN_KEY = "header_protected";
    public static final String HEADER_ID_KEY = "header_id";
    public static final String VOD_POSITION = "vod_position";
    public static final String ASSETS_CARD_TYPE = "assets_type";
    public static final String VOD_TYPE = "vod_type";
    public static final String MOVIE_ID = "movie_id";
    public static final String DRM_VERIMATRIX = "verimatrix";

    // TODO: rename it to ANALYTICS CONSTANTS
    public static final String ANALYTICS_DISPLAY_NULL = "Analytics Null";
    /**
     * These keys contain spaces and capitals, so any lookup by them must use this exact text.
     */
    public static final String ANALYTICS_DISPLAY_PLAYER = "Analytics Player";
    public static final String ANALYTICS_DISPLAY_RENDER = "Analytics Render";
    public static final String ANALYTICS_DISPLAY_TYPE = "Analytics Type";
    public static final String ANALYTICS_DISPLAY_SOURCE = "Analytics Source";

    public static final int ROW_LENGTH = 20;
    public static final int BUY_REQUEST_CODE = 18;
    public static final int PIN_RESULT_REQUEST_CODE = 1;
    public static final int ADULT_RESULT_REQUEST_CODE = 2;
    /**
     * The stored key text is "prefs_vod_key", which differs from the constant's name, so search by
     * both when tracing where it is read.
     */
    public static final String VOD_RESPONSE_KEY = "prefs_vod_key";

    /**
     * Builds a fresh map on each call, so a caller may change it without affecting others. It has
     * 14 entries, one for every ActionNames constant, and because all names are distinct no put
     * overwrites another. For example, get("trailer") returns 9, while an unknown name such as
     * "share" returns null, which throws if unboxed to int.
     */
    public static HashMap<String, Integer> getActionIdsHashMap() {
        HashMap<String, Integer> hashMap = new HashMap<>();
        hashMap.put(ActionNames.PLAY, ActionIds.PLAY);
        hashMap.put(ActionNames.COMING_SOON, ActionIds.COMING_SOON);
        hashMap.put(ActionNames.TRAILER, ActionIds.TRAILER);
        hashMap.put(ActionNames.RENT, ActionIds.RENT);
        hashMap.put(ActionNames.BUY, ActionIds.BUY);
        hashMap.put(ActionNames.VIDEOS, ActionIds.VIDEOS);
        hashMap.put(ActionNames.CAST, ActionIds.CAST);
        hashMap.put(ActionNames.RECOMMENDED, ActionIds.RECOMMENDED);
        hashMap.put(ActionNames.SIMILAR, ActionIds.SIMILAR);
        hashMap.put(ActionNames.SEASONS, ActionIds.SEASONS);
        hashMap.put(ActionNames.EPISODES, ActionIds.EPISODES);
        hashMap.put(ActionNames.THUMB_UP, ActionIds.THUMB_UP);
        hashMap.put(ActionNames.THUMB_DOWN, ActionIds.THUMB_DOWN);
        hashMap.put(ActionNames.RELATED, ActionIds.RELATED);
        return hashMap;
    }


    /**
     * All names are lower case, and THUMB_UP and THUMB_DOWN have no underscore in their text
     * ("thumbup", "thumbdown"), so incoming names must match that exact spelling.
     */
    public class ActionNames {
        public static final String PLAY = "play";
        public static final String RELATED = "related";
        public static final String RECOMMENDED = "recommended";
        public static final String TRAILER = "trailer";
        public static final String RENT = "rent";
        public static final String BUY = "buy";
        public static final String COMING_SOON = "coming_soon";
        public static final String VIDEOS = "videos";
        public static final String CAST = "cast";
        public static final String SIMILAR = "similar";
        public static final String SEASONS = "seasons";
        public static final String EPISODES = "episodes";
        public static final String THUMB_UP = "thumbup";
        public static final String THUMB_DOWN = "thumbdown";
    }

    /**
     * The ids run from 1 to 14 and each is used once, but they are listed out of numeric order
     * (COMING_SOON 4 sits before TRAILER 9 and RENT 2), so read the values, not the positions,
     * before adding one. A new id also needs a name in ActionNames and a put in
     * getActionIdsHashMap, or the map will not return it.
     */
    public class ActionIds {
        public static final int PLAY = 1;
        public static final int COMING_SOON = 4;
        public static final int TRAILER = 9;
        public static final int RENT = 2;
        public static final int BUY = 3;
        public static final int VIDEOS = 5;
        public static final int CAST = 6;
        public static final int RECOMMENDED = 7;
        public static final int SIMILAR = 8;
        public static final int SEASONS = 10;
        public static final int EPISODES = 11;
        public static final int RELATED = 12;
        public static final int THUMB_UP = 13;
        public static final int THUMB_DOWN = 14;
    }

    /**
     * Key strings named after notification fields; all are lower case, and IMAGE_URL is "imageurl"
     * with no separator.
     */
    public class Notification {
        public static final String IMAGE_URL = "imageurl";
        public static final String BODY = "body";
        public static final String TITLE = "title";
        public static final String TYPE = "type";
        public static final String VALUES = "values";
        public static final String DURATION = "duration";
    }

    /**
     * Mixes a request code, intent extra keys, a URL fragment and package or short app names.
     * VOD_TYPE repeats the outer Constants.VOD_TYPE text "vod_type", so either reference gives the
     * same key.
     */
    public class ApplicationIds {

        public static final int INTENT_WEB_VIEW_REQUEST_CODE = 1;
        public static final String VOD_TYPE = "vod_type";
        public static final String INTENT_KEY_VOD_CARD = "vod_card";
        public static final String INTENT_KEY_MOVIE_TRAILER = "movieTrailer";
        public static final String YOUTUBE_TRAILER_ID = "trailer_id";
        /**
         * Ends in "category_id=", so the id is appended directly, e.g. CATEGORY_URL_PART + 42
         * gives "/apiv3/vod/vod_list?category_id=42".
         */
        public static final String CATEGORY_URL_PART = "/apiv3/vod/vod_list?category_id=";

        public static final String TIBO_STB = "com.tibo.webtv";
        public static final String TIBO_MOBILE = "com.tibo.MobileWebTv";
        public static final String TIBO_SMART_TV = "com.braradex.tiboSmartTv.webtv";
        /**
         * TIBO is a short name, not a package, as are BEENETPLAY and VIVITV below, so it cannot be
         * compared against a full package name.
         */
        public static final String TIBO = "tibo";

        public static final String YOUTUBE_API_KEY = "YOUR_YOUTUBE_API_KEY";

        public static final String N_PLAY = "com.braradex.nplay.webtv";
        /**
         * GLOBALTV below holds the same package string as BRARADEX, so a check against either one
         * matches the same app.
         */
        public static final String BRARADEX = "com.braradex.braradex.webtv";
        public static final String LINEATV_STV = "com.braradex.lineatv.stv";
        public static final String LINEATV_STB = "com.braradex.lineatv.stb";
        public static final String LINEATV_MOBILE = "com.braradex.lineatv.webtv";
        public static final String LINEATV_FTV = "com.braradex.lineatv.ftv";
        public static final String MOUNTING_SQUARED = "com.braradex.mountingsquared.webtv";
        public static final String MOUNTING_SQUARED_TV = "com.braradex.mountingsquared.tv";
        public static final String MOUNTING_SQUARED_STB = "com.braradex.mountingsquared.stb";
        public static final String YONDOO = "com.braradex.yondoo.webtv";
        public static final String BEENETPLAY = "beenetplay";
        public static final String WIN_TV = "com.braradex.wintv.webtv";
        public static final String SHOW_AFRICA = "com.braradex.showafrica.webtv";
        public static final String GLOBALTV = "com.braradex.braradex.webtv";
        public static final String TU_TV_NOW = "com.braradex.tutvnow.webtv";
        public static final String HOSPITALITY = "com.braradex.hospitality.webtv";
        public static final String GCN = "com.braradex.gcn.webtv";
        public static final String GOTV = "com.braradex.gotv.webtv";
        public static final String YUV_TV = "com.braradex.yuvtv.webtv";
        public static final String VBN = "com.braradex.vbn";
        public static final String EVO_MEDIA = "com.braradex.evomedia.webtv";
        public static final String DM_CENTER = "com.braradex.dmcenter.webtv";
        public static final String AIAS = "com.braradex.aias.webtv";
        public static final String COTT = "com.braradex.cott.webtv";
        public static final String KOTT = "com.braradex.kott.webtv";
        public static final String DISERTV = "com.braradex.disertv.webtv";
        public static final String PES = "com.braradex.pes.webtv";
        public static final String YESNET = "com.braradex.yesnet.webtv";
        public static final String VIALA = "com.braradex.viala.webtv";
        public static final String LINKVUE = "com.braradex.linkvue.webtv";

        public static final String VIVITV_MOBILE = "com.braradex.vivitv.mobile";
        public static final String VIVITV_STV = "com.braradex.vivitv.stb";
        public static final String VIVITV_SMART_TV = "com.braradex.vivitv.tv";
        public static final String VIVITV = "vivitv";

        public static final String ULKATV = "com.braradex.ulka.stb";

        /**
         * These two values start with tv.yesnet rather than com.braradex, so a check on the
         * com.braradex prefix will not match them.
         */
        public static final String YESNET_STB = "tv.yesnet.smtb";
        public static final String YESNET_TV = "tv.yesnet.smt";
    }

    /**
     * App ids are strings, not ints, and _3_SMART_TV holds "4", so the digit in a field's name is
     * not its value.
     */
    public class AppId {
        public static final String _1_BOX = "1";
        public static final String _2_MOBILE = "2";
        public static final String _3_SMART_TV = "4";
    }

    /**
     * Holds one ad unit id for each AdMobScope name, plus TEST and INTERSTITIAL_AD_ID, which have
     * no matching scope.
     */
    public class AdUnitId {
        public static final String VOD = "YOUR_ADMOB_VOD_AD_UNIT_ID";
        public static final String LIVE = "YOUR_ADMOB_LIVE_AD_UNIT_ID";
        public static final String NOVIDEO = "YOUR_ADMOB_NOVIDEO_AD_UNIT_ID";
        public static final String TEST = "ca-app-pub-3940256099942544/1033173712";
        public static final String INTERSTITIAL_AD_ID = "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";
    }

    /**
     * Its three constants share names with the VOD, LIVE and NOVIDEO fields of AdUnitId, so a
     * scope added here should get a matching id there.
     */
    public enum AdMobScope {
        VOD, LIVE, NOVIDEO
    }

    /**
     * The stored key texts begin with "add", although the field names begin with AD, so lookups
     * must use the stored text.
     */
    public class EvoMedia {

        public static final String AD_STREAM_URL = "addStreamUrl";
        public static final String AD_STREAM_DURATION = "addDuration";
    }

    public class IntentActions {
        /**
         * The platform's connectivity-change broadcast action, written out as a literal string.
         */
        public static final String NETWORK_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    }

    /**
     * Player names as lower-case strings; a setting compared against them must match exactly,
     * since String.equals is case-sensitive.
     */
    public class Players {
        public static final String EXO_PLAYER = "exoplayer";
        public static final String VISUAL_ON = "visualon";
        public static final String NATIVE_PLAYER = "nativeplayer";
    }
}
