/*
 * Binds a list of orders to rows inflated from hotel_order_item. onCreateViewHolder inflates a row
 * and the ViewHolder looks up its three text views once, onBindViewHolder fills them from the
 * order at the given position, and getItemCount reads its size from the same list.
 */
package com.braradex.braradex.webtv.account.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.models.HotelOrders;

import java.util.ArrayList;

/**
 * Shows the guest's orders, one row per HotelOrders: description, date and time, status. The
 * list reference is kept, so the caller must notify after changing it.
 */
public class HotelOrdersAdapter extends RecyclerView.Adapter<HotelOrdersAdapter.ViewHolder> {

    private ArrayList<HotelOrders> hotelOrders;

    public HotelOrdersAdapter(ArrayList<HotelOrders> hotelOrders) {
        this.hotelOrders = hotelOrders;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed so the row's layout params apply, and attachToRoot is false because
        // the RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.hotel_order_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Each order is read by position on every bind, so a recycled row always shows the order
        // now at that position.
        holder.description.setText(hotelOrders.get(position).getDescription());
        holder.dateTime.setText(hotelOrders.get(position).getDateTime());
        holder.status.setText(hotelOrders.get(position).getStatus());
    }

    @Override
    public int getItemCount() {
        // The row count comes from the list the constructor was given, so it changes along with
        // that list.
        return hotelOrders.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView description;
        TextView dateTime;
        TextView status;

        /**
         * The three lookups run once per holder, so binding a recycled row only sets text.
         */
        public ViewHolder(View v) {
            super(v);
            description = v.findViewById(R.id.hotel_order_item_description);
            dateTime = v.findViewById(R.id.hotel_order_item_datetime);
            status = v.findViewById(R.id.hotel_order_item_status);
        }
    }
}
