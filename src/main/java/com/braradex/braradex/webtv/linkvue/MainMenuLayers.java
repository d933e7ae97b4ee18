/*
 * Runs the two-level main menu screen. onCreate sets up the globals, the view model and the views;
 * every onResume requests settings through the view model, and the observer writes them to
 * preferences, updates the subscription notice and loads the background and logo. On box devices,
 * onResume can also send the user to MainActivity, depending on the stored credentials and the
 * recorded running activity, and it keeps a day-of-year marker for subscription checks. Choosing a
 * first-level item swaps a second-level fragment into the page container. The last description of
 * each level is kept so that D-pad up and down can show it again.
 */
package com.braradex.braradex.webtv.linkvue;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.framework.utilityframe.log.log;
import com.framework.utilityframe.utility.utility;
import com.google.firebase.iid.FirebaseInstanceId;
import com.braradex.braradex.webtv.MainActivity;
import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.activities.CustomActivity;
import com.braradex.braradex.webtv.encryption.Encryption;
import com.braradex.braradex.webtv.global.Global;
import com.braradex.braradex.webtv.util.BraradexCacheKey;
import com.braradex.braradex.webtv.util.PrefsHelper;
import com.braradex.braradex.webtv.util.Utils;
import com.braradex.braradex.webtv.vod.components.BraradexViewModel;
import com.braradex.braradex.webtv.web.MakeWebRequests;

import java.io.File;
import java.util.Calendar;

public class MainMenuLayers extends CustomActivity implements MainMenuLayersFragment.OnFirstLevelItemSelected, MainMenuLayersFragment2.OnSecondLevelItemSelected {

