/*
 * Assigns VodDetailsActivity's bound fields from views found by id, and routes taps on the two
 * thumb views to its onClick through debouncing listeners. The constructor must run after the
 * layout is set; unbind clears every field and listener, and may run only once.
 */
package com.braradex.braradex.webtv.vod.mobile.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.braradex.braradex.webtv.R;

public class VodDetailsActivity_ViewBinding implements Unbinder {
  private VodDetailsActivity target;

  private View movieThumbUpView;
  private View movieThumbDownView;

  /**
   * Searches the activity window's decor view, which holds the content set by setContentView.
   */
  public VodDetailsActivity_ViewBinding(VodDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VodDetailsActivity_ViewBinding(VodDetailsActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type, so a layout change
    // surfaces at bind time instead of as a later null.
    target.aboutMovie = Utils.findRequiredViewAsType(source, R.id.aboutMovie, "field 'aboutMovie'", TextView.class);
    target.movieTitle = Utils.findRequiredViewAsType(source, R.id.movieTitle, "field 'movieTitle'", TextView.class);
    target.movieGenere = Utils.findRequiredViewAsType(source, R.id.movieGenere, "field 'movieGenere'", TextView.class);
    target.movieRunTime = Utils.findRequiredViewAsType(source, R.id.movieRunTime, "field 'movieRunTime'", TextView.class);
    target.movieReleaseDate = Utils.findRequiredViewAsType(source, R.id.movieReleaseDate, "field 'movieReleaseDate'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.container, "field 'mViewPager'", ViewPager.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.poster = Utils.findRequiredViewAsType(source, R.id.posterWithBannerImageView, "field 'poster'", ImageView.class);
    // The thumb views are kept in fields so unbind can remove their listeners. Debouncing drops a
    // tap that arrives while another is still being handled.
    view = Utils.findRequiredView(source, R.id.movieThumbUp, "field 'movieThumbUp' and method 'onClick'");
    target.movieThumbUp = Utils.castView(view, R.id.movieThumbUp, "field 'movieThumbUp'", TextView.class);
    movieThumbUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.movieThumbDown, "field 'movieThumbDown' and method 'onClick'");
    target.movieThumbDown = Utils.castView(view, R.id.movieThumbDown, "field 'movieThumbDown'", TextView.class);
    movieThumbDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.movieDirector = Utils.findRequiredViewAsType(source, R.id.movieDirector, "field 'movieDirector'", TextView.class);
    target.movieCast = Utils.findRequiredViewAsType(source, R.id.movieCast, "field 'movieCast'", TextView.class);
    target.movieRate = Utils.findRequiredViewAsType(source, R.id.movieRate, "field 'movieRate'", TextView.class);
  }

  @Override
  public void unbind() {
    VodDetailsActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of clearing the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.aboutMovie = null;
    target.movieTitle = null;
    target.movieGenere = null;
    target.movieRunTime = null;
    target.movieReleaseDate = null;
    target.tabLayout = null;
    target.mViewPager = null;
    target.toolbar = null;
    target.poster = null;
    target.movieThumbUp = null;
    target.movieThumbDown = null;
    target.movieDirector = null;
    target.movieCast = null;
    target.movieRate = null;

    // Removing the listeners drops the views' references back to the activity.
    movieThumbUpView.setOnClickListener(null);
    movieThumbUpView = null;
    movieThumbDownView.setOnClickListener(null);
    movieThumbDownView = null;
  }
}
