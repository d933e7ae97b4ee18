/*
 * Binds a PersonCardView's profile image, name and character-name fields to views found by id
 * under a source view, and nulls them again on unbind. The one-argument constructor searches
 * inside the card itself.
 */
package com.braradex.braradex.webtv.vod.bigscreen.ui.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braradex.braradex.webtv.R;

public class PersonCardView_ViewBinding implements Unbinder {
    private PersonCardView target;

    public PersonCardView_ViewBinding(PersonCardView target) {
        this(target, target);
    }

    public PersonCardView_ViewBinding(PersonCardView target, View source) {
        this.target = target;

        // A missing id, or a view of the wrong class, raises IllegalStateException with a message
        // that names the field.
        target.mProfileImage = Utils.findRequiredViewAsType(source, R.id.cast_profile, "field 'mProfileImage'", ImageView.class);
        target.mNameTV = Utils.findRequiredViewAsType(source, R.id.cast_name, "field 'mNameTV'", TextView.class);
        target.mCharacterNameTV = Utils.findRequiredViewAsType(source, R.id.cast_character, "field 'mCharacterNameTV'", TextView.class);
    }

    @Override
    public void unbind() {
        PersonCardView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mProfileImage = null;
        target.mNameTV = null;
        target.mCharacterNameTV = null;
    }
}
