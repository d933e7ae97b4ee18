/*
 * Lists VOD categories as cards with a name and an icon. It also declares the ViewHolder that the
 * season and TV show adapters reuse. A tap starts the mobile or big-screen VOD activity with the
 * tapped position.
 */
package com.braradex.braradex.webtv.dashboard.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.models.VodItem;
import com.braradex.braradex.webtv.util.Utils;
import com.braradex.braradex.webtv.vod.bigscreen.ui.main.MainVodActivity;
import com.braradex.braradex.webtv.vod.mobile.activities.MainVodActivityMobile;

import java.util.List;

/**
 * Shows one card per VOD category. A tap opens the VOD screen on that category's tab
 * (vod_position is the card's place in this list).
 */
public class DashboardVodCategoryAdapter extends RecyclerView.Adapter<DashboardVodCategoryAdapter.ViewHolder> {

    /**
     * Held by reference, so later changes to the list show only after the adapter is notified.
     */
    private final List<VodItem> mVodItems;

    public DashboardVodCategoryAdapter(List<VodItem> vodItems) {
        this.mVodItems = vodItems;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_vod_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        VodItem vodItem = mVodItems.get(position);
        holder.vod_item_text.setText(vodItem.getName());
        Glide.with(holder.itemView.getContext()).load(vodItem.getVodIcon()).into(holder.thumbnailImageView);
        holder.cardView.setOnClickListener(v -> {
            Context context = v.getContext();
            // The mobile activity opens when Utils.isMobile() is true, the big-screen one
            // otherwise; both get the same extras.
            Intent intent = new Intent(context, Utils.isMobile() ? MainVodActivityMobile.class : MainVodActivity.class);
            // The position is read at tap time and sent as a string: the third card sends "2".
            intent.putExtra("vod_position", String.valueOf(holder.getAdapterPosition()));
            // from_shortcut is always true from this list.
            intent.putExtra("from_shortcut", true);
            // Started from the view's context, which in a list is normally the hosting activity.
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return mVodItems.size();
    }

    /** Holder of a dashboard_vod_item card; the TV show and season lists use it too. */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * These fields are package-private and final, so the other adapters in this package read
         * them directly.
         */
        final CardView cardView;
        final ImageView thumbnailImageView;
        final TextView vod_item_text;

        /**
         * The three ids must exist in dashboard_vod_item, because findViewById returns null for a
         * missing id.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cardView);
            thumbnailImageView = itemView.findViewById(R.id.thumbnailImageView);
            vod_item_text = itemView.findViewById(R.id.vod_item_text);
        }
    }
}
