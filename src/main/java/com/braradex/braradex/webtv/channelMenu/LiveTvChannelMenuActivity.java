/*
 * Hosts the channel menu as a full-screen overlay window. It applies the menu theme, removes the
 * title and status bars, sizes the window to fill the screen with the channel_menu_activity colour
 * behind it, and sets the channel_menu_activity layout as content.
 */
package com.braradex.braradex.webtv.channelMenu;

import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.activities.CustomActivity;

public class LiveTvChannelMenuActivity extends CustomActivity {
    private static final String TAG = "LiveTvChannelMenu";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setTheme runs before super.onCreate so the theme applies to the window and to every view
        // created from it.
        setTheme(R.style.LiveTvChannelMenu);
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because Android rejects window feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFormat(PixelFormat.RGBA_8888);

        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.channel_menu_activity)));
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        setContentView(R.layout.channel_menu_activity);
    }

}
