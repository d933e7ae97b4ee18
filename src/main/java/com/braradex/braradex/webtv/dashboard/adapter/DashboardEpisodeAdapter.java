/*
 * Shows episode cards in a RecyclerView and, on a tap, fetches that episode's detail and starts
 * playback. Binding loads each card's poster with Glide and hides its text. A click asks the
 * activity's view model for the episode detail and keeps the first returned item in vodTvShows. It
 * then fetches a stream token first through setTokenUrl, or goes straight to playVideo. playVideo
 * either shows an alert and logs an error when there is no URL, or passes the item to
 * ExoPlayerActivity as JSON. The context must be a FragmentActivity that is also a LifecycleOwner.
 */
package com.braradex.braradex.webtv.dashboard.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.models.Card;
import com.braradex.braradex.webtv.vod.components.BraradexViewModel;
import com.braradex.braradex.webtv.vod.mobile.activities.ExoPlayerActivity;
import com.braradex.braradex.webtv.vod.mobile.activities.OnVodItemClickListener;
import com.braradex.braradex.webtv.web.SendAnalyticsLogs;

import java.util.ArrayList;
import java.util.Objects;

public class DashboardEpisodeAdapter extends RecyclerView.Adapter<DashboardEpisodeAdapter.ViewHolder> {

    /**
     * ViewModelProviders.of scopes this view model to the hosting activity, so other users of the
     * same activity get the same instance.
     */
    private BraradexViewModel braradexViewModel;

    private ArrayList<Card> mTvShows;
    Context mContext;
    private OnVodItemClickListener listener;
    /**
     * Holds the item most recently returned by getEpisodeDetail. setTokenUrl and playVideo read
     * it, so it must be set before either of them runs.
     */
    private Card vodTvShows;

    public DashboardEpisodeAdapter(ArrayList<Card> tv_shows, Context context) {
        // The cast throws ClassCastException if the given context is not a FragmentActivity.
        braradexViewModel = ViewModelProviders.of((FragmentActivity) context).get(BraradexViewModel.class);
        this.mTvShows = tv_shows;
        mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_vod_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int i) {
        if (mTvShows != null) {
           final Card card = mTvShows.get(i);
            // Episode cards show only the poster, so the text label is hidden on every bind.
            holder.vod_item_text.setVisibility(View.GONE);

                Glide.with(mContext).load(card.getPosterPath()).into(holder.thumbnailImageView);
                holder.cardView.setOnClickListener((v) -> {
                    getEpisodeDetail(mTvShows.get(i).getId());
                });

        }
    }


    @Override
    public int getItemCount() {
        return mTvShows.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.cardView)
        CardView cardView;
        @BindView(R.id.thumbnailImageView)
        ImageView thumbnailImageView;
        @BindView(R.id.vod_item_text)
        TextView vod_item_text;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    public void setOnItemClickListener(OnVodItemClickListener listener) {
        this.listener = listener;
    }


    private void getEpisodeDetail(int id) {
        braradexViewModel.getVodTvShowEpisodeDetail(id).observe((LifecycleOwner) mContext, vodInformation -> {
            // requireNonNull throws if the LiveData emits null. An empty item list does nothing,
            // so a tap on such an episode plays nothing and shows no message.
            if (!Objects.requireNonNull(vodInformation).getVodItems().isEmpty()) {
                vodTvShows = vodInformation.getVodItems().get(0);

                // A stream marked with hasToken needs its token appended to the URL before
                // playback, so playVideo runs only after the token request answers.
                if (vodTvShows.getVodStream().hasToken()) {
                    setTokenUrl();
                } else {
                    playVideo();
                }
            }
        });
    }


    private void playVideo() {
        // A null URL and an empty URL both take the alert path instead of launching the player.
        if (vodTvShows.getVodStream().getUrl() == null || vodTvShows.getVodStream().getUrl().equalsIgnoreCase("")) {
            new AlertDialog.Builder(mContext)
                    .setMessage(R.string.stream_missing)
                    .setCancelable(true)
                    .show();
            SendAnalyticsLogs.logVodErrors("VOD", "2131886957", "testUrlNewVodMobile", "exoplayer", "-1", "-1");
        } else {
            Intent intent = new Intent(mContext, ExoPlayerActivity.class);
            // The whole Card is turned into JSON with Gson and sent under the "movieJson" extra,
            // including any token already appended to its URL.
            intent.putExtra("movieJson", new Gson().toJson(vodTvShows));
            mContext.startActivity(intent);
        }
    }

    // Appends the fetched stream token to the stream url before playing
    private void setTokenUrl() {
        braradexViewModel.getStreamToken(vodTvShows.getVodStream().getTokenUrl()).observe((LifecycleOwner) mContext, response -> {
            // This changes the stored card's URL in place. For example, url "a/stream" with extra
            // data " ?t=x " becomes "a/stream?t=x".
            vodTvShows.getVodStream().setUrl(vodTvShows.getVodStream().getUrl().concat(response.getExtraData().trim()));
            playVideo();
        });
    }

}
