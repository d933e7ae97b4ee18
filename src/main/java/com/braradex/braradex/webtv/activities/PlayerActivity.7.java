package com.braradex.braradex.webtv.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;
import androidx.leanback.widget.HorizontalGridView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANResponse;
import com.androidnetworking.common.Priority;
import com.framework.utilityframe.log.log;
import com.framework.utilityframe.utility.utility;
import com.google.android.exoplayer2.util.Log;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.braradex.braradex.webtv.CatchUpRuler.CatchUpRuler;
import com.braradex.braradex.webtv.CatchUpRuler.RuleView;
import com.braradex.braradex.webtv.channelMenu.carousel.ChannelAdapter;
import com.braradex.braradex.webtv.database.DatabaseQueries;
import com.braradex.braradex.webtv.database.objects.CatchUpStreamObject;
import com.braradex.braradex.webtv.database.objects.ChannelCategoryObject;
import com.braradex.braradex.webtv.database.objects.EpgObject;
import com.braradex.braradex.webtv.database.objects.ServerResponseObject;
import com.braradex.braradex.webtv.database.objects.TVChannelObject;
import com.braradex.braradex.webtv.exoplayer_activities.ChannelClickEvent;
import com.braradex.braradex.webtv.exoplayer_activities.OsdBox;
import com.braradex.braradex.webtv.global.Global;
import com.braradex.braradex.webtv.util.AdMobUtil;
import com.braradex.braradex.webtv.util.BraradexCacheKey;
import com.braradex.braradex.webtv.util.PrefsHelper;
import com.braradex.braradex.webtv.util.Server;
import com.braradex.braradex.webtv.util.Utils;
import com.braradex.braradex.webtv.vod.components.BraradexViewModel;
import com.braradex.braradex.webtv.web.HelloWorldEvent1;
import com.braradex.braradex.webtv.web.MakeWebRequests;
import com.braradex.braradex.webtv.web.SendAnalyticsLogs;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

public class PlayerActivity extends CustomActivity implements GestureDetector.OnGestureListener, CatchUpRuler.DialogDismissListener {

    /**
     * Shared by every instance of the activity. A cancelled java.util.Timer cannot schedule again,
     * so callers cancel it and then replace it with a new one.
     */
    public static Timer MyTimer = new Timer();
    public CustomVideoView surface_view;
    public String timeStart;
    int channelNumber;


    public Activity this_activity;
    public OsdBox osd;

    CatchUpRuler catch_up_osd;
    public ListView side_bar;
    public ListView genresList;
    private AdMobUtil adMobUtil;
    private ArrayList<TVChannelObject> channels;
    protected HorizontalGridView new_channel_carousel;
    private ChannelAdapter channel_carousel_adapter;
    private TVChannelObject get_channel_object;
    protected Handler handler3;
    private boolean activity_paused, close_player, show_new_close_player_dialog, sendExitLog;
    private Dialog close_player_prompt_dialog;
    private AlertDialog close_player_alert;
    private ServerResponseObject<EpgObject> channel_epg;
    private BraradexViewModel braradexViewModel;
    private long activityStartTime;
    private long current_channel_start_time;
    private int side_bar_category_id;
    public int current_category_id;
    protected int side_bar_position;
    private Runnable playCatchUpStream;
    protected Runnable Dismiss_OSD_CatchUp;
    protected String pin;


