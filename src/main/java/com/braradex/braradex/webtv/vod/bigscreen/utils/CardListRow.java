package com.braradex.braradex.webtv.vod.bigscreen.utils;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;

import com.braradex.braradex.webtv.models.CardRow;

/**
 * A ListRow of cards that keeps the CardRow it was built from.
 */
public class CardListRow extends ListRow {
    private final CardRow mCardRow;

    public CardListRow(HeaderItem header, ArrayObjectAdapter adapter, CardRow cardRow) {
        super(header, adapter);
        mCardRow = cardRow;
    }
}
