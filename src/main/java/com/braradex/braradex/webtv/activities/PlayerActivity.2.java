package com.braradex.braradex.webtv.activities;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.view.GestureDetector;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.framework.utilityframe.utility.utility;
import com.braradex.braradex.webtv.CatchUpRuler.CatchUpRuler;
import com.braradex.braradex.webtv.EpgMobile.EpgMobileGridActivity;
import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.channelMenu.ChannelMenuFragment;
import com.braradex.braradex.webtv.channelMenu.LiveTvChannelMenuActivity;
import com.braradex.braradex.webtv.dashboard.DashboardActivity;
import com.braradex.braradex.webtv.database.DatabaseQueries;
import com.braradex.braradex.webtv.database.objects.TVChannelObject;
import com.braradex.braradex.webtv.epg.EpgBigScreen;
import com.braradex.braradex.webtv.exoplayer_activities.OsdBox;
import com.braradex.braradex.webtv.util.BraradexCacheKey;
import com.braradex.braradex.webtv.util.PrefsHelper;
import com.braradex.braradex.webtv.util.TopicSubscriber;
import com.braradex.braradex.webtv.util.Utils;
import com.braradex.braradex.webtv.web.SendAnalyticsLogs;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.Timer;

/**
 * Live TV player screen. On resume it applies the result of whichever screen was just closed, such
 * as the password dialog, channel menu or EPG, by starting a channel change.
 */
public class PlayerActivity extends CustomActivity implements GestureDetector.OnGestureListener, CatchUpRuler.DialogDismissListener {

    public boolean is_adult_content = false;

    protected String pin;

    private boolean adult_zone;
    String adult_channel_access_way;
    private TVChannelObject adult_channel_to_play;

    public int current_category_id;
    public OsdBox osd;
    public CustomVideoView surface_view;

    public LinearLayout grid_view_menu_layout;
    private ArrayList<TVChannelObject> channels;
    private EventBus bus;
    private boolean activity_paused;
    private BroadcastReceiver broadcastReceiver;

