/*
 * Leanback reuses each view holder's card and calls bind with every episode Card scrolled into it.
 * The item must be a Card, or the cast throws.
 */
package com.braradex.braradex.webtv.vod.bigscreen.ui.views;

import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

import com.braradex.braradex.webtv.models.Card;

/**
 * Builds a TvShowEpisodeCardView for each episode Card of the details screen's episodes row.
 */
public class TvShowEpisodePresenter extends Presenter {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(new TvShowEpisodeCardView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        ((TvShowEpisodeCardView) viewHolder.view).bind((Card) item);
    }

    /**
     * Nothing is cleared on unbind, because the next bind overwrites the title, overview and
     * image.
     */
    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
    }
}
