/*
 * Links SearchVodActivity's four bound view fields to views in its layout by id, and clears them
 * again. The one-argument constructor searches the activity window's decor view, and the
 * two-argument one assigns each field through findRequiredViewAsType, which fails when a view is
 * missing or has another type. unbind nulls the stored target and then every field.
 */
package com.braradex.braradex.webtv.vod.mobile.activities;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.views.MagoTextView;

public class SearchVodActivity_ViewBinding implements Unbinder {
  private SearchVodActivity target;

  public SearchVodActivity_ViewBinding(SearchVodActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchVodActivity_ViewBinding(SearchVodActivity target, View source) {
    this.target = target;

    target.vod_search_toolbar = Utils.findRequiredViewAsType(source, R.id.vod_search_toolbar, "field 'vod_search_toolbar'", Toolbar.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progress'", ProgressBar.class);
    target.searchResults = Utils.findRequiredViewAsType(source, R.id.search_results, "field 'searchResults'", RecyclerView.class);
    target.noResultsTextView = Utils.findRequiredViewAsType(source, R.id.no_results_text_view, "field 'noResultsTextView'", MagoTextView.class);
  }

  @Override
  public void unbind() {
    SearchVodActivity target = this.target;
    // The target is nulled on the first call, so calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vod_search_toolbar = null;
    target.progress = null;
    target.searchResults = null;
    target.noResultsTextView = null;
  }
}
