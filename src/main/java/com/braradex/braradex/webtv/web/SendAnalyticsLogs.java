/*
 * Builds analytics records for login, loading times, live TV, catchup and video-on-demand
 * playback, and posts each one asynchronously to one of three remote endpoints. Every public log
 * method starts from the base map returned by httpRequestParametersEvents, which holds device, app
 * and auth fields. It then adds its own event keys and hands the map to eventsEvents, eventsTiming
 * or eventsScreen. Those three each create a RetrofitHelper, call the matching API method and
 * enqueue the call, with callbacks that only write to the Android log. Two catchup timers are read
 * from static fields on CatchUpRuler, so the caller must set them before the matching log method
 * runs, and logCatchupChangeTime restarts its own timer.
 */
package com.braradex.braradex.webtv.web;

import android.os.Build;
import android.util.Log;

import com.framework.utilityframe.log.log;
import com.braradex.braradex.webtv.CatchUpRuler.CatchUpRuler;
import com.braradex.braradex.webtv.global.Global;
import com.braradex.braradex.webtv.util.BraradexCacheKey;
import com.braradex.braradex.webtv.util.TimezoneUtil;
import com.braradex.braradex.webtv.util.Utils;
import com.braradex.braradex.webtv.vod.network.RetrofitHelper;

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds only static members and no instance state. The map keys below are private, while the value
 * constants are public, and callers may pass them as arguments.
 */
public class SendAnalyticsLogs {
    /**
     * Tag for the Android log lines written by the three dispatch callbacks; the other log lines
     * in this class go through the framework log class instead.
     */
    private static final String TAG = SendAnalyticsLogs.class.getSimpleName();
    /**
     * Private key names of the event fields that the log methods write into the request map.
     * player_name, program_id, content_id, stream_resolution and stream_bandwidth are added by
     * only some methods, so a given request may lack them.
     */
    private static final String EVENT_CATEGORY = "event_category";
    private static final String EVENT_ACTION = "event_action";
    private static final String EVENT_LABEL = "event_label";
    private static final String EVENT_VALUE = "event_value";
    private static final String EVENT_TYPE = "event_type";
    private static final String SCREEN_NAME = "screen_name";
    private static final String PROGRAM_NAME = "program_name";

    /**
     * Values written into the map. Several pairs share the same text: EVENT_ACTION_LIVE_TV_EXIT
     * and LIVE_TV_EXIT, SCREEN_NAME_MAIN_MENU and MAIN_MENU, EVENT_TYPE_SCREEN and SCREEN, and
     * PLAY and EVENT_ACTION_PLAY. Changing one of a pair changes only the requests that use that
     * constant.
     */
    public static final String EVENT_CATEGORY_APPLICATION = "application";
    public static final String EVENT_ACTION_LIVE_TV_EXIT = "live tv exit";
    public static final String SCREEN_NAME_MAIN_MENU = "main menu";
    public static final String LIVE_TV_EXIT = "live tv exit";
    public static final String CHANNEL_CHANGE = "channel change";
    public static final String SCREEN_NAME_LOGIN = "login";

    /**
     * EVENT, TIMING and SCREEN are event_type values. The type does not choose the endpoint; each
     * method picks its dispatch call separately.
     */
    public static final String EVENT_TYPE_SCREEN = "screen";
    public static final String EVENT = "event";
    public static final String TIMING ="timing";
    private static final String PLAYER_NAME = "player_name";
    public static final String EVENT_CATEGORY_VOD = "vod";
    /**
     * Used as a map key, and only logMovieVod writes it.
     */
    public static final String CONTENT_ID = "content_id";
    public static final String CHANNEL_ERROR ="channel error";
    private static final String STREAM_RESOLUTION = "stream_resolution";
    public static final String SCREEN ="screen";
    public static final String PLAY ="play";
    public static final String LIVE_TV ="live tv";
    public static final String LOAD ="load";
    /**
     * Used as a map key by the methods that report stream quality.
     */
    public static final String STREAM_BANDWIDTH = "stream_bandwidth";
    public static final String EVENT_ACTION_PLAY = "play";
    public static final String MAIN_MENU ="main menu";
    public static final String EVENT_CATEGORY_CATCHUP = "catchup";
    private static final String PROGRAM_ID = "program_id";



