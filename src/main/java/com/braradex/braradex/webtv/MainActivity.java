/*
 * Prepares device-wide state at launch and then either moves on to the post-login screen or shows
 * a login flow. onCreate fills Global with screen and device details, copies a saved server
 * address into Server, picks tab titles, stores the Android ID and starts AutoLogin, which answers
 * through onSuccessfulLogin or onFailedLogin. On failure, and for each LoginListener menu
 * callback, the activity re-inflates its layout and puts a fragment into
 * R.id.main_activity_container on the back stack. onKeyDown handles Back, a ten-press 0 sequence
 * and focus for the network test fragment.
 */
package com.braradex.braradex.webtv;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.framework.utilityframe.log.log;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.iid.FirebaseInstanceId;
import com.braradex.braradex.webtv.deviceApps.AppsFragment;
import com.braradex.braradex.webtv.global.Global;
import com.braradex.braradex.webtv.login.AutoLogin;
import com.braradex.braradex.webtv.login.AutoLoginListener;
import com.braradex.braradex.webtv.login.HelpFragment;
import com.braradex.braradex.webtv.login.Login;
import com.braradex.braradex.webtv.login.LoginFragment;
import com.braradex.braradex.webtv.login.SignUpFragment;
import com.braradex.braradex.webtv.models.Client;
import com.braradex.braradex.webtv.models.LoginListener;
import com.braradex.braradex.webtv.network_test.presentation.NetworkTestFragment;
import com.braradex.braradex.webtv.util.LocaleHelper;
import com.braradex.braradex.webtv.util.BraradexCacheKey;
import com.braradex.braradex.webtv.util.PrefsHelper;
import com.braradex.braradex.webtv.util.Server;
import com.braradex.braradex.webtv.util.Utils;
import com.braradex.braradex.webtv.vod.components.BraradexViewModel;
import com.braradex.braradex.webtv.web.MakeWebRequests;

import java.util.HashMap;
import java.util.List;

public class MainActivity extends FragmentActivity implements LoginListener, AutoLoginListener {

    /**
     * Public and static, so it holds whichever array the latest setupMainTabs call picked, and
     * stays null until one has run.
     */
    public static String[] CONTENT;  // that content will be added as Tabs
    /**
     * Lets onActivityResult tell the device-admin answer apart from other results.
     */
    private final int DEVICE_ADMIN_REQUEST_CODE = 47;
    private final String TAG = this.getClass().getSimpleName();
    private BraradexViewModel braradexViewModel;
    /**
     * Dismissed and nulled in onPause, onStop and onDestroy; each of them checks both null and
     * isShowing first.
     */
    private ProgressDialog progress_dialog_login;
    /**
     * Counts presses of the 0 key; ten in a row open the system settings
     */
    private int mSettingsCounter = 0;
    /**
     * Set by onNetworkTestSelected and cleared by any Back press; while set, keys that reach that
     * branch of onKeyDown move focus to the test button.
     */
    boolean networkTestActive = false;

