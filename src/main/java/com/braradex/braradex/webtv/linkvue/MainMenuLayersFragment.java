package com.braradex.braradex.webtv.linkvue;

import android.content.Context;
import android.os.Bundle;

import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.supportleanbackshowcase.cards.presenters.CardPresenterSelector;
import androidx.leanback.supportleanbackshowcase.models.Card;
import androidx.leanback.supportleanbackshowcase.models.CardRow;
import androidx.leanback.supportleanbackshowcase.utils.CardListRow;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRowPresenter;

import com.braradex.braradex.webtv.database.DatabaseQueries;
import com.braradex.braradex.webtv.database.objects.MenuObjectLayer;

import java.util.ArrayList;

/**
 * First level of the layered menu: one row of the stored menu items with parent 0. Selecting an
 * item tells the host activity its id and description, and the host shows the item's children in
 * the second level.
 */
public class MainMenuLayersFragment extends RowsSupportFragment {

    private OnFirstLevelItemSelected mCallback;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mCallback = (OnFirstLevelItemSelected) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnFirstLevelItemSelected");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<MenuObjectLayer> menu_list = DatabaseQueries.getAllMenuObjectsLayer(0);

        CardRow cardRow = new CardRow();
        ArrayObjectAdapter rowAdapter = new ArrayObjectAdapter(new CardPresenterSelector(getActivity()));
        for (MenuObjectLayer item : menu_list) {
            Card card = new Card();
            card.setTitle(item.title);
            card.setIcon(item.icon);
            card.setType(Card.Type.MENU);
            // The item's own id is the parent id of its second-level items.
            card.setId(item.id);
            card.setDescription(item.menu_description);
            cardRow.setCard(card);
            rowAdapter.add(card);
        }
        cardRow.setShadow(false);

        ArrayObjectAdapter rowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());
        if (!menu_list.isEmpty()) {
            rowsAdapter.add(new CardListRow(new HeaderItem(cardRow.getTitle()), rowAdapter, cardRow));
        }
        setAdapter(rowsAdapter);

        setOnItemViewSelectedListener((itemViewHolder, item, rowViewHolder, row) -> {
            if (item instanceof Card) {
                Card card = (Card) item;
                mCallback.onFirstLevelItemSelected(Integer.parseInt(card.getId()), card.getDescription());
            }
        });
    }

    /**
     * Implemented by the host activity; told of each first-level selection.
     */
    public interface OnFirstLevelItemSelected {
        void onFirstLevelItemSelected(int id, String desc);
    }
}