    /**
     * Records a failed login as an application event. The label joins the error text and the
     * response code with one space, so error "timeout" and response 500 give "timeout 500".
     */
    public static void logLoginErrors(String username,String password,String error, int response){
        HashMap<String,String> parameters =httpRequestParametersEvents();
        parameters.put(EVENT_CATEGORY, EVENT_CATEGORY_APPLICATION);
        parameters.put(EVENT_ACTION,SCREEN_NAME_LOGIN);
        parameters.put(EVENT_LABEL,error+ " " +response);
        parameters.put(EVENT_VALUE, "1");
        parameters.put(EVENT_TYPE,EVENT);
        parameters.put(SCREEN_NAME, SCREEN_NAME_LOGIN);
        parameters.put(PROGRAM_NAME, "");
        parameters.put(PLAYER_NAME, "");

        eventsEvents(parameters);
    }

    /**
     * The user string becomes the label, action and screen are both the literal "logout", and the
     * value is always "1".
     */
    public static void logLogout(String user){
        HashMap<String,String> parameters =httpRequestParametersEvents();
        parameters.put(EVENT_CATEGORY, EVENT_CATEGORY_APPLICATION);
        parameters.put(EVENT_ACTION,"logout");
        parameters.put(EVENT_LABEL,user);
        parameters.put(EVENT_VALUE, "1");
        parameters.put(EVENT_TYPE,EVENT);
        parameters.put(SCREEN_NAME, "logout");
        parameters.put(PROGRAM_NAME, "");
        parameters.put(PLAYER_NAME, "");

        eventsEvents(parameters);
    }


    /**
     * Sends the elapsed time as a timing record in whatever unit the caller used. A start of 1000
     * and an end of 1350 send "350", and an end before the start sends a negative number
     * unchanged.
     */
    public static void logMainMenuLoadingTime(long startTime,long endTime){
        HashMap<String,String> parameters =httpRequestParametersEvents();
        long ttl =endTime-startTime;
        log.i("koha qe duhet per marrjen e menuse kryesore"+ttl);
        parameters.put(EVENT_CATEGORY, EVENT_CATEGORY_APPLICATION);
        parameters.put(EVENT_ACTION,"load data");
        parameters.put(EVENT_LABEL,"main menu");
        parameters.put(EVENT_VALUE, ttl +"");
        parameters.put(EVENT_TYPE,TIMING);
        parameters.put(SCREEN_NAME, SCREEN_NAME_MAIN_MENU);
        parameters.put(PROGRAM_NAME, "");
        parameters.put(PLAYER_NAME, "");

        eventsTiming(parameters);
    }

    /**
     * Same shape as the main-menu timing, but labelled "channels list" with screen "live tv"; no
     * local log line is written here.
     */
    public static void logChannelsLoadingTime(long startTime,long endTime){
        HashMap<String,String> parameters =httpRequestParametersEvents();
        long ttl =endTime-startTime;
        parameters.put(EVENT_CATEGORY, EVENT_CATEGORY_APPLICATION);
        parameters.put(EVENT_ACTION,"load data");
        parameters.put(EVENT_LABEL,"channels list");
        parameters.put(EVENT_VALUE, ttl+"");
        parameters.put(EVENT_TYPE,TIMING);
        parameters.put(SCREEN_NAME, LIVE_TV);
        parameters.put(PROGRAM_NAME, "");
        parameters.put(PLAYER_NAME, "");

        eventsTiming(parameters);

    }

    /**
     * Same shape again, labelled "vod list" with screen "vod", and it also writes the elapsed time
     * to the local log.
     */
    public static void logVodLoadingTime(long startTime,long endTime){
        HashMap<String,String> parameters =httpRequestParametersEvents();
        long ttl =endTime-startTime;
        log.i("koha qe duhet per marrjen e lsites se filmave"+ttl);
        parameters.put(EVENT_CATEGORY, EVENT_CATEGORY_APPLICATION);
        parameters.put(EVENT_ACTION,"load data");
        parameters.put(EVENT_LABEL,"vod list");
        parameters.put(EVENT_VALUE, ttl +"");
        parameters.put(EVENT_TYPE,TIMING);
        parameters.put(SCREEN_NAME, "vod");
        parameters.put(PROGRAM_NAME, "");
        parameters.put(PLAYER_NAME, "");

        eventsTiming(parameters);

    }

    /**
     * The label puts the response code before the error text, the reverse of logLoginErrors, so
     * response 0 and error "timeout" give "0 timeout".
     */
    public static void logNetworkTestTime(int response,String error){
        HashMap<String,String> parameters =httpRequestParametersEvents();
        parameters.put(EVENT_CATEGORY, EVENT_CATEGORY_APPLICATION);
        parameters.put(EVENT_ACTION,"network test");
        parameters.put(EVENT_LABEL,response+ " " +error);
        parameters.put(EVENT_VALUE, "1");
        parameters.put(EVENT_TYPE,EVENT);
        parameters.put(SCREEN_NAME, "network test");
        parameters.put(PROGRAM_NAME, "");
        parameters.put(PLAYER_NAME, "");

        eventsEvents(parameters);
    }

