/*
 * Assigns the fragment's episodes RecyclerView and seasons Spinner from the inflated root by id,
 * and nulls both on unbind. The target reference is cleared on the first unbind, so a second call
 * throws IllegalStateException.
 */
package com.braradex.braradex.webtv.vod.mobile.fragments;

import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braradex.braradex.webtv.R;

public class EpisodesTvShowFragment_ViewBinding implements Unbinder {
  private EpisodesTvShowFragment target;

  public EpisodesTvShowFragment_ViewBinding(EpisodesTvShowFragment target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type throws, naming the field in the message.
    target.episodes_recycler = Utils.findRequiredViewAsType(source, R.id.episodes_recycler, "field 'episodes_recycler'", RecyclerView.class);
    target.tv_show_seasons_spinner = Utils.findRequiredViewAsType(source, R.id.tv_show_seasons_spinner, "field 'tv_show_seasons_spinner'", Spinner.class);
  }

  @Override
  public void unbind() {
    EpisodesTvShowFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.episodes_recycler = null;
    target.tv_show_seasons_spinner = null;
  }
}