    @Override
    protected void attachBaseContext(Context base) {
        // The base context goes through LocaleHelper first, so resources load with the locale that
        // helper applies.
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Scoped to this activity and created before attemptAutoLogin and sendFirebaseToken, which
        // both use it.
        braradexViewModel = ViewModelProviders.of(this).get(BraradexViewModel.class);

        try {
            // A failure here is only printed, so onCreate goes on with whatever state Global
            // already holds.
            Global.initializeGlobalVariables();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // requestWindowFeature has to come before setContentView; the layout is only set later,
        // through inflateContentLayout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Portrait screens are locked to portrait; other screens are locked to landscape only when
        // rotation is not enabled, and stay free otherwise.
        if (Utils.isScreenPortrait()) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (!Utils.isScreenRotationEnabled()) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        Utils.initUtil();
        // Started before the screen metrics, tabs and box ID below are stored; its callbacks may
        // swap the content or finish this activity.
        attemptAutoLogin();

        // For WINTV this overrides the orientation chosen above.
        if (Utils.isClient(Client.WINTV)) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        try {
            //initialize admob
            MobileAds.initialize(this, getResources().getString(R.string.admob_app_id));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Keep the wifi awake with a high-performance lock.
            WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiManager.WifiLock wifilock = wifi.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "StreamBox WIFI");
            // With reference counting off, repeated acquire calls hold a single lock that one
            // release frees.
            wifilock.setReferenceCounted(false);
            wifilock.acquire();
        } catch (Exception e) {
            e.printStackTrace();
        }

        disableWIFISleep();

        //Get screen size and set to Global
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        Global.screenWidth = width;
        Global.screenHeight = height;
        Global.screensize = width + "x" + height;

        String userAgent = System.getProperty("http.agent");
        // Operating system is the text between the first "(" and the last ";", and the brand runs
        // from two characters after that ";" to the first ")". Example: "Dalvik/2.1.0 (Linux; U;
        // Android 9; X1 Build/PQ)" gives "Linux; U; Android 9" and "X1 Build/PQ".
        Global.operating_system = userAgent.substring(userAgent.indexOf("(") + 1, userAgent.lastIndexOf(";"));
        Global.devicebrand = userAgent.substring(userAgent.lastIndexOf(";") + 2, userAgent.indexOf(")"));
        Global.firmware_version = Build.DISPLAY;
        Global.hdmi = Utils.isHDMIPluggedIn();

        // Written again in onResume, so it names this activity after returning from another
        // screen.
        PrefsHelper.getInstance().setValue(BraradexCacheKey.RUNNING_ACTIVITY, this.getClass().getSimpleName());
        // The AdMob action count restarts at zero on each creation.
        PrefsHelper.getInstance().setValue(BraradexCacheKey.ADMOB_ACTIONS, 0);

        // Only a stored, non-empty address replaces the defaults, and then all four Server host
        // fields get the same value.
        if (PrefsHelper.getInstance().isSet(BraradexCacheKey.SERVER) && !PrefsHelper.getInstance().getString(BraradexCacheKey.SERVER, "").equals("")) {
            Server.AppHost = Server.currentServer = Server.Log_Server = Server.imagesServer = PrefsHelper.getInstance().getString(BraradexCacheKey.SERVER, "");
        }

        setupMainTabs();

        PrefsHelper.getInstance().setValue(BraradexCacheKey.BOXID, Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID));

        sendFirebaseToken();

        // Only PES asks for device-admin rights; the answer comes back in onActivityResult.
        if (Utils.isClient(Client.PES)) {
            askDeviceAdminPermission();
        }

