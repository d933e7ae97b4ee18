/*
 * Card presenter for channel icons. It creates focusable, clickable ImageCardViews that paint a
 * highlight colour behind themselves while focused. On bind it sets the card title and loads the
 * card's image into the main image view with Glide.
 */
package com.braradex.braradex.webtv.channelMenu;

import android.content.Context;
import android.util.Log;
import android.view.ContextThemeWrapper;

import androidx.leanback.supportleanbackshowcase.models.Card;
import androidx.leanback.widget.ImageCardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.braradex.braradex.webtv.R;

public class ImageCardViewPresenterChannelMenu extends AbstractCardPresenterChannelMenu<ImageCardView> {
    private static final String TAG = "ImageCardViewPresenter";

    public ImageCardViewPresenterChannelMenu(Context context) {
        // Views are built from a context themed with IconCardThemeChannelMenu, so every
        // ImageCardView created in onCreateView picks up that style.
        super(new ContextThemeWrapper(context, R.style.IconCardThemeChannelMenu));
    }

    @Override
    protected ImageCardView onCreateView() {
        ImageCardView imageCardView = new ImageCardView(getContext());
        imageCardView.setFocusable(true);
        imageCardView.setFocusableInTouchMode(false);
        imageCardView.setClickable(true);
        // Gaining focus fills the background with channel_menu_item_focus. Losing focus clears it
        // again, matching the cleared background each new card starts with.
        imageCardView.setOnFocusChangeListener((view, hasFocus) -> {
            if(hasFocus) setImageBackground(imageCardView);
            else imageCardView.setBackground(null);
        });
        imageCardView.setBackground(null);
        return imageCardView;
    }

    private void setImageBackground(ImageCardView imageCardView) {
        imageCardView.setBackgroundColor(getContext().getResources().getColor(R.color.channel_menu_item_focus));
    }

    @Override
    public void onBindViewHolder(final Card card, ImageCardView cardView) {
        Log.i(TAG, "onBindViewHolder: " + card.getTitle() + "---" + card.getDescription());
        cardView.setTag(card);
        cardView.setTitleText(card.getTitle());

        //load channel icons
        if (card.getLocalImageResourceName() != null) {
            // The icon is fetched only when the card has a local image resource name; otherwise
            // the image view is left unchanged on this bind. Glide caches both source and decoded
            // images on disk, centre-crops them, and shows a stock error icon when loading fails.
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(android.R.drawable.stat_notify_error)
                    .centerCrop();
            Glide.with(getContext()).load(card.getLocalImageResource()).apply(options).into(cardView.getMainImageView());
        }
    }
}
