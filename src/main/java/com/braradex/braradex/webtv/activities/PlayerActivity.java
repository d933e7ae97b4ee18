package com.braradex.braradex.webtv.activities;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import androidx.leanback.widget.HorizontalGridView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.inka.ncg2.Ncg2LocalWebServer;
import com.braradex.braradex.webtv.CatchUpRuler.CatchUpRuler;
import com.braradex.braradex.webtv.adapters.TwoWayGridView;
import com.braradex.braradex.webtv.channelMenu.carousel.ChannelAdapter;
import com.braradex.braradex.webtv.dashboard.DashboardActivity;
import com.braradex.braradex.webtv.dashboard.LocalImageAdapter;
import com.braradex.braradex.webtv.database.objects.ChannelCategoryObject;
import com.braradex.braradex.webtv.database.objects.EpgObject;
import com.braradex.braradex.webtv.database.objects.ServerResponseObject;
import com.braradex.braradex.webtv.database.objects.TVChannelObject;
import com.braradex.braradex.webtv.exoplayer_activities.OsdBox;
import com.braradex.braradex.webtv.firebase.PushNotificationLayout;
import com.braradex.braradex.webtv.pallycon.GlobalPallyCon;
import com.braradex.braradex.webtv.pallycon.Ncg2SdkWrapper;
import com.braradex.braradex.webtv.pallycon.Ncg2SdkWrapperListenerImpl;
import com.braradex.braradex.webtv.util.AdMobUtil;
import com.braradex.braradex.webtv.util.BraradexCacheKey;
import com.braradex.braradex.webtv.util.PrefsHelper;
import com.braradex.braradex.webtv.util.TopicSubscriber;
import com.braradex.braradex.webtv.util.Utils;
import com.braradex.braradex.webtv.vod.components.BraradexViewModel;
import com.braradex.braradex.webtv.web.SendAnalyticsLogs;

import de.greenrobot.event.EventBus;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Covers the deprecated APIs used here, such as ProgressDialog, AsyncTask and getRunningTasks.
 */
@SuppressWarnings("deprecation")
public class PlayerActivity extends CustomActivity implements GestureDetector.OnGestureListener, CatchUpRuler.DialogDismissListener {

    static final int READ_PHONE_STATE_NCG = 1;
    /**
     * Static, so this dialog outlives a single activity instance. Every lifecycle exit dismisses
     * it and resets it to null.
     */
    public static ProgressDialog progress_dialog;
    /**
     * Shared by all instances of this activity, so cancelling it affects every one of them.
     */
    public static Timer MyTimer = new Timer();
    public static boolean osdCatchp = false;
    private Point ScreenSize;
    private String access_way_after_admob;
    private long activityStartTime;
    private AdMobUtil adMobUtil;
    private TVChannelObject adult_channel;
    String adult_channel_access_way;
    private ImageView adult_channel_icon;
    private TextView adult_channel_name;
    private TVChannelObject adult_channel_to_play;
    private boolean adult_zone;
    CatchUpRuler catch_up_osd;
    private List<ChannelCategoryObject> category_list;
    int channelNumber;
    protected TextView channelSwitcher;
    private TVChannelObject channel_after_admob;
    private ChannelAdapter channel_carousel_adapter;
    private ServerResponseObject<EpgObject> channel_epg;
    List<TVChannelObject> channel_list;
    private String channel_url_after_admob;
    private String channelname;
    private ArrayList<TVChannelObject> channels;
    public TwoWayGridView channels_gridview;
    private AlertDialog close_player_alert;
    private TextView close_player_message;
    private Dialog close_player_prompt_dialog;
    private LocalImageAdapter cover_image_adapter;
    public int current_category_id;
    private long current_channel_start_time;
    private TextView date_;
    private Button enter_btn;
    private TVChannelObject first_channel;
    public ImageView genre;
    public ListView genresList;
    public GestureDetector gestureDetector;
    private TVChannelObject get_channel_object;
    public LinearLayout grid_view_menu_layout;
    protected Animation grow;
    public Handler handler;
    private int height;
    private int lastPos;
    public Button last_channel_icon;
    public int last_height;
    private View last_view;
    public int last_width;
    public String liveEpg;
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
    private Dialog password_prompt_dialog;
    private ImageView pause_image_view;
    private String programIdLog;
    public ProgressDialog progress_dialog2;
    private ProgressDialog progress_dialog_init;
    private PushNotificationLayout pushNotificationLayout;
    private boolean shouldContinueLastChannel;
    private boolean show_new_carousel;
    private boolean show_new_channel_menu;
    private boolean show_new_close_player_dialog;
    protected Animation shrink;
    public ListView side_bar;
    private int side_bar_category_id;
    protected int side_bar_position;
    protected Animation slide_left_right_animation;
    protected Animation slide_right_left_animation;
    protected Animation standart_fade_in_animation;
    protected Animation standart_fade_out_animation;
    public CustomVideoView surface_view;
    protected LinearLayout switcher_layout;
    private int temporary_current_category_id;
    public Activity this_activity;
    public GridView wide_channels_gridview;
    private int widthPixelScreen;
    /**
     * Category id 0 stands for all categories.
     */
    private final int ALL_CATEGORIES = 0;
    public boolean shortPress = false;
    public boolean fromCall = false;
    public String timeStart = "";
    public boolean is_adult_content = true;
    protected String pin = "";
    protected Handler handler3 = new Handler();

