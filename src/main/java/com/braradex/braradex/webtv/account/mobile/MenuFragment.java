/*
 * Shows the account menu as a list built from two parallel string resources, item names and icon
 * URLs, and reports clicks by position to the hosting activity. onAttach requires that activity to
 * implement onItemSelectedListener, and a click both calls it and marks the row checked.
 */
package com.braradex.braradex.webtv.account.mobile;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.ListFragment;

import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.account.adapter.AccountMenuAdapter;
import com.braradex.braradex.webtv.database.objects.personal_activity_objects.PersonalMenuItemObject;

import java.util.ArrayList;

public class MenuFragment extends ListFragment {

    private onItemSelectedListener mCallback;

    public interface onItemSelectedListener {
        void onItemSelected(int position);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<PersonalMenuItemObject> personalMenuItemObjects = new ArrayList<>();
        String menuItems[] = getResources().getStringArray(R.array.personal_activity_menu_items);
        String menuItemsIcons[] = getResources().getStringArray(R.array.personal_activity_menu_items_icons);

        // The arrays are paired by index, so the icons array needs at least as many entries as the
        // names array or this loop throws.
        for (int i = 0; i < menuItems.length; i++) {

            PersonalMenuItemObject menuItemObject = new PersonalMenuItemObject();
            menuItemObject.menuItemName = menuItems[i];
            menuItemObject.menuItemIconUrl = menuItemsIcons[i];
            personalMenuItemObjects.add(menuItemObject);
        }

        setListAdapter(new AccountMenuAdapter(getActivity(), personalMenuItemObjects));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

        try {
            // A host that does not implement the interface fails at attach time with a message
            // naming it, rather than later on a click.
            mCallback = (onItemSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnItemSelectedListener");
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // The raw list position is forwarded, e.g. the third row sends 2, so the host must order
        // its handling like the names array.
        mCallback.onItemSelected(position);
        getListView().setItemChecked(position, true);
    }

}
