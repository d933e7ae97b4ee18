/*
 * Binds a list of MenuObjectLayer rows to menu tiles, each showing a title and an icon loaded with
 * Picasso, and routes user input back to listeners. Each ViewHolder registers itself for click,
 * focus and key events on its item view. A click reports the row's parsed menucode, and a focus
 * gain reports the parsed id. For the PES client, a focus gain also fires the click callback. The
 * list is held by reference, so the caller and the adapter share the same rows.
 */
package com.braradex.braradex.webtv.linkvue;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.framework.utilityframe.log.log;
import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.database.objects.MenuObjectLayer;
import com.braradex.braradex.webtv.models.Client;
import com.braradex.braradex.webtv.util.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MenuLayer1Adapter extends RecyclerView.Adapter<MenuLayer1Adapter.ViewHolder>{
    /**
     * Prefix for the log lines written from onFocusChange.
     */
    private String TAG = "MenuLayer1Adapter ";

    private ArrayList<MenuObjectLayer> mData;
    private LayoutInflater mInflater;
    private Context mContext;
    private ItemClickListener mClickListener;
    private ItemSelectedListener itemSelectedListener;
    private MyOnKeyListener myOnKeyListener;
    /**
     * Total width that onCreateViewHolder divides among the items.
     */
    private int screenWidth;

    // data is passed into the constructor
    public MenuLayer1Adapter(Context context, ArrayList<MenuObjectLayer> data, int width) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.screenWidth = width;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        log.i("MenuLayer1Adapter onCreateViewHolder");
        View view;
        // The HOSPITALITY client uses its own item layout with no minimum width. Other clients get
        // screenWidth divided by the layer_menu_items integer, so a width of 1920 with 6 items
        // gives a minimum of 320 per item.
        if(Utils.isClient(Client.HOSPITALITY))
            view = mInflater.inflate(R.layout.hotel_menu_item, parent, false);
        else {
            view = mInflater.inflate(R.layout.menu_layer1_item, parent, false);
            view.setMinimumWidth(screenWidth/mContext.getResources().getInteger(R.integer.layer_menu_items));
        }
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        log.i("MenuLayer1Adapter onBindViewHolder");
        String animal = mData.get(position).title;
        holder.myTextView.setText(animal);
        if(Utils.isClient(Client.HOSPITALITY))
            Picasso.with(mContext).load(Integer.parseInt(mData.get(position).icon)).error(R.drawable.placeholder).into(holder.myImageView);
        else
            Picasso.with(mContext).load(mData.get(position).icon).error(R.drawable.placeholder).into(holder.myImageView);
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }

    // convenience method for getting data at click position
    MenuObjectLayer getItem(int position) {
        return mData.get(position);
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position, int menucode);
    }

    void setSelectListener(ItemSelectedListener itemSelectListener) {
        this.itemSelectedListener = itemSelectListener;
    }

    public interface ItemSelectedListener {
        void onItemSelect(View view, int id, int position);
    }

    void setMyOnKeyListener(MyOnKeyListener myOnKeyListener) {
        this.myOnKeyListener = myOnKeyListener;
    }

    public interface MyOnKeyListener {
        void myOnKey(View v, int keyCode, int position);
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            View.OnFocusChangeListener, View.OnKeyListener{
        TextView myTextView;
        ImageView myImageView;
        LinearLayout imageLinearLayout;

        ViewHolder(View itemView) {
            super(itemView);
            myTextView = itemView.findViewById(R.id.menu_title);
            myImageView = itemView.findViewById(R.id.menu_icon);
            // Sets the icon to a minimum width of 350, separate from the screen-based item width.
            myImageView.setMinimumWidth(350);
            if(imageLinearLayout!=null)
                imageLinearLayout.setOnClickListener(this);
            itemView.setOnClickListener(this);
            itemView.setOnFocusChangeListener(this);
            itemView.setOnKeyListener(this);
        }
        @Override
        public void onClick(View view) {
            log.i("MenuLayer1Adapter ViewHolder onClick: "+view);
            if (mClickListener != null)
                mClickListener.onItemClick(view, getAdapterPosition(), Integer.parseInt(mData.get(getAdapterPosition()).menucode));
        }

        @Override
        public void onFocusChange(final View view, final boolean hasFocus) {
            log.i(TAG+"onFocusChange "+hasFocus);
            if (hasFocus) {
                if (itemSelectedListener != null) {
                    // The select callback fires only when focus is gained, never when it is lost.
                    itemSelectedListener.onItemSelect(view, Integer.parseInt(mData.get(getAdapterPosition()).id), getAdapterPosition());
                    if(Utils.isClient(Client.PES))
                        mClickListener.onItemClick(view, getAdapterPosition(), Integer.parseInt(mData.get(getAdapterPosition()).menucode));
                }
            }
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean ret = false;
            log.i("MenuLayer1Adapter ViewHolder onKey: "+getAdapterPosition()+" "+mData.size());
            if(Utils.isClient(Client.LINKVUE)) {
                // Applies only to the LINKVUE client. Returning true for key code 22 on the last
                // item, or 21 on the first, consumes the key so its default handling, such as
                // moving focus, does not run. Every other key returns false and is handled as
                // usual.
                if (keyCode == 22 && getAdapterPosition() == mData.size() - 1) {
                    ret = true;
                } else if (keyCode == 21 && getAdapterPosition() == 0) {
                    ret = true;
                }
            }
            return ret;
        }
    }
}
