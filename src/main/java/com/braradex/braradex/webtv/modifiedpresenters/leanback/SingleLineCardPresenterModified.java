/*
 * Displays cards as leanback ImageCardViews styled with SingleLineCardThemeModified. It hands
 * binding to ImageCardViewPresenter, then reads one lbImageCardView attribute from the context's
 * theme and writes it to the debug log.
 */
package com.braradex.braradex.webtv.modifiedpresenters.leanback;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.Log;

import androidx.leanback.supportleanbackshowcase.cards.presenters.ImageCardViewPresenter;
import androidx.leanback.supportleanbackshowcase.models.Card;
import androidx.leanback.widget.ImageCardView;

import com.braradex.braradex.webtv.R;

public class SingleLineCardPresenterModified extends ImageCardViewPresenter {

    public SingleLineCardPresenterModified(Context context) {
        super(context, R.style.SingleLineCardThemeModified);
    }

    @Override
    public void onBindViewHolder(Card card, ImageCardView cardView) {
        super.onBindViewHolder(card, cardView);
        // logs the card view type resolved from the current theme
        TypedArray attributes = getContext().getTheme()
                .obtainStyledAttributes(androidx.leanback.supportleanbackshowcase.R.styleable.lbImageCardView);
        // Reads index 1 of the lbImageCardView styleable array; -1 is logged when the theme does
        // not set that attribute.
        int i = attributes.getInt(1, -1);
        Log.d("SHAAN" , "lbImageCardViewType =" + i);
    }
}