    /**
     * The caller supplies the elapsed time already computed. eventLable fills both label and
     * screen name, channelId goes under program_name, and the int programId is turned into text,
     * so 42 becomes "42".
     */
    public static void logChannelLoadingTime(String eventCategory,String eventLable,String playerName, long ttlWatch, String channelId, int programId){
        HashMap<String,String> parameters =httpRequestParametersEvents();
        parameters.put(EVENT_CATEGORY, eventCategory);
        parameters.put(EVENT_ACTION,LOAD);
        parameters.put(EVENT_LABEL,eventLable);
        parameters.put(EVENT_VALUE, String.valueOf(ttlWatch));
        parameters.put(EVENT_TYPE,TIMING);
        parameters.put(SCREEN_NAME, eventLable);
        parameters.put(PROGRAM_NAME, channelId);
        parameters.put(PLAYER_NAME, playerName);
        parameters.put(PROGRAM_ID,String.valueOf(programId));


        eventsTiming(parameters);
    }

    /**
     * Measures catchup start-up time from CatchUpRuler.CatchupstartTime, which the code treats as
     * a System.nanoTime reading, so the caller must set that field before playback starts.
     */
    public static void logCatchupLoadingTime(String eventCategory,String playerName, String channelId, String programId){
        long endTime = System.nanoTime();
        // Example: a start of 5,000,000,000 ns and a current reading of 5,750,000,000 ns give
        // 750,000,000 ns.
        long ttlWatch = endTime - CatchUpRuler.CatchupstartTime;
        // The conversion to milliseconds truncates, so 750,999,999 ns become 750 ms; the int cast
        // holds values up to about 24.8 days.
        int mtt=(int)TimeUnit.MILLISECONDS.convert(ttlWatch, TimeUnit.NANOSECONDS);
        log.i("MyLog",eventCategory+ "  "+mtt+"  "+channelId+ " "+ programId);

        HashMap<String,String> parameters =httpRequestParametersEvents();
        log.i("oyemamiiiiiiiii", Global.screensize+" "+Global.devicebrand+" "+Global.operating_system);


        // The category is fixed to "catchup start", and the caller's eventCategory moves into the
        // label and the screen name.
        parameters.put(EVENT_CATEGORY, "catchup start");
        parameters.put(EVENT_ACTION,LOAD);
        parameters.put(EVENT_LABEL,eventCategory);
        parameters.put(EVENT_VALUE, mtt+"");
        parameters.put(EVENT_TYPE,TIMING);
        parameters.put(SCREEN_NAME, eventCategory);
        parameters.put(PROGRAM_NAME, channelId);
        parameters.put(PLAYER_NAME, playerName);
        parameters.put(PROGRAM_ID,programId);


        eventsTiming(parameters);
    }

    /**
     * Reports watch time for a channel as a screen record. channelId serves as both label and
     * screen name, and the map is also written to the local log.
     */
    public static void logLiveTVPlayTime(String eventCategory, long ttlWatch,String channelId, String playerName, String streamResolution,String streamBandwidth ){
        HashMap<String,String> parameters =httpRequestParametersEvents();
        parameters.put(EVENT_CATEGORY, eventCategory);
        parameters.put(EVENT_ACTION,PLAY);
        parameters.put(EVENT_LABEL,channelId);
        parameters.put(EVENT_VALUE, String.valueOf(ttlWatch));
        parameters.put(EVENT_TYPE,SCREEN);
        parameters.put(SCREEN_NAME, channelId);
        parameters.put(PROGRAM_NAME, "");
        parameters.put(PLAYER_NAME, playerName);
        parameters.put(STREAM_RESOLUTION,streamResolution);
        parameters.put(STREAM_BANDWIDTH,streamBandwidth);


        // The logged copy omits the auth entry, while the map that is sent still carries it.
        log.i("SendAnalyticsLogs logOnLiveTV parameters: " + withoutAuth(parameters));


        eventsScreen(parameters);
    }

