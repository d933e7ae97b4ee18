/*
 * Leanback presenter that creates and fills movie-style cards, choosing one of two card classes by
 * a flag fixed at construction. onCreateViewHolder builds the card, and onBindViewHolder casts the
 * item to Card and passes it to that card. When a non-asset card is attached to the window, it is
 * asked to refresh its UI.
 */
package com.braradex.braradex.webtv.vod.bigscreen.ui.views;

import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

import com.braradex.braradex.webtv.models.Card;
import com.braradex.braradex.webtv.vod.bigscreen.ui.base.BindableCardView;

public class MoviePresenter extends Presenter {
    private boolean isAsset;

    public MoviePresenter(boolean isAsset) {
        this.isAsset = isAsset;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {

        BindableCardView cardView;

        if (isAsset) {
            cardView = new AssetsCardView(parent.getContext());
        } else {
            cardView = new MovieCardView(parent.getContext());
        }

        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {

        // The casts assume the holder was created by this presenter with the same isAsset value
        // and that every item is a Card. Otherwise a ClassCastException is thrown.
        if (isAsset) {
            ((AssetsCardView) viewHolder.view).bind((Card) item);
        } else {
            ((MovieCardView) viewHolder.view).bind((Card) item);
        }
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }

    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        if (!this.isAsset) {
            ((MovieCardView) holder.view).refreshUi();
        }
    }
}
