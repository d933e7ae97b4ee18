/*
 * Builds side-info cards and fills their image and two text views from a Card; each card is a
 * plain BaseCardView holding the side_info_card layout. onCreateView builds this view tree once
 * per holder. On every bind, onBindViewHolder looks up the children by id and writes the icon,
 * title and description into them.
 */
package androidx.leanback.supportleanbackshowcase.cards.presenters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.supportleanbackshowcase.R;
import androidx.leanback.supportleanbackshowcase.models.Card;
import androidx.leanback.widget.BaseCardView;

import com.squareup.picasso.Picasso;

public class SideInfoCardPresenter extends AbstractCardPresenter<BaseCardView> {
    public SideInfoCardPresenter(Context context) {
        super(context);
    }

    @Override
    protected BaseCardView onCreateView() {
        BaseCardView baseCardView = new BaseCardView(getContext(), null, R.style.SideInfoCardStyle);
        // Made focusable so that D-pad navigation can land on the card inside a leanback row.
        baseCardView.setFocusable(true);
        LayoutInflater parser = LayoutInflater.from(getContext());
        // Inflated without a parent and then attached, so the layout becomes the card's only
        // child.
        View dummy = parser.inflate(R.layout.side_info_card, null);
        baseCardView.addView(dummy);
        return baseCardView;
    }
    @Override
    public void onBindViewHolder(Card card, BaseCardView cardView) {
        ImageView imageView = (ImageView) cardView.findViewById(R.id.main_image);
        if(card.getLocalImageResourceName() != null) {
            // getDimension returns pixels as a float, and the cast drops the fraction; for
            // example, 123.75 becomes 123.
            int width = (int) getContext().getResources().getDimension(R.dimen.sidetext_image_card_width);
            int height = (int) getContext().getResources().getDimension(R.dimen.sidetext_image_card_height);

            String icon = card.getIcon();
            // Picasso throws on an empty path but accepts null as no image, so an empty icon
            // string is turned into null before the load.
            if (icon != null && icon.isEmpty()) icon = null;
            System.out.println("@@get Icon "+card.getIcon());
            // resize followed by centerCrop scales the image to fill exactly width by height
            // pixels, cropping whatever overflows.
            Picasso.with(getContext())
                    .load(icon)
                    .resize(width, height )
                    .centerCrop()
                    .into(imageView);
        }

        // The children are looked up on every bind rather than cached, so a recycled card always
        // writes into its own text views.
        TextView name = (TextView) cardView.findViewById(R.id.primary_text);
        name.setText(card.getTitle());

        TextView description = (TextView) cardView.findViewById(R.id.secondary_text);
        description.setText(card.getDescription());
    }
}
