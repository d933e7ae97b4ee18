/*
 * Shows the customer's hotel orders in a list. onCreateView inflates the layout and observes the
 * view model's customer-orders request, and any reply hides the progress bar. A successful 200
 * reply with items reveals the column headers, appends the stored username to the title and fills
 * a RecyclerView through HotelOrdersAdapter. A successful empty reply shows extra_data in the
 * empty-state text, and a failed reply toasts extra_data.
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
import com.braradex.braradex.webtv.account.adapter.HotelOrdersAdapter;
import com.braradex.braradex.webtv.models.HotelOrders;
import com.braradex.braradex.webtv.util.PrefsHelper;
import com.braradex.braradex.webtv.util.Utils;
import com.braradex.braradex.webtv.vod.components.BraradexViewModel;

import java.util.ArrayList;

public class GuidedStepBookingOrders extends GuidedStepSupportFragment {
  /**
   * Cast from the host in onCreate; a host of any other type throws ClassCastException there.
   */
  GuidedStepPersonalActivity activity;
  private BraradexViewModel braradexViewModel;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    activity = (GuidedStepPersonalActivity) getActivity();
    // Unlike the bookings screen, this view model is scoped to the fragment, so its data does not
    // outlive it.
    braradexViewModel = ViewModelProviders.of(this).get(BraradexViewModel.class);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View hotelOrdersBooktLayout = inflater.inflate(R.layout.fragment_hotel_orders,container, false);
    // The observer is bound to this view's lifecycle and goes with it.
    braradexViewModel.getCustomerOrdersObservable().observe(getViewLifecycleOwner(), listServerResponseObject -> {
      // Hidden before the null check, so even a null reply ends the loading state.
      hotelOrdersBooktLayout.findViewById(R.id.progressBar).setVisibility(View.GONE);
      if (listServerResponseObject != null){
        // Both isSuccessful and a 200 status are required; if either fails, the reply goes to the
        // toast branch.
        if (listServerResponseObject.isSuccessful() && listServerResponseObject.status_code == 200){
          if (!listServerResponseObject.getResponse_object().isEmpty()){
            ArrayList<HotelOrders> hotelOrdersArrayList = listServerResponseObject.getResponse_object();
            //Set up titles and descriptions
            hotelOrdersBooktLayout.findViewById(R.id.hotel_order_title).setVisibility(View.VISIBLE);
            hotelOrdersBooktLayout.findViewById(R.id.hotel_order_description).setVisibility(View.VISIBLE);
            hotelOrdersBooktLayout.findViewById(R.id.hotel_order_datetime).setVisibility(View.VISIBLE);
            hotelOrdersBooktLayout.findViewById(R.id.hotel_order_status).setVisibility(View.VISIBLE);
            ((TextView) hotelOrdersBooktLayout.findViewById(R.id.hotel_order_title)).append("  - "+ PrefsHelper.getInstance().getUsername());

            RecyclerView hotelOrderRecycler = hotelOrdersBooktLayout.findViewById(R.id.hotel_order_recycler);
            hotelOrderRecycler.setLayoutManager(new LinearLayoutManager(activity));
            HotelOrdersAdapter hotelOrdersAdapter = new HotelOrdersAdapter(hotelOrdersArrayList);
            // Focus moves to the list so the remote's D-pad lands on the orders.
            hotelOrderRecycler.requestFocus();
            hotelOrderRecycler.setAdapter(hotelOrdersAdapter);

          }else{
            TextView emptyResponseTextView = hotelOrdersBooktLayout.findViewById(R.id.hotel_order_empty_data);
            emptyResponseTextView.setVisibility(View.VISIBLE);
            emptyResponseTextView.setText(listServerResponseObject.extra_data);
          }

        }else Utils.ToastMessage(listServerResponseObject.extra_data);

      }
    });

    return hotelOrdersBooktLayout;


  }
}