    private BraradexViewModel braradexViewModel;
    private ImageView background;
    private TextView userTxt;
    private TextView versionTxt;
    private FrameLayout pageListFragment1;
    private TextView menuDesc;
    /**
     * Description of the last first-level item chosen, shown again on D-pad up.
     */
    private String lastDescLayer1;
    private TextView applicationModel;
    private ImageView logo;
    private TextView subscription_expired_notification;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu_layers);

        // These run before setupViews, which reads Utils.AppID and stored preferences.
        Global.initializeGlobalVariables();
        Utils.initUtil();

        braradexViewModel = ViewModelProviders.of(this).get(BraradexViewModel.class);

        setupViews();

    }

    @Override
    public void onResume() {
        super.onResume();

        log.i("DashboardActivity onResume firebaseToken: " + FirebaseInstanceId.getInstance().getToken());

        // Runs on every resume; results arrive through the observer registered in getSettings.
        getSettings();

        if (Utils.isBox()) {

            // When MainActivity is the recorded running activity and both encrypted credentials
            // exist, MainActivity is opened again.
            String running_activity = PrefsHelper.getInstance().getString(BraradexCacheKey.RUNNING_ACTIVITY, "");
            if (utility.stringCompareIgnoreCase(running_activity, MainActivity.class.getSimpleName())) {

                if (PrefsHelper.getInstance().isSet(BraradexCacheKey.USERNAME_ENCRYPTED) &&
                        PrefsHelper.getInstance().isSet(BraradexCacheKey.PASSWORD_ENCRYPTED)) {

                    Intent intent = new Intent();
                    intent.setClass(this, MainActivity.class);
                    startActivity(intent);
                }
            }

            // With neither credential stored, the user goes to MainActivity with
            // FLAG_ACTIVITY_CLEAR_TOP; with only one stored, the else branch runs.
            if (PrefsHelper.getInstance().isSet(BraradexCacheKey.USERNAME_ENCRYPTED) == false &&
                    PrefsHelper.getInstance().isSet(BraradexCacheKey.PASSWORD_ENCRYPTED) == false) {

                Intent intent = new Intent();
                intent.setClass(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            } else {
                Calendar calendar = Calendar.getInstance();
                int day = calendar.get(Calendar.DAY_OF_YEAR);

                // Day of year restarts at 1 on January 1, so the stored day is dropped then;
                // otherwise a stored 365 would keep last_date < day false all year.
                if (day == 1) {
                    PrefsHelper.getInstance().deleteKey(BraradexCacheKey.LAST_UPDATE_DATE_OF_SUBSCRIPTION);
                }
                //check if a last update day has been stored
                if (PrefsHelper.getInstance().isSet(BraradexCacheKey.LAST_UPDATE_DATE_OF_SUBSCRIPTION)) {

                    if (PrefsHelper.getInstance().isSet(BraradexCacheKey.USERNAME_ENCRYPTED) == true &&
                            PrefsHelper.getInstance().isSet(BraradexCacheKey.PASSWORD_ENCRYPTED) == true) {

                        int last_date = PrefsHelper.getInstance().getInt(BraradexCacheKey.LAST_UPDATE_DATE_OF_SUBSCRIPTION, 0);
                        log.i("last_date: ", "" + last_date);

                        // Example: stored 200 and today 201 rewrites the value to 201; the same
                        // day leaves it unchanged.
                        if (last_date < day) {
                            PrefsHelper.getInstance().setValue(BraradexCacheKey.LAST_UPDATE_DATE_OF_SUBSCRIPTION, day);

                        }
                    }

                } else {
                    // Reached on first run or after the January 1 reset: the notice is hidden and
                    // yesterday's day number is stored, e.g. day 1 stores 0 and day 50 stores 49.
                    subscription_expired_notification.setVisibility(View.GONE);
                    PrefsHelper.getInstance().setValue(BraradexCacheKey.LAST_UPDATE_DATE_OF_SUBSCRIPTION, day - 1);
                }
            }
        }
    }

    @Override
    public void onFirstLevelItemSelected(int id, String desc) {

        log.i("MainMenuLayers onFirstLevelItemSelected " + desc);

        lastDescLayer1 = desc;

        MainMenuLayersFragment2 fragment = new MainMenuLayersFragment2();
        Bundle bundle = new Bundle();
        bundle.putInt("parent_id", id);
        fragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        log.i("MainMenuLayers onFirstLevelItemSelected size: " + fragment.getAdapter()  +" "+ fragment.getMainFragmentRowsAdapter());
        if (fragment.getAdapter() != null) {
            log.i("MainMenuLayers onFirstLevelItemSelected size: " + fragment.getMainFragmentAdapter());
        }

        fragmentTransaction.replace(R.id.page_list_fragment1, fragment);
        fragmentTransaction.commit();

        menuDesc.setText(desc);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Static, so the last second-level description is shared by every instance of this screen and
     * used on D-pad down.
     */
    public static String lastDescLayer2;

    @Override
    public void onSecondLevelItemSelected(String desc) {

        log.i("MainMenuLayers onSecondLevelItemSelected " + desc);

        lastDescLayer2 = desc;

        menuDesc.setText(desc);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        log.i("MainMenuLayers onKeyDown");

        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            menuDesc.setText(lastDescLayer2);
        }
        else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            menuDesc.setText(lastDescLayer1);
        }

        return super.onKeyDown(keyCode, event);
    }

    public void setupViews( ) {
        subscription_expired_notification = (TextView) findViewById(R.id.subscription_expired_notification);

        userTxt = (TextView) findViewById(R.id.user_txt);
        applicationModel = (TextView) findViewById(R.id.application_model);
        versionTxt = (TextView) findViewById(R.id.version_txt);
        background = (ImageView) findViewById(R.id.background);
        menuDesc = (TextView) findViewById(R.id.menu_description);
        menuDesc.setVisibility(View.GONE);
        pageListFragment1 = (FrameLayout) findViewById(R.id.page_list_fragment1);
        logo = (ImageView) findViewById(R.id.logo);

        String username = "";
        try {
            // The username is decrypted with the locally stored key; if this throws, it stays
            // empty and the label shows only the prefix.
            username = Encryption.Decrypt(
                    PrefsHelper.getInstance().getString(BraradexCacheKey.USERNAME_ENCRYPTED, ""),
                    PrefsHelper.getInstance().getString(BraradexCacheKey.ENCRYPTED_LOCAL_ENCRYPTION_KEY, "")
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        userTxt.setText(getString(R.string.user).concat(username));
        versionTxt.setText(getString(R.string.version).concat("1.9.86"));

        // Choose brand
        switch (Utils.AppID) {
            // AppID values 1, 2 and 4 set a model label; any other value leaves the layout's text.
            case "1":
                applicationModel.setText(" -B-");
                break;
            case "2":
                applicationModel.setText(" -M-");
                break;
            case "4":
                applicationModel.setText(" -S-");
                break;
        }



        // The default "-" means no logo URL is stored, so the bundled logo is shown.
        if(utility.stringCompareIgnoreCase(PrefsHelper.getInstance().getString(BraradexCacheKey.LOGO_URL, "-"), "-")){
            logo.setImageResource(R.drawable.logo_menu_mago);

        }
        else {
            String url =PrefsHelper.getInstance().getString(BraradexCacheKey.LOGO_URL, "-");
            // Only the last path part is kept, slash included: "a/b/logo.png" gives "/logo.png",
            // which is read from the app's files directory, and a failed load shows the
            // placeholder.
            String path = url.substring(url.lastIndexOf("/"));
            File file = new File(getApplicationContext().getFilesDir(), path );
            RequestOptions options = RequestOptions.centerCropTransform().error(R.drawable.placeholder);

            Glide.with (this)
                    .load(file)
                    .apply(options)
                    .into(logo);
        }
    }


    /**
     * Registers an observer on the settings LiveData; null results are ignored, failures show a
     * toast and only status 200 and 703 change anything.
     */
    private void getSettings() {

        braradexViewModel.getSettingsObservable().observe(this, object -> {
            if (object != null) {

                if (object.isSuccessful()) {
                    if (object.status_code == 200) {

                        //Timezone settings
                        Global.auto_timezone = object.response_object.get(0).auto_timezone;
                        Global.time_zone = object.response_object.get(0).timezone;
                        Global.server_timestamp = object.timestamp;
                        int daysleft = object.response_object.get(0).daysleft;

                        PrefsHelper.getInstance().setValue(BraradexCacheKey.DAYSLEFT, daysleft);
                        PrefsHelper.getInstance().setValue(BraradexCacheKey.PLAYER, object.response_object.get(0).player);
                        PrefsHelper.getInstance().setValue(BraradexCacheKey.PIN, object.response_object.get(0).pin);
                        PrefsHelper.getInstance().setValue(BraradexCacheKey.SHOWADULT, object.response_object.get(0).showadult);
                        PrefsHelper.getInstance().setValue(BraradexCacheKey.MAIN_MENU_BACKGROUND_URL, object.response_object.get(0).background_url);
                        PrefsHelper.getInstance().setValue("main_menu_portrait_background_url", object.response_object.get(0).portrait_background_url);
                        PrefsHelper.getInstance().setValue(BraradexCacheKey.ACTIVITY_TIMEOUT, object.response_object.get(0).activity_timeout);

                        PrefsHelper.getInstance().setValue(BraradexCacheKey.CHANNEL_LOG_TIME, object.response_object.get(0).channel_log_time);
                        PrefsHelper.getInstance().setValue(BraradexCacheKey.SUBSCRIPTION_ENDED_MESSAGE, object.response_object.get(0).days_left_message);
                        PrefsHelper.getInstance().setValue(BraradexCacheKey.AVAILABLE_UPGRADE, object.response_object.get(0).available_upgrade);
                        PrefsHelper.getInstance().setValue(BraradexCacheKey.LOGO_URL, object.response_object.get(0).logo_url);

                        PrefsHelper.getInstance().setValue(BraradexCacheKey.VOD_BACKGROUND_URL, object.response_object.get(0).vod_background_url);
                        PrefsHelper.getInstance().setValue(BraradexCacheKey.LOG_EVENT_INTERVAL, object.response_object.get(0).log_event_interval);
                        PrefsHelper.getInstance().setValue(BraradexCacheKey.GET_ADS, object.response_object.get(0).get_ads);
                        PrefsHelper.getInstance().setValue(BraradexCacheKey.VAST_AD_URL, object.response_object.get(0).vast_ad_url);
                        PrefsHelper.getInstance().setValue(BraradexCacheKey.ONLINE_PAYMENT_URL, object.response_object.get(0).online_payment_url);

                        // From 1 to 6 days left, a countdown is shown; e.g. 3 gives the expire
                        // text, then 3, then the days text. At 0 or below, the stored ended
                        // message is shown, and at 7 or more the notice is left as it was.
                        if (daysleft > 0 && daysleft < 7) {
                            subscription_expired_notification.setVisibility(View.VISIBLE);
                            subscription_expired_notification.setText(getString(R.string.subscription_expire) + " " + daysleft + " " + getString(R.string.days));
                        }

                        else if (daysleft <= 0) {
                            subscription_expired_notification.setVisibility(View.VISIBLE);
                            subscription_expired_notification.setText(PrefsHelper.getInstance().getString(BraradexCacheKey.SUBSCRIPTION_ENDED_MESSAGE, "-"));
                        }

                        subscription_expired_notification.requestFocusFromTouch();

                        // AVAILABLE_UPGRADE was written a few lines above, so the stored flag
                        // decides whether upgrade details are fetched.
                        if (PrefsHelper.getInstance().isSet(BraradexCacheKey.AVAILABLE_UPGRADE)) {

                            boolean available_upgrade = PrefsHelper.getInstance().getBoolean(BraradexCacheKey.AVAILABLE_UPGRADE, true);

                            if (available_upgrade) {
                                MakeWebRequests.getUpgradeDetails(this);
                            }
                        }
                        setMenuBackgroundImage();

                    } else if (object.status_code == 703) {
                        Global.settingsEtagAtMenu="0";
                        Global.mainMenuEtag="0";
                        Intent intent = new Intent();
                        intent.setClass(this, MainActivity.class);
                        startActivity(intent);
                    }
                } else {
                    Utils.ToastMessage(object.extra_data);
                }
            }
        });
    }

    private void setMenuBackgroundImage() {
        int resource;
        // The fallback drawable follows orientation: space_1 in landscape and space_2 otherwise.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            resource = R.drawable.space_1;
        } else {
            resource = R.drawable.space_2;
        }

        // Any stored value other than "main_menu_background" (case ignored) is loaded as an image
        // URL with full disk caching, using the orientation drawable on error.
        if(!utility.stringCompareIgnoreCase(PrefsHelper.getInstance().getString(BraradexCacheKey.MAIN_MENU_BACKGROUND_URL, "-"), "main_menu_background")){

            String url=PrefsHelper.getInstance().getString(BraradexCacheKey.MAIN_MENU_BACKGROUND_URL, "-");


            log.i("@@mainactivity2 background_url " + url);
            RequestOptions requestOptions = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(resource);

            Glide.with(getApplicationContext()).setDefaultRequestOptions(requestOptions).load(url).into(background);
        }
        else if(utility.stringCompareIgnoreCase(PrefsHelper.getInstance().getString(BraradexCacheKey.MAIN_MENU_BACKGROUND_URL, "-"), "-")){
            background.setImageResource(R.drawable.space_1);
        }

        // The logo is loaded again from LOGO_URL, replacing what setupViews showed from the local
        // file; the placeholder and the error image use the bundled logo.
        String url=PrefsHelper.getInstance().getString(BraradexCacheKey.LOGO_URL, BraradexCacheKey.DEFAULT_URL_VALUE);

        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.logo_menu_mago)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.logo_menu_mago);

        Glide.with (getApplicationContext())
                .load(url)
                .apply(options)
                .into(logo);
    }
}
