/*
 * Logs in again without UI, using the credentials saved earlier, and reports the outcome through
 * AutoLoginListener. tryAutoLogin stops on a first run that has no stored encryption key, or when
 * Login.initVariables fails. Otherwise it posts the device and auth parameters to the login
 * endpoint through BraradexViewModel. On a successful response with data, it stores the encrypted
 * server key, saves the credentials again and calls onSuccessfulLogin; every other path calls
 * onFailedLogin with a reason.
 */
package com.braradex.braradex.webtv.login;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.braradex.braradex.webtv.encryption.Encryption;
import com.braradex.braradex.webtv.global.Global;
import com.braradex.braradex.webtv.util.BraradexCacheKey;
import com.braradex.braradex.webtv.util.PrefsHelper;
import com.braradex.braradex.webtv.util.TimezoneUtil;
import com.braradex.braradex.webtv.util.Utils;
import com.braradex.braradex.webtv.vod.components.BraradexViewModel;

import java.util.HashMap;

public class AutoLogin {
    private Context context;
    private AutoLoginListener autoLoginListener;
    private BraradexViewModel braradexViewModel;

    /**
     * The context is later cast to LifecycleOwner, so it must be an activity or another lifecycle
     * owner despite the parameter name; a plain application context fails at the cast.
     */
    public AutoLogin(Context applicationContext, BraradexViewModel braradexViewModel, AutoLoginListener autoLoginListener){
        this.context = applicationContext;
        this.autoLoginListener = autoLoginListener;
        this.braradexViewModel = braradexViewModel;
    }

    public void tryAutoLogin(){
        // Both conditions are needed: after a first run that did store a key, auto-login is still
        // attempted.
        if (Global.first_time_run && !PrefsHelper.getInstance().isSet(BraradexCacheKey.ENCRYPTION_KEY)) {
            autoLoginListener.onFailedLogin("First time running");
            return;
        }

        // Loads the saved username, password and related state that getSavedUsername and
        // getSavedPassword return below.
        boolean isInitialized = Login.initVariables();

        if (isInitialized) {
            HashMap<String, String> getParameters = getAuthParameters(Login.getSavedUsername(), Login.getSavedPassword());
            // The observer follows the owner's lifecycle, so no result is delivered once that
            // owner is destroyed.
            braradexViewModel.loginObservable("apiv2/credentials/login", getParameters).observe((LifecycleOwner) context, loginResult -> {

                if(loginResult == null ){
                    autoLoginListener.onFailedLogin("Response is null");
                } else if(!loginResult.isSuccessful()){
                    // Can only ever read "Response is: false".
                    autoLoginListener.onFailedLogin("Response is: "+ loginResult.isSuccessful());
                } else {

                    // Cleared on any successful HTTP result, even when the status code below is
                    // not 200.
                    PrefsHelper.getInstance().deleteKey(BraradexCacheKey.PASSWORD_CHANGED);

                    // Only the first element of response_object is used, and the list must be
                    // non-empty.
                    if (loginResult.status_code == 200 && loginResult.response_object.size() > 0) {

                        try {
                            // The server key is stored encrypted with the locally kept
                            // ENCRYPTED_LOCAL_ENCRYPTION_KEY. If encryption throws, nothing is
                            // stored, but the login still goes on to succeed.
                            PrefsHelper.getInstance().setValue(BraradexCacheKey.ENCRYPTION_KEY,
                                    Encryption.Encrypt(loginResult.response_object.get(0).encryption_key,
                                    PrefsHelper.getInstance().getString(BraradexCacheKey.ENCRYPTED_LOCAL_ENCRYPTION_KEY, "")));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        PrefsHelper.getInstance().deleteKey(BraradexCacheKey.TIBOUSERNAME);
                        Login.saveLoginParamsToPrefs(Login.getSavedUsername(), Login.getSavedPassword());
                        // Login receives the plain key, not the encrypted copy written to prefs.
                        Login.setEncryptionKey(loginResult.response_object.get(0).encryption_key);
                        autoLoginListener.onSuccessfulLogin();
                    } else {
                        autoLoginListener.onFailedLogin("Response code: "+ loginResult.status_code);
                    }
                }
            });
        } else {
            autoLoginListener.onFailedLogin("Can not initialize variables");
        }
    }

    /**
     * Sends the credentials only as the Utils.getAuth value, with the current Global.COMPANY_ID
     * and device details. That company id may have been set by AuthSmsActivity.
     */
    private HashMap<String, String> getAuthParameters(String username, String password) {
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put(BraradexCacheKey.COMPANY_ID, String.valueOf(Global.COMPANY_ID));
        parameters.put("auth", Utils.getAuth(username, password));
        parameters.put("macaddress", Utils.getMacAddress());
        parameters.put("appid", Utils.AppID);
        parameters.put("appversion", Global.getPackageInfo().versionName);
        parameters.put("api_version", Utils.getAndroidVersion());
        parameters.put("language", Utils.getLanguage(context));
        parameters.put("ntype", Utils.getNetType());
        parameters.put("os", Global.operating_system);
        parameters.put("screensize", Global.screensize);
        parameters.put("devicebrand", Global.devicebrand);
        parameters.put("firmwareversion", Global.firmware_version);
        parameters.put("hdmi", String.valueOf(Utils.isHDMIPluggedIn()));
        parameters.put("device_timezone", String.valueOf(TimezoneUtil.getTimezone()));
        parameters.put("app_name", Global.applicationName);
        return parameters;
    }

}
