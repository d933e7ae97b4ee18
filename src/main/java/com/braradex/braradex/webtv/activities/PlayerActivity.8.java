package com.braradex.braradex.webtv.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.StrictMode;
import android.view.GestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;
import androidx.leanback.widget.HorizontalGridView;
import com.framework.utilityframe.utility.utility;
import com.google.android.exoplayer2.util.Log;
import com.inka.ncg2.Ncg2Exception;
import com.inka.ncg2.Ncg2LocalWebServer;
import com.braradex.braradex.webtv.CatchUpRuler.CatchUpRuler;
import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.channelMenu.carousel.ChannelAdapter;
import com.braradex.braradex.webtv.database.DatabaseQueries;
import com.braradex.braradex.webtv.database.objects.ServerResponseObject;
import com.braradex.braradex.webtv.database.objects.TVChannelObject;
import com.braradex.braradex.webtv.encryption.Encryption;
import com.braradex.braradex.webtv.exoplayer_activities.OsdBox;
import com.braradex.braradex.webtv.global.Global;
import com.braradex.braradex.webtv.pallycon.Ncg2SdkWrapper;
import com.braradex.braradex.webtv.util.AdMobUtil;
import com.braradex.braradex.webtv.util.CustomConfigs;
import com.braradex.braradex.webtv.util.BraradexCacheKey;
import com.braradex.braradex.webtv.util.PrefsHelper;
import com.braradex.braradex.webtv.util.Utils;
import com.braradex.braradex.webtv.vod.network.RetrofitHelper;
import com.braradex.braradex.webtv.web.MakeWebRequests;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TimerTask;

import retrofit2.Response;

public class PlayerActivity extends CustomActivity implements GestureDetector.OnGestureListener, CatchUpRuler.DialogDismissListener {

    /**
     * Picks which phase does the channel-switch UI work. When false it runs in the PlayChannel
     * constructor, when true in onPostExecute. onPostExecute sets it back to false.
     */
    public static boolean osdCatchp = false;
    public int current_category_id = 0;
    public Activity this_activity = this;
    public boolean fromCall;
    public ListView genresList;
    public String logChannel;
    public OsdBox osd;
    public CustomVideoView surface_view;
    public boolean is_adult_content;
    CatchUpRuler catch_up_osd;
    String adult_channel_access_way;
    private Ncg2LocalWebServer ncgLocalWebServer;
    private Ncg2SdkWrapper mNcgSdkWrapper;
    private int last_channel_event;
    private Dialog password_prompt_dialog;
    private ImageView pause_image_view;
    protected Animation grow;
    private String last_token;
    private long last_key_time;
    private String last_token_url;
    private boolean endlessScroll;
    private TVChannelObject adult_channel;
    private TVChannelObject adult_channel_to_play;
    private boolean adult_zone;
    private TVChannelObject channel_after_admob;
    private String channel_url_after_admob, access_way_after_admob;
    private AdMobUtil adMobUtil;
    private long current_channel_start_time;
    public static ProgressDialog progress_dialog;
    protected HorizontalGridView new_channel_carousel;
    private ArrayList<TVChannelObject> channels;
    private ChannelAdapter channel_carousel_adapter;

    /**
     * Carries one channel-change request into PlayChannel.
     */
    public class CustomVideoViewChangeChannel {
        protected TVChannelObject channel;
        protected String access_way;
        protected Boolean show_prompt_dialog;

        public CustomVideoViewChangeChannel(TVChannelObject channel, String access_way,
                Boolean show_prompt_dialog) {
            this.channel = channel;
            this.access_way = access_way;
            this.show_prompt_dialog = show_prompt_dialog;
        }
    }

