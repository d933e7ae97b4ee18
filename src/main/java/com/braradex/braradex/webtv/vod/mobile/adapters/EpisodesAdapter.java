/*
 * Lists a season's episodes in a RecyclerView and starts playback when a row's image or play icon
 * is tapped. Each tap asks the activity-scoped BraradexViewModel for that episode's detail. The
 * first returned item becomes vodCard; if its stream needs a token, the token is fetched and
 * appended before playVideo opens ExoPlayerActivity with the card as JSON. The vodCard field is
 * shared state: row binding sets it for getRunTime, and the detail and token observers overwrite
 * it for playVideo.
 */
package com.braradex.braradex.webtv.vod.mobile.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.models.Card;
import com.braradex.braradex.webtv.models.VodInformation;
import com.braradex.braradex.webtv.models.VodStreamResponse;
import com.braradex.braradex.webtv.util.CustomConfigs;
import com.braradex.braradex.webtv.vod.components.BraradexViewModel;
import com.braradex.braradex.webtv.vod.mobile.activities.ExoPlayerActivity;
import com.braradex.braradex.webtv.web.SendAnalyticsLogs;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class EpisodesAdapter extends RecyclerView.Adapter<EpisodesAdapter.ViewHolder>  {
    private List<Card> episodesList;
    /**
     * Holds the row being bound during onBindViewHolder, and later the fetched episode that
     * playVideo reads, since neither getRunTime nor playVideo takes a parameter.
     */
    private Card vodCard;
    private Context context;
    private BraradexViewModel braradexViewModel;

    public EpisodesAdapter(List<Card> eventCardArrayList, Context context) {
        // The context is cast to FragmentActivity here and to LifecycleOwner in the observers, so
        // it must be an activity. The view model is scoped to that activity and shared with
        // anything else that asks it for the same class.
        this.braradexViewModel = ViewModelProviders.of(((FragmentActivity) context)).get(BraradexViewModel.class);
        // Collections.sort reorders the list passed in, so the caller's list object is the one
        // sorted and kept.
        this.episodesList = sortEpisodeList(eventCardArrayList);
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tvshow_episode_item, parent, false);
        return new EpisodesAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EpisodesAdapter.ViewHolder holder, int position) {
        // Must run before getRunTime, which reads the field rather than taking the card.
        vodCard = episodesList.get(position);

        holder.episode_number.setText(vodCard.getTitle());
        holder.episode_overview.setText(vodCard.getOverview());
        holder.episode_runtime.setText(getRunTime());
        // Glide ties the image load to the adapter's context.
        Glide.with(context)
                .load(vodCard.getBackdropPath())
                .into(holder.episode_image);

        // Both the play icon and the image start the same detail lookup by episode id.
        holder.episode_play_icon.setOnClickListener(v -> {
            getEpisodeDetail(episodesList.get(position).getId());
        });
        holder.episode_image.setOnClickListener(v -> {
            getEpisodeDetail(episodesList.get(position).getId());
        });
    }

    /**
     * Treats the runtime as minutes. For example, 135 gives 135 / 60 = 2 and 135 % 60 = 15, so the
     * text is "2h 15m", and 45 gives "0h 45m". Zero or a negative value gives an empty string.
     */
    private String getRunTime() {
        if(vodCard.getRunTimeOfMovie() > 0) {
            return vodCard.getRunTimeOfMovie() / 60 + "h " + vodCard.getRunTimeOfMovie() % 60 + "m";
        }
        return "";
    }

    @Override
    public int getItemCount() {
        return episodesList.size();
    }

    /**
     * Its fields are filled by ButterKnife.bind through EpisodesAdapter$ViewHolder_ViewBinding.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.episode_constraint) ConstraintLayout episode_constraint;
        @BindView(R.id.episode_image) ImageView episode_image;
        @BindView(R.id.episode_play_icon) ImageView episode_play_icon;
        @BindView(R.id.episode_title) TextView episode_number;
        @BindView(R.id.episode_runtime) TextView episode_runtime;
        @BindView(R.id.episode_overview) TextView episode_overview;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Each tap attaches a new observer owned by the hosting activity. Playback is tried only when
     * the response holds at least one item, and requireNonNull throws if the value delivered is
     * null.
     */
    private void getEpisodeDetail(int episode_id) {
        braradexViewModel.getVodTvShowEpisodeDetail(episode_id).observe((LifecycleOwner) context, new Observer<VodInformation>() {
            @Override
            public void onChanged(VodInformation vodInformation) {
                if (!Objects.requireNonNull(vodInformation).getVodItems().isEmpty()) {
                    // Only the first item is used, cast to Card, and it replaces the row card in
                    // the shared field.
                    vodCard = (Card) vodInformation.getVodItems().get(0);
                    if (vodCard.getVodStream().hasToken()) {
                        setTokenUrl();
                    } else {
                        playVideo();
                    }
                }
            }
        });
    }

    /**
     * A null or empty url shows the stream_missing dialog and logs a VOD error instead of starting
     * the player. Otherwise the whole card is serialized with Gson under the movieJson extra.
     */
    private void playVideo() {
        if ((vodCard.getVodStream().getUrl() == null) || (vodCard.getVodStream().getUrl().equalsIgnoreCase(""))) {
            new AlertDialog.Builder(context).setMessage(R.string.stream_missing)
                    .setCancelable(true)
                    .show();
            SendAnalyticsLogs.logVodErrors("VOD", "2131886957", "testUrlNewVodMobile", "exoplayer", "-1", "-1");
        } else {
            Intent intent = new Intent(context, ExoPlayerActivity.class);
            intent.putExtra("movieJson", (new Gson()).toJson(vodCard));
            context.startActivity(intent);
        }
    }

    private void setTokenUrl() {
        // The final local keeps the token appended to this card even if a row bind reassigns
        // vodCard before the token response arrives.
        final Card card = vodCard;
        braradexViewModel.getStreamToken(card.getVodStream().getTokenUrl()).observe((LifecycleOwner) context, new Observer<VodStreamResponse>() {
            @Override
            public void onChanged(VodStreamResponse streamResponse) {
                // The token is appended to the stream url before playback
                card.getVodStream().setUrl(card.getVodStream().getUrl().concat(streamResponse.getExtraData().trim()));
                // Put back into the field because playVideo reads vodCard, not a parameter.
                vodCard = card;
                playVideo();
            }
        });
    }

    /**
     * Sorts by ascending id only when the CustomConfigs flag is on; otherwise the server order
     * stays. The comparator subtracts ids, so ids 12 and 7 give 5 and the card with id 7 comes
     * first.
     */
    private List<Card> sortEpisodeList(List<Card> episodesList) {
        if(CustomConfigs.get().shouldSortEpisodes()) {
            Collections.sort(episodesList, (card, t1) -> card.getId() - t1.getId());
        }
        return episodesList;
    }
}
