/*
 * Shows the live TV channel grid, but first fetches account settings through the view model and
 * caches them in Global and in preferences. When the settings report days remaining, it observes
 * the category and channel lists. Each list replaces its database table when it comes fresh from
 * the server or the table is empty, and each channel icon is then requested. If the activity was
 * opened with the LIVE_TV URI and RUNNING_ACTIVITY names neither menu screen, it starts a player
 * chosen by the stored player setting and finishes. When no days are left, it shows a
 * non-cancelable payment dialog instead.
 */
package com.braradex.braradex.webtv.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.framework.utilityframe.log.log;
import com.framework.utilityframe.utility.utility;
import com.braradex.braradex.webtv.MainActivity2SmartTv;
import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.dashboard.DashboardActivity;
import com.braradex.braradex.webtv.database.DatabaseQueries;
import com.braradex.braradex.webtv.database.objects.ChannelCategoryObject;
import com.braradex.braradex.webtv.database.objects.ServerResponseObject;
import com.braradex.braradex.webtv.database.objects.TVChannelObject;
import com.braradex.braradex.webtv.encryption.Encryption;
import com.braradex.braradex.webtv.exoplayer_activities.ExoPlayerActivity2;
import com.braradex.braradex.webtv.global.Global;
import com.braradex.braradex.webtv.linkvue.MainMenuLinkvue;
import com.braradex.braradex.webtv.models.Client;
import com.braradex.braradex.webtv.models.CurrentPlayer;
import com.braradex.braradex.webtv.payment.ChoosePaymentActivity;
import com.braradex.braradex.webtv.util.BraradexCacheKey;
import com.braradex.braradex.webtv.util.PrefsHelper;
import com.braradex.braradex.webtv.util.Server;
import com.braradex.braradex.webtv.util.Utils;
import com.braradex.braradex.webtv.visualon.PlayerPermissions;
import com.braradex.braradex.webtv.visualon.VisualonPlayer;
import com.braradex.braradex.webtv.vod.components.BraradexViewModel;
import com.braradex.braradex.webtv.web.MakeWebRequests;
import com.braradex.braradex.webtv.web.SendAnalyticsLogs;
import com.braradex.braradex.webtv.webview.CustomMenuLinkActivity;

import java.util.ArrayList;

public class ChannelActivity extends CustomActivity{

    /**
     * Set on each automatic hand-off to playback: true when the stored player preference equals
     * "Default", ignoring case.
     */
    public static boolean bool;
    /**
     * Category passed to players as current_cat_id. Here 0 means all categories, matching the id
     * of the synthetic all-categories row. Because it is static, it keeps its value across
     * instances of this activity.
     */
    public static int current_category_id = 0;

    private static final String TAG = ChannelActivity.class.getSimpleName();
    /**
     * Holds the no-channels message that is logged to analytics when a channel refresh writes no
     * channels.
     */
    private String problem_description = null;

    private GridView channels_grid_view;

    private ServerResponseObject<ChannelCategoryObject> category_response;
    private ServerResponseObject<TVChannelObject> channel_list_response;

    /**
     * Each flag is true until fresh, non-cached data has been written to its table. The Insert
     * methods also force it on when their table is empty.
     */
    private boolean updateChannels = true;
    private boolean updateCategories = true;
    /**
     * Taken from the first settings record; zero or less shows the subscription-ended dialog
     * instead of loading content. It starts at 0 and changes only on a successful response.
     */
    private int daysLeft = 0;
    /**
     * Kept in a field so onPause can dismiss it before the window goes away.
     */
    private AlertDialog dialog;