    /**
     * Catchup play uses the fixed "catchup" category. The caller's duration text is sent unchanged
     * as the value, with no parsing or unit conversion.
     */
    public static void logCatchupPlayTime(String eventCategory, String programName,String playerName, String duration, String programId ){

        HashMap<String,String> parameters =httpRequestParametersEvents();


        log.i("MYeventii",eventCategory+ "  "+programName+"  "+playerName+"  "+ duration+ " "+ programId);

        parameters.put(EVENT_CATEGORY, EVENT_CATEGORY_CATCHUP);
        parameters.put(EVENT_ACTION,PLAY);
        parameters.put(EVENT_LABEL,eventCategory);
        parameters.put(EVENT_VALUE, duration);
        parameters.put(EVENT_TYPE,SCREEN);
        parameters.put(SCREEN_NAME, eventCategory);
        parameters.put(PROGRAM_NAME, programName);
        parameters.put(PLAYER_NAME, playerName);
        parameters.put(PROGRAM_ID,programId);


        eventsScreen(parameters);
    }

    /**
     * The buffer time, not eventValue, becomes the value, and eventValue is sent as the action.
     * Both numbers are turned into text, so bufferTime 1200 gives "1200".
     */
    public static void logChannelChange(String eventValue, String eventLabel, String screenName, String playerName, String programName, int programId, long bufferTime,String resolution, String bandwidth){
        HashMap<String,String> parameters =httpRequestParametersEvents();
        parameters.put(EVENT_CATEGORY, CHANNEL_CHANGE);
        parameters.put(EVENT_ACTION,eventValue);
        parameters.put(EVENT_LABEL,eventLabel);
        parameters.put(EVENT_VALUE, String.valueOf(bufferTime));
        parameters.put(EVENT_TYPE,EVENT);
        parameters.put(SCREEN_NAME, screenName);
        parameters.put(PROGRAM_NAME, programName);
        parameters.put(PLAYER_NAME, playerName);
        parameters.put(PROGRAM_ID, String.valueOf(programId));
        parameters.put(STREAM_RESOLUTION,resolution);
        parameters.put(STREAM_BANDWIDTH,bandwidth);

        eventsEvents(parameters);
    }

    /**
     * Measures the interval since CatchUpRuler.logCatchupChangeStartTime and then restarts that
     * timer. Each call therefore reports the gap since the previous call, or since the caller last
     * set the field.
     */
    public static void logCatchupChangeTime(String eventLabel, String screenName,  String playerName,String eventValue, String time, String programId){
        HashMap<String,String> parameters =httpRequestParametersEvents();

        log.i("oyemamiiiiiiiii", Global.screensize+" "+Global.devicebrand+" "+Global.operating_system);


        long endTime = System.nanoTime();
        long ttlWatch = endTime - CatchUpRuler.logCatchupChangeStartTime;
        int mtt=(int)TimeUnit.MILLISECONDS.convert(ttlWatch, TimeUnit.NANOSECONDS);
        // The reset comes after the measurement; swapping these steps would make every reported
        // interval nearly zero.
        CatchUpRuler.logCatchupChangeStartTime = System.nanoTime();

        // Packs the timestamp and the program into one brace text for program_name, so time "1200"
        // and program "News" give "{timestamp:1200, program: News}".
        String catchupDetails="{"+"timestamp:"+time+", program: "+eventValue+"}";


        log.i("holaaaa",playerName+"  "+ eventLabel+ "  "+screenName+ "  "+eventValue+"  "+time+ "  "+mtt+" "+programId);
        parameters.put(EVENT_CATEGORY, "catchup change");
        // eventLabel goes under the action, and screenName fills both the label and the screen
        // name.
        parameters.put(EVENT_ACTION,eventLabel);
        parameters.put(EVENT_LABEL,screenName);
        parameters.put(EVENT_VALUE, String.valueOf(mtt));
        parameters.put(EVENT_TYPE,EVENT);
        parameters.put(SCREEN_NAME, screenName);
        parameters.put(PROGRAM_NAME, catchupDetails);
        parameters.put(PLAYER_NAME, playerName);
        parameters.put(PROGRAM_ID,programId);

        eventsEvents(parameters);
    }


    /**
     * Live TV exit always reports the main menu as its screen. This method adds no player_name
     * key, so the request carries none.
     */
    public static void logExitLiveTv(long ttlValue, String eventLabel){
        HashMap<String,String> parameters =httpRequestParametersEvents();
        parameters.put(EVENT_CATEGORY, LIVE_TV);
        parameters.put(EVENT_ACTION,LIVE_TV_EXIT);
        parameters.put(EVENT_LABEL,eventLabel);
        parameters.put(EVENT_VALUE, String.valueOf(ttlValue));
        parameters.put(EVENT_TYPE,EVENT);
        parameters.put(SCREEN_NAME, MAIN_MENU);
        parameters.put(PROGRAM_NAME, "");

        eventsEvents(parameters);
    }

