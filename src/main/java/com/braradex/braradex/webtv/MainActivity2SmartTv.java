/*
 * Main menu screen for smart TVs and boxes. onCreate picks a layout by client: YESNET gets a logo
 * and a banner web view set up by initViewYesNet, while others get the standard TV layout, which
 * TIBO resizes and tops with a user and version label. Between onResume and onPause it follows the
 * "main_menu" topic and listens for local "BROADCAST_FCM_NOTIFICATION" broadcasts, each of which
 * rebuilds the push notification layout. onKeyDown maps function keys to live TV, catch-up TV and
 * device apps screens, with a separate mapping for NPLAY.
 */
package com.braradex.braradex.webtv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.braradex.braradex.webtv.activities.ChannelActivity;
import com.braradex.braradex.webtv.activities.CustomActivity;
import com.braradex.braradex.webtv.dashboard.DashboardActivity;
import com.braradex.braradex.webtv.deviceApps.AppsActivity;
import com.braradex.braradex.webtv.firebase.PushNotificationLayout;
import com.braradex.braradex.webtv.global.Global;
import com.braradex.braradex.webtv.models.Client;
import com.braradex.braradex.webtv.util.BraradexCacheKey;
import com.braradex.braradex.webtv.util.PrefsHelper;
import com.braradex.braradex.webtv.util.TopicSubscriber;
import com.braradex.braradex.webtv.util.Utils;

public class MainActivity2SmartTv extends CustomActivity {

    private TextView usernameAndVersion;
    public static boolean force_local = false;
    public static boolean force_remote = false;


    /**
     * Registered only on smart TVs and boxes; each broadcast shows the notification layout, clears
     * its old children and rebuilds it from the intent extras.
     */
    private BroadcastReceiver fcmBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            PushNotificationLayout rl = findViewById(R.id.dashboard_push_notification_layout);
            rl.setVisibility(View.VISIBLE);
            rl.removeAllViews();
            rl.initView(Utils.getContext(), intent.getExtras());
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ButterKnife.bind(this);

