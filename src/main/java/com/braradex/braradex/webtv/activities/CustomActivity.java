/*
 * Base activity that wraps every subclass's context with the saved locale. It records the running
 * subclass's name in preferences on create and on resume, and, when configured, hides the system
 * bars on every resume.
 */
package com.braradex.braradex.webtv.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.braradex.braradex.webtv.util.CustomConfigs;
import com.braradex.braradex.webtv.util.LocaleHelper;
import com.braradex.braradex.webtv.util.BraradexCacheKey;
import com.braradex.braradex.webtv.util.PrefsHelper;

public class CustomActivity extends FragmentActivity {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Other screens read RUNNING_ACTIVITY, as ChannelActivity does before auto-launching
        // playback.
        PrefsHelper.getInstance().setValue(BraradexCacheKey.RUNNING_ACTIVITY, getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        hideNavigationBar();
        // Written again on resume, so the value is current after returning from another screen.
        PrefsHelper.getInstance().setValue(BraradexCacheKey.RUNNING_ACTIVITY, getClass().getSimpleName());
    }

    private void hideNavigationBar() {
        // A configuration switch; when it is off, the system bars are left as they are.
        if (!CustomConfigs.get().shouldHideNavigationBar()) {
            return;
        }
        View decorView = getWindow().getDecorView();
        // Hide the status and navigation bars.

        decorView.setAlpha(1f);
        // IMMERSIVE_STICKY lets a swipe show the bars briefly before they hide again. The LAYOUT
        // flags lay content out as if the bars were already hidden, so it does not shift.
        int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        decorView.setSystemUiVisibility(uiOptions);
    }
}
