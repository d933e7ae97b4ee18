/*
 * Shows the guest's current hotel booking. The title gets the stored username, and the
 * activity-scoped view model's booking-info request fills in room type, check-in date and
 * check-out date from the first booking returned. Any reply hides the progress bar; a failed,
 * non-200 or empty reply toasts extra_data instead.
 */
package com.braradex.braradex.webtv.account.tv;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.lifecycle.ViewModelProviders;

import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.models.HotelBooking;
import com.braradex.braradex.webtv.util.PrefsHelper;
import com.braradex.braradex.webtv.util.Utils;
import com.braradex.braradex.webtv.vod.components.BraradexViewModel;

import java.util.List;

public class GuidedStepBookingsFragment extends GuidedStepSupportFragment {
  GuidedStepPersonalActivity activity;
  private BraradexViewModel braradexViewModel;
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The cast requires the host to be GuidedStepPersonalActivity, whose instance then owns the
    // shared view model.
    activity = (GuidedStepPersonalActivity) getActivity();
    //Binds shared data with GuidedStepPersonalActivity's ViewModel
    braradexViewModel = ViewModelProviders.of(activity).get(BraradexViewModel.class);

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View viewBooktLayout = inflater.inflate(R.layout.fragment_hotel_booking,container, false);
    //Set the hotel title to customer profile name
    ((TextView) viewBooktLayout.findViewById(R.id.hotel_booking_title)).append("  - "+ PrefsHelper.getInstance().getUsername());

    // The ViewModel belongs to the activity; each view asks for the bookings again, and its
    // observer is bound to the view's lifecycle.
    braradexViewModel.getBookingInfoObservable().observe(getViewLifecycleOwner(), listServerResponseObject -> {
      // Hidden before the null check, so a null reply still ends the loading state.
      viewBooktLayout.findViewById(R.id.progressBar).setVisibility(View.GONE);
      if (listServerResponseObject != null){
        // Success needs all three conditions: isSuccessful, status 200 and at least one booking.
        // Only element 0 is shown, so any further bookings are not displayed.
        if (listServerResponseObject.isSuccessful() && listServerResponseObject.status_code == 200
            && !listServerResponseObject.getResponse_object().isEmpty()){
          List<HotelBooking> hotelBookingList = listServerResponseObject.getResponse_object();

          //Set up titles and descriptions
          viewBooktLayout.findViewById(R.id.hotel_booking_title).setVisibility(View.VISIBLE);
          viewBooktLayout.findViewById(R.id.hotel_checkin_label).setVisibility(View.VISIBLE);
          viewBooktLayout.findViewById(R.id.hotel_checkout_label).setVisibility(View.VISIBLE);
          ((TextView) viewBooktLayout.findViewById(R.id.hotel_room_type)).setText(hotelBookingList.get(0).getRoomType());
          ((TextView) viewBooktLayout.findViewById(R.id.hotel_checkin_date)).setText(hotelBookingList.get(0).getCheckinDate());
          ((TextView) viewBooktLayout.findViewById(R.id.hotel_order_description)).setText(hotelBookingList.get(0).getCheckoutDate());

        }else Utils.ToastMessage(listServerResponseObject.extra_data);

      }
    });
    return viewBooktLayout;
  }

}