        if (Utils.isClient(Client.YESNET)) {
            setContentView(R.layout.activity_tv_yesnet);

            initViewYesNet();
        } else {
            setContentView(R.layout.main2_tv_activity);
            if (Utils.isClient(Client.TIBO)) {
                View v = findViewById(R.id.page_list_fragment);
                // Width and height 0 let constraints size the page list, startToStart 0 ties it to
                // the parent's start, and its height becomes menu_tv_percent of the parent; an
                // integer of 30 gives 0.3.
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) v.getLayoutParams();
                params.width = 0;
                params.height = 0;
                params.topMargin = 0;

                params.startToStart = 0;
                params.matchConstraintPercentHeight = getResources().getInteger(R.integer.menu_tv_percent) / 100f;
                v.setLayoutParams(params);

                v = findViewById(R.id.textClock);
                // Only TIBO shows the clock.
                v.setVisibility(View.VISIBLE);
            }
        }

        usernameAndVersion = findViewById(R.id.username_version);
        if (Utils.isClient(Client.TIBO)) {
            usernameAndVersion.setTextColor(Color.parseColor("#ffffff"));
            usernameAndVersion.setVisibility(View.VISIBLE);

            String operating_system;
            // The label is the user string, the username, then the version string directly
            // followed by versionName, ending " -B-" on boxes and " -S-" otherwise.
            if (Utils.isBox()) {
                operating_system = " -B-";
            } else {
                operating_system = " -S-";
            }
            usernameAndVersion.setText(getString(R.string.user) + " " + PrefsHelper.getInstance().getUsername() + "  " + getString(R.string.version) + Global.package_info.versionName + operating_system);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Subscription and receiver registration are undone in onPause under the same test, so
        // each pair stays matched.
        if (Utils.isSmartTv() || Utils.isBox()) {
            TopicSubscriber.getInstance().subscribeTo("main_menu");
            // register fcm broadcast receiver listener
            LocalBroadcastManager.getInstance(MainActivity2SmartTv.this).registerReceiver(fcmBroadcastReceiver, new IntentFilter("BROADCAST_FCM_NOTIFICATION"));
        }


        // The flag set elsewhere is used once: it is cleared before live TV opens, so later
        // resumes don't open it again.
        if (DashboardActivity.fromGcminfoactivity) {

            DashboardActivity.fromGcminfoactivity = false;
            //find live tv channel

            Intent intent = new Intent();
            intent.setClass(this, ChannelActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(Utils.LIVE_TV));
            startActivity(intent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (Utils.isSmartTv() || Utils.isBox()) {
            TopicSubscriber.getInstance().unsubscribeFrom("main_menu");
            // unregister fcm broadcast receiver listener
            LocalBroadcastManager.getInstance(this).unregisterReceiver(fcmBroadcastReceiver);
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For NPLAY only F9 and the calculator key are handled; every other key, Home and F10
        // included, skips the chain below and goes to super.
        if (Utils.isClient(Client.NPLAY)) {
            if (keyCode == KeyEvent.KEYCODE_F9) {
                // Device apps
                Intent intent = new Intent();
                intent.setClass(this, AppsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_CALCULATOR) {
                try {
                    // With no launch intent for the package this returns null and starting it
                    // fails; any exception here shows the app error toast instead.
                    Intent intent = getPackageManager().getLaunchIntentForPackage("com.google.android.youtube.tv");
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(this, getString(R.string.apperror), Toast.LENGTH_LONG).show();
                }
                return true;
            }
        } else if (Utils.isClient(Client.TIBO) && Utils.isBox() && KeyEvent.KEYCODE_BACK == keyCode) {
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_F10) {
            // Live TV
            Intent intent = new Intent();
            intent.setClass(this, ChannelActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(Utils.LIVE_TV));
            startActivity(intent);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_F7) {
            // Catch-up TV
            Intent intent = new Intent();
            intent.setClass(this, ChannelActivity.class);
            // setFlags replaces all flags, which here gives the same result as addFlags on a fresh
            // intent.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(Utils.CATCHUP_TV));
            startActivity(intent);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_F6) {
            // Device apps
            Intent intent = new Intent();
            intent.setClass(this, AppsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * In this method we init the view with the logo and the banner web view
     */
    private void initViewYesNet() {
        /**
         * Top Logo Image
         */
        ImageView logo = findViewById(R.id.logo_yesnet);
        // Falls back to DEFAULT_URL_VALUE when no logo is stored; the bundled icon shows while
        // loading and on error.
        String logoUrl = PrefsHelper.getInstance().getString(BraradexCacheKey.LOGO_URL, BraradexCacheKey.DEFAULT_URL_VALUE);
        RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.braradex_logo_icon)
            .error(R.drawable.braradex_logo_icon);
        Glide.with(getApplicationContext()).load(logoUrl).apply(requestOptions).into(logo);
        /**
         * Banner WebView
         */
        final WebView webView = (WebView) findViewById(R.id.webview_yesnet);
        webView.setVisibility(View.VISIBLE);
        // JavaScript on, caching off and a transparent background, so the banner draws over the
        // layout behind it.
        webView.getSettings().setJavaScriptEnabled(true); // enable javascript
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Loading waits for the first pre-draw so the measured height is known; the listener
        // removes itself, so the URL loads once, and returning false skips that one draw pass.
        webView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int height = webView.getMeasuredHeight();

                int min = 100000;
                int max = 999999;
                // Math.random is below 1 and the cast truncates, so the id lies in 100000 to
                // 999998; a draw of 0.5 gives 549999.
                int random = (int) ((Math.random() * ((max - min))) + min);
                webView.getViewTreeObserver().removeOnPreDrawListener(this);

                String param1 = Utils.isMobile() ? "M" : "T";
                // The query carries "M" on mobile or "T" otherwise, the Global screen size filled
                // by MainActivity, the measured height and the id.
                String url = "https://ads.example/mobileBannerAds/?adtype=" + param1 + "&widh=" + Global.screenWidth + "&height=" + Global.screenHeight + "&webViewHeight=" + height + "&id=" + random;
                webView.loadUrl(url);

                return false;
            }
        });

        // Both overrides only defer to the default handling; setting a client keeps page loads
        // inside this web view.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedHttpError(
                WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }
        });
    }

}
