/*
 * Shows the account's current subscriptions in a list. For the YESNET client it also shows a
 * payment button that opens the stored online-payment URL with the username appended. onCreate
 * starts the request, and onCreateView inflates the layout, sets up the list and wires the button.
 * The result callback uses view and account_subscription_recycler from onCreateView, so it relies
 * on the result arriving after the layout exists. It then shows the headers and list, the server's
 * empty-data text, or an error toast.
 */
package com.braradex.braradex.webtv.account.tv;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.account.adapter.AccountSubscriptionAdapter;
import com.braradex.braradex.webtv.models.Client;
import com.braradex.braradex.webtv.util.BraradexCacheKey;
import com.braradex.braradex.webtv.util.PrefsHelper;
import com.braradex.braradex.webtv.util.Utils;
import com.braradex.braradex.webtv.vod.components.BraradexViewModel;

public class GuidedStepSubscriptionFragment extends GuidedStepSupportFragment {
    private GuidedStepPersonalActivity activity;
    /**
     * The inflated root is kept for the asynchronous callback to look up child views.
     */
    View view;
    private BraradexViewModel braradexViewModel;
    RecyclerView account_subscription_recycler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (GuidedStepPersonalActivity) getActivity();
        braradexViewModel = ViewModelProviders.of(this).get(BraradexViewModel.class);
        // The request starts before onCreateView has run.
        getUserSubscription();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_account_subscription, container, false);

        account_subscription_recycler = view.findViewById(R.id.account_subscription_recycler);
        account_subscription_recycler.setLayoutManager(new LinearLayoutManager(activity));

        Button payment = view.findViewById(R.id.account_subscription_btn);
        // Only the YESNET client makes the button visible and clickable; for other clients it
        // keeps whatever visibility the layout declares.
        if (Utils.isClient(Client.YESNET)) {
            payment.setVisibility(View.VISIBLE);

            payment.setOnClickListener(v -> {
                String online_payment_url = PrefsHelper.getInstance().getString(BraradexCacheKey.ONLINE_PAYMENT_URL);
                // The username is appended with "&", so the stored URL is expected to carry a
                // query already: one ending in "?id=1" becomes "?id=1&username=" plus the stored
                // username.
                String url = online_payment_url + "&username=" + PrefsHelper.getInstance().getUsername();

                // ACTION_VIEW hands the URL to whatever app handles it. If none does, the click
                // does nothing.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException ignored) {
                }
            });
        }

        return view;
    }


    private void getUserSubscription() {
        // The observer is bound to the activity's lifecycle, not the fragment's.
        braradexViewModel.getAccountSubscriptionObservable().observe(activity, accountSubscriptionObjectServerResponseObject -> {
            // The spinner is hidden on every callback, whatever the outcome.
            view.findViewById(R.id.progressBar).setVisibility(View.GONE);

            if (accountSubscriptionObjectServerResponseObject != null) {
                if (accountSubscriptionObjectServerResponseObject.isSuccessful() && accountSubscriptionObjectServerResponseObject.status_code == 200) {
                    // The package, date and title headers appear only when at least one
                    // subscription is returned.
                    if (!accountSubscriptionObjectServerResponseObject.response_object.isEmpty()) {
                        view.findViewById(R.id.account_subscription_package).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.account_subscription_date).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.account_subscription_title).setVisibility(View.VISIBLE);
                        AccountSubscriptionAdapter adapter = new AccountSubscriptionAdapter(accountSubscriptionObjectServerResponseObject.response_object);
                        account_subscription_recycler.setAdapter(adapter);
                    } else {
                        TextView empty_data = view.findViewById(R.id.account_subscription_empty_data);
                        empty_data.setVisibility(View.VISIBLE);
                        // On an empty result, the server's extra_data is shown as the empty-state
                        // message.
                        empty_data.setText(accountSubscriptionObjectServerResponseObject.extra_data);
                    }
                } else {
                    // A failed request leaves the list hidden and only toasts the server's
                    // message.
                    Utils.ToastMessage(accountSubscriptionObjectServerResponseObject.extra_data);
                }
            }
        });
    }
}
