/*
 * Binds a list of cards to item views and routes each tap. A tap stores its card in clickedCard
 * before anything else, so intentVodDetail() can run later, after a PIN screen returns, and still
 * open the card that was tapped. Only one pending card is kept, and a newer tap replaces it.
 */
package com.braradex.braradex.webtv.vod.mobile.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.models.Card;
import com.braradex.braradex.webtv.vod.mobile.activities.OnVodItemAdultListener;
import com.braradex.braradex.webtv.vod.mobile.activities.VodDetailsActivity;

import java.util.List;

/**
 * Poster and title of each VOD card. A tap opens VodDetailsActivity with the card as "vod_card";
 * for an adult or PIN-protected card the listener asks for the PIN first and calls
 * intentVodDetail() once it is right.
 */
public class SimilarMoviesAdapter extends RecyclerView.Adapter<SimilarMoviesAdapter.ViewHolder> {
    private final List<Card> vodList;
    /**
     * Set by a subclass constructor or, failing that, from the first parent in onCreateViewHolder.
     * intentVodDetail() starts the activity from it, so one of the two must have happened first.
     */
    Context context;
    private OnVodItemAdultListener listener;
    private Card clickedCard;

    public SimilarMoviesAdapter(List<Card> vodList) {
        this.vodList = vodList;
    }

    public void setOnItemClickListener(OnVodItemAdultListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (context == null) context = parent.getContext();
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vod_mobile_card_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Card card = vodList.get(position);
        // A null or empty title falls back to the name, so a card with title "" and name "Up"
        // shows "Up".
        holder.title.setText(card.getTitle() != null && !card.getTitle().isEmpty() ? card.getTitle() : card.getName());
        // Only a null poster path falls back to the icon; an empty poster path is handed to Glide
        // as it is.
        Glide.with(holder.poster.getContext())
                .load(card.getPosterPath() != null ? card.getPosterPath() : card.getIcon())
                .into(holder.poster);
        holder.itemView.setOnClickListener(v -> {
            clickedCard = card;
            // With no listener set, a protected card opens directly without asking for a PIN.
            if ((card.isAdult() || card.isPinProtected()) && listener != null) {
                listener.OnVodItemAdultListener();
            } else {
                intentVodDetail();
            }
        });
    }

    @Override
    public int getItemCount() {
        return vodList.size();
    }

    /**
     * Opens the details of the card tapped last.
     */
    public void intentVodDetail() {
        // No card has been tapped yet, so there is nothing to open.
        if (clickedCard == null) return;
        Intent intent = new Intent(context, VodDetailsActivity.class);
        intent.putExtra("vod_card", clickedCard);
        context.startActivity(intent);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView poster;
        final TextView title;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            poster = itemView.findViewById(R.id.vod_item_poster);
            title = itemView.findViewById(R.id.vod_item_title);
        }
    }
}