    /**
     * A TimerTask runs off the UI thread, so the toast is posted through runOnUiThread.
     */
    public class pallyconAction extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(() ->
                    Toast.makeText(PlayerActivity.this, "Ju lutem prisni", Toast.LENGTH_LONG).show());
        }
    }

    /**
     * Switches the player to another channel. The constructor resets the UI, doInBackground works
     * out the playable URL (token or DRM licence) and the adult-zone state, and onPostExecute
     * starts playback.
     */
    public class PlayChannel extends AsyncTask<CustomVideoViewChangeChannel, String, String> {

        TVChannelObject current_channel;
        CustomVideoViewChangeChannel param;
        TVChannelObject channel;
        String channel_url;
        Boolean show_prompt_dialog;
        String access_way;
        int pos;
        ServerResponseObject token;

        /**
         * Touches views directly, so it has to be built on the UI thread. Only params[0] is used,
         * so at least one request must be passed.
         */
        public PlayChannel(CustomVideoViewChangeChannel... params) {

            osd.description_linear_layout.setVisibility(View.GONE);
            osd.info_button.setBackgroundResource(R.drawable.info_new);
            osd.program_description.setText("");
            osd.program_description.setScrollY(0);

            // Stops the old stream and clears its URI before the new channel is resolved. The view
            // ends up visible.
            if (surface_view != null) {
                surface_view.stopPlayback();
                surface_view.setVideoURI(null);
                surface_view.setVisibility(View.GONE);
                surface_view.setVisibility(View.VISIBLE);
            }

            if (PlayerActivity.progress_dialog != null && PlayerActivity.progress_dialog.isShowing()) {
                PlayerActivity.progress_dialog.dismiss();
            }

            param = params[0];
            channel = param.channel;

            logChannel = channel.title;

            access_way = param.access_way;

            // A number typed while a genre filter is active, for a channel outside that genre,
            // resets the carousel to all channels. genre_id must parse as an integer. At this
            // point the view still reports the previous channel, and that is the one selected in
            // the carousel.
            if (access_way.equals("NUMRA") && current_category_id!=0 && current_category_id != Integer.valueOf(channel.genre_id)) {
                current_category_id =0;
                channels = current_category_id == 0 ? DatabaseQueries.getAllObjectChannels(is_adult_content) : DatabaseQueries.getAllObjectChannels(current_category_id, is_adult_content);
                channel_carousel_adapter = new ChannelAdapter(this_activity, channels, endlessScroll, current_category_id);
                for (int q = 0 ; q < channels.size(); q++) {
                    if (channels.get(q).channel_number == surface_view.getCurrentPlayingChannel().channel_number) {
                        channel_carousel_adapter.setSelectedPosition(q);
                        new_channel_carousel.requestLayout();
                        break;
                    }
                }
                new_channel_carousel.setAdapter(channel_carousel_adapter);
            }

            show_prompt_dialog = param.show_prompt_dialog;
            channel_url = channel.stream_url;
            osd.setLogChannel(channel.title);

            if(surface_view != null && surface_view.getCurrentPlayingChannel() != null){
                current_channel = surface_view.getCurrentPlayingChannel();
            }

            if(!osdCatchp) {
                osd.setFromCall(true);
                osdCatchp = false;
                // A pin-protected channel passes even when it is already playing, so choosing it
                // again still goes through the password check.
                if (current_channel == null || ((current_channel != null) && (current_channel.id != channel.id)) || utility.stringCompareIgnoreCase(channel.pin_protected, "true")) {
                    if (new_channel_carousel.getVisibility() == View.VISIBLE)
                        new_channel_carousel.setVisibility(View.GONE);

                    // Up/down zapping keeps the OSD on screen, and every other access way hides
                    // it.
                    if (!(access_way.equals("KEYCODE_DPAD_UP")) && !(access_way.equals("KEYCODE_DPAD_DOWN")))
                        osd.setVisibility(View.GONE);

                if (!isFinishing()) {
                    Utils.setViewGoneWithAnimation(pause_image_view, grow);
                    if (password_prompt_dialog != null && password_prompt_dialog.isShowing())
                        password_prompt_dialog.dismiss();
                    if (PlayerActivity.progress_dialog != null && PlayerActivity.progress_dialog.isShowing())
                        PlayerActivity.progress_dialog.dismiss();
                    if (surface_view != null) {

                        if (Utils.isMobile() && genresList.getVisibility() == View.VISIBLE) {
                            genresList.setVisibility(View.GONE);
                        }

                        if(access_way.contains("Carousel click and genres list")){
                            // Index 31 skips the 30-character prefix plus one separator. For
                            // example, "Carousel click and genres list 12" gives category 12.
                            // Anything after the separator must be an integer.
                            pos = Integer.parseInt(access_way.substring(31));
                            current_category_id = pos;
                            refreshMainMenuChannels(current_category_id);
                            setupCarousel();
                        }
                        PrefsHelper.getInstance().setValue(BraradexCacheKey.PLAYING_CHANNEL_Icon_Number, channel.channel_number);
                        surface_view.setCurrentPlayingChannel(channel);
                        osd.setCurrent_playing_channel(channel);
                        // The password is asked only for a protected channel, outside the adult
                        // zone, and only when the request asked for a prompt. show_prompt_dialog
                        // must not be null, because it is unboxed here.
                        if (utility.stringCompareIgnoreCase(channel.pin_protected, "true") && !adult_zone && show_prompt_dialog) {
                            PrefsHelper.getInstance().setValue(BraradexCacheKey.LAST_CHANNEL_VIEWED, channel.channel_number + "");
                            showPasswordPromptDialog(channel, "PlayChannel");
                        } else {
                            PasswordActivity.password_entered = "";
                            // The OSD is toggled only when the channel number differs from the
                            // last one handled.
                            if (!(last_channel_event == channel.channel_number)) {
                                fromCall = true;
                                toggleOSD(false);
                            }
                            if (PlayerActivity.progress_dialog != null && PlayerActivity.progress_dialog.isShowing())
                                PlayerActivity.progress_dialog.dismiss();
                            last_channel_event = channel.channel_number;
                        }

                        if (PlayerActivity.progress_dialog != null && PlayerActivity.progress_dialog.isShowing())
                            PlayerActivity.progress_dialog.dismiss();

                        PrefsHelper.getInstance().setValue(BraradexCacheKey.LAST_CHANNEL_VIEWED, channel.channel_number + "");

                        // Timeout in ms, 30 s early. For example, ACTIVITY_TIMEOUT 3600 gives
                        // 3,600,000 - 30,000 = 3,570,000. Unset (0) gives -30,000.
                        closePlayerActivityAfterSpecificTime((PrefsHelper.getInstance().getInt(BraradexCacheKey.ACTIVITY_TIMEOUT, 0) * 1000) - 30000);

                    }
                }
                }
            }


            // Outside catch-up, the OSD is toggled when the catch-up OSD is hidden or the main OSD
            // is showing.
            if((!osdCatchp) && ((catch_up_osd.getVisibility() != View.VISIBLE) || (osd.getVisibility() == View.VISIBLE) ) && !osdCatchp)
                toggleOSD(false);
        }

        @Override
        protected String doInBackground(CustomVideoViewChangeChannel... params) {

            // A new token is fetched only for channels that have a token URL, and only when that
            // URL differs from the last one or the last key is more than 10 * 1000 = 10,000 ms
            // old. For example, a key taken 12 s ago forces a refresh.
            boolean get_new_token = channel.hasToken() ? ((!channel.token_url.equals(last_token_url)) || (System.currentTimeMillis() - last_key_time > 10 * 1000)) : false;
            // This config forces a fetch on every channel change, whatever the rule above decided.
            if(CustomConfigs.get().isMustReadCompanyID()){
                get_new_token=true;
            }

            // Names the worker thread so it can be picked out in thread dumps and logs.
            Thread.currentThread().setName("PlayChannel");
            if(channel.drm_platform.equals("none") || channel.drm_platform.isEmpty()){
                Log.i("PLAYER ACTIVITY", "get_new_token ID: " + get_new_token);

                if (get_new_token) {

                    last_token_url = channel.token_url;
                    try {
                        HashMap<String, String> hashMap = MakeWebRequests.httpRequestParameters(Global.getTokenTimestamp());
                        Log.i("PLAYER ACTIVITY", "COMPANY ID: " + channel.getCompanyId());
                        // The last argument is true only when the channel's company ID is -1. This
                        // is a blocking call, which is fine here on the background thread.
                        Response<ServerResponseObject> call = new RetrofitHelper().apiService().postLiveTvToken(last_token_url, hashMap,channel.getCompanyId()==-1?true:false).execute();
                        if (call != null && call.isSuccessful() && call.body() != null) {
                            // The trimmed token is appended raw to the stream URL, so the server's
                            // extra_data must already be in URL form.
                            last_token = call.body().extra_data.trim();
                            channel_url += last_token;
                        }else {
                            token=new ServerResponseObject();
                            token.extra_data="";
                            // on rate limiting, reuse the previously received token
                            if (call != null && call.code() == 429) {
                                channel_url += last_token;
                            }
                        }
                    } catch (Exception e) {
                        token=new ServerResponseObject();
                        token.extra_data="";
                        e.printStackTrace();
                    }
                    // The auth parameter is added whether or not the token request succeeded.
                    if (channel.encryption.equals("1")) channel_url += "&&auth=" + Utils.getAuth();
                } else if (!get_new_token) {
                    // With no refresh due, the token from the previous request is reused as is.
                    channel_url += last_token;
                } else if (channel.encryption.equals("1")) channel_url += "?auth=" + Utils.getAuth();
            }else {
                // Without the DRM wrapper, channel_url stays the plain stream_url.
                if (mNcgSdkWrapper != null) {
                    String originalUrlString = channel.stream_url;
                    String customDatatStr = Global.pallyTok;
                    // Thread policy is per thread, so this relaxes only this worker thread and the
                    // licence request is not flagged.
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitNetwork().build();
                    StrictMode.setThreadPolicy(policy);
                    try {
                        // If decryption fails, the licence is requested with an empty username.
                        String username = "";
                        try {
                            String encrypted_username = PrefsHelper.getInstance().getString(BraradexCacheKey.USERNAME_ENCRYPTED, "");
                            String key = PrefsHelper.getInstance().getString(BraradexCacheKey.ENCRYPTED_LOCAL_ENCRYPTION_KEY, "");
                            username = Encryption.Decrypt(encrypted_username, key);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mNcgSdkWrapper.getNcgAgent().acquireLicenseByToken("platinium", username,"YOUR_SITE_ID",
                                customDatatStr, "https://license.pallycon.com/ri/licenseManager.do",
                                true);
                        // On success, playback goes through the local web server URL. On
                        // Ncg2Exception, channel_url stays the plain stream_url.
                        channel_url = ncgLocalWebServer.addHttpLiveStreamUrlForPlayback(originalUrlString, true);
                    } catch (Ncg2Exception e) {
                        e.printStackTrace();
                    }

                }
            }

                // A protected channel opened outside the adult zone is remembered so it can play
                // after the password. Any other channel sets adult_zone to its own protection
                // flag, so switching to an unprotected channel leaves the zone.
                if(utility.stringCompareIgnoreCase(channel.pin_protected, "true") && !adult_zone){
                    adult_channel = channel;
                    adult_channel_to_play = adult_channel;
                    adult_channel_access_way = access_way;
                }
                else{
                    adult_zone = utility.stringCompareIgnoreCase(channel.pin_protected, "true");
                }

            return null;
        }

        @Override
        protected void onPostExecute(String param) {
            // Runs on the UI thread once the URL is resolved. The start times are taken here so
            // they match the actual start of playback.
            catch_up_osd.cancelPause();

            if (surface_view != null) {
                surface_view.setStartTime(System.nanoTime());
            }

            current_channel_start_time = System.currentTimeMillis();

            // On the catch-up path all the UI work is done here, and playback starts directly
            // without the ad check.
            if(osdCatchp) {
                osdCatchp = false;

                if (new_channel_carousel.getVisibility() == View.VISIBLE)
                    new_channel_carousel.setVisibility(View.GONE);
                if (!isFinishing()) {
                    Utils.setViewGoneWithAnimation(pause_image_view, grow);
                    if (password_prompt_dialog != null && password_prompt_dialog.isShowing())
                        password_prompt_dialog.dismiss();
                    if (PlayerActivity.progress_dialog != null && PlayerActivity.progress_dialog.isShowing())
                        PlayerActivity.progress_dialog.dismiss();
                    if (surface_view != null) {

                        if (Utils.isMobile() && genresList.getVisibility() == View.VISIBLE) {
                            genresList.setVisibility(View.GONE);
                        }

                        if(access_way.contains("Carousel click and genres list")){
                            pos = Integer.parseInt(access_way.substring(31));
                            current_category_id = pos;
                            refreshMainMenuChannels(current_category_id);
                            setupCarousel();
                        }

                        PrefsHelper.getInstance().setValue(BraradexCacheKey.PLAYING_CHANNEL_Icon_Number, channel.channel_number);
                        surface_view.setCurrentPlayingChannel(channel);
                        osd.setCurrent_playing_channel(channel);
                        if (utility.stringCompareIgnoreCase(channel.pin_protected, "true") && !adult_zone && show_prompt_dialog) {
                            PrefsHelper.getInstance().setValue(BraradexCacheKey.LAST_CHANNEL_VIEWED, channel.channel_number + "");
                            showPasswordPromptDialog(channel, "PlayChannel");
                        } else {
                            PasswordActivity.password_entered = "";
                            if (!(last_channel_event == channel.channel_number)) {
                                toggleOSD(false);
                            }
                            // A null or empty URL shows the error toast instead of starting
                            // playback.
                            if ((channel_url != null && !utility.stringCompareIgnoreCase(channel_url, ""))) {
                                surface_view.start(channel, channel_url, access_way);
                                osd.setElapsedMillis(surface_view.getElapsedMillis());
                            } else
                                Toast.makeText(PlayerActivity.this, getString(R.string.videonostreamerror), Toast.LENGTH_LONG).show();

                            if (PlayerActivity.progress_dialog != null && PlayerActivity.progress_dialog.isShowing())
                                PlayerActivity.progress_dialog.dismiss();
                            last_channel_event = channel.channel_number;
                        }
                        if (PlayerActivity.progress_dialog != null && PlayerActivity.progress_dialog.isShowing())
                            PlayerActivity.progress_dialog.dismiss();
                        PrefsHelper.getInstance().setValue(BraradexCacheKey.LAST_CHANNEL_VIEWED, channel.channel_number + "");
                        closePlayerActivityAfterSpecificTime((PrefsHelper.getInstance().getInt(BraradexCacheKey.ACTIVITY_TIMEOUT, 0) * 1000) - 30000);
                    }
                }
                osdCatchp = false;
            }
            else {
                // Playback starts only for a different channel or a protected one. Choosing the
                // channel that is already playing does nothing here.
                if( (current_channel == null) || ((current_channel != null) && (current_channel.id != channel.id)) || utility.stringCompareIgnoreCase(channel.pin_protected, "true")){
                    // A protected channel outside the adult zone with a prompt requested is not
                    // started here. It waits for the password dialog.
                    if (!isFinishing() && (surface_view != null && ((!(utility.stringCompareIgnoreCase(channel.pin_protected, "true"))) || adult_zone || !show_prompt_dialog)) ) {
                        if ((channel_url != null && !utility.stringCompareIgnoreCase(channel_url, ""))) {
                            // every eighth channel change shows an interstitial ad first
                            if (adMobUtil != null && adMobUtil.getmInterstitialAd() != null && PrefsHelper.getInstance().getInt(BraradexCacheKey.ADMOB_ACTIONS, 0) == 8 && adMobUtil.getmInterstitialAd().isLoaded()){
                                // The channel, URL and access way are kept so playback can go on
                                // after the ad. The counter is not incremented on this path.
                                channel_after_admob = channel;
                                channel_url_after_admob = channel_url;
                                access_way_after_admob = access_way;
                                showAdOnChannelChange();
                            }
                            else{
                                // Counts each channel start that plays without an ad.
                                PrefsHelper.getInstance().setValue(BraradexCacheKey.ADMOB_ACTIONS, PrefsHelper.getInstance().getInt(BraradexCacheKey.ADMOB_ACTIONS, 0)+1);
                                surface_view.start(channel, channel_url, access_way);
                                osd.setElapsedMillis(surface_view.getElapsedMillis());
                            }
                        }
                        else
                            Toast.makeText(PlayerActivity.this, getString(R.string.videonostreamerror), Toast.LENGTH_LONG).show();
                    }
                }
            }

        }
    }

}
