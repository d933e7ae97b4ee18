/*
 * Hosts the leanback search screen in the app's chosen locale and lets the back key first close
 * the on-screen keyboard when the search fragment reports it open.
 */
package com.braradex.braradex.webtv.vod.bigscreen.ui.main;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.models.Client;
import com.braradex.braradex.webtv.util.LocaleHelper;
import com.braradex.braradex.webtv.util.Utils;

public class SearchActivity extends FragmentActivity {

    SearchFragment mFragment;
    private boolean isMovie = false;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vod_search);

        // For two client builds on Android 6.0 and newer the fragment is not looked up, so back
        // always performs the default action.
        if(!((Utils.isClient(Client.YESNET) || Utils.isClient(Client.GOTV)) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)){
            mFragment = (SearchFragment) getSupportFragmentManager().findFragmentById(R.id.search_fragment);
        }
    }

    @Override
    public void onBackPressed() {
        // When the keyboard is open, back only hides it and leaves the activity open.
        if( mFragment != null && mFragment.isKeyboardOpen()){
            mFragment.hideKeyboard();
        }else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        // An IllegalArgumentException from the platform pause is caught and printed so the
        // activity keeps running.
        try {
            super.onPause();
        } catch (IllegalArgumentException e){
            e.printStackTrace();
        }
    }
}