    //call funtcion dissmiss osd
    protected Runnable Dismiss_OSD_display = () -> new Dismiss_OSD_display().execute(0);

    //call funtcion dissmiss osdCatchUp
    protected Runnable Dismiss_OSD_CatchUp = () -> new Dismiss_OSD_CatchUp().execute(0);

    /**
     * SimpleDateFormat keeps mutable state; use this instance from one thread only.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
    /**
     * Fonts load while the activity is being constructed. createFromAsset throws if the asset file
     * is missing, so the activity cannot be created then.
     */
    private Typeface avenirBlack = Typeface.createFromAsset(Utils.getContext().getAssets(), "fonts/Avenir-Black.ttf");
    private Typeface avenirMedium = Typeface.createFromAsset(Utils.getContext().getAssets(), "fonts/Avenir-Medium.ttf");
    private Typeface avenirHeavy = Typeface.createFromAsset(Utils.getContext().getAssets(), "fonts/Avenir-Heavy.ttf");
    private boolean from_GenresOnClick = false;
    private EventBus bus = EventBus.getDefault();
    private Timer pallyconTimer = new Timer();
    private boolean close_player = true;
    private int last_channel_event = 0;
    private Handler handler2 = new Handler();
    private boolean activity_paused = false;
    private String current_program_log = "";
    private boolean endlessScroll = false;
    private GlobalPallyCon mGlobal = GlobalPallyCon.getInstance();
    private String last_token = "";
    private long last_key_time = 0;
    private String last_token_url = "";
    private Runnable UpdateProgressBar = () -> {
    };
    /**
     * Each run builds a new task because an AsyncTask instance can execute only once.
     */
    private Runnable swithChannelWithNumber = () -> new SwitchChannelWithNumber().execute(0);
    private Runnable ClosePlayerActivity = () -> new ClosePlayerActivityAfterInActivity().execute(0);
    private Runnable sendlogRunnable = () -> {
    };

    // Logs the catch-up screen view, then starts the catch-up stream
    private Runnable playCatchUpStream = () -> {
        // execute only queues the log task; the finally block still starts the catch-up stream if
        // queueing the log throws.
        try {
            new SendScreenLogCatchUp().execute(0);
        } finally {
            new PlayCatchUpStream().execute();
        }
    };