    /**
     * Its event_type is "event", yet it is dispatched through eventsScreen; each method sets the
     * endpoint and the type field independently.
     */
    public static void logOnLiveTV(String eventCategory, String eventLabel,String eventValue, long ttlValue, String screenName, String playerName,String streamResolution,String streamBandwidth){
        log.i("SendAnalyticsLogs logOnLiveTV");
        HashMap<String,String> parameters =httpRequestParametersEvents();
        parameters.put(EVENT_CATEGORY, eventCategory);
        // eventValue is sent as the action, while the long ttlValue becomes the value.
        parameters.put(EVENT_ACTION,eventValue);
        parameters.put(EVENT_LABEL,eventLabel);
        parameters.put(EVENT_VALUE, ttlValue+"");
        parameters.put(EVENT_TYPE,EVENT);
        parameters.put(SCREEN_NAME, screenName);
        parameters.put(PROGRAM_NAME, "");
        parameters.put(PLAYER_NAME, playerName);
        parameters.put(STREAM_RESOLUTION,streamResolution);
        parameters.put(STREAM_BANDWIDTH,streamBandwidth);


        log.i("SendAnalyticsLogs logOnLiveTV parameters: " + withoutAuth(parameters));


        eventsScreen(parameters);
    }

    /**
     * The action joins eventAction and the error code with a hyphen, and the code is repeated as
     * the value, so "play" with 404 gives action "play-404" and value "404". No bandwidth key is
     * added here.
     */
    public static void logChannelError(String eventCategory, String eventAction, int errorCode,String playerName, String screenName, String programName, int programId,String streamResolution){
        HashMap<String,String> parameters =httpRequestParametersEvents();
        parameters.put(EVENT_CATEGORY, eventCategory);
        parameters.put(EVENT_ACTION,eventAction+"-"+errorCode);
        parameters.put(EVENT_LABEL,screenName);
        parameters.put(EVENT_VALUE, String.valueOf(errorCode));
        parameters.put(EVENT_TYPE,EVENT);
        parameters.put(SCREEN_NAME, screenName);
        parameters.put(PLAYER_NAME, playerName);
        parameters.put(PROGRAM_NAME, programName);
        parameters.put(PROGRAM_ID, String.valueOf(programId));
        parameters.put(STREAM_RESOLUTION,streamResolution);


        eventsEvents(parameters);
    }

    /**
     * Prefixes the action with fixed text, so part "timeout" yields "video cannot be played
     * timeout". The type argument is stored as player_name.
     */
    public static void logSendError(String eventLabel,String eventActionPart, String type){
        HashMap<String,String> parameters =httpRequestParametersEvents();
        parameters.put(EVENT_CATEGORY, CHANNEL_ERROR);
        parameters.put(EVENT_ACTION,"video cannot be played "+eventActionPart);
        // Concatenating with an empty string turns a null label into the text "null", while
        // screen_name below receives the raw value, null included.
        parameters.put(EVENT_LABEL,""+eventLabel);
        parameters.put(EVENT_VALUE, "1");
        parameters.put(EVENT_TYPE,EVENT);
        parameters.put(SCREEN_NAME, eventLabel);
        parameters.put(PROGRAM_NAME, "");
        parameters.put(PLAYER_NAME, type);


        eventsEvents(parameters);
    }

    /**
     * The long named error is sent as the value, so 3 becomes "3". errorMsg follows "rebuffering "
     * in the action, and errorType is stored as player_name.
     */
    public static void logBufferingError(String eventLabel, long error,String errorMsg,String errorType){
        HashMap<String,String> parameters =httpRequestParametersEvents();
        parameters.put(EVENT_CATEGORY, CHANNEL_ERROR);
        parameters.put(EVENT_ACTION,"rebuffering "+errorMsg);
        parameters.put(EVENT_LABEL,""+eventLabel);
        parameters.put(EVENT_VALUE, error+"");
        parameters.put(EVENT_TYPE,EVENT);
        // Both label and screen name go through concatenation here, so a null label becomes "null"
        // in each.
        parameters.put(SCREEN_NAME, eventLabel+"");
        parameters.put(PROGRAM_NAME, "");
        parameters.put(PLAYER_NAME, errorType);


        eventsEvents(parameters);
    }

