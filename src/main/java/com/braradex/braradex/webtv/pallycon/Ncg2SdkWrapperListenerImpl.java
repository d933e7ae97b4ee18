package com.braradex.braradex.webtv.pallycon;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the player screen for NCG2 content: the given player class is started from the given
 * activity, on the UI thread of the owner activity, with the content path in the "path" extra.
 */
public class Ncg2SdkWrapperListenerImpl {
    private final Activity activity;
    private final Class<?> playerActivityClass;
    private final Activity owner;

    public Ncg2SdkWrapperListenerImpl(Activity activity, Class<?> playerActivityClass, Activity owner) {
        this.activity = activity;
        this.playerActivityClass = playerActivityClass;
        this.owner = owner;
    }

    public void startPlayerActivity(String path) {
        Intent intent = new Intent(activity, playerActivityClass);
        intent.putExtra("path", path);
        owner.runOnUiThread(() -> activity.startActivity(intent));
    }
}
