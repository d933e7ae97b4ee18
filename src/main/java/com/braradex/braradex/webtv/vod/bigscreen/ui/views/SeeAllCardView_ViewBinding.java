/*
 * Fills and clears the six @BindView fields declared in SeeAllCardView, using the same ids as
 * their annotations. The constructor finds each id under the source view, casts it and assigns it.
 * unbind drops the target and nulls the fields, after which the card's bind and refreshUi would
 * meet null views.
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

public class SeeAllCardView_ViewBinding implements Unbinder {
    private SeeAllCardView target;

    /**
     * Matches the ButterKnife.bind(this) call in the card's constructor: the card is both the
     * target and the view that is searched.
     */
    public SeeAllCardView_ViewBinding(SeeAllCardView target) {
        this(target, target);
    }

    public SeeAllCardView_ViewBinding(SeeAllCardView target, View source) {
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
        SeeAllCardView target = this.target;
        // A second unbind fails here instead of repeating the clearing.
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
