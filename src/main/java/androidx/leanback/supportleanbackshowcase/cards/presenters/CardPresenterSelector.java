package androidx.leanback.supportleanbackshowcase.cards.presenters;

import android.content.Context;

import androidx.leanback.supportleanbackshowcase.models.Card;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;

import java.util.HashMap;

/**
 * Picks the presenter by the card's type: SIDE_INFO cards get the side info card, every other
 * type an image card. One presenter is kept per type.
 */
public class CardPresenterSelector extends PresenterSelector {
    private final Context mContext;
    private final HashMap<Card.Type, Presenter> presenters = new HashMap<>();

    public CardPresenterSelector(Context context) {
        mContext = context;
    }

    @Override
    public Presenter getPresenter(Object item) {
        if (!(item instanceof Card)) {
            throw new RuntimeException("The PresenterSelector only supports data items of type Card");
        }
        Card.Type type = ((Card) item).getType();
        Presenter presenter = presenters.get(type);
        if (presenter == null) {
            presenter = type == Card.Type.SIDE_INFO ? new SideInfoCardPresenter(mContext) : new ImageCardViewPresenter(mContext);
            presenters.put(type, presenter);
        }
        return presenter;
    }
}
