/*
 * Shows a payment page in a WebView and reports back to the caller when the user leaves. onCreate
 * loads the URL from the "payment_url" extra with JavaScript enabled and keeps the "movie_id"
 * extra, defaulting to 0. Pressing back always finishes with RESULT_OK, adding an explicit
 * VodDetailsActivity intent only when Utils.AppID equals "2".
 */
package com.braradex.braradex.webtv.vod.mobile.activities;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.util.Utils;

public class BuyMovieWebView extends AppCompatActivity {
    private int movieId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_movie_web_view);
        WebView webView = (WebView) findViewById(R.id.webview);

        // A missing extra falls back to an empty string, so loadUrl never receives null.
        String url = getIntent().hasExtra("payment_url") ?
                getIntent().getStringExtra("payment_url") : "";


        if (getIntent().hasExtra("movie_id")) {
            movieId = getIntent().getIntExtra("movie_id", 0);
        }

        webView.getSettings().setJavaScriptEnabled(true);

        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Either branch returns RESULT_OK; the branches differ only in whether a data intent is
        // attached.
        if (Utils.AppID.equals("2")) {
            Intent broadcastIntent = new Intent(this, VodDetailsActivity.class);
            setResult(RESULT_OK, broadcastIntent);
        } else {
            setResult(RESULT_OK);
        }

        finish();
    }
}
