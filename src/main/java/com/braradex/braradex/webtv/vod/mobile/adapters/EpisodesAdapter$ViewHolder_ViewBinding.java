/*
 * Binds the six views of one episode row to the fields of EpisodesAdapter.ViewHolder and clears
 * them again. The constructor looks up each view by id inside the row view through Butter Knife's
 * Utils and stores it in the matching field. unbind nulls every field, so the holder no longer
 * references the row's views.
 */
package com.braradex.braradex.webtv.vod.mobile.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braradex.braradex.webtv.R;

public class EpisodesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EpisodesAdapter.ViewHolder target;

  /**
   * Any id missing from the row, or a view of another type, makes findRequiredViewAsType throw
   * with the quoted field name in the message.
   */
  public EpisodesAdapter$ViewHolder_ViewBinding(EpisodesAdapter.ViewHolder target, View source) {
    this.target = target;

    target.episode_constraint = Utils.findRequiredViewAsType(source, R.id.episode_constraint, "field 'episode_constraint'", ConstraintLayout.class);
    target.episode_image = Utils.findRequiredViewAsType(source, R.id.episode_image, "field 'episode_image'", ImageView.class);
    target.episode_play_icon = Utils.findRequiredViewAsType(source, R.id.episode_play_icon, "field 'episode_play_icon'", ImageView.class);
    // The field episode_number is filled from the episode_title id, the same pairing the
    // ViewHolder's @BindView annotation declares.
    target.episode_number = Utils.findRequiredViewAsType(source, R.id.episode_title, "field 'episode_number'", TextView.class);
    target.episode_runtime = Utils.findRequiredViewAsType(source, R.id.episode_runtime, "field 'episode_runtime'", TextView.class);
    target.episode_overview = Utils.findRequiredViewAsType(source, R.id.episode_overview, "field 'episode_overview'", TextView.class);
  }

  @Override
  public void unbind() {
    EpisodesAdapter.ViewHolder target = this.target;
    // The target is cleared on the first call, so a second unbind on the same binding throws
    // rather than nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.episode_constraint = null;
    target.episode_image = null;
    target.episode_play_icon = null;
    target.episode_number = null;
    target.episode_runtime = null;
    target.episode_overview = null;
  }
}
