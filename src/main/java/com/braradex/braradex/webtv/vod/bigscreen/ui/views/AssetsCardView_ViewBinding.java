/*
 * Looks up the four annotated views of an AssetsCardView by id, assigns them to its fields, and
 * clears them again on unbind.
 */
package com.braradex.braradex.webtv.vod.bigscreen.ui.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braradex.braradex.webtv.R;

public class AssetsCardView_ViewBinding implements Unbinder {
  private AssetsCardView target;

  public AssetsCardView_ViewBinding(AssetsCardView target) {
    // Uses the card view itself as the view tree to search.
    this(target, target);
  }

  public AssetsCardView_ViewBinding(AssetsCardView target, View source) {
    this.target = target;

    // Each lookup is required, so a missing or wrongly typed view fails, and the quoted field name
    // identifies it in the error.
    target.mPosterIV = Utils.findRequiredViewAsType(source, R.id.poster_iv, "field 'mPosterIV'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitle'", TextView.class);
      target.asset_price = Utils.findRequiredViewAsType(source, R.id.asset_price, "field 'asset_price'", TextView.class);
      target.movieInfoLayout = Utils.findRequiredViewAsType(source, R.id.movie_info_layout, "field 'movieInfoLayout'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    AssetsCardView target = this.target;
    // A second unbind throws, because the first one set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPosterIV = null;
    target.mTitle = null;
      target.asset_price = null;
      target.movieInfoLayout = null;
  }
}
