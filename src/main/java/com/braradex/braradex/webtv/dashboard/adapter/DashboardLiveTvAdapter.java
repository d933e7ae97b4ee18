/*
 * Lists live-TV channel categories as cards and opens the channel screen for the tapped category.
 * Binding logs the category, loads its icon and shows its name. For id 666 the icon comes from a
 * bundled drawable; for any other id it comes from the category's own icon value. A tap stores the
 * category id in the static ChannelActivity.current_category_id and then starts ChannelActivity
 * with Utils.LIVE_TV as its data. The chosen category reaches that screen through the static
 * field, not through an intent extra.
 */
package com.braradex.braradex.webtv.dashboard.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.framework.utilityframe.log.log;
import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.activities.ChannelActivity;
import com.braradex.braradex.webtv.database.objects.ChannelCategoryObject;
import com.braradex.braradex.webtv.util.Utils;

import java.util.ArrayList;

public class DashboardLiveTvAdapter extends RecyclerView.Adapter<DashboardLiveTvAdapter.ViewHolder> {

    private ArrayList<ChannelCategoryObject> mChannels;
    private Context mContext;

    public DashboardLiveTvAdapter(ArrayList<ChannelCategoryObject> mChannelCategoryObject, Context mContext) {
        this.mChannels = mChannelCategoryObject;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_live_tv_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int i) {
        if (mChannels != null) {
            final ChannelCategoryObject channelCategoryObject = mChannels.get(i);
            // Runs on every bind, including the rebinds that happen while scrolling, so each
            // category may be logged many times.
            log.i("live_categories: ",channelCategoryObject.id+" "+channelCategoryObject.name+ " "+channelCategoryObject.icon);

            // Category 666 uses the bundled favorites icon
            if(channelCategoryObject.id == 666){
                Glide.with(mContext).load(R.drawable.favorite_category).into(holder.thumbnailImageView);
            }else{
                Glide.with(mContext).load(channelCategoryObject.icon).into(holder.thumbnailImageView);
            }


            holder.live_tv_name.setText(mChannels.get(i).name);
            holder.cardView.setOnClickListener((v) -> {
                // Written before startActivity, so the value is already in place when
                // ChannelActivity is launched.
                ChannelActivity.current_category_id=mChannels.get(i).id;
                Intent intent=new Intent();
                intent.setClass(mContext,ChannelActivity.class);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when mContext is not an
                // Activity context, for example an application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Utils.LIVE_TV is parsed as the intent's data URI.
                intent.setData(Uri.parse(Utils.LIVE_TV));
                mContext.startActivity(intent);
            });

        }
    }


    @Override
    public int getItemCount() {
        return mChannels.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.cardView)
        CardView cardView;
        @BindView(R.id.thumbnailImageView)
        ImageView thumbnailImageView;
        @BindView(R.id.live_tv_name)
        TextView live_tv_name;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }


}
