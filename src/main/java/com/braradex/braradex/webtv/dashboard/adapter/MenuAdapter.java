/*
 * Binds the menu list to menu_layer1_item rows, each showing a title and an icon. A tap sends the
 * row's position at tap time back to the activity. The activity both hosts the image loads and
 * receives the clicks.
 */
package com.braradex.braradex.webtv.dashboard.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.dashboard.DashboardActivity;
import com.braradex.braradex.webtv.database.objects.MenuObject;

import java.util.ArrayList;

/**
 * Horizontal list of the device menu (icon and title). A tap passes the item's position to
 * DashboardActivity.menuRecyclerListener.
 */
public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.ViewHolder> {

    private final DashboardActivity mActivity;
    /**
     * Kept by reference; positions sent to the activity are indexes into this same list.
     */
    private final ArrayList<MenuObject> mMenuList;

    public MenuAdapter(DashboardActivity activity, ArrayList<MenuObject> menuList) {
        this.mActivity = activity;
        this.mMenuList = menuList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_layer1_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MenuObject menuObject = mMenuList.get(position);
        holder.menu_title.setText(menuObject.title);
        // The icon field is handed to Glide as it is, unlike CustomMenuItem, which reads it as a
        // file in the app's files folder.
        Glide.with(mActivity).load(menuObject.icon).into(holder.menu_icon);
        // getAdapterPosition is read at tap time, so the position stays right after items are
        // inserted or removed.
        holder.itemView.setOnClickListener(v -> mActivity.menuRecyclerListener(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return mMenuList.size();
    }

    /**
     * Both views are looked up once per inflated row and reused on each bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView menu_title;
        final ImageView menu_icon;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            menu_title = itemView.findViewById(R.id.menu_title);
            menu_icon = itemView.findViewById(R.id.menu_icon);
        }
    }
}
