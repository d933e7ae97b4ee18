/*
 * Dialog that lists companies in a vertical RecyclerView. Callers hand it the list and a click
 * listener through setCompanies before it is shown, and onCreateView passes both to a
 * CompaniesRecyclerAdapter. When the list is empty, the dialog title is replaced with the
 * empty-list message.
 */
package com.braradex.braradex.webtv.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.adapters.CompaniesRecyclerAdapter;
import com.braradex.braradex.webtv.models.Company;
import com.braradex.braradex.webtv.models.OnRecyclerItemClickListener;

import java.util.ArrayList;

public class MultiCompanyDialog extends DialogFragment{

    public static final String TAG = "MultiCompanyDialog";
    /**
     * Starts as an empty list, so a dialog shown without setCompanies renders no rows and shows
     * the empty-list text.
     */
    private ArrayList<Company> companies = new ArrayList<>();
    private OnRecyclerItemClickListener onRecyclerItemClickListener;

    public MultiCompanyDialog() {
        // Required empty public constructor
    }

    /**
     * Must run before onCreateView, because the adapter is built from these fields only there. The
     * list is kept by reference.
     */
    public void setCompanies(ArrayList<Company> companies, OnRecyclerItemClickListener onRecyclerItemClickListener) {
        this.companies = companies;
        this.onRecyclerItemClickListener = onRecyclerItemClickListener;
    }

    // Inflate the layout for this fragment
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_dialog, container, true);

        RecyclerView recyclerView = view.findViewById(R.id.companies_recycler);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);

        CompaniesRecyclerAdapter companyAdapter = new CompaniesRecyclerAdapter(companies, onRecyclerItemClickListener);
        recyclerView.setAdapter(companyAdapter);

        if(companies.isEmpty()) {
            TextView emptyText = view.findViewById(R.id.multi_companies_dialog_title);
            emptyText.setText(getString(R.string.empty_company_list));
        }

        return view;
    }


}