    @Override
    public void onResume() {

        // Topic subscription and the FCM notification receiver are set up only on smart TVs and
        // boxes.
        if (Utils.isSmartTv() || Utils.isBox()) {
            TopicSubscriber.getInstance().subscribeTo("live_tv");
            LocalBroadcastManager.getInstance(this).registerReceiver((broadcastReceiver), new IntentFilter("BROADCAST_FCM_NOTIFICATION"));
        }

        // These static Dashboard flags are reset on every resume so stale values from other
        // screens do not carry over.
        DashboardActivity.defaultOrExo = true;
        DashboardActivity.fromEPGactivity = false;
        DashboardActivity.fromInfo = false;


        // RUNNING_ACTIVITY names the screen the user is returning from, and each branch below
        // handles that screen's result. The catch-up case takes priority over all of them.
        if (EpgMobileGridActivity.openCatchUp || utility.stringCompareIgnoreCase(PrefsHelper.getInstance().getString(BraradexCacheKey.RUNNING_ACTIVITY, ""), EpgBigScreen.class.getSimpleName() + "CATCHUP")) {
            goFromEpgToCachUp();

        } else {
            activity_paused = false;
            if (utility.stringCompareIgnoreCase(PrefsHelper.getInstance().getString(BraradexCacheKey.RUNNING_ACTIVITY, ""), PasswordActivity.class.getSimpleName())) {

                // PasswordActivity.password_entered carries either the typed PIN or one of the
                // words "exit", "previous" or "next", which ask for navigation instead of
                // unlocking.
                if (!utility.stringCompareIgnoreCase(PasswordActivity.password_entered, "exit")) {


                    // An empty entry never counts as correct, even when pin is empty. On success
                    // the held channel plays without a prompt, and adult_zone is set.
                    if (utility.stringCompareIgnoreCase(pin, PasswordActivity.password_entered) && !PasswordActivity.password_entered.equals("")) {

                        MyTimer.cancel();
                        // A cancelled java.util.Timer rejects any new task, so every channel
                        // change replaces the shared timer after cancelling it. This drops
                        // whatever the old timer still had pending.
                        MyTimer = new Timer();

                        new PlayChannel(new CustomVideoViewChangeChannel(adult_channel_to_play, adult_channel_access_way, false)).execute();
                        adult_zone = true;

                        toggleOSD(false);

                        Toast.makeText(this, getString(R.string.passwordcorrect), Toast.LENGTH_SHORT).show();
                    } else if (utility.stringCompareIgnoreCase(PasswordActivity.password_entered, "previous")) {


                        // "previous" asks getNextChannel with false and labels the change
                        // KEYCODE_DPAD_DOWN. "next" below uses true and KEYCODE_DPAD_UP.
                        TVChannelObject channel_to_play = DatabaseQueries.getNextChannel(surface_view.getCurrentPlayingChannel().channel_number,
                                current_category_id, false, is_adult_content);


                        // With no neighbouring channel, the current channel is replayed instead of
                        // doing nothing.
                        if (channel_to_play == null) {
                            channel_to_play = surface_view.getCurrentPlayingChannel();
                        }


                        // && binds tighter than ||, so this reads as (the entry matches the pin
                        // and is not empty) or (the channel is not pin protected). Either case
                        // plays without a PIN prompt; otherwise the prompt is shown.
                        if (utility.stringCompareIgnoreCase(pin, PasswordActivity.password_entered) && !PasswordActivity.password_entered.equals("") || !utility.stringCompareIgnoreCase(channel_to_play.pin_protected, "true")) {

                            MyTimer.cancel();
                            MyTimer = new Timer();
                            new PlayChannel(new CustomVideoViewChangeChannel(channel_to_play, "KEYCODE_DPAD_DOWN", false)).execute();
                        } else {
                            MyTimer.cancel();
                            MyTimer = new Timer();
                            new PlayChannel(new CustomVideoViewChangeChannel(channel_to_play, "KEYCODE_DPAD_DOWN", true)).execute();
                        }

                        // The log takes the previous channel name from preferences, so it must run
                        // before LAST_CHANNEL_VIEWED_NAME is overwritten on the next line.
                        new SendLog(PrefsHelper.getInstance().getString(BraradexCacheKey.LAST_CHANNEL_VIEWED_NAME, ""), "keypad",
                                PrefsHelper.getInstance().getInt(BraradexCacheKey.LAST_CHANNEL_VIEWED_PLAYTIME, 0), channel_to_play.title).execute(0);
                        PrefsHelper.getInstance().setValue(BraradexCacheKey.LAST_CHANNEL_VIEWED_NAME, channel_to_play.title);

                    } else if (utility.stringCompareIgnoreCase(PasswordActivity.password_entered, "next")) {
                        if (grid_view_menu_layout.getVisibility() != View.VISIBLE && surface_view.getCurrentPlayingChannel() != null) {
                            TVChannelObject channel_to_play = DatabaseQueries.getNextChannel(surface_view.getCurrentPlayingChannel().channel_number,
                                    current_category_id, true, is_adult_content);

                            if (channel_to_play == null) {
                                channel_to_play = surface_view.getCurrentPlayingChannel();
                            }
                            if (utility.stringCompareIgnoreCase(pin, PasswordActivity.password_entered) && !PasswordActivity.password_entered.equals("") || !utility.stringCompareIgnoreCase(channel_to_play.pin_protected, "true")) {

                                MyTimer.cancel();
                                MyTimer = new Timer();
                                new PlayChannel(new CustomVideoViewChangeChannel(channel_to_play, "KEYCODE_DPAD_UP", false)).execute();
                            } else {
                                MyTimer.cancel();
                                MyTimer = new Timer();
                                new PlayChannel(new CustomVideoViewChangeChannel(channel_to_play, "KEYCODE_DPAD_UP", true)).execute();
                            }
                            new SendLog(PrefsHelper.getInstance().getString(BraradexCacheKey.LAST_CHANNEL_VIEWED_NAME, ""), "keypad",
                                    PrefsHelper.getInstance().getInt(BraradexCacheKey.LAST_CHANNEL_VIEWED_PLAYTIME, 0), channel_to_play.title).execute(0);
                            PrefsHelper.getInstance().setValue(BraradexCacheKey.LAST_CHANNEL_VIEWED_NAME, channel_to_play.title);


                        }
                    } else {

                        // Any other entry is a wrong PIN, and the password screen is opened again.
                        Toast.makeText(this, getString(R.string.passwordwrong), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        intent.setClass(this, PasswordActivity.class);
                        intent.putExtra(Utils.PASSWORD_DIALOG_TITLE, getString(R.string.password));
                        startActivity(intent);
                    }

                } else {
                    if (utility.stringCompareIgnoreCase(PasswordActivity.password_entered, "exit")) {
                        // On "exit" with no earlier channel, the player closes. Otherwise only the
                        // recorded current channel and the OSD are switched back; no PlayChannel
                        // is started.
                        if (surface_view.getPreviousPlayingChannel() == null) {
                            finish();
                        } else {
                            surface_view.setCurrentPlayingChannel(surface_view.getPreviousPlayingChannel());
                            osd.setCurrent_playing_channel(surface_view.getPreviousPlayingChannel());

                            new SendLog(PrefsHelper.getInstance().getString(BraradexCacheKey.LAST_CHANNEL_VIEWED_NAME, ""), "keypad",
                                    PrefsHelper.getInstance().getInt(BraradexCacheKey.LAST_CHANNEL_VIEWED_PLAYTIME, 0), surface_view.getCurrentPlayingChannel().title).execute(0);
                            PrefsHelper.getInstance().setValue(BraradexCacheKey.LAST_CHANNEL_VIEWED_NAME, surface_view.getCurrentPlayingChannel().title);
                            PrefsHelper.getInstance().setValue(BraradexCacheKey.PLAYING_CHANNEL, surface_view.getCurrentPlayingChannel().channel_number);
                            // LAST_CHANNEL_VIEWED is stored as a String, while PLAYING_CHANNEL is
                            // stored as the raw channel number.
                            PrefsHelper.getInstance().setValue(BraradexCacheKey.LAST_CHANNEL_VIEWED, surface_view.getCurrentPlayingChannel().channel_number + "");


                        }
                    }
                }
                // Returns key focus to the video view after the password screen.
                surface_view.requestFocus();
            } else if (utility.stringCompareIgnoreCase(PrefsHelper.getInstance().getString(BraradexCacheKey.RUNNING_ACTIVITY, ""), LiveTvChannelMenuActivity.class.getSimpleName())) {

                if (ChannelMenuFragment.clicked_channel != -1) {

                    TVChannelObject current_channel_playing = surface_view.getCurrentPlayingChannel();
                    TVChannelObject clicked_channel = DatabaseQueries.getChannelByNumber(ChannelMenuFragment.clicked_channel);
                    // Cleared right after the lookup so the same click is not replayed on a later
                    // resume.
                    ChannelMenuFragment.clicked_channel = -1;

                    if (current_channel_playing != null && clicked_channel != null) {
                        if (current_channel_playing.id != clicked_channel.id) {

                            // The PIN prompt is skipped only when both channels are pin protected
                            // and the PIN was already accepted in this session (adult_zone).
                            if (utility.stringCompareIgnoreCase(current_channel_playing.pin_protected, "true") && utility.stringCompareIgnoreCase(clicked_channel.pin_protected, "true") && adult_zone) {


                                MyTimer.cancel();
                                MyTimer = new Timer();
                                // Category 0 and category 666 are kept. Any other category that
                                // differs from the clicked channel's genre resets to 0 before the
                                // carousel is rebuilt. Integer.parseInt throws if genre_id is not
                                // numeric.
                                if (current_category_id != 0 && current_category_id != 666 && current_category_id != Integer.parseInt(clicked_channel.genre_id)) {
                                    current_category_id = 0;
                                }
                                setupCarousel();
                                new PlayChannel(new CustomVideoViewChangeChannel(clicked_channel, "Channel_menu", false)).execute();
                            } else {

                                MyTimer.cancel();
                                MyTimer = new Timer();
                                if (current_category_id != 0 && current_category_id != 666 && current_category_id != Integer.parseInt(clicked_channel.genre_id)) {
                                    current_category_id = 0;
                                }
                                setupCarousel();
                                new PlayChannel(new CustomVideoViewChangeChannel(clicked_channel, "Channel_menu", true)).execute();
                            }

                            new SendLog(PrefsHelper.getInstance().getString(BraradexCacheKey.LAST_CHANNEL_VIEWED_NAME, ""), "keypad",
                                    PrefsHelper.getInstance().getInt(BraradexCacheKey.LAST_CHANNEL_VIEWED_PLAYTIME, 0), clicked_channel.title).execute(0);
                        }
                    }
                }

            } else if (utility.stringCompareIgnoreCase(PrefsHelper.getInstance().getString(BraradexCacheKey.RUNNING_ACTIVITY, ""), EpgMobileGridActivity.class.getSimpleName())) {

                TVChannelObject current_channel_playing = surface_view.getCurrentPlayingChannel();

                if (EpgMobileGridActivity.clicked_channel != null) {

                    // With no current channel, nothing is played here, but the stored list
                    // position is still updated.
                    if (current_channel_playing == null || EpgMobileGridActivity.clicked_channel.channel_number != current_channel_playing.channel_number) {
                        if (current_channel_playing != null) {
                            if (utility.stringCompareIgnoreCase(current_channel_playing.pin_protected, "true") && utility.stringCompareIgnoreCase(EpgMobileGridActivity.clicked_channel.pin_protected, "true") && adult_zone) {

                                MyTimer.cancel();
                                MyTimer = new Timer();
                                new PlayChannel(new CustomVideoViewChangeChannel(EpgMobileGridActivity.clicked_channel, "EPG_CLICK", false)).execute();
                            } else {

                                MyTimer.cancel();
                                MyTimer = new Timer();
                                new PlayChannel(new CustomVideoViewChangeChannel(EpgMobileGridActivity.clicked_channel, "EPG_CLICK", true)).execute();
                            }
                        }
                        // Matching is by title with no break, so if titles repeat, the last
                        // matching index is stored.
                        for (int i = 0; i < channels.size(); i++) {
                            if (EpgMobileGridActivity.clicked_channel.title.equals(channels.get(i).title)) {
                                PrefsHelper.getInstance().setValue(BraradexCacheKey.LAST_CHANNEL_POSITION, i);

                            }

                        }

                    }
                }
                // Cleared every time so a later resume does not reuse this click.
                EpgMobileGridActivity.clicked_channel = null;

            } else if (utility.stringCompareIgnoreCase(PrefsHelper.getInstance().getString(BraradexCacheKey.RUNNING_ACTIVITY, ""), EpgBigScreen.class.getSimpleName())) {

                TVChannelObject current_channel_playing = surface_view.getCurrentPlayingChannel();
                // EpgBigScreen passes its choice through PLAYING_CHANNEL. If the key is absent,
                // channel 1 is looked up.
                TVChannelObject new_channel = DatabaseQueries.getChannelByNumber(
                        PrefsHelper.getInstance().getInt(BraradexCacheKey.PLAYING_CHANNEL, 1));

                if (current_channel_playing != null && new_channel != null) {
                    if (current_channel_playing.channel_number != new_channel.channel_number) {

                        if (utility.stringCompareIgnoreCase(current_channel_playing.pin_protected, "true") && utility.stringCompareIgnoreCase(new_channel.pin_protected, "true") && adult_zone) {

                            MyTimer.cancel();
                            MyTimer = new Timer();
                            new PlayChannel(new CustomVideoViewChangeChannel(new_channel, "EPG_CLICK", false)).execute();
                        } else {
                            MyTimer.cancel();
                            MyTimer = new Timer();
                            new PlayChannel(new CustomVideoViewChangeChannel(new_channel, "EPG_CLICK", true)).execute();

                        }
                        for (int i = 0; i < channels.size(); i++) {
                            if (new_channel.title.equals(channels.get(i).title)) {
                                PrefsHelper.getInstance().setValue(BraradexCacheKey.LAST_CHANNEL_POSITION, i);
                            }
                        }
                    }
                }
            }
        }
        // The base onResume runs only after the return-screen result has been handled.
        super.onResume();
        // onResume runs repeatedly, and EventBus rejects registering the same subscriber twice.
        if (!bus.isRegistered(this)) {
            bus.register(this);
        }


        if (DashboardActivity.fromGcminfoactivity) {
            // Cleared first so the pushed channel is handled once per notification.
            DashboardActivity.fromGcminfoactivity = false;
            if (DatabaseQueries.getChannelByNumber(DashboardActivity.channel_to_be_played) != null) {


                // A category other than 0 that differs from the pushed channel's genre is reset,
                // and the carousel is rebuilt. The PIN prompt is always requested for this path.
                if (current_category_id != 0 && current_category_id != Integer.parseInt(DatabaseQueries.getChannelByNumber(DashboardActivity.channel_to_be_played).genre_id)) {
                    current_category_id = 0;
                    setupCarousel();
                    CustomVideoViewChangeChannel current_channel = new CustomVideoViewChangeChannel(DatabaseQueries.getChannelByNumber(DashboardActivity.channel_to_be_played), "fromGCM", true);
                    new PlayChannel(current_channel).execute();

                } else {


                    CustomVideoViewChangeChannel current_channel = new CustomVideoViewChangeChannel(DatabaseQueries.getChannelByNumber(DashboardActivity.channel_to_be_played), "fromGCM", true);
                    new PlayChannel(current_channel).execute();
                }
            }
        }
    }


    /**
     * Describes one requested channel change: the target channel, a label for how it was reached
     * (used by callers such as "EPG_CLICK" or a key code), and whether to show the PIN prompt.
     */
    public class CustomVideoViewChangeChannel {

        protected TVChannelObject channel;
        protected String access_way;
        protected Boolean show_prompt_dialog;

        public CustomVideoViewChangeChannel(TVChannelObject channel, String access_way, Boolean show_prompt_dialog) {
            this.channel = channel;
            this.access_way = access_way;
            this.show_prompt_dialog = show_prompt_dialog;


        }
    }

    /**
     * Static, so one timer is shared by all PlayerActivity instances.
     */
    public static Timer MyTimer = new Timer();


    /**
     * Sends one "channel change" analytics event off the main thread. Previous and current channel
     * are given by name.
     */
    public class SendLog extends AsyncTask<Integer, Integer, Integer> {

        String method;
        long channel_playtime;
        String current_channel;
        String prev_channel;

        SendLog(String prev_channel, String method, long channel_playtime, String current_channel) {
            this.method = method;
            this.channel_playtime = channel_playtime;
            this.current_channel = current_channel;
            this.prev_channel = prev_channel;
        }

        @Override
        protected Integer doInBackground(Integer... integers) {
            Thread.currentThread().setName("SleepTask");

            // The playtime passed to the constructor is always overwritten here with the time
            // elapsed since current_channel_start_time. The value read from
            // LAST_CHANNEL_VIEWED_PLAYTIME has no effect on the log.
            channel_playtime = System.currentTimeMillis() - current_channel_start_time;

            SendAnalyticsLogs.logOnLiveTV("channel change", prev_channel, method, channel_playtime, current_channel, "nativeplayer", getVideoResolution(), "-1");
            return 0;
        }

        @Override
        protected void onPostExecute(Integer integer) {


        }
    }


}