    private BroadcastReceiver currentCategoryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both intent and action are checked before use. A missing extra sets 0, the same
            // value as ALL_CATEGORIES.
            if ((intent != null) && (intent.getAction() != null)
                    && (intent.getAction().equals("channel-category-update"))) {
                current_category_id = intent.getIntExtra("current-category", 0);
            }
        }
    };

    private boolean sendExitLog = true;

    // shows an incoming push notification over the player
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            pushNotificationLayout.setVisibility(View.VISIBLE);
            // Old views are cleared first so only the newest notification is shown.
            pushNotificationLayout.removeAllViews();
            pushNotificationLayout.initView(PlayerActivity.this, intent.getExtras());
        }
    };

    public PlayerActivity() {
        super();
    }

    /**
     * Returns true when the top task's top activity belongs to another package. It returns false
     * when the task list is empty.
     */
    public static boolean isApplicationSentToBackground(final Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most one task, the one currently on top.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    private Paint mainMenuFontStyle(Typeface typeface) {
        Paint paint = new Paint();
        paint.setTypeface(typeface);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        // Paint text size is in raw pixels, so 20 is not scaled for screen density.
        paint.setTextSize(20.0F);
        paint.setAntiAlias(true);
        return paint;
    }

    @Override
    public void onDestroy() {
        // Unregisters from the bus before teardown so no events arrive during cleanup.
        EventBus.getDefault().unregister(this);
        DashboardActivity.defaultOrExo = false;
        unregisterReceiver(currentCategoryReceiver);
        super.onDestroy();

        if (progress_dialog != null && progress_dialog.isShowing()) {
            progress_dialog.dismiss();
            progress_dialog = null;
        }
        if (progress_dialog2 != null && progress_dialog2.isShowing()) {
            progress_dialog2.dismiss();
            progress_dialog2 = null;
        }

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
        // With the new close-player dialog enabled, that dialog is left as it is here.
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

    @Override
    protected void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
        activity_paused = true;

        // The topic and receiver are only released on smart TVs and boxes.
        if (Utils.isSmartTv() || Utils.isBox()) {
            TopicSubscriber.getInstance().unsubscribeFrom("live_tv");
            LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        }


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

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);


        // Clears a loading dialog left over from an earlier instance, because the field is static.
        if (progress_dialog != null && progress_dialog.isShowing()) {
            progress_dialog.dismiss();
            progress_dialog = null;
        }
    }


    @Override
    protected void onStop() {
        bus.unregister(this);
        // A cancelled Timer cannot schedule again, so a new Timer is needed before any reuse.
        liveTvSceen.cancel();
        // Counts stops in ADMOB_ACTIONS, starting from 0 when unset.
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
        // Releases the DRM SDK singleton when playback leaves the foreground.
        Ncg2SdkWrapper.getInstance().release();
        System.gc();
        // Finishing in onStop means leaving the screen always ends the player. Returning needs a
        // fresh launch.
        finish();
    }

    private class Dismiss_OSD_display extends AsyncTask<Integer, Integer, Integer> {

        @Override
        protected Integer doInBackground(Integer... params) {
            // The background step does nothing, so this task only defers hiding the OSD to
            // onPostExecute on the UI thread.
            Thread.currentThread().setName("DismissOSD");
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Skips hiding and relayout once the activity is finishing, since its views are being
            // torn down.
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

            if (!isFinishing()) {
                Utils.setViewGoneWithAnimation(catch_up_osd, standart_fade_out_animation);
                refreshGenreListLayout();
            }

        }

    }

    public class SendScreenLogCatchUp extends AsyncTask<Integer, Integer, Integer> {


        @Override
        protected Integer doInBackground(Integer... params) {
            Thread.currentThread().setName("SleepTask");
            // The channel name falls back to an empty string when no channel was stored yet. The
            // log call runs off the UI thread, so it must not touch views.
            SendAnalyticsLogs.logScreenView("catchup", PrefsHelper.getInstance().getString(BraradexCacheKey.LAST_CHANNEL_VIEWED_NAME, ""), osd.getCurrentProgram(), "nativeplayer", getVideoResolution(), "-1");
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {

        }

    }

}