        // finish comes last, so all the setup above has already run even when the app is not
        // valid.
        if (!Utils.isAppValid()) {
            finish();
        }
    }

    private void askDeviceAdminPermission() {
        // Opens the system screen where the user can grant device-admin rights to the DeviceAdmin
        // component.
        ComponentName compName = new ComponentName(this, DeviceAdmin.class);
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, compName);
        intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, "Explanation");
        startActivityForResult(intent, DEVICE_ADMIN_REQUEST_CODE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // propagate onActivityResult calls to child fragments as well
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // Every fragment sees each result first, the device-admin one included.
        for (Fragment f : fragments) {
            f.onActivityResult(requestCode, resultCode, data);
        }
        // The device-admin result is only logged and returns without super; all other codes reach
        // the superclass.
        if (requestCode == DEVICE_ADMIN_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                Log.i("DeviceAdminSample", "Administration enabled!");
            } else {
                Log.i("DeviceAdminSample", "Administration enable FAILED!");
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onResume() {
        super.onResume();

        View rootView = ((ViewGroup) getWindow().getDecorView()).getChildAt(0);

        // The listener is added here and removed in onPause under the same mobile YESNET test, so
        // each add has a matching remove.
        if (Utils.isMobile() && Utils.isClient(Client.YESNET)) {
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutKeyboardVisibilityListener);
        }

        log.i("MainActivity onResume ");

        // Keeps the soft keyboard hidden when the screen comes back.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        PrefsHelper.getInstance().setValue(BraradexCacheKey.RUNNING_ACTIVITY, this.getClass().getSimpleName());

        NotificationManager nMgr = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nMgr != null) {
            // Clears every notification this app has posted, each time the screen resumes.
            nMgr.cancelAll();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        View rootView = ((ViewGroup) getWindow().getDecorView()).getChildAt(0);

        if (Utils.isMobile() && Utils.isClient(Client.YESNET)) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutKeyboardVisibilityListener);
        }

        if (progress_dialog_login != null && progress_dialog_login.isShowing()) {
            progress_dialog_login.dismiss();
            // Nulling it makes the later onStop and onDestroy checks skip it.
            progress_dialog_login = null;
        }
    }

    /**
     * Measures the visible area of the root view on layout changes.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener mLayoutKeyboardVisibilityListener = () -> {
        // Runs on each global layout pass while registered, filling r with the part of the window
        // still visible, which shrinks when a soft keyboard opens.
        Rect r = new Rect();
        //r will be populated with the coordinates of your view that area still visible.
        final View rootView = ((ViewGroup) this.getWindow().getDecorView()).getChildAt(0);

        rootView.getWindowVisibleDisplayFrame(r);
        rootView.getRootView().getHeight();
    };


    @Override
    protected void onStop() {
        super.onStop();
        if (progress_dialog_login != null && progress_dialog_login.isShowing()) {
            progress_dialog_login.dismiss();
            progress_dialog_login = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progress_dialog_login != null && progress_dialog_login.isShowing()) {
            progress_dialog_login.dismiss();
            progress_dialog_login = null;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Whatever fragment is in the main container decides whether Back returns to login or
        // leaves the app.
        Fragment fragment = this.getSupportFragmentManager().findFragmentById(R.id.main_activity_container);
        log.i(TAG, fragment + "  onKeyDown: " + event + "--" + keyCode);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Every Back press ends network-test mode, even though a later branch consumes it.
            networkTestActive = false;
        }

        // Back from any screen but login, a null fragment included, shows login again. From login,
        // TIBO boxes swallow Back and all others close the whole task.
        if (keyCode == KeyEvent.KEYCODE_BACK && !(fragment instanceof LoginFragment)) {
            onLoginSelected();

            return true;
        } else if (KeyEvent.KEYCODE_BACK == keyCode && Utils.isBox() && Utils.isClient(Client.TIBO)) {
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAffinity();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_0 && Utils.isClient(Client.HOSPITALITY)) {
            //check the counter
            if (++mSettingsCounter == 10) {
                //reset the counter
                mSettingsCounter = 0;
                //open settings
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                // Example: the tenth 0 press in a row makes the counter 10, resets it and opens
                // system settings; presses one to nine fall through to super.onKeyDown.
                startActivity(intent);
                return true;
            }
        } else if (networkTestActive) {
            // Reached by keys that no branch above took; the first NetworkTestFragment found gets
            // focus on its test button and the key is consumed, otherwise the key goes to super.
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            for (Fragment f : fragments) {
                if (f instanceof NetworkTestFragment) {
                    ((NetworkTestFragment) f).requestTestButtonFocus();
                    return true;
                }
            }
        } else { // reset counter on every other click!
            // Other keys restart the count, but Back and keys taken by the network-test branch
            // leave it as it is.
            mSettingsCounter = 0;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLoginSelected() {
        // Each navigation callback does the same: build the fragment, set activity_main so the
        // container exists, then replace the container's fragment and push the change on the back
        // stack.
        LoginFragment loginFragment = LoginFragment.newInstance(this);
        inflateContentLayout();
        getSupportFragmentManager().beginTransaction().replace(R.id.main_activity_container, loginFragment).addToBackStack(null).commit();
    }

    @Override
    public void onNetworkTestSelected() {
        Fragment networkTestFragment = new NetworkTestFragment();
        inflateContentLayout();
        getSupportFragmentManager().beginTransaction().replace(R.id.main_activity_container, networkTestFragment).addToBackStack(null).commit();
        // Set after commit; onKeyDown reads it to send keys to the test button.
        networkTestActive = true;
    }

    @Override
    public void onSignUpSelected() {
        SignUpFragment signUpFragment = SignUpFragment.newInstance(this);
        inflateContentLayout();
        getSupportFragmentManager().beginTransaction().replace(R.id.main_activity_container, signUpFragment).addToBackStack(null).commit();
    }

    @Override
    public void onHelpSelected() {
        HelpFragment helpFragment = new HelpFragment();
        inflateContentLayout();
        getSupportFragmentManager().beginTransaction().replace(R.id.main_activity_container, helpFragment).addToBackStack(null).commit();
    }

    @Override
    public void onAllAppsSelected() {
        Fragment deviceAppsFragment = new AppsFragment();
        inflateContentLayout();
        getSupportFragmentManager().beginTransaction().replace(R.id.main_activity_container, deviceAppsFragment).addToBackStack(null).commit();
    }

    private void disableWIFISleep() {
        try {
            // Keep the wifi interface from sleeping
            android.provider.Settings.System.putInt(this.getContentResolver(), android.provider.Settings.System.WIFI_SLEEP_POLICY, android.provider.Settings.System.WIFI_SLEEP_POLICY_NEVER);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method picks the TAB titles for Mobile/SmartTV or for the box
     */
    private void setupMainTabs() {
        // Mobile, smart TV and YESNET share the TV tab titles; every other device gets the box
        // titles.
        if (Utils.isMobile() || Utils.isSmartTv() || Utils.isClient(Client.YESNET)) {
            CONTENT = this.getResources().getStringArray(R.array.main_tabs_tv);
        } else {
            CONTENT = this.getResources().getStringArray(R.array.main_tabs_box);
        }
    }

    private void sendFirebaseToken() {
        // Built once; the success callback adds the token under "google_app_id" before handing the
        // map to the ViewModel.
        final HashMap<String, String> parameters = MakeWebRequests.httpRequestParameters();

        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(instanceIdResult -> {
            parameters.put("google_app_id", instanceIdResult.getToken());

            log.i(TAG, "sendFirebaseToken: " + instanceIdResult.getToken());
            // Sent only when online; offline, the token is logged and dropped.
            if (Utils.isOnline())
                braradexViewModel.setFirebaseIdObservable(parameters);
        }).addOnFailureListener(e -> log.e(TAG, "sendFirebaseToken: ERROR" + e.getMessage()));
    }


    private void openLoginFragment() {
        LoginFragment loginFragment = LoginFragment.newInstance(this);
        inflateContentLayout();
        // Unlike onLoginSelected this adds rather than replaces; it is reached through
        // onFailedLogin.
        getSupportFragmentManager().beginTransaction().add(R.id.main_activity_container, loginFragment).addToBackStack(null).commit();
    }

    private void attemptAutoLogin() {
        // This activity is both the context and the listener, so the result comes back through
        // onSuccessfulLogin or onFailedLogin.
        AutoLogin autoLogin = new AutoLogin(this, braradexViewModel, this);
        autoLogin.tryAutoLogin();
    }

    @Override
    public void onSuccessfulLogin() {
        Intent intent = Login.getIntentForSuccessfulLogin(this);
        startActivity(intent);
        // Finishing means Back from the next screen does not return here.
        this.finish();
    }

    @Override
    public void onFailedLogin(String errormsg) {
        Log.d(TAG, "AutoLogin has failed for the following reason: " + errormsg);
        // A failed auto-login falls back to the manual login screen.
        openLoginFragment();
    }

    private void inflateContentLayout() {
        setContentView(R.layout.activity_main);
    }

}
