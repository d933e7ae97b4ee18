/*
 * Shows a fixed web page inside a guided step. onCreateView inflates the layout, makes its WebView
 * visible and calls initWebView. initWebView enables JavaScript and zoom controls, makes the
 * background transparent and loads privacyUrl.
 */
package com.braradex.braradex.webtv.account.tv;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.lifecycle.ViewModelProviders;

import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.vod.components.BraradexViewModel;

public class GuidedStepHotelInfoFragment extends GuidedStepSupportFragment {
  GuidedStepPersonalActivity activity;
  BraradexViewModel braradexViewModel;
  private WebView mainWebView;
  /**
   * Loaded every time the view is created; changing this field changes the page the screen shows.
   */
  private String privacyUrl= "https://www.google.com/";

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    activity = (GuidedStepPersonalActivity) getActivity();
    braradexViewModel = ViewModelProviders.of(this).get(BraradexViewModel.class);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View guidedStepHotelInfoLayout = inflater.inflate(R.layout.fragment_guided_step_hotel_info,container,false);
    mainWebView = guidedStepHotelInfoLayout.findViewById(R.id.web_view);
    mainWebView.setVisibility(View.VISIBLE);
    // Must run after mainWebView is assigned, since initWebView configures that field.
    initWebView();

    return guidedStepHotelInfoLayout;
  }

  private void initWebView() {
    mainWebView.getSettings().setJavaScriptEnabled(true);

    mainWebView.getSettings().setJavaScriptEnabled(true);
    mainWebView.getSettings().setBuiltInZoomControls(true);
    // Colour 0 is fully transparent, so the fragment's background shows behind the page.
    mainWebView.setBackgroundColor(0);
    mainWebView.loadUrl(privacyUrl);
    // The error override only calls the base method, so failed loads are handled as a plain
    // WebViewClient would handle them.
    mainWebView.setWebViewClient(new WebViewClient() {
      @Override
      public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
      }
    });
  }

}
