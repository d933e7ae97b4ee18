/*
 * Entry activity for VOD browsing. It inflates main_vod_activity and forwards a launch carrying
 * category_id straight to GridActivity. It then creates the view model and keeps a subscription to
 * the "vod" topic tied to its lifecycle. It subscribes in onCreate and onRestart and unsubscribes
 * in onStop, so each stop is matched by the next restart.
 */
package com.braradex.braradex.webtv.vod.bigscreen.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.util.LocaleHelper;
import com.braradex.braradex.webtv.util.TopicSubscriber;
import com.braradex.braradex.webtv.vod.components.BraradexViewModel;

public class MainVodActivity extends FragmentActivity {


    BraradexViewModel braradexViewModel;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_vod_activity);
        setTheme(R.style.MainVodActivityStyle);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("category_id")) {
                String category_id = extras.getString("category_id");
                Intent gridIntent = new Intent(this, GridActivity.class);
                gridIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                gridIntent.putExtra("from_shortcut", true);
                gridIntent.putExtra("category_id", category_id);
                // No finish follows, so this activity is not closed when the grid starts;
                // from_shortcut marks the grid launch as coming from this path.
                startActivity(gridIntent);

            }
        }


        // of(this) scopes the view model to this activity.
        braradexViewModel = ViewModelProviders.of(this).get(BraradexViewModel.class);
        // Runs once per creation; onRestart subscribes again after the unsubscribe in onStop.
        TopicSubscriber.getInstance().subscribeTo("vod");

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        TopicSubscriber.getInstance().subscribeTo("vod");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Undoes the subscribe from onCreate or onRestart, whichever ran last.
        TopicSubscriber.getInstance().unsubscribeFrom("vod");
    }
}