    private BraradexViewModel braradexViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.channel_activity);

        // Scoped to this activity, so every observe(this, ...) call below is tied to its
        // lifecycle.
        braradexViewModel = new ViewModelProvider(this).get(BraradexViewModel.class);

        View favorite_channel_view = findViewById(R.id.channels_layout);
        favorite_channel_view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        channels_grid_view = findViewById(R.id.channels_gridview);
        // Categories, channels and any automatic player hand-off all start from the settings
        // response.
        getSettings();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Puts focus back on the grid after returning from another screen, so remote D-pad keys
        // reach it.
        channels_grid_view.requestFocus();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns to the menu screen for the client. Smart TVs (except YUVTV) and TIBO boxes
        // go to MainActivity2SmartTv, PES goes to MainMenuLinkvue, and all others go to the
        // dashboard. REORDER_TO_FRONT brings an existing instance forward instead of stacking a
        // new one.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            if ((Utils.isSmartTv() && !Utils.isClient(Client.YUVTV)) || (Utils.isClient(Client.TIBO) && Utils.isBox())) {
                intent.setClass(this, MainActivity2SmartTv.class);
            } else if (Utils.isClient(Client.PES)) {
                intent.setClass(this, MainMenuLinkvue.class);
            }else {
                intent.setClass(this, DashboardActivity.class);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
            finish();
            // Consumes the key so the default back handling does not also finish the activity.
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            Intent intent = new Intent();
            if ((Utils.isSmartTv() && !Utils.isClient(Client.YUVTV)) || (Utils.isClient(Client.TIBO) && Utils.isBox())) {
                intent.setClass(this, MainActivity2SmartTv.class);
            } else if (Utils.isClient(Client.PES)) {
                intent.setClass(this, MainMenuLinkvue.class);
            }else {
                intent.setClass(this, DashboardActivity.class);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void getSettings() {
        braradexViewModel.getSettingsObservable().observe(this, settingsObjectServerResponseObject -> {
                // Null emissions are ignored. A successful response has a status below 300 and at
                // least one record; its first record is copied out for other screens to read.
                if (settingsObjectServerResponseObject != null) {
                    if (settingsObjectServerResponseObject != null && settingsObjectServerResponseObject.status_code < 300 && settingsObjectServerResponseObject.response_object != null && settingsObjectServerResponseObject.response_object.size() > 0) {

                        Global.auto_timezone = settingsObjectServerResponseObject.response_object.get(0).auto_timezone;
                        Global.time_zone = settingsObjectServerResponseObject.response_object.get(0).timezone;

                        // Server time from the response envelope, not from the settings record.
                        Global.server_timestamp = settingsObjectServerResponseObject.timestamp;

                        daysLeft = settingsObjectServerResponseObject.response_object.get(0).daysleft;

                        PrefsHelper.getInstance().setValue(BraradexCacheKey.DAYSLEFT, settingsObjectServerResponseObject.response_object.get(0).daysleft);
                        PrefsHelper.getInstance().setValue(BraradexCacheKey.PLAYER, settingsObjectServerResponseObject.response_object.get(0).player);
                        PrefsHelper.getInstance().setValue(BraradexCacheKey.PIN, settingsObjectServerResponseObject.response_object.get(0).pin);

                        PrefsHelper.getInstance().setValue(BraradexCacheKey.SHOWADULT, settingsObjectServerResponseObject.response_object.get(0).showadult);
                        PrefsHelper.getInstance().setValue(BraradexCacheKey.MAIN_MENU_BACKGROUND_URL,settingsObjectServerResponseObject.response_object.get(0).background_url);
                        PrefsHelper.getInstance().setValue("main_menu_portrait_background_url",settingsObjectServerResponseObject.response_object.get(0).portrait_background_url);
                        PrefsHelper.getInstance().setValue(BraradexCacheKey.ACTIVITY_TIMEOUT,settingsObjectServerResponseObject.response_object.get(0).activity_timeout);
                        PrefsHelper.getInstance().setValue(BraradexCacheKey.CHANNEL_LOG_TIME, settingsObjectServerResponseObject.response_object.get(0).channel_log_time);

                        PrefsHelper.getInstance().setValue(BraradexCacheKey.SUBSCRIPTION_ENDED_MESSAGE,settingsObjectServerResponseObject.response_object.get(0).days_left_message);

                        PrefsHelper.getInstance().setValue(BraradexCacheKey.AVAILABLE_UPGRADE,settingsObjectServerResponseObject.response_object.get(0).available_upgrade);
                        PrefsHelper.getInstance().setValue(BraradexCacheKey.LOGO_URL,settingsObjectServerResponseObject.response_object.get(0).logo_url);

                        PrefsHelper.getInstance().setValue(BraradexCacheKey.ONLINE_PAYMENT_URL,settingsObjectServerResponseObject.response_object.get(0).online_payment_url);

                    } else if (settingsObjectServerResponseObject != null && settingsObjectServerResponseObject.status_code == 703) {
                        Global.settingsEtagAtMenu = "0";
                        Global.mainMenuEtag = "0";
                        Intent intent = new Intent();
                        if ((Utils.isSmartTv() && !Utils.isClient(Client.YUVTV)) ||(Utils.isClient(Client.TIBO) && Utils.isBox())) {
                            intent.setClass(ChannelActivity.this, MainActivity2SmartTv.class);
                        } else if (Utils.isClient(Client.PES)) {
                            intent.setClass(ChannelActivity.this, MainMenuLinkvue.class);
                        }else {
                            intent.setClass(ChannelActivity.this, DashboardActivity.class);
                        }
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    }
                    // Status 704 only shows extra_data. Any other status, 703 included, reaches
                    // the days-left check. After a failed first fetch daysLeft is still 0, so the
                    // subscription-ended dialog appears.
                    if (settingsObjectServerResponseObject.status_code == 704) {
                        Toast.makeText(ChannelActivity.this, settingsObjectServerResponseObject.extra_data, Toast.LENGTH_LONG).show();
                    } else {

                        if (daysLeft <= 0) {
                            subscriptionEndedDialog();
                        } else {
                            getAllCategories();
                            getChannelsList();
                        }
                    }
                }
        });
    }

    private void getAllCategories() {
        // Null responses, and responses without a list, are ignored; every list goes to
        // InsertCategories.
        braradexViewModel.getChannelCategoryObservable().observe(this, new Observer<ServerResponseObject<ChannelCategoryObject>>() {
            @Override
            public void onChanged(ServerResponseObject<ChannelCategoryObject> channelCategoryObjectServerResponseObject) {
                if (channelCategoryObjectServerResponseObject != null) {
                    if (channelCategoryObjectServerResponseObject.response_object != null) {
                        // A cached response clears the update flag and fresh data sets it;
                        // InsertCategories can still override it when the table is empty.
                        updateCategories = !channelCategoryObjectServerResponseObject.isFromCache();
                        InsertCategories(channelCategoryObjectServerResponseObject);
                    }
                }
            }
        });
    }

    private void getChannelsList() {
        // Captured once, when the observer is registered, so every later emission measures its
        // load time from this same moment.
        final long api_request_time = System.currentTimeMillis();
        braradexViewModel.getChannelsListObservable().observe(this, new Observer<ServerResponseObject<TVChannelObject>>() {
            @Override
            public void onChanged(ServerResponseObject<TVChannelObject> tvChannelObjectServerResponseObject) {
                if (tvChannelObjectServerResponseObject != null) {
                    if (tvChannelObjectServerResponseObject.response_object != null) {
                        updateChannels = !tvChannelObjectServerResponseObject.isFromCache();
                        InsertChannels(tvChannelObjectServerResponseObject, api_request_time);
                    } else {
                        // A response without a channel list only shows its extra_data as a toast.
                        Utils.ToastMessage(tvChannelObjectServerResponseObject.extra_data);
                    }
                }
            }
        });
    }

    /**
     * Rewrites the category table only for fresh data or an empty table. It deletes every row and
     * inserts each category in one transaction. It then adds an id 0 all-categories row outside
     * the transaction, except for PES.
     */
    private void InsertCategories(ServerResponseObject<ChannelCategoryObject> channelCategoryObjectServerResponseObject) {
        if (DatabaseQueries.getAllCategoriesObjects().isEmpty()) {
            // An empty table is refilled even from a cached response.
            updateCategories = true;
        }
        if (updateCategories) {
            // Cleared before writing, so a later cached emission will not rewrite the table.
            updateCategories = false;
            Global.getDatabaseManager().deleteEntity(ChannelCategoryObject.class.getSimpleName());
            Global.getDatabaseManager().startTransaction();
            for (ChannelCategoryObject channelCategoryObject : channelCategoryObjectServerResponseObject.response_object) {
                Global.getDatabaseManager().insertRecord(channelCategoryObject);
            }
            Global.getDatabaseManager().endTransaction();
            ChannelCategoryObject all_categories = new ChannelCategoryObject();
            all_categories.name = getString(R.string.all_categories);
            all_categories.id = 0;
            if (!Utils.isClient(Client.PES)) {
                Global.getDatabaseManager().insertRecord(all_categories);
            }
        }
    }

    /**
     * Uses the same rewrite rule as InsertCategories and also requires a non-empty list. After
     * writing it logs the load time and requests each icon. Whether or not anything was written,
     * it then decides whether to jump straight into playback.
     */
    private void InsertChannels(ServerResponseObject<TVChannelObject> channelsListObjectServerResponseObject, long api_request_time) {
        // The adult flag is passed as true, so only a table with no channels at all forces a
        // rewrite.
        if (DatabaseQueries.getAllObjectChannels(true).isEmpty()) {
            updateChannels = true;
        }
        ArrayList<TVChannelObject> objects = channelsListObjectServerResponseObject.response_object;
        if (updateChannels && channelsListObjectServerResponseObject.response_object != null && channelsListObjectServerResponseObject.response_object.size() != 0) {

            updateChannels = false;
            Global.getDatabaseManager().deleteEntity(TVChannelObject.class.getSimpleName());
            Global.getDatabaseManager().startTransaction();
            for (TVChannelObject channelsListObject : objects) {
                Global.getDatabaseManager().insertRecord(channelsListObject);
            }
            Global.getDatabaseManager().endTransaction();
            // Elapsed time from observer registration to the end of the insert transaction.
            SendAnalyticsLogs.logChannelsLoadingTime(api_request_time, System.currentTimeMillis());
            objects = channelsListObjectServerResponseObject.response_object;
            if (objects == null || objects.size() == 0) {
                problem_description = getString(R.string.no_channels);
                PrefsHelper.getInstance().setValue(BraradexCacheKey.LiveTvError, channelsListObjectServerResponseObject.status_code + " " + channelsListObjectServerResponseObject.extra_data);
                if (problem_description != null) {
                    SendAnalyticsLogs.logSendError("-1", problem_description, PrefsHelper.getInstance().getString(BraradexCacheKey.PLAYER,""));

                }
            }
            // Icons are requested only after the rows are committed, one request per channel.
            for (TVChannelObject tvChannelObject : objects) {
                MakeWebRequests.getPermanentFile(tvChannelObject.icon_url, false, this);
            }
        }

        // Automatic launch needs two things. RUNNING_ACTIVITY, compared ignoring case, must name
        // neither the dashboard nor MainActivity2SmartTv. The activity must also have been started
        // with the LIVE_TV data URI.
        if (!utility.stringCompareIgnoreCase(PrefsHelper.getInstance().getString(BraradexCacheKey.RUNNING_ACTIVITY, ""), DashboardActivity.class.getSimpleName())
                && !utility.stringCompareIgnoreCase(PrefsHelper.getInstance().getString(BraradexCacheKey.RUNNING_ACTIVITY, ""), MainActivity2SmartTv.class.getSimpleName())
                && getIntent().getData().equals(Uri.parse(Utils.LIVE_TV))) {
            // If the decrypt call throws, the exception is printed and the hand-off continues.
            try {
                Encryption.Decrypt(PrefsHelper.getInstance().getString(BraradexCacheKey.USERNAME_ENCRYPTED,""),
                        PrefsHelper.getInstance().getString(BraradexCacheKey.ENCRYPTED_LOCAL_ENCRYPTION_KEY,""));
            } catch (Exception e) {
                e.printStackTrace();
            }
            Intent intent = new Intent();
            bool = utility.stringCompareIgnoreCase(PrefsHelper.getInstance().getString(BraradexCacheKey.PLAYER,""), "Default");
            // An empty current category falls back to all categories after a delay. Otherwise the
            // player starts and resumes the last channel. Either way this activity finishes right
            // away.
            if (isCategoryEmpty()) {
                setCurrentCategoryToAllCategories();
            } else {
                startActivity(createPlayIntent(true));
            }
            finish();
        }
    }

    /**
     * Builds the player intent from the stored player choice. ExoPlayer and the default
     * PlayerActivity get the category and the resume flag. VisualOn gets the category and a null
     * analytics type; on API 23+ its permissions are checked first, and finish() is called if they
     * are not granted.
     */
    private Intent createPlayIntent(boolean shouldContinueLastChannel) {
        Intent intent = new Intent();
        if (Utils.isPlayer(CurrentPlayer.exoplayer)) {
            intent.setClass(this, ExoPlayerActivity2.class)
                    .setAction("com.google.android.exoplayer.demo.action.VIEW")
                    .putExtra("extension", "")
                    .putExtra("current_cat_id", current_category_id)
                    .putExtra("should_continue_last_channel", shouldContinueLastChannel)
                    .setData(Uri.parse(""));
        } else if (Utils.isPlayer(CurrentPlayer.visualOn)) {
            if (android.os.Build.VERSION.SDK_INT >= 23) {
                if (!PlayerPermissions.permsAreGranted(this, this)) {
                    finish();
                }
            }
            intent.setClass(this, VisualonPlayer.class);
            intent.putExtra("current_cat_id", current_category_id);
            intent.putExtra("Analytics Type", "Analytics Null");
        } else {
            intent.setClass(this, PlayerActivity.class)
                    .putExtra("current_cat_id", current_category_id)
                    .putExtra("should_continue_last_channel", shouldContinueLastChannel);
        }
        return intent;
    }

    /**
     * Switches to category 0 and checks again. If even all categories are empty, it shows a toast
     * and finishes. Otherwise it announces the fallback and starts the player 2000 ms later
     * without resuming the last channel.
     */
    private void setCurrentCategoryToAllCategories() {
        current_category_id = 0;
        if (isCategoryEmpty()) {
            Toast.makeText(this, getString(R.string.empty_channel_category), Toast.LENGTH_LONG).show();
            finish();
        } else {
            Utils.ToastMessage(getString(R.string.empty_category_showing_all));

            // The Handler is bound to the calling thread's looper; runOnUiThread then makes sure
            // startActivity runs on the UI thread.
            new Handler().postDelayed(() -> runOnUiThread(() -> startActivity(createPlayIntent(false))), 2000);
        }
    }

    /**
     * Starts VisualonPlayer for the current category with the given analytics type. On API 23+ it
     * returns early and stays open when permissions are missing. Otherwise it finishes, even when
     * the category is empty and only a toast was shown.
     */
    private void intentVisualOn(String type) {
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            if (!PlayerPermissions.permsAreGranted(this, this)) {
                return;
            }

        }
        Intent intent = new Intent();
        intent.setClass(this, VisualonPlayer.class);
        intent.putExtra("current_cat_id", current_category_id);
        intent.putExtra("Analytics Type", type);
        if (isCategoryEmpty()) {
            Toast.makeText(this, getString(R.string.empty_channel_category), Toast.LENGTH_LONG).show();
        } else {
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        boolean granted = PlayerPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PlayerPermissions decides the outcome. A grant starts VisualOn with Analytics Null, and
        // a denial shows a toast and finishes.
        if (granted == true) {
            // All Permissions Granted
            log.i(TAG, "ABC: Permission was granted by the user, now init");
            intentVisualOn("Analytics Null");
        } else {
            // Permission Denied
            log.i(TAG, "Permission not granted by the user or cancelled, exiting app");
            Toast.makeText(getBaseContext(),
                    "Closing the application as it will not work properly without write permissions", Toast.LENGTH_LONG)
                    .show();
            finish();
        }

    }

    /**
     * Lists the entries of analytics_type_array. The chosen index selects the type passed to
     * intentVisualOn, and any index above 3 falls back to Analytics Null.
     */
    private void addAnalytics() {
        final AlertDialog.Builder builder_menu = new AlertDialog.Builder(ChannelActivity.this);
        builder_menu.setTitle("Analytics Type")
                .setItems(R.array.analytics_type_array, (dialog, which) -> {
                    switch (which) {
                        case 0:
                            intentVisualOn("Analytics Null");
                            break;
                        case 1:
                            intentVisualOn("Analytics Player");
                            break;
                        case 2:
                            intentVisualOn("Analytics Source");
                            break;
                        case 3:
                            intentVisualOn("Analytics Render");
                            break;
                        default:
                            intentVisualOn("Analytics Null");
                            break;
                    }
                });
        AlertDialog alertDialog = builder_menu.create();
        alertDialog.show();
    }

    /**
     * Queries channels for current_category_id, loading every channel when it is 0. It passes the
     * ADULT_CHANNEL preference (default true) and counts a null result as empty.
     */
    private boolean isCategoryEmpty() {
        boolean showAdult = PrefsHelper.getInstance().getBoolean(BraradexCacheKey.ADULT_CHANNEL, true);

        ArrayList<TVChannelObject> all_channels;
        if (current_category_id == 0) {
            all_channels = DatabaseQueries.getAllObjectChannels(showAdult);
        } else {
            all_channels = DatabaseQueries.getAllObjectChannels(current_category_id, showAdult);
        }
        return all_channels == null || all_channels.size() == 0;
    }

    /**
     * Non-cancelable dialog. Its buy button opens the payment flow and its cancel button finishes
     * the activity. It is stored in the dialog field so onPause can dismiss it.
     */
    public void subscriptionEndedDialog() {


        AlertDialog.Builder builder;
        // The custom dialog style is applied only above KITKAT_WATCH (API 20).
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            builder = new AlertDialog.Builder(ChannelActivity.this, R.style.AlertDialogCustom);
        } else {
            builder = new AlertDialog.Builder(ChannelActivity.this);
        }
        builder.setIcon(R.drawable.braradex_logo_icon)
                .setTitle(R.string.subscription_info)
                .setNegativeButton(getString(R.string.buy_subscription), (dialog1, which) -> {
                    intentWebView();

                })
                .setNeutralButton(getString(R.string.cancel), (dialog1, which) -> {
                    finish();
                })
                .setCancelable(false);
                // TIBO clients get no message; others see SUBSCRIPTION_ENDED_MESSAGE, or "-" when
                // it is unset.
                if (!Utils.isClient(Client.TIBO))
                    builder.setMessage( PrefsHelper.getInstance().getString(BraradexCacheKey.SUBSCRIPTION_ENDED_MESSAGE,"-")
                );

        dialog = builder.create();
        dialog.show();
    }


    /**
     * PES opens ChoosePaymentActivity. Other clients use the stored payment URL, or the
     * help_support path on Server.AppHost. YESNET appends the username and opens the link with
     * ACTION_VIEW; everyone else gets CustomMenuLinkActivity in a new task.
     */
    private void intentWebView() {
        String server_url;

        if(Utils.isClient(Client.PES)){
            startActivity(new Intent(this, ChoosePaymentActivity.class));
        }else {
            // Only a stored empty string selects the fallback. An unset key returns "-", which is
            // not empty, so "-" itself becomes server_url.
            if (Uri.parse(PrefsHelper.getInstance().getString(BraradexCacheKey.ONLINE_PAYMENT_URL,"-")).toString().isEmpty()) {
                server_url = Server.AppHost + "/apiv2/help_support";
            } else {
                server_url = PrefsHelper.getInstance().getString(BraradexCacheKey.ONLINE_PAYMENT_URL,"-");
            }

            Intent intent = new Intent();
            if (Utils.isClient(Client.YESNET)) {
                String link = (server_url + Utils.getUsername());
                Uri selectedUri = Uri.parse(link);
                intent = new Intent(Intent.ACTION_VIEW, selectedUri);
            } else {
                intent.setClass(this, CustomMenuLinkActivity.class);
                intent.putExtra("WEB_URL", server_url);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            startActivity(intent);
        }
    }


}
