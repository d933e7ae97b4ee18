package com.braradex.braradex.webtv.models;

/** The login screen's host, told which of its entries the user picked. */
public interface LoginListener {
    void onLoginSelected();

    void onNetworkTestSelected();

    void onSignUpSelected();

    void onHelpSelected();

    void onAllAppsSelected();
}
