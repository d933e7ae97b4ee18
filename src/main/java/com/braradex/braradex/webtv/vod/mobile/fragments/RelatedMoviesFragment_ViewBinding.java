/*
 * Fills the fragment's emptyList TextView and moviesRecycler RecyclerView from the inflated root
 * by id, and clears both on unbind. Each binding unbinds once: the target reference is nulled
 * first, so a second unbind throws IllegalStateException.
 */
package com.braradex.braradex.webtv.vod.mobile.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braradex.braradex.webtv.R;

public class RelatedMoviesFragment_ViewBinding implements Unbinder {
  private RelatedMoviesFragment target;

  public RelatedMoviesFragment_ViewBinding(RelatedMoviesFragment target, View source) {
    this.target = target;

    // A missing id or a view of another type throws, naming the field in the message.
    target.emptyList = Utils.findRequiredViewAsType(source, R.id.emptyList, "field 'emptyList'", TextView.class);
    target.moviesRecycler = Utils.findRequiredViewAsType(source, R.id.moviesRecycler, "field 'moviesRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RelatedMoviesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyList = null;
    target.moviesRecycler = null;
  }
}
