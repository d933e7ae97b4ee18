/*
 * Shows a list of companies in a RecyclerView, one inflated item_company row per entry, with the
 * company name as the row's text and its id stored as that text view's tag. A click goes from the
 * view holder to the shared OnRecyclerItemClickListener along with the row's adapter position, and
 * the caller maps that position back into its own list.
 */
package com.braradex.braradex.webtv.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.models.Company;
import com.braradex.braradex.webtv.models.OnRecyclerItemClickListener;

import java.util.ArrayList;

public class CompaniesRecyclerAdapter extends RecyclerView.Adapter<CompaniesRecyclerAdapter.SimpleViewHolder> {
    private static final String TAG = "CompaniesAdapter";
    private OnRecyclerItemClickListener listener;
    /**
     * Held by reference and read directly by getItemCount and onBindViewHolder, so edits the
     * caller makes to this list change what is shown.
     */
    private ArrayList<Company> companies;

    public CompaniesRecyclerAdapter(ArrayList<Company> companies, OnRecyclerItemClickListener listener) {
        this.companies = companies;
        this.listener = listener;
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent,
                                               int viewType) {
        // Inflating with attachToRoot false lets RecyclerView attach the row itself while still
        // applying the parent's layout params.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_company, parent, false);
        SimpleViewHolder simpleViewHolder = new SimpleViewHolder(view);


        return simpleViewHolder;
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder holder, int position) {
        holder.textView.setText(companies
                .get(position).getCompanyName());
        // The click callback receives the whole item view rather than this TextView, so a listener
        // that wants the id has to find this child first.
        holder.textView.setTag(companies
                .get(position).getId());

        // Set on every bind because holders are recycled across positions; a null listener simply
        // makes clicks on the row do nothing.
        holder.setOnRecyclerItemClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return companies.size();
    }

    static class SimpleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ConstraintLayout companyConstraint;
        TextView textView;
        OnRecyclerItemClickListener onRecyclerItemClickListener;

        SimpleViewHolder(View itemView) {
            super(itemView);
            companyConstraint = itemView.findViewById(R.id.company_constraint);
            textView = itemView.findViewById(R.id.company_name);
            // The holder registers itself once as the row's click handler; the target it forwards
            // to is assigned later, on each bind.
            itemView.setOnClickListener(this);
        }


        public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener onRecyclerItemClickListener) {
            this.onRecyclerItemClickListener = onRecyclerItemClickListener;
        }

        @Override
        public void onClick(View v) {
            // Clicks that arrive before the first bind, or when the listener is null, are ignored.
            if (onRecyclerItemClickListener != null)
                onRecyclerItemClickListener.onItemClick(v, getAdapterPosition());
        }
    }
}
