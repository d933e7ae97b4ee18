/*
 * Wires MainVodActivityMobile's annotated view fields to their views and releases them again. The
 * constructor finds each view by id in the source view, checks it against the field's type and
 * assigns it, failing when a view is missing or has the wrong type. unbind nulls every field and
 * can run only once.
 */
package com.braradex.braradex.webtv.vod.mobile.activities;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.braradex.braradex.webtv.R;

public class MainVodActivityMobile_ViewBinding implements Unbinder {
  private MainVodActivityMobile target;

  @UiThread
  public MainVodActivityMobile_ViewBinding(MainVodActivityMobile target) {
    // Uses the window's decor view as the source, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainVodActivityMobile_ViewBinding(MainVodActivityMobile target, View source) {
    this.target = target;

    // The quoted text names the field in the error reported when the view is missing or of the
    // wrong type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.container, "field 'mViewPager'", ViewPager.class);
    target.mainTabs = Utils.findRequiredViewAsType(source, R.id.mainTabs, "field 'mainTabs'", TabLayout.class);
    target.fabSearch = Utils.findRequiredViewAsType(source, R.id.searchFabButton, "field 'fabSearch'", FloatingActionButton.class);
    target.fabMovieSearch = Utils.findRequiredViewAsType(source, R.id.searchMovieFabButton, "field 'fabMovieSearch'", FloatingActionButton.class);
    target.fabTvShowSearch = Utils.findRequiredViewAsType(source, R.id.searchTvShowFabButton, "field 'fabTvShowSearch'", FloatingActionButton.class);
    target.searchMovieTextView = Utils.findRequiredViewAsType(source, R.id.searchMovieTextView, "field 'searchMovieTextView'", TextView.class);
    target.searchTvShowTextView = Utils.findRequiredViewAsType(source, R.id.searchTvShowTextView, "field 'searchTvShowTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainVodActivityMobile target = this.target;
    // Clearing target below makes a second unbind call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to these views.
    target.toolbar = null;
    target.mViewPager = null;
    target.mainTabs = null;
    target.fabSearch = null;
    target.fabMovieSearch = null;
    target.fabTvShowSearch = null;
    target.searchMovieTextView = null;
    target.searchTvShowTextView = null;
  }
}
