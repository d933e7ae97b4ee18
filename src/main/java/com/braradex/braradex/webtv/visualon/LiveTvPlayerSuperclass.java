/*
 * Runs live TV channel selection and on-screen controls: a background task picks the starting
 * channel, and keys, touch gestures, menus, returns from EPG or password screens and bus events
 * all end in playChannel. playChannel updates the shared channel state, preferences, accessWay and
 * openedView, then calls playStream. In this class playStream only records the channel and syncs
 * the carousel, and releasePlayer does nothing; both are protected hooks for the actual player.
 * The openedView string names the overlay that is up ("none", "OSD", "channelCarousel",
 * "channelMenu", "GenresList", "CatchUp"), and most handlers read and rewrite it. Handler timers
 * hide overlays, commit typed channel numbers and close the player after inactivity, while
 * catch-up streams are fetched through the view model and then handed to playStream.
 */
package com.braradex.braradex.webtv.visualon;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.leanback.widget.HorizontalGridView;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.framework.utilityframe.log.log;
import com.framework.utilityframe.utility.utility;
import com.google.android.exoplayer2.util.Log;
import com.google.android.exoplayer2.util.Util;
import com.google.common.eventbus.Subscribe;
import com.braradex.braradex.webtv.CatchUpRuler.CatchUpRuler;
import com.braradex.braradex.webtv.EpgMobile.EpgMobileGridActivity;
import com.braradex.braradex.webtv.BraradexApplication;
import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.activities.CustomActivity;
import com.braradex.braradex.webtv.activities.GCMinfoActivity;
import com.braradex.braradex.webtv.activities.PasswordActivity;
import com.braradex.braradex.webtv.adapters.TwoWayChannelAdapter;
import com.braradex.braradex.webtv.adapters.TwoWayGridView;
import com.braradex.braradex.webtv.channelMenu.ChannelMenuFragment;
import com.braradex.braradex.webtv.channelMenu.LiveTvChannelMenuActivity;
import com.braradex.braradex.webtv.channelMenu.carousel.ChannelAdapter;
import com.braradex.braradex.webtv.dashboard.DashboardActivity;
import com.braradex.braradex.webtv.database.DatabaseQueries;
import com.braradex.braradex.webtv.database.objects.CatchUpStreamObject;
import com.braradex.braradex.webtv.database.objects.ChannelCategoryObject;
import com.braradex.braradex.webtv.database.objects.EpgObject;
import com.braradex.braradex.webtv.database.objects.ServerResponseObject;
import com.braradex.braradex.webtv.database.objects.TVChannelObject;
import com.braradex.braradex.webtv.epg.EpgBigScreen;
import com.braradex.braradex.webtv.exoplayer_activities.ChannelClickEvent;
import com.braradex.braradex.webtv.exoplayer_activities.OsdBox;
import com.braradex.braradex.webtv.exoplayer_activities.PasswordPromptDialog;
import com.braradex.braradex.webtv.firebase.PushNotificationLayout;
import com.braradex.braradex.webtv.models.Client;
import com.braradex.braradex.webtv.util.BraradexCacheKey;
import com.braradex.braradex.webtv.util.PrefsHelper;
import com.braradex.braradex.webtv.util.TopicSubscriber;
import com.braradex.braradex.webtv.util.Utils;
import com.braradex.braradex.webtv.vod.components.BraradexViewModel;
import com.braradex.braradex.webtv.vod.network.RetrofitHelper;
import com.braradex.braradex.webtv.web.EventCatchUp;
import com.braradex.braradex.webtv.web.HelloWorldEvent1;
import com.braradex.braradex.webtv.web.SendAnalyticsLogs;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Base superclass for live tv
 */
