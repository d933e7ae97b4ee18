/*
 * Shows the account's purchase history in a list. onCreate starts the request before the view
 * exists, and onCreateView inflates the layout and sets up the RecyclerView. The result callback
 * then hides the progress bar and does one of three things: it shows the column headers and fills
 * the list, shows the server's empty-data text, or toasts an error. Because that callback touches
 * view and account_purchases_recycler, it relies on the result arriving after onCreateView has
 * assigned them.
 */
package com.braradex.braradex.webtv.account.tv;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.account.adapter.AccountPurchasesAdapter;
import com.braradex.braradex.webtv.models.Client;
import com.braradex.braradex.webtv.util.Utils;
import com.braradex.braradex.webtv.vod.components.BraradexViewModel;

public class GuidedStepPurchasesFragment extends GuidedStepSupportFragment {

    private GuidedStepPersonalActivity activity;

    /**
     * The inflated root is kept so the asynchronous callback can find and toggle child views.
     */
    View view;
    private BraradexViewModel braradexViewModel;
    RecyclerView account_purchases_recycler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (GuidedStepPersonalActivity) getActivity();
        braradexViewModel = ViewModelProviders.of(this).get(BraradexViewModel.class);
        // The request starts here, before onCreateView, so it may already be in flight when the
        // layout is inflated.
        getPurchases();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_account_purchases, container, false);

        account_purchases_recycler = view.findViewById(R.id.account_purchases_recycler);
        // Rows are laid out in a single vertical list.
        account_purchases_recycler.setLayoutManager(new LinearLayoutManager(activity));

        return view;
    }

    private void getPurchases() {
        // The observer is bound to the activity's lifecycle rather than the fragment's, so updates
        // stop only when the activity is destroyed.
        braradexViewModel.getAccountPurchasesObservable().observe(activity, accountPurchasesObjectServerResponseObject -> {
            // The spinner is hidden on every callback, including a null response.
            view.findViewById(R.id.progressBar).setVisibility(View.GONE);

            if (accountPurchasesObjectServerResponseObject != null) {
                if (accountPurchasesObjectServerResponseObject.isSuccessful() && accountPurchasesObjectServerResponseObject.status_code == 200) {
                    // Headers appear only when at least one purchase exists; an empty list shows
                    // the empty-data text instead.
                    if (!accountPurchasesObjectServerResponseObject.response_object.isEmpty()) {
                        view.findViewById(R.id.account_purchases_title).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.account_purchases_combo).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.account_purchases_date).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.account_purchases_duration).setVisibility(View.VISIBLE);
                        // The distributor column is hidden only for the TIBO client and shown for
                        // all others.
                        if(Utils.isClient(Client.TIBO)){
                            view.findViewById(R.id.account_purchases_distributor).setVisibility(View.GONE);
                        }else {
                            view.findViewById(R.id.account_purchases_distributor).setVisibility(View.VISIBLE);
                        }
                        AccountPurchasesAdapter adapter = new AccountPurchasesAdapter(accountPurchasesObjectServerResponseObject.response_object);
                        account_purchases_recycler.setAdapter(adapter);
                    } else {
                        TextView empty_data = view.findViewById(R.id.account_purchases_empty_data);
                        empty_data.setVisibility(View.VISIBLE);
                        // On an empty result, the server's extra_data is the message shown to the
                        // user.
                        empty_data.setText(accountPurchasesObjectServerResponseObject.extra_data);
                    }
                } else {
                    // A failed request leaves headers and list hidden and only toasts the server's
                    // message.
                    Utils.ToastMessage(accountPurchasesObjectServerResponseObject.extra_data);
                }
            }
        });
    }
}
