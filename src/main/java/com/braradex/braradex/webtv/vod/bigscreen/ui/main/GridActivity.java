package com.braradex.braradex.webtv.vod.bigscreen.ui.main;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.braradex.braradex.webtv.util.LocaleHelper;

/**
 * Hosts VerticalGridFragment, which reads this activity's extras: from_shortcut with category_id,
 * or category_url for a "see more" card.
 */
public class GridActivity extends FragmentActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new VerticalGridFragment())
                    .commit();
        }
    }
}