    /**
     * The event position indexes the in-memory channels list, and the channel is then reloaded
     * from the database by its number. Nothing plays if either lookup gives null or the clicked
     * channel already has the playing channel's id.
     */
    public void onEvent(ChannelClickEvent event) {
        current_category_id = event.getCategoryId();
        this.toggleTwoWayChannelListMenu();
        int position = event.getChannelNumber();
        TVChannelObject tvChannelSentFromCarousel = DatabaseQueries.getChannelByNumber(channels.get(position).channel_number);
        TVChannelObject tvChannelInPlayer = surface_view.getCurrentPlayingChannel();
        if (new_channel_carousel.getVisibility() == View.VISIBLE) {
            new_channel_carousel.setVisibility(View.GONE);
        }
        if (tvChannelSentFromCarousel != null && tvChannelInPlayer != null) {
            if (tvChannelSentFromCarousel.id != tvChannelInPlayer.id) {
                // When the stored pin matches a non-empty entered password, the channel is built
                // with show_prompt_dialog false. Every other case passes true.
                if (utility.stringCompareIgnoreCase(pin, PasswordActivity.password_entered) && !PasswordActivity.password_entered.equals("")) {
                    if (Utils.isMobile() && genresList.getVisibility() == View.VISIBLE) {
                        MyTimer.cancel();
                        MyTimer = new Timer();
                        // Any pending MyTimer tasks are dropped before the switch starts.
                        new PlayChannel(new CustomVideoViewChangeChannel(tvChannelSentFromCarousel, "Carousel click and genres list " + side_bar_category_id, false)).execute();
                    } else {
                        MyTimer.cancel();
                        MyTimer = new Timer();
                        new PlayChannel(new CustomVideoViewChangeChannel(tvChannelSentFromCarousel, "Carousel click", false)).execute();
                    }
                } else {
                    if (Utils.isMobile() && genresList.getVisibility() == View.VISIBLE) {
                        MyTimer.cancel();
                        MyTimer = new Timer();
                        new PlayChannel(new CustomVideoViewChangeChannel(tvChannelSentFromCarousel, "Carousel click and genres list " + side_bar_category_id, true)).execute();
                    } else {
                        MyTimer.cancel();
                        MyTimer = new Timer();
                        new PlayChannel(new CustomVideoViewChangeChannel(tvChannelSentFromCarousel, "Carousel click", true)).execute();
                    }
                }
                // Runs before LAST_CHANNEL_VIEWED_NAME is overwritten, so the log still gets the
                // previous channel's name. SendLog recomputes the playtime in the background, so
                // the value passed here is replaced.
                new SendLog(PrefsHelper.getInstance().getString(BraradexCacheKey.LAST_CHANNEL_VIEWED_NAME, ""), "number", PrefsHelper.getInstance().getInt(BraradexCacheKey.LAST_CHANNEL_VIEWED_PLAYTIME, 0), tvChannelSentFromCarousel.title);
                PrefsHelper.getInstance().setValue(BraradexCacheKey.LAST_CHANNEL_VIEWED_NAME, tvChannelSentFromCarousel.title);

            }
        }
    }

    /**
     * timeStart is stored before the catch-up task is scheduled, because PlayCatchUpStream reads
     * it as the request's start time.
     */
    public void onEvent(HelloWorldEvent1 postEvent) {
        timeStart = postEvent.getMessage1();

        if (postEvent.pauseButtonClicked()) {
            surface_view.pause();
        } else {
            channelNumber = PrefsHelper.getInstance().getInt(BraradexCacheKey.PLAYING_CHANNEL, 1);
            // Each callback is removed before it is posted again, so repeated events restart both
            // delays. Playback then starts 1.5 s after the last event and the OSD hides 12 s after
            // it.
            handler3.removeCallbacks(Dismiss_OSD_CatchUp);
            handler3.postDelayed(Dismiss_OSD_CatchUp, 12000);
            handler3.removeCallbacks(playCatchUpStream);
            handler3.postDelayed(playCatchUpStream, 1500);
        }
    }

    /**
     * Resets the ADMOB_ACTIONS counter to 0 once an ad has been shown.
     */
    private void showAdOnChannelChange() {
        surface_view.stopPlayback();
        adMobUtil.showAd();
        PrefsHelper.getInstance().setValue(BraradexCacheKey.ADMOB_ACTIONS, 0);
    }

    private void getChannelInfo() {
        // Bound to this activity's lifecycle, so results stop arriving once it is destroyed. Any
        // response other than a successful 200 shows its extra_data as a toast.
        braradexViewModel.getChannelInfoObservable(surface_view.getCurrentPlayingChannel().channel_number).observe(this, channelInfo -> {
            if (channelInfo != null) {
                if (channelInfo.isSuccessful() && channelInfo.status_code == 200) {
                    if (channelInfo.response_object.size() > 0) {
                        for (int i = 0; i < channelInfo.response_object.size(); i++) {
                            String description = channelInfo.response_object.get(i).description.trim();
                            // only the first program's description is shown in the OSD
                            if (i == 0) {
                                osd.program_description.setText(description);
                            }
                        }
                    }
                } else {
                    Utils.ToastMessage(channelInfo.extra_data);
                }
            }
        });
    }

