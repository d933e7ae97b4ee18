/*
 * The fragment's view model is created in onCreate. onCreateView inflates the layout and gives the
 * list a layout manager, then starts the request through getPurchases and returns at once. The
 * observer fills the screen later. It hides the progress bar, then either reveals the headings and
 * attaches an adapter, shows the empty text, or toasts the error.
 */
package com.braradex.braradex.webtv.account.mobile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.account.adapter.AccountPurchasesAdapter;
import com.braradex.braradex.webtv.models.Client;
import com.braradex.braradex.webtv.util.Utils;
import com.braradex.braradex.webtv.vod.components.BraradexViewModel;

/**
 * Lists the account's purchases on the phone, fetched each time the view is created. The column
 * headings show only when there are rows; an empty list shows the server's text instead.
 */
public class PurchasesFragment extends Fragment {

    private BraradexViewModel braradexViewModel;
    /**
     * The inflated root is kept because the observer runs after onCreateView has returned and
     * still needs to find the headings, progress bar and empty text.
     */
    private View view;
    private RecyclerView account_purchases_recycler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        braradexViewModel = ViewModelProviders.of(this).get(BraradexViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_account_purchases, container, false);
        account_purchases_recycler = view.findViewById(R.id.account_purchases_recycler);
        // The layout manager is set now, so the adapter attached later in the observer can lay out
        // rows straight away.
        account_purchases_recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        getPurchases();
        return view;
    }

    private void getPurchases() {
        // A new request and observer start every time the view is created, with this fragment as
        // the lifecycle owner.
        braradexViewModel.getAccountPurchasesObservable().observe(this, purchases -> {
            // The progress bar is hidden before any check, so it goes away on a null, failed or
            // empty result alike.
            view.findViewById(R.id.progressBar).setVisibility(View.GONE);
            if (purchases != null) {
                // Rows need both the success flag and status 200. Any other response only toasts
                // extra_data and leaves the headings hidden and the list empty.
                if (purchases.isSuccessful() && purchases.status_code == 200) {
                    if (!purchases.response_object.isEmpty()) {
                        view.findViewById(R.id.account_purchases_title).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.account_purchases_combo).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.account_purchases_date).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.account_purchases_duration).setVisibility(View.VISIBLE);
                        // The TIBO client gets no distributor column.
                        view.findViewById(R.id.account_purchases_distributor).setVisibility(Utils.isClient(Client.TIBO) ? View.GONE : View.VISIBLE);
                        // The adapter is handed the response list itself and is set only once rows
                        // exist.
                        account_purchases_recycler.setAdapter(new AccountPurchasesAdapter(purchases.response_object));
                    } else {
                        // The server's extra_data is used as the message for an empty list.
                        TextView empty_data = view.findViewById(R.id.account_purchases_empty_data);
                        empty_data.setVisibility(View.VISIBLE);
                        empty_data.setText(purchases.extra_data);
                    }
                } else {
                    Utils.ToastMessage(purchases.extra_data);
                }
            }
        });
    }
}
