/*
 * Leanback presenter that shows a Card as an ImageCardView with a title, an overview and a poster
 * loaded by Glide. onCreateViewHolder reads the default colour and fallback image into fields that
 * binding and selection use later. onBindViewHolder fills a holder, and onUnbindViewHolder drops
 * its images.
 */
package com.braradex.braradex.webtv.vod.bigscreen.ui.views;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.models.Card;

public class CardPresenter extends Presenter {
    private int mDefaultBackgroundColor = -1;
    private Drawable mDefaultCardImage;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Read again for each new holder. Both fields are shared by every card this presenter
        // creates.
        mDefaultBackgroundColor = ContextCompat.getColor(parent.getContext(), R.color.default_background);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Below API 21 the fallback image stays null, so a failed load gets no fallback
            // drawable.
            mDefaultCardImage = parent.getResources().getDrawable(R.drawable.card_image_dummy,null);
        }
        // Create a new view.
        ImageCardView cardView =
                new ImageCardView(parent.getContext()) {
                    @Override
                    public void setSelected(boolean selected) {
                        // Runs before the base handling on each selection change. Selected and
                        // unselected states both set the same default colour on the card and its
                        // info field.
                        updateCardBackgroundColor(this, selected);
                        super.setSelected(selected);
                    }
                };

        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        // Applied once at creation, so a card has its colour before it is ever selected.
        updateCardBackgroundColor(cardView, false);

        // Use that view to create a ViewHolder.
        return new ViewHolder(cardView);
    }

    private void updateCardBackgroundColor(ImageCardView view, boolean selected) {
        view.setBackgroundColor(mDefaultBackgroundColor);
        View infoField = view.findViewById(R.id.info_field);
        infoField.setBackgroundColor(mDefaultBackgroundColor);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        Card card = (Card) item;
        ImageCardView cardView = (ImageCardView) viewHolder.view;

        cardView.setTitleText(card.getTitle());
        cardView.setContentText(card.getOverview());

        // Without a poster path, the image sizing and loading are skipped and the main image is
        // left as it is.
        if (card.getPosterPath()!=null) {
            Resources res = cardView.getResources();
            int width = res.getDimensionPixelSize(R.dimen.movie_image_card_width);
            int height = res.getDimensionPixelSize(R.dimen.movie_image_card_height);
            cardView.setMainImageDimensions(width, height);
            Glide.with(cardView.getContext())
                    .load(card.getPosterPath())
                    .apply(RequestOptions.errorOf(mDefaultCardImage))
                    .into(cardView.getMainImageView());
        }
    }



    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        ImageCardView cardView = (ImageCardView) viewHolder.view;
        // Remove references to images so that the garbage collector can free up memory
        cardView.setBadgeImage(null);
        cardView.setMainImage(null);
    }
}
