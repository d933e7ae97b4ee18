/*
 * Attaches a TvShowEpisodeCardView's episode image, title, overview text and progress bar to views
 * found by id, and detaches them on unbind. Either constructor fills all four fields before
 * returning. A missing id aborts construction with IllegalStateException.
 */
package com.braradex.braradex.webtv.vod.bigscreen.ui.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braradex.braradex.webtv.R;

public class TvShowEpisodeCardView_ViewBinding implements Unbinder {
    private TvShowEpisodeCardView target;

    public TvShowEpisodeCardView_ViewBinding(TvShowEpisodeCardView target) {
        this(target, target);
    }

    public TvShowEpisodeCardView_ViewBinding(TvShowEpisodeCardView target, View source) {
        this.target = target;

        target.episodeImage = Utils.findRequiredViewAsType(source, R.id.episode_image, "field 'episodeImage'", ImageView.class);
        target.episodeTitle = Utils.findRequiredViewAsType(source, R.id.episode_title, "field 'episodeTitle'", TextView.class);
        target.episodeOverview = Utils.findRequiredViewAsType(source, R.id.episode_overview, "field 'episodeOverview'", TextView.class);
        // The view found for this id must be a ProgressBar or a subclass of it, or the type check
        // rejects it.
        target.episodeProgress = Utils.findRequiredViewAsType(source, R.id.episode_progress, "field 'episodeProgress'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        TvShowEpisodeCardView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so a repeated call is caught by the check above.
        this.target = null;

        target.episodeImage = null;
        target.episodeTitle = null;
        target.episodeOverview = null;
        target.episodeProgress = null;
    }
}
