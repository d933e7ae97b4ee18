package com.braradex.braradex.webtv.activities;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.app.ActivityCompat;
import androidx.leanback.widget.HorizontalGridView;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANResponse;
import com.androidnetworking.common.Priority;
import com.inka.ncg2.Ncg2LocalWebServer;
import com.braradex.braradex.webtv.CatchUpRuler.CatchUpRuler;
import com.braradex.braradex.webtv.CatchUpRuler.RuleView;
import com.braradex.braradex.webtv.CatchUpRuler.ScrollByTouch;
import com.braradex.braradex.webtv.EpgMobile.EpgMobileGridActivity;
import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.adapters.TwoWayChannelAdapter;
import com.braradex.braradex.webtv.adapters.TwoWayGridView;
import com.braradex.braradex.webtv.channelMenu.ChannelMenuFragment;
import com.braradex.braradex.webtv.channelMenu.LiveTvChannelMenuActivity;
import com.braradex.braradex.webtv.channelMenu.carousel.ChannelAdapter;
import com.braradex.braradex.webtv.customdialog.ProgDialogNoNavBar;
import com.braradex.braradex.webtv.dashboard.DashboardActivity;
import com.braradex.braradex.webtv.dashboard.LocalImageAdapter;
import com.braradex.braradex.webtv.database.DatabaseQueries;
import com.braradex.braradex.webtv.database.objects.CatchUpStreamObject;
import com.braradex.braradex.webtv.database.objects.ChannelCategoryObject;
import com.braradex.braradex.webtv.database.objects.EpgObject;
import com.braradex.braradex.webtv.database.objects.ServerResponseObject;
import com.braradex.braradex.webtv.database.objects.TVChannelObject;
import com.braradex.braradex.webtv.encryption.Encryption;
import com.braradex.braradex.webtv.epg.EpgBigScreen;
import com.braradex.braradex.webtv.exoplayer_activities.ChannelClickEvent;
import com.braradex.braradex.webtv.exoplayer_activities.OsdBox;
import com.braradex.braradex.webtv.firebase.PushNotificationLayout;
import com.braradex.braradex.webtv.global.Global;
import com.braradex.braradex.webtv.models.Client;
import com.braradex.braradex.webtv.pallycon.DemoLibrary;
import com.braradex.braradex.webtv.pallycon.GlobalPallyCon;
import com.braradex.braradex.webtv.pallycon.Ncg2ExceptionlEventListenerImpl;
import com.braradex.braradex.webtv.pallycon.Ncg2SdkWrapper;
import com.braradex.braradex.webtv.pallycon.Ncg2SdkWrapperListenerImpl;
import com.braradex.braradex.webtv.util.AdMobUtil;
import com.braradex.braradex.webtv.util.BraradexCacheKey;
import com.braradex.braradex.webtv.util.CustomConfigs;
import com.braradex.braradex.webtv.util.PrefsHelper;
import com.braradex.braradex.webtv.util.Server;
import com.braradex.braradex.webtv.util.TopicSubscriber;
import com.braradex.braradex.webtv.util.Utils;
import com.braradex.braradex.webtv.vod.components.BraradexViewModel;
import com.braradex.braradex.webtv.vod.network.RetrofitHelper;
import com.braradex.braradex.webtv.web.EventCatchUp;
import com.braradex.braradex.webtv.web.HelloWorldEvent1;
import com.braradex.braradex.webtv.web.MakeWebRequests;
import com.braradex.braradex.webtv.web.SendAnalyticsLogs;
import com.framework.utilityframe.log.log;
import com.framework.utilityframe.utility.utility;
import com.google.android.exoplayer2.util.Log;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.inka.ncg2.Ncg2Agent;
import com.inka.ncg2.Ncg2Exception;

import de.greenrobot.event.EventBus;
import java.io.File;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Response;

/**
 * Live TV screen: plays channels, shows the on-screen info box (osd), the channel carousel, the
 * catch-up ruler and, on mobile, a genre side list. It receives gestures and the catch-up ruler's
 * dismiss callback.
 *
 * Live TV player screen. On resume it applies the result of whichever screen was just closed, such
 * as the password dialog, channel menu or EPG, by starting a channel change.
 *
 * Remote and keyboard handling for playback: layered back navigation, OSD and catch-up OSD focus
 * control, step channel changes with PIN prompts and analytics, and digit entry for direct channel
 * switching.
 *
 * Full-screen player. Gestures toggle the OSD, catch-up ruler, channel carousel and genre list,
 * and swipes switch channels. Timed runnables on handler and handler3 auto-hide the overlays.
 *
 * Covers the deprecated APIs used here, such as ProgressDialog, AsyncTask and getRunningTasks.
 */
@SuppressWarnings("deprecation")
public class PlayerActivity extends CustomActivity implements GestureDetector.OnGestureListener, CatchUpRuler.DialogDismissListener {

    /**
     * Request code for the phone-state permission request. checkPermissionInitializeNcg and
     * onRequestPermissionsResult use the literal 1, which equals this value, so changing one means
     * changing the others as well.
     */
    static final int READ_PHONE_STATE_NCG = 1;
    /**
     * Static, so PlayChannel and the lifecycle methods of any instance reach the same dialog. The
     * lifecycle methods dismiss it and set it to null, and initializeStateVariables clears it at
     * startup, so a stale dialog from an earlier player does not stay referenced.
     */
    public static ProgressDialog progress_dialog;
    /**
     * Static java.util.Timer for catch-up logging: doPlayPause and goFromEpgToCachUp schedule
     * catch_up_osd.myLogg on it every 300000 ms, five minutes. A cancelled Timer rejects new tasks
     * with IllegalStateException, so each place that starts a PlayChannel first cancels it and
     * stores a fresh Timer, which both stops the catch-up logging and keeps later scheduling
     * possible.
     */
    public static Timer MyTimer = new Timer();
    /**
     * Static, so the mode is shared by every instance. When true, centre/enter opens the catch-up
     * OSD rather than the regular OSD.
     *
     * Picks which phase does the channel-switch UI work. When false it runs in the PlayChannel
     * constructor, when true in onPostExecute. onPostExecute sets it back to false.
     */
    public static boolean osdCatchp = false;
    private Point ScreenSize;
    private String access_way_after_admob;
    private long activityStartTime;
    private AdMobUtil adMobUtil;
    private TVChannelObject adult_channel;
    String adult_channel_access_way;
    private ImageView adult_channel_icon;
    private TextView adult_channel_name;
    /**
     * adult_channel_to_play and adult_channel_access_way are filled by PlayChannel.doInBackground
     * when a pin-protected channel is requested outside the adult zone. onResume plays this held
     * channel, with no second prompt, once PasswordActivity returns a non-empty entry equal to
     * pin.
     */
    private TVChannelObject adult_channel_to_play;
    /**
     * True after a correct PIN, so pin-protected channels play without a prompt.
     * PlayChannel.doInBackground sets it to whether the channel being played is pin-protected, so
     * zapping from a protected channel to an unprotected one closes the adult zone and the next
     * protected channel asks again.
     */
    private boolean adult_zone;
    /**
     * The catch-up ruler. This activity registers itself as its dismiss listener in onCreate, so
     * the ruler closes the loading dialog through onDialogDismiss.
     */
    CatchUpRuler catch_up_osd;
    /**
     * Shared with CategoryAdapter: each CategoryAdapter constructor stores its list here and
     * reorders it in place, and getCount, getView and setAppropriateSideBar read this field. The
     * most recently built adapter therefore decides what every adapter instance reports.
     */
    private List<ChannelCategoryObject> category_list;
    /**
     * Channel number sent with the catch-up stream request; onEvent(HelloWorldEvent1) copies it
     * from PLAYING_CHANNEL just before PlayCatchUpStream is scheduled.
     */
    int channelNumber;
    /**
     * Shows the digits typed for direct channel entry. SwitchChannelWithNumber parses its text and
     * empties it after each attempt, and the step-change key branches in onKeyDown only act when
     * this view has been found.
     */
    protected TextView channelSwitcher;
    /**
     * channel_after_admob, channel_url_after_admob and access_way_after_admob hold a channel
     * change that an interstitial ad interrupted; the ad listener set in onCreate starts playback
     * with them in onAdClosed.
     */
    private TVChannelObject channel_after_admob;
    private ChannelAdapter channel_carousel_adapter;
    private ServerResponseObject<EpgObject> channel_epg;
    /**
     * Rebuilt by refreshTwoWayGridView and refreshMainMenuChannels for the grid menus; category 0
     * loads every channel allowed by is_adult_content.
     */
    List<TVChannelObject> channel_list; // holds the current channel list
    private String channel_url_after_admob;
    private String channelname;
    /**
     * Channels of the carousel's category. setupCarousel, InitializeActivity and the NUMRA branch
     * of PlayChannel reload it; carousel click events index into it by position, and onResume and
     * SwitchChannelWithNumber search it by title to store LAST_CHANNEL_POSITION.
     */
    private ArrayList<TVChannelObject> channels;
    public TwoWayGridView channels_gridview;
    private AlertDialog close_player_alert;
    private TextView close_player_message;
    private Dialog close_player_prompt_dialog;
    private LocalImageAdapter cover_image_adapter;
    /**
     * Category used by step changes, the carousel and the EPG screens; 0 means all channels.
     * Besides the methods here, the currentCategoryReceiver broadcast and each ChannelClickEvent
     * overwrite it.
     */
    public int current_category_id;
    /**
     * Wall-clock time at which the current channel started; PlayChannel.onPostExecute sets it and
     * SendLog subtracts it from the current time to get the playtime it reports.
     */
    private long current_channel_start_time;
    private TextView date_;
    private Button enter_btn;
    /**
     * First channel of the starting category, found by InitializeActivity; it is the fallback
     * start channel and the default number the PIN dialog's next button steps from when
     * LAST_CHANNEL_VIEWED is not stored.
     */
    private TVChannelObject first_channel;
    public ImageView genre;
    public ListView genresList;
    public GestureDetector gestureDetector;
    private TVChannelObject get_channel_object;
    public LinearLayout grid_view_menu_layout;
    protected Animation grow;
    /**
     * Created in onCreate before InitializeActivity runs, because PlayChannel reaches it through
     * toggleOSD and closePlayerActivityAfterSpecificTime. It carries the OSD auto-hide, the
     * digit-entry timeout and the inactivity countdown, while handler3 carries the catch-up
     * ruler's hide and the delayed catch-up start.
     */
    public Handler handler;
    private int height;
    private int lastPos;
    public Button last_channel_icon;
    public int last_height;
    private View last_view;
    public int last_width;
    public String liveEpg;
    /**
     * Repeating timer that sends the live TV screen-view log; onCreate schedules it and onStop
     * cancels it.
     */
    Timer liveTvSceen;
    public String logChannel;
    private ImageView logo_view;
    private Ncg2SdkWrapperListenerImpl mNcg2SdkListener;
    private Ncg2SdkWrapper mNcgSdkWrapper;
    private BraradexViewModel braradexViewModel;
    public DisplayMetrics metrics;
    private Ncg2LocalWebServer ncgLocalWebServer;
    protected HorizontalGridView new_channel_carousel;
    private Button ok_btn;
    public OsdBox osd;
    /**
     * Built once by setPasswordPromptDialog and reused for every prompt. On mobile it is never
     * shown, since showPasswordPromptDialog goes straight to PasswordActivity there.
     */
    private Dialog password_prompt_dialog;
    private ImageView pause_image_view;
    private String programIdLog;
    public ProgressDialog progress_dialog2;
    private ProgressDialog progress_dialog_init;
    private PushNotificationLayout pushNotificationLayout;
    /**
     * Read from the launching intent; when true, InitializeActivity may resume the channel stored
     * in LAST_CHANNEL_VIEWED instead of starting on the category's first channel.
     */
    private boolean shouldContinueLastChannel;
    private boolean show_new_carousel;
    private boolean show_new_channel_menu;
    /**
     * True when the platform SDK level is above 20. The inactivity prompt is then
     * close_player_alert, built by setClosePlayerAlert; otherwise it is the custom
     * close_player_prompt_dialog. Only the custom dialog is dismissed by the lifecycle methods.
     */
    private boolean show_new_close_player_dialog;
    protected Animation shrink;
    public ListView side_bar;
    /**
     * Category picked in the big-screen side bar or the mobile genre list. A click in the wide
     * channel grid makes it the current category, and a carousel click with the genre list open
     * passes it inside the access way.
     */
    private int side_bar_category_id;
    /**
     * Row of the picked category in the side bar or genre list; it is restored as the selection
     * whenever those lists regain focus or are shown again.
     */
    protected int side_bar_position;
    protected Animation slide_left_right_animation;
    protected Animation slide_right_left_animation;
    protected Animation standart_fade_in_animation;
    protected Animation standart_fade_out_animation;
    public CustomVideoView surface_view;
    protected LinearLayout switcher_layout;
    /**
     * Category picked in the mobile genre list; setupCarousel uses it only once, when
     * from_GenresOnClick is set, so the carousel can show that category before current_category_id
     * changes.
     */
    private int temporary_current_category_id;
    public Activity this_activity;
    public GridView wide_channels_gridview;
    private int widthPixelScreen;
    /**
     * Category id 0 stands for all channels throughout, although the code uses the literal 0
     * rather than this constant.
     */
    private final int ALL_CATEGORIES = 0;
    /**
     * The PIN dialog's key listener handles up, down and enter only while this is false.
     * onLongPress sets it to true unless the PIN dialog is showing at that moment.
     */
    public boolean shortPress = false;
    public boolean fromCall = false;
    /**
     * Start time of the requested catch-up programme, copied from each HelloWorldEvent1 and sent
     * as the timestart parameter by PlayCatchUpStream.
     */
    public String timeStart = "";
    /**
     * Whether channel list and next-channel queries include adult channels;
     * initializeStateVariables reads it from the ADULT_CHANNEL preference with a default of true.
     */
    public boolean is_adult_content = true;
    /**
     * The stored PIN. It starts empty and stays so until CheckPassword finds the PIN preference;
     * every PIN check here compares it with PasswordActivity.password_entered and also requires
     * that entry to be non-empty.
     */
    protected String pin = "";
    /**
     * Handler for the catch-up ruler: key presses, taps and catch-up events repost
     * Dismiss_OSD_CatchUp 12000 ms ahead after removing the pending one, so each input restarts
     * the countdown, and HelloWorldEvent1 posts playCatchUpStream here. Dismiss_OSD_display, by
     * contrast, is posted on handler, usually 10000 ms ahead.
     */
    protected Handler handler3 = new Handler();

    //call funtcion dissmiss osd
    protected Runnable Dismiss_OSD_display = () -> new Dismiss_OSD_display().execute(0);

    //call funtcion dissmiss osdCatchUp
    protected Runnable Dismiss_OSD_CatchUp = () -> new Dismiss_OSD_CatchUp().execute(0);

    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
    /**
     * The fonts are loaded while the activity object is constructed, through Utils.getContext(),
     * so that context must already exist when the system creates this activity.
     */
    private Typeface avenirBlack = Typeface.createFromAsset(Utils.getContext().getAssets(), "fonts/Avenir-Black.ttf");
    private Typeface avenirMedium = Typeface.createFromAsset(Utils.getContext().getAssets(), "fonts/Avenir-Medium.ttf");
    private Typeface avenirHeavy = Typeface.createFromAsset(Utils.getContext().getAssets(), "fonts/Avenir-Heavy.ttf");
    private boolean from_GenresOnClick = false;
    /**
     * The same default EventBus instance that EventBus.getDefault() returns elsewhere here; it
     * delivers ChannelClickEvent and HelloWorldEvent1 to the onEvent methods.
     */
    private EventBus bus = EventBus.getDefault();
    private Timer pallyconTimer = new Timer();
    /**
     * Volatile because the close prompt's button clears it on the UI thread while
     * ClosePlayerActivityAfterInActivity reads it in a loop on a background thread. True means the
     * prompt has not been answered.
     */
    private volatile boolean close_player = true;
    /**
     * Number of the last channel PlayChannel finished switching to; the OSD is toggled for a new
     * channel only when its number differs from this one.
     */
    private int last_channel_event = 0;
    private Handler handler2 = new Handler();
    /**
     * Set in onPause; while true, the inactivity countdown reschedules itself instead of finishing
     * the screen.
     */
    private boolean activity_paused = false;
    private String current_program_log = "";
    /**
     * Passed to every ChannelAdapter built here; onCreate sets it only when Utils.isClient matches
     * the client checked there.
     */
    private boolean endlessScroll = false;
    private GlobalPallyCon mGlobal = GlobalPallyCon.getInstance();
    /**
     * Token text from the most recent successful token request. It is appended to later stream
     * URLs when no new token is due, and also when a token request answers HTTP 429.
     */
    private String last_token = "";
    /**
     * Time of the last accepted step-change key. It drives the 800 ms key debounce in onKeyDown
     * and, in PlayChannel.doInBackground, the 10-second age after which a fresh stream token is
     * requested.
     */
    private long last_key_time = 0;
    /**
     * Token URL of the last token request; a channel whose token_url differs from it always gets a
     * new token.
     */
    private String last_token_url = "";
    private Runnable UpdateProgressBar = () -> {
    };
    /**
     * Posted on handler 2500 ms after each typed digit; when it runs, SwitchChannelWithNumber
     * tunes to the number shown in channelSwitcher.
     */
    private Runnable swithChannelWithNumber = () -> new SwitchChannelWithNumber().execute(0);
    /**
     * Posted on handler by closePlayerActivityAfterSpecificTime and removed in onDestroy, so the
     * inactivity prompt cannot start after the activity is gone.
     */
    private Runnable ClosePlayerActivity = () -> new ClosePlayerActivityAfterInActivity().execute(0);
    private Runnable sendlogRunnable = () -> {
    };

    // Logs the catch-up screen view, then starts the catch-up stream
    private Runnable playCatchUpStream = () -> {
        try {
            new SendScreenLogCatchUp().execute(0);
        } finally {
            // The finally block starts PlayCatchUpStream even when starting the log task throws.
            new PlayCatchUpStream().execute();
        }
    };

