package com.braradex.braradex.webtv.login;

/**
 * Told by AutoLogin how the login with the saved credentials ended.
 */
public interface AutoLoginListener {
    void onSuccessfulLogin();

    void onFailedLogin(String errormsg);
}
