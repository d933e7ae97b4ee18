package com.braradex.braradex.webtv.network_test.display;

import android.content.res.Resources;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.novoda.merlin.MerlinsBeard;

/**
 * Shows a network message in a snackbar on the given view, themed as good or bad news. A new
 * message replaces the one showing.
 */
public class NetworkStatusDisplayer {
    private final Resources resources;
    private Snackbar snackbar;

    /**
     * The caller's MerlinsBeard is taken with the resources; the messages it shows are chosen by
     * the caller.
     */
    public NetworkStatusDisplayer(Resources resources, MerlinsBeard merlinsBeard) {
        this.resources = resources;
    }

    public void displayPositiveMessage(int messageResource, View attachTo) {
        display(messageResource, attachTo, new PositiveThemer());
    }

    public void displayNegativeMessage(int messageResource, View attachTo) {
        display(messageResource, attachTo, new NegativeThemer());
    }

    private void display(int messageResource, View attachTo, Themer themer) {
        if (snackbar != null) {
            snackbar.dismiss();
        }
        snackbar = Snackbar.make(attachTo, messageResource, Snackbar.LENGTH_LONG);
        themer.applyTheme(resources, snackbar);
        snackbar.show();
    }
}
