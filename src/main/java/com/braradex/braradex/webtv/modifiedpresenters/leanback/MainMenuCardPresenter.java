package com.braradex.braradex.webtv.modifiedpresenters.leanback;

import android.content.Context;

import androidx.leanback.supportleanbackshowcase.cards.presenters.ImageCardViewPresenter;

import com.braradex.braradex.webtv.R;

/**
 * Presenter of the TV main menu cards: image cards themed with MainMenuCardTheme.
 */
public class MainMenuCardPresenter extends ImageCardViewPresenter {

    public MainMenuCardPresenter(Context context) {
        super(context, R.style.MainMenuCardTheme);
    }
}
