/*
 * Shows hotel menu entries, each with a title and an icon, and reports taps back to the hosting
 * DashboardActivity by position. The context is taken from the parent in onCreateViewHolder and
 * reused in onBindViewHolder for Glide and for the click cast. Binding therefore relies on a
 * holder having been created first, and the parent's context must be a DashboardActivity.
 */
package com.braradex.braradex.webtv.dashboard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.dashboard.DashboardActivity;
import com.braradex.braradex.webtv.database.objects.MenuObject;

import java.util.ArrayList;

public class HotelMenuAdapter extends RecyclerView.Adapter<HotelMenuAdapter.ViewHolder>{

    private ArrayList<MenuObject> menuObjects;
    private Context mContext;

    /**
     * No context is passed in here; mContext is filled in later by onCreateViewHolder.
     */
    public HotelMenuAdapter(ArrayList<MenuObject> menuObjects) {
            this.menuObjects=menuObjects;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView hotel_menu_icon;
        TextView hotel_menu_title;
        ConstraintLayout hotel_linear_layout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The views are found with findViewById rather than ButterKnife, so an id missing from
            // the layout leaves its field null instead of failing here.
            hotel_linear_layout = itemView.findViewById(R.id.hotel_linear_layout);
            hotel_menu_title = itemView.findViewById(R.id.hotel_menu_title);
            hotel_menu_icon = itemView.findViewById(R.id.hotel_menu_icon);
        }

    }

    @NonNull
    @Override
    public HotelMenuAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Kept in mContext so that onBindViewHolder can use it for Glide and for the
        // DashboardActivity cast.
        mContext=parent.getContext();
        View view=LayoutInflater.from(mContext).inflate(R.layout.hotel_menu_item, parent,false);
        ViewHolder viewHolder=new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final HotelMenuAdapter.ViewHolder holder, int position) {
        String title = menuObjects.get(position).title;
        holder.hotel_menu_title.setText(title);
        Glide.with(mContext).load(menuObjects.get(position).icon).into(holder.hotel_menu_icon);
        // getAdapterPosition is read when the tap happens, so it reflects moves since binding. It
        // returns NO_POSITION (-1) if the holder has already been removed.
        holder.hotel_linear_layout.setOnClickListener((View v)->{
            ((DashboardActivity)mContext).menuRecyclerListener(holder.getAdapterPosition());
        });
    }


    @Override
    public int getItemCount() {
        return menuObjects.size();
    }


}
