/*
 * Chooses a row presenter by row type. Both presenters are built once and shared by every row, so
 * all rows of one type look the same.
 */
package com.braradex.braradex.webtv.vod.bigscreen.ui.views;

import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;

import com.braradex.braradex.webtv.vod.bigscreen.utils.CardListRow;

/**
 * Card rows (CardListRow) are shown on one line with shadows; any other row without shadows.
 */
public class ShadowRowPresenterSelector extends PresenterSelector {
    private final ListRowPresenter mShadowEnabledRowPresenter = new ListRowPresenter();
    private final ListRowPresenter mShadowDisabledRowPresenter = new ListRowPresenter();

    public ShadowRowPresenterSelector() {
        // Only the shadowed presenter is limited to one line; the other keeps ListRowPresenter's
        // default row count.
        mShadowEnabledRowPresenter.setNumRows(1);
        mShadowDisabledRowPresenter.setShadowEnabled(false);
    }

    @Override
    public Presenter getPresenter(Object item) {
        return item instanceof CardListRow ? mShadowEnabledRowPresenter : mShadowDisabledRowPresenter;
    }

    @Override
    public Presenter[] getPresenters() {
        // Lists both presenters the selector can return, so leanback can set up a view type for
        // each.
        return new Presenter[]{mShadowDisabledRowPresenter, mShadowEnabledRowPresenter};
    }
}
