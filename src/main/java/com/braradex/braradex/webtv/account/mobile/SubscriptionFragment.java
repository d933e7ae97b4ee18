/*
 * onCreate scopes the view model to this fragment. onCreateView inflates the layout, gives the
 * list a layout manager and calls getUserSubscription, which only registers an observer. When the
 * result arrives, the observer hides the progress bar. A successful, non-empty list reveals the
 * title, package and date headings and attaches an adapter. A successful empty list shows the
 * server's text, and a failure is only toasted.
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
import com.braradex.braradex.webtv.account.adapter.AccountSubscriptionAdapter;
import com.braradex.braradex.webtv.util.Utils;
import com.braradex.braradex.webtv.vod.components.BraradexViewModel;

/**
 * Lists the account's subscriptions on the phone (package and end date), fetched each time the
 * view is created. The upgrade button of some clients sits in the host's toolbar
 * (AccountMobileActivity.initSubscription), not here.
 */
public class SubscriptionFragment extends Fragment {

    private BraradexViewModel braradexViewModel;
    /**
     * The inflated root is kept for the observer, which runs after onCreateView returns and looks
     * up the headings and empty text in it.
     */
    private View view;
    private RecyclerView account_subscription_recycler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        braradexViewModel = ViewModelProviders.of(this).get(BraradexViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_account_subscription, container, false);
        account_subscription_recycler = view.findViewById(R.id.account_subscription_recycler);
        // The layout manager is set before any adapter exists, so rows can lay out as soon as the
        // observer attaches one.
        account_subscription_recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        getUserSubscription();
        return view;
    }

    private void getUserSubscription() {
        braradexViewModel.getAccountSubscriptionObservable().observe(this, subscriptions -> {
            // The progress bar is hidden first, whatever the outcome, including a null result,
            // which otherwise changes nothing.
            view.findViewById(R.id.progressBar).setVisibility(View.GONE);
            if (subscriptions != null) {
                // Both the success flag and status 200 are required. Otherwise only extra_data is
                // toasted and the headings stay hidden.
                if (subscriptions.isSuccessful() && subscriptions.status_code == 200) {
                    if (!subscriptions.response_object.isEmpty()) {
                        view.findViewById(R.id.account_subscription_title).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.account_subscription_package).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.account_subscription_date).setVisibility(View.VISIBLE);
                        // The three headings are revealed together with the adapter, so they show
                        // only alongside rows.
                        account_subscription_recycler.setAdapter(new AccountSubscriptionAdapter(subscriptions.response_object));
                    } else {
                        // For a successful empty list, the server's extra_data becomes the visible
                        // message in place of rows.
                        TextView empty_data = view.findViewById(R.id.account_subscription_empty_data);
                        empty_data.setVisibility(View.VISIBLE);
                        empty_data.setText(subscriptions.extra_data);
                    }
                } else {
                    Utils.ToastMessage(subscriptions.extra_data);
                }
            }
        });
    }
}
