/*
 * Card view for a movie grid cell with three looks: a regular movie with title, poster and vote
 * average; a see-more tile; and a season tile labelled by its number. bind picks the look from the
 * Card's flags and stores them. refreshUi later sets four views' visibility from those stored
 * flags, so it reflects the last bound card. The title font comes from the configured asset path,
 * and the title alignment depends on the running client.
 */
package com.braradex.braradex.webtv.vod.bigscreen.ui.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.models.Card;
import com.braradex.braradex.webtv.models.Client;
import com.braradex.braradex.webtv.util.CustomConfigs;
import com.braradex.braradex.webtv.util.Utils;
import com.braradex.braradex.webtv.vod.bigscreen.ui.base.BindableCardView;

import java.util.Locale;

public class MovieCardView extends BindableCardView<Card> {


    @BindView(R.id.poster_iv)
    ImageView mPosterIV;
    @BindView(R.id.title_text)
    TextView mTitle;
    @BindView(R.id.movie_info_layout)
    ConstraintLayout movieInfoLayout;
    @BindView(R.id.rating_layout)
    LinearLayout ratingLayout;

    @BindView(R.id.see_more_text_view)
    TextView seeMoreTextView;
    @BindView(R.id.vote_average_tv)
    TextView mVoteAverageTV;

    /**
     * Set by bind and read by refreshUi.
     */
    private boolean isSeeMoreCard = false;
    private boolean isSeasonCard = false;

    public MovieCardView(Context context) {
        super(context);
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.card_movie;
    }

    @Override
    protected void bind(Card movie) {

        isSeeMoreCard = movie.isSeeMoreItem();
        isSeasonCard = movie.isSeasonCard();

        if (!isSeeMoreCard && !isSeasonCard) {
            if (movie.getTitle() != null && !movie.getTitle().isEmpty()) {
                mTitle.setText(movie.getTitle());
            } else {
                mTitle.setText(movie.getName());
            }

            customizeMTitle();

            // The icon is used only when the poster path is null. The score is printed with one
            // decimal in the device locale: 8.46 shows as 8.5, or as 8,5 where a comma is the
            // decimal mark.
            String posterPath = movie.getPosterPath() != null ? movie.getPosterPath() : movie.getIcon();

            mVoteAverageTV.setText(String.format(Locale.getDefault(), "%.1f", movie.getVoteAverage()));

            Glide.with(getContext())
                    .load(posterPath)
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                    .into(mPosterIV);
        } else {
            // Only this branch changes visibility in bind; a regular bind leaves it as set before,
            // so refreshUi is what sets it for each look.
            mPosterIV.setVisibility(View.INVISIBLE);
            seeMoreTextView.setVisibility(View.VISIBLE);

            if (isSeasonCard) {
                seeMoreTextView.setText("");
                Glide.with(this)
                        .load(movie.getPosterPath())
                        .into(mPosterIV);
                // Season number 3 gives "Season 3". The poster is loaded even though the image
                // stays hidden until refreshUi makes it visible for a season card.
                mTitle.setText(String.format(Locale.getDefault(), "Season %d", movie.getSeasonNumber()));
            }
        }

        mTitle.setTextAlignment(Utils.isClient(Client.GOTV) ? TEXT_ALIGNMENT_CENTER : TEXT_ALIGNMENT_TEXT_START);
    }

    public void refreshUi() {
        // A see-more card hides the poster and title, while a season card shows them. The rating
        // row shows only for regular cards, and only for them is the see-more text removed from
        // the layout.
        mPosterIV.setVisibility(isSeeMoreCard ? INVISIBLE : VISIBLE);
        mTitle.setVisibility(isSeeMoreCard ? INVISIBLE : VISIBLE);
        ratingLayout.setVisibility((!isSeeMoreCard && !isSeasonCard) ? VISIBLE : INVISIBLE);
        seeMoreTextView.setVisibility((!isSeeMoreCard && !isSeasonCard) ? GONE : VISIBLE);
    }

    @Override
    public int getCardType() {
        return super.getCardType();
    }

    public ImageView getPosterIV() {
        return mPosterIV;
    }

    private void populateRatingStars(float rating) {
        // Fills five 25×25 px stars: full below the integer part, half at it when there is a
        // fraction, and bordered otherwise. For example, 3.5 gives three full stars, one half star
        // and one bordered star.
        int integerRate = (int) rating;
        float fractionalRate = rating - integerRate;

        ratingLayout.removeAllViews();

        for (int i = 0; i < 5; i++) {
            ImageView star = new ImageView(getContext());
            star.setLayoutParams(new LinearLayout.LayoutParams(25, 25));
            if (i < integerRate)
                star.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.star_white));
            else star.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.star_border));

            if (fractionalRate > 0 && (i == integerRate))
                star.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.star_half_white));

            star.setColorFilter(ContextCompat.getColor(getContext(), R.color.yellow), PorterDuff.Mode.MULTIPLY);

            ratingLayout.addView(star, ratingLayout.getChildCount());
        }
    }

    private void customizeMTitle() {
        mTitle.setTypeface(getTypeface(mTitle.getContext()));
    }

    private Typeface getTypeface(Context context) {
        // A new Typeface is created from assets on each call.
        return Typeface.createFromAsset(context.getAssets(), CustomConfigs.get().getFontPath());
    }
}
