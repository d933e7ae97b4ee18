/*
 * Builds a Leanback home screen of card rows for TV and mobile builds, and routes card clicks to
 * the channel, VOD, account, app and web screens. Startup is a chain. onCreate holds the wake and
 * Wi-Fi locks and requests dashboard settings. Each non-null settings response stores values in
 * Global and PrefsHelper, then requests the device menu. Each menu response calls loadData, which
 * clears the rows and asks for live TV and VOD categories; those two answers meet in
 * synchronizeCategories, which appends their rows only after both arrive. Rows are inserted at
 * mainMenuPosition, and the static lists menu_list, channelCategoryObjects and vodItems hold the
 * row data across fragment instances.
 */
package com.braradex.braradex.webtv;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.supportleanbackshowcase.models.CardRow;
import androidx.leanback.supportleanbackshowcase.utils.CardListRow;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.DividerRow;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.SectionRow;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.framework.utilityframe.log.log;
import com.framework.utilityframe.utility.utility;
import com.google.gson.Gson;
import com.braradex.braradex.webtv.account.mobile.AccountMobileActivity;
import com.braradex.braradex.webtv.account.tv.GuidedStepPersonalActivity;
import com.braradex.braradex.webtv.activities.ChannelActivity;
import com.braradex.braradex.webtv.customdialog.CustomTiboDialogK;
import com.braradex.braradex.webtv.customdialog.CustomTiboDialogViewModel;
import com.braradex.braradex.webtv.customdialog.CustomTiboDialogViewModelFactory;
import com.braradex.braradex.webtv.customdialog.DialogData;
import com.braradex.braradex.webtv.database.DatabaseQueries;
import com.braradex.braradex.webtv.database.objects.ChannelCategoryObject;
import com.braradex.braradex.webtv.database.objects.MenuObject;
import com.braradex.braradex.webtv.deviceApps.AppsActivity;
import com.braradex.braradex.webtv.global.Global;
import com.braradex.braradex.webtv.models.Card;
import com.braradex.braradex.webtv.models.VodListResponse;
import com.braradex.braradex.webtv.models.Client;
import com.braradex.braradex.webtv.models.TvShowSeasons;
import com.braradex.braradex.webtv.models.VodItem;
import com.braradex.braradex.webtv.modifiedpresenters.leanback.MainMenuCardPresenter;
import com.braradex.braradex.webtv.network_test.presentation.NetworkTestMerlin;
import com.braradex.braradex.webtv.util.BraradexCacheKey;
import com.braradex.braradex.webtv.util.PrefsHelper;
import com.braradex.braradex.webtv.util.TimezoneUtil;
import com.braradex.braradex.webtv.util.Utils;
import com.braradex.braradex.webtv.vod.bigscreen.ui.main.DetailActivity;
import com.braradex.braradex.webtv.vod.bigscreen.ui.main.MainVodActivity;
import com.braradex.braradex.webtv.vod.components.BraradexViewModel;
import com.braradex.braradex.webtv.vod.mobile.activities.ExoPlayerActivity;
import com.braradex.braradex.webtv.vod.mobile.activities.MainVodActivityMobile;
import com.braradex.braradex.webtv.web.MakeWebRequests;
import com.braradex.braradex.webtv.web.SendAnalyticsLogs;
import com.braradex.braradex.webtv.webview.CustomMenuLinkActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Extends RowsSupportFragment, so the rows adapter set in onCreate drives the on-screen list. The
 * host activity must be a FragmentActivity, because its support fragment manager shows the logout
 * dialog.
 */
public class SmartTvMainFragment extends RowsSupportFragment {

    /**
     * Holds every row in display order. loadData clears it, and each create or get method inserts
     * at mainMenuPosition or at a fixed offset from it.
     */
    private ArrayObjectAdapter mRowsAdapter;

    /**
     * Filled in onCreate with the default display's size in pixels. Because it is public and
     * static, it holds the size measured by the most recently created instance.
     */
    public static Point ScreenSize;

    /**
     * Context saved in onAttach. setMenuBackgroundImage reads the orientation from it and passes
     * it to Glide, and the code-20 menu click uses it for the account screens.
     */
    private Context mContext;

    private static final String TAG = "SmartTvMainFragment ";

    BraradexApplication application;

    /**
     * Host activity captured in onCreate and used for intents, UI-thread posts, dialogs and
     * fragment managers. It must be set before setupCustomDialog runs, because that method passes
     * it to the dialog constructor.
     */
    private FragmentActivity this_context;

    /**
     * Logout and refresh dialog built once in setupCustomDialog; every showLogOutDialog call shows
     * this same instance.
     */
    DialogFragment fragment;

    /**
     * Static, so all instances share one partial wake lock, which keeps the CPU running while the
     * screen is off. It is created once and is not reference-counted, so a single release frees it
     * however many times acquire ran.
     */
    private static PowerManager.WakeLock lockStatic;
    /**
     * Static Wi-Fi lock. onCreate releases a held lock before creating a new one, and onDestroy
     * releases whichever lock is current.
     */
    private static WifiManager.WifiLock wifiLock;

    /**
     * Holds a row built from the TV shows CardRow. The row that getVodTvShows inserts into
     * mRowsAdapter is a separate instance built from the same data.
     */
    private Row tvShowAdapter;
    /**
     * Latest TV show list. Card ids in the TV shows row are indexes into it, so a vodTvShow click
     * reads tvShowList.get(id).
     */
    private ArrayList<Card> tvShowList;

    /**
     * Next insertion index for generated rows. Example: a non-YESNET load puts the main menu at 0
     * and moves this to 1; live TV goes to 1 and VOD to 2, ending at 3. The season and episode
     * rows use offsets +1 and +2 from this value.
     */
    private int mainMenuPosition = 0;
    /**
     * Set only when a YESNET main menu row was actually added. loadData clears it together with
     * the rows, so that row is inserted once per load.
     */
    private boolean isYesTVMainMenuSet = false;
    /**
     * Set when the channel-category observer has answered since the last build.
     * synchronizeCategories clears it together with isVodCategorySet after building.
     */
    private boolean isTvChannelSet = false;
    /**
     * Set by the VOD-category observer. Pairing it with isTvChannelSet means the live TV row
     * always goes in before the VOD row, whichever response arrives first.
     */
    private boolean isVodCategorySet = false;

    /**
     * Source of every LiveData used here: settings, menu, channels, VOD menu, TV shows, episodes,
     * episode detail, logout and token.
     */
    private BraradexViewModel braradexViewModel;
    /**
     * Current episodes LiveData. getVodTvShowsEpisodes detaches the observers of the previous one,
     * so only the newest show and season fill the episodes row.
     */
    private LiveData<VodListResponse> episodesObservable;

    private MainActivity2SmartTv mActivity;

    /**
     * Tag under which the logout dialog is shown in the support fragment manager.
     */
    private String SHOW_CUSTOM_DIALOG_TAG = "show_custom_dialog_tag";

    /**
     * Progress dialog created by getDeviceMenu on the UI thread. The lifecycle callbacks and the
     * menu observer dismiss it and set the field to null, so later dismiss checks never touch an
     * old dialog.
     */
    private ProgressDialog progressDialogMenuRefresh;

