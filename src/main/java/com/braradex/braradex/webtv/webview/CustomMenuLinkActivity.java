package com.braradex.braradex.webtv.webview;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.activities.CustomActivity;

/**
 * Shows the web page of a menu link (extra WEB_URL) inside the app. Links open in the same view;
 * back goes back in the page history first.
 */
public class CustomMenuLinkActivity extends CustomActivity {

    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_menu_link);

        webView = findViewById(R.id.custom_menu_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());

        String url = getIntent().getStringExtra("WEB_URL");
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
