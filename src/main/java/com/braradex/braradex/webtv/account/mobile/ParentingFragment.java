/*
 * Lets the user change the parental PIN and the show-adult flag of their account. The form starts
 * disabled while the account settings load behind a blocking progress dialog and a
 * parental-control check dialog is shown. When that dialog reports success through
 * onParentalControlCheck, the fields and the submit button are enabled. Submitting sends the
 * edited PIN and flag together with the other loaded settings and the locally stored password, and
 * a successful save stores the new flag and PIN in the shared preferences.
 */
package com.braradex.braradex.webtv.account.mobile;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.database.objects.personal_activity_objects.UserSettingsObject;
import com.braradex.braradex.webtv.encryption.Encryption;
import com.braradex.braradex.webtv.util.BraradexCacheKey;
import com.braradex.braradex.webtv.util.PrefsHelper;
import com.braradex.braradex.webtv.util.Utils;
import com.braradex.braradex.webtv.vod.components.BraradexViewModel;

import java.util.HashMap;

public class ParentingFragment extends Fragment implements CheckParentalControlDialogFragment.CheckParentalControlDialogListener {

    private EditText pin;
    private CheckBox show_adult;
    private Button btnSubmit;

    /**
     * Settings from the last successful load, null until then. The submit handler refuses to send
     * while it is null, because getParameters reads its other fields.
     */
    private UserSettingsObject userSettings;

    private View view;

    private CheckParentalControlDialogFragment dialogFragment;
    private ProgressDialog progressDialog;

    /**
     * Set in onAttach, which runs before onCreate, so the progress dialog and the cast in
     * showCheckParentalControlDialog have a context to use.
     */
    private Context context;
    private BraradexViewModel braradexViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PrefsHelper.getInstance().setValue(BraradexCacheKey.RUNNING_ACTIVITY, this.getClass().getSimpleName());
        braradexViewModel = ViewModelProviders.of(this).get(BraradexViewModel.class);
        // Built once and reused for both the load request and the save request.
        progressDialog = new ProgressDialog(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.parenting_frag, container, false);
        pin = view.findViewById(R.id.parenting_frag_pin);
        show_adult = view.findViewById(R.id.parenting_frag_show_adult);
        btnSubmit = view.findViewById(R.id.parenting_frag_btnSubmit);
        // All inputs stay disabled until onParentalControlCheck runs.
        pin.setEnabled(false);
        show_adult.setEnabled(false);
        btnSubmit.setEnabled(false);
        btnSubmit.setOnClickListener(view -> {
            if (userSettings != null) {
                setAccountSettings();
            } else {
                Utils.ToastMessage(getString(R.string.unexpected_error));
            }
        });
        // The check dialog and the settings request start together. The form can be filled before
        // the check passes, but it stays read-only until then.
        showCheckParentalControlDialog();
        getAccountSettings();
        view.setFocusable(false);
        return view;
    }

    @Override
    public void onParentalControlCheck() {
        dialogFragment.dismiss();
        pin.setEnabled(true);
        show_adult.setEnabled(true);
        btnSubmit.setEnabled(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    private void populateForm(UserSettingsObject obj) {
        pin.setText(obj.pin);
        show_adult.setChecked(obj.show_adult);
    }

    private HashMap<String, String> getParameters() {
        // Stays empty when no encrypted password is stored or when decryption throws. The
        // exception is only printed, so the request is still built.
        String password = "";
        try {
            if (PrefsHelper.getInstance().isSet(BraradexCacheKey.PASSWORD_ENCRYPTED)) {
                password = Encryption.Decrypt(PrefsHelper.getInstance().getString(BraradexCacheKey.PASSWORD_ENCRYPTED, ""), PrefsHelper.getInstance().getString(BraradexCacheKey.LOCAL_ENCRYPTION_KEY, ""));
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        HashMap<String, String> parameters = new HashMap<>();

        // The PIN and show-adult values come from the form, while timezone, auto_timezone, player
        // and get_messages are sent back as they were loaded. Non-string values become text
        // through String.valueOf, e.g. true becomes "true".
        parameters.put("pin", pin.getText().toString());
        parameters.put("timezone", userSettings.timezone);
        parameters.put("auto_timezone", String.valueOf(userSettings.auto_timezone));
        parameters.put("show_adult", String.valueOf(show_adult.isChecked()));
        parameters.put("player", userSettings.player);
        parameters.put("get_messages", String.valueOf(userSettings.get_messages));
        parameters.put("password", password);

        return parameters;
    }

    private void getAccountSettings() {
        progressDialog.setMessage(getString(R.string.downloading));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Only the first element of response_object is used, and only for a successful response
        // with status 200. The progress dialog is closed whatever the outcome, including a null
        // response.
        braradexViewModel.getAccountSettingsObservable().observe(this, accountSettingsObject -> {
            if (accountSettingsObject != null) {
                if (accountSettingsObject.isSuccessful() && accountSettingsObject.status_code == 200) {
                    userSettings = accountSettingsObject.response_object.get(0);
                    populateForm(accountSettingsObject.response_object.get(0));
                } else {
                    Utils.ToastMessage(accountSettingsObject.extra_data);
                }
            }

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        });
    }

    private void setAccountSettings() {
        progressDialog.setMessage(getString(R.string.downloading));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();

        braradexViewModel.setAccountSettingsObservable(getParameters()).observe(this, accountSettingsObject -> {
            if (accountSettingsObject != null) {
                if (accountSettingsObject.isSuccessful() && accountSettingsObject.status_code == 200) {
                    // getParameters is called again here, so the stored values are the form's
                    // contents when the response arrives, and the password is decrypted once more
                    // on each call. Boolean.parseBoolean turns "true" back into true.
                    PrefsHelper.getInstance().setValue(BraradexCacheKey.SHOWADULT, Boolean.parseBoolean(getParameters().get("show_adult")));
                    PrefsHelper.getInstance().setValue(BraradexCacheKey.PIN, getParameters().get("pin"));
                    Utils.ToastMessage(getString(R.string.change_settings_successfully));
                } else {
                    Utils.ToastMessage(accountSettingsObject.extra_data);
                }
            }

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        });
    }

    public void showCheckParentalControlDialog() {
        // Requires the host activity to be an AccountMobileActivity; any other host makes this
        // cast throw ClassCastException.
        AccountMobileActivity theact = (AccountMobileActivity) context;
        // Create an instance of the dialog fragment and show it
        FragmentManager fm = theact.getSupportFragmentManager();
        dialogFragment = CheckParentalControlDialogFragment.newInstance(new Bundle());
        // Making this fragment the target is how the dialog reaches onParentalControlCheck; 300 is
        // the request code passed along with it.
        dialogFragment.setTargetFragment(ParentingFragment.this, 300);
        dialogFragment.show(fm, "check_parental_control_frag");

    }
}