    /**
     * Below API 23 permissions are granted at install time, so the agent is initialised without a
     * runtime check. Request code 1 identifies this request in the permission result.
     */
    private void checkPermissionInitializeNcg() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
            } else {
                initializeNcgAgent();
            }
        } else {
            initializeNcgAgent();
        }
    }


    private void sendExitLog() {
        // The flag is cleared after the first send, so the exit is logged at most once. The
        // duration is measured from activityStartTime.
        if (sendExitLog && !isNull(surface_view) && !isNull(surface_view.getCurrentPlayingChannel())) {
            SendAnalyticsLogs.logExitLiveTv(System.currentTimeMillis() - activityStartTime, surface_view.getCurrentPlayingChannel().title);
            sendExitLog = false;
        }
    }

    /**
     * Needs a non-empty list. When the first category has id 666, selection skips to index 1.
     */
    private void setAppropriateSideBar(List<ChannelCategoryObject> channelCategoryList) {
        if (channelCategoryList.get(0).id != 666) {
            side_bar.setSelection(0);
            side_bar_position = 0;
        } else {
            side_bar.setSelection(1);
            side_bar_position = 1;
        }
    }

    /**
     * -1 means the channel was not found, and then nothing scrolls or gets focus. Positions near
     * the end scroll less. With 10 channels, 5 scrolls to 7, 8 scrolls to 9 and 9 stays at 9.
     * Positions 0 and 1 do not scroll.
     */
    private void scrollToCertainPosition(int position, String playingChannelNumber) {
        if (position != -1) {
            Log.e("PLAYER_ACTIVITY", position + "");
            if (position == channels.size() - 1) {
                new_channel_carousel.scrollToPosition(position);
            } else if (position == channels.size() - 2) {
                new_channel_carousel.scrollToPosition(position + 1);
            } else if (position > 1 && position < channels.size() - 2) {
                new_channel_carousel.scrollToPosition(position + 2);
            }
            // Focus is set 100 ms later, posted to a Handler on the calling thread's looper.
            new Handler().postDelayed(() -> channel_carousel_adapter.setFocusOnPosition(playingChannelNumber), 100);
        }
    }

    /**
     * Gives the view size in pixels, such as "1920x1080", or "-1" when there is no view.
     */
    private String getVideoResolution() {
        if (surface_view != null) {
            return surface_view.getWidth() + "x" + surface_view.getHeight();
        }
        return "-1";
    }

    private boolean isNull(Object object) {
        return object == null;
    }


    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    public void refreshListViewData(){

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }


    /**
     * Shows a close prompt, waits up to 30 s, then either finishes the activity or schedules the
     * next inactivity check. show_new_close_player_dialog picks between the two dialog types.
     */
    private class ClosePlayerActivityAfterInActivity extends AsyncTask<Integer, Integer, Integer> {

        private long time1, time2;

        @Override
        protected void onPreExecute() {
            if (!isFinishing()) {
                if (!show_new_close_player_dialog && close_player_prompt_dialog != null && !close_player_prompt_dialog.isShowing()) {
                    close_player_prompt_dialog.show();
                } else if (show_new_close_player_dialog && close_player_alert != null && !close_player_alert.isShowing()) {
                    close_player_alert.show();
                }
            }
        }

        protected Integer doInBackground(Integer... params) {
            // AsyncTask reuses pooled threads, so this name stays on the worker for later tasks.
            Thread.currentThread().setName("SleepTask");
            time1 = System.currentTimeMillis();
            // wait up to 30 seconds while the close prompt is pending
            do {
                time2 = System.currentTimeMillis();
            } while (close_player && ((time2 - time1) / 1000) < 30);
            return 0;
        }

        protected void onPostExecute(Integer result) {
            if (!isFinishing()) {
                // The activity only closes if nobody cleared close_player during the wait and it
                // is not paused.
                if (close_player && !activity_paused) {
                    if (surface_view.isPlaying()) {
                        surface_view.stopPlayback();
                    }
                    if (!show_new_close_player_dialog && close_player_prompt_dialog != null && close_player_prompt_dialog.isShowing()) {
                        close_player_prompt_dialog.hide();
                    }
                    this_activity.finish();
                } else {
                    close_player = true;
                    // The 30 s prompt window is taken off the configured timeout. For example, a
                    // 3600 s timeout gives 3,600,000 − 30,000 = 3,570,000 ms.
                    closePlayerActivityAfterSpecificTime((PrefsHelper.getInstance().getInt(BraradexCacheKey.ACTIVITY_TIMEOUT, 0) * 1000) - 30000);
                }
            }
        }
    }

    public class CustomVideoViewChangeChannel {
        protected TVChannelObject channel;
        protected Boolean show_prompt_dialog;
        protected String access_way;

        public CustomVideoViewChangeChannel(TVChannelObject title, String access_way, Boolean show_prompt_dialog) {
            this.channel = title;
            this.access_way = access_way;
            this.show_prompt_dialog = show_prompt_dialog;
        }
    }

    public class SendScreenLogCatchUp extends AsyncTask<Integer, Integer, Integer> {

        /**
         * Runs off the main thread but still reads osd and the view size from there.
         */
        protected Integer doInBackground(Integer... params) {
            Thread.currentThread().setName("SleepTask");
            SendAnalyticsLogs.logScreenView("catchup", PrefsHelper.getInstance().getString(BraradexCacheKey.LAST_CHANNEL_VIEWED_NAME, ""), osd.getCurrentProgram(), "nativeplayer", getVideoResolution(), "-1");
            return 0;
        }

        protected void onPostExecute(Integer result) {
        }
    }

    public class SendScreenLog extends AsyncTask<Integer, Integer, Integer> {

        protected Integer doInBackground(Integer... params) {
            Thread.currentThread().setName("SleepTask");
            SendAnalyticsLogs.logScreenView("live tv", PrefsHelper.getInstance().getString(BraradexCacheKey.LAST_CHANNEL_VIEWED_NAME, ""), osd.getCurrentProgram(), "nativeplayer", getVideoResolution(), "-1");
            return 0;
        }

        protected void onPostExecute(Integer result) {
        }
    }

    /**
     * The background step does nothing. The class exists so that hiding the OSD runs in
     * onPostExecute on the main thread.
     */
    private class Dismiss_OSD_CatchUp extends AsyncTask<Integer, Integer, Integer> {
        protected Integer doInBackground(Integer... params) {
            Thread.currentThread().setName("DismissOSDCatchUp");
            return 0;
        }

        protected void onPostExecute(Integer result) {
            if (!isFinishing()) {
                Utils.setViewGoneWithAnimation(catch_up_osd, standart_fade_out_animation);
                refreshGenreListLayout();
            }
        }
    }

    public class SendLog extends AsyncTask<Integer, Integer, Integer> {

        String prev_channel, current_channel, method;
        long channel_playtime;

        SendLog(String prev_channel, String method, long channel_playtime, String current_channel) {
            this.method = method;
            this.channel_playtime = channel_playtime;
            this.current_channel = current_channel;
            this.prev_channel = prev_channel;
        }

        protected Integer doInBackground(Integer... params) {
            Thread.currentThread().setName("SleepTask");
            // The playtime is measured when the task runs, counted from
            // current_channel_start_time.
            channel_playtime = System.currentTimeMillis() - current_channel_start_time;
            SendAnalyticsLogs.logOnLiveTV("channel change", prev_channel, method, channel_playtime, current_channel, "nativeplayer", getVideoResolution(), "-1");
            return 0;
        }

        protected void onPostExecute(Integer result) {
        }
    }

    /**
     * Fetches the catch-up stream URL for channelNumber at timeStart, adds a token to it when the
     * server asks for one, and starts playback on the main thread.
     */
    public class PlayCatchUpStream extends AsyncTask<String, String, String> {
        String token_url;
        String channel_url;
        ServerResponseObject<CatchUpStreamObject> catchupResponse;
        boolean tokenflag;
        ServerResponseObject token;

        @Override
        protected String doInBackground(String... strings) {

            HashMap params;

            Thread.currentThread().setName("PlayCatchUpStream");
            try {
                new DatabaseQueries();
                // The channel comes from the PLAYING_CHANNEL preference, which defaults to 1 when
                // unset.
                get_channel_object = DatabaseQueries.getChannelByNumber(PrefsHelper.getInstance().getInt(BraradexCacheKey.PLAYING_CHANNEL, 1));
                params = MakeWebRequests.httpRequestParameters();
                params.put("channelNumber", "" + channelNumber);
                params.put("timestart", "" + timeStart);

                catch_up_osd.startCatchupLoadTimer();


                catch_up_osd.startCatchupLoadTimer();

                // "touch/air mouse" is used when no change method was set. The method is reset to
                // null after logging, so each later change must set its own.
                if (catch_up_osd.getChangeMethod() == null) {
                    catch_up_osd.setChangeMethod("touch/air mouse");
                }

                SendAnalyticsLogs.logCatchupChangeTime(catch_up_osd.getChangeMethod(), catch_up_osd.getChannelName(), "nativeplayer", catch_up_osd.getProgramName(catch_up_osd.getHelperVar()), timeStart, catch_up_osd.getProgramId(catch_up_osd.getHelperVar()));
                catch_up_osd.setChangeMethod(null);

                // executeForJSONObject is synchronous, so this must stay on the background thread.
                ANResponse response = AndroidNetworking.post(Server.AppHost + "/apiv2/channels/catchup_stream")
                        .setUserAgent(System.getProperty("http.agent"))
                        .addHeaders(BraradexCacheKey.COMPANY_ID, String.valueOf(Global.COMPANY_ID))
                        .addBodyParameter(params)
                        .setTag("CatchUpStream")
                        .setPriority(Priority.HIGH)
                        .build()
                        .setAnalyticsListener((timeTakenInMillis, bytesSent, bytesReceived, isFromCache) -> {
                            log.i("CatchUpStream timeTakenInMillis : " + timeTakenInMillis);
                            log.i("CatchUpStream bytesSent : " + bytesSent);
                            log.i("CatchUpStream bytesReceived : " + bytesReceived);
                            log.i("CatchUpStream isFromCache : " + isFromCache);
                        })
                        .executeForJSONObject();

                if (response.isSuccess()) {
                    Type list_type = new TypeToken<ServerResponseObject<CatchUpStreamObject>>() {
                    }.getType();
                    catchupResponse = new GsonBuilder().create().fromJson(String.valueOf(response.getResult()), list_type);
                    if (catchupResponse != null && catchupResponse.response_object.size() > 0) {
                        System.out.println("my catch up try : " + catchupResponse);
                        // Only the last entry's URL, token URL and token flag survive the loop.
                        for (int x = 0; x < catchupResponse.response_object.size(); x++) {
                            channel_url = catchupResponse.response_object.get(x).streamurl;
                            token_url = catchupResponse.response_object.get(x).token_url;
                            tokenflag = catchupResponse.response_object.get(x).token;
                        }
                        if (tokenflag) {
                            try {
                                params = MakeWebRequests.httpRequestParameters();
                                ANResponse tokenResponse = AndroidNetworking.post(token_url)
                                        .setUserAgent(System.getProperty("http.agent"))
                                        .addHeaders(BraradexCacheKey.COMPANY_ID, String.valueOf(Global.COMPANY_ID))
                                        .addBodyParameter(params)
                                        .setTag("getToken")
                                        .setPriority(Priority.HIGH)
                                        .build()
                                        .setAnalyticsListener((timeTakenInMillis, bytesSent, bytesReceived, isFromCache) -> {
                                            log.i("getToken timeTakenInMillis : " + timeTakenInMillis);
                                            log.i("getToken bytesSent : " + bytesSent);
                                            log.i("getToken bytesReceived : " + bytesReceived);
                                            log.i("getToken isFromCache : " + isFromCache);
                                        })
                                        .executeForJSONObject();

                                if (tokenResponse.isSuccess()) {
                                    Type type = new TypeToken<ServerResponseObject>() {
                                    }.getType();
                                    token = new GsonBuilder().create().fromJson(String.valueOf(tokenResponse.getResult()), type);
                                    // The trimmed extra_data from the token response is appended
                                    // straight to the stream URL.
                                    channel_url = channel_url + token.extra_data.trim();
                                } else {
                                    // When the token request fails, the stream URL is left without
                                    // a token.
                                    token = new ServerResponseObject();
                                    token.extra_data = "";
                                }
                            } catch (Exception ex) {
                                token = new ServerResponseObject();
                                token.extra_data = "";
                                ex.printStackTrace();
                            }
                        }
                    }
                } else {
                    channel_epg = null;
                }
            } catch (Exception ex) {
                channel_epg = null;
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Playback starts only when the channel was found and a stream URL was obtained.
            if (get_channel_object != null && channel_url != null) {
                // The ruler position is the scroll offset plus startX, in pixels. It picks the
                // program name and id that are logged.
                int catchUpRulerPosition = RuleView.horizontalScrollView.getScrollX() + (int) catch_up_osd.startX;
                if (surface_view != null) {
                    surface_view.setProgramForLog(catch_up_osd.getProgramName(catchUpRulerPosition));
                    surface_view.setProgramIdLog(catch_up_osd.getProgramId(catchUpRulerPosition));
                    surface_view.start(get_channel_object, channel_url, "MAIN_MENU");
                    osd.setElapsedMillis(surface_view.getElapsedMillis());
                }
            }
        }
    }
}
