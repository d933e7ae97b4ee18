/*
 * Fills the shared VOD card holder with one card per season. The text is the season title, but the
 * image is always the show's poster. A tap asks the activity for the episodes of the show id and
 * that season's number.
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
import com.braradex.braradex.webtv.models.TvShowSeasons;

import java.util.ArrayList;

/**
 * Shows the seasons of one TV show, each with the show's poster and the season title. A tap
 * loads that season's episodes.
 */
public class DashboardSeasonAdapter extends RecyclerView.Adapter<DashboardVodCategoryAdapter.ViewHolder> {

    /**
     * The list is kept by reference; callers that change it must notify the adapter themselves.
     */
    private final ArrayList<TvShowSeasons> mSeasons;
    private final Card mTvShow;
    private final DashboardActivity mActivity;

    public DashboardSeasonAdapter(ArrayList<TvShowSeasons> seasons, Card tvShow, DashboardActivity activity) {
        this.mSeasons = seasons;
        this.mTvShow = tvShow;
        this.mActivity = activity;
    }

    @NonNull
    @Override
    public DashboardVodCategoryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_vod_item, parent, false);
        return new DashboardVodCategoryAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DashboardVodCategoryAdapter.ViewHolder holder, int position) {
        TvShowSeasons season = mSeasons.get(position);
        holder.vod_item_text.setText(season.getTitle());
        // Glide.with(activity) ties the image load to the activity's lifecycle. Every row loads
        // the same poster URL.
        Glide.with(mActivity).load(mTvShow.getPosterPath()).into(holder.thumbnailImageView);
        // The season is looked up again at tap time through getAdapterPosition, not from the bound
        // position, so a moved row still opens the season it currently shows.
        holder.cardView.setOnClickListener(v ->
                mActivity.getVodTvShowsEpisodes(mTvShow.getId(), mSeasons.get(holder.getAdapterPosition()).getSeasonNumber()));
    }

    @Override
    public int getItemCount() {
        return mSeasons.size();
    }
}
