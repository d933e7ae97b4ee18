/*
 * Shows a list of sales report entries in a RecyclerView, one row per element. onCreateViewHolder
 * picks a phone or default row layout and inflates it, and the ViewHolder's constructor binds the
 * row's four TextViews. onBindViewHolder then copies the combo name, distributor, date and
 * duration of the element at the given position into those views. The list is held by reference,
 * and getItemCount reports its current size.
 */
package com.braradex.braradex.webtv.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.database.objects.personal_activity_objects.UserSalesReportObject;
import com.braradex.braradex.webtv.models.Client;
import com.braradex.braradex.webtv.util.Utils;

import java.util.ArrayList;

public class AccountPurchasesAdapter extends RecyclerView.Adapter<AccountPurchasesAdapter.ViewHolder> {

    private ArrayList<UserSalesReportObject> purchasesList;
    private Context mContext;

    public AccountPurchasesAdapter(ArrayList<UserSalesReportObject> purchasesList) {
        this.purchasesList = purchasesList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        mContext = parent.getContext();
        int layout = R.layout.account_purchases_item;

        // On mobile the compact layout replaces the default one. Both layouts must contain all
        // four ids the ViewHolder binds, or binding throws.
        if(Utils.isMobile()){
            layout = R.layout.account_purchases_item_mobile;
        }

        View v = LayoutInflater.from(mContext)
                .inflate(layout, parent, false);

        // For one client the distributor column is set to GONE so it takes no space. The view
        // still exists, so binding and the setText call in onBindViewHolder keep working.
        if (Utils.isClient(Client.TIBO)){
            v.findViewById(R.id.account_purchases_distributor).setVisibility(View.GONE);
        }

        return new AccountPurchasesAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        holder.account_purchases_combo.setText(purchasesList.get(position).combo_name);
        holder.account_purchases_distributor.setText(purchasesList.get(position).distributorname);
        // Only the first ten characters of sale_date are shown. The value must be at least that
        // long, or substring throws.
        holder.account_purchases_date.setText(purchasesList.get(position).sale_date.substring(0,10));
        holder.account_purchases_duration.setText(purchasesList.get(position).combo_duration);

    }

    @Override
    public int getItemCount() {
        return purchasesList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.account_purchases_combo) TextView account_purchases_combo;
        @BindView(R.id.account_purchases_distributor) TextView account_purchases_distributor;
        @BindView(R.id.account_purchases_date) TextView account_purchases_date;
        @BindView(R.id.account_purchases_duration) TextView account_purchases_duration;

        public ViewHolder(View v) {
            super(v);
            // ButterKnife fills the @BindView fields here through the matching ViewBinding class,
            // so the fields are non-null once the constructor returns.
            ButterKnife.bind(this,v);
        }

    }
}
