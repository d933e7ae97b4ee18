/*
 * Binds a cast member Card to the card_person layout. The Card's name fills the name view, its
 * title fills the character view, and Glide loads its poster path into the picture.
 */
package com.braradex.braradex.webtv.vod.bigscreen.ui.views;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.models.Card;
import com.braradex.braradex.webtv.vod.bigscreen.ui.base.BindableCardView;

/**
 * Card of one cast member: picture, the person's name and the part played.
 */
public class PersonCardView extends BindableCardView<Card> {

    @BindView(R.id.cast_profile)
    ImageView mProfileImage;
    @BindView(R.id.cast_name)
    TextView mNameTV;
    @BindView(R.id.cast_character)
    TextView mCharacterNameTV;

    public PersonCardView(Context context) {
        super(context);
        // The @BindView fields are looked up among this view's children here, so they stay null
        // until this call, and the layout must already be inflated.
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.card_person;
    }

    @Override
    protected void bind(Card person) {
        mNameTV.setText(person.getName());
        mCharacterNameTV.setText(person.getTitle());
        Glide.with(getContext())
                .load(person.getPosterPath())
                .into(mProfileImage);
    }
}
