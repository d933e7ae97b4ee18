/*
 * Connects a MovieCardView's view fields to the children of a source view and later clears them.
 * The constructor looks up each of six ids under the source, casts the view to the field's type
 * and assigns it. unbind nulls the same six fields and the stored target, so each instance can be
 * unbound only once.
 */
package com.braradex.braradex.webtv.vod.bigscreen.ui.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braradex.braradex.webtv.R;

public class MovieCardView_ViewBinding implements Unbinder {
    private MovieCardView target;

    /**
     * The one-argument form passes the card as its own source, so the ids are searched for inside
     * the card's own view tree.
     */
    public MovieCardView_ViewBinding(MovieCardView target) {
        this(target, target);
    }

    public MovieCardView_ViewBinding(MovieCardView target, View source) {
        this.target = target;

        target.mPosterIV = Utils.findRequiredViewAsType(source, R.id.poster_iv, "field 'mPosterIV'", ImageView.class);
        target.mVoteAverageTV = Utils.findRequiredViewAsType(source, R.id.vote_average_tv, "field 'mVoteAverageTV'", TextView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitle'", TextView.class);
        target.movieInfoLayout = Utils.findRequiredViewAsType(source, R.id.movie_info_layout, "field 'movieInfoLayout'", ConstraintLayout.class);
        target.seeMoreTextView = Utils.findRequiredViewAsType(source, R.id.see_more_text_view, "field 'seeMoreTextView'", TextView.class);
        target.ratingLayout = Utils.findRequiredViewAsType(source, R.id.rating_layout, "field 'ratingLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        MovieCardView target = this.target;
        // A second call fails here instead of nulling the fields again, because target was cleared
        // by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPosterIV = null;
        target.mVoteAverageTV = null;
        target.mTitle = null;
        target.movieInfoLayout = null;
        target.seeMoreTextView = null;
        target.ratingLayout = null;
    }
}