public class LiveTvPlayerSuperclass extends CustomActivity implements GestureDetector.OnGestureListener,
        CatchUpRuler.DialogDismissListener, PasswordPromptDialog.ViewClickedListener, PasswordPromptDialog.CurrentChannelListener {

    private static final int DEFAULT_INT_VALUE = 0;
    /**
     * Labels how the latest channel change was requested, such as "KEYCODE_DPAD_UP", "NUMBERS",
     * "MENU" or "EPG_CLICK". playChannel and toggleOSD branch on it: up/down zapping keeps the OSD
     * visible. It is static, so every instance and any other class that writes it share one value.
     */
    public static String accessWay = "";
    /**
     * Names the overlay currently shown. Every comparison is case-insensitive, so "OSD" and "osd"
     * are the same state. It is static, which is why onCreate resets it to "none".
     */
    public static String openedView;
    /**
     * True while catch-up mode is active. doPlayPause and goFromEpgToCachUp set it, and
     * onPlayerOpened clears it once a permitted channel opens. It decides what Enter does and
     * whether playChannel updates the channel state itself.
     */
    public static boolean osdCatchp;
    /**
     * When true, onPause keeps the player instead of releasing it. It is set before opening the
     * channel menu, the EPG or the password dialog, so playback survives those screens, and it is
     * reset at the start of onResume.
     */
    private static boolean playOnActivityPaused;
    public static boolean isCatchupStream;
    /**
     * Passed to every channel query so adult channels are included or filtered out.
     * initializeStateVariables loads it from the ADULT_CHANNEL preference, which defaults to true.
     */
    public boolean is_adult_content = true;
    private LinearLayout switcher_layout;
    private TextView switcher, date_;
    private TextView debugTextView;
    private String last_token = "";
    /**
     * Time of the last accepted up/down zap, used to ignore further zaps within 1500 ms.
     */
    private long last_key_time = 0;
    private String last_token_url = "";
    /**
     * from_GenresOnClick is a one-shot flag. It tells setupCarousel to build from
     * temporary_current_category_id instead of current_category_id, and setupCarousel clears it
     * immediately.
     */
    private boolean tooManyRequests = false, from_GenresOnClick = false;
    private boolean endlessScroll = false;
    public boolean activity_paused = false;
    /**
     * handler3 times the catch-up OSD dismissal. mainHandler times OSD dismissal, number-entry
     * commits and the inactivity close. catchupHandler debounces catch-up stream starts.
     */
    public Handler handler3;
    private Handler mainHandler, catchupHandler;
    public Animation standart_fade_out_animation;
    public Animation standart_fade_in_animation;
    public Animation slide_left_right_animation;
    public Animation slide_right_left_animation;
    private HorizontalGridView new_channel_carousel;
    private List<TVChannelObject> channel_list;
    private ChannelAdapter channel_carousel_adapter;
    private ServerResponseObject<EpgObject> channel_epg;
    ImageView genre;
    ListView genresList;
    private DisplayMetrics metrics;
    private ProgressDialog progressDialogCatchup;
    private boolean startAutoPlay;
    /**
     * The stored PIN. It stays empty until checkPassword or CheckPassword reads it from
     * preferences. It is compared case-insensitively with PasswordActivity.password_entered.
     */
    private String pin = "";
    /**
     * Category id sentinel meaning "no category filter". Channel queries use the unfiltered
     * overload when they see it.
     */
    private final int ALL_CATEGORIES = 0;
    private boolean inErrorState;
    private static final String TAG = "LiveTvPlayerSuperclass ";
    private long resumePosition;
    private int resumeWindow;
    private long startPosition;
    private int startWindow;
    private boolean needRetrySource;
    /**
     * Snapshot of the playing channel, taken in playChannel before the switch. onPlayerOpened
     * compares the opened channel against it to decide whether the channel really changed.
     */
    private TVChannelObject current_channel;
    private long channelStartTime = 0, elapsedTimeChannel = 0;
    private String userAgent;
    private Uri loadedAdTagUri;
    private ViewGroup adUiViewGroup;
    private PushNotificationLayout pushNotificationLayout;
    private GestureDetector gDetector;
    private CustomActivity this_activity;
    /**
     * Channel object looked up for catch-up playback. Its stream URL, token URL and token are
     * overwritten with the catch-up stream data before it is passed to playStream.
     */
    private TVChannelObject get_channel_object, current_playing_channel, previous_playing_channel;
    public CatchUpRuler catch_up_osd;
    public OsdBox visualon_osd;
    private AlertDialog close_player_alert;
    private GridView wide_channels_gridview;
    /**
     * side_bar_position is the list index of the selected category row. side_bar_category_id holds
     * that category's id, and 0 means all channels.
     */
    private int side_bar_position, widthPixelScreen;
    private int height;
    private ListView side_bar;
    private View last_view, rootView;
    private String adult_channel_access_way;
    private int side_bar_category_id;
    private Button last_channel_icon;
    private ImageView logo_menu;
    private LinearLayout grid_view_menu_layout;
    /**
     * Category filter for zapping, swipes and the carousel; 0 means all channels. It is updated
     * from the launch intent, the category broadcast, carousel click events and channel-menu
     * clicks, and reset to 0 when a chosen channel lies outside it.
     */
    public int current_category_id;
    /**
     * Category shown by the carousel after a genres-list click. It lets the user browse another
     * category without changing current_category_id, which up/down zapping follows.
     */
    private int temporary_current_category_id;
    private TwoWayGridView channels_gridview;
    private Dialog close_player_prompt_dialog;
    private Button ok_btn;
    private TextView close_player_message;
    /**
     * True on API level 21 and above. It selects the AlertDialog close prompt; older devices get
     * the custom Dialog layout instead.
     */
    private boolean show_new_close_player_dialog;
    private PasswordPromptDialog passwordPromptDialog;
    /**
     * Read in a loop on the AsyncTask worker thread and cleared on the UI thread when the user
     * cancels closing. volatile makes that write visible to the looping thread.
     */
    private volatile boolean close_player = true;
    /**
     * adult_zone is true once the correct PIN has been entered. While it holds, PIN-protected
     * channels play without a prompt and the same channel may be replayed.
     */
    private boolean sendExitLog = true, adult_zone;
    private int elapsedMillis1;
    long startTime1, startTime, difference1, difference;
    private BraradexViewModel braradexViewModel;
    /**
     * adult_channel_to_play is the PIN-protected channel remembered by onPlayerOpened. onResume
     * plays it after PasswordActivity reports the correct PIN.
     */
    private TVChannelObject adult_channel, adult_channel_to_play;
    private String timeStart = "";
    private String timeStartCatchup;
    /**
     * Channels of the active category, backing the carousel adapter. ChannelClickEvent positions
     * and number-entry position lookups index into this list.
     */
    private ArrayList<TVChannelObject> channels;
    private int channelNumber, lastPos;
    private long activityStartTime;

    /**
     * Registered in onResume only on smart TVs and boxes, through LocalBroadcastManager, for
     * "BROADCAST_FCM_NOTIFICATION". Each broadcast rebuilds the push notification layout from the
     * intent extras.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // show the received push notification
            pushNotificationLayout.setVisibility(View.VISIBLE);
            // Clearing the old children first makes a new notification replace the previous one
            // instead of stacking under it.
            pushNotificationLayout.removeAllViews();
            pushNotificationLayout.initView(context, intent.getExtras());
        }

    };

    public LiveTvPlayerSuperclass() {
    }

    /**
     * Views are looked up in initView before setupChannelMenuMobile and the click listeners use
     * them. State and animations are loaded before the initializeActivity task starts, and that
     * task picks and plays the first channel.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        log.i("LiveTvPlayerSuperclass onCreate");
        setContentView(R.layout.livetv_super);

        // Relaxes the thread policy for this thread so disk and network work on the main thread,
        // such as the channel queries in onResume, raises no policy violations.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        handler3 = new Handler();
        mainHandler = new Handler();
        catchupHandler = new Handler();
        braradexViewModel = ViewModelProviders.of(this).get(BraradexViewModel.class);
        gDetector = new GestureDetector(this, this);
        // Keeps the screen on while this activity is in front so playback is not interrupted by
        // the display timeout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Screen width in pixels. onFling uses it to scale the minimum swipe distance.
        widthPixelScreen = metrics.widthPixels;

        show_new_close_player_dialog = (Util.SDK_INT > 20);
        // Resets the shared overlay state, which a previous instance may have left on another
        // value.
        openedView = "none";

        rootView = findViewById(R.id.root);


        initView();

        // The genre button, the genres list and the horizontal carousel layout are set up only on
        // mobile. On other devices genre and genresList stay null, which is why several checks
        // test genresList for null.
        if (Utils.isMobile()) {
            // setup the genre list and the carousel for mobile
            setupChannelMenuMobile();
        }

        setOnClickListeners();
        loadAnimations();
        initializeStateVariables();

        // Starts channel loading on an AsyncTask; the first playChannel happens in that task's
        // onPostExecute.
        new initializeActivity().execute(0);
    }

    /**
     * greenrobot's EventBus finds this class's onEvent methods by name. EventBus is unregistered
     * in onStop, while the category receiver stays registered until onDestroy.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        registerReceiver(currentCategoryReceiver, new IntentFilter("channel-category-update"));
    }

    /**
     * Decides what to play by reading the RUNNING_ACTIVITY preference, which names the screen the
     * user is returning from. A return from the EPG in catch-up mode skips all of this and goes to
     * goFromEpgToCachUp.
     */
    @Override
    public void onResume() {
        log.i("LiveTvPlayerSuperclass onResume");

        // Push topics and the notification receiver are active only on TV and box devices while
        // resumed; onPause undoes both.
        if (Utils.isSmartTv() || Utils.isBox()) {
            TopicSubscriber.getInstance().subscribeTo("live_tv");
            LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, new IntentFilter("BROADCAST_FCM_NOTIFICATION"));
        }

        // Resets the dashboard routing flags and the pause flags, so a later pause releases the
        // player again unless an overlay screen sets the flag first.
        DashboardActivity.defaultOrExo = true;
        DashboardActivity.fromEPGactivity = false;
        DashboardActivity.fromInfo = false;
        playOnActivityPaused = false;
        activity_paused = false;

        // The live branch runs unless the EPG asked for catch-up, either through openCatchUp or
        // through the "EpgBigScreen" name with "CATCHUP" appended.
        if (!EpgMobileGridActivity.openCatchUp && !utility.stringCompareIgnoreCase(PrefsHelper.getInstance().getString(BraradexCacheKey.RUNNING_ACTIVITY, ""), EpgBigScreen.class.getSimpleName() + "CATCHUP")) {
            // With Java precedence this reads (A && no previous channel) || (current and previous
            // are the same object). A is true either when a protected channel is current and the
            // user is not returning from PasswordActivity, or when PasswordActivity returned
            // "exit". So leaving the PIN prompt on the very first channel closes the player,
            // unless the return comes from the channel menu.
            if ((getCurrentPlayingChannel() != null && utility.stringCompareIgnoreCase(getCurrentPlayingChannel().pin_protected, "true")
                    && !utility.stringCompareIgnoreCase(PrefsHelper.getInstance().getString(BraradexCacheKey.RUNNING_ACTIVITY, ""), PasswordActivity.class.getSimpleName())
                    ||
                    utility.stringCompareIgnoreCase(PrefsHelper.getInstance().getString(BraradexCacheKey.RUNNING_ACTIVITY, ""), PasswordActivity.class.getSimpleName())
                            && utility.stringCompareIgnoreCase(PasswordActivity.password_entered, "exit"))
                    && getPreviousPlayingChannel() == null || getCurrentPlayingChannel() != null && getPreviousPlayingChannel() != null && (getCurrentPlayingChannel()) == (getPreviousPlayingChannel())
            ) {

                //close the activity
                if (!utility.stringCompareIgnoreCase(PrefsHelper.getInstance().getString(BraradexCacheKey.RUNNING_ACTIVITY, ""), LiveTvChannelMenuActivity.class.getSimpleName())) {
                    // Closes the player and returns early, so nothing below runs, including the
                    // focus requests.
                    onStop();
                    finish();
                    return;
                }
            } else if (getPreviousPlayingChannel() == null && getCurrentPlayingChannel() != null
                    && utility.stringCompareIgnoreCase(PrefsHelper.getInstance().getString(BraradexCacheKey.RUNNING_ACTIVITY, ""), LiveTvPlayerSuperclass.class.getSimpleName())) {
                //close the activity
                onStop();
                // Returning to this activity itself with a current channel but no previous one
                // also closes the player.
                finish();
                return;
            }

            //if password activity was open and password was entered correctly open the desired channel
            if (utility.stringCompareIgnoreCase(PrefsHelper.getInstance().getString(BraradexCacheKey.RUNNING_ACTIVITY, ""), PasswordActivity.class.getSimpleName())) {

                // "exit" means the PIN prompt was abandoned, so the previous channel becomes
                // current again.
                if (utility.stringCompareIgnoreCase(PasswordActivity.password_entered, "exit")) {
                    if (utility.stringCompareIgnoreCase(PasswordActivity.password_entered, "exit")) {
                        setCurrentPlayingChannel(getPreviousPlayingChannel());
                    }
                } else {
                    // A non-empty entry matching the PIN unlocks protected channels through
                    // adult_zone and plays the remembered protected channel, if any.
                    if (utility.stringCompareIgnoreCase(pin, PasswordActivity.password_entered) && !PasswordActivity.password_entered.equals("")) {
                        adult_zone = true;

                        if (adult_channel_to_play != null) {
                            accessWay = "adult_channel_access_way";
                            playChannel(adult_channel_to_play);
                        }
                        Toast.makeText(this, getString(R.string.passwordcorrect), Toast.LENGTH_SHORT).show();

                    } else if (utility.stringCompareIgnoreCase(PasswordActivity.password_entered, "previous")) {
                        // "previous" and "next" are commands from the password screen rather than
                        // a PIN. getNextChannel with false steps backwards within
                        // current_category_id, and the current channel is replayed when the query
                        // returns null.
                        TVChannelObject prev_channel = DatabaseQueries.getNextChannel(getCurrentPlayingChannel().channel_number, current_category_id, false, is_adult_content);

                        if (prev_channel == null) {
                            prev_channel = getCurrentPlayingChannel();
                        }

                        // The zap labels keep the OSD visible in playChannel and toggleOSD, as for
                        // real key presses.
                        accessWay = "KEYCODE_DPAD_DOWN";
                        playChannel(prev_channel);
                    } else if (utility.stringCompareIgnoreCase(PasswordActivity.password_entered, "next")) {
                        if (getCurrentPlayingChannel() != null) {
                            TVChannelObject next_channel = DatabaseQueries.getNextChannel(getCurrentPlayingChannel().channel_number, current_category_id, true, is_adult_content);

                            if (next_channel == null) {
                                next_channel = getCurrentPlayingChannel();
                            }

                            accessWay = "KEYCODE_DPAD_UP";
                            playChannel(next_channel);
                        }
                    } else {
                        // A wrong PIN shows a toast and reopens the password screen, so the user
                        // stays at the prompt.
                        Toast.makeText(this, getString(R.string.passwordwrong), Toast.LENGTH_SHORT).show();

                        Intent pwdIntent = new Intent();
                        pwdIntent.setClass(this, PasswordActivity.class);
                        pwdIntent.putExtra(Utils.PASSWORD_DIALOG_TITLE, getString(R.string.password));
                        startActivity(pwdIntent);
                    }
                }
            }
            // check if the channel menu has been open and a channel has been selected
            else if (utility.stringCompareIgnoreCase(PrefsHelper.getInstance().getString(BraradexCacheKey.RUNNING_ACTIVITY, ""), LiveTvChannelMenuActivity.class.getSimpleName())) {
                // -1 means no channel was picked in the menu. The value is reset right after
                // reading so a later resume does not replay the choice.
                if (ChannelMenuFragment.clicked_channel != -1) {
                    TVChannelObject currentPlayingChannel = getCurrentPlayingChannel();

                    TVChannelObject selected_channel_from_icon_menu = DatabaseQueries.getChannelByNumber(ChannelMenuFragment.clicked_channel);
                    ChannelMenuFragment.clicked_channel = -1;

                    if (currentPlayingChannel != null && selected_channel_from_icon_menu != null) {
                        if (currentPlayingChannel.id != selected_channel_from_icon_menu.id) {
                            // genre_id is a string parsed to an int. If a filter is active and the
                            // chosen channel is outside it, the filter drops to all. Example:
                            // current_category_id 5 and genre "7" gives 0.
                            if (current_category_id != 0 && (current_category_id != Integer.parseInt(selected_channel_from_icon_menu.genre_id))) {
                                current_category_id = 0;
                            }

                            // The carousel is rebuilt for the possibly changed category before the
                            // switch.
                            setupCarousel();
                            accessWay = "Channel_menu";
                            playChannel(selected_channel_from_icon_menu);
                        }
                    }
                }
            }
            // check if epg has been open and a channel has been selected
            else if (utility.stringCompareIgnoreCase(PrefsHelper.getInstance().getString(BraradexCacheKey.RUNNING_ACTIVITY, ""), EpgMobileGridActivity.class.getSimpleName())) {

                // Only a channel number different from the playing one triggers a switch.
                TVChannelObject currentChannelPlaying = getCurrentPlayingChannel();
                if (EpgMobileGridActivity.clicked_channel != null) {
                    if (currentChannelPlaying.channel_number != EpgMobileGridActivity.clicked_channel.channel_number) {
                        if (currentChannelPlaying != null) {
                            accessWay = "EPG_CLICK";
                            playChannel(EpgMobileGridActivity.clicked_channel);
                        }
                    }
                }
                // Cleared in every case so the same EPG selection is not acted on again at the
                // next resume.
                EpgMobileGridActivity.clicked_channel = null;

            }
            // check if the big screen epg has been open and another channel has been selected
            else if (utility.stringCompareIgnoreCase(PrefsHelper.getInstance().getString(BraradexCacheKey.RUNNING_ACTIVITY, ""), EpgBigScreen.class.getSimpleName())) {


                // The big-screen EPG passes its choice through the PLAYING_CHANNEL preference,
                // which defaults to 1.
                TVChannelObject currentPlayingChannel = getCurrentPlayingChannel();
                if (currentPlayingChannel.channel_number != PrefsHelper.getInstance().getInt(BraradexCacheKey.PLAYING_CHANNEL, 1)) {

                    TVChannelObject selectedChannel = DatabaseQueries.getChannelByNumber(PrefsHelper.getInstance().getInt(BraradexCacheKey.PLAYING_CHANNEL, 1));
                    if (selectedChannel != null) {
                        accessWay = "EPG_CLICK";
                        playChannel(selectedChannel);
                    }
                }

            }
        } else {
            // Catch-up requested from the EPG: enter catch-up mode instead of live selection.
            goFromEpgToCachUp();
        }

        // super.onResume runs only after the return-path decisions; the early-close paths above
        // never reach it.
        super.onResume();

        // Focus goes back to the root view so key events reach onKeyDown instead of a leftover
        // overlay.
        rootView.requestFocus();
        rootView.requestFocusFromTouch();

        // coming from a GCM notification: play the requested channel
        if (DashboardActivity.fromGcminfoactivity) {
            // One-shot flag from a push notification screen, cleared before use. The requested
            // channel plays only if it exists and differs from the current one, and the category
            // filter is reset when it excludes that channel.
            DashboardActivity.fromGcminfoactivity = false;

            if (DashboardActivity.channel_to_be_played != getCurrentPlayingChannel().channel_number
                    && DatabaseQueries.getChannelByNumber(DashboardActivity.channel_to_be_played) != null) {

                if (current_category_id != 0 && (current_category_id != Integer.parseInt(DatabaseQueries.getChannelByNumber(DashboardActivity.channel_to_be_played).genre_id))) {
                    current_category_id = 0;
                    setupCarousel();
                }
                accessWay = "fromGCM";
                playChannel(DatabaseQueries.getChannelByNumber(DashboardActivity.channel_to_be_played));
            }
        }

    }

    /**
     * The player is released when pausing unless an overlay screen set playOnActivityPaused.
     * activity_paused stops the inactivity timer from closing the player while the activity is in
     * the background.
     */
    @Override
    protected void onPause() {

        log.i("LiveTvPlayerSuperclass onPause " + playOnActivityPaused);
        super.onPause();

        if (Utils.isSmartTv() || Utils.isBox()) {
            TopicSubscriber.getInstance().unsubscribeFrom("live_tv");
            LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        }

        activity_paused = true;

        if (!playOnActivityPaused) {
            releasePlayer();
        }
    }

    /**
     * Every stop finishes the activity. Several paths also call onStop directly before finish to
     * unregister EventBus and release the player.
     */
    @Override
    public void onStop() {
        super.onStop();
        log.i("LiveTvPlayerSuperclass onStop " + playOnActivityPaused);

        EventBus.getDefault().unregister(this);
        releasePlayer();

        System.gc();
        finish();
    }


    /**
     * Hook called from onPause, onStop and onNewIntent; it does nothing in this class.
     */
    protected void releasePlayer() {
    }

    @Override
    protected void onDestroy() {
        DashboardActivity.defaultOrExo = false;
        // Removes a pending inactivity close so it cannot run after destruction. The category
        // receiver registered in onStart is removed here.
        mainHandler.removeCallbacks(ClosePlayerActivity);
        super.onDestroy();

        unregisterReceiver(currentCategoryReceiver);
    }

    /**
     * All touches go to the gesture detector, which calls the OnGestureListener methods below.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    /**
     * super.onBackPressed already finishes the activity. closeActivity also asks for the saved
     * orientation back, but only when no overlay is open.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if (utility.stringCompareIgnoreCase(openedView, "none")) {

            closeActivity();
        }
    }

    /**
     * An ordered chain: the first branch that matches the key handles it. Most branches return
     * true so the activity consumes the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        log.i("LiveTvPlayerSuperclass  onKeyDown " + getCurrentFocus() + " " + event + "--" + openedView);
        View currentFocus = getCurrentFocus();

        // Back closes one layer per press, in this order: OSD, channel menu, carousel (plus the
        // mobile genres list for one client), catch-up mode, genres list or carousel, then the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (utility.stringCompareIgnoreCase(openedView, "OSD")) {
                visualon_osd.setVisibility(View.GONE);
                openedView = "none";
                refreshGenreListLayout();
                return true;
            }
            if (utility.stringCompareIgnoreCase(openedView, "channelMenu")) {
                toggleChannelMenu();
                return true;
            }
            if (utility.stringCompareIgnoreCase(openedView, "channelCarousel")) {
                toggleChannelCarousel(false);
                if (Utils.isClient(Client.YESNET) && Utils.isMobile() && genresList.getVisibility() == View.VISIBLE) {
                    genresList.setVisibility(View.GONE);
                    // 0.25 alpha marks the genre button as closed and 1.0 as open, both here and
                    // in the genre button's listener.
                    genre.setAlpha((float) 0.25);
                    if (new_channel_carousel.getVisibility() != View.VISIBLE) {
                        openedView = "none";
                    } else {
                        openedView = "channelCarousel";
                    }
                    genresList.setSelection(side_bar_position);
                }
                return true;
            }
            // Back in catch-up mode with the catch-up OSD hidden leaves the player entirely.
            if (utility.stringCompareIgnoreCase(openedView, "CatchUp") && catch_up_osd.getVisibility() != View.VISIBLE) {
                onStop();
                finish();
                return true;
            }
            if (!utility.stringCompareIgnoreCase(openedView, "CatchUp") && catch_up_osd.getVisibility() != View.VISIBLE) {
                if (genresList != null && genresList.getVisibility() == View.VISIBLE
                        || utility.stringCompareIgnoreCase(openedView, "GenresList")) {
                    // If the carousel is up, only the carousel closes on this press; the genres
                    // list closes on the next one.
                    if (new_channel_carousel.getVisibility() == View.VISIBLE) {
                        Utils.setViewGoneWithAnimation(new_channel_carousel, standart_fade_out_animation);
                        new_channel_carousel.setVisibility(View.GONE);
                        refreshGenreListLayout();
                    } else {
                        genresList.setVisibility(View.GONE);
                        genre.setAlpha((float) 0.25);
                        if (new_channel_carousel.getVisibility() != View.VISIBLE) {
                            openedView = "none";
                        } else {
                            openedView = "channelCarousel";
                        }
                        genresList.setSelection(side_bar_position);
                    }
                    return true;
                }
                if (utility.stringCompareIgnoreCase(openedView, "none")) {
                    closeActivity();
                    return true;
                }
                // Returning false lets the system handle Back when some other overlay name is set.
                return false;
            }
            // Reached only when the catch-up OSD is visible: Back hides it.
            Utils.setViewGoneWithAnimation(catch_up_osd, standart_fade_out_animation);
            return true;
        }

        // moving between the OSD buttons keeps the OSD open
        if (visualon_osd.getVisibility() == View.VISIBLE && visualon_osd.osd_buttons.getVisibility() == View.VISIBLE
                && (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT)) {
            // Moving between OSD buttons restarts an 8-second dismiss timer, shorter than the 10
            // seconds used elsewhere.
            mainHandler.removeCallbacks(Dismiss_OSD_display);
            mainHandler.postDelayed(Dismiss_OSD_display, 8000);
            return super.onKeyDown(keyCode, event);
        }

        // focus navigation inside the catchup OSD
        if (osdCatchp && catch_up_osd.getVisibility() == View.VISIBLE
                && (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                || keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_UP
                || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_LEFT)) {

            // Each consumed branch below restarts the 12-second catch-up OSD timer and returns
            // true, so focus cannot leave the panel's edges. Here, Left on a left-edge button is
            // swallowed.
            if ((catch_up_osd.goToLive.isFocused() || catch_up_osd.day7.isFocused() || catch_up_osd.left2.isFocused())
                    && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                handler3.removeCallbacks(Dismiss_OSD_CatchUp);
                handler3.postDelayed(Dismiss_OSD_CatchUp, 12000);
                return true;
            }

            // Right on a right-edge button is swallowed for the same reason.
            if ((catch_up_osd.goToLive.isFocused() || catch_up_osd.getToday().isFocused() || catch_up_osd.right2.isFocused())
                    && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                handler3.removeCallbacks(Dismiss_OSD_CatchUp);
                handler3.postDelayed(Dismiss_OSD_CatchUp, 12000);
                return true;
            }

            // Down from the day row is swallowed.
            if ((catch_up_osd.day1.isFocused() || catch_up_osd.day2.isFocused() || catch_up_osd.day3.isFocused()
                    || catch_up_osd.day4.isFocused() || catch_up_osd.day5.isFocused() || catch_up_osd.day6.isFocused()
                    || catch_up_osd.day7.isFocused() || catch_up_osd.getToday().isFocused())
                    && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                handler3.removeCallbacks(Dismiss_OSD_CatchUp);
                handler3.postDelayed(Dismiss_OSD_CatchUp, 12000);
                return true;
            }

            // Down from goToLive moves to right1 when no day buttons are listed, otherwise to the
            // button chosen by setFocusedButton.
            if (catch_up_osd.goToLive.isFocused() && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (catch_up_osd.listOfSelectedDayButtons.size() == 0) {
                    catch_up_osd.right1.requestFocus();
                } else {
                    catch_up_osd.setFocusedButton();
                }
                handler3.removeCallbacks(Dismiss_OSD_CatchUp);
                handler3.postDelayed(Dismiss_OSD_CatchUp, 12000);
                return true;
            }

            // Up from the arrow buttons goes back to goToLive, or to the selected day button when
            // the list is not empty.
            if ((catch_up_osd.right1.isFocused() || catch_up_osd.left1.isFocused() || catch_up_osd.left2.isFocused()
                    || catch_up_osd.right2.isFocused()) && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                if (catch_up_osd.listOfSelectedDayButtons.size() == 0) {
                    catch_up_osd.goToLive.requestFocus();
                } else {
                    catch_up_osd.setFocusedButton();
                }
                handler3.removeCallbacks(Dismiss_OSD_CatchUp);
                handler3.postDelayed(Dismiss_OSD_CatchUp, 12000);
                return true;
            }

            // Up from day4 and from today are redirected to fixed arrow buttons, left1 and right2.
            if (catch_up_osd.day4.isFocused() && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                catch_up_osd.left1.requestFocus();
                handler3.removeCallbacks(Dismiss_OSD_CatchUp);
                handler3.postDelayed(Dismiss_OSD_CatchUp, 12000);
                return true;
            }

            if (catch_up_osd.getToday().isFocused() && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                catch_up_osd.right2.requestFocus();
                handler3.removeCallbacks(Dismiss_OSD_CatchUp);
                handler3.postDelayed(Dismiss_OSD_CatchUp, 12000);
                return true;
            }

            // Left on the first listed day button and Right on the last one are swallowed so focus
            // stays in the list.
            if (catch_up_osd.listOfSelectedDayButtons.size() != 0) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && catch_up_osd.listOfSelectedDayButtons.get(0).isFocused()) {
                    handler3.removeCallbacks(Dismiss_OSD_CatchUp);
                    handler3.postDelayed(Dismiss_OSD_CatchUp, 12000);
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                        && catch_up_osd.listOfSelectedDayButtons.get(catch_up_osd.listOfSelectedDayButtons.size() - 1).isFocused()) {
                    handler3.removeCallbacks(Dismiss_OSD_CatchUp);
                    handler3.postDelayed(Dismiss_OSD_CatchUp, 12000);
                    return true;
                }
            }

            // Any other navigation key keeps the panel alive and falls through to normal focus
            // search.
            handler3.removeCallbacks(Dismiss_OSD_CatchUp);
            handler3.postDelayed(Dismiss_OSD_CatchUp, 12000);
            return super.onKeyDown(keyCode, event);
        }

        // Enter outside catch-up opens the OSD, but only when no other overlay is up. The key is
        // consumed either way.
        if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) && !osdCatchp) {
            if (utility.stringCompareIgnoreCase(openedView, "none") || utility.stringCompareIgnoreCase(openedView, "osd")
                    || utility.stringCompareIgnoreCase(openedView, "GenresList")) {
                toggleOSD(true);
            }
            return true;
        }

        // Enter in catch-up mode brings back the catch-up OSD, refreshed, if it is hidden.
        if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) && osdCatchp) {
            if (catch_up_osd.getVisibility() != View.VISIBLE) {
                catch_up_osd.updatetv();
                Utils.setViewVisibleWithAnimation(catch_up_osd, standart_fade_in_animation);
                catch_up_osd.requestFocus();
                catch_up_osd.requestFocusFromTouch();
            }
            return true;
        }

        // Up zaps to the next channel in current_category_id, and to the same channel when the
        // query returns null. Pending digits are dropped first. Presses within 1500 ms of the last
        // accepted zap fall through without switching; last_key_time changes only on accepted
        // zaps. Example: zap at t=0, ignored at t=1000, zap at t=1600.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && !utility.stringCompareIgnoreCase(openedView, "channelMenu")) {
            if (!utility.stringCompareIgnoreCase(openedView, "channelCarousel")) {
                openedView = "none";
            }
            TVChannelObject next_channel = DatabaseQueries.getNextChannel(getCurrentPlayingChannel().channel_number, current_category_id, true, is_adult_content);
            if (next_channel == null) {
                next_channel = getCurrentPlayingChannel();
            }
            cancelChannelChangeByNumber();
            if (System.currentTimeMillis() - last_key_time < 1500) {
                return super.onKeyDown(keyCode, event);
            }
            last_key_time = System.currentTimeMillis();
            accessWay = "KEYCODE_DPAD_UP";
            playChannel(next_channel);
            return true;
        }

        // Down zaps to the previous channel with the same throttle. In the channel menu it does
        // nothing but is still consumed.
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (!utility.stringCompareIgnoreCase(openedView, "channelMenu")) {
                if (!utility.stringCompareIgnoreCase(openedView, "channelCarousel")) {
                    openedView = "none";
                }
                TVChannelObject prev_channel = DatabaseQueries.getNextChannel(getCurrentPlayingChannel().channel_number, current_category_id, false, is_adult_content);
                if (prev_channel == null) {
                    prev_channel = getCurrentPlayingChannel();
                }
                cancelChannelChangeByNumber();
                if (System.currentTimeMillis() - last_key_time < 1500) {
                    return super.onKeyDown(keyCode, event);
                }
                last_key_time = System.currentTimeMillis();
                accessWay = "KEYCODE_DPAD_DOWN";
                playChannel(prev_channel);
            }
            return true;
        }

        // Menu closes the OSD, carousel and catch-up OSD, then starts the channel menu activity.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            visualon_osd.setVisibility(View.GONE);
            toggleChannelCarousel(false);
            catch_up_osd.setVisibility(View.GONE);
            toggleChannelMenu();
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_F12) {
            displayEpg();
            return true;
        }

        // Left/Right with nothing focused, or with the root view focused, and the grid menu
        // closed, opens the carousel.
        if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
                && (currentFocus == rootView || currentFocus == null)
                && grid_view_menu_layout.getVisibility() != View.VISIBLE) {
            refreshGenreListLayout();
            toggleChannelCarousel(true);
            return true;
        }

        // number keys collect the digits of a channel number
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            // A digit first closes whichever overlay is open, then shows the number entry box.
            if (utility.stringCompareIgnoreCase(openedView, "channelCarousel")) {
                toggleChannelCarousel(false);
            } else if (utility.stringCompareIgnoreCase(openedView, "osd")) {
                toggleOSD(false);
            } else if (utility.stringCompareIgnoreCase(openedView, "channelMenu")) {
                toggleChannelMenu();
            }

            if (switcher_layout.getVisibility() != View.VISIBLE) {
                switcher_layout.setVisibility(View.VISIBLE);
            }

            // Keeps at most four digits: a fifth digit starts a new number. Example: "12" plus 3
            // gives "123", and "1234" plus 5 gives "5".
            if (switcher.getText().toString().length() >= 4) {
                switcher.setText(String.valueOf(keyCode - KeyEvent.KEYCODE_0));
            } else {
                switcher.setText(String.format("%s%s", switcher.getText().toString(), String.valueOf(keyCode - KeyEvent.KEYCODE_0)));
            }
            // Each digit restarts a 2.5-second timer; the channel switch happens when typing
            // pauses.
            switchChannelWithNumberControl();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {

        Log.i(TAG, "------------------" + openedView + osdCatchp + (catch_up_osd.getVisibility() != View.VISIBLE));

        // Taps act only with no overlay, the OSD, the genres list or catch-up showing, or with the
        // carousel on one client's mobile build.
        if (utility.stringCompareIgnoreCase(openedView, "none") || utility.stringCompareIgnoreCase(openedView, "osd") || utility.stringCompareIgnoreCase(openedView, "GenresList") || utility.stringCompareIgnoreCase(openedView, "catchup") || (utility.stringCompareIgnoreCase(openedView, "channelCarousel") && Utils.isClient(Client.YESNET) && Utils.isMobile())) {
            // In catch-up mode a tap shows the catch-up OSD, unless both the genres list and the
            // carousel are visible.
            if (osdCatchp && catch_up_osd.getVisibility() != View.VISIBLE) {
                if (genresList == null || genresList.getVisibility() != View.VISIBLE || new_channel_carousel.getVisibility() != View.VISIBLE) {
                    catch_up_osd.updatetv();
                    Utils.setViewVisibleWithAnimation(catch_up_osd, standart_fade_in_animation);

                    if (genresList != null && genresList.getVisibility() == View.VISIBLE) {
                        genresList.startAnimation(slide_right_left_animation);

                        // The listener is set on the shared animation object, so it replaces any
                        // listener the genre button set. It hides the list once the slide-out
                        // ends.
                        slide_right_left_animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                genresList.setVisibility(View.GONE);
                                genre.setAlpha((float) 0.25);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                    }
                    catch_up_osd.requestFocus();
                    catch_up_osd.requestFocusFromTouch();

                    handler3.removeCallbacks(Dismiss_OSD_CatchUp);
                    // The catch-up OSD auto-hides after 12 seconds unless a key or event restarts
                    // the timer.
                    handler3.postDelayed(Dismiss_OSD_CatchUp, 12000);
                }
            } else if ((Utils.isClient(Client.YESNET) && Utils.isMobile()) && genresList.getVisibility() == View.VISIBLE && new_channel_carousel.getVisibility() == View.VISIBLE) {
                // On that client's mobile build, a tap with both the genres list and the carousel
                // open closes both.
                new_channel_carousel.setVisibility(View.GONE);
                genresList.setVisibility(View.GONE);
                genre.setAlpha((float) 0.25);

                if (new_channel_carousel.getVisibility() != View.VISIBLE) {
                    openedView = "none";
                } else {
                    openedView = "channelCarousel";
                }
                genresList.setSelection(side_bar_position);
            } else if (!osdCatchp && !utility.stringCompareIgnoreCase(openedView, "GenresList")) {
                // Otherwise, outside catch-up and the genres list, a tap shows the OSD and resizes
                // the genres list to fit it.
                toggleOSD(true);
                refreshGenreListLayout();
            }
        }
        return true;
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Releases the current player and flags auto-play before replacing the intent, so later
        // getIntent calls return the new one.
        releasePlayer();
        startAutoPlay = true;
        setIntent(intent);
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public void onLongPress(MotionEvent e) {
        log.i("LiveTvPlayerSuperclass  onLongPress ");

        // A long press turns an open OSD into the carousel. The carousel is rebuilt first so it
        // reflects the current category.
        if (utility.stringCompareIgnoreCase(openedView, "osd")) {
            toggleOSD(false);
            setupCarousel();
            refreshGenreListLayout();

        }

        // On mobile, with the catch-up OSD hidden, a long press opens the carousel. It is rebuilt
        // first when the genres list is closed.
        if (catch_up_osd.getVisibility() == View.GONE) {
            //long click to open Genres List
            if (Utils.isMobile()) {
                if (genresList.getVisibility() == View.INVISIBLE || genresList.getVisibility() == View.GONE) {
                    setupCarousel();
                }

                toggleChannelCarousel(true);
                refreshGenreListLayout();
            }
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        log.i("LiveTvPlayerSuperclass  onFling ");
        try {
            // A swipe counts only if its horizontal distance is more than a fifth of the screen
            // width, tested as width divided by distance below 5. Example: width 1080 and distance
            // 300 gives 3.6, so it counts; distance 200 gives 5.4, so it does not. A leftward
            // swipe goes to the next channel, a rightward one to the previous. Any exception, such
            // as a null first event, is swallowed.
            if (e2.getX() < e1.getX() && widthPixelScreen / (e1.getX() - e2.getX()) < 5) {
                switchChannelWithSwipe(1);
            } else if (e2.getX() > e1.getX() && widthPixelScreen / (e2.getX() - e1.getX()) < 5) {
                switchChannelWithSwipe(0);
            }
        } catch (Exception e) {

        }
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onDialogDismiss() {
        // CatchUpRuler calls this when it finishes, so the catch-up loading dialog closes.
        if (progressDialogCatchup != null) {
            progressDialogCatchup.dismiss();
        }
    }

    /**
     * greenrobot delivers this by method name; the event carries the catch-up start time. Clearing
     * every pending catchupHandler callback and reposting with a 1.5-second delay means only the
     * last selection in a burst starts a stream.
     */
    public void onEvent(HelloWorldEvent1 event) {
        timeStartCatchup = event.getMessage1();
        channelNumber = PrefsHelper.getInstance().getInt(BraradexCacheKey.PLAYING_CHANNEL, 1);

        handler3.removeCallbacks(Dismiss_OSD_CatchUp);
        handler3.postDelayed(Dismiss_OSD_CatchUp, 12000);

        // start the catchup stream only after the selection has settled
        catchupHandler.removeCallbacksAndMessages(null);
        catchupHandler.postDelayed(this::playCatchupStream, 1500);
    }

    /**
     * The request carries current_playing_channel's number, but the object played is looked up
     * from the PLAYING_CHANNEL preference. The analytics log is sent before the request, and the
     * change method is then cleared so the next change falls back to "touch/air mouse".
     */
    private void playCatchupStream() {
        isCatchupStream = true;
        get_channel_object = DatabaseQueries.getChannelByNumber(PrefsHelper.getInstance().getInt(BraradexCacheKey.PLAYING_CHANNEL, 1));

        HashMap<String, String> params = RetrofitHelper.get().httpRequestParameters(Utils.getAuth(Utils.getUsername(), Utils.getPassword()));
        params.put("channelNumber", "" + current_playing_channel.channel_number);
        params.put("timestart", "" + timeStartCatchup);
        log.i("LiveTvPlayerSuperclass  getCatchupStreamData parameters: channelNumber=" + current_playing_channel.channel_number + " timestart=" + timeStartCatchup);

        catch_up_osd.startCatchupLoadTimer();
        if (catch_up_osd.getChangeMethod() == null) {
            catch_up_osd.setChangeMethod("touch/air mouse");
        }
        SendAnalyticsLogs.logCatchupChangeTime(catch_up_osd.getChangeMethod(), catch_up_osd.getChannelName(), "visualon",
                catch_up_osd.getProgramName(catch_up_osd.getHelperVar()), timeStart,
                catch_up_osd.getProgramId(catch_up_osd.getHelperVar()));
        catch_up_osd.setChangeMethod(null);

        // Observed LiveData bound to this activity. Only a successful response with status 200 is
        // used. The first response object supplies the stream URL, token URL and token written
        // onto the channel before playStream.
        braradexViewModel.getCatchupStreamData(params).observe(this, data -> {
            log.i("LiveTvPlayerSuperclass  getCatchupStreamData parameters: First");
            if (data != null && data.isSuccessful() && data.status_code == 200) {
                CatchUpStreamObject stream = (CatchUpStreamObject) data.getResponse_object().get(0);
                get_channel_object.stream_url = stream.streamurl;
                get_channel_object.token_url = stream.token_url;
                get_channel_object.setToken(stream.token);
                log.i("LiveTvPlayerSuperclass  getCatchupStreamData parameters: First" + get_channel_object.stream_url
                        + "----" + get_channel_object.token_url + "---" + get_channel_object.token);
                playStream(get_channel_object);
            }
        });
    }

    /**
     * direction 1 means next and 0 means previous. The query result goes straight to playChannel,
     * with no null fallback to the current channel, and nothing runs while the activity is
     * finishing.
     */
    private void switchChannelWithSwipe(int direction) {

        if (!isFinishing()) {
            TVChannelObject channel;

            if (getCurrentPlayingChannel() != null) {

                if (direction == 1) {//swipe left
                    channel = DatabaseQueries.getNextChannel(getCurrentPlayingChannel().channel_number, current_category_id, true, is_adult_content);
                    accessWay = "swipe_left";
                    playChannel(channel);
                } else if (direction == 0) {
                    channel = DatabaseQueries.getNextChannel(getCurrentPlayingChannel().channel_number, current_category_id, false, is_adult_content);
                    accessWay = "swipe_right";
                    playChannel(channel);
                }
            }
        }
    }

    /**
     * Mobile-only setup: the carousel gets a horizontal layout manager, and the genres list gets
     * an adapter over every category.
     */
    private void setupChannelMenuMobile() {

        genre = (ImageView) findViewById(R.id.genre);
        genresList = (ListView) findViewById(R.id.genre_list);

        genre.setVisibility(View.VISIBLE);

        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        new_channel_carousel.setLayoutManager(llm);
        new_channel_carousel.setHasFixedSize(false);

        final ChannelMenuCategoryList channelMenuCategoryList = new ChannelMenuCategoryList(this, DatabaseQueries.getAllCategoriesObjects());
        genresList.setAdapter(channelMenuCategoryList);

        // The genre button toggles the list. Opening it hides both OSDs, marks the "GenresList"
        // state, shows the carousel if needed, slides the list in and highlights the row at
        // side_bar_position.
        genre.setOnClickListener(view -> {

            if (genresList.getVisibility() == View.GONE) {

                catch_up_osd.setVisibility(View.GONE);
                visualon_osd.setVisibility(View.GONE);

                openedView = "GenresList";

                if (new_channel_carousel.getVisibility() != View.VISIBLE) {
                    toggleChannelCarousel(true);
                }

                genresList.startAnimation(slide_left_right_animation);
                genresList.setVisibility(View.VISIBLE);
                refreshGenreListLayout();

                genre.setAlpha((float) 1.0);

                channelMenuCategoryList.setSelectedIndex(side_bar_position);
                genresList.setSelection(side_bar_position);

            } else {

                // Closing slides the list out. Visibility becomes GONE only when the animation
                // ends, so the list stays visible while it slides.
                genresList.startAnimation(slide_right_left_animation);

                // The state falls back to "channelCarousel" if the carousel is still visible,
                // otherwise to "none".
                if (utility.stringCompareIgnoreCase(openedView, "GenresList")) {
                    openedView = "none";
                }

                if (new_channel_carousel.getVisibility() == View.VISIBLE) {
                    openedView = "channelCarousel";
                }

                slide_right_left_animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        genresList.setVisibility(View.GONE);
                        genre.setAlpha((float) 0.25);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

            }
        });

        // A genre click closes an open OSD, keeps the carousel open and highlights the clicked
        // row.
        genresList.setOnItemClickListener((parent, view, category_position, id) -> {
            log.i(TAG, " genresList.setOnItemClickListener category_position: " + category_position);

            if (utility.stringCompareIgnoreCase(openedView, "osd")) {
                toggleOSD(false);
            }
            toggleChannelCarousel(true);
            channelMenuCategoryList.setSelectedIndex(category_position);
            refreshGenreListLayout();

            // Row 0 and below mean all channels; other rows use the clicked category's id.
            // refreshMenuChannels also refills the wide channel grid.
            if (category_position <= 0) {
                refreshMenuChannels(0);
                side_bar_category_id = 0;
            } else {
                refreshMenuChannels(((ChannelCategoryObject) channelMenuCategoryList.getItem(category_position)).id);
                side_bar_category_id = ((ChannelCategoryObject) channelMenuCategoryList.getItem(category_position)).id;
            }

            side_bar_position = category_position;
            // The chosen category goes only to the carousel, through the one-shot flag, so up/down
            // zapping keeps following current_category_id.
            temporary_current_category_id = side_bar_category_id;
            from_GenresOnClick = true;
            setupCarousel();

            // After a category change the carousel selection jumps to its first channel.
            new_channel_carousel.setSelectedPosition(0);
        });
    }

    /**
     * Builds the close prompt and replaces any pending close timer, so only the latest schedule
     * counts. Callers pass ACTIVITY_TIMEOUT seconds times 1000 minus 30000 to leave room for the
     * 30-second prompt. Example: 600 gives 570000 ms. An unset timeout gives -30000, which the
     * Handler treats as no delay.
     */
    private void closePlayerActivityAfterSpecificTime(int milli_seconds) {
        setClosePlayerPromptDialog();
        mainHandler.removeCallbacks(ClosePlayerActivity);
        mainHandler.postDelayed(ClosePlayerActivity, milli_seconds);
    }

    /**
     * Rebuilds the carousel adapter for the genres-list category (one-shot) or for
     * current_category_id, then marks the current channel's index as selected. It needs a current
     * playing channel whenever the list is not empty.
     */
    public void setupCarousel() {

        if (from_GenresOnClick) {
            from_GenresOnClick = false;

            if (temporary_current_category_id == 0) {
                channels = DatabaseQueries.getAllObjectChannels(is_adult_content);
            } else {
                channels = DatabaseQueries.getAllObjectChannels(temporary_current_category_id, is_adult_content);
            }
            channel_carousel_adapter = new ChannelAdapter(this, channels, endlessScroll, temporary_current_category_id);
        } else {
            if (current_category_id == 0) {
                channels = DatabaseQueries.getAllObjectChannels(is_adult_content);
            } else {
                channels = DatabaseQueries.getAllObjectChannels(current_category_id, is_adult_content);
            }
            channel_carousel_adapter = new ChannelAdapter(this, channels, endlessScroll, current_category_id);
        }

        // The selection loop runs before the adapter is attached. Matching is by channel number,
        // and a number listed twice leaves the last match selected.
        for (int i = 0; i < channels.size(); i++) {
            TVChannelObject channel_object = channels.get(i);

            if (channel_object.channel_number == getCurrentPlayingChannel().channel_number) {
                channel_carousel_adapter.setSelectedPosition(i);
                new_channel_carousel.setSelectedPosition(channel_carousel_adapter.getSelectedPosition());
                new_channel_carousel.requestLayout();
            }

        }
        new_channel_carousel.setAdapter(channel_carousel_adapter);
    }

    /**
     * On mobile, keeps the genres list 220 dp wide and sizes its height to the space left above
     * the OSD, above the carousel (1.2 times its height) or the full screen. Example: screen
     * height 1920 and an OSD 400 px tall give 1520.
     */
    private void refreshGenreListLayout() {

        if (Utils.isMobile()) {

            if (visualon_osd.getVisibility() == View.VISIBLE) {
                genresList.setLayoutParams(new LinearLayout.LayoutParams(Utils.convertDPI(this, 220), metrics.heightPixels - visualon_osd.getHeight()));
            } else if (new_channel_carousel.getVisibility() == View.VISIBLE) {
                genresList.setLayoutParams(new LinearLayout.LayoutParams(Utils.convertDPI(this, 220), metrics.heightPixels - (int) (getResources().getDimension(R.dimen.channel_carousel_height) * 1.2)));
            } else {
                genresList.setLayoutParams(new LinearLayout.LayoutParams(Utils.convertDPI(this, 220), ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }

    /**
     * Loads the stored PIN, then opens PasswordActivity. onResume reads the result from
     * PasswordActivity.password_entered once the user returns.
     */
    private void checkPassword() {
        if (PrefsHelper.getInstance().isSet(BraradexCacheKey.PIN)) {
            pin = PrefsHelper.getInstance().getString(BraradexCacheKey.PIN, "");
        }

        Intent pwdIntent = new Intent();
        pwdIntent.setClass(this, PasswordActivity.class);
        pwdIntent.putExtra(Utils.PASSWORD_DIALOG_TITLE, getString(R.string.password));
        startActivity(pwdIntent);
    }

    /**
     * When rotation is enabled, asks for the orientation the application recorded earlier before
     * finishing.
     */
    private void closeActivity() {
        if (Utils.isScreenRotationEnabled()) {
            if (BraradexApplication.get().getPreviousOrientation() == 1) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
        finish();
    }

    /**
     * Uses the channel list loaded by the initializeActivity task, so it must run after that
     * task's background work.
     */
    private void initalizeAdapters() {

        channel_carousel_adapter = new ChannelAdapter(this, channels, endlessScroll, current_category_id);
        new_channel_carousel.setAdapter(channel_carousel_adapter);
    }

    /**
     * Called from the initializeActivity task's background thread; it only looks up views and does
     * not modify them.
     */
    private void findAllViews() {

        channels_gridview = (TwoWayGridView) findViewById(R.id.channels_gridview);
        wide_channels_gridview = (GridView) findViewById(R.id.wide_channels_gridview);
        side_bar = (ListView) findViewById(R.id.side_bar);

        grid_view_menu_layout = (LinearLayout) findViewById(R.id.grid_view_menu_layout);
        switcher_layout = (LinearLayout) findViewById(R.id.switcher_layout);

        date_ = (TextView) findViewById(R.id.date_);
        switcher = (TextView) findViewById(R.id.switcher);
        logo_menu = (ImageView) findViewById(R.id.channelMenu_logo);
    }

    /**
     * Reads the adult filter preference and the optional "current_cat_id" intent extra; a missing
     * extra means all categories. The side bar always starts on all categories.
     */
    private void initializeStateVariables() {

        this_activity = this;
        is_adult_content = PrefsHelper.getInstance().getBoolean(BraradexCacheKey.ADULT_CHANNEL, true);

        int catId = getIntent().getIntExtra("current_cat_id", ALL_CATEGORIES);
        if (catId != ALL_CATEGORIES) {
            current_category_id = catId;
        } else {
            current_category_id = ALL_CATEGORIES;
        }
        side_bar_category_id = ALL_CATEGORIES;
    }

    private void loadAnimations() {
        standart_fade_out_animation = AnimationUtils.loadAnimation(this, R.anim.standart_fade_out_anim);
        standart_fade_in_animation = AnimationUtils.loadAnimation(this, R.anim.standart_fade_in_anim);
        slide_left_right_animation = AnimationUtils.loadAnimation(this, R.anim.slide_left_right);
        slide_right_left_animation = AnimationUtils.loadAnimation(this, R.anim.slide_right_left);
    }

    /**
     * Lets other screens keep playback alive across this activity's next pause; onResume resets
     * the flag.
     */
    public static void setPlayOnPauseActivity(boolean playOnPauseActivity) {
        playOnActivityPaused = playOnPauseActivity;
    }

    /**
     * The first test reduces to: OSD visible and carousel false. In that case zapping up or down
     * refreshes the OSD data and restarts its 10-second timer, and anything else hides it. Every
     * other case shows the OSD with fresh data, so toggleOSD(true) only ever shows or refreshes
     * it.
     */
    public void toggleOSD(boolean carousel) {
        log.i("toggleOSD " + carousel + "----" + accessWay + "----" + (visualon_osd.getVisibility() != View.VISIBLE) + "-----" + openedView);

        if ((visualon_osd.getVisibility() == View.VISIBLE && (visualon_osd.getVisibility() != View.VISIBLE || !carousel))) {

            if (visualon_osd.getVisibility() == View.VISIBLE && (accessWay.equals("KEYCODE_DPAD_UP") || accessWay.equals("KEYCODE_DPAD_DOWN"))) {

                visualon_osd.setupOsdData(carousel);
                visualon_osd.setVisibility(View.VISIBLE);
                openedView = "OSD";
                mainHandler.removeCallbacks(Dismiss_OSD_display);
                mainHandler.postDelayed(Dismiss_OSD_display, 10000);
                log.i("toggleOSD 2");
            } else {
                log.i("toggleOSD 3");
                visualon_osd.setVisibility(View.GONE);
                refreshGenreListLayout();
                openedView = "none";
            }
        } else {
            visualon_osd.setupOsdData(carousel);
            visualon_osd.setVisibility(View.VISIBLE);
            openedView = "OSD";
            mainHandler.removeCallbacks(Dismiss_OSD_display);
            mainHandler.postDelayed(Dismiss_OSD_display, 10000);
            log.i("toggleOSD 1");
        }
    }

    /**
     * Posted 200 ms after the carousel opens so the OSD fades out under it.
     */
    public void hideOSD() {
        if (utility.stringCompareIgnoreCase(openedView, "osd")) {
            openedView = "none";
        }

        Utils.setViewGoneWithAnimation(visualon_osd, standart_fade_out_animation);
        refreshGenreListLayout();
        log.i("toggleOSD GONE");
    }

    /**
     * Writes the shared static field, not an instance field.
     */
    public void setAccessWay(String accesWay) {
        LiveTvPlayerSuperclass.accessWay = accesWay;
    }

    private void toggleChannelCarousel(boolean show) {
        // If the carousel is already shown, asking to show it only moves focus to it.
        if (new_channel_carousel.isShown() && show) {
            new_channel_carousel.requestFocus();
        } else {
            if (show) {

                //set the selector to the current playing channel
                for (TVChannelObject channel : channels) {
                    // Positions the carousel on the playing channel by id. This needs
                    // current_playing_channel and the channel list to be set.
                    if (channel.id == current_playing_channel.id) {
                        log.i("channelno", Integer.toString(channels.indexOf(channel)));
                        new_channel_carousel.setSelectedPosition(channels.indexOf(channel));
                        break;
                    }
                }

                Utils.setViewVisibleWithAnimation(new_channel_carousel, standart_fade_in_animation);

                openedView = "channelCarousel";
                new_channel_carousel.requestFocus();
                new_channel_carousel.requestFocusFromTouch();
                log.i("toggleChannelCarousel");

                //need to hide the OSD
                mainHandler.postDelayed(this::hideOSD, 200);
                return;
            }

            // Hiding hands the state to the genres list if it is visible. Otherwise the state
            // resets only if it was "channelCarousel", so another open overlay keeps its name.
            new_channel_carousel.setVisibility(View.GONE);
            if (genresList != null && genresList.getVisibility() == View.VISIBLE) {
                openedView = "GenresList";
            } else {
                if (utility.stringCompareIgnoreCase(openedView, "channelCarousel")) {
                    openedView = "none";
                }
            }

            refreshGenreListLayout();
        }
    }

    /**
     * Adapter for category names shared by the mobile genres list and the side bar. On mobile the
     * row at selectedIndex gets a highlight background. selectedIndex starts at 0, so the first
     * row is highlighted until set.
     */
    class ChannelMenuCategoryList extends ArrayAdapter<ChannelCategoryObject> {
        private final Context context;
        private List<ChannelCategoryObject> category_list;
        private int selectedIndex;
        private int listSize;
        /**
         * Background for rows that are not highlighted on mobile; the highlighted row gets a
         * different color in getView.
         */
        private int selectedColor = Color.parseColor("#78696969");

        public ChannelMenuCategoryList(Context c, List<ChannelCategoryObject> objects) {
            super(c, R.layout.category_item, objects);

            this.context = c;
            this.category_list = objects;
            listSize = side_bar_position == 0 ? DatabaseQueries.getAllObjectChannels(is_adult_content).size() : DatabaseQueries.getAllObjectChannels(side_bar_position, is_adult_content).size();
        }

        /**
         * Redraws all rows so the highlight moves to the new position.
         */
        public void setSelectedIndex(int position) {
            selectedIndex = position;
            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return category_list.size();
        }

        /**
         * Recycles convertView when possible, choosing the mobile or standard row layout for new
         * rows. Each row is tagged with its category id.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;

            if (rowView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                if (Utils.isMobile()) {
                    rowView = inflater.inflate(R.layout.category_item_mobile, parent, false);
                } else {
                    rowView = inflater.inflate(R.layout.category_item, parent, false);
                }
            }

            TextView tv = (TextView) rowView.findViewById(R.id.category);
            tv.setText(category_list.get(position).name);
            rowView.setTag(category_list.get(position).id);

            // The background is reset on every bind because rows are recycled. Otherwise a reused
            // view could keep an old highlight.
            if (Utils.isMobile()) {
                if (selectedIndex != -1 && position == selectedIndex) {
                    rowView.setBackgroundColor(Color.parseColor("#80000000"));
                } else {
                    rowView.setBackgroundColor(selectedColor);
                }
            }

            return rowView;
        }

        private class ViewHolder {
            TextView tv;
        }

    }

    private void setOnClickListeners() {
        // catchup buttons
        findViewById(R.id.play_pause_btn2).setOnClickListener(v -> doPlayPause());
        // Icon, text and container of each OSD action get the same handler, so tapping or focusing
        // any part of the button works.
        findViewById(R.id.play_pause_btn).setOnClickListener(v -> doPlayPause());
        findViewById(R.id.play_pause_).setOnClickListener(v -> doPlayPause());
        findViewById(R.id.catchup_button_linear_layout).setOnClickListener(v -> doPlayPause());

        // epg buttons
        findViewById(R.id.epg_btn2).setOnClickListener(v -> displayEpg());
        findViewById(R.id.epg_btn).setOnClickListener(v -> displayEpg());
        findViewById(R.id.epg_text).setOnClickListener(v -> displayEpg());
        findViewById(R.id.epg_button_linear_layout).setOnClickListener(v -> displayEpg());

        // channel info buttons
        findViewById(R.id.info_btn_box).setOnClickListener(v -> displayInfo());
        findViewById(R.id.info_text).setOnClickListener(v -> displayInfo());
        findViewById(R.id.info_btn2).setOnClickListener(v -> displayInfo());
        findViewById(R.id.info_button_linear_layout).setOnClickListener(v -> displayInfo());

        // channel menu buttons
        findViewById(R.id.channel_menu_btn).setOnClickListener(v -> toggleChannelMenu1());
        findViewById(R.id.channel_text).setOnClickListener(v -> toggleChannelMenu1());
        findViewById(R.id.channel_menu_button_linear_layout).setOnClickListener(v -> toggleChannelMenu1());

        // favorite buttons
        findViewById(R.id.favorite_checkbox2).setOnClickListener(v -> checkAsFavorite());
        findViewById(R.id.favorite_image).setOnClickListener(v -> checkAsFavorite());
        findViewById(R.id.favorite_text).setOnClickListener(v -> checkAsFavorite());
        findViewById(R.id.favorite_button_linear_layout).setOnClickListener(v -> checkAsFavorite());
    }

    /**
     * The carousel, both OSDs and the push layout must be found here before setupChannelMenuMobile
     * and other code use them.
     */
    private void initView() {
        new_channel_carousel = findViewById(R.id.new_channel_carousel);
        visualon_osd = findViewById(R.id.visualon_osd);

        catch_up_osd = findViewById(R.id.catch_up_osd);
        // CatchUpRuler reports its end through onDialogDismiss.
        catch_up_osd.setDialogDismissListener(this);
        pushNotificationLayout = findViewById(R.id.visualon_push_notification_layout);
    }

    /**
     * Enters catch-up mode after an EPG request. The openCatchUp flag is cleared first so the next
     * resume takes the live path. On mobile the EPG's clicked channel becomes the PLAYING_CHANNEL
     * preference, and that preference then sets the current channel.
     */
    public void goFromEpgToCachUp() {
        EpgMobileGridActivity.openCatchUp = false;
        catch_up_osd.setkTimer(0);

        if (Utils.isMobile() && EpgMobileGridActivity.clicked_channel != null) {
            PrefsHelper.getInstance().setValue(BraradexCacheKey.PLAYING_CHANNEL, ((TVChannelObject) EpgMobileGridActivity.clicked_channel).channel_number);
            EpgMobileGridActivity.clicked_channel = null;
        }

        current_playing_channel = DatabaseQueries.getChannelByNumber(PrefsHelper.getInstance().getInt(BraradexCacheKey.PLAYING_CHANNEL, 1));

        catch_up_osd.startLogCatchupTimer("exo");

        osdCatchp = true;
        catch_up_osd.catchup_Pressed = true;
        catch_up_osd.fromEPG = true;
        // Subscribers to EventCatchUp start the catch-up flow; the cancellable loading dialog
        // closes in onDialogDismiss.
        EventBus.getDefault().post(new EventCatchUp("event"));

        progressDialogCatchup = new ProgressDialog(this);
        if (!progressDialogCatchup.isShowing()) {
            progressDialogCatchup.setMessage(getString(R.string.loadingCatchUp));
            progressDialogCatchup.setCancelable(true);
            progressDialogCatchup.show();
        }

        // If the catch-up OSD is already up it is hidden. Otherwise it replaces the live OSD,
        // takes focus and auto-hides after 12 seconds.
        if (catch_up_osd.getVisibility() == View.VISIBLE) {
            catch_up_osd.setVisibility(View.GONE);
            if (utility.stringCompareIgnoreCase(openedView, "CatchUp")) {
                openedView = "none";
            }
        } else {
            visualon_osd.setVisibility(View.GONE);
            openedView = "CatchUp";

            Utils.setViewVisibleWithAnimation(catch_up_osd, standart_fade_in_animation);
            catch_up_osd.requestFocus();
            catch_up_osd.requestFocusFromTouch();
            handler3.removeCallbacks(Dismiss_OSD_CatchUp);
            handler3.postDelayed(Dismiss_OSD_CatchUp, 12000);
        }
    }

    /**
     * Enters catch-up mode from the OSD button with the same steps as the EPG path.
     * catchup_Pressed is false here and the log timer is tagged differently.
     */
    public void doPlayPause() {

        catch_up_osd.setkTimer(0);

        catch_up_osd.startLogCatchupTimer("visualon");

        osdCatchp = true;
        catch_up_osd.catchup_Pressed = false;
        EventBus.getDefault().post(new EventCatchUp("event"));

        progressDialogCatchup = new ProgressDialog(this);
        if (!progressDialogCatchup.isShowing()) {
            progressDialogCatchup.setMessage(getString(R.string.loadingCatchUp));
            progressDialogCatchup.setCancelable(true);
            progressDialogCatchup.show();
        }

        if (catch_up_osd.getVisibility() == View.VISIBLE) {
            catch_up_osd.setVisibility(View.GONE);
            if (utility.stringCompareIgnoreCase(openedView, "CatchUp")) {
                openedView = "none";
            }
        } else {
            visualon_osd.setVisibility(View.GONE);

            openedView = "CatchUp";
            Utils.setViewVisibleWithAnimation(catch_up_osd, standart_fade_in_animation);
            catch_up_osd.requestFocus();
            catch_up_osd.requestFocusFromTouch();
            handler3.removeCallbacks(Dismiss_OSD_CatchUp);
            handler3.postDelayed(Dismiss_OSD_CatchUp, 12000);
        }

    }

    /**
     * Records the channel name and moves the carousel to the adapter's selected position, the same
     * steps as playStream.
     */
    public void selectChannelCarousel(TVChannelObject channel) {
        PrefsHelper.getInstance().setValue(BraradexCacheKey.LAST_CHANNEL_VIEWED_NAME, channel.title);

        if (new_channel_carousel != null && channel_carousel_adapter != null) {
            new_channel_carousel.setSelectedPosition(channel_carousel_adapter.getSelectedPosition());
        }

    }

    /**
     * Marking a favorite counts as activity, so the OSD's 10-second dismiss timer restarts.
     */
    public void checkAsFavorite() {
        visualon_osd.checkAsFavorite();
        mainHandler.removeCallbacks(Dismiss_OSD_display);
        mainHandler.postDelayed(Dismiss_OSD_display, 10000);


    }

    // Listener to refresh category menu with active category
    private BroadcastReceiver currentCategoryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // "current-category" carries the new filter; a missing extra means all categories.
            if (intent != null && intent.getAction() != null && intent.getAction().equals("channel-category-update")) {
                current_category_id = intent.getIntExtra("current-category", ALL_CATEGORIES);
            }
        }
    };

    /**
     * Its background step does nothing; onPostExecute runs on the UI thread and toggles the
     * side-bar grid menu. Opening it focuses the side bar, restores its row and rewires every
     * listener.
     */
    public class ToggleChannelMenu extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            if (grid_view_menu_layout != null) {
                if (grid_view_menu_layout.getVisibility() == View.VISIBLE) {
                    //hide
                    grid_view_menu_layout.setVisibility(View.GONE);
                    openedView = "none";
                } else {
                    //show
                    grid_view_menu_layout.setVisibility(View.VISIBLE);
                    openedView = "channelMenu";

                    side_bar.requestFocus();

                    wide_channels_gridview.requestFocus();
                    side_bar.setSelection(side_bar_position);
                    setEventListeners();
                    side_bar.requestFocus();
                }
            }
        }
    }

    private void setEventListeners() {

        //change the highlighted category in the side bar when the channel grid gets focus
        wide_channels_gridview.setOnFocusChangeListener((view, hasFocus) -> {

            // When the grid gains focus under this condition, the side bar row for
            // side_bar_position is selected again so the active category stays highlighted.
            if (hasFocus && wide_channels_gridview.getSelectedItemPosition() != 0 && wide_channels_gridview.getVisibility() != View.VISIBLE) {
                if (side_bar_position > 0) {
                    side_bar.setSelection(side_bar_position);

                    if (side_bar.getChildAt(side_bar_position) != null) {

                        side_bar.getChildAt(side_bar_position).setSelected(true);
                    }

                } else {
                    side_bar.setSelection(0);
                    side_bar.getChildAt(0).setSelected(true);
                }

            }

        });

        //move the focus back to the side bar when left is pressed twice on the first column
        wide_channels_gridview.setOnKeyListener(new View.OnKeyListener() {

            // cnt counts Left/Right key releases in the grid's first column. Example with 5
            // columns: item 10 gives pos 0. A first Left release there makes cnt 1, and a second
            // moves focus to the side bar and resets cnt. Right in that column also counts, and
            // any release elsewhere resets it.
            int cnt = 0;

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                int pos = wide_channels_gridview.getSelectedItemPosition() % wide_channels_gridview.getNumColumns();

                if (pos == 0 && keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_UP && cnt == 1) {

                    side_bar.requestFocus();
                    wide_channels_gridview.clearFocus();

                    if (side_bar_position > 0) {
                        side_bar.setSelection(side_bar_position);

                        if (side_bar.getChildAt(side_bar_position) != null) {
                            side_bar.getChildAt(side_bar_position).setSelected(true);
                        }

                    } else {
                        side_bar.setSelection(0);
                        side_bar.getChildAt(0).setSelected(true);
                    }
                    cnt = 0;
                } else if (pos == 0 && (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) && event.getAction() == KeyEvent.ACTION_UP) {

                    cnt++;
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    cnt = 0;
                }


                // Returns false so the grid still handles the key itself.
                return false;
            }
        });

        wide_channels_gridview.setOnItemClickListener((parent, view, position, id) -> {

            // Clicking a channel commits the side-bar category as the zapping filter and rebuilds
            // the carousel before switching.
            current_category_id = side_bar_category_id;
            setupCarousel();

            if (utility.stringCompareIgnoreCase(openedView, "channelMenu")) {
                openedView = "none";
            }

            TwoWayChannelAdapter gv = (TwoWayChannelAdapter) wide_channels_gridview.getAdapter();
            TVChannelObject selectedChannel = gv.getItem(position);
            TVChannelObject currentChannel = getCurrentPlayingChannel();
            // Plays only if the chosen channel differs from the current one by id. The menu closes
            // either way.
            if (selectedChannel != null && currentChannel != null)
                if (selectedChannel.id != currentChannel.id) {
                    accessWay = "MENU";
                    playChannel(selectedChannel);
                }

            grid_view_menu_layout.setVisibility(View.GONE);
        });

        // A fresh adapter for the side bar. Position 0 stands for all channels, and other
        // positions are resolved to category ids through this adapter.
        final ChannelMenuCategoryList channelMenuCategoryList = new ChannelMenuCategoryList(this, DatabaseQueries.getAllCategoriesObjects());

        //put an on click listener to detect the change of the category
        side_bar.setOnItemClickListener((parent, view, position, id) -> {
            view.requestFocus();
            view.requestFocusFromTouch();

            // Clicking a category refreshes the channel grid. Unlike a grid click, it does not
            // change current_category_id.
            if (position <= 0) {
                refreshMenuChannels(ALL_CATEGORIES);
                side_bar_category_id = ALL_CATEGORIES;
            } else {
                refreshMenuChannels(((ChannelCategoryObject) channelMenuCategoryList.getItem(position)).id);
                side_bar_category_id = ((ChannelCategoryObject) channelMenuCategoryList.getItem(position)).id;
            }
            side_bar_position = position;
        });

        side_bar.setOnKeyListener((v, keyCode, event) -> {

            // Center/Enter commits the highlighted category like a click. Right moves into the
            // channel grid. Down clears grid focus and returns false so the list still scrolls.
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                int selectedPosition = ((ListView) v).getSelectedItemPosition();

                side_bar_position = selectedPosition;
                if (selectedPosition <= 0) {
                    refreshMenuChannels(ALL_CATEGORIES);
                    side_bar_category_id = ALL_CATEGORIES;
                } else {
                    refreshMenuChannels(((ChannelCategoryObject) channelMenuCategoryList.getItem(selectedPosition)).id);
                    side_bar_category_id = ((ChannelCategoryObject) channelMenuCategoryList.getItem(selectedPosition)).id;
                }

                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                wide_channels_gridview.requestFocus();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                wide_channels_gridview.clearFocus();
            }

            return false;
        });

        // Attaching the adapter resets the side bar to its first row and the all-channels
        // position.
        side_bar.setAdapter(channelMenuCategoryList);
        side_bar.setSelection(0);
        side_bar_position = 0;
    }

    /**
     * Loads the category's channels into the wide grid and selects its first item. channel_list
     * keeps the same data.
     */
    private void refreshMenuChannels(int category_id) {
        List<TVChannelObject> data;

        if (category_id == ALL_CATEGORIES) {
            data = DatabaseQueries.getAllObjectChannels(is_adult_content);
        } else {
            data = DatabaseQueries.getAllObjectChannels(category_id, is_adult_content);
        }

        channel_list = data;
        TwoWayChannelAdapter tva = new TwoWayChannelAdapter(this, R.layout.menu_channel_item, data, channels_gridview);
        wide_channels_gridview.setAdapter(tva);
        wide_channels_gridview.setSelection(0);
    }

    /**
     * The single button, labelled cancel, sets close_player to false, which ends the close wait
     * early so the timer is rescheduled. The alert cannot be dismissed any other way.
     */
    public void setClosePlayerAlert() {
        close_player_alert = new AlertDialog.Builder(this, R.style.AlertDialogCustom)
                .setMessage(getString(R.string.closeplayerdesc))
                .setIcon(R.drawable.braradex_logo_icon)
                .setTitle(R.string.closeplayer)
                .setPositiveButton(getString(R.string.cancel), (dialog, which) -> close_player = false)
                .setCancelable(false).create();
    }

    /**
     * Rebuilt on every schedule. Older devices get a custom dialog whose button cancels closing
     * and hides the dialog; newer ones get the AlertDialog.
     */
    public void setClosePlayerPromptDialog() {

        if (!show_new_close_player_dialog) {
            close_player_prompt_dialog = new Dialog(this, R.style.PasswordDialog);

            close_player_prompt_dialog.setCancelable(false);

            close_player_prompt_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //Remove title bar
            close_player_prompt_dialog.setContentView(R.layout.close_player_prompt_dialog);

            ok_btn = (Button) close_player_prompt_dialog.findViewById(R.id.yes_btn);
            close_player_message = (TextView) close_player_prompt_dialog.findViewById(R.id.close_player_message);

            ok_btn.setFocusable(true);
            ok_btn.requestFocus();

            close_player_message.setText(getString(R.string.closeplayerdesc));

            ok_btn.setOnClickListener(v -> {
                close_player = false;
                close_player_prompt_dialog.hide();
            });
        } else {
            setClosePlayerAlert();
        }
    }

    /**
     * Debounces number entry: each digit replaces the pending commit, which fires 2.5 seconds
     * after the last one.
     */
    private void switchChannelWithNumberControl() {
        mainHandler.removeCallbacks(swithChannelWithNumber);
        mainHandler.postDelayed(swithChannelWithNumber, 2500);
    }

    /**
     * Drops typed digits and their pending commit, but only while the entry box is visible.
     */
    private void cancelChannelChangeByNumber() {
        if (switcher_layout.getVisibility() == View.VISIBLE) {
            mainHandler.removeCallbacks(swithChannelWithNumber);
            switcher_layout.setVisibility(View.GONE);
            switcher.setText("");
        }
    }

    /**
     * playOnActivityPaused is set so the dialog does not cause the player to be released. The
     * dialog receives the previous channel and reports channel changes through
     * onCurrentChannelChanged.
     */
    private void showPasswordPromptDialog() {
        setPlayOnPauseActivity(true);
        toggleChannelCarousel(false);
        FragmentManager fm = getSupportFragmentManager();
        passwordPromptDialog = PasswordPromptDialog.newInstance("Some Title");
        passwordPromptDialog.setPreviousChannel(getPreviousPlayingChannel());
        passwordPromptDialog.setCurrentChannelListener(this);
        passwordPromptDialog.show(fm, "fragment_edit_name");
    }

    @Override
    public void onViewClickedPassword(View view) {

        if (view == passwordPromptDialog.nxt_channel) {
            // Next/previous step from the LAST_CHANNEL_VIEWED preference, a channel number stored
            // as a string that defaults to "0". playChannel has already set it to the locked
            // channel, so these step away from that channel, replaying the current one when the
            // query returns null.
            TVChannelObject next_channel = DatabaseQueries.getNextChannel(Integer.parseInt(PrefsHelper.getInstance().getString(BraradexCacheKey.LAST_CHANNEL_VIEWED, "0")), current_category_id, true, is_adult_content);

            if (next_channel == null) {
                next_channel = getCurrentPlayingChannel();
            }

            accessWay = "password_prompt_next_channel";
            playChannel(next_channel);
        } else if (view == passwordPromptDialog.prev_channel) {
            TVChannelObject prev_channel = DatabaseQueries.getNextChannel(Integer.parseInt(PrefsHelper.getInstance().getString(BraradexCacheKey.LAST_CHANNEL_VIEWED, "0")), current_category_id, false, is_adult_content);

            if (prev_channel == null) {
                prev_channel = getCurrentPlayingChannel();
            }

            accessWay = "password_prompt_prev_channel";
            playChannel(prev_channel);

        } else if (view == passwordPromptDialog.enter_button) {
            Thread.currentThread().setName("Live");

            // Enter opens PasswordActivity through CheckPassword, and a null view closes the
            // player.
            CheckPassword checkpswd = new CheckPassword();
            checkpswd.execute("");
        } else if (view == null) {
            onStop();
            finish();
        }
    }

    @Override
    public void onCurrentChannelChanged(TVChannelObject channel) {
        setCurrentPlayingChannel(channel);
    }

    /**
     * Only the UI step matters: onPostExecute runs on the main thread and fades out the OSD unless
     * the activity is finishing. A new instance is created for each run.
     */
    private class Dismiss_OSD_display extends AsyncTask<Integer, Integer, Integer> {
        @Override
        protected Integer doInBackground(Integer... params) {
            Thread.currentThread().setName("DismissOSD");

            return 0;

        }

        @Override
        protected void onPostExecute(Integer result) {
            if (!isFinishing()) {
                if (utility.stringCompareIgnoreCase(openedView, "osd")) {
                    openedView = "none";
                }
                Utils.setViewGoneWithAnimation(visualon_osd, standart_fade_out_animation);

                refreshGenreListLayout();
                log.i("toggleOSD GONE");
            }
        }
    }

    /**
     * Fades out the catch-up OSD on the main thread unless the activity is finishing.
     */
    private class Dismiss_OSD_CatchUp extends AsyncTask<Integer, Integer, Integer> {

        @Override
        protected Integer doInBackground(Integer... params) {
            Thread.currentThread().setName("DismissOSDCatchUp");

            return 0;

        }

        @Override
        protected void onPostExecute(Integer result) {
            if (!isFinishing()) {
                Utils.setViewGoneWithAnimation(catch_up_osd, standart_fade_out_animation);

                refreshGenreListLayout();
            }
        }
    }

    /**
     * Commits the typed number. Text that does not parse, including empty text, shows an
     * invalid-channel toast and clears the entry. Example: "0105" parses to 105.
     */
    private class SwitchChannelWithNumber extends AsyncTask<Integer, Integer, Integer> {
        @Override
        protected Integer doInBackground(Integer... params) {
            Thread.currentThread().setName("ChannelChangeTask");
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (!isFinishing()) {
                switcher_layout.setVisibility(View.GONE);
                TVChannelObject channel;

                try {
                    channel = DatabaseQueries.getChannelByNumber(Integer.parseInt(switcher.getText().toString().trim()));
                } catch (Exception e) {
                    Toast.makeText(this_activity, getString(R.string.notvalidchannel), Toast.LENGTH_LONG).show();
                    switcher.setText("");
                    return;
                }

                TVChannelObject currentPlayingChannel = getCurrentPlayingChannel();

                // Switches only to an existing channel different from the current one.
                if (channel != null && currentPlayingChannel != null) {
                    if (channel.id != currentPlayingChannel.id) {
                        accessWay = "NUMBERS";
                        playChannel(channel);
                    }
                }

                // Stores the channel's index in the carousel list, matched by title; if titles
                // repeat, the last match wins.
                for (int i = 0; i < channels.size(); i++) {
                    if (channel != null && channels.get(i).title.equals(channel.title)) {
                        PrefsHelper.getInstance().setValue(BraradexCacheKey.LAST_CHANNEL_POSITION, i);
                    }
                }

                switcher.setText("");
            }
        }
    }

    /**
     * Each Runnable runs a new AsyncTask, because an AsyncTask instance can execute only once. The
     * fields give the Handlers a fixed object for removeCallbacks.
     */
    private Runnable ClosePlayerActivity = () -> new ClosePlayerActivityAfterInActivity().execute(0);
    protected Runnable Dismiss_OSD_CatchUp = () -> new Dismiss_OSD_CatchUp().execute(0);
    private Runnable Dismiss_OSD_display = () -> new Dismiss_OSD_display().execute(0);
    private Runnable swithChannelWithNumber = () -> new SwitchChannelWithNumber().execute(0);

    /**
     * Reads the stored PIN off the main thread, then opens PasswordActivity from onPostExecute.
     */
    private class CheckPassword extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            Thread.currentThread().setName("CheckPassword");

            if (PrefsHelper.getInstance().isSet(BraradexCacheKey.PIN)) {
                pin = PrefsHelper.getInstance().getString(BraradexCacheKey.PIN, "");
            }

            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            Intent pwdIntent = new Intent();
            pwdIntent.setClass(LiveTvPlayerSuperclass.this, PasswordActivity.class);
            pwdIntent.putExtra(Utils.PASSWORD_DIALOG_TITLE, getString(R.string.password));
            startActivity(pwdIntent);
        }
    }

    /**
     * Shows a non-cancellable loading dialog, picks the starting channel in the background, then
     * wires listeners, attaches adapters and plays it on the UI thread.
     */
    private class initializeActivity extends AsyncTask<Integer, Integer, Integer> {

        ProgressDialog progress_dialog_init;
        TVChannelObject first_channel;

        ArrayList channelNumbers;
        int channel_to_play;

        @Override
        protected void onPreExecute() {

            progress_dialog_init = new ProgressDialog(LiveTvPlayerSuperclass.this);
            progress_dialog_init.setMessage(getString(R.string.downloading));
            progress_dialog_init.setCancelable(false);
            progress_dialog_init.show();

            super.onPreExecute();
        }

        TVChannelObject playing_channel;

        @Override
        protected Integer doInBackground(Integer... params) {

            Thread.currentThread().setName("InitializeActivityTask");

            findAllViews();
            initializeStateVariables();

            loadAnimations();

            // Loads the channel list for the launch category, which backs the carousel adapter.
            channels = current_category_id == ALL_CATEGORIES ? DatabaseQueries.getAllObjectChannels(is_adult_content) : DatabaseQueries.getAllObjectChannels(current_category_id, is_adult_content);

            channelNumbers = new ArrayList();
            for (int i = 0; i < channels.size(); i++) {
                channelNumbers.add(channels.get(i).channel_number);
            }

            try {

                if (current_category_id == ALL_CATEGORIES) {
                    first_channel = DatabaseQueries.getFirstChannel(is_adult_content, ALL_CATEGORIES);
                } else {
                    first_channel = DatabaseQueries.getFirstChannel(is_adult_content, current_category_id);
                }

                if (first_channel != null) {

                    if (PrefsHelper.getInstance().isSet(BraradexCacheKey.LAST_CHANNEL_VIEWED)) {
                        int chan_number = Integer.parseInt(PrefsHelper.getInstance().getString(BraradexCacheKey.LAST_CHANNEL_VIEWED));

                        // Under a category filter one client always starts on the category's first
                        // channel. Others resume the last viewed channel only if its genre
                        // matches. Example: category 3 and last viewed 42 of genre "3" gives 42,
                        // while genre "5" gives the first channel. With no filter the last viewed
                        // channel is resumed.
                        if (current_category_id != ALL_CATEGORIES) {
                            if (Utils.isClient(Client.YESNET)) {
                                channel_to_play = first_channel.channel_number;
                            } else {
                                if (DatabaseQueries.getChannelByNumber(chan_number) != null && current_category_id == Integer.valueOf(DatabaseQueries.getChannelByNumber(chan_number).genre_id)) {
                                    channel_to_play = chan_number;
                                } else {
                                    channel_to_play = first_channel.channel_number;
                                }
                            }
                        } else {
                            channel_to_play = chan_number;
                        }
                    } else {
                        channel_to_play = first_channel.channel_number;
                    }
                }

                try {
                    // A number with no matching channel falls back to the first channel.
                    if (DatabaseQueries.getChannelByNumber(channel_to_play) != null) {
                        playing_channel = DatabaseQueries.getChannelByNumber(channel_to_play);
                    } else {
                        playing_channel = first_channel;
                    }
                } catch (Exception e) {
                    playing_channel = first_channel;
                }

                if (playing_channel != null) {
                    // A PIN-protected starting channel is replaced by the first channel. A
                    // scheduled notification may bypass this once, and its flag is cleared when
                    // used.
                    if (!utility.stringCompareIgnoreCase(playing_channel.pin_protected, "true") || GCMinfoActivity.openScheduledPinProtected) {
                        if (GCMinfoActivity.openScheduledPinProtected) {
                            GCMinfoActivity.openScheduledPinProtected = false;
                        }
                    } else {
                        playing_channel = first_channel;
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                // Any failure while picking a channel yields -1, which onPostExecute turns into an
                // error toast.
                return -1;
            }

            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (!isFinishing()) {
                if (progress_dialog_init != null) {
                    if (progress_dialog_init.isShowing()) {
                        progress_dialog_init.dismiss();
                    }
                }

                if (result == -1) {
                    Toast.makeText(getApplicationContext(), getString(R.string.errorgettingchannels) + " #1", Toast.LENGTH_LONG).show();

                } else {
                    // Listeners and adapters are set before playback, and only after the
                    // background work has loaded the channel list.
                    setEventListeners();

                    initalizeAdapters();

                    if (playing_channel != null) {
                        accessWay = "MAIN_MENU";
                        playChannel(playing_channel);
                    }
                }
            }
        }
    }

    /**
     * Inactivity close: onPreExecute shows the prompt, doInBackground waits up to 30 seconds, and
     * onPostExecute either finishes the activity or reschedules.
     */
    private class ClosePlayerActivityAfterInActivity extends AsyncTask<Integer, Integer, Integer> {

        private long time1, time2;

        @Override
        protected void onPreExecute() {
            if (!isFinishing()) {
                if (!show_new_close_player_dialog && close_player_prompt_dialog != null) {
                    if (!close_player_prompt_dialog.isShowing()) {
                        close_player_prompt_dialog.show();
                    }
                } else if (show_new_close_player_dialog && close_player_alert != null) {
                    if (!close_player_alert.isShowing()) {
                        close_player_alert.show();
                    }
                }
            }
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            Thread.currentThread().setName("SleepTask");

            // wait up to 30 seconds for the user to cancel closing the player
            time1 = System.currentTimeMillis();
            // Polls the clock until close_player turns false or 30 seconds pass.
            do {
                time2 = System.currentTimeMillis();
            } while (close_player && (time2 - time1) / 1000 < 30);

            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {

            if (!isFinishing()) {
                // No response and not paused: stop and finish, dismissing the old-style prompt
                // first.
                if (close_player && !activity_paused) {
                    onStop();

                    if (!show_new_close_player_dialog && close_player_prompt_dialog != null) {
                        if (close_player_prompt_dialog.isShowing()) {
                            close_player_prompt_dialog.dismiss();
                        }
                    }

                    finish();
                } else {
                    // Cancelled or paused: re-arm the flag and schedule the next check a full
                    // timeout later.
                    close_player = true;
                    closePlayerActivityAfterSpecificTime(PrefsHelper.getInstance().getInt(BraradexCacheKey.ACTIVITY_TIMEOUT, 0) * 1000 - 30000);
                }
            }
        }
    }

    public void onPlayerOpenedOsd() {
        // Opening a player counts as activity: the close timer restarts, the carousel is rebuilt,
        // and with no overlay or the OSD up the OSD is toggled.
        closePlayerActivityAfterSpecificTime(PrefsHelper.getInstance().getInt(BraradexCacheKey.ACTIVITY_TIMEOUT, 0) * 1000 - 30000);
        setupCarousel();
        if (utility.stringCompareIgnoreCase(openedView, "none") || utility.stringCompareIgnoreCase(openedView, "osd")) {
            toggleOSD(false);
        }
    }

    @Subscribe
    public void onEvent(ChannelClickEvent event) {
        // The event's category becomes the zapping filter. Its channel value is used as an index
        // into channels, and the channel at that index is played if it differs from the current
        // one.
        current_category_id = event.getCategoryId();
        toggleChannelCarousel(false);
        int position = event.getChannelNumber();
        TVChannelObject tvChannel = DatabaseQueries.getChannelByNumber(channels.get(position).channel_number);
        TVChannelObject currentPlayingTVChannel = getCurrentPlayingChannel();
        if (tvChannel != null && currentPlayingTVChannel != null && tvChannel.id != currentPlayingTVChannel.id) {
            if (utility.stringCompareIgnoreCase(openedView, "channelCarousel")) {
                openedView = "none";
            }
            accessWay = "Carousel click";
            playChannel(tvChannel);
        }
    }

    public void playChannel(final TVChannelObject tv_channel_object) {

        // A live switch is not a catch-up stream. current_channel is cleared here and then
        // re-taken as the channel playing before this switch.
        isCatchupStream = false;

        current_channel = null;

        // Collapses the program description panel and resets its text and scroll so the new
        // channel starts with a clean OSD.
        visualon_osd.description_linear_layout.setVisibility(View.GONE);
        visualon_osd.info_button.setBackgroundResource(R.drawable.info_new);
        visualon_osd.program_description.setText("");
        visualon_osd.program_description.setScrollY(0);

        log.i("playChannel " + osdCatchp + "----" + accessWay + "----" + current_category_id + "-----" + openedView);

        // For number entry, a channel outside the active filter resets the filter to all and
        // rebuilds the carousel. The selection loop still matches the previous channel, because
        // the current channel changes only later.
        if (accessWay.equals("NUMBERS")) {
            if (current_category_id != ALL_CATEGORIES && current_category_id != Integer.valueOf(tv_channel_object.genre_id)) {
                current_category_id = ALL_CATEGORIES;

                log.i("playChannel 1" + tv_channel_object.genre_id + "----" + accessWay + "----" + current_category_id + "-----" + openedView);

                channels = current_category_id == ALL_CATEGORIES ? DatabaseQueries.getAllObjectChannels(is_adult_content) : DatabaseQueries.getAllObjectChannels(current_category_id, is_adult_content);
                channel_carousel_adapter = new ChannelAdapter(this, channels, endlessScroll, current_category_id);

                for (int i = 0; i < channels.size(); i++) {
                    TVChannelObject channel_object = channels.get(i);

                    if (channel_object.channel_number == getCurrentPlayingChannel().channel_number) {
                        channel_carousel_adapter.setSelectedPosition(i);
                        new_channel_carousel.requestLayout();
                        break;
                    }

                }
                new_channel_carousel.setAdapter(channel_carousel_adapter);
            }

        }

        visualon_osd.setLogChannel(tv_channel_object.title);

        if (getCurrentPlayingChannel() != null) {
            current_channel = getCurrentPlayingChannel();
        }

        if (!osdCatchp) {

            visualon_osd.setFromCall(true);

            // Outside catch-up the switch proceeds for a new channel, or for the same channel once
            // the PIN has been entered.
            if (current_channel == null || current_channel.id != tv_channel_object.id || adult_zone) {

                if (utility.stringCompareIgnoreCase(openedView, "channelCarousel")) {
                    toggleChannelCarousel(false);
                }

                // Zapping up or down keeps the OSD visible; other sources hide it.
                if (!(accessWay.equals("KEYCODE_DPAD_UP") || accessWay.equals("KEYCODE_DPAD_DOWN"))) {
                    visualon_osd.setVisibility(View.GONE);
                }

                catch_up_osd.setVisibility(View.GONE);

                //we came here from genre
                if (genresList != null && genresList.getVisibility() == View.VISIBLE) {
                    // A switch from the genres list closes the list and the carousel.
                    genresList.setVisibility(View.GONE);
                    new_channel_carousel.setVisibility(View.GONE);

                    openedView = "none";
                }

                // The previous and current channels, and the preferences tracking them, are
                // updated before the PIN check, so the prompt knows both channels.
                PrefsHelper.getInstance().setValue(BraradexCacheKey.PLAYING_CHANNEL_Icon_Number, tv_channel_object.channel_number);
                setPreviousPlayingChannel(getCurrentPlayingChannel());
                setCurrentPlayingChannel(tv_channel_object);
                PrefsHelper.getInstance().setValue(BraradexCacheKey.LAST_CHANNEL_VIEWED, "" + tv_channel_object.channel_number);

                // pin protected channel without the correct pin
                if ((!utility.stringCompareIgnoreCase(pin, PasswordActivity.password_entered) || PasswordActivity.password_entered == "")
                        && utility.stringCompareIgnoreCase(tv_channel_object.pin_protected, "true")
                        && utility.stringCompareIgnoreCase(tv_channel_object.pin_protected, "true") && !adult_zone) {
                    // Shown unless the entered password matches the PIN or adult_zone is set.
                    showPasswordPromptDialog();
                }

                // A channel change counts as activity, so the inactivity close timer restarts.
                closePlayerActivityAfterSpecificTime(PrefsHelper.getInstance().getInt(BraradexCacheKey.ACTIVITY_TIMEOUT, 0) * 1000 - 30000);

            }
        }

        // With no overlay or the OSD up, the OSD is toggled 150 ms later on a new main-thread
        // Handler.
        if (utility.stringCompareIgnoreCase(openedView, "none") || utility.stringCompareIgnoreCase(openedView, "osd")) {
            log.i("toggleOSD FIRST");
            android.os.Handler handler1 = new android.os.Handler();
            handler1.postDelayed(() -> toggleOSD(false), 150);
        }
        // playStream is called even when the channel did not change or a PIN prompt is showing.
        playStream(tv_channel_object);
    }

    /**
     * Records the channel name and moves the carousel to the adapter's selected position. No
     * playback starts in this body.
     */
    protected void playStream(TVChannelObject channel) {
        PrefsHelper.getInstance().setValue(BraradexCacheKey.LAST_CHANNEL_VIEWED_NAME, channel.title);

        if (new_channel_carousel != null && channel_carousel_adapter != null) {
            new_channel_carousel.setSelectedPosition(channel_carousel_adapter.getSelectedPosition());
        }
    }

    /**
     * Returns whether the opened channel may play. A protected channel without the PIN is
     * remembered for onResume. Otherwise adult_zone becomes whether this channel is protected, so
     * an unprotected channel ends the unlock. Example: after unlocking, zapping to an unprotected
     * channel and back to a protected one asks for the PIN again.
     */
    public boolean onPlayerOpened(TVChannelObject tv_channel_object) {

        if (utility.stringCompareIgnoreCase(tv_channel_object.pin_protected, "true") && !adult_zone) {
            adult_channel = tv_channel_object;

            adult_channel_to_play = tv_channel_object;
            adult_channel_access_way = accessWay;
        } else {
            adult_zone = utility.stringCompareIgnoreCase(tv_channel_object.pin_protected, "true");
        }

        log.i("onPlayerOpened " + osdCatchp + "----" + accessWay + "----" + current_category_id + "-----" + openedView);

        // In catch-up mode the channel state is updated here as playChannel would. A permitted
        // channel leaves catch-up, shows the OSD state and returns true. Otherwise the PIN is
        // requested (PasswordActivity on mobile, the dialog elsewhere) and the method returns
        // false.
        if (osdCatchp) {

            if (utility.stringCompareIgnoreCase(openedView, "channelCarousel")) {
                toggleChannelCarousel(false);
            }

            visualon_osd.setVisibility(View.GONE);

            catch_up_osd.setVisibility(View.GONE);

            if (genresList != null && genresList.getVisibility() == View.VISIBLE) {
                genresList.setVisibility(View.GONE);
                new_channel_carousel.setVisibility(View.GONE);

                openedView = "none";
            }

            PrefsHelper.getInstance().setValue(BraradexCacheKey.PLAYING_CHANNEL_Icon_Number, tv_channel_object.channel_number);
            setPreviousPlayingChannel(getCurrentPlayingChannel());
            setCurrentPlayingChannel(tv_channel_object);
            PrefsHelper.getInstance().setValue(BraradexCacheKey.LAST_CHANNEL_VIEWED, "" + tv_channel_object.channel_number);

            if (utility.stringCompareIgnoreCase(pin, PasswordActivity.password_entered) && PasswordActivity.password_entered != ""
                    || !utility.stringCompareIgnoreCase(tv_channel_object.pin_protected, "true")
                    || !utility.stringCompareIgnoreCase(tv_channel_object.pin_protected, "true") || adult_zone) {
                openedView = "OSD";
                osdCatchp = false;
                onPlayerOpenedOsd();
                return true;
            } else {
                if (Utils.isMobile()) {
                    toggleChannelCarousel(false);
                    checkPassword();
                } else {
                    showPasswordPromptDialog();
                }
                onPlayerOpenedOsd();
            }

        } else {
            // Live mode returns true only for a changed channel, or with adult_zone set, that is
            // unprotected or unlocked.
            if (current_channel == null || current_channel.id != tv_channel_object.id || adult_zone) {
                if (utility.stringCompareIgnoreCase(pin, PasswordActivity.password_entered) && (PasswordActivity.password_entered != "")
                        || !utility.stringCompareIgnoreCase(tv_channel_object.pin_protected, "true")
                        || !utility.stringCompareIgnoreCase(tv_channel_object.pin_protected, "true") || adult_zone) {

                } else {
                    log.i("LiveTvPlayerSuperclass PIN PROTECTED");
                    return false;
                }

                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    protected TVChannelObject getCurrentPlayingChannel() {
        return current_playing_channel;
    }

    protected TVChannelObject getPreviousPlayingChannel() {
        return previous_playing_channel;
    }

    /**
     * Also gives the channel to the OSD so its display matches.
     */
    protected void setCurrentPlayingChannel(TVChannelObject current_playing_channel) {
        this.current_playing_channel = current_playing_channel;
        visualon_osd.setCurrent_playing_channel(current_playing_channel);
    }

    protected void setPreviousPlayingChannel(TVChannelObject previous_playing_channel) {
        this.previous_playing_channel = previous_playing_channel;
    }


    /**
     * Hides the OSD and opens the channel menu with the adult filter and category as extras.
     * NO_HISTORY keeps the menu off the back stack, and onResume reads its selection on return.
     */
    public void toggleChannelMenu1() {

        playOnActivityPaused = true;

        visualon_osd.setVisibility(View.GONE);
        Intent channelMenuHorizontalActivity = new Intent(this, LiveTvChannelMenuActivity.class);
        channelMenuHorizontalActivity.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        channelMenuHorizontalActivity.putExtra("isAdult", is_adult_content);
        channelMenuHorizontalActivity.putExtra("currentCategort", current_category_id);
        startActivity(channelMenuHorizontalActivity);
    }

    /**
     * Same as toggleChannelMenu1 but leaves the OSD as it is.
     */
    private void toggleChannelMenu() {

        playOnActivityPaused = true;
        Intent channelMenuHorizontalActivity = new Intent(this, LiveTvChannelMenuActivity.class);
        channelMenuHorizontalActivity.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        channelMenuHorizontalActivity.putExtra("isAdult", is_adult_content);
        channelMenuHorizontalActivity.putExtra("currentCategort", current_category_id);
        startActivity(channelMenuHorizontalActivity);
    }

    /**
     * playOnActivityPaused keeps the player running. Mobile opens the grid EPG brought to front if
     * already running; other devices open the big-screen EPG without history. onResume picks up
     * the selection on return.
     */
    public void displayEpg() {


        playOnActivityPaused = true;
        Utils.setViewGoneWithAnimation(visualon_osd, standart_fade_out_animation);
        log.i("LiveTvPlayerSuperclass  displayEpg: ");

        if (Utils.isMobile()) {
            Intent intent;

            intent = new Intent();
            intent.setClass(this, EpgMobileGridActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra(Utils.CURRENT_CATEGORY_ID, current_category_id);
            intent.putExtra(Utils.CURRENT_CATEGORY_ID, current_category_id);
            intent.putExtra(Utils.CURRENT_CATEGORY_ID, current_category_id);
            intent.putExtra("CURRENT_CHANNEL_NUMBER", current_playing_channel.channel_number);
            startActivity(intent);
        } else {
            Intent intent;
            intent = new Intent();

            intent.setClass(this, EpgBigScreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.putExtra(Utils.CURRENT_CATEGORY_ID, current_category_id);
            intent.putExtra("CURRENT_CHANNEL_NUMBER", current_playing_channel.channel_number);
            startActivity(intent);
        }
    }

    public void displayInfo() {

        // Opening the description panel fetches the channel info, and closing it clears the text.
        // Either way the OSD's 10-second timer restarts.
        if (visualon_osd.description_linear_layout.getVisibility() == View.GONE) {
            getChannelInfo();
            visualon_osd.description_linear_layout.setVisibility(View.VISIBLE);
            visualon_osd.info_button.setBackgroundResource(R.drawable.icon_description_close);
        } else {
            visualon_osd.info_button.setBackgroundResource(R.drawable.info_new);
            visualon_osd.description_linear_layout.setVisibility(View.GONE);
            visualon_osd.program_description.setText("");
        }

        mainHandler.removeCallbacks(Dismiss_OSD_display);
        mainHandler.postDelayed(Dismiss_OSD_display, 10000);

    }

    private void getChannelInfo() {

        // Shows only the first entry's description. An unsuccessful response or a non-200 status
        // shows the server's extra_data as a toast.
        braradexViewModel.getChannelInfoObservable(getCurrentPlayingChannel().channel_number).observe(this, data -> {

            if (data != null) {
                if (data.isSuccessful() && data.status_code == 200) {

                    if (data.response_object.size() > 0) {

                        for (int i = 0; i < data.response_object.size(); i++) {
                            String description = data.response_object.get(i).description.trim();
                            if (i == 0) {
                                visualon_osd.program_description.setText(description);
                            }
                        }
                    }
                } else {
                    Utils.ToastMessage(data.extra_data);
                }
            }
        });
    }

}
