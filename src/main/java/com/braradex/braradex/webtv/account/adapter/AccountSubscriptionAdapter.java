/*
 * Lists user subscriptions in a RecyclerView, showing each element's package name and end date.
 * The flow matches the purchases list: pick a phone or default row layout, find the two TextViews
 * once per ViewHolder, then fill them for each position in onBindViewHolder. The item count is the
 * size of the list passed to the constructor, which the adapter keeps by reference.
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
import com.braradex.braradex.webtv.database.objects.personal_activity_objects.UserSubscriptionObject;
import com.braradex.braradex.webtv.util.Utils;

import java.util.ArrayList;

public class AccountSubscriptionAdapter extends RecyclerView.Adapter<AccountSubscriptionAdapter.ViewHolder> {

    private ArrayList<UserSubscriptionObject> subscriptionList;
    private Context mContext;

    public AccountSubscriptionAdapter(ArrayList<UserSubscriptionObject> subscriptionList) {
        this.subscriptionList = subscriptionList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        mContext = parent.getContext();
        int layout = R.layout.account_subscription_item;

        // Both layouts must contain the ids the ViewHolder looks up. A missing id leaves the field
        // null, and setText in onBindViewHolder then fails.
        if(Utils.isMobile()){
            layout = R.layout.account_subscription_item_mobile;
        }

        View v = LayoutInflater.from(mContext)
                .inflate(layout, parent, false);

        return new AccountSubscriptionAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        holder.account_subscription_package.setText(subscriptionList.get(position).package_name);
        // Only the first ten characters of end_date are kept. The value must be at least that
        // long, or substring throws.
        holder.account_subscription_date.setText(subscriptionList.get(position).end_date.substring(0,10));
    }

    @Override
    public int getItemCount() {
        return subscriptionList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView account_subscription_package;
        TextView account_subscription_date;

        /**
         * Views are found once per holder rather than on every bind, so recycled rows reuse these
         * references.
         */
        public ViewHolder(View v) {
            super(v);
            account_subscription_package = (TextView) v.findViewById(R.id.account_subscription_package);
            account_subscription_date = v.findViewById(R.id.account_subscription_date);
        }

    }
}
