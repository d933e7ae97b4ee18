/*
 * Shows hotel information entries as title and description rows in a RecyclerView, using one row
 * layout on every device. The ViewHolder finds both TextViews once, and onBindViewHolder fills
 * them from the HotelInfo at the given position.
 */
package com.braradex.braradex.webtv.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.models.HotelInfo;

import java.util.List;

public class HotelInfoAdapter extends RecyclerView.Adapter<HotelInfoAdapter.ViewHolder> {

    /**
     * Kept by reference, so getItemCount always reports the list's current size.
     */
    private List<HotelInfo> hotelInfos;
    private Context mContext;

    public HotelInfoAdapter(List<HotelInfo> hotelInfos) {
        this.hotelInfos = hotelInfos;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        mContext = parent.getContext();
        int layout;

        layout = R.layout.hotel_info_item;

        View v = LayoutInflater.from(mContext)
                .inflate(layout, parent, false);

        return new HotelInfoAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        holder.title.setText(hotelInfos.get(position).getTitle());
        holder.description.setText(hotelInfos.get(position).getDescription());
    }

    @Override
    public int getItemCount() {
        return hotelInfos.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView description;

        public ViewHolder(View v) {
            super(v);
            // These ids must exist in hotel_info_item. Otherwise the fields stay null and the
            // setText calls in onBindViewHolder throw.
            title = (TextView) v.findViewById(R.id.hotel_info_title);
            description = v.findViewById(R.id.hotel_info_descr);
        }

    }
}
