package com.braradex.braradex.webtv.channelMenu.carousel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.database.objects.TVChannelObject;
import com.braradex.braradex.webtv.exoplayer_activities.ChannelClickEvent;

import java.io.FileInputStream;
import java.util.ArrayList;

import de.greenrobot.event.EventBus;

/**
 * The players' channel carousel. A click posts a ChannelClickEvent with the carousel's category
 * and the item's index in the channel list. Endless, the list repeats, starting in the middle of
 * the repetitions, so it scrolls round both ways; positions are then adapter positions.
 */
public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.ViewHolder> {
    private static final int REPEATS = 1000;
    private final Context context;
    private final ArrayList<TVChannelObject> channels;
    private final boolean endless;
    private final int categoryId;
    private int selectedPosition = RecyclerView.NO_POSITION;
    private RecyclerView recyclerView;

    public ChannelAdapter(Context context, ArrayList<TVChannelObject> channels, boolean endless, int categoryId) {
        this.context = context;
        this.channels = channels;
        this.endless = endless;
        this.categoryId = categoryId;
    }

    /** Marks the channel at this index of the list as the playing one. */
    public void setSelectedPosition(int index) {
        int old = selectedPosition;
        selectedPosition = endless ? REPEATS / 2 * channels.size() + index : index;
        if (old >= 0) notifyItemChanged(old);
        notifyItemChanged(selectedPosition);
    }

    /** The adapter position of the selected channel, to select it in the carousel. */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    /** Gives focus to the shown item of the channel with this title or number. */
    public void setFocusOnPosition(String channel) {
        if (recyclerView == null) return;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            int position = recyclerView.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) continue;
            TVChannelObject item = channels.get(position % channels.size());
            if (channel != null && (channel.equals(item.title) || channel.equals(String.valueOf(item.channel_number)))) {
                child.requestFocus();
                return;
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = null;
    }

    @Override
    public int getItemCount() {
        return endless ? channels.size() * REPEATS : channels.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.carousel_channel_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        int index = position % channels.size();
        TVChannelObject channel = channels.get(index);
        holder.number.setText(String.valueOf(channel.channel_number));
        holder.name.setText(channel.title);
        Drawable icon = null;
        try (FileInputStream is = context.openFileInput(TVChannelObject.getFilename(channel.icon_url))) {
            icon = Drawable.createFromStream(is, "Image");
        } catch (Exception ignored) {
            // no downloaded icon: the placeholder shows
        }
        if (icon == null) holder.icon.setImageResource(R.drawable.placeholder);
        else holder.icon.setImageDrawable(icon);
        holder.itemView.setActivated(position == selectedPosition);
        holder.itemView.setOnClickListener(v -> EventBus.getDefault().post(new ChannelClickEvent(categoryId, index)));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView number, name;

        ViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.channel_icon);
            number = view.findViewById(R.id.channel_number);
            name = view.findViewById(R.id.channel_name);
        }
    }
}
