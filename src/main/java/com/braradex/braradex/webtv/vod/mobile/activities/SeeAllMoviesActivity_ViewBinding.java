/*
 * Assigns SeeAllMoviesActivity's toolbar and recycler fields from its layout by id and clears them
 * on unbind. The single-argument constructor searches the activity window's decor view, and
 * findRequiredViewAsType fails when a view is missing or has another type. unbind nulls the target
 * reference before the fields, so a second call throws IllegalStateException.
 */
package com.braradex.braradex.webtv.vod.mobile.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braradex.braradex.webtv.R;

public class SeeAllMoviesActivity_ViewBinding implements Unbinder {
  private SeeAllMoviesActivity target;

  public SeeAllMoviesActivity_ViewBinding(SeeAllMoviesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SeeAllMoviesActivity_ViewBinding(SeeAllMoviesActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.seeAllMoviesRecycler, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SeeAllMoviesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
  }
}
