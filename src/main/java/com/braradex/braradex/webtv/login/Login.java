package com.braradex.braradex.webtv.login;

import android.content.Context;
import android.content.Intent;

import com.braradex.braradex.webtv.MainActivity2SmartTv;
import com.braradex.braradex.webtv.dashboard.DashboardActivity;
import com.braradex.braradex.webtv.encryption.Encryption;
import com.braradex.braradex.webtv.global.Global;
import com.braradex.braradex.webtv.linkvue.MainMenuLinkvue;
import com.braradex.braradex.webtv.models.Client;
import com.braradex.braradex.webtv.util.BraradexCacheKey;
import com.braradex.braradex.webtv.util.PrefsHelper;
import com.braradex.braradex.webtv.util.Utils;

/**
 * The credentials of the last login and the screen a login leads to. Username, password and the
 * server's key are stored encrypted with the local key, as the rest of the app reads them.
 */
public class Login {
    private static String savedUsername = "";
    private static String savedPassword = "";

    /**
     * Reads the stored credentials and the company chosen at the last login. False when either
     * credential is missing or cannot be decrypted.
     */
    public static boolean initVariables() {
        if (PrefsHelper.getInstance().isSet(BraradexCacheKey.COMPANY_ID)) {
            Global.COMPANY_ID = PrefsHelper.getInstance().getCompanyId();
        }
        savedUsername = Utils.getUsername();
        savedPassword = Utils.getPassword();
        return !savedUsername.isEmpty() && !savedPassword.isEmpty();
    }

    public static String getSavedUsername() {
        return savedUsername;
    }

    public static String getSavedPassword() {
        return savedPassword;
    }

    public static void saveLoginParamsToPrefs(String username, String password) {
        savedUsername = username;
        savedPassword = password;
        try {
            String localKey = PrefsHelper.getInstance().getString(BraradexCacheKey.ENCRYPTED_LOCAL_ENCRYPTION_KEY, "");
            PrefsHelper.getInstance().setValue(BraradexCacheKey.USERNAME_ENCRYPTED, Encryption.Encrypt(username, localKey));
            PrefsHelper.getInstance().setValue(BraradexCacheKey.PASSWORD_ENCRYPTED, Encryption.Encrypt(password, localKey));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the key the server sent at login, encrypted with the local key; Utils.getAuth
     * encrypts the later requests with it.
     */
    public static void setEncryptionKey(String encryptionKey) {
        try {
            PrefsHelper.getInstance().setValue(BraradexCacheKey.ENCRYPTION_KEY, Encryption.Encrypt(encryptionKey,
                    PrefsHelper.getInstance().getString(BraradexCacheKey.ENCRYPTED_LOCAL_ENCRYPTION_KEY, "")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The main menu for this device and client, in the order GCMinfoActivity checks them.
     */
    public static Intent getIntentForSuccessfulLogin(Context context) {
        if (Utils.isClient(Client.LINKVUE)) {
            return new Intent(context, MainMenuLinkvue.class);
        } else if ((Utils.isSmartTv() || Utils.isBox()) && (Utils.isClient(Client.YESNET) || Utils.isClient(Client.TIBO))) {
            return new Intent(context, MainActivity2SmartTv.class);
        } else if (Utils.isSmartTv() && !Utils.isClient(Client.YUVTV)) {
            return new Intent(context, MainActivity2SmartTv.class);
        } else if (Utils.isClient(Client.PES)) {
            return new Intent(context, MainMenuLinkvue.class);
        }
        return new Intent(context, DashboardActivity.class);
    }
}
