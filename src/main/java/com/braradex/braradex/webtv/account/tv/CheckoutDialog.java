/*
 * Shows a confirm/decline dialog for guest checkout. Declining only dismisses it. Confirming
 * subscribes to the view model's checkout request. A 200 status opens the dashboard, toasts the
 * first response item and finishes the host activity; any other non-null result toasts its
 * extra_data.
 */
package com.braradex.braradex.webtv.account.tv;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;

import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.dashboard.DashboardActivity;
import com.braradex.braradex.webtv.util.Utils;
import com.braradex.braradex.webtv.vod.components.BraradexViewModel;

public class CheckoutDialog extends DialogFragment {

  private BraradexViewModel braradexViewModel;
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AssetsDialogFragment);
    View view = requireActivity().getLayoutInflater().inflate(R.layout.checkout_dialog, null);

    // The view model is scoped to this dialog, so it lives only as long as the fragment.
    braradexViewModel = ViewModelProviders.of(this).get(BraradexViewModel.class);

    view.findViewById(R.id.checkout_dialog_confirm_btn).setOnClickListener(v -> {
      setCheckoutDialog();
    });
    view.findViewById(R.id.checkout_dialog_decline_btn).setOnClickListener(v -> {
     dismiss();
    });

    builder.setView(view);
    return builder.create();
  }


  private void setCheckoutDialog() {
    // Each confirm click calls setGuestCheckoutObservable again and adds a fresh observer tied to
    // this fragment.
    braradexViewModel.setGuestCheckoutObservable().observe(this, object -> {
      if (object != null) {
        if (object.status_code == 200) {
          dismiss();
          String message = object.response_object.get(0).toString();
          // The null check keeps startActivity, the toast and finish from running once the
          // fragment has no host activity.
          if (getActivity() != null){
            startActivity(new Intent(getActivity(), DashboardActivity.class));
            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();

            getActivity().finish();
          }
        }
        else Utils.ToastMessage(object.extra_data);
      }
    });
  }
}
