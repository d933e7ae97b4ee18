/*
 * Card view for an asset that fills in a title and a poster image from a Card, using views from
 * the card_assets layout that are bound in the constructor.
 */
package com.braradex.braradex.webtv.vod.bigscreen.ui.views;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.models.Card;
import com.braradex.braradex.webtv.vod.bigscreen.ui.base.BindableCardView;

public class AssetsCardView extends BindableCardView<Card> {
    @BindView(R.id.poster_iv)
    ImageView mPosterIV;
    @BindView(R.id.title_text)
    TextView mTitle;
    @BindView(R.id.asset_price)
    TextView asset_price;
    @BindView(R.id.movie_info_layout)
    ConstraintLayout movieInfoLayout;

    public AssetsCardView(Context context) {
        super(context);
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutResource() {
        // Layout whose ids the annotated fields and the binding class look up.
        return R.layout.card_assets;
    }

    @Override
    protected void bind(Card card) {
        // A null or empty title falls back to the card's name.
        if (card.getTitle()!=null && !card.getTitle().isEmpty()) {
            mTitle.setText(card.getTitle());
        } else {
            mTitle.setText(card.getName());
        }

        // The icon is used only when the poster path is null. Glide caches both the original and
        // the transformed image on disk.
        String posterPath = card.getPosterPath()!=null?card.getPosterPath() : card.getIcon();
        Glide.with(getContext())
                .load(posterPath)
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                .into(mPosterIV);
    }

    @Override
    public int getCardType() {
        return super.getCardType();
    }

    public ImageView getPosterIV() {
        return mPosterIV;
    }
}