    private static int ACCOUNT_REQUEST_CODE = 1;

    /**
     * Items for the main menu row. The field is static, so it outlives the fragment; it is filled
     * from a response, the cache or the database before loadData reads it.
     */
    private static ArrayList<MenuObject> menu_list;
    /**
     * Live TV categories after setupTvCategories removed the pin-protected and adult ones. The
     * field is static, so a failed live request leaves the previous list in place.
     */
    private static ArrayList<ChannelCategoryObject> channelCategoryObjects;
    /**
     * VOD categories filtered and sorted by setupVodCategories. Card ids in the VOD row are
     * indexes into this list.
     */
    private static List<VodItem> vodItems;

    /**
     * Sets up the dialog, view model, click routing and rows adapter, takes the power and Wi-Fi
     * locks, then starts the settings-to-menu chain and the token check.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come first, because setupCustomDialog passes this_context to the dialog
        // constructor.
        this_context = getActivity();

        // Registers the dialog's button observer now. Its LOGOUT branch reads braradexViewModel
        // only when a button is pressed, which is after the next line has assigned it.
        setupCustomDialog();

        // Scoped to this fragment, so the settings, menu and category requests below all share one
        // view model instance.
        braradexViewModel = ViewModelProviders.of(this).get(BraradexViewModel.class);

        setupUi();

        Global.initializeGlobalVariables();

        Utils.initUtil();

        application = BraradexApplication.get();
        application.getDefaultTracker();


        // The adapter is set here while still empty; loadData fills it later through inserts,
        // which the fragment displays.
        mRowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());

        setAdapter(mRowsAdapter);

        // If creating the lock failed, lockStatic is still null and the call to acquire throws.
        // The outer catch absorbs that exception, so onCreate continues without a wake lock.
        try {
            if (lockStatic == null) {
                try {
                    PowerManager powerManager =
                            (PowerManager) BraradexApplication.get().getSystemService(Context.POWER_SERVICE);
                    lockStatic = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "StreamBox Power");
                    lockStatic.setReferenceCounted(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            lockStatic.acquire();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            WifiManager wm = (WifiManager) BraradexApplication.get().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // Releases a lock left by an earlier instance before the static field is overwritten,
            // so that lock is not left held.
            if (wifiLock != null && wifiLock.isHeld()) {
                wifiLock.release();
            }
            // High-performance mode keeps the Wi-Fi radio fully active. The lock is not
            // reference-counted, so onDestroy's single release frees it.
            wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "StreamBox WIFI");
            wifiLock.setReferenceCounted(false);
            wifiLock.acquire();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        disableWIFISleep();


        // Allocated first, because getSize fills the given Point in place with the display size in
        // pixels.
        ScreenSize = new Point();
        this_context.getWindowManager().getDefaultDisplay().getSize(ScreenSize);

        // Starts the chain: the settings observer calls getDeviceMenu, and the menu observer calls
        // loadData.
        getDashboardSettings();


        getPallyconToken();


    }

    /**
     * Observes dashboard settings. Every non-null response ends in getDeviceMenu, whatever its
     * status, so the menu still loads after an error toast or a redirect to MainActivity. A null
     * response only shows the network toast and loads no menu.
     */
    private void getDashboardSettings() {
        braradexViewModel.getSettingsWebRequestsObservable().observe(this, settingsWebResponse -> {
            if (settingsWebResponse != null) {
                if (settingsWebResponse.isSuccessful()) {
                    // Only the first element of response_object is read. A status below 300 with
                    // an empty list matches neither branch below and goes straight on to
                    // getDeviceMenu.
                    if (settingsWebResponse.status_code < 300 && settingsWebResponse.response_object.size() != 0) {

                        Global.auto_timezone = settingsWebResponse.response_object.get(0).auto_timezone;

                        Global.time_zone = settingsWebResponse.response_object.get(0).timezone;

                        Global.pages_of_movies = settingsWebResponse.response_object.get(0).record_count;

                        // The response timestamp is stored both as Global.server_timestamp and as
                        // the token timestamp.
                        Global.server_timestamp = settingsWebResponse.timestamp;

                        Global.setTokenTimestamp(settingsWebResponse.timestamp);

                        // Kept in a local because it is both stored in prefs and used to decide
                        // the warning toast below.
                        int daysleft = settingsWebResponse.response_object.get(0).daysleft;

                        PrefsHelper.getInstance().setValue(BraradexCacheKey.DAYSLEFT, daysleft);

                        PrefsHelper.getInstance().setValue(BraradexCacheKey.PLAYER, settingsWebResponse.response_object.get(0).player);

                        PrefsHelper.getInstance().setValue(BraradexCacheKey.PIN, settingsWebResponse.response_object.get(0).pin);

                        PrefsHelper.getInstance().setValue(BraradexCacheKey.SHOWADULT, settingsWebResponse.response_object.get(0).showadult);

                        PrefsHelper.getInstance().setValue(BraradexCacheKey.MAIN_MENU_BACKGROUND_URL, settingsWebResponse.response_object.get(0).background_url);

                        // Stored under a literal key instead of a BraradexCacheKey constant, so
                        // any reader must use the same string.
                        PrefsHelper.getInstance().setValue("main_menu_portrait_background_url", settingsWebResponse.response_object.get(0).portrait_background_url);

                        PrefsHelper.getInstance().setValue(BraradexCacheKey.ACTIVITY_TIMEOUT, settingsWebResponse.response_object.get(0).activity_timeout);

                        PrefsHelper.getInstance().setValue(BraradexCacheKey.CHANNEL_LOG_TIME, settingsWebResponse.response_object.get(0).channel_log_time);

                        PrefsHelper.getInstance().setValue(BraradexCacheKey.SUBSCRIPTION_ENDED_MESSAGE, settingsWebResponse.response_object.get(0).days_left_message);

                        PrefsHelper.getInstance().setValue(BraradexCacheKey.AVAILABLE_UPGRADE, settingsWebResponse.response_object.get(0).available_upgrade);

                        PrefsHelper.getInstance().setValue(BraradexCacheKey.LOGO_URL, settingsWebResponse.response_object.get(0).logo_url);

                        PrefsHelper.getInstance().setValue(BraradexCacheKey.VOD_BACKGROUND_URL, settingsWebResponse.response_object.get(0).vod_background_url);

                        PrefsHelper.getInstance().setValue(BraradexCacheKey.LOG_EVENT_INTERVAL, settingsWebResponse.response_object.get(0).log_event_interval);

                        PrefsHelper.getInstance().setValue(BraradexCacheKey.GET_ADS, settingsWebResponse.response_object.get(0).get_ads);

                        PrefsHelper.getInstance().setValue(BraradexCacheKey.VAST_AD_URL, settingsWebResponse.response_object.get(0).vast_ad_url);

                        PrefsHelper.getInstance().setValue(BraradexCacheKey.ONLINE_PAYMENT_URL, settingsWebResponse.response_object.get(0).online_payment_url);


                        // Example: daysleft 2 builds "subscription_ending 2 days" from the string
                        // resources, while 0 uses subscription_has_ended. Any value other than 0
                        // uses the ending format, and Locale.ENGLISH keeps %d in ASCII digits.
                        if(daysleft <= 3) {
                            String message;
                            if (daysleft == 0) {
                                message = String.format(Locale.ENGLISH, "%s", getString(R.string.subscription_has_ended));
                            } else {

                                message = String.format(Locale.ENGLISH, "%s %d %s", getString(R.string.subscription_ending), daysleft, getString(R.string.days));
                            }

                            // Posted to the UI thread explicitly. The toast uses getContext, so
                            // the fragment must still be attached when it runs.
                            requireActivity().runOnUiThread(() -> {
                                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                            });
                        }


                        // Defaults to true, so an unset flag also triggers the upgrade lookup.
                        if (PrefsHelper.getInstance().getBoolean(BraradexCacheKey.AVAILABLE_UPGRADE, true)) {
                            MakeWebRequests.getUpgradeDetails(this_context);
                        }


                        // Runs after MAIN_MENU_BACKGROUND_URL was stored above, so the background
                        // comes from this response.
                        setMenuBackgroundImage();


                    } else if (settingsWebResponse.status_code == Utils.RESPONSE_CODE_LOGOUT) {
                        // Logout status: both etags are reset and MainActivity is started without
                        // flags. getDeviceMenu still runs after this branch.
                        Global.settingsEtagAtMenu = "0";

                        Global.mainMenuEtag = "0";

                        Intent intent = new Intent();
                        intent.setClass(this_context, MainActivity.class);
                        startActivity(intent);

                    } else if (settingsWebResponse.status_code == 704) {
                        // Status 704 logs the user out through the view model instead of starting
                        // MainActivity directly.
                        braradexViewModel.logoutUserObservable(requireContext());
                    }
                } else {
                    // Failed request: the toast shows the status code and extra_data, and the
                    // parent view falls back to the space_1 drawable. getView must return a view
                    // here.
                    Utils.ToastMessage(settingsWebResponse.status_code + " " + settingsWebResponse.extra_data);

                    this_context.runOnUiThread(() -> ((ViewGroup) getView().getParent()).setBackgroundResource(R.drawable.space_1));
                }

                getDeviceMenu();

            } else {
                Toast.makeText(this_context, getString(R.string.network), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Dismisses the refresh dialog so it is not left on a paused window. onStop and onDestroy
     * repeat the same check, and nulling the field makes the repeats no-ops.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (progressDialogMenuRefresh != null && progressDialogMenuRefresh.isShowing()) {
            progressDialogMenuRefresh.dismiss();
            progressDialogMenuRefresh = null;
        }
    }

    /**
     * Saves the context for later Glide and resource calls, which all happen after attach.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onStop() {
        super.onStop();

        if (progressDialogMenuRefresh != null && progressDialogMenuRefresh.isShowing()) {
            progressDialogMenuRefresh.dismiss();
            progressDialogMenuRefresh = null;
        }
    }

    /**
     * On each resume, decides whether the stored credentials allow staying on this screen, and
     * keeps a day-of-year stamp in LAST_UPDATE_DATE_OF_SUBSCRIPTION.
     */
    @Override
    public void onResume() {
        super.onResume();
        // DAYSLEFT defaults to 0, so an unset value counts as expired. The dialog shows only when
        // RUNNING_ACTIVITY also holds ChannelActivity's simple name.
        if ((PrefsHelper.getInstance().getInt(BraradexCacheKey.DAYSLEFT, 0)) <= 0 &&
                utility.stringCompareIgnoreCase(PrefsHelper.getInstance().getString(BraradexCacheKey.RUNNING_ACTIVITY, ""), ChannelActivity.class.getSimpleName())) {
            noSubscriptionDialog();
        }

        // force_local deletes the stored encrypted credentials. The check below still keeps the
        // user here because force_local is true, and the else branch then clears the flag.
        if (MainActivity2SmartTv.force_local) {
            if (PrefsHelper.getInstance().isSet(BraradexCacheKey.PASSWORD_ENCRYPTED)) {
                PrefsHelper.getInstance().deleteKey(BraradexCacheKey.PASSWORD_ENCRYPTED);
            }

            if (PrefsHelper.getInstance().isSet(BraradexCacheKey.USERNAME_ENCRYPTED)) {
                PrefsHelper.getInstance().deleteKey(BraradexCacheKey.USERNAME_ENCRYPTED);
            }
        }

        // With neither credential stored and force_local off, the user is sent back to
        // MainActivity with CLEAR_TOP.
        if(!PrefsHelper.getInstance().isSet(BraradexCacheKey.USERNAME_ENCRYPTED) && !PrefsHelper.getInstance().isSet(BraradexCacheKey.PASSWORD_ENCRYPTED)
                && !MainActivity2SmartTv.force_local) {

            Intent intent = new Intent();
            intent.setClass(this_context, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

        } else {

            int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);

            // On day 1 the stamp is deleted, so a value from late in the previous year, such as
            // 365, is never compared against the new year's small day numbers.
            if (today == 1) {
                PrefsHelper.getInstance().deleteKey(BraradexCacheKey.LAST_UPDATE_DATE_OF_SUBSCRIPTION);
            }

            // Trace: the first resume on day 150 stores 149. A later resume that day finds 149 <
            // 150 and stores 150, and further resumes leave it. The update requires both
            // credentials to be stored.
            if(PrefsHelper.getInstance().isSet(BraradexCacheKey.LAST_UPDATE_DATE_OF_SUBSCRIPTION)) {

                if (PrefsHelper.getInstance().isSet(BraradexCacheKey.USERNAME_ENCRYPTED) && PrefsHelper.getInstance().isSet(BraradexCacheKey.PASSWORD_ENCRYPTED)) {
                    if (PrefsHelper.getInstance().getInt(BraradexCacheKey.LAST_UPDATE_DATE_OF_SUBSCRIPTION, 0) < today) {
                        PrefsHelper.getInstance().setValue(BraradexCacheKey.LAST_UPDATE_DATE_OF_SUBSCRIPTION, today);
                    }
                }
            } else {
                PrefsHelper.getInstance().setValue(BraradexCacheKey.LAST_UPDATE_DATE_OF_SUBSCRIPTION, today - 1);
            }

            // Both force flags are one-shot: they are cleared after every resume that stays on
            // this screen.
            MainActivity2SmartTv.force_local = false;
            MainActivity2SmartTv.force_remote = false;

            TimezoneUtil.initTimezone();
        }
    }

    /**
     * Releases both static locks. Because neither is reference-counted, one release each frees
     * them even after several onCreate calls.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (lockStatic != null && lockStatic.isHeld()) {
            lockStatic.release();
        }
        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
        }

        if (progressDialogMenuRefresh != null && progressDialogMenuRefresh.isShowing()) {
            progressDialogMenuRefresh.dismiss();
            progressDialogMenuRefresh = null;
        }
    }

    /**
     * Writes 2, the platform's WIFI_SLEEP_POLICY_NEVER value, to system settings. If the write is
     * refused, the exception is caught and only printed.
     */
    private void disableWIFISleep() {
        try {
            Settings.System.putInt(BraradexApplication.get().getContentResolver(), Settings.System.WIFI_SLEEP_POLICY, 2);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fallback for the exit button of the menu failure dialog. It reloads menu_list from the
     * database and requests each non-null icon with getPermanentFile. It does not call loadData,
     * so the rows stay as they were.
     */
    private void createLocalMenu() {
        System.runFinalization();
        menu_list = DatabaseQueries.getAllMenuObjects();


        // The filename is derived from the stored background URL, which defaults to "-", and the
        // file is read from the app's files directory.
        String filename = Utils.getFilenameFromUrl(PrefsHelper.getInstance().getString(BraradexCacheKey.MAIN_MENU_BACKGROUND_URL, "-"));
        Bitmap bitmap = BitmapFactory.decodeFile(new File(BraradexApplication.get().getApplicationContext().getFilesDir(), Utils.getFilenameFromUrl(filename)).getAbsolutePath());
        BitmapDrawable ob = new BitmapDrawable(getResources(), bitmap);

        // decodeFile returns null when the file is missing or cannot be decoded, so recycle is
        // guarded.
        if(bitmap != null){
            bitmap.recycle();
        }

        if (menu_list != null) {
            for (MenuObject menu_object : menu_list) {
                if (menu_object.icon != null) {
                    MakeWebRequests.getPermanentFile(menu_object.icon, false, this_context);
                }
            }
        }
    }

    /**
     * Shows an optional progress dialog, then observes the device menu. Cached menus are shown as
     * they are. Live menus either replace the stored table or fall back to it. A failed request
     * asks the user to retry or to fall back locally.
     */
    private void getDeviceMenu() {
        // The dialog object is created on the UI thread for every client but configured and shown
        // only for Client.TIBO on mobile. For other clients the field holds an unshown dialog
        // until the observer clears it.
        this_context.runOnUiThread(() -> {
            progressDialogMenuRefresh = new ProgressDialog(this_context);

            if (Utils.isClient(Client.TIBO) && Utils.isMobile()) {
                progressDialogMenuRefresh.setMessage(getString(R.string.downloading));
                progressDialogMenuRefresh.setIndeterminate(true);
                progressDialogMenuRefresh.setCancelable(false);

                if (progressDialogMenuRefresh != null && !progressDialogMenuRefresh.isShowing()) {
                    progressDialogMenuRefresh.show();
                }
            }
        });

        // Start time for the analytics log of menu loading time, measured up to the moment the
        // live menu has been stored.
        long starTime = System.currentTimeMillis();

        braradexViewModel.getDeviceMenuObservable().observe(this, menuObjectListResponseObject -> {
            if (menuObjectListResponseObject != null) {
                if (menuObjectListResponseObject.isSuccessful()) {

                    // Cached menus are shown without being written to the database.
                    if (menuObjectListResponseObject.isFromCache()) {
                        menu_list = menuObjectListResponseObject.response_object;

                        loadData();

                    } else {
                        // The stored menu is replaced only for a live response with status below
                        // 300 and at least one item. Otherwise the stored menu is shown.
                        if (menuObjectListResponseObject.status_code < 300 && (menuObjectListResponseObject.response_object.size() > 0)) {
                            // The stored table is cleared and refilled inside one transaction
                            // before menu_list switches to the new items.
                            Global.getDatabaseManager().deleteEntity(MenuObject.class.getSimpleName());
                            //insert into local database
                            Global.getDatabaseManager().startTransaction();
                            for (MenuObject menuObject : menuObjectListResponseObject.response_object) {
                                Global.getDatabaseManager().insertRecord(menuObject);
                            }
                            Global.getDatabaseManager().endTransaction();

                            long menuLoadingTime = System.currentTimeMillis();
                            SendAnalyticsLogs.logMainMenuLoadingTime(starTime, menuLoadingTime);
                            menu_list = menuObjectListResponseObject.response_object;
                            //download icons
                            for (MenuObject menu_object : menu_list) {
                                // Requests every icon, null ones included, with true as the second
                                // argument. createLocalMenu, by contrast, skips null icons and
                                // passes false.
                                MakeWebRequests.getPermanentFile1(menu_object.icon, true, this_context);
                            }
                            loadData();
                        } else {
                            // Failed status or empty list: the database copy is shown instead. If
                            // that copy is empty, no main menu row appears.
                            menu_list = DatabaseQueries.getAllMenuObjects();
                            loadData();
                        }
                    }

                    // A status of exactly 300 neither replaces the menu nor redirects. Above 300,
                    // the stored menu is shown first and then MainActivity is started.
                    if (menuObjectListResponseObject.status_code > 300 && !menuObjectListResponseObject.isFromCache()) {
                        // back to the login screen
                        Intent intent = new Intent();
                        intent.setClass(this_context, MainActivity.class);

                        startActivity(intent);
                    }

                } else {

                    // Not cancelable, so the user must choose: retry calls getDeviceMenu again,
                    // and exit falls back to createLocalMenu.
                    new AlertDialog.Builder(this_context)
                            .setTitle(getString(R.string.downloadfail))
                            .setMessage(menuObjectListResponseObject.extra_data)
                            .setPositiveButton(getString(R.string.retry), (dialog, which) -> getDeviceMenu())
                            .setNegativeButton(getString(R.string.exit), (dialog, which) -> createLocalMenu())
                            .setCancelable(false)
                            .show();
                }

                // Runs for every non-null response, success or failure. A null response leaves the
                // dialog showing.
                if (progressDialogMenuRefresh != null && progressDialogMenuRefresh.isShowing()) {
                    progressDialogMenuRefresh.dismiss();
                    progressDialogMenuRefresh = null;
                }
            }
        });
    }

    /**
     * Shows the SUBSCRIPTION_ENDED_MESSAGE stored from settings, or an empty message when none is
     * stored.
     */
    private void noSubscriptionDialog() {
        new AlertDialog.Builder(this_context)
                .setMessage(PrefsHelper.getInstance().getString(BraradexCacheKey.SUBSCRIPTION_ENDED_MESSAGE, ""))
                .setCancelable(true)
                .show();
    }

    /**
     * Routes clicks by card type and rate. MENU cards with rate "main" go by numeric menu code,
     * "live" cards by the category id held in duration, and "vod" cards by list index. MOVIE cards
     * handle TV shows, seasons and episodes.
     */
    private void setupUi() {
        setOnItemViewClickedListener((itemViewHolder, item, rowViewHolder, row) -> {
            // Only Leanback showcase cards shown in ImageCardViews are handled; any other item or
            // view is ignored.
            if (!(item instanceof androidx.leanback.supportleanbackshowcase.models.Card)) return;

            if (!(itemViewHolder.view instanceof ImageCardView)) return;

            androidx.leanback.supportleanbackshowcase.models.Card card1 = (androidx.leanback.supportleanbackshowcase.models.Card) item;

            if (card1.getType().equals(androidx.leanback.supportleanbackshowcase.models.Card.Type.MENU)) {
                // Every branch parses getId again, so a menucode that is not an integer throws
                // NumberFormatException here. A code with no matching branch does nothing.
                if (card1.getRate().equalsIgnoreCase("main")) {
                    // Code 1 sets the category to 0 before opening live TV, so the channel screen
                    // starts from category 0 instead of the last one picked from a live card.
                    if (Integer.parseInt(card1.getId()) == 1) {
                        Intent intent = new Intent();
                        ChannelActivity.current_category_id = 0;
                        intent.setClass(this_context, ChannelActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.parse(Utils.LIVE_TV));
                        startActivity(intent);

                    } else if (Integer.parseInt(card1.getId()) == 22) {
                        Intent intent = new Intent();
                        intent.setClass(this_context, ChannelActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.parse(Utils.INFO_CHANNEL));
                        startActivity(intent);
                    } else if (Integer.parseInt(card1.getId()) == 21) {
                        Intent intent = new Intent();
                        intent.setClass(this_context, ChannelActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.parse(Utils.CATCHUP_TV));
                        startActivity(intent);

                    } else if (Integer.parseInt(card1.getId()) == 20) {
                        // Code 20 opens the guided-step account screen on TV and the mobile
                        // account screen otherwise.
                        if (!Utils.isMobile()) {
                            Intent intent = new Intent();
                            intent.setClass(mContext, GuidedStepPersonalActivity.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(mContext, AccountMobileActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }

                    } else if (Integer.parseInt(card1.getId()) == 3) {
                        showLogOutDialog();
                    } else if (Integer.parseInt(card1.getId()) == 4) {
                        Intent intent = new Intent();
                        intent.setClass(this_context, AppsActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else if (Integer.parseInt(card1.getId()) == 10) {
                        Intent intent = new Intent();
                        intent.setClass(this_context, NetworkTestMerlin.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);

                    } else if (Integer.parseInt(card1.getId()) == 11) {
                        intentVod();

                    } else if (Integer.parseInt(card1.getId()) == 12) {
                        Intent intent = new Intent(android.content.Intent.ACTION_MAIN, null);
                        intent.addCategory(android.content.Intent.CATEGORY_LAUNCHER);
                        // The result of the launcher query is not used. The launch below depends
                        // only on getLaunchIntentForPackage, and nothing happens when it returns
                        // null.
                        this_context.getApplicationContext().getPackageManager().queryIntentActivities(intent, 0);

                        // the card description holds the package name of the app to launch
                        Intent launchIntent = BraradexApplication.get().getPackageManager().getLaunchIntentForPackage(card1.getDescription());
                        if (launchIntent != null) {
                            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(launchIntent);
                        }
                    } else if (Integer.parseInt(card1.getId()) == 0 && !Utils.isClient(Client.NPLAY)) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(card1.getDescription() + "?username=" + Utils.getUsername()));
                            if (intent.resolveActivity(BraradexApplication.get().getPackageManager()) != null) {
                                startActivity(intent);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    } else if ((Integer.parseInt(card1.getId()) == 0 && Utils.isClient(Client.NPLAY)) || (Integer.parseInt(card1.getId()) == 8)) {
                        try {
                            Intent intent = new Intent();
                            intent.setClass(this_context, CustomMenuLinkActivity.class);
                            intent.putExtra("WEB_URL", card1.getDescription());
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (card1.getRate().equalsIgnoreCase("live")) {
                    // createLiveTvCategories stores the category id in duration, and
                    // ChannelActivity reads it from this static field.
                    ChannelActivity.current_category_id = card1.getDuration();
                    Intent intent = new Intent();
                    intent.setClass(this_context, ChannelActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse(Utils.LIVE_TV));
                    startActivity(intent);
                } else if (card1.getRate().equalsIgnoreCase("vod")) {
                    // vod_position carries the card id, which is the index into the sorted
                    // vodItems list.
                    Intent intent = new Intent(this_context, MainVodActivity.class);
                    intent.putExtra("vod_position", card1.getId());
                    intent.putExtra("from_shortcut", true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            } else if (card1.getType().equals(androidx.leanback.supportleanbackshowcase.models.Card.Type.MOVIE)) {

                // The card id and extra text both hold the index into tvShowList. The chosen show
                // is passed to DetailActivity as Gson JSON.
                if (card1.getRate().equalsIgnoreCase("vodTvShow")) {
                    Intent intent = new Intent(this_context, DetailActivity.class);
                    intent.putExtra("Video", new Gson().toJson(tvShowList.get(Integer.parseInt(card1.getId()))));
                    startActivity(intent);
                } else if (card1.getRate().equalsIgnoreCase("vodSeasons")) {
                    // Season cards carry the show id in extra text and the season number in id.
                    // The click reloads the episodes row for that season.
                    getVodTvShowsEpisodes(Integer.parseInt(card1.getExtraText()), Integer.parseInt(card1.getId()), 1);
                } else if (card1.getRate().equalsIgnoreCase("vodEpisodes")) {
                    // The card's type is changed before the detail request. The first returned
                    // item is cast to the app's Card model and played.
                    card1.setType(androidx.leanback.supportleanbackshowcase.models.Card.Type.EPISODE);
                    braradexViewModel.getVodTvShowEpisodeDetail(Integer.parseInt(card1.getId())).observe(this, vodListResponse -> {
                        if (vodListResponse != null) {
                            playVideo((Card) vodListResponse.getVodItems().get(0));
                        }
                    });
                }
            }
        });
    }

    /**
     * Plays a VOD item in ExoPlayerActivity, passed as Gson JSON. When the stream URL is null or
     * empty, it shows stream_missing and logs an analytics error instead.
     */
    private void playVideo(Card card) {
        if (card.getVodStream().getUrl() == null || card.getVodStream().getUrl().equalsIgnoreCase("")) {
            new AlertDialog.Builder(getContext())
                    .setMessage(R.string.stream_missing)
                    .setCancelable(true)
                    .show();

            SendAnalyticsLogs.logVodErrors("VOD", "2131886957",
                    card.getTitle(), "exoplayer",
                    "-1", "-1");
            return;
        }

        Intent intent = new Intent(getContext(), ExoPlayerActivity.class);
        intent.putExtra("movieJson", new Gson().toJson(card));
        startActivity(intent);
    }

    /**
     * Rebuilds from scratch on every menu response. The index and the YESNET flag reset together
     * with the rows, so every row is inserted again starting from index 0.
     */
    private void loadData() {
        mRowsAdapter.clear();
        mainMenuPosition = 0;
        isYesTVMainMenuSet = false;
        createMainMenu();

        // Both requests report through synchronizeCategories, which appends their rows only after
        // both have answered.
        getTvChannels();
        getVodCategories();
    }

    /**
     * Type 1 gives a header-only SectionRow, 2 gives a DividerRow, and any other type gives a
     * CardListRow. That row's cards are drawn by MainMenuCardPresenter and the CardRow is kept as
     * extra data.
     */
    private Row createCardRow(CardRow cardRow) {
        switch (cardRow.getType()) {
            case 1:
                return new SectionRow(new HeaderItem(cardRow.getTitle()));
            case 2:
                return new DividerRow();
            default:
                Presenter presenter = new MainMenuCardPresenter(this_context);
                ArrayObjectAdapter adapter = new ArrayObjectAdapter(presenter);
                for (androidx.leanback.supportleanbackshowcase.models.Card card : cardRow.getCards()) {
                    adapter.add(card);
                }
                return new CardListRow(new HeaderItem(cardRow.getTitle()), adapter, cardRow);

        }
    }

    /**
     * Adds the main menu as the first row and advances mainMenuPosition. A null or empty menu_list
     * adds nothing and leaves the index at 0.
     */
    private void createMainMenu() {
        if (Utils.isClient(Client.YESNET)) {
            //for yesnet the main menu is added later, after the categories
            return;
        }
        //main menu generation
        if ((menu_list != null && menu_list.size() > 0)) {
            CardRow mainMenuRow = new CardRow();
            mainMenuRow.setTitle(getString(R.string.main_menu));
            for (MenuObject menuObject : menu_list) {
                androidx.leanback.supportleanbackshowcase.models.Card card = new androidx.leanback.supportleanbackshowcase.models.Card();
                card.setTitle(menuObject.title);
                card.setIcon(menuObject.icon);
                card.setType(androidx.leanback.supportleanbackshowcase.models.Card.Type.MENU);
                // The id holds the menucode, which the click listener parses to choose a
                // destination. The description holds the URL or package name that some
                // destinations use.
                card.setId(menuObject.menucode);
                card.setDescription(menuObject.url);
                card.setRate("main");
                mainMenuRow.setCard(card);
            }

            mRowsAdapter.add(mainMenuPosition, createCardRow(mainMenuRow));
            mainMenuPosition++;
        }
    }

    /**
     * Main menu row for Client.YESNET, placed at the given index after the category and TV rows.
     * Menu codes 1 and 11, which the click listener maps to live TV and VOD, are left out of it.
     */
    private void yesNetMainMenu(int position) {
        if (isYesTVMainMenuSet) return;

        CardRow mainMenuRow = new CardRow();
        mainMenuRow.setTitle(getString(R.string.main_menu));

        if ((menu_list != null && menu_list.size() > 0)) {

            for (MenuObject menuObject : menu_list) {
                androidx.leanback.supportleanbackshowcase.models.Card card = new androidx.leanback.supportleanbackshowcase.models.Card();
                card.setTitle(menuObject.title);
                card.setIcon(menuObject.icon);
                card.setType(androidx.leanback.supportleanbackshowcase.models.Card.Type.MENU);
                card.setId(menuObject.menucode);
                card.setDescription(menuObject.url);
                card.setRate("main");
                if (!menuObject.menucode.equals("1") && !menuObject.menucode.equals("11")) {
                    mainMenuRow.setCard(card);
                }
            }
            mRowsAdapter.add(position, createCardRow(mainMenuRow));
            isYesTVMainMenuSet = true;

        }

    }

    /**
     * Client.DMCENTER never requests VOD categories, so it builds as soon as the channel response
     * arrives. Example: if VOD answers first, nothing is built until channels answer; then live TV
     * goes in before VOD.
     */
    private void synchronizeCategories() {
        if ((isTvChannelSet && isVodCategorySet) || Utils.isClient(Client.DMCENTER)) {
            //create the categories
            createLiveTvCategories();
            createVodCategories();
            // Reset so the next pair of category responses triggers another build.
            isVodCategorySet = false;
            isTvChannelSet = false;
        }
    }

    /**
     * Builds the live TV row from the filtered static list. Each card keeps its category id in
     * duration for the click handler.
     */
    private void createLiveTvCategories() {
        //live tv categories
        if ((channelCategoryObjects != null && channelCategoryObjects.size() > 0)) {
            CardRow lastCardRow = new CardRow();
            lastCardRow.setTitle(getString(R.string.live_tv));

            if (channelCategoryObjects.size() > 0) {
                for (ChannelCategoryObject channelCategoryObject : channelCategoryObjects) {
                    androidx.leanback.supportleanbackshowcase.models.Card card1 = new androidx.leanback.supportleanbackshowcase.models.Card();
                    card1.setTitle(channelCategoryObject.name);
                    card1.setDuration(channelCategoryObject.id);
                    card1.setType(androidx.leanback.supportleanbackshowcase.models.Card.Type.MENU);
                    card1.setIcon(channelCategoryObject.icon);
                    card1.setRate("live");

                    // Category id 666 gets the favourite icon for YESNET and ULKATV and is left
                    // out for NPLAY. The row is still added even when every card is left out.
                    if (((Utils.isClient(Client.YESNET)) || (Utils.isClient(Client.ULKATV))) && channelCategoryObject.id == 666) {
                        card1.setIcon(Utils.getDrawableURL(R.drawable.favorite_icon));
                    }
                    if (!Utils.isClient(Client.NPLAY) || channelCategoryObject.id != 666) {
                        lastCardRow.setCard(card1);
                    }
                }
            }
            mRowsAdapter.add(mainMenuPosition, createCardRow(lastCardRow));
            mainMenuPosition++;
        }
    }

    /**
     * Card ids are list positions 0 to n-1 in sorted order, not server ids. For YESNET the TV
     * shows request follows, so that row lands after the VOD row.
     */
    private void createVodCategories() {
        if ((vodItems != null && vodItems.size() > 0)) {
            CardRow lastCardRow = new CardRow();
            lastCardRow.setTitle(getString(R.string.vod));

            if (vodItems.size() > 0) {
                for (int k = 0; k < vodItems.size(); k++) {
                    androidx.leanback.supportleanbackshowcase.models.Card pC = new androidx.leanback.supportleanbackshowcase.models.Card();
                    pC.setTitle(vodItems.get(k).getName());
                    pC.setId(String.valueOf(k));
                    pC.setType(androidx.leanback.supportleanbackshowcase.models.Card.Type.MENU);
                    pC.setIcon(vodItems.get(k).getVodIcon());
                    pC.setRate("vod");
                    lastCardRow.setCard(pC);
                }
            }

            mRowsAdapter.add(mainMenuPosition, createCardRow(lastCardRow));
            mainMenuPosition++;

        }
        if (Utils.isClient(Client.YESNET)) {
            getVodTvShows();
        }
    }

    /**
     * A 200 response replaces the stored categories and the static list. A cached response only
     * refreshes the static list. Otherwise extra_data is shown and the previous list stays. The
     * flag is set for every non-null response, so a failure does not block the build.
     */
    private void getTvChannels() {
        braradexViewModel.getLiveTvChannelsObservable().observe(this, channelCategoryObjectResponseObject -> {
            if (channelCategoryObjectResponseObject != null) {
                if (channelCategoryObjectResponseObject.isSuccessful() && channelCategoryObjectResponseObject.status_code == 200) {
                    Global.getDatabaseManager().deleteEntity(ChannelCategoryObject.class.getSimpleName());
                    Global.getDatabaseManager().startTransaction();
                    for (ChannelCategoryObject channelCategoryObject : channelCategoryObjectResponseObject.response_object) {
                        Global.getDatabaseManager().insertRecord(channelCategoryObject);
                    }
                    Global.getDatabaseManager().endTransaction();

                    setupTvCategories(channelCategoryObjectResponseObject.response_object);

                    // After the transaction, an extra "all categories" record with id 0 is stored
                    // in the database. It is not added to the static list, so it appears in no row
                    // here.
                    ChannelCategoryObject categoryObject = new ChannelCategoryObject();
                    categoryObject.name = getString(R.string.all_categories);
                    categoryObject.id = 0;
                    Global.getDatabaseManager().insertRecord(categoryObject);
                } else {
                    if (channelCategoryObjectResponseObject.isFromCache()) {
                        setupTvCategories(channelCategoryObjectResponseObject.response_object);
                    } else {
                        Utils.ToastMessage(channelCategoryObjectResponseObject.extra_data);
                    }
                }

                isTvChannelSet = true;
                synchronizeCategories();
            }

        });
    }

    /**
     * The parameter shadows the static field, so the field is reached through the class name. A
     * new list replaces the old one instead of being appended to.
     */
    private void setupTvCategories(ArrayList<ChannelCategoryObject> channelCategoryObjects) {
        SmartTvMainFragment.channelCategoryObjects = new ArrayList<>();
        for (int i = 0; i < channelCategoryObjects.size(); i++) {
            if (!channelCategoryObjects.get(i).pin_protected && !channelCategoryObjects.get(i).isAdult()) {
                SmartTvMainFragment.channelCategoryObjects.add(channelCategoryObjects.get(i));
            }
        }
    }

    /**
     * Cached successful responses, and any response with status 200, fill the list; anything else
     * shows extra_data. The flag is set either way, so the build can still proceed.
     */
    private void getVodCategories() {
        if (Utils.isClient(Client.DMCENTER)) return;

        braradexViewModel.getVodMenuObservable().observe(this, vodItemListResponseObject -> {
            if (vodItemListResponseObject != null) {
                if (vodItemListResponseObject.isSuccessful() && vodItemListResponseObject.isFromCache()) {
                    setupVodCategories(vodItemListResponseObject.getResponse_object());
                } else if (vodItemListResponseObject.status_code == 200) {
                    setupVodCategories(vodItemListResponseObject.getResponse_object());
                } else {
                    Utils.ToastMessage(vodItemListResponseObject.extra_data);
                }

                isVodCategorySet = true;
                synchronizeCategories();
            }
        });
    }

    /**
     * Keeps the available, non-adult items and sorts them ascending by getOrder; Integer.compare
     * avoids the overflow a subtraction could hit. Example: orders 3, 1, 2 become 1, 2, 3, so card
     * id 0 is the item with order 1.
     */
    private void setupVodCategories(List<VodItem> vodItems) {
        SmartTvMainFragment.vodItems = new ArrayList<>();
        for (int i = 0; i < vodItems.size(); i++) {
            if (vodItems.get(i).isAvailable() && !vodItems.get(i).isAdult()) {
                SmartTvMainFragment.vodItems.add(vodItems.get(i));
            }
        }
        Collections.sort(SmartTvMainFragment.vodItems, (o1, o2) -> Integer.compare(o1.getOrder(), o2.getOrder()));
    }

    /**
     * Inserts the TV shows row at mainMenuPosition and the YESNET main menu right after it. With
     * no response or no shows, only the main menu is inserted. Example: with live and VOD rows at
     * 0 and 1, shows go to 2 and the main menu to 3.
     */
    private void getVodTvShows() {
        braradexViewModel.getVodTvShowsObservable().observe(this, response -> {
            CardRow pC = new CardRow();
            if (response == null || response.response_object.getMoviesList().isEmpty()) {
                yesNetMainMenu(mainMenuPosition);
                return;
            }

            pC.setTitle(getResources().getString(R.string.tv_shows));
            tvShowList = response.response_object.getMoviesList();

            for (int i = 0; i < tvShowList.size(); i++) {
                androidx.leanback.supportleanbackshowcase.models.Card card1 = new androidx.leanback.supportleanbackshowcase.models.Card();
                card1.setTitle(tvShowList.get(i).getTitle());
                // Index into tvShowList, read back by the vodTvShow click.
                card1.setId(String.valueOf(i));
                card1.setType(androidx.leanback.supportleanbackshowcase.models.Card.Type.MOVIE);
                card1.setIcon(tvShowList.get(i).getPosterPath());
                card1.setRate("vodTvShow");
                card1.setExtraText(String.valueOf(i));
                pC.setCard(card1);
            }
            tvShowAdapter = createCardRow(pC);
            mRowsAdapter.add(mainMenuPosition, createCardRow(pC));
            mainMenuPosition++;

            yesNetMainMenu(mainMenuPosition);

        });
    }

    /**
     * Builds the seasons row for the show at tvshow_in_list, then loads the episodes of its first
     * season. The row goes at mainMenuPosition + 1: it is added when that index is the end of the
     * adapter and replaces the existing row otherwise. Example: mainMenuPosition 3 with four rows
     * gives size 4, so the row is added at 4.
     */
    private void getVodTvShowsSeasons(int tvshow_in_list) {
        CardRow pC = new CardRow();
        pC.setTitle(getResources().getString(R.string.seasons));
        List<TvShowSeasons> tvShowSeasons;
        tvShowSeasons = tvShowList.get(tvshow_in_list).getTvShowSeasons();

        // No seasons: only makes sure the main menu row exists, one slot further down.
        if (tvShowSeasons.isEmpty()) {
            yesNetMainMenu(mainMenuPosition + 1);
            return;
        }

        for (int k = 0; k < tvShowSeasons.size(); k++) {
            androidx.leanback.supportleanbackshowcase.models.Card card1 = new androidx.leanback.supportleanbackshowcase.models.Card();
            card1.setTitle(tvShowSeasons.get(k).getTitle());
            card1.setId(String.valueOf(tvShowSeasons.get(k).getSeasonNumber()));
            card1.setType(androidx.leanback.supportleanbackshowcase.models.Card.Type.MOVIE);
            card1.setIcon(tvShowList.get(tvshow_in_list).getPosterPath());
            card1.setExtraText(String.valueOf(tvShowList.get(tvshow_in_list).getId()));
            card1.setRate("vodSeasons");

            pC.setCard(card1);
        }

        // the seasons row sits right after the tv shows row
        if (mRowsAdapter.size() == mainMenuPosition + 1) {
            mRowsAdapter.add(mainMenuPosition + 1, createCardRow(pC));
        } else {
            mRowsAdapter.replace(mainMenuPosition + 1, createCardRow(pC));
        }

        // The first season in list order fills the episodes row that follows the seasons row.
        getVodTvShowsEpisodes(tvShowList.get(tvshow_in_list).getId(), tvShowSeasons.get(0).getSeasonNumber(), tvshow_in_list);

    }

    /**
     * Only the newest request updates the row, because earlier observers are removed first. The
     * episodes row goes at mainMenuPosition + 2, added at the adapter's end and replaced
     * otherwise; for example, mainMenuPosition 3 with five rows adds at 5. The closing
     * yesNetMainMenu call does nothing once the main menu row exists.
     */
    private void getVodTvShowsEpisodes(int tvshow_id, int season_number, int tvshow_in_list) {
        if (episodesObservable != null) {
            episodesObservable.removeObservers(this);
        }
        episodesObservable = braradexViewModel.getVodTvShowEpisodesObservable(tvshow_id, season_number);
        episodesObservable.observe(this, response -> {
            CardRow pC = new CardRow();
            if (response == null || response.response_object.getMoviesList().isEmpty()) {
                yesNetMainMenu(mainMenuPosition + 2);
                return;
            }

            pC.setTitle(getResources().getString(R.string.episodes));
            for (Card card : response.response_object.getMoviesList()) {
                androidx.leanback.supportleanbackshowcase.models.Card card1 = new androidx.leanback.supportleanbackshowcase.models.Card();
                card1.setTitle(card.getTitle());
                // Episode cards carry the episode id, which the vodEpisodes click uses to fetch
                // details.
                card1.setId(String.valueOf(card.getId()));
                card1.setType(androidx.leanback.supportleanbackshowcase.models.Card.Type.MOVIE);
                card1.setIcon(card.getPosterPath());
                card1.setRate("vodEpisodes");
                pC.setCard(card1);
            }

            if (mRowsAdapter.size() == mainMenuPosition + 2) {
                mRowsAdapter.add(mainMenuPosition + 2, createCardRow(pC));
            } else {
                mRowsAdapter.replace(mainMenuPosition + 2, createCardRow(pC));
            }

            yesNetMainMenu(mainMenuPosition + 3);

        });
    }

    /**
     * Runs only for Client.BRARADEX. TimeUnit.convert truncates: an age of 22 h 59 min counts as
     * 22 and skips the request, while 23 h triggers it.
     */
    private void getPallyconToken() {
        if (Utils.isClient(Client.BRARADEX)) {
            long now = System.currentTimeMillis();
            long diff = now - Global.updatedTok;
            long timeDiff = TimeUnit.HOURS.convert(diff, TimeUnit.MILLISECONDS);

            // token is refreshed when missing or older than 22 hours
            if (!Global.pallyTok.isEmpty() && timeDiff <= 22L) return;

            braradexViewModel.getPallyTokenObservable();
        }
    }


    /**
     * Picks a placeholder by orientation (space_1 in landscape, space_2 otherwise) and sets the
     * parent view's background. getView must return a view, because its parent is read
     * immediately.
     */
    private void setMenuBackgroundImage() {

        log.i("DashboardActivity setMenuBackgroundImage " + utility.stringCompareIgnoreCase(PrefsHelper.getInstance().getString(BraradexCacheKey.MAIN_MENU_BACKGROUND_URL, "-"), "main_menu_background"));

        int orientation = mContext.getResources().getConfiguration().orientation;

        int placeholder;
        ViewGroup parent = (ViewGroup) getView().getParent();


        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            placeholder = R.drawable.space_1;

        } else {
            placeholder = R.drawable.space_2;
        }


        // When the stored value matches main_menu_background, only the inner "-" check can set a
        // drawable. Otherwise the stored value is loaded as a URL with Glide.
        if (utility.stringCompareIgnoreCase(PrefsHelper.getInstance().getString(BraradexCacheKey.MAIN_MENU_BACKGROUND_URL, "-"), "main_menu_background")) {
            if (utility.stringCompareIgnoreCase(PrefsHelper.getInstance().getString(BraradexCacheKey.MAIN_MENU_BACKGROUND_URL, "-"), "-")) {
                parent.setBackgroundResource(R.drawable.space_1);
            }
        } else {
            String background_url = PrefsHelper.getInstance().getString(BraradexCacheKey.MAIN_MENU_BACKGROUND_URL, "-");
            log.i("@@mainactivity2 background_url " + background_url);

            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(placeholder)
                    .error(placeholder);

            // The parent is captured before the asynchronous load, and only onResourceReady is
            // overridden, so the background changes only when a resource arrives.
            Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(background_url).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    parent.setBackground(resource);
                }
            });
        }
    }

    /**
     * Builds the logout dialog and listens for its button presses through an activity-scoped view
     * model created with the same DialogData. For Client.TIBO the buttons read refresh and logout;
     * for other clients they read no and yes. They map to REFRESH and LOGOUT, so "no" also
     * triggers Utils.refresh.
     */
    private void setupCustomDialog() {
        fragment = new CustomTiboDialogK(this_context);

        DialogData logoutDialogData;
        if (Utils.isClient(Client.TIBO)) {
            logoutDialogData= new DialogData("", getString(R.string.areyousure), "", getString(R.string.refresh), Utils.CustomDialogActions.REFRESH, getString(R.string.logout_title), Utils.CustomDialogActions.LOGOUT);
        } else {
            logoutDialogData= new DialogData("", getString(R.string.areyousure), "", getString(R.string.no), Utils.CustomDialogActions.REFRESH, getString(R.string.yes), Utils.CustomDialogActions.LOGOUT);
        }

        Bundle args = new Bundle();
        args.putParcelable(Utils.DIALOG_DATA_KEY, logoutDialogData);
        fragment.setArguments(args);

        CustomTiboDialogViewModelFactory dialogViewModelFactory = new CustomTiboDialogViewModelFactory(logoutDialogData);
        // Observed with this fragment as the lifecycle owner, so presses are delivered only while
        // the fragment is at least started.
        ViewModelProviders.of(this_context, dialogViewModelFactory).get(CustomTiboDialogViewModel.class).getPressedButton().observe(this, action -> {
            if (action != null && action.equals(Utils.CustomDialogActions.LOGOUT)) {
                braradexViewModel.logoutUserObservable(requireContext());
                // Uses the framework FragmentManager, not the support one that shows the dialog.
                // popBackStack is asynchronous, so the count stays the same during the loop and
                // one pop is queued per entry.
                FragmentManager fm = this_context.getFragmentManager();
                for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
                    fm.popBackStack();
                }


            } else if (action != null && action.equals(Utils.CustomDialogActions.REFRESH)) {
                // REFRESH closes the dialog before calling Utils.refresh; any other value, null
                // included, only closes it.
                fragment.getDialog().cancel();
                Utils.refresh();
            } else {
                fragment.getDialog().cancel();
            }

        });
    }

    /**
     * Shows the same DialogFragment instance created in setupCustomDialog every time.
     */
    private void showLogOutDialog() {
        fragment.show(this_context.getSupportFragmentManager(), SHOW_CUSTOM_DIALOG_TAG);
    }

    /**
     * Starts the mobile or the TV VOD screen, depending on Utils.isMobile.
     */
    private void intentVod() {
        Intent intent = new Intent();
        if (Utils.isMobile()) {

            intent.setClass(this_context, MainVodActivityMobile.class);

        } else {
            intent.setClass(this_context, MainVodActivity.class);

        }
        // CLEAR_TOP removes any activities above an existing instance in its task, and NEW_TASK
        // allows starting from this context.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


}