    /**
     * Registered with registerReceiver in onCreate and unregistered in onDestroy, so category
     * updates keep arriving while the player is paused behind another screen.
     */
    private BroadcastReceiver currentCategoryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ((intent != null) && (intent.getAction() != null)
                    && (intent.getAction().equals("channel-category-update"))) {
                // A missing current-category extra resets the category to 0, all channels.
                current_category_id = intent.getIntExtra("current-category", 0);
            }
        }
    };

    /**
     * Lets sendExitLog report the exit only once per activity instance.
     */
    private boolean sendExitLog = true;

    // shows an incoming push notification over the player
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Registered through LocalBroadcastManager in onResume and unregistered in onPause,
            // both only on smart TVs and boxes. Earlier notification views are removed first, and
            // initView builds the new one from the intent extras.
            pushNotificationLayout.setVisibility(View.VISIBLE);
            pushNotificationLayout.removeAllViews();
            pushNotificationLayout.initView(PlayerActivity.this, intent.getExtras());
        }
    };

    public PlayerActivity() {
        super();
    }

    /**
     * Reports whether the top activity of the most recent task belongs to another package, using
     * getRunningTasks(1). An empty task list counts as not in the background. InitializeActivity
     * uses it to skip its error toast when the user has already left the app.
     */
    public static boolean isApplicationSentToBackground(final Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a centred, anti-aliased white Paint with text size 20 and the given typeface.
     */
    private Paint mainMenuFontStyle(Typeface typeface) {
        Paint paint = new Paint();
        paint.setTypeface(typeface);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(20.0F);
        paint.setAntiAlias(true);
        return paint;
    }

    /**
     * Unregisters from EventBus and the category receiver and removes the pending inactivity
     * countdown before super.onDestroy, so none of them can reach this activity afterwards.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        DashboardActivity.defaultOrExo = false;
        unregisterReceiver(currentCategoryReceiver);
        handler.removeCallbacks(ClosePlayerActivity);
        super.onDestroy();

        // Each showing dialog is dismissed before the window goes away, which avoids a
        // leaked-window error, and its field is nulled. progress_dialog is static, so nulling it
        // also keeps it from holding this activity.
        if (progress_dialog != null && progress_dialog.isShowing()) {
            progress_dialog.dismiss();
            progress_dialog = null;
        }
        if (progress_dialog2 != null && progress_dialog2.isShowing()) {
            progress_dialog2.dismiss();
            progress_dialog2 = null;
        }

        // Playback stops and the view reference is dropped; sendExitLog and getVideoResolution
        // treat a null surface_view as no data.
        if (surface_view != null) {
            handler2.removeCallbacks(sendlogRunnable);
            surface_view.stopPlayback();
            surface_view = null;
        }

        if (password_prompt_dialog != null && password_prompt_dialog.isShowing()) {
            password_prompt_dialog.dismiss();
            // reset the name
            Thread.currentThread().setName("Live");
            password_prompt_dialog = null;
        }
        if (!show_new_close_player_dialog) {
            if (close_player_prompt_dialog != null && close_player_prompt_dialog.isShowing()) {
                close_player_prompt_dialog.dismiss();
                close_player_prompt_dialog = null;
            }
        }
        if (progress_dialog_init != null && progress_dialog_init.isShowing()) {
            progress_dialog_init.dismiss();
            progress_dialog_init = null;
        }
    }

    /**
     * activity_paused makes the inactivity countdown reschedule rather than finish the player
     * while another screen is in front; onResume clears it in its non-catch-up branch.
     */
    @Override
    protected void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
        activity_paused = true;

        // Mirrors onResume: the live_tv topic subscription and the notification receiver exist
        // only on smart TVs and boxes.
        if (Utils.isSmartTv() || Utils.isBox()) {
            TopicSubscriber.getInstance().unsubscribeFrom("live_tv");
            LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        }


        // The same dialog cleanup as onDestroy runs here, so no progress, close or PIN dialog
        // stays open while a screen such as PasswordActivity or an EPG is in front.
        if (progress_dialog != null && progress_dialog.isShowing()) {
            progress_dialog.dismiss();
            progress_dialog = null;
        }
        if (progress_dialog2 != null && progress_dialog2.isShowing()) {
            progress_dialog2.dismiss();
            progress_dialog2 = null;
        }


        if (!show_new_close_player_dialog) {
            if (close_player_prompt_dialog != null && close_player_prompt_dialog.isShowing()) {
                close_player_prompt_dialog.dismiss();
                close_player_prompt_dialog = null;
            }
        }

        if (progress_dialog_init != null && progress_dialog_init.isShowing()) {
            progress_dialog_init.dismiss();
            progress_dialog_init = null;
        }

        if (password_prompt_dialog != null && password_prompt_dialog.isShowing()) {
            password_prompt_dialog.dismiss();
            // reset the name
            Thread.currentThread().setName("Live");
            password_prompt_dialog = null;
        }
    }

    /**
     * Registers for EventBus events. onPause unregisters, and onResume registers again only when
     * isRegistered reports that this activity is not registered.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);


        if (progress_dialog != null && progress_dialog.isShowing()) {
            progress_dialog.dismiss();
            progress_dialog = null;
        }
    }


    /**
     * Stopping ends this player: the periodic log timer is cancelled, the exit log is sent, the
     * Ncg2 DRM wrapper is released and finish() runs last, so coming back needs a new launch that
     * runs onCreate and InitializeActivity again.
     */
    @Override
    protected void onStop() {
        bus.unregister(this);
        liveTvSceen.cancel();
        // ADMOB_ACTIONS counts actions toward the interstitial ad that PlayChannel shows when the
        // count reads 8; this method raises it here, before super.onStop, and again near its end.
        PrefsHelper.getInstance().setValue(BraradexCacheKey.ADMOB_ACTIONS,
                PrefsHelper.getInstance().getInt(BraradexCacheKey.ADMOB_ACTIONS, 0) + 1);
        super.onStop();

        sendExitLog();
        TopicSubscriber.getInstance().unsubscribeFrom("live_tv");
        EventBus.getDefault().unregister(this);
        if (progress_dialog != null && progress_dialog.isShowing()) {
            progress_dialog.dismiss();
            progress_dialog = null;
        }
        if (progress_dialog2 != null && progress_dialog2.isShowing()) {
            progress_dialog2.dismiss();
            progress_dialog2 = null;
        }

        if (!show_new_close_player_dialog) {
            if (close_player_prompt_dialog != null && close_player_prompt_dialog.isShowing()) {
                close_player_prompt_dialog.dismiss();
                close_player_prompt_dialog = null;
            }
        }

        if (progress_dialog_init != null && progress_dialog_init.isShowing()) {
            progress_dialog_init.dismiss();
            progress_dialog_init = null;
        }

        if (password_prompt_dialog != null && password_prompt_dialog.isShowing()) {
            password_prompt_dialog.dismiss();
            // reset the name
            Thread.currentThread().setName("Live");
            password_prompt_dialog = null;
        }
        PrefsHelper.getInstance().setValue(BraradexCacheKey.ADMOB_ACTIONS,
                PrefsHelper.getInstance().getInt(BraradexCacheKey.ADMOB_ACTIONS, 0) + 1);
        Ncg2SdkWrapper.getInstance().release();
        System.gc();
        finish();
    }

    /**
     * Hides the OSD through an AsyncTask whose background step only names its thread, so the hide
     * itself runs in onPostExecute on the UI thread. The isFinishing check keeps it from animating
     * views of a closing screen, and refreshGenreListLayout then lets the mobile genre list take
     * the height the OSD freed.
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
                Utils.setViewGoneWithAnimation(osd, standart_fade_out_animation);
                refreshGenreListLayout();
            }


        }

    }

    //class for dissmiss osdCatchUP
    private class Dismiss_OSD_CatchUp extends AsyncTask<Integer, Integer, Integer> {

        @Override
        protected Integer doInBackground(Integer... params) {
            Thread.currentThread().setName("DismissOSDCatchUp");
            return 0;
        }

        //onPost Hide osdCatchUp
        @Override
        protected void onPostExecute(Integer result) {

            // Same pattern for the catch-up ruler: it is hidden on the UI thread, then the genre
            // list is resized.
            if (!isFinishing()) {
                Utils.setViewGoneWithAnimation(catch_up_osd, standart_fade_out_animation);
                refreshGenreListLayout();
            }

        }

    }

    /**
     * Sends the catch-up screen-view log on a background thread with the channel name stored in
     * LAST_CHANNEL_VIEWED_NAME, the OSD's current programme and the view size from
     * getVideoResolution.
     */
    public class SendScreenLogCatchUp extends AsyncTask<Integer, Integer, Integer> {


        @Override
        protected Integer doInBackground(Integer... params) {
            Thread.currentThread().setName("SleepTask");
            SendAnalyticsLogs.logScreenView("catchup", PrefsHelper.getInstance().getString(BraradexCacheKey.LAST_CHANNEL_VIEWED_NAME, ""), osd.getCurrentProgram(), "nativeplayer", getVideoResolution(), "-1");
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {

        }

    }


    /**
     * The RUNNING_ACTIVITY preference is compared with screen class names to decide which screen's
     * result to apply. These checks run before super.onResume and EventBus registration; the
     * gcm-info request is handled after them.
     */
    @Override
    public void onResume() {

        if (Utils.isSmartTv() || Utils.isBox()) {
            TopicSubscriber.getInstance().subscribeTo("live_tv");
            LocalBroadcastManager.getInstance(this).registerReceiver((broadcastReceiver), new IntentFilter("BROADCAST_FCM_NOTIFICATION"));
        }

        // Static flags shared with DashboardActivity; defaultOrExo stays true while this player is
        // resumed and onDestroy sets it back to false.
        DashboardActivity.defaultOrExo = true;
        DashboardActivity.fromEPGactivity = false;
        DashboardActivity.fromInfo = false;


        // A catch-up request from an EPG, either the mobile grid's openCatchUp flag or
        // RUNNING_ACTIVITY holding EpgBigScreen's name plus CATCHUP, skips every other branch and
        // opens the catch-up ruler. activity_paused is not cleared on this path.
        if (EpgMobileGridActivity.openCatchUp || utility.stringCompareIgnoreCase(PrefsHelper.getInstance().getString(BraradexCacheKey.RUNNING_ACTIVITY, ""), EpgBigScreen.class.getSimpleName() + "CATCHUP")) {
            goFromEpgToCachUp();

        } else {
            activity_paused = false;
            // Back from PasswordActivity: password_entered holds either the typed PIN or one of
            // the words exit, previous and next that the branches below test for.
            if (utility.stringCompareIgnoreCase(PrefsHelper.getInstance().getString(BraradexCacheKey.RUNNING_ACTIVITY, ""), PasswordActivity.class.getSimpleName())) {

                if (!utility.stringCompareIgnoreCase(PasswordActivity.password_entered, "exit")) {


                    // An empty entry never counts as correct, even when pin is empty. On success
                    // adult_zone is set, then the held channel plays without a prompt.
                    if (utility.stringCompareIgnoreCase(pin, PasswordActivity.password_entered) && !PasswordActivity.password_entered.equals("")) {

                        MyTimer.cancel();
                        MyTimer = new Timer();

                        adult_zone = true;
                        // The held channel plays without a prompt because adult_zone is now true;
                        // toggleOSD(false) then shows the OSD for it.
                        new PlayChannel(new CustomVideoViewChangeChannel(adult_channel_to_play, adult_channel_access_way, false)).execute();

                        toggleOSD(false);

                        Toast.makeText(this, getString(R.string.passwordcorrect), Toast.LENGTH_SHORT).show();
                    } else if (utility.stringCompareIgnoreCase(PasswordActivity.password_entered, "previous")) {


                        // previous uses getNextChannel with direction false, the same call the
                        // down key makes, and labels the change KEYCODE_DPAD_DOWN. With no
                        // neighbour, the current channel is played again.
                        TVChannelObject channel_to_play = DatabaseQueries.getNextChannel(surface_view.getCurrentPlayingChannel().channel_number,
                                current_category_id, false, is_adult_content);


                        if (channel_to_play == null) {
                            channel_to_play = surface_view.getCurrentPlayingChannel();
                        }


                        // Java gives && precedence over ||, so no prompt is requested when the
                        // correct non-empty PIN was typed or when the target channel is not
                        // pin-protected; every other case asks PlayChannel to prompt.
                        if (utility.stringCompareIgnoreCase(pin, PasswordActivity.password_entered) && !PasswordActivity.password_entered.equals("") || !utility.stringCompareIgnoreCase(channel_to_play.pin_protected, "true")) {

                            MyTimer.cancel();
                            MyTimer = new Timer();
                            new PlayChannel(new CustomVideoViewChangeChannel(channel_to_play, "KEYCODE_DPAD_DOWN", false)).execute();
                        } else {
                            MyTimer.cancel();
                            MyTimer = new Timer();
                            new PlayChannel(new CustomVideoViewChangeChannel(channel_to_play, "KEYCODE_DPAD_DOWN", true)).execute();
                        }

                        // The change is logged from the channel named in LAST_CHANNEL_VIEWED_NAME,
                        // and that key then takes the new title, ready for the next log.
                        new SendLog(PrefsHelper.getInstance().getString(BraradexCacheKey.LAST_CHANNEL_VIEWED_NAME, ""), "keypad",
                                PrefsHelper.getInstance().getInt(BraradexCacheKey.LAST_CHANNEL_VIEWED_PLAYTIME, 0), channel_to_play.title).execute(0);
                        PrefsHelper.getInstance().setValue(BraradexCacheKey.LAST_CHANNEL_VIEWED_NAME, channel_to_play.title);

                    } else if (utility.stringCompareIgnoreCase(PasswordActivity.password_entered, "next")) {
                        // next mirrors previous with direction true, but only while the grid menu
                        // is hidden and a channel is current.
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

                        // Any other entry counts as a wrong PIN: a toast is shown and
                        // PasswordActivity opens again, so this branch repeats until a correct PIN
                        // or one of the words comes back.
                        Toast.makeText(this, getString(R.string.passwordwrong), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        intent.setClass(this, PasswordActivity.class);
                        intent.putExtra(Utils.PASSWORD_DIALOG_TITLE, getString(R.string.password));
                        startActivity(intent);
                    }

                } else {
                    // exit: with no previous channel the player closes. Otherwise the previous
                    // channel becomes current again in the view, the OSD and the PLAYING_CHANNEL
                    // and LAST_CHANNEL_VIEWED preferences, without starting a PlayChannel.
                    if (utility.stringCompareIgnoreCase(PasswordActivity.password_entered, "exit")) {
                        if (surface_view.getPreviousPlayingChannel() == null) {
                            finish();
                        } else {
                            surface_view.setCurrentPlayingChannel(surface_view.getPreviousPlayingChannel());
                            osd.setCurrent_playing_channel(surface_view.getPreviousPlayingChannel());

                            new SendLog(PrefsHelper.getInstance().getString(BraradexCacheKey.LAST_CHANNEL_VIEWED_NAME, ""), "keypad",
                                    PrefsHelper.getInstance().getInt(BraradexCacheKey.LAST_CHANNEL_VIEWED_PLAYTIME, 0), surface_view.getCurrentPlayingChannel().title).execute(0);
                            PrefsHelper.getInstance().setValue(BraradexCacheKey.LAST_CHANNEL_VIEWED_NAME, surface_view.getCurrentPlayingChannel().title);
                            PrefsHelper.getInstance().setValue(BraradexCacheKey.PLAYING_CHANNEL, surface_view.getCurrentPlayingChannel().channel_number);
                            PrefsHelper.getInstance().setValue(BraradexCacheKey.LAST_CHANNEL_VIEWED, surface_view.getCurrentPlayingChannel().channel_number + "");


                        }
                    }
                }
                // Focus returns to the video view after every PasswordActivity result.
                surface_view.requestFocus();
            } else if (utility.stringCompareIgnoreCase(PrefsHelper.getInstance().getString(BraradexCacheKey.RUNNING_ACTIVITY, ""), LiveTvChannelMenuActivity.class.getSimpleName())) {

                // clicked_channel of -1 means the channel menu made no pick. It is set back to -1
                // as soon as it is read, so a later resume does not replay the same pick.
                if (ChannelMenuFragment.clicked_channel != -1) {

                    TVChannelObject current_channel_playing = surface_view.getCurrentPlayingChannel();
                    TVChannelObject clicked_channel = DatabaseQueries.getChannelByNumber(ChannelMenuFragment.clicked_channel);
                    ChannelMenuFragment.clicked_channel = -1;

                    if (current_channel_playing != null && clicked_channel != null) {
                        if (current_channel_playing.id != clicked_channel.id) {

                            // The prompt is skipped only when both the current and the clicked
                            // channel are pin-protected and the adult zone is open. In every other
                            // case PlayChannel is told it may prompt, and it does so only for a
                            // protected channel outside the adult zone.
                            if (utility.stringCompareIgnoreCase(current_channel_playing.pin_protected, "true") && utility.stringCompareIgnoreCase(clicked_channel.pin_protected, "true") && adult_zone) {


                                MyTimer.cancel();
                                MyTimer = new Timer();
                                // A category filter that does not contain the clicked channel is
                                // dropped so the carousel and step keys cover it:
                                // current_category_id 5 with a clicked genre_id of 7 becomes 0,
                                // while 0 and 666 are left as they are. setupCarousel runs before
                                // PlayChannel so the carousel already shows that list.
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

                // With no current channel nothing plays, but LAST_CHANNEL_POSITION is still
                // updated from the title search. If several channels share the title, the last
                // match in channels wins.
                TVChannelObject current_channel_playing = surface_view.getCurrentPlayingChannel();

                if (EpgMobileGridActivity.clicked_channel != null) {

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
                        for (int i = 0; i < channels.size(); i++) {
                            if (EpgMobileGridActivity.clicked_channel.title.equals(channels.get(i).title)) {
                                PrefsHelper.getInstance().setValue(BraradexCacheKey.LAST_CHANNEL_POSITION, i);

                            }

                        }

                    }
                }
                // The static pick is cleared whether or not it led to a change.
                EpgMobileGridActivity.clicked_channel = null;

            } else if (utility.stringCompareIgnoreCase(PrefsHelper.getInstance().getString(BraradexCacheKey.RUNNING_ACTIVITY, ""), EpgBigScreen.class.getSimpleName())) {

                // The big-screen EPG leaves its pick in PLAYING_CHANNEL, read here with a default
                // of channel 1; a change happens only when that number differs from the current
                // channel's.
                TVChannelObject current_channel_playing = surface_view.getCurrentPlayingChannel();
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
        super.onResume();
        if (!bus.isRegistered(this)) {
            bus.register(this);
        }


        // A channel requested from the gcm info screen plays with the prompt flag set. When its
        // genre differs from a non-zero current category, the category is reset to 0 and the
        // carousel rebuilt first; unlike the channel-menu branch, category 666 is not kept here.
        if (DashboardActivity.fromGcminfoactivity) {
            DashboardActivity.fromGcminfoactivity = false;
            if (DatabaseQueries.getChannelByNumber(DashboardActivity.channel_to_be_played) != null) {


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
     * Carries one channel-change request into PlayChannel. access_way is a label passed to the
     * video view, and PlayChannel also reads it: NUMRA may reset the category, KEYCODE_DPAD_UP and
     * KEYCODE_DPAD_DOWN leave the OSD visible, and a label starting with Carousel click and genres
     * list carries a category id. show_prompt_dialog lets PlayChannel ask for the PIN on a
     * protected channel.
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
     * Sends one channel-change analytics event on a background thread. The playtime handed to the
     * constructor is replaced in doInBackground by the time elapsed since
     * current_channel_start_time.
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

            channel_playtime = System.currentTimeMillis() - current_channel_start_time;

            SendAnalyticsLogs.logOnLiveTV("channel change", prev_channel, method, channel_playtime, current_channel, "nativeplayer", getVideoResolution(), "-1");
            return 0;
        }

        @Override
        protected void onPostExecute(Integer integer) {


        }
    }


    /**
     * Opens the channel menu with the adult flag and current category as extras;
     * FLAG_ACTIVITY_NO_HISTORY keeps it off the back stack, and its pick comes back through
     * ChannelMenuFragment.clicked_channel in onResume.
     */
    public void toggleMainMenu1() {
        osd.setVisibility(View.GONE);

        Intent intent = new Intent(PlayerActivity.this, LiveTvChannelMenuActivity.class);
        intent.putExtra("isAdult", is_adult_content);
        intent.putExtra("currentCategort", current_category_id);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
    }


    /**
     * Shows or refreshes the OSD for the current channel and restarts its 10-second auto-hide; the
     * epg flag goes to osd.setupOsdData. It does nothing while the carousel is visible or no
     * channel is current.
     */
    public void toggleOSD(boolean epg) {
        if (surface_view != null && surface_view.getCurrentPlayingChannel() != null) {
            if (new_channel_carousel.getVisibility() == View.VISIBLE)
                return;
            // A protected channel outside the adult zone has not been unlocked, so the current
            // channel is set back to the one in PLAYING_CHANNEL, default 100, when that channel
            // exists, before the OSD is filled.
            if (utility.stringCompareIgnoreCase(surface_view.getCurrentPlayingChannel().pin_protected, "true") && !adult_zone) {
                TVChannelObject tvChannelObject = DatabaseQueries.getChannelByNumber(PrefsHelper.getInstance().getInt(BraradexCacheKey.PLAYING_CHANNEL, 100));

                if (tvChannelObject != null)
                    surface_view.setCurrentPlayingChannel(tvChannelObject);

                osd.setCurrent_playing_channel(tvChannelObject);
            }
            // If the channel is still protected and locked, the OSD data is filled but the box
            // stays hidden, and the hide task is posted with no delay.
            if (utility.stringCompareIgnoreCase(surface_view.getCurrentPlayingChannel().pin_protected, "true") && !adult_zone) {
                osd.setupOsdData(epg);

                osd.setVisibility(View.GONE);
                handler.removeCallbacks(Dismiss_OSD_display);
                handler.postDelayed(Dismiss_OSD_display, 0);


            } else {
                // Showing the OSD hides the catch-up ruler, since both sit over the video. When
                // the OSD is already visible only its data and hide timer are refreshed.
                if (osd.getVisibility() != View.VISIBLE) {
                    osd.setupOsdData(epg);

                    Utils.setViewVisibleWithAnimation(osd, standart_fade_in_animation);
                    refreshGenreListLayout();

                    if (catch_up_osd.getVisibility() == View.VISIBLE) {
                        catch_up_osd.setVisibility(View.GONE);
                    }
                    handler.removeCallbacks(Dismiss_OSD_display);
                    handler.postDelayed(Dismiss_OSD_display, 10000);

                } else {
                    osd.setupOsdData(epg);
                    handler.removeCallbacks(Dismiss_OSD_display);
                    handler.postDelayed(Dismiss_OSD_display, 10000);
                }
            }

        }
    }

    /**
     * Loads the channels of category_id, 0 for all, into channels_gridview and makes that category
     * current; the wide-grid click calls it so the side bar's category takes effect.
     */
    private void refreshTwoWayGridView(int category_id) {
        cover_image_adapter = new LocalImageAdapter();
        Typeface font = Typeface
                .createFromAsset(getAssets(), "MyriadPro-Light.ttf");
        getResources();

        current_category_id = category_id;

        mainMenuFontStyle(font);
        channel_list = category_id == 0 ? DatabaseQueries.getAllObjectChannels(is_adult_content) : DatabaseQueries.getAllObjectChannels(category_id, is_adult_content);
        TwoWayChannelAdapter adapter = new TwoWayChannelAdapter(this,
                R.layout.channel_item_old, channel_list, channels_gridview
        );
        channels_gridview.setAdapter(adapter);
    }

    /**
     * Called by the catch-up ruler through DialogDismissListener to close the loading dialog that
     * doPlayPause or goFromEpgToCachUp showed; it assumes progress_dialog_init has been created.
     */
    @Override
    public void onDialogDismiss() {
        progress_dialog_init.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Sets up views, listeners and timers, then starts InitializeActivity, which picks and
        // plays the first channel. handler is created before InitializeActivity starts because its
        // PlayChannel uses it.
        braradexViewModel = ViewModelProviders.of(this).get(BraradexViewModel.class);


        Utils.isClient(Client.BRARADEX);


        registerReceiver(currentCategoryReceiver, new IntentFilter("channel-category-update"));



        endlessScroll = Utils.isClient(Client.WINTV);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFormat(PixelFormat.RGBA_8888);
        setContentView(R.layout.player_activity);

        // Several views share each action: the play-pause buttons and the catch-up layout open
        // catch-up, and the EPG, info, channel-menu and favourite actions each have an icon, a
        // text and a layout bound to the same method.
        osd = findViewById(R.id.default_player_osd);
        findViewById(R.id.play_pause_btn).setOnClickListener((v) -> doPlayPause());
        findViewById(R.id.play_pause_).setOnClickListener((v) -> doPlayPause());
        findViewById(R.id.play_pause_btn2).setOnClickListener((v) -> doPlayPause());
        findViewById(R.id.epg_btn).setOnClickListener((v) -> displayEpg());
        findViewById(R.id.epg_text).setOnClickListener((v) -> displayEpg());
        findViewById(R.id.epg_btn2).setOnClickListener((v) -> displayEpg());
        findViewById(R.id.info_btn_box).setOnClickListener((v) -> displayInfo());
        findViewById(R.id.info_text).setOnClickListener((v) -> displayInfo());
        findViewById(R.id.info_btn2).setOnClickListener((v) -> displayInfo());
        findViewById(R.id.channel_menu_btn).setOnClickListener((v) -> toggleMainMenu1());
        findViewById(R.id.channel_text).setOnClickListener((v) -> toggleMainMenu1());
        findViewById(R.id.favorite_checkbox2).setOnClickListener((v) -> checkAsFavorite());
        findViewById(R.id.favorite_text).setOnClickListener((v) -> checkAsFavorite());
        findViewById(R.id.favorite_image).setOnClickListener((v) -> checkAsFavorite());
        findViewById(R.id.catchup_button_linear_layout).setOnClickListener((v) -> doPlayPause());
        findViewById(R.id.epg_button_linear_layout).setOnClickListener((v) -> displayEpg());
        findViewById(R.id.info_button_linear_layout).setOnClickListener((v) -> displayInfo());
        findViewById(R.id.channel_menu_button_linear_layout).setOnClickListener((v) -> toggleMainMenu1());
        findViewById(R.id.favorite_button_linear_layout).setOnClickListener((v) -> checkAsFavorite());

        // permitAll turns off StrictMode's thread checks for the main thread, so blocking work
        // done there, such as network access, does not throw.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Screen width in pixels; onFling compares each swipe's length against it.
        widthPixelScreen = metrics.widthPixels;

        ScreenSize = new Point();

        activityStartTime = System.currentTimeMillis();

        // Opening the player counts as one action toward the interstitial ad.
        PrefsHelper.getInstance().setValue(BraradexCacheKey.ADMOB_ACTIONS, PrefsHelper.getInstance().getInt(BraradexCacheKey.ADMOB_ACTIONS, 0) + 1);

        adMobUtil = new AdMobUtil(this);

        if (adMobUtil.getmInterstitialAd() != null) {
            // When an interstitial closes, the next ad is requested and the change held in the
            // after_admob fields starts playing, since showAdOnChannelChange stopped playback
            // before the ad.
            adMobUtil.getmInterstitialAd().setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    adMobUtil.getmInterstitialAd().loadAd(new AdRequest.Builder().build());

                    surface_view.start(channel_after_admob, channel_url_after_admob, access_way_after_admob);
                    osd.setElapsedMillis(surface_view.getElapsedMillis());
                }
            });
        }

        if (Util.SDK_INT > 20) {
            this.show_new_close_player_dialog = true;
        } else {
            this.show_new_close_player_dialog = false;
        }

        new_channel_carousel = findViewById(R.id.new_channel_carousel);

        // On mobile the carousel scrolls horizontally through a LinearLayoutManager; on other
        // devices the HorizontalGridView keeps its own layout.
        if (Utils.isMobile()) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(PlayerActivity.this, LinearLayoutManager.HORIZONTAL, false);
            new_channel_carousel.setLayoutManager(layoutManager);
            new_channel_carousel.setHasFixedSize(false);
        }

        catch_up_osd = (CatchUpRuler) findViewById(R.id.catch_up_osd);
        catch_up_osd.setDialogDismissListener(this);

        pushNotificationLayout = findViewById(R.id.default_player_push_notification_layout);


        // The genre button and list exist only on mobile; elsewhere genre and genresList stay
        // null, and the code that touches them checks for null or for Utils.isMobile() first.
        if (Utils.isMobile()) {
            final LinearLayout genreGroup = findViewById(R.id.genre_group);
            genre = (ImageView) findViewById(R.id.genre);
            genre.setVisibility(View.VISIBLE);
            genresList = (ListView) findViewById(R.id.genre_list);
            List<ChannelCategoryObject> categoryObject = DatabaseQueries.getAllCategoriesObjects();

            final CategoryAdapter categoryAdapter = new CategoryAdapter(this, categoryObject);
            genresList.setAdapter(categoryAdapter);
            height = genresList.getHeight();

            // Opening the list hides the OSD, shows the carousel, slides the list in, highlights
            // the saved category and scrolls so the row before it is on top, unless it is row 0.
            // Closing slides it out and hides it only when the animation ends; the button is fully
            // opaque while open and dimmed to 0.3 when closed.
            genre.setOnClickListener((v) -> {
                if (genresList.getVisibility() == View.GONE) {
                    osd.setVisibility(View.GONE);
                    toggleTwoWayChannelListMenu();
                    genresList.startAnimation(slide_left_right_animation);
                    genresList.setVisibility(View.VISIBLE);
                    refreshGenreListLayout();
                    genre.setAlpha((float) 1);
                    categoryAdapter.setSelectedIndex(side_bar_position);
                    genresList.setSelection((side_bar_position != 0) ? side_bar_position - 1 : side_bar_position);


                } else {
                    genresList.startAnimation(slide_right_left_animation);
                    // setAnimationListener keeps one listener per Animation, and
                    // slide_right_left_animation is shared, so this replaces whatever listener
                    // another caller set on it.
                    slide_right_left_animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            genresList.setVisibility(View.GONE);
                            refreshGenreListLayout();
                            genre.setAlpha((float) 0.3);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                }


            });

            // A genre pick fills the menu grid and, through temporary_current_category_id, the
            // carousel with that category, without changing current_category_id; a carousel pick
            // made afterwards does that.
            genresList.setOnItemClickListener((adapterView, view, i, l) -> {
                osd.setVisibility(View.GONE);

                toggleTwoWayChannelListMenu();
                categoryAdapter.setSelectedIndex(i);
                refreshGenreListLayout();
                refreshMainMenuChannels(categoryAdapter.getItem(i).id);
                side_bar_category_id = categoryAdapter.getItem(i).id;
                side_bar_position = i;
                temporary_current_category_id = side_bar_category_id;
                from_GenresOnClick = true;
                setupCarousel();
            });

        }

        gestureDetector = new GestureDetector(this, this);
        handler = new Handler();

        handler2.removeCallbacks(sendlogRunnable);
        handler2.postDelayed(sendlogRunnable, 60000);

        Thread.currentThread().setName("Live");
        File file = new File(Environment.getExternalStorageDirectory().toString() + "/StreamBox/images");
        boolean l = file.mkdir();
        // A current_cat_id extra of 0, or no extra at all, starts on all channels.
        int current_cat_id = getIntent().getIntExtra("current_cat_id", 0);

        if (current_cat_id != 0) {
            current_category_id = current_cat_id;
        } else {
            current_category_id = 0;
        }

        // execute runs onPreExecute at once on this thread, so views, state and animations are set
        // up and the loading dialog shows before super.onCreate is called; the channel lookup then
        // runs in the background.
        new InitializeActivity().execute(0);


        super.onCreate(savedInstanceState);


        // LOG_EVENT_INTERVAL is in seconds: the default 600 gives a first log after 600000 ms and
        // one every ten minutes after that, each with the time since activityStartTime. The task
        // runs on the Timer's own thread and reads the current channel's title, so it needs a
        // current channel.
        int log_interval = PrefsHelper.getInstance().getInt(BraradexCacheKey.LOG_EVENT_INTERVAL, 600);

        liveTvSceen = new Timer();

        liveTvSceen.scheduleAtFixedRate(new TimerTask() {
                                            @Override
                                            public void run() {
                                                long elapsedTime = System.currentTimeMillis() - activityStartTime;

                                                SendAnalyticsLogs.logScreenViewLiveTv("live tv", surface_view.getCurrentPlayingChannel().title + "", elapsedTime, current_program_log, "nativeplayer", getVideoResolution(), "-1");
                                            }
                                        }
                , log_interval * 1000, log_interval * 1000);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Request code 1 is the phone-state request; only a granted first result starts the DRM
        // agent, and any other result, including an empty grant array from a cancelled request,
        // shows a toast.
        if (requestCode == 1 && (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            initializeNcgAgent();
        } else {
            Utils.ToastMessage(getString(R.string.phone_permission_denied));
        }
    }


    /**
     * Sets up the Ncg2 DRM agent once per process: when the agent is already initialized only
     * mNcgSdkWrapper is set. Otherwise the exception listener and SDK wrapper are set up, the
     * agent starts with the offline policy limited to 20 executions, and the local web server that
     * PlayChannel uses for DRM stream URLs is kept. A failed agent init is only printed, and setup
     * continues.
     */
    void initializeNcgAgent() {
        mNcgSdkWrapper = Ncg2SdkWrapper.getInstance();
        if (!mNcgSdkWrapper.getNcgAgent().isInitialized()) {
            Ncg2ExceptionlEventListenerImpl.getInstance().setApiKey("YOUR_API_KEY");
            Ncg2ExceptionlEventListenerImpl.getInstance().initialize(this);

            mNcg2SdkListener = new Ncg2SdkWrapperListenerImpl(this, PlayerActivity.class, this);
            Ncg2SdkWrapper.getInstance().init(this, mNcg2SdkListener);

            Ncg2Agent.OfflineSupportPolicy policy = Ncg2Agent.OfflineSupportPolicy.OfflineSupport;
            policy.setCountOfExecutionLimit(20);
            try {
                Ncg2SdkWrapper.getInstance().getNcgAgent().init(this, policy);
            } catch (Ncg2Exception e) {
                e.printStackTrace();
            }
            Ncg2SdkWrapper.getInstance().getNcgAgent().setExceptionalEventListener(Ncg2ExceptionlEventListenerImpl.getInstance());
            ncgLocalWebServer = mNcgSdkWrapper.getNcgAgent().getLocalWebServer();
        }
    }



    /**
     * Reloads channels for the genre-list pick (once, when from_GenresOnClick is set) or for
     * current_category_id, builds a new ChannelAdapter and scrolls to the playing channel. It
     * needs a current channel, which it reads for each entry.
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

        for (int i = 0; i < channels.size(); i++) {
            TVChannelObject item = channels.get(i);
            if (item.channel_number == surface_view.getCurrentPlayingChannel().channel_number) {
                // The scroll is posted 200 ms ahead so it runs after setAdapter below has attached
                // the new adapter and the requested layout has happened; only the first match is
                // used.
                int finalI = i;
                new_channel_carousel.requestLayout();
                new_channel_carousel.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollToCertainPosition(finalI, channels.get(finalI).title);

                    }
                }, 200);
                break;
            }
        }
        new_channel_carousel.setAdapter(channel_carousel_adapter);


    }




    /**
     * Fills the wide menu grid with the channels of category_id, 0 for all, and selects the first
     * cell, leaving current_category_id unchanged.
     */
    private void refreshMainMenuChannels(int category_id) {
        channel_list = category_id == 0 ? DatabaseQueries.getAllObjectChannels(is_adult_content) : DatabaseQueries.getAllObjectChannels(category_id, is_adult_content);

        TwoWayChannelAdapter adapter = new TwoWayChannelAdapter(this,
                R.layout.menu_channel_item, channel_list, channels_gridview
        );
        wide_channels_gridview.setAdapter(adapter);
        wide_channels_gridview.setSelection(0);
    }

    /**
     * Moves a finished download, named by mGlobal.mNcgFileNameForDownloading, from its download
     * path to its item path. Nothing happens when the download file is missing, and an item file
     * at a different path is deleted first so the rename can take its place.
     */
    public void moveTempFileToDownloadDir()
    {
        String downloadPath = DemoLibrary.getDonwloadPath(mGlobal.mNcgFileNameForDownloading);
        String itemPath = DemoLibrary.getItemPath(mGlobal.mNcgFileNameForDownloading);

        File downloadFile = new File(downloadPath);
        if ( downloadFile.exists() == false )
            return;


        File itemFile = new File(itemPath);
        if (itemFile.exists() && downloadFile.getAbsolutePath().compareTo(itemFile.getAbsolutePath()) != 0)
            itemFile.delete();
        downloadFile.renameTo(itemFile);
    }



    /**
     * Offers to play a finished download; OK points mGlobal.mNcgFilePath at the item file and
     * starts playback through the DRM listener. mDownloadCompleted is cleared as soon as the
     * dialog shows, whichever button is pressed later.
     */
    public void displayDownloadCompleteDlg() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle("Download Completed");
        builder.setPositiveButton(getString(R.string.ok),
                (dialog, which) -> {
                    dialog.dismiss();
                    mGlobal.mNcgFilePath = DemoLibrary.getItemPath(mGlobal.mNcgFileNameForDownloading);
                    startPlayerActivityIfPossible();
                });
        builder.setNegativeButton(getString(R.string.cancel),
                (dialog, which) -> dialog.dismiss());


        builder.show();
        mGlobal.mDownloadCompleted = false;
    }

    /**
     * Shows the carousel with the playing channel selected and focused, and hides the catch-up
     * ruler. The selection is matched by channel id, so nothing is selected when the playing
     * channel is not in channels; a current channel is required.
     */
    protected void toggleTwoWayChannelListMenu() {
        for (TVChannelObject channel : channels) {
            if (channel.id == surface_view.getCurrentPlayingChannel().id) {
                new_channel_carousel.setSelectedPosition(channels.indexOf(channel));
                break;
            }
        }

        Utils.setViewVisibleWithAnimation(new_channel_carousel, standart_fade_in_animation);

        catch_up_osd.setVisibility(View.GONE);

        new_channel_carousel.requestFocus();
        new_channel_carousel.requestFocusFromTouch();

    }

    /**
     * Hides every overlay before opening the channel menu, unlike toggleMainMenu1, which only
     * hides the OSD; both launch the same screen with the same extras.
     */
    public void toggleMainMenu() {

        if (catch_up_osd.getVisibility() == View.VISIBLE) {
            Utils.setViewGoneWithAnimation(catch_up_osd, standart_fade_out_animation);
        }

        if (new_channel_carousel.getVisibility() == View.VISIBLE) {
            Utils.setViewGoneWithAnimation(new_channel_carousel, standart_fade_out_animation);

        }

        if (osd.getVisibility() == View.VISIBLE) {
            Utils.setViewGoneWithAnimation(osd, standart_fade_out_animation);
        }

        Intent intent = new Intent(PlayerActivity.this, LiveTvChannelMenuActivity.class);
        intent.putExtra("isAdult", is_adult_content);
        intent.putExtra("currentCategort", current_category_id);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
    }

    /**
     * Depends on initializeNcgAgent having created mNcg2SdkListener in this instance.
     */
    void startPlayerActivityIfPossible() {
        mNcg2SdkListener.startPlayerActivity(mGlobal.mNcgFilePath);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        log.i("onKeyDown: " + event.getAction() + " " + event.getKeyCode() + " " + event);

        // Every key restarts the catch-up ruler's 12-second hide, even when the ruler is not
        // showing.
        handler3.removeCallbacks(Dismiss_OSD_CatchUp);
        handler3.postDelayed(Dismiss_OSD_CatchUp, 12000);

        // Value passed as show_prompt_dialog when a step change lands on a protected channel
        // without a matching PIN.
        Boolean prompt_dialog = true;
        // Back closes one layer at a time, in this order: the grid menu, the carousel (together
        // with the genre list on one mobile client), the catch-up ruler, the OSD, the genre list,
        // and only then the player. Missing views mean setup has not finished, so the player just
        // closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (grid_view_menu_layout == null) {
                finish();
                return true;
            }

            if (osd == null || new_channel_carousel == null) {
                finish();
                return true;
            }


            if (grid_view_menu_layout.getVisibility() == View.VISIBLE) {
                grid_view_menu_layout.setVisibility(View.GONE);
            } else if (new_channel_carousel.getVisibility() == View.VISIBLE) {
                Utils.setViewGoneWithAnimation(new_channel_carousel, standart_fade_out_animation);

                if (Utils.isClient(Client.YESNET) && Utils.isMobile()) {
                    if (genresList.getVisibility() == View.VISIBLE) {
                        genresList.setVisibility(View.GONE);
                        genre.setAlpha((float) 0.25);
                        genresList.setSelection(side_bar_position);
                    }
                } else {
                    refreshGenreListLayout();
                }
            } else if (catch_up_osd.getVisibility() == View.VISIBLE) {
                Utils.setViewGoneWithAnimation(catch_up_osd, standart_fade_out_animation);

            } else if (osd.getVisibility() == View.VISIBLE) {
                Utils.setViewGoneWithAnimation(osd, standart_fade_out_animation);

                refreshGenreListLayout();
            } else if (genresList != null && genresList.getVisibility() == View.VISIBLE) {

                genresList.setVisibility(View.GONE);
                genre.setAlpha((float) 0.25);
                genresList.setSelection(side_bar_position);
            } else {
                // Leaving from catch-up mode also drops the periodic catch-up log tasks.
                if (osdCatchp) {
                    MyTimer.cancel();  // Terminates this timer,discarding any currently scheduled tasks.
                    MyTimer = new Timer();
                }
                finish();


            }
            return true;

        }

        // On mobile only Back is handled here; every other key goes to the default handling.
        if (Utils.isMobile()) {
            return super.onKeyDown(keyCode, event);
        }


        // Left and right move between the OSD buttons while they show, and the OSD's hide is
        // pushed back 10 seconds each time.
        if (osd.getVisibility() == View.VISIBLE && osd.osd_buttons.getVisibility() == View.VISIBLE && (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT)) {
            handler.removeCallbacks(Dismiss_OSD_display);
            handler.postDelayed(Dismiss_OSD_display, 10000);
            return super.onKeyDown(keyCode, event);
        } else if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_NUMPAD_0) {

            // Menu and numpad 0 open the channel menu once the views exist; the key is consumed
            // either way.
            if (osd != null && grid_view_menu_layout != null) {
                toggleMainMenu();

            }
            return true;
        } else if (!osdCatchp && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_PROG_BLUE)) {

            // In live mode, centre, enter and the blue key show or refresh the OSD with the epg
            // flag set, unless the grid menu is open.
            if (grid_view_menu_layout != null && osd != null && grid_view_menu_layout.getVisibility() != View.VISIBLE) {
                toggleOSD(true);
            }

            return true;
        } else if (osdCatchp && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) && catch_up_osd.getVisibility() != View.VISIBLE) {

            // In catch-up mode, centre or enter opens the ruler, slides the genre list out and
            // gives the ruler focus. When the ruler is already showing, these keys skip this
            // branch and reach the default handling.
            catch_up_osd.updatetv();
            Utils.setViewVisibleWithAnimation(catch_up_osd, standart_fade_in_animation);
            if (genresList != null && genresList.getVisibility() == View.VISIBLE) {
                genresList.startAnimation(slide_right_left_animation);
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

            return true;
        } else if (catch_up_osd.getVisibility() == View.VISIBLE && (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP)) {

            // With the ruler open, arrow keys that would carry focus out of its rows are consumed,
            // and each handled key restarts the 12-second hide. Left from go-to-live moves to the
            // pause button; left from day7 or left2 is swallowed.
            if ((catch_up_osd.goToLive.isFocused() || catch_up_osd.day7.isFocused() || catch_up_osd.left2.isFocused()) && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {

                if (catch_up_osd.goToLive.isFocused()) {
                    catch_up_osd.requestFocusPauseButton();
                }
                handler3.removeCallbacks(Dismiss_OSD_CatchUp);
                handler3.postDelayed(Dismiss_OSD_CatchUp, 12000);
                return true;
            } else if ((catch_up_osd.goToLive.isFocused() || catch_up_osd.getToday().isFocused() || catch_up_osd.right2.isFocused()) && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {

                handler3.removeCallbacks(Dismiss_OSD_CatchUp);
                handler3.postDelayed(Dismiss_OSD_CatchUp, 12000);
                return true;
            } else if ((catch_up_osd.day1.isFocused() || catch_up_osd.day2.isFocused() || catch_up_osd.day3.isFocused() || catch_up_osd.day4.isFocused() || catch_up_osd.day5.isFocused() || catch_up_osd.day6.isFocused() || catch_up_osd.day7.isFocused() || catch_up_osd.getToday().isFocused()) && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                // Down from any day button or from today is swallowed.
                handler3.removeCallbacks(Dismiss_OSD_CatchUp);
                handler3.postDelayed(Dismiss_OSD_CatchUp, 12000);
                return true;
            } else if ((catch_up_osd.day1.isFocused() || catch_up_osd.day2.isFocused() || catch_up_osd.day3.isFocused() || catch_up_osd.day4.isFocused() || catch_up_osd.day5.isFocused() || catch_up_osd.day6.isFocused() || catch_up_osd.day7.isFocused() || catch_up_osd.getToday().isFocused()) && keyCode == KeyEvent.KEYCODE_DPAD_UP && Utils.isClient(Client.NPLAY)) {
                // For the client checked here, up from a day button lets the ruler choose the
                // focused button through setFocusedButton.
                catch_up_osd.setFocusedButton();
                handler3.removeCallbacks(Dismiss_OSD_CatchUp);
                handler3.postDelayed(Dismiss_OSD_CatchUp, 12000);
                return true;
            } else if ((catch_up_osd.goToLive.isFocused() || catch_up_osd.pauseAndPlay.isFocused()) && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {

                // Down from go-to-live or pause goes to right1 when no day buttons are listed and
                // right1 is visible, otherwise to the button the ruler chooses; with no day
                // buttons and right1 hidden, the key falls through.
                if (catch_up_osd.listOfSelectedDayButtons.size() == 0 && catch_up_osd.right1.getVisibility() == View.VISIBLE) {
                    catch_up_osd.right1.requestFocus();
                    handler3.removeCallbacks(Dismiss_OSD_CatchUp);
                    handler3.postDelayed(Dismiss_OSD_CatchUp, 12000);
                    return true;
                } else if (catch_up_osd.listOfSelectedDayButtons.size() != 0) {
                    catch_up_osd.setFocusedButton();
                    handler3.removeCallbacks(Dismiss_OSD_CatchUp);
                    handler3.postDelayed(Dismiss_OSD_CatchUp, 12000);
                    return true;
                }
            } else if ((catch_up_osd.right1.isFocused() || catch_up_osd.left1.isFocused() || catch_up_osd.left2.isFocused() || catch_up_osd.right2.isFocused()) && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                // Up from the arrow buttons returns to go-to-live when no day buttons are listed,
                // otherwise to the button the ruler chooses.
                if (catch_up_osd.listOfSelectedDayButtons.size() == 0) {
                    catch_up_osd.goToLive.requestFocus();
                    handler3.removeCallbacks(Dismiss_OSD_CatchUp);
                    handler3.postDelayed(Dismiss_OSD_CatchUp, 12000);
                    return true;
                } else if (catch_up_osd.listOfSelectedDayButtons.size() != 0) {
                    catch_up_osd.setFocusedButton();
                    handler3.removeCallbacks(Dismiss_OSD_CatchUp);
                    handler3.postDelayed(Dismiss_OSD_CatchUp, 12000);
                    return true;
                }
            } else if (catch_up_osd.day4.isFocused() && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                catch_up_osd.left1.requestFocus();
                handler3.removeCallbacks(Dismiss_OSD_CatchUp);
                handler3.postDelayed(Dismiss_OSD_CatchUp, 12000);
                return true;
            } else if (catch_up_osd.getToday().isFocused() && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                catch_up_osd.right2.requestFocus();
                handler3.removeCallbacks(Dismiss_OSD_CatchUp);
                handler3.postDelayed(Dismiss_OSD_CatchUp, 12000);
                return true;
            } else {
                // At the first listed day button left is swallowed, and at the last one right is,
                // so focus stays inside the row.
                if (catch_up_osd.listOfSelectedDayButtons.size() != 0) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && catch_up_osd.listOfSelectedDayButtons.get(0).isFocused()) {
                        handler3.removeCallbacks(Dismiss_OSD_CatchUp);
                        handler3.postDelayed(Dismiss_OSD_CatchUp, 12000);
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && catch_up_osd.listOfSelectedDayButtons.get(catch_up_osd.listOfSelectedDayButtons.size() - 1).isFocused()) {
                        handler3.removeCallbacks(Dismiss_OSD_CatchUp);
                        handler3.postDelayed(Dismiss_OSD_CatchUp, 12000);
                        return true;
                    }

                }
            }
            handler3.removeCallbacks(Dismiss_OSD_CatchUp);
            handler3.postDelayed(Dismiss_OSD_CatchUp, 12000);
            return super.onKeyDown(keyCode, event);
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {

            // When the carousel is on screen and focus is still on the video view, focus moves
            // into the carousel and the key then scrolls it. Otherwise left opens the carousel
            // only when no grid menu, visible OSD button row or catch-up ruler is showing.
            if (new_channel_carousel.isShown()) {
                if (getCurrentFocus().getClass() == surface_view.getClass())
                    new_channel_carousel.requestFocus();
                return super.onKeyDown(keyCode, event);
            }

            if (osd != null && osd.osd_buttons != null && grid_view_menu_layout != null) {

                if (grid_view_menu_layout.getVisibility() != View.VISIBLE && (osd.osd_buttons.getVisibility() != View.VISIBLE || osd.getVisibility() != View.VISIBLE) && catch_up_osd.getVisibility() == View.GONE) {
                    osd.setVisibility(View.GONE);
                    refreshGenreListLayout();
                    toggleTwoWayChannelListMenu();
                }

            }

            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {


            // Right behaves exactly like left; the carousel handles direction itself.
            if (new_channel_carousel.isShown()) {
                if (getCurrentFocus().getClass() == surface_view.getClass())
                    new_channel_carousel.requestFocus();
                return super.onKeyDown(keyCode, event);
            }

            if (osd != null && osd.osd_buttons != null && grid_view_menu_layout != null) {

                if (grid_view_menu_layout.getVisibility() != View.VISIBLE && (osd.osd_buttons.getVisibility() != View.VISIBLE || osd.getVisibility() != View.VISIBLE) && catch_up_osd.getVisibility() == View.GONE) {
                    osd.setVisibility(View.GONE);
                    refreshGenreListLayout();
                    toggleTwoWayChannelListMenu();
                }


            }


            return true;

        } else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            // Search opens the channel menu and then also reaches the default handling.
            toggleMainMenu();
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            // Up steps to the next channel of the current category unless the grid menu is open. A
            // step within 800 ms of the last accepted one is ignored: a press at 1000 ms and
            // another at 1500 ms are 500 ms apart, so the second goes to default handling. With no
            // next channel nothing plays, but the current title is still logged.
            if (osd != null && channelSwitcher != null) {

                if (grid_view_menu_layout != null && surface_view != null) {
                    if (grid_view_menu_layout.getVisibility() != View.VISIBLE && surface_view.getCurrentPlayingChannel() != null) {

                        TVChannelObject newChannel = DatabaseQueries.getNextChannel(surface_view.getCurrentPlayingChannel().channel_number, current_category_id, true, is_adult_content);
                        if (newChannel == null)
                            newChannel = surface_view.getCurrentPlayingChannel();
                        else {
                            // ignore channel-change keys pressed in quick succession
                            if ((System.currentTimeMillis() - last_key_time) < 800) {
                                return super.onKeyDown(keyCode, event);
                            }

                            last_key_time = System.currentTimeMillis();
                            // A digit entry in progress is dropped so it cannot override this
                            // step.
                            cancelChannelChangeByNumber();

                            // The prompt is requested only for a protected target without a
                            // matching PIN entry.
                            if ((!utility.stringCompareIgnoreCase(pin, PasswordActivity.password_entered)
                                    || PasswordActivity.password_entered == "") && utility.stringCompareIgnoreCase(newChannel.pin_protected, "true")) {
                                MyTimer.cancel();  // Terminates this timer,discarding any currently scheduled tasks.
                                MyTimer = new Timer();
                                new PlayChannel(new CustomVideoViewChangeChannel(newChannel, "KEYCODE_DPAD_UP", prompt_dialog))
                                        .execute();
                            } else {
                                MyTimer.cancel();  // Terminates this timer,discarding any currently scheduled tasks.
                                MyTimer = new Timer();
                                new PlayChannel(new CustomVideoViewChangeChannel(newChannel, "KEYCODE_DPAD_UP", false))
                                        .execute();
                            }
                        }
                        new SendLog(PrefsHelper.getInstance().getString(BraradexCacheKey.LAST_CHANNEL_VIEWED_NAME, ""), "keypad", PrefsHelper.getInstance().getInt(BraradexCacheKey.LAST_CHANNEL_VIEWED_PLAYTIME, 0), newChannel.title).execute(0);
                        PrefsHelper.getInstance().setValue(BraradexCacheKey.LAST_CHANNEL_VIEWED_NAME, newChannel.title);

                    }

                    return true;
                }

            } else {
                return super.onKeyDown(keyCode, event);
            }

        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            // Down mirrors up with direction false, and is also ignored while the catch-up ruler
            // is visible.
            if (osd != null && channelSwitcher != null) {
                if (grid_view_menu_layout != null && surface_view != null) {
                    if (grid_view_menu_layout.getVisibility() != View.VISIBLE && catch_up_osd.getVisibility() == View.GONE && surface_view.getCurrentPlayingChannel() != null) {

                        TVChannelObject newChannel = DatabaseQueries.getNextChannel(surface_view.getCurrentPlayingChannel().channel_number, current_category_id, false, is_adult_content);
                        if (newChannel == null)
                            newChannel = surface_view.getCurrentPlayingChannel();
                        else {
                            if ((System.currentTimeMillis() - last_key_time) < 800) {
                                return super.onKeyDown(keyCode, event);
                            }
                            last_key_time = System.currentTimeMillis();
                            cancelChannelChangeByNumber();


                            if ((!utility.stringCompareIgnoreCase(pin, PasswordActivity.password_entered)
                                    || PasswordActivity.password_entered == "") && utility.stringCompareIgnoreCase(newChannel.pin_protected, "true")) {
                                MyTimer.cancel();  // Terminates this timer,discarding any currently scheduled tasks.
                                MyTimer = new Timer();
                                new PlayChannel(new CustomVideoViewChangeChannel(newChannel, "KEYCODE_DPAD_DOWN", prompt_dialog))
                                        .execute();
                            } else {
                                MyTimer.cancel();  // Terminates this timer,discarding any currently scheduled tasks.
                                MyTimer = new Timer();
                                new PlayChannel(new CustomVideoViewChangeChannel(newChannel, "KEYCODE_DPAD_DOWN", false))
                                        .execute();
                            }
                        }
                        new SendLog(PrefsHelper.getInstance().getString(BraradexCacheKey.LAST_CHANNEL_VIEWED_NAME, ""), "keypad", PrefsHelper.getInstance().getInt(BraradexCacheKey.LAST_CHANNEL_VIEWED_PLAYTIME, 0), newChannel.title).execute(0);
                        PrefsHelper.getInstance().setValue(BraradexCacheKey.LAST_CHANNEL_VIEWED_NAME, newChannel.title);
                    }

                    return true;
                }

            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else if (keyCode == KeyEvent.KEYCODE_CHANNEL_UP) {
            // The channel keys differ from the arrows: the 800 ms limit and the digit-entry cancel
            // apply even when there is no next channel, and the current channel is then played
            // again. Channel up is labelled KEYCODE_DPAD_UP.
            if (osd != null && channelSwitcher != null) {
                if (grid_view_menu_layout != null && surface_view != null) {
                    if (grid_view_menu_layout.getVisibility() != View.VISIBLE && surface_view.getCurrentPlayingChannel() != null)

                    {

                        TVChannelObject newChannel = DatabaseQueries.getNextChannel(surface_view.getCurrentPlayingChannel().channel_number, current_category_id, true, is_adult_content);
                        if (newChannel == null)
                            newChannel = surface_view.getCurrentPlayingChannel();
                        if ((System.currentTimeMillis() - last_key_time) < 800) {
                            return super.onKeyDown(keyCode, event);
                        }
                        last_key_time = System.currentTimeMillis();
                        cancelChannelChangeByNumber();
                        if ((!utility.stringCompareIgnoreCase(pin, PasswordActivity.password_entered)
                                || PasswordActivity.password_entered == "") && utility.stringCompareIgnoreCase(newChannel.pin_protected, "true")) {
                            MyTimer.cancel();
                            MyTimer = new Timer();
                            new PlayChannel(new CustomVideoViewChangeChannel(newChannel, "KEYCODE_DPAD_UP", prompt_dialog))
                                    .execute();
                        } else {
                            MyTimer.cancel();
                            MyTimer = new Timer();
                            new PlayChannel(new CustomVideoViewChangeChannel(newChannel, "KEYCODE_DPAD_UP", false))
                                    .execute();
                        }

                        new SendLog(PrefsHelper.getInstance().getString(BraradexCacheKey.LAST_CHANNEL_VIEWED_NAME, ""), "keypad", PrefsHelper.getInstance().getInt(BraradexCacheKey.LAST_CHANNEL_VIEWED_PLAYTIME, 0), newChannel.title).execute(0);
                        PrefsHelper.getInstance().setValue(BraradexCacheKey.LAST_CHANNEL_VIEWED_NAME, newChannel.title);

                    }

                    return true;
                }

            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else if (keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN) {

            // Channel down mirrors channel up with direction false and passes true directly as the
            // prompt flag.
            if (osd != null && channelSwitcher != null) {
                if (grid_view_menu_layout != null && surface_view != null) {
                    if (grid_view_menu_layout.getVisibility() != View.VISIBLE && surface_view.getCurrentPlayingChannel() != null) {

                        TVChannelObject newChannel = DatabaseQueries.getNextChannel(surface_view.getCurrentPlayingChannel().channel_number, current_category_id, false, is_adult_content);
                        if (newChannel == null)
                            newChannel = surface_view.getCurrentPlayingChannel();
                        if ((System.currentTimeMillis() - last_key_time) < 800) {
                            return super.onKeyDown(keyCode, event);
                        }
                        last_key_time = System.currentTimeMillis();
                        cancelChannelChangeByNumber();


                        if ((!utility.stringCompareIgnoreCase(pin, PasswordActivity.password_entered)
                                || PasswordActivity.password_entered == "") && utility.stringCompareIgnoreCase(newChannel.pin_protected, "true")) {
                            MyTimer.cancel();  // Terminates this timer,discarding any currently scheduled tasks.
                            MyTimer = new Timer();
                            new PlayChannel(new CustomVideoViewChangeChannel(newChannel, "KEYCODE_DPAD_DOWN", true))
                                    .execute();
                        } else {
                            MyTimer.cancel();  // Terminates this timer,discarding any currently scheduled tasks.
                            MyTimer = new Timer();
                            new PlayChannel(new CustomVideoViewChangeChannel(newChannel, "KEYCODE_DPAD_DOWN", false))
                                    .execute();
                        }

                        new SendLog(PrefsHelper.getInstance().getString(BraradexCacheKey.LAST_CHANNEL_VIEWED_NAME, ""), "keypad", PrefsHelper.getInstance().getInt(BraradexCacheKey.LAST_CHANNEL_VIEWED_PLAYTIME, 0), newChannel.title).execute(0);
                        PrefsHelper.getInstance().setValue(BraradexCacheKey.LAST_CHANNEL_VIEWED_NAME, newChannel.title);

                    }

                    return true;
                }

            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else if (keyCode == KeyEvent.KEYCODE_F12) {
            // F12 opens the EPG and F11 toggles the current channel as favourite, both only once
            // the views exist; neither consumes the key.
            if (osd != null && channelSwitcher != null && grid_view_menu_layout != null && surface_view != null) {
                displayEpg();
            }
        } else if (keyCode == KeyEvent.KEYCODE_F11) {
            if (osd != null && channelSwitcher != null && grid_view_menu_layout != null && surface_view != null) {
                osd.checkAsFavorite();
            }
        } else if (keyCode == KeyEvent.KEYCODE_0 || keyCode == KeyEvent.KEYCODE_1 || keyCode == KeyEvent.KEYCODE_2 || keyCode == KeyEvent.KEYCODE_3 || keyCode == KeyEvent.KEYCODE_4 || keyCode == KeyEvent.KEYCODE_5 || keyCode == KeyEvent.KEYCODE_6 || keyCode == KeyEvent.KEYCODE_7 || keyCode == KeyEvent.KEYCODE_8 || keyCode == KeyEvent.KEYCODE_9) {
            // A digit hides the OSD or the grid menu, shows channelSwitcher and appends the digit,
            // keeping at most four: after 1234 a 5 starts over with 5. Each digit restarts the
            // 2500 ms wait before SwitchChannelWithNumber tunes.
            if (osd != null && channelSwitcher != null && grid_view_menu_layout != null && surface_view != null) {
                if (osd.getVisibility() == View.VISIBLE) {
                    Utils.setViewGoneWithAnimation(osd, standart_fade_out_animation);
                } else if (grid_view_menu_layout.getVisibility() == View.VISIBLE) {
                    grid_view_menu_layout.setVisibility(View.GONE);
                }
                if (channelSwitcher.getVisibility() != View.VISIBLE) {
                    channelSwitcher.setVisibility(View.VISIBLE);
                }

                // keyCode - 7 turns KEYCODE_0..KEYCODE_9 into the digit 0..9
                if (channelSwitcher.getText().toString().length() >= 4) {
                    channelSwitcher.setText(String.valueOf(keyCode - 7));

                } else channelSwitcher.setText(channelSwitcher.getText().toString() + (keyCode - 7));
                switchChannelWithNumberControl();
                return true;
            }
        }


        // Keys not handled above, and handled keys that drop out of their branch, get the default
        // handling.
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Drops a digit entry in progress by removing the pending number switch and hiding and
     * clearing channelSwitcher; it does nothing while the switcher is hidden.
     */
    private void cancelChannelChangeByNumber() {
        if (channelSwitcher.getVisibility() == View.VISIBLE) {
            handler.removeCallbacks(swithChannelWithNumber);
            channelSwitcher.setVisibility(View.GONE);
            channelSwitcher.setText("");
        }
    }


    /**
     * Toggles favourite through the OSD and keeps the OSD up another 10 seconds.
     */
    public void checkAsFavorite() {
        osd.checkAsFavorite();
        handler.removeCallbacks(Dismiss_OSD_display);
        handler.postDelayed(Dismiss_OSD_display, 10000);
    }


    /**
     * Builds the big-screen PIN dialog once. Its next and previous buttons and its up and down
     * keys step from the number in LAST_CHANNEL_VIEWED, which PlayChannel writes before showing
     * the prompt, so stepping starts from the locked channel.
     */
    public void setPasswordPromptDialog() {
        password_prompt_dialog = new Dialog(this);
        password_prompt_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        password_prompt_dialog.setContentView(R.layout.password_prompt_dialog);

        enter_btn = (Button) password_prompt_dialog
                .findViewById(R.id.enter_btn);
        adult_channel_icon = (ImageView) password_prompt_dialog
                .findViewById(R.id.adult_channel_icon);
        adult_channel_name = (TextView) password_prompt_dialog
                .findViewById(R.id.adult_channel_name);

        ImageView next_channel = (ImageView) password_prompt_dialog
                .findViewById(R.id.next_channel);
        ImageView prev_channel = (ImageView) password_prompt_dialog
                .findViewById(R.id.prev_channel);

        next_channel.setOnClickListener(view -> {
            if (surface_view != null
                    && surface_view.getCurrentPlayingChannel() != null) {
                // Next defaults to the first channel's number when nothing is stored, while
                // previous and the arrow keys default to 0; Integer.parseInt throws if the stored
                // value is not a number.
                TVChannelObject surface_channel = DatabaseQueries
                        .getNextChannel(
                                Integer.parseInt(PrefsHelper.getInstance()
                                        .getString(
                                                BraradexCacheKey.LAST_CHANNEL_VIEWED,
                                                first_channel.channel_number
                                                        + "")),
                                current_category_id, true, is_adult_content);
                if (surface_channel == null)
                    surface_channel = surface_view.getCurrentPlayingChannel();

                // A matching non-empty PIN plays without a prompt; otherwise only a protected
                // target asks again.
                if (utility.stringCompareIgnoreCase(pin,
                        PasswordActivity.password_entered)
                        && PasswordActivity.password_entered != "") {

                    MyTimer.cancel();
                    MyTimer = new Timer();
                    new PlayChannel(new CustomVideoViewChangeChannel(
                            surface_channel, "password_prompt_next_channel",
                            false)).execute();
                } else {

                    if (utility.stringCompareIgnoreCase(
                            surface_channel.pin_protected, "true")) {
                        MyTimer.cancel();
                        MyTimer = new Timer();
                        new PlayChannel(new CustomVideoViewChangeChannel(
                                surface_channel, "password_prompt_next_channel",
                                true)).execute();
                    } else {
                        MyTimer.cancel();
                        MyTimer = new Timer();
                        new PlayChannel(new CustomVideoViewChangeChannel(
                                surface_channel, "password_prompt_next_channel",
                                false)).execute();
                    }
                }
                new SendLog(PrefsHelper.getInstance().getString(
                        BraradexCacheKey.LAST_CHANNEL_VIEWED_NAME, ""),
                        "keypad",
                        PrefsHelper.getInstance().getInt(
                                BraradexCacheKey.LAST_CHANNEL_VIEWED_PLAYTIME,
                                0), surface_channel.title).execute(0);
            }
        });

        prev_channel.setOnClickListener(view -> {
            if (surface_view != null
                    && surface_view.getCurrentPlayingChannel() != null) {
                TVChannelObject surface_channel = DatabaseQueries
                        .getNextChannel(
                                Integer.parseInt(PrefsHelper.getInstance()
                                        .getString(
                                                BraradexCacheKey.LAST_CHANNEL_VIEWED,
                                                "0")), current_category_id,
                                false, is_adult_content);
                if (surface_channel == null)
                    surface_channel = surface_view.getCurrentPlayingChannel();

                if (utility.stringCompareIgnoreCase(pin,
                        PasswordActivity.password_entered)
                        && PasswordActivity.password_entered != "") {

                    MyTimer.cancel();
                    MyTimer = new Timer();
                    new PlayChannel(new CustomVideoViewChangeChannel(
                            surface_channel, "password_prompt_prev_channel",
                            false)).execute();
                } else {
                    if (utility.stringCompareIgnoreCase(
                            surface_channel.pin_protected, "true")) {
                        MyTimer.cancel();
                        MyTimer = new Timer();
                        new PlayChannel(new CustomVideoViewChangeChannel(
                                surface_channel, "password_prompt_prev_channel",
                                true)).execute();
                    } else {
                        MyTimer.cancel();
                        MyTimer = new Timer();
                        new PlayChannel(new CustomVideoViewChangeChannel(
                                surface_channel, "password_prompt_prev_channel",
                                false)).execute();
                    }
                }

                new SendLog(PrefsHelper.getInstance().getString(
                        BraradexCacheKey.LAST_CHANNEL_VIEWED_NAME, ""),
                        "keypad",
                        PrefsHelper.getInstance().getInt(
                                BraradexCacheKey.LAST_CHANNEL_VIEWED_PLAYTIME,
                                0), surface_channel.title).execute(0);
            }
        });

        // Enter closes the dialog and starts CheckPassword, which loads the stored PIN and opens
        // PasswordActivity; onResume handles what was typed.
        enter_btn.setOnClickListener(view -> {
            password_prompt_dialog.dismiss();
            Thread.currentThread().setName("Live");
            new CheckPassword().execute("");
        });

        // Not cancelable, so Back reaches the key listener: with no previous channel the player
        // closes, otherwise the previous channel becomes current again in the view, the OSD and
        // the channel preferences, as in onResume's exit branch.
        password_prompt_dialog.setCancelable(false);
        password_prompt_dialog.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (surface_view != null
                        && surface_view.getPreviousPlayingChannel() == null) {
                    finish();
                    return true;
                } else {
                    if (password_prompt_dialog.isShowing()) {
                        password_prompt_dialog.dismiss();
                    }
                    surface_view
                            .setCurrentPlayingChannel(surface_view
                                    .getPreviousPlayingChannel());
                    osd.setCurrent_playing_channel(surface_view
                            .getPreviousPlayingChannel());

                    PrefsHelper
                            .getInstance()
                            .setValue(
                                    BraradexCacheKey.LAST_CHANNEL_VIEWED_NAME,
                                    surface_view.getCurrentPlayingChannel().title);
                    PrefsHelper
                            .getInstance()
                            .setValue(
                                    BraradexCacheKey.PLAYING_CHANNEL,
                                    surface_view
                                            .getCurrentPlayingChannel().channel_number);
                    PrefsHelper
                            .getInstance()
                            .setValue(
                                    BraradexCacheKey.LAST_CHANNEL_VIEWED,
                                    surface_view
                                            .getCurrentPlayingChannel().channel_number
                                            + "");
                    surface_view.requestFocus();
                    Thread.currentThread().setName("Live");

                    return true;
                }
            }
            // The listener returns true for every key, so the dialog consumes all input. Up and
            // down act on key-down, and enter acts on key-down or centre on key-up, only while
            // shortPress is false.
            if (!shortPress) {
                if ((keyCode == KeyEvent.KEYCODE_DPAD_UP)
                        & (event.getAction() == KeyEvent.ACTION_DOWN)) {

                    if (surface_view != null
                            && surface_view.getCurrentPlayingChannel() != null) {

                        if (password_prompt_dialog.isShowing()) {
                            password_prompt_dialog.dismiss();
                        }

                        TVChannelObject surface_channel = DatabaseQueries
                                .getNextChannel(Integer.parseInt(PrefsHelper
                                        .getInstance().getString(
                                                BraradexCacheKey.LAST_CHANNEL_VIEWED,
                                                "0")), current_category_id,
                                        true, is_adult_content);
                        if (surface_channel == null)
                            surface_channel = surface_view
                                    .getCurrentPlayingChannel();

                        if (utility.stringCompareIgnoreCase(pin,
                                PasswordActivity.password_entered)
                                && PasswordActivity.password_entered != "") {
                            MyTimer.cancel();
                            MyTimer = new Timer();
                            new PlayChannel(new CustomVideoViewChangeChannel(
                                    surface_channel, "KEYCODE_DPAD_UP", false))
                                    .execute();
                        } else {
                            if (utility.stringCompareIgnoreCase(
                                    surface_channel.pin_protected, "true")) {
                                MyTimer.cancel();
                                MyTimer = new Timer();
                                new PlayChannel(
                                        new CustomVideoViewChangeChannel(
                                                surface_channel,
                                                "KEYCODE_DPAD_UP", true))
                                        .execute();
                            } else {
                                MyTimer.cancel();
                                MyTimer = new Timer();
                                new PlayChannel(
                                        new CustomVideoViewChangeChannel(
                                                surface_channel,
                                                "KEYCODE_DPAD_UP", false))
                                        .execute();
                            }
                        }
                        new SendLog(
                                PrefsHelper.getInstance().getString(
                                        BraradexCacheKey.LAST_CHANNEL_VIEWED_NAME,
                                        ""),
                                "keypad",
                                PrefsHelper.getInstance()
                                        .getInt(BraradexCacheKey.LAST_CHANNEL_VIEWED_PLAYTIME,
                                                0), surface_channel.title)
                                .execute(0);
                    }

                    return true;

                } else if ((keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
                        & (event.getAction() == KeyEvent.ACTION_DOWN)) {

                    if (surface_view != null
                            && surface_view.getCurrentPlayingChannel() != null) {

                        if (password_prompt_dialog.isShowing()) {
                            password_prompt_dialog.dismiss();
                        }

                        TVChannelObject surface_channel = DatabaseQueries
                                .getNextChannel(Integer.parseInt(PrefsHelper
                                        .getInstance().getString(
                                                BraradexCacheKey.LAST_CHANNEL_VIEWED,
                                                "0")), current_category_id,
                                        false, is_adult_content);
                        if (surface_channel == null)
                            surface_channel = surface_view
                                    .getCurrentPlayingChannel();

                        if (utility.stringCompareIgnoreCase(pin,
                                PasswordActivity.password_entered)
                                && PasswordActivity.password_entered != "") {

                            MyTimer.cancel();
                            MyTimer = new Timer();
                            new PlayChannel(new CustomVideoViewChangeChannel(
                                    surface_channel, "KEYCODE_DPAD_DOWN",
                                    false)).execute();
                        } else {
                            if (utility.stringCompareIgnoreCase(
                                    surface_channel.pin_protected, "true")) {
                                MyTimer.cancel();
                                MyTimer = new Timer();
                                new PlayChannel(
                                        new CustomVideoViewChangeChannel(
                                                surface_channel,
                                                "KEYCODE_DPAD_DOWN", true))
                                        .execute();
                            } else {
                                MyTimer.cancel();
                                MyTimer = new Timer();
                                new PlayChannel(
                                        new CustomVideoViewChangeChannel(
                                                surface_channel,
                                                "KEYCODE_DPAD_DOWN", false))
                                        .execute();
                            }
                        }
                        new SendLog(
                                PrefsHelper.getInstance().getString(
                                        BraradexCacheKey.LAST_CHANNEL_VIEWED_NAME,
                                        ""),
                                "keypad",
                                PrefsHelper.getInstance()
                                        .getInt(BraradexCacheKey.LAST_CHANNEL_VIEWED_PLAYTIME,
                                                0), surface_channel.title)
                                .execute(0);
                    }
                    return true;
                } else if ((keyCode == KeyEvent.KEYCODE_ENTER)
                        & (event.getAction() == KeyEvent.ACTION_DOWN)
                        || (keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
                        & (event.getAction() == KeyEvent.ACTION_UP)) {
                    password_prompt_dialog.dismiss();
                    Thread.currentThread().setName("Live");
                    new CheckPassword().execute("");
                }
            }
            return true;
        });

    }


    /**
     * Prepares the inactivity prompt: the custom dialog up to SDK level 20, else the AlertDialog
     * from setClosePlayerAlert. Its button clears close_player, which ends
     * ClosePlayerActivityAfterInActivity's wait and makes it restart the countdown instead of
     * closing. A new dialog is built each time the countdown starts.
     */
    public void setClosePlayerPromptDialog() {
        if (!show_new_close_player_dialog) {
            close_player_prompt_dialog = new Dialog(this,
                    R.style.PasswordDialog);
            close_player_prompt_dialog.setCancelable(false);
            close_player_prompt_dialog
                    .requestWindowFeature(Window.FEATURE_NO_TITLE);
            close_player_prompt_dialog
                    .setContentView(R.layout.close_player_prompt_dialog);
            ok_btn = (Button) close_player_prompt_dialog
                    .findViewById(R.id.yes_btn);
            close_player_message = (TextView) close_player_prompt_dialog
                    .findViewById(R.id.close_player_message);

            ok_btn.setFocusable(true);
            ok_btn.requestFocus();

            close_player_message.setText(getString(R.string.closeplayerdesc));
            ok_btn.setOnClickListener(clicked_view -> {

                close_player = false;
                // hide keeps the dialog object, so ClosePlayerActivityAfterInActivity can show it
                // again.
                close_player_prompt_dialog.hide();

            });

        } else {
            setClosePlayerAlert();
        }

    }


    /**
     * The alert's only button, labelled with the cancel string, keeps the player open by clearing
     * close_player; AlertDialog closes itself after the click.
     */
    public void setClosePlayerAlert() {
        close_player_alert = (new AlertDialog.Builder(this,
                R.style.AlertDialogCustom)
                .setMessage(getString(R.string.closeplayerdesc))
                .setIcon(R.drawable.braradex_logo_icon).setTitle(
                        R.string.closeplayer)
                .setPositiveButton(getString(R.string.cancel),
                        (dialog, which) -> {

                            close_player = false;

                        }).setCancelable(false)).create();
    }


    /**
     * Wires the big-screen main menu, a category side bar next to a wide channel grid, which hand
     * focus to each other and start playback on a grid click. InitializeActivity calls it once,
     * after the channel list loads.
     */
    private void setEventListeners() {
        // When the wide grid gains focus while hidden, with a selection past the first cell, the
        // side bar's saved category row is selected again.
        wide_channels_gridview.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus && wide_channels_gridview.getSelectedItemPosition() != 0) {
                if (wide_channels_gridview.getVisibility() != View.VISIBLE) {
                    if (side_bar_position > 0) {
                        side_bar.setSelection(side_bar_position);
                        if (side_bar.getChildAt(side_bar_position) != null)
                            side_bar.getChildAt(side_bar_position).setSelected(
                                    true);
                    } else {
                        side_bar.setSelection(0);
                        side_bar.getChildAt(0).setSelected(true);
                    }

                }
            }
        });

        // cnt makes leaving the grid take a second Left: a Left release in column 0, or any other
        // key release there, brings cnt to 1, and the next Left release in column 0 moves focus to
        // the side bar and resets cnt. A release outside column 0 resets it to 0. The listener
        // returns false so the grid still moves its own selection.
        wide_channels_gridview.setOnKeyListener(new View.OnKeyListener() {
            int cnt = 0;

            public boolean onKey(View view, int keyCode, KeyEvent event) {
                int selectedPosition = wide_channels_gridview
                        .getSelectedItemPosition();
                // column_nr is the selected cell's column; with the 7 columns set in
                // initializeStateVariables, position 14 gives 0 and position 9 gives 2.
                int column_nr = selectedPosition
                        % wide_channels_gridview.getNumColumns();

                if (column_nr == 0 && keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                        && event.getAction() == KeyEvent.ACTION_UP && cnt == 1) {
                    side_bar.requestFocus();
                    wide_channels_gridview.clearFocus();
                    if (side_bar_position > 0) {
                        side_bar.setSelection(side_bar_position);
                        if (side_bar.getChildAt(side_bar_position) != null)
                            side_bar.getChildAt(side_bar_position).setSelected(
                                    true);
                    } else {
                        side_bar.setSelection(0);
                        side_bar.getChildAt(0).setSelected(true);
                    }

                    cnt = 0;

                } else if (column_nr == 0
                        && (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    ++cnt;
                } else {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        cnt = 0;
                        if (column_nr == 0) {
                            cnt = 1;
                        }
                    }
                }

                return false;
            }
        });

        // A grid click makes the side bar's category current, rebuilds the channel grid and
        // carousel, and plays the clicked channel when it differs from the current one, with the
        // prompt flag unless a matching PIN was entered. The menu then closes and the pick is
        // logged as menu.
        wide_channels_gridview.setOnItemClickListener((adapterView, view, position, id) -> {
            current_category_id = side_bar_category_id;
            refreshTwoWayGridView(current_category_id);
            setupCarousel();
            TVChannelObject wide_channel_object_clicked = ((TwoWayChannelAdapter) wide_channels_gridview
                    .getAdapter()).getItem(position);
            TVChannelObject surface_channel = surface_view
                    .getCurrentPlayingChannel();

            if (wide_channel_object_clicked != null
                    && surface_channel != null
                    && wide_channel_object_clicked.id != surface_channel.id) {
                if (utility.stringCompareIgnoreCase(pin,
                        PasswordActivity.password_entered)
                        && PasswordActivity.password_entered != "") {
                    MyTimer.cancel();
                    MyTimer = new Timer();
                    new PlayChannel(new CustomVideoViewChangeChannel(
                            wide_channel_object_clicked, "MENU", false))
                            .execute();
                } else {
                    MyTimer.cancel();
                    MyTimer = new Timer();
                    new PlayChannel(new CustomVideoViewChangeChannel(
                            wide_channel_object_clicked, "MENU", true))
                            .execute();
                }
            }

            grid_view_menu_layout.setVisibility(View.GONE);
            new SendLog(PrefsHelper.getInstance().getString(
                    BraradexCacheKey.LAST_CHANNEL_VIEWED_NAME, ""), "menu",
                    PrefsHelper.getInstance().getInt(
                            BraradexCacheKey.LAST_CHANNEL_VIEWED_PLAYTIME, 0),
                    wide_channel_object_clicked.title).execute(0);
        });

        // The side bar gets its own CategoryAdapter; building it replaces category_list, which
        // setAppropriateSideBar reads at the end.
        final CategoryAdapter adapter = new CategoryAdapter(this,
                DatabaseQueries.getAllCategoriesObjects());
        side_bar.setOnItemClickListener((adapterView, arg1, position, arg3) -> {
            arg1.requestFocus();
            arg1.requestFocusFromTouch();
            refreshMainMenuChannels(adapter.getItem(position).id);
            side_bar_category_id = adapter.getItem(position).id;
            side_bar_position = position;
        });

        // Centre or enter loads the selected category into the grid; right moves focus to the
        // grid; down clears the grid's focus and lets the list move itself.
        side_bar.setOnKeyListener((view, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                int position = ((ListView) view)
                        .getSelectedItemPosition();
                side_bar_position = position;
                refreshMainMenuChannels(adapter.getItem(position).id);
                side_bar_category_id = adapter.getItem(position).id;

                return true;

            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                wide_channels_gridview.requestFocus();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                wide_channels_gridview.clearFocus();
                return false;
            } else {
                return false;
            }

        });

        side_bar.setAdapter(adapter);
        side_bar.requestFocus();
        setAppropriateSideBar(category_list);
    }


    /**
     * Asks for the PIN before a protected channel plays. On mobile it goes straight to
     * PasswordActivity through CheckPassword. Elsewhere the dialog shows the channel's name and
     * its cached icon, read from app file storage under the name getFilename gives for icon_url,
     * with a placeholder when that fails, and showing it also refreshes the OSD.
     */
    private void showPasswordPromptDialog(TVChannelObject channel, String dialog_title) {
        if (Utils.isMobile()) {
            new CheckPassword().execute("");
        } else {

            if (password_prompt_dialog == null) {
                setPasswordPromptDialog();
            }
            try {
                Drawable d = Drawable.createFromStream(openFileInput(TVChannelObject.getFilename(channel.icon_url)), "Image");
                if (d == null) {
                    adult_channel_icon.setBackgroundResource(R.drawable.placeholder);
                } else {
                    adult_channel_icon.setBackground(d);
                }
            } catch (Exception e) {
                adult_channel_icon.setBackgroundResource(R.drawable.placeholder);
            }
            adult_channel_name.setText(channel.title);
            enter_btn.requestFocus();
            enter_btn.requestFocusFromTouch();
            if (!password_prompt_dialog.isShowing()) {
                if (password_prompt_dialog != null) {
                    password_prompt_dialog.show();

                    toggleOSD(false);
                    Thread.currentThread().setName("PinDialog");
                }
            }
        }
    }


    /**
     * Restarts the 2500 ms wait before the typed number is applied, so only the last digit's post
     * is pending.
     */
    protected void switchChannelWithNumberControl() {

        handler.removeCallbacks(swithChannelWithNumber);
        handler.postDelayed(swithChannelWithNumber, 2500);

    }


    /**
     * Looks up the views shared across the class; InitializeActivity.onPreExecute calls it, before
     * any PlayChannel can run.
     */
    private void findAllViews() {
        surface_view = (CustomVideoView) findViewById(R.id.surface_view);
        channels_gridview = (TwoWayGridView) findViewById(R.id.channels_gridview);

        wide_channels_gridview = (GridView) findViewById(R.id.wide_channels_gridview);
        side_bar = (ListView) findViewById(R.id.side_bar);
        grid_view_menu_layout = (LinearLayout) findViewById(R.id.grid_view_menu_layout);
        pause_image_view = (ImageView) findViewById(R.id.pause_image_view);
        channelSwitcher = (TextView) findViewById(R.id.channelSwitcher);
        date_ = (TextView) findViewById(R.id.date_);
        logo_view = (ImageView) findViewById(R.id.tibo_logo);
        if (!Utils.isMobile())
            date_ = (TextView) findViewById(R.id.date_);
    }


    /**
     * Loads the shared animations; grow and shrink decelerate. Each Animation object is reused
     * across views, so a listener set on slide_right_left_animation applies to every later use of
     * it.
     */
    private void loadAnimations() {

        standart_fade_in_animation = AnimationUtils.loadAnimation(this, R.anim.standart_fade_in_anim);
        standart_fade_out_animation = AnimationUtils.loadAnimation(this, R.anim.standart_fade_out_anim);

        slide_left_right_animation = AnimationUtils.loadAnimation(this, R.anim.slide_left_right);
        slide_right_left_animation = AnimationUtils.loadAnimation(this, R.anim.slide_right_left);
        grow = AnimationUtils.loadAnimation(this, R.anim.grow);
        grow.setInterpolator(new DecelerateInterpolator());
        shrink = AnimationUtils.loadAnimation(this, R.anim.shrink);
        shrink.setInterpolator(new DecelerateInterpolator());
    }


    /**
     * Reads adult mode and the continue-last-channel flag, sets the wide grid to 7 columns, shows
     * today's date when Utils.dd_MMMM_yyy is set, and loads the logo.
     */
    private void initializeStateVariables() {
        this_activity = this;
        is_adult_content = PrefsHelper.getInstance().getBoolean(BraradexCacheKey.ADULT_CHANNEL, true);
        progress_dialog = null;
        shouldContinueLastChannel = getIntent().getBooleanExtra("should_continue_last_channel", false);


        if (wide_channels_gridview != null)
            wide_channels_gridview.setNumColumns(7);


        side_bar_category_id = 0;


        if (date_ != null)
            if (Utils.dd_MMMM_yyy != null)
                date_.setText(Utils.dd_MMMM_yyy.format(Calendar.getInstance().getTime()));

        // A LOGO_URL of - or a missing one means the built-in logo.
        if (logo_view != null)
            if (utility.stringCompareIgnoreCase(PrefsHelper.getInstance().getString(BraradexCacheKey.LOGO_URL, "-"), "-"))
                logo_view.setImageResource(R.drawable.logo_menu_mago);
            else
                try {
                    // the logo is cached in the app's files directory under the URL's last path segment
                    String logo_url = PrefsHelper.getInstance().getString(BraradexCacheKey.LOGO_URL, "-");
                    // substring keeps the leading slash, so a URL ending in /img/logo.png gives
                    // /logo.png, which File resolves as a child of the files directory; any
                    // exception falls back to the built-in logo.
                    String fileName = logo_url.substring(logo_url.lastIndexOf("/"));
                    Bitmap bmp = BitmapFactory.decodeFile(new File(getApplicationContext().getFilesDir(),
                            fileName).getAbsolutePath());
                    Drawable d = new BitmapDrawable(getResources(), bmp);
                    logo_view.setImageDrawable(d);

                } catch (Exception e) {
                    logo_view.setImageResource(R.drawable.logo_menu_mago);
                }
    }


    /**
     * Attaches a carousel adapter for the channels InitializeActivity loaded; setupCarousel
     * replaces it later.
     */
    private void initializeAdapters() {

        channel_carousel_adapter = new ChannelAdapter(PlayerActivity.this, channels, endlessScroll,
                current_category_id);

        new_channel_carousel.setAdapter(channel_carousel_adapter);

    }


    /**
     * Hides the OSD, grid menu and genre list, then opens the EPG for the current category and
     * channel: the mobile grid is reordered to the front if it exists, while the big-screen EPG
     * leaves no history. onResume reads the pick on return. A current channel is required.
     */
    public void displayEpg() {

        Utils.setViewGoneWithAnimation(osd, standart_fade_out_animation);
        grid_view_menu_layout.setVisibility(View.GONE);

        if (genresList != null)
            genresList.setVisibility(View.GONE);
        if (Utils.isMobile()) {
            Intent i = new Intent();
            i.setClass(this, EpgMobileGridActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            i.putExtra(Utils.CURRENT_CATEGORY_ID, current_category_id);
            i.putExtra("CURRENT_CHANNEL_NUMBER", surface_view.getCurrentPlayingChannel().channel_number);
            startActivity(i);
        } else {
            Intent i = new Intent();
            i.setClass(this, EpgBigScreen.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            i.putExtra(Utils.CURRENT_CATEGORY_ID, current_category_id);
            i.putExtra("CURRENT_CHANNEL_NUMBER", surface_view.getCurrentPlayingChannel().channel_number);
            startActivity(i);
        }
    }


    /**
     * Toggles the programme description in the OSD, fetching it through the view model when
     * opening, and keeps the OSD up another 10 seconds.
     */
    public void displayInfo() {

        if (osd.description_linear_layout.getVisibility() == View.GONE) {
            getChannelInfo();
            osd.description_linear_layout.setVisibility(View.VISIBLE);
            osd.info_button.setBackgroundResource(R.drawable.icon_description_close);

        } else {

            osd.info_button.setBackgroundResource(R.drawable.info_new);
            osd.description_linear_layout.setVisibility(View.GONE);
            osd.program_description.setText("");
        }

        handler.removeCallbacks(Dismiss_OSD_display);
        handler.postDelayed(Dismiss_OSD_display, 10000);


    }


    /**
     * Switches to catch-up mode and toggles the ruler. osdCatchp set here makes the next
     * PlayChannel do its UI work in onPostExecute, and EventCatchUp is posted on EventBus. The
     * cancelable loading dialog stays until the ruler calls onDialogDismiss.
     */
    public void doPlayPause() {

        catch_up_osd.setkTimer(0);
        // Each call adds one more five-minute log task, first run 300000 ms from now.
        MyTimer.schedule(catch_up_osd.new myLogg(), 300000, 300000);
        catch_up_osd.startLogCatchupTimer("nativeplayer");
        this.osdCatchp = true;
        catch_up_osd.catchup_Pressed = false;
        EventBus.getDefault().post(new EventCatchUp("event"));

        progress_dialog_init = new ProgDialogNoNavBar(this);
        if (progress_dialog_init != null) {
            if ((!((ProgDialogNoNavBar) progress_dialog_init).isShowing())) {
                progress_dialog_init
                        .setMessage(getString(R.string.loadingCatchUp));
                progress_dialog_init.setCancelable(true);
                progress_dialog_init.show();
            }
        }

        // When the ruler is already up the call only hides it; otherwise the OSD gives way to it
        // and the mobile genre list slides out.
        if (catch_up_osd.getVisibility() == View.VISIBLE) {

            catch_up_osd.setVisibility(View.GONE);
        } else {
            osd.setVisibility(View.GONE);
            Utils.setViewVisibleWithAnimation(catch_up_osd, standart_fade_in_animation);


            if (Utils.isMobile()) {
                if (genresList.getVisibility() == View.VISIBLE) {

                    genresList.startAnimation(slide_right_left_animation);
                    slide_right_left_animation.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                            genresList.setVisibility(View.GONE);
                            genre.setAlpha((float) 0.25);


                        }
                    });
                }
            }

            handler3.removeCallbacks(Dismiss_OSD_CatchUp);
            handler3.postDelayed(Dismiss_OSD_CatchUp, 12000);
            catch_up_osd.requestFocus();
        }
    }


    /**
     * Opens catch-up for the channel picked in an EPG. The mobile EPG's pick is copied into
     * PLAYING_CHANNEL first, then that number, default 1, becomes the current channel without a
     * PlayChannel. Unlike doPlayPause, catchup_Pressed and fromEPG are set on the ruler, and
     * openCatchUp is cleared so the next resume takes the normal path.
     */
    public void goFromEpgToCachUp() {
        EpgMobileGridActivity.openCatchUp = false;

        catch_up_osd.setkTimer(0);
        MyTimer.schedule(catch_up_osd.new myLogg(), 300000, 300000);

        if (Utils.isMobile()) {
            if (EpgMobileGridActivity.clicked_channel != null) {
                PrefsHelper.getInstance().setValue(BraradexCacheKey.PLAYING_CHANNEL, EpgMobileGridActivity.clicked_channel.channel_number);
                EpgMobileGridActivity.clicked_channel = null;
            }
        }
        surface_view.setCurrentPlayingChannel(DatabaseQueries.getChannelByNumber(PrefsHelper.getInstance().getInt(BraradexCacheKey.PLAYING_CHANNEL, 1)));
        catch_up_osd.startLogCatchupTimer("nativeplayer");
        this.osdCatchp = true;
        catch_up_osd.catchup_Pressed = true;

        catch_up_osd.fromEPG = true;
        EventBus.getDefault().post(new EventCatchUp("event"));

        progress_dialog_init = new ProgressDialog(this);
        if (progress_dialog_init != null) {
            if ((!((ProgressDialog) progress_dialog_init).isShowing())) {
                progress_dialog_init
                        .setMessage(getString(R.string.loadingCatchUp));
                progress_dialog_init.setCancelable(true);
                progress_dialog_init.show();
            }
        }
        if (catch_up_osd.getVisibility() == View.VISIBLE) {

            catch_up_osd.setVisibility(View.GONE);
        } else {
            osd.setVisibility(View.GONE);
            Utils.setViewVisibleWithAnimation(catch_up_osd, standart_fade_in_animation);


            if (Utils.isMobile()) {
                if (genresList.getVisibility() == View.VISIBLE) {

                    genresList.startAnimation(slide_right_left_animation);
                    slide_right_left_animation.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                            genresList.setVisibility(View.GONE);
                            genre.setAlpha((float) 0.25);


                        }
                    });
                }
            }

            handler3.removeCallbacks(Dismiss_OSD_CatchUp);
            handler3.postDelayed(Dismiss_OSD_CatchUp, 12000);
            catch_up_osd.requestFocus();
        }
    }


    /**
     * Starts the inactivity countdown with a fresh prompt; callers pass the ACTIVITY_TIMEOUT
     * preference minus the prompt's 30 seconds, so a timeout of 3600 posts after 3570000 ms and
     * the prompt's wait brings the total to an hour.
     */
    private void closePlayerActivityAfterSpecificTime(int time) {

        setClosePlayerPromptDialog();
        handler.removeCallbacks(ClosePlayerActivity);
        handler.postDelayed(ClosePlayerActivity, time);
    }


    /**
     * Every touch on the activity goes to the GestureDetector, which calls onFling, onLongPress
     * and onSingleTapUp below.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = gestureDetector.onTouchEvent(event);
        return result;
    }


    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A swipe counts when the screen width divided by its horizontal length is under 5, that
        // is longer than a fifth of the width: on a 1080-pixel screen a 300-pixel swipe gives 3.6
        // and switches, a 200-pixel one gives 5.4 and does not. Right to left steps forward, left
        // to right back; any exception is swallowed.
        try {
            // right to left swipe
            if (e2.getX() < e1.getX() && widthPixelScreen / (e1.getX() - e2.getX()) < 5) {
                new SwitchChannelWithSwipe(1).execute(0);
            }  /* left to right swipe */
            else if (e2.getX() > e1.getX() && widthPixelScreen / (e2.getX() - e1.getX()) < 5) {
                new SwitchChannelWithSwipe(0).execute(0);
            }
        } catch (Exception e) {

        }
        return false;
    }


    /**
     * A long press swaps a visible OSD for the carousel and closes the grid menu. shortPress
     * records whether the PIN dialog was not showing, and on mobile, with the catch-up ruler gone,
     * the carousel is shown as well, rebuilt first when the genre list is hidden.
     */
    @Override
    public void onLongPress(MotionEvent e) {


        if (osd != null) {
            if (osd.getVisibility() == View.VISIBLE) {

                Utils.setViewGoneWithAnimation(osd, standart_fade_out_animation);
                setupCarousel();
                toggleTwoWayChannelListMenu();
            }
        }
        if (grid_view_menu_layout != null) {
            if (osd != null) {
                if (grid_view_menu_layout.getVisibility() == View.VISIBLE) {
                    grid_view_menu_layout.setVisibility(View.GONE);
                }
            }
        }
        if (password_prompt_dialog != null) {
            shortPress = !password_prompt_dialog.isShowing();
        } else
            shortPress = true;


        // 8 is View.GONE.
        if (catch_up_osd.getVisibility() == 8 && Utils.isMobile()) {

            if (genresList.getVisibility() == View.INVISIBLE || genresList.getVisibility() == View.GONE) {


                setupCarousel();


            }
            toggleTwoWayChannelListMenu();
            refreshGenreListLayout();
        }
    }


    /**
     * A tap in catch-up mode opens the ruler when neither it nor the carousel shows; in live mode
     * it toggles the OSD, except on mobile, where an open genre list blocks it and, for one
     * client, the tap closes the carousel and the list together.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {


        if (grid_view_menu_layout != null) {
            if (osd != null) {
                if (grid_view_menu_layout.getVisibility() != View.VISIBLE) {
                    if (osdCatchp && catch_up_osd.getVisibility() != View.VISIBLE && new_channel_carousel.getVisibility() != View.VISIBLE) {
                        catch_up_osd.updatetv();

                        Utils.setViewVisibleWithAnimation(catch_up_osd, standart_fade_in_animation);

                        if (genresList != null)
                            if (genresList.getVisibility() == View.VISIBLE) {

                                genresList.startAnimation(slide_right_left_animation);
                                slide_right_left_animation.setAnimationListener(new Animation.AnimationListener() {

                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {

                                        genresList.setVisibility(View.GONE);
                                        genre.setAlpha((float) 0.25);


                                    }
                                });
                            }
                        // Clearing ScrollByTouch.scrollByTouch marks the ruler as opened by a tap
                        // rather than dragged.
                        ScrollByTouch.scrollByTouch = false;
                        catch_up_osd.requestFocus();

                        handler3.removeCallbacks(Dismiss_OSD_CatchUp);
                        handler3.postDelayed(Dismiss_OSD_CatchUp, 12000);
                    } else {
                        if (!osdCatchp) {
                            if (Utils.isMobile()) {
                                if (Utils.isClient(Client.YESNET) && (genresList.getVisibility() == View.VISIBLE) && new_channel_carousel.getVisibility() == View.VISIBLE) {
                                    Utils.setViewGoneWithAnimation(new_channel_carousel, standart_fade_out_animation);
                                    genresList.setVisibility(View.GONE);
                                    genre.setAlpha((float) 0.25);
                                    genresList.setSelection(side_bar_position);
                                } else if (genresList.getVisibility() == View.GONE) {
                                    toggleOSD(true);
                                }
                            } else
                                toggleOSD(true);


                        }
                    }
                }
            }
        }

        return true;
    }


    /**
     * On mobile, sizes the genre list 220 dp wide and as tall as the space above the visible
     * overlay: on a 1920-pixel screen with a 500-pixel OSD it gets 1420 pixels; with the carousel
     * it gets the height minus 1.2 times channel_carousel_height; with neither it fills the
     * parent.
     */
    public void refreshGenreListLayout() {
        if (Utils.isMobile()) {
            if (osd.getVisibility() == View.VISIBLE)
                genresList.setLayoutParams(new LinearLayout.LayoutParams(
                        Utils.convertDPI(this, 220), metrics.heightPixels - osd.getHeight()));
            else if (new_channel_carousel.getVisibility() == View.VISIBLE)
                genresList.setLayoutParams(new LinearLayout.LayoutParams(
                        Utils.convertDPI(this, 220), metrics.heightPixels - (int) (getResources().getDimension(R.dimen.channel_carousel_height) * 1.2)));

            else
                genresList.setLayoutParams(new LinearLayout.LayoutParams(
                        Utils.convertDPI(this, 220), ViewGroup.LayoutParams.FILL_PARENT));
        }
    }


    /**
     * Loads the stored PIN into pin off the UI thread, leaving it unchanged when no PIN is set,
     * then opens PasswordActivity; onResume checks what the user typed.
     */
    private class CheckPassword extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            Thread.currentThread().setName("CheckPassword");
            // check if password is set or not
            if (PrefsHelper.getInstance().isSet(BraradexCacheKey.PIN)) {
                pin = PrefsHelper.getInstance().getString(BraradexCacheKey.PIN, "");
            }

            return "";
        }

        @Override
        protected void onPostExecute(String integer) {
            Intent i = new Intent();
            i.setClass(PlayerActivity.this, PasswordActivity.class);
            i.putExtra(Utils.PASSWORD_DIALOG_TITLE, getString(R.string.password));
            startActivity(i);
        }
    }



    /**
     * EventBus calls methods named onEvent for matching event types. A carousel click makes the
     * event's category current and shows the carousel, then plays the clicked channel when it
     * differs from the current one; the label carries side_bar_category_id when the mobile genre
     * list is open. The change is logged as number.
     */
    public void onEvent(ChannelClickEvent event) {
        current_category_id = event.getCategoryId();
        this.toggleTwoWayChannelListMenu();
        int position = event.getChannelNumber();
        // The event's channel number is used as a position in channels, and the channel is then
        // looked up again by its number, so the position must be within channels.
        TVChannelObject tvChannelSentFromCarousel = DatabaseQueries.getChannelByNumber(channels.get(position).channel_number);
        TVChannelObject tvChannelInPlayer = surface_view.getCurrentPlayingChannel();
        if (new_channel_carousel.getVisibility() == View.VISIBLE) {
            new_channel_carousel.setVisibility(View.GONE);
        }
        if (tvChannelSentFromCarousel != null && tvChannelInPlayer != null) {
            if (tvChannelSentFromCarousel.id != tvChannelInPlayer.id) {
                if (utility.stringCompareIgnoreCase(pin, PasswordActivity.password_entered) && !PasswordActivity.password_entered.equals("")) {
                    if (Utils.isMobile() && genresList.getVisibility() == View.VISIBLE) {
                        MyTimer.cancel();
                        MyTimer = new Timer();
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
                new SendLog(PrefsHelper.getInstance().getString(BraradexCacheKey.LAST_CHANNEL_VIEWED_NAME, ""), "number", PrefsHelper.getInstance().getInt(BraradexCacheKey.LAST_CHANNEL_VIEWED_PLAYTIME, 0), tvChannelSentFromCarousel.title).execute(0);
                PrefsHelper.getInstance().setValue(BraradexCacheKey.LAST_CHANNEL_VIEWED_NAME, tvChannelSentFromCarousel.title);

            }
        }
    }


    /**
     * A catch-up event either pauses the video or, after 1500 ms, starts the stream for its start
     * time; removing the pending start first means several events within 1.5 seconds produce only
     * one request.
     */
    public void onEvent(HelloWorldEvent1 postEvent) {
        timeStart = postEvent.getMessage1();

        if (postEvent.pauseButtonClicked()) {
            surface_view.pause();
        } else {
            channelNumber = PrefsHelper.getInstance().getInt(BraradexCacheKey.PLAYING_CHANNEL, 1);
            handler3.removeCallbacks(Dismiss_OSD_CatchUp);
            handler3.postDelayed(Dismiss_OSD_CatchUp, 12000);
            handler3.removeCallbacks(playCatchUpStream);
            handler3.postDelayed(playCatchUpStream, 1500);
        }
    }


    /**
     * Stops the live stream, shows the interstitial and resets the action counter to 0; the ad
     * listener resumes playback when the ad closes.
     */
    private void showAdOnChannelChange() {
        surface_view.stopPlayback();
        adMobUtil.showAd();
        PrefsHelper.getInstance().setValue(BraradexCacheKey.ADMOB_ACTIONS, 0);
    }


    /**
     * Observes the channel info for the current channel and shows the first programme's trimmed
     * description in the OSD; an unsuccessful answer shows its extra_data as a toast.
     */
    private void getChannelInfo() {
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
     * The phone-state permission is a runtime request from Android M; before that, or when it is
     * already granted, the DRM agent starts at once, otherwise onRequestPermissionsResult starts
     * it.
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



    /**
     * Sends the time since activityStartTime with the current channel's title, only once per
     * instance and only when a channel is current.
     */
    private void sendExitLog() {
        if (sendExitLog && !isNull(surface_view) && !isNull(surface_view.getCurrentPlayingChannel())) {
            SendAnalyticsLogs.logExitLiveTv(System.currentTimeMillis() - activityStartTime, surface_view.getCurrentPlayingChannel().title);
            sendExitLog = false;
        }
    }


    /**
     * Category 666 is moved to the top by CategoryAdapter, so when it leads the list the side bar
     * starts on row 1 instead of 0. The list must not be empty.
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
     * Scrolls the carousel so the playing channel sits away from the edge: with 10 channels,
     * position 9 scrolls to 9, position 8 to 9, positions 2 to 7 to position + 2, and 0 or 1 do
     * not scroll. Focus is set 100 ms later; setupCarousel passes the channel title as the second
     * argument.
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
            new Handler().postDelayed(() -> channel_carousel_adapter.setFocusOnPosition(playingChannelNumber), 100);
        }
    }


    /**
     * Reports the video view's size as width x height in pixels, or -1 when there is no view.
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



    /**
     * onDown, onScroll and onShowPress take no action.
     */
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
     * The inactivity prompt: it shows whichever dialog setClosePlayerPromptDialog prepared, waits
     * up to 30 seconds for an answer off the UI thread, then closes the player if nobody answered
     * and the screen is not paused, or restarts the countdown.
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
            Thread.currentThread().setName("SleepTask");
            time1 = System.currentTimeMillis();
            // wait up to 30 seconds while the close prompt is pending
            do {
                // The elapsed time is divided to whole seconds, so the wait ends once 30 full
                // seconds have passed or close_player turns false.
                time2 = System.currentTimeMillis();
            } while (close_player && ((time2 - time1) / 1000) < 30);
            return 0;
        }

        protected void onPostExecute(Integer result) {
            if (!isFinishing()) {
                // A paused player is never closed here: it resets close_player and restarts the
                // countdown, just as an answered prompt does.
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
                    closePlayerActivityAfterSpecificTime((PrefsHelper.getInstance().getInt(BraradexCacheKey.ACTIVITY_TIMEOUT, 0) * 1000) - 30000);
                }
            }
        }
    }


    /**
     * Sends the live TV screen-view log on a background thread with the last viewed channel name,
     * the OSD's programme and the view size.
     */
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
     * Fetches a catch-up stream for channelNumber at timeStart and plays it. doInBackground logs
     * the change, posts to the catch-up endpoint on Server.AppHost and appends a token when the
     * answer needs one; onPostExecute starts playback only when both the channel and the URL were
     * found.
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
                get_channel_object = DatabaseQueries.getChannelByNumber(PrefsHelper.getInstance().getInt(BraradexCacheKey.PLAYING_CHANNEL, 1));
                params = MakeWebRequests.httpRequestParameters();
                params.put("channelNumber", "" + channelNumber);
                params.put("timestart", "" + timeStart);

                catch_up_osd.startCatchupLoadTimer();


                catch_up_osd.startCatchupLoadTimer();

                // A missing change method is logged as touch/air mouse, and the ruler's value is
                // cleared after logging so the next request starts fresh.
                if (catch_up_osd.getChangeMethod() == null) {
                    catch_up_osd.setChangeMethod("touch/air mouse");
                }

                SendAnalyticsLogs.logCatchupChangeTime(catch_up_osd.getChangeMethod(), catch_up_osd.getChannelName(), "nativeplayer", catch_up_osd.getProgramName(catch_up_osd.getHelperVar()), timeStart, catch_up_osd.getProgramId(catch_up_osd.getHelperVar()));
                catch_up_osd.setChangeMethod(null);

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
                        // With several entries the loop leaves the URL, token URL and token flag
                        // of the last one.
                        for (int x = 0; x < catchupResponse.response_object.size(); x++) {
                            channel_url = catchupResponse.response_object.get(x).streamurl;
                            token_url = catchupResponse.response_object.get(x).token_url;
                            tokenflag = catchupResponse.response_object.get(x).token;
                        }
                        // When a token is needed, a second request to token_url returns
                        // extra_data, which is appended to the stream URL; if that request fails
                        // the URL is used without it.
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
                                    channel_url = channel_url + token.extra_data.trim();
                                } else {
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
                    // On a failed request channel_url stays null, so onPostExecute starts nothing.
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
            if (get_channel_object != null && channel_url != null) {
                // The ruler position is the scroll offset of RuleView's shared scroll view plus
                // the ruler's startX; it selects the programme name and id logged with this
                // playback.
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


    /**
     * Runs on a Timer thread, so it posts its long toast to the UI thread with runOnUiThread.
     */
    public class pallyconAction extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(() ->
                    Toast.makeText(PlayerActivity.this, "Ju lutem prisni", Toast.LENGTH_LONG).show());
        }
    }


    /**
     * Changes the channel in three phases. The constructor runs on the calling UI thread: it stops
     * playback, clears the OSD description and, in live mode, does the switch UI work.
     * doInBackground builds the playable URL and records adult-zone state. onPostExecute starts
     * playback, in catch-up mode after doing the UI work there, in live mode after the ad check.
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

        public PlayChannel(CustomVideoViewChangeChannel... params) {

            osd.description_linear_layout.setVisibility(View.GONE);
            osd.info_button.setBackgroundResource(R.drawable.info_new);
            osd.program_description.setText("");
            osd.program_description.setScrollY(0);

            // Stopping, clearing the URI and hiding then showing the video view clears the
            // previous stream before the new one is prepared.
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

            // Number entry of a channel outside a non-zero current category resets the category to
            // 0 and rebuilds the carousel, selecting the channel still set in the view, which at
            // this point is the old one.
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

            // current_channel is the channel before this change; it is read before
            // setCurrentPlayingChannel runs below.
            if(surface_view != null && surface_view.getCurrentPlayingChannel() != null){
                current_channel = surface_view.getCurrentPlayingChannel();
            }

            if(!osdCatchp) {
                osd.setFromCall(true);
                osdCatchp = false;
                // UI work is done only for a real change: no current channel, a different id, or a
                // protected channel, which may need the prompt again even when it is the same one.
                if (current_channel == null || ((current_channel != null) && (current_channel.id != channel.id)) || utility.stringCompareIgnoreCase(channel.pin_protected, "true")) {
                    if (new_channel_carousel.getVisibility() == View.VISIBLE)
                        new_channel_carousel.setVisibility(View.GONE);

                    // Step keys leave the OSD on screen so it can show the new channel; other
                    // access ways hide it.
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

                        // The label's prefix is 31 characters, so Carousel click and genres list
                        // 12 yields category 12, which becomes current and reloads both channel
                        // lists.
                        if(access_way.contains("Carousel click and genres list")){
                            pos = Integer.parseInt(access_way.substring(31));
                            current_category_id = pos;
                            refreshMainMenuChannels(current_category_id);
                            setupCarousel();
                        }
                        PrefsHelper.getInstance().setValue(BraradexCacheKey.PLAYING_CHANNEL_Icon_Number, channel.channel_number);
                        surface_view.setCurrentPlayingChannel(channel);
                        osd.setCurrent_playing_channel(channel);
                        // A protected channel outside the adult zone, with the prompt flag set,
                        // stores its number in LAST_CHANNEL_VIEWED for the dialog's buttons and
                        // shows the prompt. Otherwise password_entered is cleared, so an old entry
                        // cannot unlock later channels, and the OSD is toggled only when the
                        // channel number changed.
                        if (utility.stringCompareIgnoreCase(channel.pin_protected, "true") && !adult_zone && show_prompt_dialog) {
                            PrefsHelper.getInstance().setValue(BraradexCacheKey.LAST_CHANNEL_VIEWED, channel.channel_number + "");
                            showPasswordPromptDialog(channel, "PlayChannel");
                        } else {
                            PasswordActivity.password_entered = "";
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

                        // Each change restarts the inactivity countdown from the ACTIVITY_TIMEOUT
                        // preference.
                        closePlayerActivityAfterSpecificTime((PrefsHelper.getInstance().getInt(BraradexCacheKey.ACTIVITY_TIMEOUT, 0) * 1000) - 30000);

                    }
                }
                }
            }


            // In live mode the OSD is then refreshed, unless the catch-up ruler is showing while
            // the OSD is hidden.
            if((!osdCatchp) && ((catch_up_osd.getVisibility() != View.VISIBLE) || (osd.getVisibility() == View.VISIBLE) ) && !osdCatchp)
                toggleOSD(false);
        }

        @Override
        protected String doInBackground(CustomVideoViewChangeChannel... params) {

            // A new token is due for a channel with a token when its token_url differs from the
            // last one used, or when more than 10 seconds have passed since the last accepted step
            // key: two quick up presses between channels sharing a token_url reuse the first
            // token. isMustReadCompanyID forces a request every time.
            boolean get_new_token = channel.hasToken() ? ((!channel.token_url.equals(last_token_url)) || (System.currentTimeMillis() - last_key_time > 10 * 1000)) : false;
            if(CustomConfigs.get().isMustReadCompanyID()){
                get_new_token=true;
            }

            Thread.currentThread().setName("PlayChannel");
            // Channels whose drm_platform is none or empty get a token-based URL; any other value
            // goes through the Ncg2 agent, and when mNcgSdkWrapper was never set the plain
            // stream_url is kept.
            if(channel.drm_platform.equals("none") || channel.drm_platform.isEmpty()){
                Log.i("PLAYER ACTIVITY", "get_new_token ID: " + get_new_token);

                if (get_new_token) {

                    last_token_url = channel.token_url;
                    try {
                        HashMap<String, String> hashMap = MakeWebRequests.httpRequestParameters(Global.getTokenTimestamp());
                        Log.i("PLAYER ACTIVITY", "COMPANY ID: " + channel.getCompanyId());
                        Response<ServerResponseObject> call = new RetrofitHelper().apiService().postLiveTvToken(last_token_url, hashMap,channel.getCompanyId()==-1?true:false).execute();
                        // On success the trimmed extra_data becomes last_token and is appended; on
                        // HTTP 429 the previous token is appended instead; any other failure or
                        // exception leaves the URL without a token.
                        if (call != null && call.isSuccessful() && call.body() != null) {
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
                    // For encrypted channels, those with encryption 1, the auth parameter is
                    // joined with && after a token request.
                    if (channel.encryption.equals("1")) channel_url += "&&auth=" + Utils.getAuth();
                } else if (!get_new_token) {
                    // With no refresh due, the token from the previous request is reused as is,
                    // and an encrypted channel gets the auth parameter after it.
                    channel_url += last_token;
                    if (channel.encryption.equals("1")) channel_url += (last_token.isEmpty() ? "?auth=" : "&&auth=") + Utils.getAuth();
                } else if (channel.encryption.equals("1")) channel_url += "?auth=" + Utils.getAuth();
            }else {
                if (mNcgSdkWrapper != null) {
                    String originalUrlString = channel.stream_url;
                    String customDatatStr = Global.pallyTok;
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitNetwork().build();
                    StrictMode.setThreadPolicy(policy);
                    try {
                        String username = "";
                        try {
                            String encrypted_username = PrefsHelper.getInstance().getString(BraradexCacheKey.USERNAME_ENCRYPTED, "");
                            String key = PrefsHelper.getInstance().getString(BraradexCacheKey.ENCRYPTED_LOCAL_ENCRYPTION_KEY, "");
                            // The license request's username is the stored encrypted username
                            // decrypted with the stored local key; if decryption fails an empty
                            // username is sent.
                            username = Encryption.Decrypt(encrypted_username, key);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mNcgSdkWrapper.getNcgAgent().acquireLicenseByToken("platinium", username,"YOUR_SITE_ID",
                                customDatatStr, "https://license.pallycon.com/ri/licenseManager.do",
                                true);
                        // The local web server returns the URL the player uses for DRM playback;
                        // if licensing throws, the exception is printed and the plain stream_url
                        // is used.
                        channel_url = ncgLocalWebServer.addHttpLiveStreamUrlForPlayback(originalUrlString, true);
                    } catch (Ncg2Exception e) {
                        e.printStackTrace();
                    }

                }
            }

                // Runs off the UI thread and writes the held-channel fields that onResume reads
                // after PasswordActivity, and adult_zone, which onPostExecute checks next.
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
            // Any catch-up pause is cancelled and the start times are reset before playback;
            // current_channel_start_time is what the next SendLog measures from.
            catch_up_osd.cancelPause();

            if (surface_view != null) {
                surface_view.setStartTime(System.nanoTime());
            }

            current_channel_start_time = System.currentTimeMillis();

            // In catch-up mode the UI work skipped by the constructor happens here and playback
            // starts straight away, with no ad check; osdCatchp is then cleared so later changes
            // take the live path.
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
                            // An empty or missing URL shows the no-stream toast instead of
                            // playing.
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
                // In live mode playback starts only for a real change, and for a protected channel
                // only inside the adult zone or when no prompt was requested; a prompted channel
                // waits for onResume after PasswordActivity.
                if( (current_channel == null) || ((current_channel != null) && (current_channel.id != channel.id)) || utility.stringCompareIgnoreCase(channel.pin_protected, "true")){
                    if (!isFinishing() && (surface_view != null && ((!(utility.stringCompareIgnoreCase(channel.pin_protected, "true"))) || adult_zone || !show_prompt_dialog)) ) {
                        if ((channel_url != null && !utility.stringCompareIgnoreCase(channel_url, ""))) {
                            // every eighth channel change shows an interstitial ad first
                            if (adMobUtil != null && adMobUtil.getmInterstitialAd() != null && PrefsHelper.getInstance().getInt(BraradexCacheKey.ADMOB_ACTIONS, 0) == 8 && adMobUtil.getmInterstitialAd().isLoaded()){
                                channel_after_admob = channel;
                                channel_url_after_admob = channel_url;
                                access_way_after_admob = access_way;
                                showAdOnChannelChange();
                            }
                            else{
                                // Every other live start counts one more action toward the ad.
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


    /**
     * Category adapter for both the mobile genre list and the big-screen side bar. Construction
     * stores the list in the activity's category_list and rearranges it, and getCount and getView
     * read that shared field. On mobile the row at selectedIndex gets a darker background than the
     * rest.
     */
    public class CategoryAdapter extends ArrayAdapter<ChannelCategoryObject> {
        private final Context context;
        private int selectedIndex;
        /**
         * Background for the unselected rows on mobile.
         */
        private int selectedColor = Color.parseColor("#78696969");

        public CategoryAdapter(Context context, List<ChannelCategoryObject> categories) {
            super(context, R.layout.category_item, categories);
            this.context = context;
            category_list = categories;
            reArrangeList();
        }

        /**
         * Stores the highlighted row and redraws the list.
         */
        public void setSelectedIndex(int ind) {
            selectedIndex = ind;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return category_list.size();
        }

        private class ViewHolder {
            TextView tv;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled through convertView, with a separate layout on mobile; each row's tag
         * is its category id.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;

            if (convertView == null) {
                if (Utils.isMobile()) {
                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    rowView = inflater.inflate(R.layout.category_item_mobile, parent, false);
                } else {
                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    rowView = inflater.inflate(R.layout.category_item, parent, false);
                }
            }

            TextView toptext = (TextView) rowView.findViewById(R.id.category);

            toptext.setText(category_list.get(position).name);

            rowView.setTag(category_list.get(position).id);

            if (Utils.isMobile()) {
                if (selectedIndex != -1 && position == selectedIndex) {
                    rowView.setBackgroundColor(Color.parseColor("#80000000"));
                } else {
                    rowView.setBackgroundColor(selectedColor);
                }
            }

            return rowView;
        }

        // Drops categories without channels and moves category 666 to the top.
        private void reArrangeList() {
            // Category 0 is never checked. Each empty category is removed and i steps back so the
            // next item is not skipped; 666 is inserted at 0 and its old copy, now one later,
            // removed. For [0, 3 empty, 666, 5] the list becomes [0, 666, 5], then [666, 0, 5].
            for (int i = 0; i < category_list.size(); i++) {
                if (category_list.get(i).id != 0) {
                    List<TVChannelObject> channels = DatabaseQueries.getAllObjectChannels(category_list.get(i).id, is_adult_content);
                    if (channels.size() == 0) {
                        category_list.remove(category_list.get(i));
                        i = i - 1;
                    } else if (category_list.get(i).id == 666) {
                        ChannelCategoryObject categoryObject = category_list.get(i);
                        category_list.add(0, categoryObject);
                        category_list.remove(i + 1);
                    }
                }
            }
        }
    }


    /**
     * Runs when the digit-entry wait ends: hides the switcher and plays the typed channel when it
     * differs from the current one, with the NUMRA label so PlayChannel can widen the category.
     */
    private class SwitchChannelWithNumber extends AsyncTask<Integer, Integer, Integer> {

        @Override
        protected Integer doInBackground(Integer... params) {
            Thread.currentThread().setName("ChannelChangeTask");
            return Integer.valueOf(0);
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (!PlayerActivity.this.isFinishing()) {
                channelSwitcher.setVisibility(View.GONE);
                TVChannelObject new_channel;
                try {
                    // Text that is not a number shows the invalid-channel toast; a number with no
                    // channel plays nothing and shows no toast.
                    new_channel = DatabaseQueries.getChannelByNumber(Integer.parseInt(channelSwitcher.getText().toString().trim()));
                } catch (Exception e) {
                    Toast.makeText(PlayerActivity.this, getString(R.string.notvalidchannel), Toast.LENGTH_LONG).show();
                    channelSwitcher.setText("");
                    return;
                }

                TVChannelObject old_channel = surface_view.getCurrentPlayingChannel();

                if (new_channel != null && old_channel != null) {

                    if (new_channel.id != old_channel.id) {
                        // A matching non-empty PIN entry plays without a prompt; otherwise
                        // PlayChannel may prompt.
                        if (utility.stringCompareIgnoreCase(pin, PasswordActivity.password_entered) && (PasswordActivity.password_entered != "")) {
                            MyTimer.cancel();
                            MyTimer = new Timer();
                            new PlayChannel(new CustomVideoViewChangeChannel(new_channel, "NUMRA", false)).execute();
                        } else {
                            MyTimer.cancel();
                            MyTimer = new Timer();
                            new PlayChannel(new CustomVideoViewChangeChannel(new_channel, "NUMRA", true)).execute();
                        }
                    }
                }

                // LAST_CHANNEL_POSITION takes the last position in channels whose title matches
                // the new channel.
                for (int i = 0; i < channels.size(); i++) {
                    if (new_channel != null) {
                        if (channels.get(i).title.equals(new_channel.title)) {
                            PrefsHelper.getInstance().setValue(BraradexCacheKey.LAST_CHANNEL_POSITION, i);
                        }
                    }
                }

                // The switcher text is cleared after each attempt, and a found channel is logged
                // as number even when it was already playing.
                channelSwitcher.setText("");
                if (new_channel != null) {
                    new SendLog(PrefsHelper.getInstance().getString(BraradexCacheKey.LAST_CHANNEL_VIEWED_NAME, ""), "number", PrefsHelper.getInstance().getInt(BraradexCacheKey.LAST_CHANNEL_VIEWED_PLAYTIME, 0), new_channel.title).execute(0);
                }
            }
        }
    }


    /**
     * dir 1, from a right-to-left swipe, steps with direction true like the up key, and dir 0
     * steps with false. With no neighbour nothing plays but the current title is still logged; the
     * two-way grid is hidden first and the digit text cleared afterwards.
     */
    private class SwitchChannelWithSwipe extends AsyncTask<Integer, Integer, Integer> {

        private int dir;

        private SwitchChannelWithSwipe(int dir) {
            this.dir = dir;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            Thread.currentThread().setName("ChannelChangeTask1");
            return Integer.valueOf(0);
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (!PlayerActivity.this.isFinishing()) {
                TVChannelObject new_channel;

                if (channels_gridview.getVisibility() == View.VISIBLE) {
                    channels_gridview.setVisibility(View.GONE);

                }
                if (surface_view.getCurrentPlayingChannel() != null && grid_view_menu_layout.getVisibility() != View.VISIBLE) {
                    if (dir == 1) {
                        new_channel = DatabaseQueries.getNextChannel(surface_view.getCurrentPlayingChannel().channel_number, current_category_id, true, is_adult_content);
                        if (new_channel == null) {
                            new_channel = surface_view.getCurrentPlayingChannel();
                        } else {
                            if ((utility.stringCompareIgnoreCase(pin, PasswordActivity.password_entered) && (PasswordActivity.password_entered != "")) || !utility.stringCompareIgnoreCase(new_channel.pin_protected, "true")) {
                                MyTimer.cancel();
                                MyTimer = new Timer();
                                new PlayChannel(new CustomVideoViewChangeChannel(new_channel, "swipe_left", false)).execute();
                            } else {
                                MyTimer.cancel();
                                MyTimer = new Timer();
                                new PlayChannel(new CustomVideoViewChangeChannel(new_channel, "swipe_left", true)).execute();
                            }
                        }

                        new SendLog(PrefsHelper.getInstance().getString(BraradexCacheKey.LAST_CHANNEL_VIEWED_NAME, ""),
                                "swipe", PrefsHelper.getInstance().getInt(BraradexCacheKey.LAST_CHANNEL_VIEWED_PLAYTIME, 0), new_channel.title).execute(0);

                        PrefsHelper.getInstance().setValue(BraradexCacheKey.LAST_CHANNEL_VIEWED_NAME, new_channel.title);
                    } else if (dir == 0) {
                        new_channel = DatabaseQueries.getNextChannel(surface_view.getCurrentPlayingChannel().channel_number, current_category_id, false, is_adult_content);
                        if (new_channel == null) {
                            new_channel = surface_view.getCurrentPlayingChannel();
                        } else {
                            if ((utility.stringCompareIgnoreCase(pin, PasswordActivity.password_entered) && (PasswordActivity.password_entered != "")) || !utility.stringCompareIgnoreCase(new_channel.pin_protected, "true")) {
                                MyTimer.cancel();
                                MyTimer = new Timer();
                                new PlayChannel(new CustomVideoViewChangeChannel(new_channel, "swipe_right", false)).execute();
                            } else {
                                MyTimer.cancel();
                                MyTimer = new Timer();
                                new PlayChannel(new CustomVideoViewChangeChannel(new_channel, "swipe_right", true)).execute();
                            }
                        }

                        new SendLog(PrefsHelper.getInstance().getString(BraradexCacheKey.LAST_CHANNEL_VIEWED_NAME, ""),
                                "swipe", PrefsHelper.getInstance().getInt(BraradexCacheKey.LAST_CHANNEL_VIEWED_PLAYTIME, 0), new_channel.title).execute(0);

                        PrefsHelper.getInstance().setValue(BraradexCacheKey.LAST_CHANNEL_VIEWED_NAME, new_channel.title);
                    }
                }
                channelSwitcher.setText("");
            }
        }
    }


    /**
     * Loads the category's channels and picks the starting channel in the background, then wires
     * the menus and plays that channel with the prompt flag set. onPreExecute runs on the UI
     * thread inside execute, before onCreate continues.
     */
    private class InitializeActivity extends AsyncTask<Integer, Integer, Integer> {
        ArrayList channelNumbers;
        TVChannelObject playing_channel;
        int channel_to_play;

        @Override
        protected void onPreExecute() {
            findAllViews();
            initializeStateVariables();
            loadAnimations();
            progress_dialog_init = new ProgressDialog(PlayerActivity.this);
            progress_dialog_init.setMessage(getString(R.string.downloading));
            progress_dialog_init.setCancelable(false);
            progress_dialog_init.show();
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            Thread.currentThread().setName("InitializeActivityTask");
            if (current_category_id == 0)
                channels = DatabaseQueries.getAllObjectChannels(is_adult_content);
            else
                channels = DatabaseQueries.getAllObjectChannels(current_category_id, is_adult_content);
            channelNumbers = new ArrayList<Integer>();
            for (int counter = 0; counter < channels.size(); counter++)
                channelNumbers.add(channels.get(counter).channel_number);

            try {
                if (current_category_id == 0)
                    first_channel = DatabaseQueries.getFirstChannel(is_adult_content, 0);
                else
                    first_channel = DatabaseQueries.getFirstChannel(is_adult_content, current_category_id);

                if (first_channel != null) {
                    if (PrefsHelper.getInstance().isSet(BraradexCacheKey.LAST_CHANNEL_VIEWED)) {

                        int channel_number = Integer.parseInt(PrefsHelper
                                .getInstance().getString(BraradexCacheKey.LAST_CHANNEL_VIEWED));
                        // The start channel: with a stored LAST_CHANNEL_VIEWED, resume it when the
                        // continue flag is set and all channels are shown; for the client checked
                        // here always take the first channel; resume it when the flag is set and
                        // its genre equals the current category; otherwise take the first channel.
                        // With nothing stored, the first channel.
                        if (shouldContinueLastChannel && current_category_id == 0) {
                            channel_to_play = channel_number;
                        } else if (Utils.isClient(Client.YESNET)){
                            channel_to_play = first_channel.channel_number;
                        } else if (shouldContinueLastChannel &&
                                DatabaseQueries.getChannelByNumber(channel_number) != null &&
                                current_category_id == Integer.valueOf(DatabaseQueries.getChannelByNumber(channel_number).genre_id)) {
                            channel_to_play = channel_number;
                        } else {
                            channel_to_play = first_channel.channel_number;
                        }
                    } else {
                        channel_to_play = first_channel.channel_number;
                    }
                }

                // A start number with no channel, or a failed lookup, falls back to the first
                // channel.
                try {
                    if ((DatabaseQueries.getChannelByNumber(channel_to_play)) != null) {
                        playing_channel = DatabaseQueries.getChannelByNumber(channel_to_play);
                    } else {
                        playing_channel = first_channel;
                    }
                } catch (Exception e) {
                    playing_channel = first_channel;
                }

                if (playing_channel != null) {
                    // A protected start channel is replaced by the first channel unless
                    // GCMinfoActivity asked for a scheduled protected channel, and that request is
                    // consumed here.
                    if (utility.stringCompareIgnoreCase(playing_channel.pin_protected, "true") && !GCMinfoActivity.openScheduledPinProtected) {
                        playing_channel = first_channel;
                    } else if (GCMinfoActivity.openScheduledPinProtected) {
                        GCMinfoActivity.openScheduledPinProtected = false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
            return Integer.valueOf(0);
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (!PlayerActivity.this.isFinishing()) {
                if (progress_dialog_init != null && progress_dialog_init.isShowing()) {
                    progress_dialog_init.dismiss();
                }

                // -1 means the lookup threw; the error toast is skipped when another app is in
                // front.
                if (result == -1) {
                    if (!isApplicationSentToBackground(PlayerActivity.this))
                        Toast.makeText(getApplicationContext(), getString(R.string.errorgettingchannels) + " #1", Toast.LENGTH_LONG).show();
                } else {

                    // Listeners, adapters and the PIN dialog are set up only once the channel list
                    // exists, and then the start channel plays.
                    setEventListeners();
                    initializeAdapters();
                    setPasswordPromptDialog();
                    if (playing_channel != null)
                        new PlayChannel(new CustomVideoViewChangeChannel(playing_channel, "MAIN_MENU", true)).execute();
                }
            }
        }
    }

}