    /**
     * The category is fixed to "vod" and the action to "movie start", with value "1"; the label
     * doubles as the screen name.
     */
    public static void logVodHit(String eventCategory, String eventLabel, String playerName,String streamResolution,String streamBandwidth){
        HashMap<String,String> parameters =httpRequestParametersEvents();
        parameters.put(EVENT_CATEGORY, EVENT_CATEGORY_VOD);
        parameters.put(EVENT_ACTION,"movie start");
        parameters.put(EVENT_LABEL,""+eventLabel);
        parameters.put(EVENT_VALUE, "1");
        parameters.put(EVENT_TYPE,EVENT);
        parameters.put(SCREEN_NAME, eventLabel);
        parameters.put(PROGRAM_NAME, "");
        parameters.put(PLAYER_NAME, playerName);
        parameters.put(STREAM_RESOLUTION,streamResolution);
        parameters.put(STREAM_BANDWIDTH,streamBandwidth);


        eventsEvents(parameters);
    }

    /**
     * The screenName argument goes under program_name, and eventLabel fills both the label and
     * screen_name. Concatenating eventCategory with an empty string sends a null category as
     * "null".
     */
    public static void logScreenView(String eventCategory, String eventLabel, String screenName, String playerName,String streamResolution,String streamBandwidth){
        HashMap<String,String> parameters =httpRequestParametersEvents();

        log.i("MYevent",eventLabel+ "  "+screenName+"  ");



        parameters.put(EVENT_CATEGORY, eventCategory+"");
        parameters.put(EVENT_ACTION,PLAY);
        parameters.put(EVENT_LABEL,eventLabel);
        parameters.put(EVENT_VALUE, "1");
        parameters.put(EVENT_TYPE,SCREEN);
        parameters.put(SCREEN_NAME, eventLabel);
        parameters.put(PROGRAM_NAME, screenName);
        parameters.put(PLAYER_NAME, playerName);
        parameters.put(STREAM_RESOLUTION,streamResolution);
        parameters.put(STREAM_BANDWIDTH,streamBandwidth);

        eventsScreen(parameters);
    }

    /**
     * Same mapping as logScreenView, but the long eventValue becomes the value, and the map is
     * written to the local log without auth.
     */
    public static void logScreenViewLiveTv(String eventCategory, String eventLabel, long eventValue, String programName, String playerName,String streamResolution,String streamBandwidth ){
        HashMap<String,String> parameters =httpRequestParametersEvents();

        log.i("MYevent",eventLabel+ "  "+programName+"  ");



        parameters.put(EVENT_CATEGORY, eventCategory+"");
        parameters.put(EVENT_ACTION,PLAY);
        parameters.put(EVENT_LABEL,eventLabel);
        parameters.put(EVENT_VALUE, String.valueOf(eventValue));
        parameters.put(EVENT_TYPE,SCREEN);
        parameters.put(SCREEN_NAME, eventLabel);
        parameters.put(PROGRAM_NAME, programName);
        parameters.put(PLAYER_NAME, playerName);
        parameters.put(STREAM_RESOLUTION,streamResolution);
        parameters.put(STREAM_BANDWIDTH,streamBandwidth);

        log.i("SendAnalyticsLogs logScreenViewLiveTv parameters: " + withoutAuth(parameters));

        eventsScreen(parameters);
    }


    /**
     * The screenName argument is stored under player_name, not screen_name. The watch time ttl is
     * the value, and eventLabel fills both the label and the screen name.
     */
    public static void logVodScreenView(String eventCategory, long ttl, String eventLabel, String screenName,String streamResolution, String streamBandwidth){
        HashMap<String,String> parameters =httpRequestParametersEvents();
        parameters.put(EVENT_CATEGORY, eventCategory+"");
        parameters.put(EVENT_ACTION,PLAY);
        parameters.put(EVENT_LABEL,eventLabel);
        parameters.put(EVENT_VALUE, String.valueOf(ttl));
        parameters.put(EVENT_TYPE,SCREEN);
        parameters.put(SCREEN_NAME, eventLabel+"");
        parameters.put(PROGRAM_NAME, "");
        parameters.put(PLAYER_NAME, screenName);
        parameters.put(STREAM_RESOLUTION,streamResolution);
        parameters.put(STREAM_BANDWIDTH,streamBandwidth);

        eventsScreen(parameters);
    }

