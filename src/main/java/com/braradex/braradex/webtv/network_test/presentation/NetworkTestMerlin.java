package com.braradex.braradex.webtv.network_test.presentation;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.braradex.braradex.webtv.R;

/**
 * The network test screen that the main menus open (menu code 10): NetworkTestFragment on its
 * own. Back closes it.
 */
public class NetworkTestMerlin extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.main_activity_container, new NetworkTestFragment()).commit();
        }
    }
}
