/*
 * Lists TV shows as cards in the shared VOD holder, with title and poster. A tap hands the tapped
 * position to DashboardActivity, which loads the seasons.
 */
package com.braradex.braradex.webtv.dashboard.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.dashboard.DashboardActivity;
import com.braradex.braradex.webtv.models.Card;

import java.util.ArrayList;

/**
 * Shows one poster card per TV show. A tap makes DashboardActivity load that show's seasons; the
 * context of the list must be the DashboardActivity.
 */
public class DashboardTvShowAdapter extends RecyclerView.Adapter<DashboardVodCategoryAdapter.ViewHolder> {

    private final ArrayList<Card> mTvShows;

    public DashboardTvShowAdapter(ArrayList<Card> tvShows) {
        this.mTvShows = tvShows;
    }

    @NonNull
    @Override
    public DashboardVodCategoryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_vod_item, parent, false);
        return new DashboardVodCategoryAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DashboardVodCategoryAdapter.ViewHolder holder, int position) {
        Card card = mTvShows.get(position);
        holder.vod_item_text.setText(card.getTitle());
        // Glide is keyed to the item view's context, so loads follow that context's lifecycle.
        Glide.with(holder.itemView.getContext()).load(card.getPosterPath()).into(holder.thumbnailImageView);
        // The cast needs the view's context to be the activity itself; a wrapped context throws
        // ClassCastException. Only the position, read at tap time, is passed, not the Card.
        holder.cardView.setOnClickListener(v ->
                ((DashboardActivity) v.getContext()).getVodTvShowsSeasons(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return mTvShows.size();
    }
}
