package com.braradex.braradex.webtv.vod.bigscreen.ui.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.leanback.widget.Presenter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.models.Card;
import com.braradex.braradex.webtv.models.Genre;

/**
 * Description part of the details overview row (layout movie_view_holder). bind runs again on
 * every rebind of the row, so it sets each view rather than adding to it.
 */
public class MovieDetailsViewHolder extends Presenter.ViewHolder {

    @BindView(R.id.movie_title)
    TextView movieTitleTV;
    @BindView(R.id.movie_year)
    TextView movieYearTV;
    @BindView(R.id.overview)
    TextView movieOverview;
    @BindView(R.id.runtime)
    TextView mRuntimeTV;
    @BindView(R.id.runtime_label)
    TextView mRuntimeLabel;
    @BindView(R.id.tagline)
    TextView mTaglineTV;
    @BindView(R.id.director_tv)
    TextView mDirectorTv;
    @BindView(R.id.cast_tv)
    TextView mCastTv;
    @BindView(R.id.overview_label)
    TextView mOverviewLabelTV;
    @BindView(R.id.genres)
    LinearLayout mGenresLayout;
    @BindView(R.id.rating_layout)
    LinearLayout ratingLayout;

    public MovieDetailsViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    public void bind(Card movie) {
        Context context = view.getContext();
        movieTitleTV.setText(!TextUtils.isEmpty(movie.getTitle()) ? movie.getTitle() : movie.getName());

        // The year is the first four characters of the release date, e.g. "2019-05-01" gives 2019.
        String releaseDate = movie.getReleaseDate();
        movieYearTV.setText(releaseDate != null && releaseDate.length() >= 4 ? releaseDate.substring(0, 4) : "");

        boolean hasOverview = !TextUtils.isEmpty(movie.getOverview());
        mOverviewLabelTV.setVisibility(hasOverview ? View.VISIBLE : View.GONE);
        movieOverview.setText(hasOverview ? Html.fromHtml(movie.getOverview()) : "");

        // Minutes shown as hours and minutes, e.g. 135 gives "2h 15m". No runtime hides both views.
        int runtime = movie.getRunTimeOfMovie();
        mRuntimeLabel.setVisibility(runtime > 0 ? View.VISIBLE : View.GONE);
        mRuntimeTV.setVisibility(runtime > 0 ? View.VISIBLE : View.GONE);
        mRuntimeTV.setText(runtime > 0 ? runtime / 60 + "h " + runtime % 60 + "m" : "");

        // A Card has no tagline.
        mTaglineTV.setVisibility(View.GONE);

        setLabelled(mDirectorTv, context.getString(R.string.vod_details_director), movie.getDirector());
        setLabelled(mCastTv, context.getString(R.string.vod_details_cast), movie.getCast());

        mGenresLayout.removeAllViews();
        if (movie.getGenreIds() != null) {
            for (Genre genre : movie.getGenreIds()) {
                TextView genreTV = new TextView(context);
                genreTV.setText(genre.getName());
                genreTV.setPadding(0, 0, context.getResources().getDimensionPixelSize(R.dimen.vod_details_genre_spacing), 0);
                mGenresLayout.addView(genreTV);
            }
        }

        populateRatingStars(context, movie.getVoteAverage());
    }

    private void setLabelled(TextView textView, String label, String value) {
        textView.setVisibility(TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
        textView.setText(TextUtils.isEmpty(value) ? "" : Html.fromHtml(label + value));
    }

    /**
     * Five stars as on the movie cards: full for the integer part, a half star for a fraction,
     * outlines after. For example, 3.4 gives three full stars, one half and one outline.
     */
    private void populateRatingStars(Context context, float rating) {
        int integerRate = (int) rating;
        float fractionalRate = rating - integerRate;
        int size = context.getResources().getDimensionPixelSize(R.dimen.vod_details_star_size);

        ratingLayout.removeAllViews();
        for (int i = 0; i < 5; i++) {
            ImageView star = new ImageView(context);
            star.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            int drawable = i < integerRate ? R.drawable.star_white
                    : (fractionalRate > 0 && i == integerRate) ? R.drawable.star_half_white : R.drawable.star_border;
            star.setImageDrawable(ContextCompat.getDrawable(context, drawable));
            star.setColorFilter(ContextCompat.getColor(context, R.color.yellow), PorterDuff.Mode.MULTIPLY);
            ratingLayout.addView(star);
        }
    }
}
