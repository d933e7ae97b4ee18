/*
 * The activity is the home screen: it picks a layout for the client and device type, loads the
 * background and logo, and on every resume asks the view model for settings. A usable settings
 * reply stores its values in preferences and then requests the menu. The menu is cached in the
 * database and shown as a cover-flow carousel, a hotel grid, a horizontal recycler or two YesNet
 * buttons, depending on the client. A click on a menu item is routed by its numeric menucode to
 * another activity. Receivers registered in onStart, onResume and initMainView are removed in
 * onStop, onPause and onDestroy respectively, and onResume reads and clears the static flags.
 */
package com.braradex.braradex.webtv.dashboard;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TimingLogger;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.framework.utilityframe.log.log;
import com.framework.utilityframe.utility.utility;
import com.google.gson.Gson;
import com.braradex.braradex.webtv.BraradexApplication;
import com.braradex.braradex.webtv.MainActivity;
import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.account.mobile.AccountMobileActivity;
import com.braradex.braradex.webtv.account.tv.GuidedStepPersonalActivity;
import com.braradex.braradex.webtv.activities.ChannelActivity;
import com.braradex.braradex.webtv.activities.CustomActivity;
import com.braradex.braradex.webtv.dashboard.adapter.DashboardEpisodeAdapter;
import com.braradex.braradex.webtv.dashboard.adapter.DashboardLiveTvAdapter;
import com.braradex.braradex.webtv.dashboard.adapter.DashboardSeasonAdapter;
import com.braradex.braradex.webtv.dashboard.adapter.DashboardTvShowAdapter;
import com.braradex.braradex.webtv.dashboard.adapter.DashboardVodCategoryAdapter;
import com.braradex.braradex.webtv.dashboard.adapter.HotelMenuAdapter;
import com.braradex.braradex.webtv.dashboard.adapter.MenuAdapter;
import com.braradex.braradex.webtv.dashboard.adapter.WeatherAdapter;
import com.braradex.braradex.webtv.database.objects.ChannelCategoryObject;
import com.braradex.braradex.webtv.database.objects.MenuObject;
import com.braradex.braradex.webtv.database.objects.SettingsObject;
import com.braradex.braradex.webtv.deviceApps.AppsActivity;
import com.braradex.braradex.webtv.encryption.Encryption;
import com.braradex.braradex.webtv.exoplayer_activities.HotelExoplayerFragment;
import com.braradex.braradex.webtv.firebase.MyFirebaseMessagingService;
import com.braradex.braradex.webtv.firebase.PushNotificationLayout;
import com.braradex.braradex.webtv.global.Global;
import com.braradex.braradex.webtv.models.Card;
import com.braradex.braradex.webtv.models.VodListResponse;
import com.braradex.braradex.webtv.models.Client;
import com.braradex.braradex.webtv.models.HotelDashboard;
import com.braradex.braradex.webtv.models.TvShowSeasons;
import com.braradex.braradex.webtv.models.VodItem;
import com.braradex.braradex.webtv.models.VodStream;
import com.braradex.braradex.webtv.models.VodSubtitle;
import com.braradex.braradex.webtv.models.WeatherResponse;
import com.braradex.braradex.webtv.models.WelcomeMessageResponse;
import com.braradex.braradex.webtv.network_test.presentation.NetworkTestMerlin;
import com.braradex.braradex.webtv.util.LocaleHelper;
import com.braradex.braradex.webtv.util.BraradexCacheKey;
import com.braradex.braradex.webtv.util.PrefsHelper;
import com.braradex.braradex.webtv.util.Server;
import com.braradex.braradex.webtv.util.SpacesItemDecoration;
import com.braradex.braradex.webtv.util.TimezoneUtil;
import com.braradex.braradex.webtv.util.TopicSubscriber;
import com.braradex.braradex.webtv.util.Utils;
import com.braradex.braradex.webtv.vod.bigscreen.ui.main.MainVodActivity;
import com.braradex.braradex.webtv.vod.components.BraradexViewModel;
import com.braradex.braradex.webtv.vod.mobile.activities.ExoPlayerActivity;
import com.braradex.braradex.webtv.vod.mobile.activities.MainVodActivityMobile;
import com.braradex.braradex.webtv.vod.mobile.activities.VodDetailsActivity;
import com.braradex.braradex.webtv.web.MakeWebRequests;
import com.braradex.braradex.webtv.web.SendAnalyticsLogs;
import com.braradex.braradex.webtv.webview.CustomMenuLinkActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Lifecycle order matters here: onCreate binds views and registers the screen receiver through
 * initMainView, onStart and onResume add further receivers and start the settings request, and
 * each registration has a matching removal in the mirrored callback.
 */
public class DashboardActivity extends CustomActivity {

    /**
     * Read and cleared by onResume, so one true value opens live TV exactly once on the next
     * resume.
     */
    public static boolean fromGcminfoactivity = false;
    public static boolean defaultOrExo = false;
    public static boolean fromEPGactivity = false;
    public static boolean fromInfo = false;
    public static int channel_to_be_played;
    /**
     * Only cleared here, at the end of onResume; that line is skipped when onResume redirects to
     * the login screen.
     */
    public static boolean force_remote = false;
    /**
     * When true, onResume deletes the stored encrypted credentials and skips the redirect to
     * MainActivity. It is then cleared at the end of the same onResume.
     */
    public static boolean force_local = false;
    /**
     * Set once after the first layout pass in initMainView. For the BRARADEX, TIBO and YESNET
     * clients it holds the layout's height, not its width.
     */
    public static int layoutWidth;
    /**
     * Also used as the wake lock tag in keepCpuWake.
     */
    private static final String TAG = DashboardActivity.class.getSimpleName();
    /**
     * Created in keepCpuWake as a partial wake lock that is not reference counted, so one release
     * undoes any number of acquires. It is acquired and released by wakeLockReceiver and released
     * in onDestroy. Being static, it is shared by every instance of this activity.
     */
    private static PowerManager.WakeLock mWakeLook;
    /**
     * Not assigned anywhere in this class, so it keeps the int default 0. It serves as the request
     * code when AccountMobileActivity is started for a result, and onActivityResult compares
     * against it.
     */
    private int MENU_LANGUAGE_REQUEST;
    /**
     * Activity-scoped view model obtained in onCreate. Every network LiveData on this screen comes
     * from it, so it must be set before any get or observe method runs.
     */
    private BraradexViewModel braradexViewModel;
    /**
     * Holds the episodes LiveData currently observed, so that getVodTvShowsEpisodes can detach the
     * previous season's observers before it subscribes to a new one.
     */
    private LiveData<VodListResponse> episodesObservable;
    /**
     * Index of the last menu item (size minus one), set each time a menu is taken into memory. It
     * stays 0 until the first menu arrives, which makes setCarouselFocusedItem select item 0.
     */
    private int menu_items_max_position;
    private TextView subscription_expired_notification;
    private String mUsername;
    /**
     * Replaced by each accepted menu response, and on hotel builds reordered by sortHotelMenu.
     * Click handlers index into it with the adapter position, so the order of the adapter's items
     * must match this list.
     */
    private ArrayList<MenuObject> menuList;
    private CoverFlow cover_flow;
    /**
     * Position of the last clicked menu item, or -1 before any click. onResume restores the
     * carousel selection from it, and setupHotelMenu only builds the grid while it is still -1.
     */
    private int lastClickedItem = -1;
    /**
     * Read by isAuthorized, which logs a forced logout when it is true.
     */
    private boolean forced_logout = false;
    private BraradexApplication application;
    private AlertDialog alertDialog;
    /**
     * Created anew by getSettings just before getDashboardMenu runs, because the menu callback and
     * showCarouselMenu add splits to it.
     */
    private TimingLogger timings;
    private ImageView logo_view;
    private WebView mainWebView = null;
    private WebView webViewContent = null;
    private ArrayList<ChannelCategoryObject> channel_category_list;
    /**
     * Set to true in onCreate and cleared once the advertisement player has been started, so each
     * activity instance starts the EVOMEDIA advert at most once.
     */
    private boolean shouldShowEvoMediaAd = false;
    /**
     * ButterKnife fills these in onCreate. deviceTypeName is then looked up again by the same id
     * with findViewById.
     */
    @BindView(R.id.menu_background_image)
    ImageView menu_background_image;
    @BindView(R.id.application_model)
    TextView deviceTypeName;
    private TextView version_txt;
    private TextView user_txt;
    /**
     * Passed as the start time to the menu-loading analytics log when a menu request fails.
     */
    private long mRequestStartTimeMenu;
    /**
     * Number of consecutive 0 key presses on hospitality builds; any other key resets it.
     */
    private int mSettingsCounter = 0;
    /**
     * TV shows from the last successful YesNet response. getVodTvShowsSeasons reads an entry from
     * it by position.
     */
    private ArrayList<Card> tvShowList;

