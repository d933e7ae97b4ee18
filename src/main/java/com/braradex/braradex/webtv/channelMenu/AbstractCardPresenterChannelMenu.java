/*
 * Adapts Leanback's untyped Presenter callbacks to a typed card view. The final onCreateViewHolder
 * wraps the view from onCreateView in a ViewHolder. The final bind and unbind methods cast the
 * holder's view back to T and the item to Card, then call the subclass hooks. The stored Context
 * is exposed so subclasses can build views with it.
 */
package com.braradex.braradex.webtv.channelMenu;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import androidx.leanback.supportleanbackshowcase.models.Card;
import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.Presenter;

public abstract class AbstractCardPresenterChannelMenu<T extends BaseCardView> extends Presenter {
    private static final String TAG = "AbstractCardPresenterChannelMenu";
    private final Context mContext;

    public AbstractCardPresenterChannelMenu(Context context) { mContext = context; }
    public Context getContext(){
        return mContext;
    }

    public final ViewHolder onCreateViewHolder(ViewGroup parent) {
        Log.d(TAG, "onCreateViewHolder");

        parent.setFocusable(true);
        parent.setFocusableInTouchMode(true);

        T cardView = onCreateView();
        Log.d(TAG, "onCreateViewHolder cardView.getFocusable(): " + cardView.isFocusableInTouchMode() + " parent.isFocusable(): " + parent.isFocusableInTouchMode());
        return new ViewHolder(cardView);
    }

    public final void onBindViewHolder(ViewHolder viewHolder, Object item) {
        Log.d(TAG, "onBindViewHolder");
        // Every item bound here must be a Card, or the cast throws ClassCastException; the grid
        // adapter in ChannelMenuFragment only adds Card objects.
        onBindViewHolder((Card) item, (T) viewHolder.view);
    }

    public final void onUnbindViewHolder(ViewHolder viewHolder) {
      Log.d(TAG, "onUnbindViewHolder");
      onUnbindViewHolder((T) viewHolder.view);
    }


    protected abstract T onCreateView();

    public abstract void onBindViewHolder(Card card, T cardView);

    public void onUnbindViewHolder(T cardView) {}



}