    /**
     * The action prefixes eventLabel with "player generates ", so "error" gives "player generates
     * error". errorMsg fills both the label and the screen name.
     */
    public static void logVodErrors(String eventCategory, String eventLabel, String errorMsg,String playerName, String streamResolution, String streamBandwidth ){
        HashMap<String,String> parameters =httpRequestParametersEvents();
        parameters.put(EVENT_CATEGORY, eventCategory);
        parameters.put(EVENT_ACTION,"player generates "+ eventLabel);
        parameters.put(EVENT_LABEL,""+errorMsg);
        parameters.put(EVENT_VALUE, 1+"");
        parameters.put(EVENT_TYPE,EVENT);
        parameters.put(SCREEN_NAME, errorMsg);
        parameters.put(PROGRAM_NAME, "");
        parameters.put(PLAYER_NAME, playerName);
        parameters.put(STREAM_RESOLUTION,streamResolution);
        parameters.put(STREAM_BANDWIDTH,streamBandwidth);


        eventsEvents(parameters);
    }



    /**
     * A timing record under the fixed category "vod". The long named error carries the load time,
     * and eventCategory fills both the label and the screen name.
     */
    public static void logVodStreamLoadingTime(String eventCategory,long error, String playerName, String streamResolution, String streamBandwidth){
        HashMap<String,String> parameters =httpRequestParametersEvents();
        parameters.put(EVENT_CATEGORY, EVENT_CATEGORY_VOD);
        parameters.put(EVENT_ACTION,LOAD);
        parameters.put(EVENT_LABEL,eventCategory);
        parameters.put(EVENT_VALUE, String.valueOf(error));
        parameters.put(EVENT_TYPE,TIMING);
        parameters.put(SCREEN_NAME, eventCategory);
        parameters.put(PROGRAM_NAME, "");
        parameters.put(PLAYER_NAME, playerName);
        parameters.put(STREAM_RESOLUTION,streamResolution);
        parameters.put(STREAM_BANDWIDTH,streamBandwidth);


        eventsTiming(parameters);
    }




    /**
     * Only EventCategory.VOD maps to "vod"; TV_EPISODE, and also null, send "tv_episode". The
     * caller chooses event_type through eventName, but the record always goes through
     * eventsEvents. eventLabel is sent as the action, and eventValue as the label and the screen
     * name.
     */
    public static void logMovieVod(EventCategory eventCategory, int contentId, String eventLabel, String eventValue, long ttl, String eventName, String playerName, String resolution, String bandwidth){
        HashMap<String,String> parameters =httpRequestParametersEvents();
        log.i("parametravod",resolution+" "+bandwidth);
        parameters.put(EVENT_CATEGORY, eventCategory == EventCategory.VOD? EVENT_CATEGORY_VOD : "tv_episode");
        // The int content id becomes text, so 17 gives "17".
        parameters.put(CONTENT_ID, contentId + "");
        parameters.put(EVENT_ACTION, eventLabel);
        parameters.put(EVENT_LABEL, eventValue + "");
        parameters.put(EVENT_VALUE, ttl + "");
        parameters.put(EVENT_TYPE, eventName);
        parameters.put(SCREEN_NAME, eventValue);
        parameters.put(PROGRAM_NAME, "");
        parameters.put(PLAYER_NAME, playerName);
        parameters.put(STREAM_RESOLUTION, resolution);
        parameters.put(STREAM_BANDWIDTH, bandwidth);

        log.i("SendAnalyticsLogs logMovieVod parameters: " + withoutAuth(parameters));

        eventsEvents(parameters);
    }

    /**
     * The action is fixed to "vod exit" and the screen to "main menu", whatever category the
     * caller passes.
     */
    public static void logExit(String eventCategory,  String eventName, String playerName,String streamResolution,String streamBandwidth){
        HashMap<String,String> parameters =httpRequestParametersEvents();
        parameters.put(EVENT_CATEGORY, eventCategory);
        parameters.put(EVENT_ACTION,"vod exit");
        parameters.put(EVENT_LABEL,""+eventName);
        parameters.put(EVENT_VALUE, 1+"");
        parameters.put(EVENT_TYPE,EVENT);
        parameters.put(SCREEN_NAME, "main menu");
        parameters.put(PROGRAM_NAME, "");
        parameters.put(PLAYER_NAME, playerName);
        parameters.put(STREAM_RESOLUTION,streamResolution);
        parameters.put(STREAM_BANDWIDTH,streamBandwidth);


        eventsEvents(parameters);
    }

