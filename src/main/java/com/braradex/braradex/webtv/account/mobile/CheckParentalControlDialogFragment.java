/*
 * newInstance stores the given bundle as the dialog's arguments, and onCreate gets the view model
 * before any view exists. onViewCreated sets the title and wires two buttons. OK compares the
 * typed text with Utils.getUserPin and, on a match, calls the target fragment; otherwise it clears
 * the field and shows a toast. Forgot sends the reset request through the view model and toasts
 * whatever comes back.
 */
package com.braradex.braradex.webtv.account.mobile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;

import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.util.Utils;
import com.braradex.braradex.webtv.vod.components.BraradexViewModel;

/**
 * Asks the parental PIN before the parental settings can be changed. The right PIN is reported to
 * the target fragment, which must implement CheckParentalControlDialogListener and dismisses this
 * dialog; "forgot PIN" asks the server to reset it.
 */
public class CheckParentalControlDialogFragment extends DialogFragment {

    /**
     * The OK handler casts the target fragment to this interface, so a target without it fails
     * with a ClassCastException.
     */
    public interface CheckParentalControlDialogListener {
        void onParentalControlCheck();
    }

    private BraradexViewModel braradexViewModel;

    public static CheckParentalControlDialogFragment newInstance(Bundle bundle) {
        CheckParentalControlDialogFragment frag = new CheckParentalControlDialogFragment();
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is scoped to this dialog, so it lasts as long as the dialog does.
        braradexViewModel = ViewModelProviders.of(this).get(BraradexViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.check_parental_control_frag, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().setTitle(getString(R.string.check_parental_control_title));
        EditText pin = view.findViewById(R.id.check_parental_control_pin);

        view.findViewById(R.id.check_parental_control_ok).setOnClickListener(v -> {
            // The same check as the TV PIN step: the stored PIN, read only while a password is stored.
            if (Utils.getUserPin().contentEquals(pin.getText().toString())) {
                ((CheckParentalControlDialogListener) getTargetFragment()).onParentalControlCheck();
            } else {
                // The wrong entry is cleared so the next attempt starts from an empty field.
                pin.setText("");
                Toast.makeText(getActivity(), getString(R.string.incorrectpin), Toast.LENGTH_LONG).show();
            }
        });
        view.findViewById(R.id.check_parental_control_forgot).setOnClickListener(v -> forgotPin());
    }

    private void forgotPin() {
        // The observer is registered with this dialog as lifecycle owner, so its results only
        // arrive while the dialog is alive.
        braradexViewModel.resetParentPasswordObservable().observe(this, serverResponseObject -> {
            // A null response shows no message at all.
            if (serverResponseObject != null) {
                // A reset counts as requested only when the success flag is set and the status is
                // 200. Any other response shows the server's extra_data text.
                if (serverResponseObject.isSuccessful() && serverResponseObject.status_code == 200) {
                    Utils.ToastMessage(getString(R.string.resetpasswordrequested));
                } else {
                    Utils.ToastMessage(serverResponseObject.extra_data);
                }
            }
        });
    }
}
