/*
 * Binds the three views of an episode row into the holder's fields by resource id, and releases
 * them again. The constructor looks up each view in the source view and casts it to the field's
 * type. unbind sets the same fields to null, and it can succeed only once for each binding.
 */
package com.braradex.braradex.webtv.dashboard.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braradex.braradex.webtv.R;

public class DashboardEpisodeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DashboardEpisodeAdapter.ViewHolder target;

  @UiThread
  public DashboardEpisodeAdapter$ViewHolder_ViewBinding(DashboardEpisodeAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // If the layout lacks this id or the view has the wrong type, the lookup throws an exception
    // whose message names the quoted field.
    target.cardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'cardView'", CardView.class);
    target.thumbnailImageView = Utils.findRequiredViewAsType(source, R.id.thumbnailImageView, "field 'thumbnailImageView'", ImageView.class);
    target.vod_item_text = Utils.findRequiredViewAsType(source, R.id.vod_item_text, "field 'vod_item_text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DashboardEpisodeAdapter.ViewHolder target = this.target;
    // The first call sets target to null, so a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardView = null;
    target.thumbnailImageView = null;
    target.vod_item_text = null;
  }
}
