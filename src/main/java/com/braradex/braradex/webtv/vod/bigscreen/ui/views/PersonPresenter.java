package com.braradex.braradex.webtv.vod.bigscreen.ui.views;

import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

import com.braradex.braradex.webtv.models.Card;

/**
 * Builds a PersonCardView for each cast member Card of the details screen's cast row.
 */
public class PersonPresenter extends Presenter {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(new PersonCardView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        ((PersonCardView) viewHolder.view).bind((Card) item);
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
    }
}
