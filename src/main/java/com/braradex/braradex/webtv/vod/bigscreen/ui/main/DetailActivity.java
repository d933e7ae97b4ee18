/*
 * Activity for the video detail screen. It wraps its base context through LocaleHelper before
 * creation, switches to DetailActivityStyle only for the hospitality client, then inflates
 * activity_video_detail. The public string constants are not read anywhere in this class.
 */
package com.braradex.braradex.webtv.vod.bigscreen.ui.main;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.models.Client;
import com.braradex.braradex.webtv.util.LocaleHelper;
import com.braradex.braradex.webtv.util.Utils;

public class DetailActivity extends FragmentActivity {

    /**
     * This property can bind an activity to its counterpart in the destination activity to allow
     * shared element transitions.
     */
    public static final String SHARED_ELEMENT_NAME = "hero";

    public static final String IS_TV_SERIES = "is_tv_series";

    public static final String IS_EPISODE = "is_episode";

    public static final String EPISODE_NUMBER = "episode_number";

    public static final String SEASON_NUMBER = "season_number";

    public static final String TV_SHOW_ID = "tv_show_id";

    public static final String VIDEO = "Video";

    @Override
    protected void attachBaseContext(Context newBase) {
        // attachBaseContext runs before onCreate, so every later resource lookup goes through the
        // context that LocaleHelper.onAttach returns.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme change comes before setContentView so the inflated layout picks up the theme's
        // attributes.
        if(Utils.isClient(Client.HOSPITALITY)){
            setTheme(R.style.DetailActivityStyle);
        }

        setContentView(R.layout.activity_video_detail);
    }
}
