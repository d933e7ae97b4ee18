package com.braradex.braradex.webtv.account.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.database.objects.personal_activity_objects.PersonalMenuItemObject;

import java.util.ArrayList;

/**
 * Rows of the phone account menu (MenuFragment): the icon and the title of each entry. Names have
 * the form "title:id" and only the title is shown; the icon entry is the name of a drawable.
 */
public class AccountMenuAdapter extends ArrayAdapter<PersonalMenuItemObject> {

    private Activity mActivity;

    public AccountMenuAdapter(Activity activity, ArrayList<PersonalMenuItemObject> menuItems) {
        super(activity, R.layout.account_menu_item, menuItems);
        this.mActivity = activity;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View v = convertView != null ? convertView
                : mActivity.getLayoutInflater().inflate(R.layout.account_menu_item, parent, false);
        PersonalMenuItemObject item = getItem(position);

        ((TextView) v.findViewById(R.id.account_menu_title)).setText(item.menuItemName.split(":")[0]);
        // An icon name with no drawable of that name gives 0, which leaves the row without icon.
        int icon = mActivity.getResources().getIdentifier(item.menuItemIconUrl, "drawable", mActivity.getPackageName());
        ((ImageView) v.findViewById(R.id.account_menu_icon)).setImageResource(icon);
        return v;
    }
}