    /**
     * The double named eventLabel becomes the value through string concatenation, so 12 is sent as
     * "12.0" and 0.5 as "0.5". eventValue is the label and the screen name.
     */
    public static void logMovieEnd(String eventCategory,String eventValue, double eventLabel,String playerName,String streamResolution, String streamBandwidth ){
        HashMap<String,String> parameters =httpRequestParametersEvents();
        parameters.put(EVENT_CATEGORY, EVENT_CATEGORY_VOD);
        parameters.put(EVENT_ACTION,"movie stop");
        parameters.put(EVENT_LABEL,""+eventValue);
        parameters.put(EVENT_VALUE, eventLabel+ "");
        parameters.put(EVENT_TYPE,EVENT);
        parameters.put(SCREEN_NAME, eventValue);
        parameters.put(PROGRAM_NAME, "");
        parameters.put(PLAYER_NAME, playerName);
        parameters.put(STREAM_RESOLUTION,streamResolution);
        parameters.put(STREAM_BANDWIDTH,streamBandwidth);

        eventsEvents(parameters);
    }



    /**
     * Creates a new RetrofitHelper on every call and enqueues the screen request. This method
     * therefore returns at once, and the log methods never block or see the outcome.
     */
    private static void eventsScreen(HashMap<String, String> parameters){
        RetrofitHelper retrofitHelper = new RetrofitHelper();
        retrofitHelper.apiService().eventsScreen(parameters).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                // Retrofit routes non-success HTTP status codes here too, not to onFailure, so
                // they are only logged.
                Log.i(TAG, "onResponse: "+ response);
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // Network or conversion failures end here; the throwable is not logged, and the
                // record is dropped without a retry.
                Log.e(TAG, "onFailure: ");
            }
        });
    }

    /**
     * Same flow as eventsScreen, but against the timing endpoint used by the load-time methods.
     */
    private static void eventsTiming(HashMap<String,String> parameters){
        RetrofitHelper retrofitHelper = new RetrofitHelper();
        retrofitHelper.apiService().eventsTiming(parameters).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                Log.i(TAG, "onResponse: "+ response);
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Log.e(TAG, "onFailure: ");
            }
        });
    }

    /**
     * Same flow against the general events endpoint, which receives most records, including every
     * one from logMovieVod.
     */
    private static void eventsEvents(HashMap<String,String > parameters){

        RetrofitHelper retrofitHelper = new RetrofitHelper();
        retrofitHelper.apiService().eventsEvents(parameters).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                Log.i(TAG, "onResponse: " + response);
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Log.e(TAG, "onFailure: ");
            }
        });
    }

    // Copy of the parameters without the auth token, for logging only
    private static HashMap<String,String> withoutAuth(HashMap<String,String> parameters) {
        // The copy constructor makes a separate map, so removing auth from the copy leaves the
        // caller's map, which is still sent, unchanged.
        HashMap<String, String> copy = new HashMap<>(parameters);
        copy.remove("auth");
        return copy;
    }


    /**
     * Builds a new base map for every record, so one event's keys never carry into another. Values
     * are read from Global and Utils at call time and reflect the device state at that moment.
     */
    private static   HashMap<String,String> httpRequestParametersEvents() {
        HashMap<String, String> params = new HashMap<>();
        params.put(BraradexCacheKey.COMPANY_ID,String.valueOf(Global.COMPANY_ID));
        // Every log line in this class that prints a whole map passes it through withoutAuth
        // first, because this entry is present in the map.
        params.put("auth", Utils.getAuth());
        params.put("macaddress", Utils.getMacAddress());
        params.put("appid", Utils.AppID);
        params.put("appversion", Global.getPackageInfo().versionName);
        // api_version carries the Android SDK level, so level 30 becomes "30".
        params.put("api_version", Build.VERSION.SDK_INT+"");
        // Three-letter ISO language code of the default locale, such as "eng" for English.
        params.put("language",Locale.getDefault().getISO3Language());
        // The network type is "1" when Utils.hasWifi() returns true and "2" otherwise.
        params.put("ntype", Utils.hasWifi()?"1":"2");

        params.put("os", Global.operating_system);
        params.put("screensize", Global.screensize);
        params.put("devicebrand", Global.devicebrand);
        params.put("firmwareversion", Global.firmware_version);
        params.put("hdmi", String.valueOf(Global.hdmi));
        // The timezone value goes through String.valueOf, so a null result would be sent as the
        // text "null".
        params.put("device_timezone", String.valueOf(TimezoneUtil.getTimezone()));
        params.put("app_name", Global.applicationName);

        return params;
    }


    /**
     * Chooses the category text in logMovieVod, where VOD gives "vod" and any other value gives
     * "tv_episode".
     */
    public enum EventCategory {
        VOD, TV_EPISODE
    }
}
