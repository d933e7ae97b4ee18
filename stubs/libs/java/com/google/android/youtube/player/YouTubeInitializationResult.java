// Stand-in for the YouTube Android Player API (com.google.android.youtube.player), not served: it
// was only ever shipped as a jar beside the YouTube app, never on the registry, and it plays
// through the YouTube app. Initialization succeeds where the device lists a YouTube app (a package
// whose name contains "youtube") and reports SERVICE_MISSING elsewhere; the player keeps the cued
// video and its play state and plays nothing.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

public enum YouTubeInitializationResult {
    SUCCESS, INTERNAL_ERROR, UNKNOWN_ERROR, SERVICE_MISSING, SERVICE_VERSION_UPDATE_REQUIRED,
    SERVICE_DISABLED, SERVICE_INVALID, ERROR_CONNECTING_TO_SERVICE,
    CLIENT_LIBRARY_UPDATE_REQUIRED, NETWORK_ERROR, DEVELOPER_KEY_INVALID,
    INVALID_APPLICATION_SIGNATURE;

    public boolean isUserRecoverableError() {
        return this == SERVICE_MISSING || this == SERVICE_VERSION_UPDATE_REQUIRED
                || this == SERVICE_DISABLED;
    }

    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return getErrorDialog(activity, requestCode, null);
    }

    public Dialog getErrorDialog(Activity activity, int requestCode,
                                 DialogInterface.OnCancelListener cancelListener) {
        String message;
        switch (this) {
            case SERVICE_MISSING:
                message = "The YouTube app is not installed on this device.";
                break;
            case SERVICE_DISABLED:
                message = "The YouTube app is disabled on this device.";
                break;
            case SERVICE_VERSION_UPDATE_REQUIRED:
                message = "The YouTube app needs to be updated.";
                break;
            default:
                message = "An error occurred while initializing the YouTube player (" + name() + ").";
                break;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        dialog.setOnCancelListener(cancelListener);
        return dialog;
    }
}
