package com.braradex.braradex.webtv.deviceApps;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.braradex.braradex.webtv.R;

/**
 * The device apps screen that the main menus open (menu code 4 and the apps keys): AppsFragment
 * on its own. Back closes it.
 */
public class AppsActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.main_activity_container, new AppsFragment()).commit();
        }
    }
}
