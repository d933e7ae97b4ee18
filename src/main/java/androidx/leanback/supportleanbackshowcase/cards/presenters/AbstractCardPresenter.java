package androidx.leanback.supportleanbackshowcase.cards.presenters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.leanback.supportleanbackshowcase.models.Card;
import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.Presenter;

/**
 * Adapts Leanback's Presenter to typed card views. T is the card view each subclass creates, and
 * the final overrides below cast to it.
 */
public abstract class AbstractCardPresenter<T extends BaseCardView> extends Presenter {

    private static final String TAG = "AbstractCardPresenter";

    private final Context mContext;

    /**
     * Constructor for the Presenter
     * @param context {@link Context} that will be used to create the CardViews
     */
    public AbstractCardPresenter(Context context) {
        mContext = context;
    }

    /**
     * @return {@link Context} that was used to construct this Presenter
     */
    public Context getContext(){
        return mContext;
    }

    @Override
    public final Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // The parent is not used. Card views are built only from this presenter's own context.
        BaseCardView cardView = onCreateView();
        return new ViewHolder(cardView);
    }

    @Override
    public final void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        // These are unchecked casts. The item must be a Card and the view the T made by
        // onCreateView, or a ClassCastException is thrown here.
        onBindViewHolder((Card) item, (T) viewHolder.view);
    }

    @Override
    public final void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        onUnbindViewHolder((T) viewHolder.view);
    }

    /**
     * Abstract method for creating the CardView for the presenter
     * This method is equivalent to {@link #onCreateViewHolder(ViewGroup)}
     */
    protected abstract T onCreateView();

    /**
     * Abstract method to bind the data of the {@link Card} to the {@link BaseCardView}
     * This method is equivalent to {@link #onBindViewHolder(ViewHolder, Object)}
     * @param card that should be bound
     * @param cardView to bind the data to
     */
    public abstract void onBindViewHolder(Card card, T cardView);

    /**
     * Unbinds the {@link BaseCardView} of the given view. This is a NO-OP if you don't free up any
     * resources held by the CardView. <p>
     * This method is equivalent to {@link #onUnbindViewHolder(ViewHolder)}
     * @param cardView to unbind
     */
    public void onUnbindViewHolder(T cardView){}


}
