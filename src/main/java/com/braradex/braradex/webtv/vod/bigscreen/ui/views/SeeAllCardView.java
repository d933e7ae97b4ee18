/*
 * Card view for a browsing row that shows either a poster with a title and a star rating, or only
 * a text label for see-more and season items. The constructor binds the annotated fields, so bind
 * and refreshUi depend on it having run. bind records the card's kind in two flags, and refreshUi
 * later reads one of them to reset visibility. getLayoutResource names card_movie, the layout
 * whose ids the bound fields use.
 */
package com.braradex.braradex.webtv.vod.bigscreen.ui.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.models.Card;
import com.braradex.braradex.webtv.vod.bigscreen.ui.base.BindableCardView;

import java.util.Locale;

public class SeeAllCardView extends BindableCardView<Card> {

    @BindView(R.id.poster_iv)
    ImageView mPosterIV;

    @BindView(R.id.vote_average_tv)
    TextView mVoteAverageTV;

    @BindView(R.id.title_text)
    TextView mTitle;

    @BindView(R.id.movie_info_layout)
    ConstraintLayout movieInfoLayout;

    @BindView(R.id.see_more_text_view)
    TextView seeMoreTextView;

    @BindView(R.id.rating_layout)
    LinearLayout ratingLayout;

    /**
     * Set by bind and read by refreshUi. Both start false, so calling refreshUi before any bind
     * shows the poster layout.
     */
    private boolean isSeeMoreCard = false;
    private boolean isSeasonCard = false;

    public SeeAllCardView(Context context) {
        super(context);
        // Without this call every @BindView field stays null, and bind would throw
        // NullPointerException.
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.card_movie;
    }

    @Override
    protected void bind(Card card) {
        isSeeMoreCard = card.isSeeMoreItem();

        isSeasonCard = card.isSeasonCard();

        // Season cards also take this branch, so they never set a title, rating or poster image. A
        // see-more card's label keeps whatever text the layout gives it.
        if (isSeeMoreCard || isSeasonCard) {

            mPosterIV.setVisibility(INVISIBLE);
            seeMoreTextView.setVisibility(VISIBLE);

            if (isSeasonCard) {
                seeMoreTextView.setTextSize(18);
                // Example: season 3 gives "Season" and "3" on two lines, with the number formatted
                // in the device's default locale.
                seeMoreTextView.setText(String.format(Locale.getDefault(), "Season \n%d", card.getSeasonNumber()));
            }

        } else {

            // Falls back to the name when the title is null or empty. The name is set as it is,
            // even if it is null.
            if (card.getTitle() != null && !card.getTitle().isEmpty()) {
                mTitle.setText(card.getTitle());
            } else {
                mTitle.setText(card.getName());
            }

            // The poster path wins whenever it is non-null, even if it is empty. Only a null path
            // switches to the icon.
            String backdropUrl = card.getPosterPath() != null ? card.getPosterPath() : card.getIcon();

            // One decimal place in the default locale, so 7.25 shows as 7.3, or as 7,3 in locales
            // that use a comma.
            mVoteAverageTV.setText(String.format(Locale.getDefault(), "%.1f", card.getVoteAverage()));

            Glide.with(getContext())
                    .load(backdropUrl)
                    .apply(RequestOptions.skipMemoryCacheOf(true))
                    .into(mPosterIV);

            populateRatingStars(card.getVoteAverage());
        }

    }

    /**
     * Visibility is reset from isSeeMoreCard only. See-more cards show the label alone. All other
     * cards, season cards included, show poster, title and rating, with the label GONE.
     */
    public void refreshUi() {

        mPosterIV.setVisibility(isSeeMoreCard ? INVISIBLE : VISIBLE);
        mTitle.setVisibility(isSeeMoreCard ? INVISIBLE : VISIBLE);
        ratingLayout.setVisibility(isSeeMoreCard ? INVISIBLE : VISIBLE);
        seeMoreTextView.setVisibility(isSeeMoreCard ? VISIBLE : GONE);
    }

    @Override
    public int getCardType() {
        return super.getCardType();
    }

    public ImageView getPosterIV() {
        return mPosterIV;
    }

    /**
     * Rebuilds five 25 by 25 pixel stars on every call. Example: 3.5 gives fullStars 3 and m 0.5,
     * so stars 0 to 2 are full, star 3 is half and star 4 is empty. A rating of 5 or more fills
     * all five stars, since i never reaches fullStars.
     */
    private void populateRatingStars(float contentRating) {
        int fullStars = (int) contentRating; //get full stars count
        float m = (contentRating - (float) ((int) fullStars));

        // Removing the old stars first keeps repeated binds of a recycled card from stacking more
        // than five stars.
        ratingLayout.removeAllViews();
        for (int i = 0; i < 5; i++) {
            ImageView star = new ImageView(getContext());
            star.setLayoutParams(new LinearLayout.LayoutParams(25, 25));
            if (i < fullStars) {
                star.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.star_white));
            } else {
                star.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.star_border));
            }
            if (m > 0 && i == fullStars) {
                star.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.star_half_white));
            }
            // MULTIPLY tints each star drawable with the yellow color.
            star.setColorFilter(ContextCompat.getColor(getContext(), R.color.yellow), PorterDuff.Mode.MULTIPLY);

            ratingLayout.addView(star, ratingLayout.getChildCount());
        }
    }
}
