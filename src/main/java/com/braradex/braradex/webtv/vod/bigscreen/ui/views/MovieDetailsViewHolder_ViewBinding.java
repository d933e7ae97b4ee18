/*
 * Wires eleven view fields of a MovieDetailsViewHolder to children of a given source view, and
 * nulls them on unbind. There is only the two-argument constructor, so a caller must always pass
 * the view whose subtree holds these ids.
 */
package com.braradex.braradex.webtv.vod.bigscreen.ui.views;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braradex.braradex.webtv.R;

public class MovieDetailsViewHolder_ViewBinding implements Unbinder {
    private MovieDetailsViewHolder target;

    public MovieDetailsViewHolder_ViewBinding(MovieDetailsViewHolder target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException, with a message naming the field, if the id is
        // absent under source or the view is not of the requested class. The layout must therefore
        // contain all eleven ids, each with a compatible widget type.
        target.movieTitleTV = Utils.findRequiredViewAsType(source, R.id.movie_title, "field 'movieTitleTV'", TextView.class);
        target.movieYearTV = Utils.findRequiredViewAsType(source, R.id.movie_year, "field 'movieYearTV'", TextView.class);
        target.movieOverview = Utils.findRequiredViewAsType(source, R.id.overview, "field 'movieOverview'", TextView.class);
        target.mRuntimeTV = Utils.findRequiredViewAsType(source, R.id.runtime, "field 'mRuntimeTV'", TextView.class);
        target.mRuntimeLabel = Utils.findRequiredViewAsType(source, R.id.runtime_label, "field 'mRuntimeLabel'", TextView.class);
        target.mTaglineTV = Utils.findRequiredViewAsType(source, R.id.tagline, "field 'mTaglineTV'", TextView.class);
        target.mDirectorTv = Utils.findRequiredViewAsType(source, R.id.director_tv, "field 'mDirectorTv'", TextView.class);
        target.mCastTv = Utils.findRequiredViewAsType(source, R.id.cast_tv, "field 'mCastTv'", TextView.class);
        target.mOverviewLabelTV = Utils.findRequiredViewAsType(source, R.id.overview_label, "field 'mOverviewLabelTV'", TextView.class);
        target.mGenresLayout = Utils.findRequiredViewAsType(source, R.id.genres, "field 'mGenresLayout'", LinearLayout.class);
        target.ratingLayout = Utils.findRequiredViewAsType(source, R.id.rating_layout, "field 'ratingLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        MovieDetailsViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields means any later unbind call is stopped by the check
        // above. Nulling the fields drops the holder's references to the views.
        this.target = null;

        target.movieTitleTV = null;
        target.movieYearTV = null;
        target.movieOverview = null;
        target.mRuntimeTV = null;
        target.mRuntimeLabel = null;
        target.mTaglineTV = null;
        target.mDirectorTv = null;
        target.mCastTv = null;
        target.mOverviewLabelTV = null;
        target.mGenresLayout = null;
        target.ratingLayout = null;
    }
}
