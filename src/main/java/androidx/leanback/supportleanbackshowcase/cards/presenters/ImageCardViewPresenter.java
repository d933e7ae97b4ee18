/*
 * Binds a Card to a leanback ImageCardView: the title and description go into the card's text
 * rows, and the card's icon is loaded into the main image with Picasso. onCreateView builds each
 * view once, using the themed context from the constructor. onBindViewHolder then runs again each
 * time a recycled view gets a new card, so the tag, title and description are set afresh on every
 * bind.
 */
package androidx.leanback.supportleanbackshowcase.cards.presenters;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;

import androidx.leanback.supportleanbackshowcase.R;
import androidx.leanback.supportleanbackshowcase.models.Card;
import androidx.leanback.widget.ImageCardView;

import com.squareup.picasso.Picasso;

public class ImageCardViewPresenter extends AbstractCardPresenter<ImageCardView> {

    /**
     * Wraps the caller's context in the given theme, so every ImageCardView created later takes
     * its styling from that theme rather than from the activity's.
     */
    public ImageCardViewPresenter(Context context, int theme) {
        super(new ContextThemeWrapper(context, theme));
    }

    public ImageCardViewPresenter(Context context) {
        this(context, R.style.DefaultCardTheme);
    }

    @Override
    protected ImageCardView onCreateView() {
        ImageCardView imageCardView = new ImageCardView(getContext());
        imageCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        return imageCardView;
    }

    @Override
    public void onBindViewHolder(Card card, ImageCardView cardView) {
        System.out.println("@@getLocalImageResourceId ");
        // Stores the card on the view as its tag, so code that gets only the view, such as a click
        // or selection handler, can recover the bound Card.
        cardView.setTag(card);
        cardView.setTitleText(card.getTitle());
        cardView.setContentText(card.getDescription());
        // The image is touched only when the resource name is non-null; that field defaults to "",
        // so cards built without that key still load their icon.
        if(card.getLocalImageResourceName() != null) {
            String url = card.getIcon();
            System.out.println("@@get Icon "+card.getIcon());
            if(url != null && !url.equalsIgnoreCase("") ){

                // The type picks the fallback image: MENU cards show missing_menu_icon when the
                // URL fails and other cards show no_image_available. getType() is dereferenced
                // here, so the card must have a type.
                if(card.getType().equals(Card.Type.MENU)){
                    Picasso.with(getContext())
                            .load(url)
                            .error(R.drawable.missing_menu_icon)
                            .into(cardView.getMainImageView());

                }else{
                    Picasso.with(getContext())
                            .load(url)
                            .error(R.drawable.no_image_available)
                            .into(cardView.getMainImageView());
                }
            }else{
                // No icon URL: fall back to the bundled placeholder drawables
                if(card.getType().equals(Card.Type.MENU)){
                    Picasso.with(getContext())
                            .load(R.drawable.missing_menu_icon)
                            .into(cardView.getMainImageView());
                }else {
                    Picasso.with(getContext())
                            .load(R.drawable.no_image_available)
                            .into(cardView.getMainImageView());
                }
            }



        }
    }

}
