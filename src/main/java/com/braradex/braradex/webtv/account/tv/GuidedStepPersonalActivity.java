package com.braradex.braradex.webtv.account.tv;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.leanback.app.GuidedStepSupportFragment;

import com.braradex.braradex.webtv.util.LocaleHelper;

/**
 * Hosts the TV account screens: GuidedStepPersonalFragment as the root step, which adds the other
 * steps. With the Utils.IS_MENU_LANGUAGE extra the root step offers the language choice alone.
 */
public class GuidedStepPersonalActivity extends FragmentActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        // The language step restarts this activity after a pick, so resources load in that locale.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the steps itself.
        if (savedInstanceState == null) {
            GuidedStepSupportFragment.addAsRoot(this, new GuidedStepPersonalFragment(), android.R.id.content);
        }
    }
}