    /**
     * Sends a refreshed FCM token to the server. It is registered with LocalBroadcastManager in
     * onStart and unregistered in onStop.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // requireNonNull throws if the broadcast carries no extras, so the sender must always
            // include the token extra.
            String firebaseId = Objects.requireNonNull(intent.getExtras()).getString(MyFirebaseMessagingService.INTENT_FCM_TOKEN);

            HashMap<String, String> parameter = MakeWebRequests.httpRequestParameters();
            parameter.put("google_app_id", firebaseId);
            // A null reply is ignored. A reply that is unsuccessful or has any status other than
            // 200 toasts the server's extra_data.
            braradexViewModel.setFirebaseIdObservable(parameter).observe(DashboardActivity.this, response -> {
                if (response != null) {
                    if (!response.isSuccessful() || response.status_code != 200) {
                        Utils.ToastMessage(response.extra_data);
                    }
                }
            });

        }
    };

    /**
     * Follows the screen state: screen off releases the wake lock and screen on acquires it again.
     * An intent with no action also releases it. It is registered in keepCpuWake and unregistered
     * in onDestroy.
     */
    private BroadcastReceiver wakeLockReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null) {
                if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                    if (mWakeLook != null) {
                        mWakeLook.release();
                    }
                } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                    if (mWakeLook != null) {
                        // Acquired without a timeout. Because the lock is not reference counted,
                        // repeated screen-on events still hold only one lock.
                        mWakeLook.acquire();
                    }
                }
            } else {
                if (mWakeLook != null) {
                    mWakeLook.release();
                }
            }

        }
    };
    /**
     * Registered for time ticks too, but only a manual clock or time-zone change resets the token
     * timestamp; ticks, which arrive every minute, fall through and do nothing.
     */
    private final BroadcastReceiver timeChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                if (action.equals(Intent.ACTION_TIME_CHANGED) || action.equals(Intent.ACTION_TIMEZONE_CHANGED)) {
                    // Uses the device clock. getSettings, by contrast, sets the token timestamp
                    // from the server's timestamp.
                    Global.setTokenTimestamp(System.currentTimeMillis());
                }
            }
        }
    };

    /**
     * Shows a push notification. It is registered only on smart TVs and boxes, and only between
     * onResume and onPause.
     */
    private BroadcastReceiver fcmBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushNotificationLayout pushNotificationLayout = findViewById(R.id.dashboard_push_notification_layout);
            pushNotificationLayout.setVisibility(View.VISIBLE);
            // Old notification views are cleared first, so only the latest notification is shown.
            pushNotificationLayout.removeAllViews();
            pushNotificationLayout.initView(Utils.getContext(), intent.getExtras());
        }
    };

    /**
     * The steps must stay in this order. The view model is needed by every request, setContentView
     * must come before ButterKnife.bind and the findViewById calls, and initMainView runs last
     * because it reads the bound views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Lifts every StrictMode restriction on the calling thread, which here is the main thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        braradexViewModel = ViewModelProviders.of(this).get(BraradexViewModel.class);

        shouldShowEvoMediaAd = true;
        //Orientation

        if (Utils.isScreenPortrait()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (!Utils.isScreenRotationEnabled()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // The checks run in this order, so a hospitality client gets hotel_menu even on a box, and
        // YESNET gets its own layout only when the device is not a box.
        if (Utils.isClient(Client.HOSPITALITY)) {
            setContentView(R.layout.hotel_menu);
        } else if (Utils.isBox()) {
            setContentView(R.layout.main_activity);
        } else if (Utils.isClient(Client.YESNET)) {
            setContentView(R.layout.activity_main_menu_yestv_mobile);
        } else {
            setContentView(R.layout.main_activity2);
        }

        ButterKnife.bind(this);

        logo_view = findViewById(R.id.logo);

        // GOTV hides the logo entirely, and setMenuBackgroundImage also skips loading it for GOTV.
        logo_view.setVisibility(Utils.isClient(Client.GOTV) ? View.GONE : View.VISIBLE);
        cover_flow = findViewById(R.id.carousel);
        deviceTypeName = findViewById(R.id.application_model);
        user_txt = findViewById(R.id.user_txt);
        version_txt = findViewById(R.id.version_txt);
        subscription_expired_notification = findViewById(R.id.subscription_expired_notification);
        Global.initializeGlobalVariables();
        Utils.initUtil();
        application = (BraradexApplication) getApplication();
        application.getDefaultTracker();
        getPallyconToken();
        setMenuBackgroundImage(getOrientation());
        disableWIFISleep();
        initMainView();
    }


    /**
     * Paired with onStop, which unregisters both receivers registered here.
     */
    @Override
    protected void onStart() {
        super.onStart();
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(broadcastReceiver, new IntentFilter("BROADCAST_FCM_TOKEN_CHANGED"));
        // Registers timeChangeReceiver with the system; onStop removes it.
        initDateChangeListeners();
    }

    /**
     * Runs on every return to the screen. It handles pending navigation, refreshes the widgets,
     * starts the settings request that leads to the menu, and checks stored credentials and the
     * stored day of year.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Same condition as in onPause, so the topic subscription and the receiver are always
        // added and removed together.
        if (Utils.isSmartTv() || Utils.isBox()) {
            TopicSubscriber.getInstance().subscribeTo("main_menu");
            LocalBroadcastManager.getInstance(this).registerReceiver(fcmBroadcastReceiver, new IntentFilter("BROADCAST_FCM_NOTIFICATION"));
        }

        // The flag is cleared before the launch, so the live TV screen opens only once per flag
        // set.
        if (fromGcminfoactivity == true) {
            fromGcminfoactivity = false;
            Intent intent = new Intent();
            intent.setClass(DashboardActivity.this, ChannelActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(Utils.LIVE_TV));
            startActivity(intent);
        }

        setupWebViewWidgetWelcomeMsg();
        setCarouselFocusedItem();

        // Starts the chain that leads to the menu: a usable settings response calls
        // getDashboardMenu.
        getSettings();

        // If the stored running activity is MainActivity, compared without case, the user label is
        // blanked.
        if (utility.stringCompareIgnoreCase(PrefsHelper.getInstance().getString(BraradexCacheKey.RUNNING_ACTIVITY, ""), MainActivity.class.getSimpleName())) {
            user_txt.setText("");
        }

        if (force_local) {
            if (PrefsHelper.getInstance().isSet(BraradexCacheKey.PASSWORD_ENCRYPTED)) {
                PrefsHelper.getInstance().deleteKey(BraradexCacheKey.PASSWORD_ENCRYPTED);
            }
            if (PrefsHelper.getInstance().isSet(BraradexCacheKey.USERNAME_ENCRYPTED)) {
                PrefsHelper.getInstance().deleteKey(BraradexCacheKey.USERNAME_ENCRYPTED);
            }
            user_txt.setText("");
        }

        // With neither encrypted username nor password stored, and no force_local, the login
        // screen opens and the method returns early. This skips the subscription date bookkeeping,
        // the time zone setup and the resetting of both force flags.
        if (!PrefsHelper.getInstance().isSet(BraradexCacheKey.USERNAME_ENCRYPTED) && !PrefsHelper.getInstance().isSet(BraradexCacheKey.PASSWORD_ENCRYPTED)) {
            if (!force_local) {
                Intent intent = new Intent();
                intent.setClass(DashboardActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return;
            }
        }
        // Day of the year, from 1 on 1 January.
        int date = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);

        // to handle the new year date
        if (date == 1) {
            PrefsHelper.getInstance().deleteKey(BraradexCacheKey.LAST_UPDATE_DATE_OF_SUBSCRIPTION);
        }
        if (PrefsHelper.getInstance().isSet(BraradexCacheKey.LAST_UPDATE_DATE_OF_SUBSCRIPTION)) {
            if (PrefsHelper.getInstance().isSet(BraradexCacheKey.USERNAME_ENCRYPTED) && PrefsHelper.getInstance().isSet(BraradexCacheKey.PASSWORD_ENCRYPTED)) {
                // Only moves the stored day forward. For example, a stored 150 becomes 151 on day
                // 151, while a stored 151 stays as it is.
                if (PrefsHelper.getInstance().getInt(BraradexCacheKey.LAST_UPDATE_DATE_OF_SUBSCRIPTION, 0) < date) {
                    PrefsHelper.getInstance().setValue(BraradexCacheKey.LAST_UPDATE_DATE_OF_SUBSCRIPTION, date);
                }
            }
        } else {
            // first time here: hide the notification and store the previous day
            subscription_expired_notification.setVisibility(View.GONE);
            PrefsHelper.getInstance().setValue(BraradexCacheKey.LAST_UPDATE_DATE_OF_SUBSCRIPTION, date - 1);
        }

        // Runs after getSettings has been started; the settings callback later updates
        // Global.auto_timezone and Global.time_zone.
        TimezoneUtil.initTimezone();
        force_local = false;
        force_remote = false;
    }

    /**
     * Dismissing the logout dialog here and clearing the field means showLogOutDialog builds a new
     * dialog the next time.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (Utils.isSmartTv() || Utils.isBox()) {
            TopicSubscriber.getInstance().unsubscribeFrom("main_menu");
            LocalBroadcastManager.getInstance(this).unregisterReceiver(fcmBroadcastReceiver);
        }

        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
            alertDialog = null;
        }

    }

    /**
     * Unregisters both receivers that onStart registered; onStop repeats the dialog cleanup in
     * case it was not done in onPause.
     */
    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        unregisterReceiver(timeChangeReceiver);

        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
            alertDialog = null;
        }

    }

    /**
     * Releases the wake lock and removes wakeLockReceiver, both set up by keepCpuWake, which runs
     * only from onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWakeLook != null) {
            mWakeLook.release();
        }
        unregisterReceiver(wakeLockReceiver);
    }

    /**
     * Any result for this request code, including a cancel, restarts the dashboard: this instance
     * finishes and a new one starts. Other request codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Check which request we're responding to
        if (requestCode == MENU_LANGUAGE_REQUEST) {
            finish();
            startActivity(new Intent(this, DashboardActivity.class));
        }
    }

    /**
     * Returning true consumes the key. Keys that are not consumed reach the settings counter and
     * then super.onKeyDown.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        //Disable DPAD UP on the hotel layout
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && getCurrentFocus() != null) {
            if (getCurrentFocus().getId() == R.id.hotel_linear_layout) {
                return true;
            }
        }
        //disable or minimize back
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // On mobile and smart TV the task goes to the background, but the method does not
            // return, so the key still resets the settings counter and is passed to
            // super.onKeyDown. On other devices, such as boxes, back is consumed and does nothing.
            if (Utils.isMobile() || Utils.isSmartTv())
                moveTaskToBack(true);
            else
                return true;
        }
        //disable home
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        //start live tv
        if (keyCode == 140) {
            // Same launch as intentLiveTv.
            Intent intent = new Intent();
            intent.setClass(DashboardActivity.this, ChannelActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(Utils.LIVE_TV));
            startActivity(intent);
            return true;
        }
        //start catchup tv
        if (keyCode == 137) {
            Intent intent = new Intent();
            intent.setClass(DashboardActivity.this, ChannelActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(Utils.CATCHUP_TV));
            startActivity(intent);
            return true;
        }

        // Same launch as intentApps.
        if (keyCode == 136) {
            Intent intent = new Intent();
            intent.setClass(DashboardActivity.this, AppsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return true;
        }

        //pressing 0 ten times in a row opens the system settings on hospitality builds
        if (keyCode == KeyEvent.KEYCODE_0 && Utils.isClient(Client.HOSPITALITY)) {
            // For example, nine zeros followed by any other key reset the count to 0. The tenth
            // zero in a row opens system settings and resets the count; the earlier zeros go on to
            // super.onKeyDown.
            mSettingsCounter++;
            if (mSettingsCounter == 10) {
                mSettingsCounter = 0;
                startActivity(new Intent(Settings.ACTION_SETTINGS));
                return true;
            }
        } else {
            mSettingsCounter = 0;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Saves the new orientation in the application and writes it into the current resources
     * configuration, so that getOrientation returns it. The background is then reloaded for that
     * orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfiguration) {
        super.onConfigurationChanged(newConfiguration);
        application.setPreviousOrientation(newConfiguration.orientation);
        getResources().getConfiguration().orientation = newConfiguration.orientation;
        setMenuBackgroundImage(getOrientation());
    }

    /**
     * Asks the system to keep Wi-Fi awake while the screen sleeps. Any exception, such as a
     * missing permission to write system settings, is only printed.
     */
    private void disableWIFISleep() {
        try {
            Settings.System.putInt(getContentResolver(), Settings.System.WIFI_SLEEP_POLICY,
                    Settings.System.WIFI_SLEEP_POLICY_NEVER);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up views that do not depend on the menu, starts the client-specific requests, records
     * the layout size after the first layout pass and sets up the CPU and Wi-Fi locks.
     */
    private void initMainView() {
        if (Utils.isBox()) {

            // On boxes the network is checked up to three times, and each offline check waits up
            // to ten seconds in showNetworkDialog. For example, with the network down throughout,
            // showNetworkDialog runs with 0, 1 and 2, and the last call opens the login screen;
            // that can hold onCreate for about 30 seconds.
            int i = 0;
            while (true) {

                if (i == 3) break;
                if (isOnline(DashboardActivity.this) == false)
                    showNetworkDialog(i);
                else
                    break;
                i++;

            }
        }

        // TIBO makes the logo invisible but keeps its space. GOTV's GONE in onCreate removes it
        // entirely.
        if (Utils.isClient(Client.TIBO) && !Utils.isSmartTv()) {
            logo_view.setVisibility(View.INVISIBLE);
        }

        menu_background_image.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);

        // The version label is followed directly by versionName; no separator is added here.
        version_txt.setText(String.format(
                LocaleHelper.getLocale(),
                "%s%s",
                getString(R.string.version),
                Global.getPackageInfo().versionName));

        // Read once here and used later for the user label and the hotel room number. isAuthorized
        // reads it again after a successful check.
        mUsername = PrefsHelper.getInstance().getUsername();

        // YesNet screens load live TV categories, VOD categories and TV shows, each with its own
        // request.
        if (Utils.isClient(Client.YESNET)) {
            initYesTvView();
        }

        if (Utils.isClient(Client.HOSPITALITY)) {
            getHotelDashboardInfo();
            getWeatherData();
        }

        // Returns at once for every client except COTT or YUVTV on a non-mobile device, and
        // YESNET.
        setupWebViewWidget();

        // Device types other than these three leave the layout's default text.
        if (Utils.isBox()) {
            deviceTypeName.setText(" -B-");
        } else if (Utils.isMobile()) {
            deviceTypeName.setText(" -M-");
        } else if (Utils.isSmartTv()) {
            deviceTypeName.setText(" -S-");
        }

        final ConstraintLayout l = findViewById(R.id.channels_layout);

        //Store the layout size once the layout has been measured
        ViewTreeObserver vto = l.getViewTreeObserver();
        if (vto.isAlive()) {
            // The listener removes itself on its first call, so layoutWidth is written once, after
            // the layout has real measurements rather than the zero sizes seen before layout.
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    l.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    if (Utils.isClient(Client.BRARADEX) || Utils.isClient(Client.TIBO) || Utils.isClient(Client.YESNET)) {
                        layoutWidth = l.getHeight();
                    } else {
                        layoutWidth = l.getWidth();
                    }
                }
            });
        }

        // Registers wakeLockReceiver and holds the Wi-Fi lock. onDestroy undoes the receiver and
        // the wake lock.
        keepCpuWake();
    }

    /**
     * Sizes the carousel from the screen width, attaches the adapter, restores the selection and
     * installs the key and click handlers.
     */
    private void setupCoverFlow(BaseAdapter adapter) {

        // A null adapter returns before any size, adapter or listener is set on the carousel.
        if (adapter == null) return;

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        // Global.screenWidth is set here, so the check in the next branch is simply a second check
        // on the same width.
        Global.screenWidth = width;
        int coefient = width;

        if (Utils.isMobile()) {

            // Mobile sizes by width. For example, 2400 px gives 1000x1000 images with spacing 100,
            // 1600 px gives 890x890 with spacing 75, and 1080 px changes only the spacing, to 50,
            // leaving the carousel's own image size.
            if (coefient >= 2000) {
                cover_flow.setImageHeight(1000);
                cover_flow.setImageWidth(1000);
                cover_flow.setSpacing(100);
            } else if (coefient >= 1400 && Global.screenWidth < 2000) {
                cover_flow.setImageHeight(890);
                cover_flow.setImageWidth(890);
                cover_flow.setSpacing(75);
            } else {
                cover_flow.setSpacing(50);
            }
            cover_flow.setMaxZoom(-80);

        } else {
            // On other devices the dimension resources are scaled through dip2px. EVOMEDIA halves
            // them and uses a zoom of -70, while other clients take 0.7 of the size and use a zoom
            // of -140.
            if (Utils.isClient(Client.EVOMEDIA)) {

                cover_flow.setImageHeight(Utils.dip2px(this, getResources().getDimension(R.dimen.main_menu_item_height)) / 2.0f);
                cover_flow.setImageWidth(Utils.dip2px(this, getResources().getDimension(R.dimen.main_menu_Item_width)) / 2.0f);
                cover_flow.setSpacing(Utils.dip2px(this, getResources().getDimension(R.dimen.main_menu_spacing)) / 2);
                cover_flow.setMaxZoom(-70);

            } else {
                cover_flow.setImageHeight(Utils.dip2px(this, getResources().getDimension(R.dimen.main_menu_item_height)) * 0.7f);
                cover_flow.setImageWidth(Utils.dip2px(this, getResources().getDimension(R.dimen.main_menu_Item_width)) * 0.7f);
                cover_flow.setSpacing(Utils.dip2px(this, getResources().getDimension(R.dimen.main_menu_spacing)));
                cover_flow.setMaxZoom(-140);
            }
        }

        cover_flow.setAdapter(adapter);

        // The selection is restored after setAdapter, since it depends on the adapter's items.
        setCarouselFocusedItem();

        //to recognize carousel dpad scrolling
        setupListeners(cover_flow);

    }

    /**
     * Moves the carousel by one item per left or right key, with animation and clamped to valid
     * positions. Any other key returns false and keeps its default handling.
     */
    private void setupListeners(final CoverFlow cover_flow) {

        cover_flow.setOnKeyListener((v, keyCode, event) -> {

            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // At position 0, left stays at 0.
                    int previous_position = cover_flow.getSelectedItemPosition() - 1;
                    cover_flow.setSelection(previous_position >= 0 ? previous_position : 0, true);
                    return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // With nothing selected (-1), right jumps to 1. With five items and item 4
                    // selected, next is 5, which is not below the count, so the selection stays at
                    // 4.
                    int next_position = cover_flow.getSelectedItemPosition() == -1 ? 1 : cover_flow.getSelectedItemPosition() + 1;
                    cover_flow.setSelection(next_position >= cover_flow.getCount() ? cover_flow.getCount() - 1 : next_position, true);
                    return true;
            }
            return false;
        });
        // Records the clicked position and the current orientation, then routes on the item's
        // menucode. Integer.parseInt throws for a menucode that is not numeric. Codes that match
        // no branch do nothing.
        cover_flow.setOnItemClickListener((parent, view, position, id) -> {

            lastClickedItem = position;

            application.setPreviousOrientation(getResources().getConfiguration().orientation);

            if (Integer.parseInt(menuList.get(position).menucode) == 1) {
                intentLiveTv();
            } else if (Integer.parseInt(menuList.get(position).menucode) == 22) {
                Intent intent = new Intent();
                intent.setClass(DashboardActivity.this, ChannelActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(Utils.INFO_CHANNEL));
                startActivity(intent);
            } else if (Integer.parseInt(menuList.get(position).menucode) == 21) {
                Intent intent = new Intent();
                intent.setClass(DashboardActivity.this, ChannelActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(Utils.CATCHUP_TV));
                startActivity(intent);
            } else if (Integer.parseInt(menuList.get(position).menucode) == 20) {
                intentAccount();
            } else if (Integer.parseInt(menuList.get(position).menucode) == 2) {
                if (PrefsHelper.getInstance().isSet(BraradexCacheKey.USERNAME_ENCRYPTED) && PrefsHelper.getInstance().isSet(BraradexCacheKey.PASSWORD_ENCRYPTED)) {
                    isAuthorized();
                } else {
                    user_txt.setText("");
                    Intent intent = new Intent();
                    intent.setClass(getApplicationContext(), MainActivity.class);
                    startActivity(intent);


                }
            } else if (Integer.parseInt(menuList.get(position).menucode) == 3) {
                showLogOutDialog();
            } else if (Integer.parseInt(menuList.get(position).menucode) == 4) {
                intentApps();
            } else if (Integer.parseInt(menuList.get(position).menucode) == 10) {
                intentNetworkTest();
            } else if (Integer.parseInt(menuList.get(position).menucode) == 11) {
                intentVod();
            } else if (Integer.parseInt(menuList.get(position).menucode) == 25) {
                intentTvShows();

            } else if (Integer.parseInt(menuList.get(position).menucode) == 12) {
                // The launcher activities are only queried and logged. The item's url is then used
                // as a package name; if that package has no launch intent, nothing starts.
                Intent intent2 = new Intent(Intent.ACTION_MAIN, null);
                intent2.addCategory(Intent.CATEGORY_LAUNCHER);
                List<ResolveInfo> list = DashboardActivity.this.getApplicationContext().getPackageManager().queryIntentActivities(intent2, 0);
                for (ResolveInfo app : list) {
                    log.i("rseloveinfo : " + app);
                }

                Intent intent = getPackageManager().getLaunchIntentForPackage(menuList.get(position).url);
                if (intent != null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            } else if (Integer.parseInt(menuList.get(position).menucode) == 0 && !Utils.isClient(Client.NPLAY)) {
                try {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(menuList.get(position).url + "?username=" + Utils.getUsername()));
                    if (browserIntent.resolveActivity(getPackageManager()) != null) {
                        startActivity(browserIntent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ((Integer.parseInt(menuList.get(position).menucode) == 0 && Utils.isClient(Client.NPLAY)) || Integer.parseInt(menuList.get(position).menucode) == 8) {
                try {
                    Intent intent = new Intent();
                    intent.setClass(DashboardActivity.this, CustomMenuLinkActivity.class);
                    intent.putExtra("WEB_URL", menuList.get(position).url);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (Integer.parseInt(menuList.get(position).menucode) == 14) {

                // Wraps the url in a MENU_VIDEO card with an empty subtitle list and a stream
                // holding the same url. The card is serialised with Gson and passed to the player
                // as movieJson.
                Card card = new Card();
                card.setType(Card.Type.MENU_VIDEO);
                card.setTitle(menuList.get(position).title);
                card.setMovieUrl(menuList.get(position).url);

                ArrayList<VodSubtitle> movieSubtitleArrayList = new ArrayList<VodSubtitle>();
                VodStream movieStream = new VodStream();
                movieStream.setUrl(menuList.get(position).url);

                card.setVodSubtitles(movieSubtitleArrayList);
                card.setVodStream(movieStream);

                String movieJson = new Gson().toJson(card);
                Intent intent = new Intent(DashboardActivity.this, ExoPlayerActivity.class);
                intent.putExtra("movieJson", movieJson);
                startActivity(intent);
            } else if (Integer.parseInt(menuList.get(position).menucode) == 6 && (Utils.AppID.equals("1") || Utils.AppID.equals("4"))) {
                Intent intent = new Intent();
                intent.setClass(DashboardActivity.this, GuidedStepPersonalActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(Utils.IS_MENU_LANGUAGE, true);
                startActivity(intent);
            } else if (Integer.parseInt(menuList.get(position).menucode) == 6) {
                Intent intent = new Intent(DashboardActivity.this, AccountMobileActivity.class);
                intent.putExtra(Utils.IS_MENU_LANGUAGE, true);
                startActivityForResult(intent, MENU_LANGUAGE_REQUEST);
            }
        });
    }

    /**
     * Renders one menu item off screen into a bitmap, scales it to a fixed 300x360 whatever its
     * measured size, and stores it at index order, so the adapter keeps the order of menuList.
     */
    private void drawMenuElementnew(MenuObject menuObject, int order, LocalImageAdapter localImageAdapter) {

        CustomMenuItem menuItem = new CustomMenuItem(this, menuObject);

        Bitmap bitmap = loadBitmapFromView(menuItem);
        Bitmap resized = Bitmap.createScaledBitmap(bitmap, 300, 360, true);

        localImageAdapter.putImage(order, resized);
    }

    /**
     * Click handler for menus shown in a RecyclerView rather than the carousel. Its set of codes
     * differs: it also handles 23 and 24, and has no branch for 2, 6, 14, 21, 22 or 25. Unlike the
     * carousel handler, it does not save the orientation.
     */
    public void menuRecyclerListener(int position) {

        lastClickedItem = position;

        if (Integer.parseInt(menuList.get(position).menucode) == 1) {
            intentLiveTv();
        } else if (Integer.parseInt(menuList.get(position).menucode) == 4) {
            intentApps();
        } else if (Integer.parseInt(menuList.get(position).menucode) == 20) {
            intentAccount();
        } else if (Integer.parseInt(menuList.get(position).menucode) == 3) {
            showLogOutDialog();
        } else if (Integer.parseInt(menuList.get(position).menucode) == 4) {
            intentApps();
        } else if (Integer.parseInt(menuList.get(position).menucode) == 10) {
            intentNetworkTest();
        } else if (Integer.parseInt(menuList.get(position).menucode) == 11) {
            intentVod();
        } else if (Integer.parseInt(menuList.get(position).menucode) == 12) {
            Intent intent2 = new Intent(Intent.ACTION_MAIN, null);
            intent2.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> list = DashboardActivity.this.getApplicationContext().getPackageManager().queryIntentActivities(intent2, 0);
            for (ResolveInfo app : list) {
                log.i("rseloveinfo : " + app);
            }
            Intent intent = getPackageManager().getLaunchIntentForPackage(menuList.get(position).url);
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        } else if (Integer.parseInt(menuList.get(position).menucode) == 0 && !Utils.isClient(Client.NPLAY)) {
            try {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(menuList.get(position).url + "?username=" + Utils.getUsername()));
                if (browserIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(browserIntent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ((Integer.parseInt(menuList.get(position).menucode) == 0 && Utils.isClient(Client.NPLAY)) || Integer.parseInt(menuList.get(position).menucode) == 8) {
            try {
                Intent intent = new Intent();
                intent.setClass(DashboardActivity.this, CustomMenuLinkActivity.class);
                intent.putExtra("WEB_URL", menuList.get(position).url);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (Integer.parseInt(menuList.get(position).menucode) == 23) {
            intentAccount();
        } else if (Integer.parseInt(menuList.get(position).menucode) == 24) {
            intentAssets();
        }
    }


    /**
     * Fills the ShowAfrica poster with a random movie. new ViewModelProvider(this) returns the
     * same activity-scoped instance as braradexViewModel.
     */
    private void showAfricaGetMovie() {

        BraradexViewModel model = new ViewModelProvider(this).get(BraradexViewModel.class);
        final ImageView poster = (ImageView) findViewById(R.id.menu_poster);
        // The placeholder is shown at once. If the response has no items, it stays and no click
        // listener is set.
        poster.setImageResource(R.drawable.poster_size);

        model.getRandomMovieObservable().observe(this, vodListResponse -> {

            if (!vodListResponse.getVodItems().isEmpty()) {
                // Only the first item is used, and it is cast to Card.
                Card selectedCard = (Card) vodListResponse.getVodItems().get(0);

                Glide.with(getApplicationContext())
                        .load(selectedCard.getBackdropPath())
                        .into(poster);

                // A click opens VodDetailsActivity with the card as the vod_card parcelable.
                poster.setOnClickListener(v -> {
                    Intent intent = new Intent();
                    intent.setClass(getBaseContext(), VodDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("vod_card", selectedCard);
                    intent.putExtras(bundle);
                    startActivity(intent);
                });
            }
        });
    }

    /**
     * Loads the background for the given orientation, with that orientation's default image as
     * placeholder and error fallback. Glide is bound to the application, so the load does not
     * depend on this activity's lifecycle.
     */
    private void setMenuBackgroundImage(int orientation) {

        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(Utils.getDefaultBackgroundImage(orientation))
                .error(Utils.getDefaultBackgroundImage(orientation));

        String imageUrl = Utils.getBackgroundImageUrl(orientation);

        Glide.with(BraradexApplication.get())
                .setDefaultRequestOptions(requestOptions)
                .load(imageUrl)
                .into(menu_background_image);

        // The logo is refreshed together with the background, so the settings callback updates
        // both.
        if (!Utils.isClient(Client.GOTV)) {
            refreshLogo();
        }
    }

    /**
     * LOGO_URL is written by getSettings. Before that the default value is loaded, and if it fails
     * the bundled logo is shown.
     */
    private void refreshLogo() {
        String logoUrl = PrefsHelper.getInstance().getString(BraradexCacheKey.LOGO_URL, BraradexCacheKey.DEFAULT_URL_VALUE);

        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.logo_menu_mago)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.logo_menu_mago);

        Glide.with(getApplicationContext()).load(logoUrl).apply(options).into(logo_view);
    }

    /**
     * Waits up to ten seconds for a connection behind a blocking progress dialog, then reports the
     * attempt. networktest is the zero-based attempt number from initMainView, out of three.
     */
    private void showNetworkDialog(int networktest) {
        // will give wifi a chance to connect if it disconnected
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.waitingfornetwork));

        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();

        long startTime = System.currentTimeMillis();

        // Polls without pausing. The elapsed seconds are truncated, so the loop stops at the first
        // reading of 10 whole seconds or more, or as soon as a connection appears.
        while (true) {
            boolean value1 = isOnline(DashboardActivity.this);
            if (value1 == false) {
                long endTime = System.currentTimeMillis();
                long timeElapsed = (endTime - startTime) / 1000;
                if (timeElapsed >= 10)
                    break;
            } else
                break;
        }
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // Nothing is shown if the connection came back. For attempt 0 the toast reads the try
        // message followed by 1/3; for attempt 2 it reads 3/3 plus the no-network text and the
        // login screen opens.
        if (isOnline(DashboardActivity.this) == false) {
            if (networktest < 2)
                Toast.makeText(DashboardActivity.this, getString(R.string.networktry) + " " + (networktest + 1) + "/3", Toast.LENGTH_LONG).show();
            if (networktest == 2) {
                Toast.makeText(DashboardActivity.this, getString(R.string.networktry) + " " + (networktest + 1) + "/3 " + getString(R.string.nonetwork), Toast.LENGTH_LONG).show();

                Intent intent = new Intent();
                intent.setClass(DashboardActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }
    }

    /**
     * Loads the menu, caches it and renders it in the client's style. Only a successful 200 reply
     * with items replaces the cache; NOT_MODIFIED renders only when nothing is in memory; every
     * other reply, including a 200 with an empty list, toasts and logs the loading time.
     */
    private void getDashboardMenu() {

        braradexViewModel.getDeviceMenuObservable().observe(this, response -> {

            if (response != null) {
                if (response.isSuccessful() && response.status_code == 200 && !response.response_object.isEmpty()) {
                    timings.addSplit("work A");
                    // The old menu rows are deleted before the inserts, so items dropped by the
                    // server do not remain. The inserts run in one transaction.
                    Global.getDatabaseManager().deleteEntity(MenuObject.class.getSimpleName());

                    Global.getDatabaseManager().startTransaction();
                    for (MenuObject menuObject : response.response_object) {
                        Global.getDatabaseManager().insertRecord(menuObject);
                    }
                    Global.getDatabaseManager().endTransaction();

                    menuList = response.response_object;
                    menu_items_max_position = menuList.size() - 1;

                    // The client checks run in this order, so a client that matches more than one
                    // gets the first matching style.
                    if (Utils.isClient(Client.SHOWAFRICA)) {
                        initShowAfricaView();
                    } else if (Utils.isClient(Client.YESNET)) {
                        showYesTvMenu();
                    } else if (Utils.isClient(Client.HOSPITALITY)) {
                        setupHotelMenu();
                    } else {
                        showCarouselMenu();
                    }
                    user_txt.setText(String.format("%s%s", getString(R.string.user), mUsername));
                    timings.dumpToLog();
                } else if (response.status_code == Utils.RESPONSE_CODE_NOT_MODIFIED) {
                    // A menu already in memory is kept as it is, so repeated NOT_MODIFIED replies
                    // on later resumes do not redraw it.
                    if (menuList == null) {
                        menuList = response.response_object;
                        menu_items_max_position = menuList.size() - 1;

                        if (Utils.isClient(Client.SHOWAFRICA)) {
                            initShowAfricaView();
                        } else if (Utils.isClient(Client.YESNET)) {
                            showYesTvMenu();
                        } else if (Utils.isClient(Client.HOSPITALITY)) {
                            setupHotelMenu();
                        } else {
                            showCarouselMenu();
                        }
                    }
                } else {
                    Utils.ToastMessage(response.extra_data);
                    SendAnalyticsLogs.logMainMenuLoadingTime(mRequestStartTimeMenu, (System.currentTimeMillis() - mRequestStartTimeMenu));
                }
            }
        });
    }

    /**
     * Fills the hotel header from each non-null dashboard reply and adds a HotelExoplayerFragment
     * that receives the video URL as its videoUrl argument.
     */
    private void getHotelDashboardInfo() {
        braradexViewModel.getHotelDashboardObservable().observe(this, new Observer<HotelDashboard>() {
            @Override
            public void onChanged(HotelDashboard hotelDashboard) {
                if (hotelDashboard != null) {
                    TextView welcomeMsg = findViewById(R.id.hotel_welcome_message);
                    welcomeMsg.setText(setHotelWelcomeMessage(hotelDashboard));

                    TextView hotelRoomNumber = findViewById(R.id.hotel_room_number);
                    hotelRoomNumber.setText(String.format("%s%s",getResources().getString(R.string.hotel_room_nr),mUsername));
                    TextView hotelPass = findViewById(R.id.hotel_wifi_password);
                    hotelPass.setText(String.format("%s%s",getString(R.string.hotel_wifi_pass_text),hotelDashboard.getmWifiPassword()));
                    TextView hotelContactInfo = findViewById(R.id.hotel_contact_info);
                    // The contact info is followed by ": ", and the phone number goes in its own
                    // view.
                    hotelContactInfo.setText(String.format("%s%s",hotelDashboard.getmContactInfo(),": "));
                    TextView hotelPhoneContact = findViewById(R.id.hotel_phone_contact);
                    hotelPhoneContact.setText(hotelDashboard.getmContactPhone());

                    HotelExoplayerFragment hotelExoplayerFragment = new HotelExoplayerFragment();
                    Bundle args = new Bundle();
                    args.putString("videoUrl", hotelDashboard.getmVideoUrl());
                    hotelExoplayerFragment.setArguments(args);
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.hotel_player_content, hotelExoplayerFragment)
                            .commit();
                }
            }
        });
    }

    /**
     * Reorders the menu and builds the hotel grid while no item has yet been clicked. The span
     * count is the number of items, so every item sits in one row; for example, five items give
     * five columns. The menu must not be empty, since GridLayoutManager rejects a span count below
     * 1.
     */
    private void setupHotelMenu() {

        sortHotelMenu();

        //only build the menu while no item has been clicked yet
        if (lastClickedItem == -1) {
            RecyclerView recyclerView = findViewById(R.id.hotel_menu_recycler);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, menuList.size(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(gridLayoutManager);
            HotelMenuAdapter hotelMenuAdapter = new HotelMenuAdapter(menuList);
            recyclerView.setAdapter(hotelMenuAdapter);
            hotelMenuAdapter.notifyDataSetChanged();
            recyclerView.requestFocus();
        }
    }

    /**
     * Shows the current weather from entry 0, and entries 1 to 3 as a forecast when there are more
     * than three. An unsuccessful or null reply hides the whole weather section; a successful
     * reply with no entries leaves it showing the layout's defaults.
     */
    private void getWeatherData() {
        braradexViewModel.getWeatherData().observe(this, listResponse -> {
            if (listResponse != null && listResponse.isSuccessful()) {
                List<WeatherResponse> weatherResponseList = listResponse.getResponse_object();
                ImageView weatherMainIcon = findViewById(R.id.weather_main_icon);
                TextView weatherTemp = findViewById(R.id.weather_main_temp);
                TextView weatherDesc = findViewById(R.id.weather_main_desc);
                TextView cityName = findViewById(R.id.weather_city);
                if (listResponse.getResponse_object() != null && !listResponse.getResponse_object().isEmpty()) {
                    weatherDesc.setText(weatherResponseList.get(0).getWeather().getDescription());
                    // The temperature is rounded and °C appended, so 21.6 is shown as 22°C.
                    weatherTemp.setText(Math.round(weatherResponseList.get(0).getMain().getTemp()) + "°C");
                    cityName.setText(weatherResponseList.get(0).getCity());
                    // The icon drawable is looked up by the name weather_ plus the icon code. When
                    // no such drawable exists, the id is 0 and the icon view is left as it is.
                    int imageId = getResources().getIdentifier(
                            "weather_" + weatherResponseList.get(0).getWeather().getIcon(), "drawable", getPackageName());
                    if (imageId != 0) {
                        Drawable weatherIcon = getResources().getDrawable(getResources().getIdentifier(
                                "weather_" + weatherResponseList.get(0).getWeather().getIcon(), "drawable", getPackageName()));
                        Glide.with(DashboardActivity.this).load(weatherIcon).into(weatherMainIcon);
                    }
                    if (listResponse.getResponse_object().size() > 3) {
                        // subList(1, 4) takes entries 1, 2 and 3. With exactly three entries, no
                        // forecast row is built.
                        List<WeatherResponse> weatherForFewDaysList = listResponse.getResponse_object().subList(1, 4);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(DashboardActivity.this, LinearLayoutManager.HORIZONTAL, false);
                        RecyclerView weatherRecycler = findViewById(R.id.weather_recycler);
                        weatherRecycler.setLayoutManager(layoutManager);
                        WeatherAdapter weatherAdapter = new WeatherAdapter(weatherForFewDaysList);
                        weatherRecycler.setAdapter(weatherAdapter);
                    }
                }
            } else {
                findViewById(R.id.hospitality_weather).setVisibility(View.GONE);
            }
        });
    }

    /**
     * runOnUiThread runs the block at once when called on the main thread, as it is from the menu
     * observer.
     */
    private void initShowAfricaView() {
        runOnUiThread(() -> {

            showAfricaGetMovie();

            RecyclerView menuRecycler = findViewById(R.id.menu_recycler);
            MenuAdapter menuAdapter = new MenuAdapter(this, menuList);

            LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
            menuRecycler.setLayoutManager(layoutManager);

            menuRecycler.requestFocus();
            menuRecycler.setAdapter(menuAdapter);

        });

    }

    /**
     * Hides the version row and starts three separate requests whose results fill the live TV, VOD
     * and TV show rows.
     */
    private void initYesTvView() {
        findViewById(R.id.version_name_linear).setVisibility(View.GONE);
        getTvChannels();
        getVodMenu();
        getVodTvShows();
    }

    private void showCarouselMenu() {

        // EVOMEDIA makes the carousel full width and as tall as its content, and pins its bottom 8
        // dp above the bottom of the parent layout.
        if (Utils.isClient(Client.EVOMEDIA)) {
            ConstraintLayout layout = findViewById(R.id.channels_layout);
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);

            cover_flow.setLayoutParams(params);

            ConstraintSet set = new ConstraintSet();
            set.clone(layout);
            set.connect(R.id.carousel, ConstraintSet.BOTTOM, layout.getId(), ConstraintSet.BOTTOM, Utils.dip2px(this, 8));
            set.applyTo(layout);
        }

        LocalImageAdapter localImageAdapter = new LocalImageAdapter();
        timings.addSplit("work B");

        // i is each item's position in menuList and is used as the bitmap index, so the carousel
        // position matches the index the click handler reads from menuList.
        int i = 0;
        //draw carousel elements in a bitmap, not ui
        for (MenuObject item : menuList) {

            MakeWebRequests.getPermanentFile1(item.icon, true, this);//load bitmap permanent

            drawMenuElementnew(item, i, localImageAdapter);
            i++;
        }
        timings.addSplit("work C");
        setupCoverFlow(localImageAdapter);
        timings.addSplit("work D");
    }

    /**
     * Takes the labels of the account and logout buttons from the menu items with codes 20 and 3.
     * If an item is missing, its button keeps the layout text, and both click listeners are set
     * either way.
     */
    private void showYesTvMenu() {

        Button accountButton = findViewById(R.id.dashboard_account_btn);
        Button logoutButton = findViewById(R.id.dashboard_logout_btn);

        for (MenuObject menuButton : menuList) {
            if (Integer.parseInt(menuButton.menucode) == 20) {
                accountButton.setText(menuButton.title);
            } else if (Integer.parseInt(menuButton.menucode) == 3) {
                logoutButton.setText(menuButton.title);
            }
        }
        accountButton.setOnClickListener(view -> intentAccount());
        logoutButton.setOnClickListener(view -> showLogOutDialog());
    }

    /**
     * Requests settings and acts on them. Only successful replies are handled; an unsuccessful or
     * null reply does nothing. With items, the code stores settings on 200 or returns to the login
     * screen on 703, and then in either case, or any other code, reloads the background and the
     * menu. With no items, 704 logs out and other codes toast extra_data.
     */
    private void getSettings() {
        braradexViewModel.getSettingsObservable().observe(DashboardActivity.this, listResponse -> {
            if (listResponse != null && listResponse.isSuccessful()) {
                if (!listResponse.response_object.isEmpty()) {
                    SettingsObject settingsObject = listResponse.response_object.get(0);
                    if (listResponse.status_code == 200) {

                        Global.auto_timezone = settingsObject.auto_timezone;
                        Global.time_zone = settingsObject.timezone;
                        Global.server_timestamp = listResponse.timestamp;
                        // The token timestamp comes from the server here; timeChangeReceiver
                        // resets it from the device clock.
                        Global.setTokenTimestamp(listResponse.timestamp);

                        int daysleft = settingsObject.daysleft;
                        PrefsHelper.getInstance().setValue(BraradexCacheKey.DAYSLEFT, daysleft);
                        PrefsHelper.getInstance().setValue(BraradexCacheKey.PLAYER, settingsObject.player);
                        PrefsHelper.getInstance().setValue(BraradexCacheKey.PIN, settingsObject.pin);
                        PrefsHelper.getInstance().setValue(BraradexCacheKey.SHOWADULT, settingsObject.showadult);
                        PrefsHelper.getInstance().setValue(BraradexCacheKey.MAIN_MENU_BACKGROUND_URL, settingsObject.background_url);
                        // This value is stored under a literal key rather than a BraradexCacheKey
                        // constant.
                        PrefsHelper.getInstance().setValue("main_menu_portrait_background_url", settingsObject.portrait_background_url);
                        PrefsHelper.getInstance().setValue(BraradexCacheKey.ACTIVITY_TIMEOUT, settingsObject.activity_timeout);
                        PrefsHelper.getInstance().setValue(BraradexCacheKey.CHANNEL_LOG_TIME, settingsObject.channel_log_time);
                        PrefsHelper.getInstance().setValue(BraradexCacheKey.SUBSCRIPTION_ENDED_MESSAGE, settingsObject.days_left_message);
                        PrefsHelper.getInstance().setValue(BraradexCacheKey.AVAILABLE_UPGRADE, settingsObject.available_upgrade);
                        PrefsHelper.getInstance().setValue(BraradexCacheKey.LOGO_URL, settingsObject.logo_url);
                        PrefsHelper.getInstance().setValue(BraradexCacheKey.VOD_BACKGROUND_URL, settingsObject.vod_background_url);
                        PrefsHelper.getInstance().setValue(BraradexCacheKey.LOG_EVENT_INTERVAL, settingsObject.log_event_interval);
                        PrefsHelper.getInstance().setValue(BraradexCacheKey.GET_ADS, settingsObject.get_ads);
                        PrefsHelper.getInstance().setValue(BraradexCacheKey.VAST_AD_URL, settingsObject.vast_ad_url);
                        PrefsHelper.getInstance().setValue(BraradexCacheKey.ONLINE_PAYMENT_URL, settingsObject.online_payment_url);

                        // For example, 0 gives the ended message and 2 gives the ending text with
                        // 2 and days; a negative count also takes the ending branch and shows the
                        // negative number.
                        if (daysleft <= 3) {
                            final String subscription_warning = (daysleft == 0 ? String.format(Locale.ENGLISH, "%s", getString(R.string.subscription_has_ended)) : String
                                    .format(Locale.ENGLISH, "%s %d %s", getString(R.string.subscription_ending), daysleft, getString(R.string.days)));
                            runOnUiThread(() -> {
                                Toast.makeText(DashboardActivity.this, subscription_warning, Toast.LENGTH_SHORT).show();
                            });
                        }
                        // For counts from 1 to 6 the notification shows the number of days; for 0
                        // or less it shows the stored ended message, or - if none was stored. From
                        // 7 up the text is left unchanged. Focus is requested either way.
                        if (!Utils.isClient(Client.TUTVNOW)) {
                            if (daysleft > 0 && daysleft < 7)
                                subscription_expired_notification.setText(getString(R.string.subscription_expire) + " " + daysleft + " " + getString(R.string.days));
                            else if (daysleft <= 0) {
                                subscription_expired_notification.setText(PrefsHelper.getInstance().getString(BraradexCacheKey.SUBSCRIPTION_ENDED_MESSAGE, "-"));
                            }
                            subscription_expired_notification.requestFocusFromTouch();
                        }

                        // Upgrade details are fetched only when AVAILABLE_UPGRADE has been stored
                        // and is true.
                        if (PrefsHelper.getInstance().isSet(BraradexCacheKey.AVAILABLE_UPGRADE) && PrefsHelper.getInstance().getBoolean(BraradexCacheKey.AVAILABLE_UPGRADE, true)) {
                            MakeWebRequests.getUpgradeDetails(DashboardActivity.this);
                        }

                        //show the advertisement channel for the configured duration
                        if (Utils.isClient(Client.EVOMEDIA) && shouldShowEvoMediaAd) {

                            String evoMediaAdUrl = settingsObject.ad_channel_url;
                            // The duration arrives in seconds: 30 becomes 30000 ms. With an empty
                            // URL or a zero duration, no advert starts and the flag stays set, so
                            // a later settings reply can still start it.
                            int evoMediaAdPlayingDuration = settingsObject.ad_playing_duration * 1000; //time in milliseconds
                            if (!evoMediaAdUrl.isEmpty() && evoMediaAdPlayingDuration != 0) {

                                Intent intent = new Intent(DashboardActivity.this, ExoPlayerActivity.class);
                                intent.putExtra("addStreamUrl", evoMediaAdUrl);
                                intent.putExtra("addDuration", evoMediaAdPlayingDuration); //ad playing duration in milliseconds

                                startActivity(intent);

                                shouldShowEvoMediaAd = false;
                            }

                        }

                    } else if (listResponse.status_code == 703) {
                        // Both ETags are reset to 0 before the login screen opens. The code then
                        // still falls through to the menu reload below.
                        Global.settingsEtagAtMenu = "0";
                        Global.mainMenuEtag = "0";
                        Intent intent = new Intent();
                        intent.setClass(DashboardActivity.this, MainActivity.class);
                        startActivity(intent);
                    }

                    // The timer is created before getDashboardMenu, whose callback and
                    // showCarouselMenu add splits to it.
                    timings = new TimingLogger("MainMenu", "methodA");
                    setMenuBackgroundImage(getOrientation());
                    getDashboardMenu();
                } else if (listResponse.status_code == 704) {
                    braradexViewModel.logoutUserObservable(DashboardActivity.this);
                } else {
                    Toast.makeText(DashboardActivity.this, listResponse.extra_data, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Loads live TV categories for YesNet. Replies that are successful and either have status 200
     * or come from the cache replace the cached categories; other replies toast extra_data.
     */
    private void getTvChannels() {

        braradexViewModel.getLiveTvChannelsObservable()
                .observe(DashboardActivity.this, listResponse -> {
                    if (listResponse != null) {
                        if (listResponse.isSuccessful() && (listResponse.status_code == 200 || listResponse.isFromCache())) {
                            Global.getDatabaseManager().deleteEntity(ChannelCategoryObject.class.getSimpleName());

                            Global.getDatabaseManager().startTransaction();
                            for (ChannelCategoryObject channelCategoryObject : listResponse.response_object) {
                                Global.getDatabaseManager().insertRecord(channelCategoryObject);
                            }
                            Global.getDatabaseManager().endTransaction();

                            channel_category_list = listResponse.response_object;

                            // The all-categories entry, with id 0, goes only into the database. It
                            // is not in channel_category_list, so the dashboard row does not show
                            // it.
                            ChannelCategoryObject allCategory = new ChannelCategoryObject();
                            allCategory.name = getString(R.string.all_categories);
                            allCategory.id = 0;

                            Global.getDatabaseManager().insertRecord(allCategory);

                            // An empty category list hides the whole live TV section.
                            if (!channel_category_list.isEmpty()) {
                                RecyclerView liveTvRecycler = findViewById(R.id.dashboard_liveTv_recycler);
                                findViewById(R.id.dashboard_live_tv_textview).setVisibility(View.VISIBLE);

                                int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.dimen_2dp);
                                liveTvRecycler.addItemDecoration(new SpacesItemDecoration(spacingInPixels));

                                // Two rows that scroll horizontally.
                                liveTvRecycler.setLayoutManager(new GridLayoutManager(DashboardActivity.this, 2, RecyclerView.HORIZONTAL, false));
                                liveTvRecycler.setAdapter(new DashboardLiveTvAdapter(channel_category_list, DashboardActivity.this));
                            } else {
                                findViewById(R.id.live_tv_linear).setVisibility(View.GONE);
                            }
                        } else {
                            Utils.ToastMessage(listResponse.extra_data);
                        }
                    }
                });
    }

    /**
     * Keeps only the VOD categories that report themselves as available; if none is left, the VOD
     * section is hidden.
     */
    private void getVodMenu() {
        braradexViewModel.getVodMenuObservable().observe(DashboardActivity.this, vodItemsResponse -> {
            if (vodItemsResponse != null) {
                if (vodItemsResponse.isSuccessful() && (vodItemsResponse.status_code == 200 || vodItemsResponse.isFromCache())) {
                    List<VodItem> vodItemsList = new ArrayList<>();
                    for (int i = 0; i < vodItemsResponse.getResponse_object().size(); i++) {
                        if (vodItemsResponse.getResponse_object().get(i).isAvailable()) {
                            vodItemsList.add(vodItemsResponse.getResponse_object().get(i));
                        }
                    }
                    if (!vodItemsList.isEmpty()) {
                        findViewById(R.id.dashboard_vod_textview).setVisibility(View.VISIBLE);
                        RecyclerView vodRecycler = findViewById(R.id.dashboard_vod_recycler);
                        vodRecycler.setLayoutManager(new LinearLayoutManager(DashboardActivity.this, LinearLayoutManager.HORIZONTAL, false));
                        DashboardVodCategoryAdapter vodCategoryAdapter = new DashboardVodCategoryAdapter(vodItemsList);
                        vodRecycler.setAdapter(vodCategoryAdapter);
                    } else {
                        findViewById(R.id.vod_linear).setVisibility(View.GONE);
                    }
                } else {
                    Utils.ToastMessage(vodItemsResponse.extra_data);
                }
            }
        });
    }

    /**
     * Loads TV shows and keeps them in tvShowList for getVodTvShowsSeasons. A null reply, a null
     * payload or an empty list hides the show, season and episode rows together.
     */
    private void getVodTvShows() {
        braradexViewModel.getVodTvShowsObservable().observe(DashboardActivity.this,
                vodListResponseResponse -> {
                    if (vodListResponseResponse != null &&
                            vodListResponseResponse.response_object != null &&
                            !vodListResponseResponse.response_object.getMoviesList().isEmpty()) {
                        findViewById(R.id.dashboard_tv_show_textview).setVisibility(View.VISIBLE);
                        tvShowList = vodListResponseResponse.response_object.getMoviesList();
                        RecyclerView tvShowRecycler = findViewById(R.id.dashboard_tvshow_recycler);
                        tvShowRecycler.setLayoutManager(new LinearLayoutManager(DashboardActivity.this,LinearLayoutManager.HORIZONTAL,false));
                        DashboardTvShowAdapter tvShowAdapter = new DashboardTvShowAdapter(vodListResponseResponse.response_object.getMoviesList());
                        tvShowRecycler.setAdapter(tvShowAdapter);
                    } else {
                        findViewById(R.id.tvshow_linear).setVisibility(View.GONE);
                        findViewById(R.id.season_linear).setVisibility(View.GONE);
                        findViewById(R.id.episodes_linear).setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Called with a position in tvShowList. It shows that show's seasons and at once loads the
     * episodes of its first season. With no seasons, only the season row is hidden and the episode
     * row is left as it was.
     */
    public void getVodTvShowsSeasons(int itemPosition) {
            ArrayList<TvShowSeasons> seasonsList = tvShowList.get(itemPosition).getTvShowSeasons();

            if (!seasonsList.isEmpty()) {
                findViewById(R.id.dashboard_season_textview).setVisibility(View.VISIBLE);
                RecyclerView seasonRecycler = findViewById(R.id.dashboard_seasons_recycler);
                seasonRecycler.setLayoutManager(new LinearLayoutManager(DashboardActivity.this,LinearLayoutManager.HORIZONTAL,false));
                DashboardSeasonAdapter seasonAdapter = new DashboardSeasonAdapter(seasonsList, tvShowList.get(itemPosition), DashboardActivity.this);
                seasonRecycler.setAdapter(seasonAdapter);

                getVodTvShowsEpisodes(tvShowList.get(itemPosition).getId(), seasonsList.get(0).getSeasonNumber());

            } else {
                findViewById(R.id.season_linear).setVisibility(View.GONE);
            }
    }

    /**
     * The previous season's observers are removed first, so a reply for an earlier season cannot
     * replace the episodes of the season chosen now. A null or empty reply hides the episode row.
     */
    public void getVodTvShowsEpisodes(int id, int seasonNo) {
        if (episodesObservable != null) {
            episodesObservable.removeObservers(this);
        }
        episodesObservable = braradexViewModel.getVodTvShowEpisodesObservable(id, seasonNo);
        episodesObservable.observe(DashboardActivity.this,
                vodListResponseResponse -> {
                    if (vodListResponseResponse != null &&
                            !vodListResponseResponse.response_object.getMoviesList().isEmpty()) {
                        findViewById(R.id.dashboard_episodes_textview).setVisibility(View.VISIBLE);
                        RecyclerView episodeRecycler = findViewById(R.id.dashboard_episodes_recycler);
                        episodeRecycler.setLayoutManager(new LinearLayoutManager(DashboardActivity.this,LinearLayoutManager.HORIZONTAL,false));
                        DashboardEpisodeAdapter episodeAdapter = new DashboardEpisodeAdapter(vodListResponseResponse.response_object.getMoviesList(), DashboardActivity.this);
                        episodeRecycler.setAdapter(episodeAdapter);
                    }else {
                        findViewById(R.id.episodes_linear).setVisibility(View.GONE);
                    }
                });
    }

    /**
     * For BRARADEX only. The token is fetched when it is empty or older than 22 hours. Whole hours
     * are compared, so 22h59m is not yet stale and 23h is.
     */
    private void getPallyconToken() {
        if (Utils.isClient(Client.BRARADEX)) {
            final long millis = System.currentTimeMillis() - Global.updatedTok;
            long hours = TimeUnit.HOURS.convert(millis, TimeUnit.MILLISECONDS);
            if (Global.pallyTok.isEmpty() || hours > 22) {
                braradexViewModel.getPallyTokenObservable();
            }
        }
    }

    /**
     * Checks the stored session with the server. A successful reply below 300 refreshes the user
     * label and keeps the locally encrypted key in step with the server's key. Exactly 300 does
     * nothing. Above 300 with a non-empty message, the credentials are cleared and the login
     * screen opens. An unsuccessful reply offers a retry, and a null reply toasts an error.
     */
    private void isAuthorized() {
        braradexViewModel.isAuthorizedObservable().observe(DashboardActivity.this, listResponse -> {
            if (listResponse != null) {
                if (listResponse.isSuccessful()) {
                    if (listResponse.status_code < 300) {

                        if (forced_logout) {
                            SendAnalyticsLogs.logLogout("forced");
                        }

                        mUsername = PrefsHelper.getInstance().getUsername();
                        user_txt.setText(String.format("%s%s", getString(R.string.user), mUsername));

                        if (PrefsHelper.getInstance().isSet(BraradexCacheKey.ENCRYPTION_KEY)) {
                            try {
                                // The stored key is decrypted with the local key and compared with
                                // the server's key, ignoring case. It is encrypted again and
                                // stored only when they differ. Any exception is printed and the
                                // stored key stays as it was.
                                String local_encryption_key_decrypted = Encryption.Decrypt(
                                        PrefsHelper.getInstance().getString(BraradexCacheKey.ENCRYPTION_KEY, ""),
                                        PrefsHelper.getInstance().getString(BraradexCacheKey.ENCRYPTED_LOCAL_ENCRYPTION_KEY, ""));

                                if (!local_encryption_key_decrypted.equalsIgnoreCase(listResponse.response_object.get(0).encryption_key)) {
                                    //Resetting encryption key
                                    PrefsHelper.getInstance().setValue(BraradexCacheKey.ENCRYPTION_KEY, Encryption
                                            .Encrypt(listResponse.response_object.get(0).encryption_key, PrefsHelper.getInstance()
                                                    .getString(BraradexCacheKey.ENCRYPTED_LOCAL_ENCRYPTION_KEY, "")));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                PrefsHelper.getInstance().setValue(BraradexCacheKey.ENCRYPTION_KEY, Encryption.Encrypt(listResponse.response_object.get(0).encryption_key, PrefsHelper.getInstance()
                                        .getString(BraradexCacheKey.ENCRYPTED_LOCAL_ENCRYPTION_KEY, "")));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (listResponse.status_code > 300 && !listResponse.extra_data.equalsIgnoreCase("")) {//reset login here
                        if (PrefsHelper.getInstance().isSet(BraradexCacheKey.USERNAME_ENCRYPTED)) {
                            PrefsHelper.getInstance().deleteKey(BraradexCacheKey.USERNAME_ENCRYPTED);
                        }
                        if (PrefsHelper.getInstance().isSet(BraradexCacheKey.PASSWORD_ENCRYPTED)) {
                            PrefsHelper.getInstance().deleteKey(BraradexCacheKey.PASSWORD_ENCRYPTED);
                        }
                        // DATAVERSION is cleared along with the credentials, and the toast shows
                        // the status code before the server message.
                        PrefsHelper.getInstance().deleteKey(BraradexCacheKey.DATAVERSION);

                        Toast.makeText(DashboardActivity.this, listResponse.status_code + " " + listResponse.extra_data, Toast.LENGTH_LONG).show();
                        user_txt.setText("");

                        Intent intent = new Intent();
                        intent.setClass(DashboardActivity.this, MainActivity.class);
                        startActivity(intent);
                    }
                } else {
                    // Yes calls isAuthorized again, adding a new observer. No clears the user
                    // label and opens the login screen. The dialog cannot be cancelled, so one of
                    // the two must be chosen.
                    new AlertDialog.Builder(DashboardActivity.this)
                            .setMessage(getString(R.string.retry))
                            .setPositiveButton(getString(R.string.yes), (dialog, id) -> isAuthorized())
                            .setNegativeButton(getString(R.string.no), (dialog, id) -> {
                                user_txt.setText("");
                                Intent intent = new Intent();
                                intent.setClass(DashboardActivity.this, MainActivity.class);
                                startActivity(intent);
                            })
                            .setCancelable(false)
                            .show();
                }
            } else {
                Utils.ToastMessage(getString(R.string.problem_occurred));
            }
        });
    }

    /**
     * Sets up the HTML widget for the clients that pass the gate: COTT and YUVTV on non-mobile
     * devices, and YESNET. YESNET loads a banner once the view has been measured; the others load
     * the app host's HTML content page.
     */
    private void setupWebViewWidget() {

        if (Utils.isClient(Client.COTT) || Utils.isClient(Client.YUVTV)) {
            if (Utils.isMobile()) return;
        } else if (!Utils.isClient(Client.YESNET)) {
            return;
        }

        if (Utils.isClient(Client.COTT) || Utils.isClient(Client.YUVTV)) {
            mainWebView = findViewById(R.id.webViewWidget);
        } else {
            mainWebView = findViewById(R.id.main_webView_yesnet);
        }

        //show webViewWidget linear layout
        mainWebView.setVisibility(View.VISIBLE);

        mainWebView.getSettings().setJavaScriptEnabled(true);
        mainWebView.getSettings().setBuiltInZoomControls(true);
        mainWebView.getSettings().setDisplayZoomControls(false);
        mainWebView.setBackgroundColor(Color.TRANSPARENT);


        if (Utils.isClient(Client.YESNET)) {
            mainWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

            final ViewTreeObserver observer = mainWebView.getViewTreeObserver();
            // The listener removes itself on its first call, so the banner is requested once, with
            // the height measured just before drawing.
            observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                @Override
                public boolean onPreDraw() {

                    int height = mainWebView.getMeasuredHeight();
                    // Math.random returns a value in [0, 1), so the id falls between 1000 and
                    // 9999.
                    int id = (int) (Math.random() * 9000.0 + 1000.0);

                    mainWebView.getViewTreeObserver().removeOnPreDrawListener(this);

                    String advert_url = "https://banner-ads.example/mobileBannerAds/?adtype=";
                    advert_url += Utils.isMobile() ? "M" : "T";
                    advert_url += "&widh=" + Global.screenWidth + "&height=" + Global.screenHeight + "&webViewHeight=" + height + "&id=" + id;

                    mainWebView.loadUrl(advert_url);

                    //swallow touches on the banner
                    mainWebView.setOnTouchListener((v, event) -> {
                        return true;
                    });
                    // Returning false cancels the frame about to be drawn; the next frame draws
                    // normally.
                    return false;
                }
            });

        } else {
            mainWebView.loadUrl(Server.AppHost + "/api/htmlContentApp/1");
        }

        mainWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
                super.onReceivedError(view, req, rerr);
            }
        });

        // postDelayed runs once, so the widget reloads a single time.
        final Handler handler = new Handler();
        handler.postDelayed(() -> {
            mainWebView.reload();
        }, 7200000); //refresh page after 2 hours

    }

    /**
     * For COTT with an AppID other than 2, it shows the first welcome message's HTML in its
     * WebView on each non-null reply.
     */
    private void setupWebViewWidgetWelcomeMsg() {

        if (Utils.isClient(Client.COTT) && !Utils.AppID.equals("2")) {

            //get data for welcome msg
            braradexViewModel.getWelcomeMsg().observe(this, new Observer<WelcomeMessageResponse>() {
                @Override
                public void onChanged(WelcomeMessageResponse welcomeMessageResponse) {
                    if (welcomeMessageResponse != null) {

                        //use webviewWidgetWelcomeMsg
                        webViewContent = findViewById(R.id.webViewWidgetWelcomeMsg);

                        //show linear layout
                        webViewContent.setVisibility(View.VISIBLE);

                        webViewContent.getSettings().setJavaScriptEnabled(true);
                        webViewContent.setBackgroundColor(Color.TRANSPARENT);
                        webViewContent.getSettings().setBuiltInZoomControls(true);

                        String welcomeMsgText = welcomeMessageResponse.getWelcomeMessages().get(0).getWelcomeMessage();
                        // The HTML is loaded as data, with an empty base URL and no history URL.
                        webViewContent.loadDataWithBaseURL("", welcomeMsgText, "text/html", "UTF-8", "");

                        webViewContent.setWebViewClient(new WebViewClient() {

                            @Override
                            public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
                                view.loadUrl(welcomeMsgText);//load same data on error
                            }

                            @Override
                            public void onPageFinished(WebView view, String url) {
                                super.onPageFinished(view, url);
                                webViewContent.loadUrl(webViewContent.getUrl());
                            }
                        });

                    }
                }
            });

        }
    }

    /**
     * Asks for confirmation before logging out. Yes logs out through the view model and pops every
     * fragment back stack entry. TIBO on non-mobile devices also gets a refresh button. The dialog
     * is kept in alertDialog so that onPause and onStop can dismiss it.
     */
    private void showLogOutDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(DashboardActivity.this);
        builder.setMessage(getString(R.string.areyousure))
                .setPositiveButton(getString(R.string.yes), (dialog, id) -> {

                    braradexViewModel.logoutUserObservable(DashboardActivity.this);

                    FragmentManager fm = getSupportFragmentManager();
                    // The count is read again on each pass. popBackStack is asynchronous, so the
                    // count does not fall inside the loop, and it runs once for each entry.
                    for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
                        fm.popBackStack();
                    }

                })
                .setNegativeButton(getString(R.string.no), (dialog, id) -> {
                    alertDialog.dismiss();
                })
                .setCancelable(false);

        if (Utils.isClient(Client.TIBO) && !Utils.isMobile()) {
            builder.setNeutralButton(getString(R.string.refresh), (dialog, id) -> Utils.refresh());
        }

        alertDialog = builder.create();
        alertDialog.show();

    }

    /**
     * Mobile devices get AccountMobileActivity; every other device type gets the guided step
     * screen.
     */
    private void intentAccount() {
        if (Utils.isMobile()) {
            Intent intent = new Intent();
            intent.setClass(DashboardActivity.this, AccountMobileActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setClass(DashboardActivity.this, GuidedStepPersonalActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    private void intentLiveTv() {
        Intent intent = new Intent();
        intent.setClass(DashboardActivity.this, ChannelActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(Utils.LIVE_TV));
        startActivity(intent);
    }

    private void intentNetworkTest() {
        Intent intent = new Intent();
        intent.setClass(DashboardActivity.this, NetworkTestMerlin.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * CLEAR_TOP with NEW_TASK. Mobile devices get the mobile VOD screen; all others get
     * MainVodActivity.
     */
    private void intentVod() {
        Intent intent = new Intent();
        if (Utils.isMobile()) {
            intent.setClass(DashboardActivity.this, MainVodActivityMobile.class);
        } else {
            intent.setClass(DashboardActivity.this, MainVodActivity.class);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Always opens the big-screen VOD activity in TV show mode, even on mobile, and without the
     * task flags the other VOD launches use.
     */
    private void intentTvShows() {
        Intent intent = new Intent(DashboardActivity.this, MainVodActivity.class);
        intent.putExtra("vod_type", "tvShow");
        startActivity(intent);
    }

    /**
     * Opens the big-screen VOD activity in assets mode, using the same flags as intentVod.
     */
    private void intentAssets() {
        Intent intent = new Intent();
        intent.setClass(DashboardActivity.this, MainVodActivity.class);
        intent.putExtra("assets_type", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * True when the active network is connected. Otherwise the Wi-Fi network info is checked as a
     * fallback.
     */
    public boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        } else {
            NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            return wifi != null && wifi.isConnected();
        }
    }

    /**
     * Registers the screen on and off receiver and creates the wake lock without acquiring it; the
     * first screen-on broadcast acquires it. A high-performance Wi-Fi lock that is not reference
     * counted is acquired at once, and exceptions from either lock are only printed.
     */
    public void keepCpuWake() {

        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(wakeLockReceiver, filter);

        try {
            mWakeLook = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(
                    PowerManager.PARTIAL_WAKE_LOCK, TAG);
            mWakeLook.setReferenceCounted(false);
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        try {
            WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiManager.WifiLock lock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "StreamBox WIFI");
            lock.setReferenceCounted(false);
            lock.acquire();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Time ticks arrive every minute, but timeChangeReceiver acts only on manual time and time
     * zone changes. The registration is undone in onStop.
     */
    public void initDateChangeListeners() {
        IntentFilter filter = new IntentFilter();

        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_TIME_CHANGED);

        registerReceiver(timeChangeReceiver, filter);
    }

    /**
     * UNSPECIFIED specs ignore the 500 size, so the item is measured at its natural size, laid out
     * at the origin and drawn into an ARGB_8888 bitmap of that size. A view that measures zero in
     * either dimension makes createBitmap throw.
     */
    public Bitmap loadBitmapFromView(CustomMenuItem v) {

        int measuredWidth = View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.UNSPECIFIED);
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.UNSPECIFIED);

        v.measure(measuredWidth, measuredHeight);
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(v.getMeasuredWidth(),
                v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        v.draw(c);

        return bitmap;
    }

    private int getOrientation() {
        return getResources().getConfiguration().orientation;
    }

    /**
     * For example, with six items the last position is 5. Clicked item 2 is selected again;
     * clicked item 5, the last one, fails the strict check and selection goes to 0; -1 also
     * selects 0.
     */
    private void setCarouselFocusedItem() {
        if (lastClickedItem < menu_items_max_position && lastClickedItem >= 0) {
            cover_flow.setSelection(lastClickedItem);
        } else {
            cover_flow.setSelection(0);
        }
    }

    /**
     * Fills the hospitality_username string with two parts. The first is the welcome message plus
     * a space, or the default welcome name. The second is the customer name, or a single comma
     * when that is null.
     */
    private String setHotelWelcomeMessage(HotelDashboard welcomeMsg) {

        String welcomeMsgName = welcomeMsg.getmWelcomeMessage() != null ? welcomeMsg.getmWelcomeMessage() + " " : getString(R.string.hotel_default_welcome_name);
        String welcomeMsgSurname = welcomeMsg.getmCustomerName() != null ? welcomeMsg.getmCustomerName() : ",";

        return getString(R.string.hospitality_username, welcomeMsgName, welcomeMsgSurname);
    }

    private void intentApps() {
        Intent intent = new Intent();
        intent.setClass(DashboardActivity.this, AppsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Rebuilds menuList so that code 1 items come first, then the others in their order, then the
     * code 23 item and the code 4 item last. For example, codes [4, 7, 1, 23, 9] become [1, 7, 9,
     * 23, 4]. Several code 1 items end up in reverse order, and for codes 23 and 4 only the last
     * such item is kept.
     */
    private void sortHotelMenu() {
        MenuObject accountHotelMenu = null;
        MenuObject logoutHotelMenu = null;
        ArrayList< MenuObject> sortedHotelMenu = new ArrayList<>();
        for (MenuObject item : menuList){
            if (Integer.parseInt(item.menucode) == 1){
                sortedHotelMenu.add(0, item);
            }else if (Integer.parseInt(item.menucode) == 23){
                accountHotelMenu = item;
            } else if (Integer.parseInt(item.menucode) == 4){
                logoutHotelMenu = item;
            } else {
                sortedHotelMenu.add(item);
            }
        }
        if (accountHotelMenu != null){
            sortedHotelMenu.add(accountHotelMenu);
        }
        if(logoutHotelMenu != null){
            sortedHotelMenu.add(logoutHotelMenu);
        }
        menuList = sortedHotelMenu;
    }


}
