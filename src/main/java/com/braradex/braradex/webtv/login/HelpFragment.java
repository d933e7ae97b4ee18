/*
 * Shows a help page in a WebView inflated from help_frag, with JavaScript and built-in zoom
 * enabled. The page address is chosen by client type in getPrivacyPolicyUrl.
 */
package com.braradex.braradex.webtv.login;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.models.Client;
import com.braradex.braradex.webtv.util.Server;
import com.braradex.braradex.webtv.util.Utils;

public class HelpFragment extends Fragment {
    private final static String KEY_CONTENT = "HelpFragment:Content";
    private WebView mainWebView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.help_frag, container, false);
        // Kept in a field so that initWebView can configure this view right after inflation.
        mainWebView = view.findViewById(R.id.help_web_view);
        initWebView();
        return view;
    }

    private void initWebView() {
        mainWebView.getSettings().setJavaScriptEnabled(true);
        mainWebView.getSettings().setJavaScriptEnabled(true);
        mainWebView.getSettings().setBuiltInZoomControls(true);
        // A transparent background lets the layout behind the page show through.
        mainWebView.setBackgroundColor(Color.TRANSPARENT);
        mainWebView.loadUrl(getPrivacyPolicyUrl());

        // Set after loadUrl; its onReceivedError only calls the default implementation, so load
        // errors get no special handling.
        mainWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }
        });

    }

    /**
     * Defaults to help_support on Server.AppHost. NPLAY is checked first and gets a fixed portal
     * page. BRARADEX gets a fixed privacy page only on mobile.
     */
    private String getPrivacyPolicyUrl() {
        // Server.AppHost is read at each call, so whatever value it holds when the view is created
        // is used.
        String url = Server.AppHost + "/apiv2/help_support";
        if (Utils.isClient(Client.NPLAY)) {
            url = "https://my.isp-portal.example/";
        } else if (Utils.isClient(Client.BRARADEX) && Utils.isMobile()){
            url = "https://www1.vendor-site.example/privacy-policy/";
        }

        return url;
    }
}
