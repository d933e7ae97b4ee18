/*
 * Shows and edits the account settings: a player choice from a fixed list, a notification
 * checkbox, and a link that swaps in the password change screen. When the view is created, the
 * fields are bound, the spinner is filled and the current settings are requested from the view
 * model, whose observer fills the form. Submitting builds a parameter map from the form and from
 * values stored in preferences, then posts it through the view model. On success the password is
 * stored again in encrypted form. One progress dialog serves both the load and the save and is
 * dismissed whenever a result arrives.
 */
package com.braradex.braradex.webtv.account.mobile;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.database.objects.personal_activity_objects.UserSettingsObject;
import com.braradex.braradex.webtv.encryption.Encryption;
import com.braradex.braradex.webtv.util.BraradexCacheKey;
import com.braradex.braradex.webtv.util.PrefsHelper;
import com.braradex.braradex.webtv.util.Utils;
import com.braradex.braradex.webtv.vod.components.BraradexViewModel;

import java.util.ArrayList;
import java.util.HashMap;

public class SettingsFragment extends Fragment {

    public static final String ARG_POSITION = "position";
    private BraradexViewModel braradexViewModel;
    ProgressDialog progressDialog;
    private FragmentActivity thisActivity;
    @BindView(R.id.settings_change_password)
    TextView settings_change_password;

    @BindView(R.id.settings_enable_notification)
    CheckBox settings_enable_notification;

    @BindView(R.id.player_constraint)
    ConstraintLayout player_constraint;

    @BindView(R.id.settings_spinner_player)
    Spinner settings_spinner_player;

    @BindView(R.id.settings_frag_btnSubmit)
    Button settings_frag_btnSubmit;

    private ArrayAdapter<CharSequence> player_adapter;



    /**
     * A public constructor with no arguments lets the framework recreate the fragment after it is
     * destroyed, for example on rotation.
     */
    public SettingsFragment(){

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records the simple class name, "SettingsFragment", under the running-activity key so
        // code reading preferences can tell which screen is in front.
        PrefsHelper.getInstance().setValue(BraradexCacheKey.RUNNING_ACTIVITY, this.getClass().getSimpleName());
        thisActivity = getActivity();
        // The view model is scoped to this fragment, so it survives configuration changes but is
        // not shared with the activity.
        braradexViewModel = ViewModelProviders.of(this).get(BraradexViewModel.class);
        // Created once and reused by both getAccountSettings and setAccountSettings; it needs the
        // activity captured just above.
        progressDialog = new ProgressDialog(thisActivity);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_frag, container, false);
        // Fills the @BindView fields; this must run before initView, which dereferences them.
        ButterKnife.bind(this, view);

        initView();

        // Loading starts on every onCreateView, so coming back from the password screen through
        // the back stack requests the settings again.
        getAccountSettings();
        return view;
    }



    private void initView() {
        // The spinner entries come from the players_array resource, and populateForm looks up the
        // server's player value among these same strings, so the two must match exactly.
        player_adapter = new ArrayAdapter<>(thisActivity, R.layout.spinner_textview, getResources().getStringArray(R.array.players_array));
        player_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        settings_spinner_player.setAdapter(player_adapter);

        settings_change_password.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(thisActivity, R.drawable.baseline_arrow_forward_24), null);
        settings_change_password.setOnClickListener(view -> {
            // Replacing the menu container and adding the transaction to the back stack lets Back
            // return to this settings screen.
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.menu_fragment_container, new ChangePasswordFragment());
            ft.addToBackStack(null);
            ft.commit();
        });

        settings_frag_btnSubmit.setOnClickListener(view -> {
            setAccountSettings();
        });
    }


    /**
     * Builds the five string fields sent on save. For example, a checked box and a chosen player
     * entry give get_messages "true" and player set to that entry's text, while pin, show_adult
     * and password come from preferences.
     */
    private HashMap<String, String> getParameters() {
        String pin = "";
        String password = "";

        String show_adult = "";
        String get_messages = String.valueOf(settings_enable_notification.isChecked());

        String player = String.valueOf(settings_spinner_player.getSelectedItem().toString());
        try {
            // Without a stored password, pin and show_adult are sent empty as well
            if (PrefsHelper.getInstance().isSet(BraradexCacheKey.PASSWORD_ENCRYPTED)) {
                String passEncrypted = PrefsHelper.getInstance().getString(BraradexCacheKey.PASSWORD_ENCRYPTED, "");
                String secretKey = PrefsHelper.getInstance().getString(BraradexCacheKey.LOCAL_ENCRYPTION_KEY, "");
                // The stored password is decrypted with the locally kept key; if this throws, the
                // catch below leaves password, show_adult and pin as they were initialised.
                password = Encryption.Decrypt(passEncrypted, secretKey);
                boolean showAdult = PrefsHelper.getInstance().getBoolean(BraradexCacheKey.SHOWADULT, false);
                show_adult = String.valueOf(showAdult);
                pin = PrefsHelper.getInstance().getString(BraradexCacheKey.PIN,"");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pin",pin);
        params.put("show_adult",show_adult);
        params.put("player",player);
        params.put("get_messages", get_messages);
        params.put("password",password);
        return params;
    }

    // Populate Form
    private void populateForm(ArrayList<UserSettingsObject> settingsObject) {
        // Only the first record is used; an empty list throws IndexOutOfBoundsException before any
        // view changes.
        UserSettingsObject settingsObject1 = settingsObject.get(0);

        // ArrayAdapter.getPosition returns -1 when the server's player string is not among the
        // array entries.
        int player_pos = player_adapter.getPosition(settingsObject1.player);
        settings_spinner_player.setSelection(player_pos);

        settings_enable_notification.setChecked(settingsObject1.get_messages);
    }


    // Get account settings object
    private void getAccountSettings() {
        progressDialog.setMessage(getString(R.string.downloading));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();

        // The observer is tied to this fragment's lifecycle, so it is removed once the fragment is
        // destroyed.
        braradexViewModel.getAccountSettingsObservable().observe(this, settingsObjectServerResponseObject -> {

            // A null response skips both the form and the toast, but the dialog below is still
            // dismissed.
            if (settingsObjectServerResponseObject != null) {
                if (settingsObjectServerResponseObject.isSuccessful() && settingsObjectServerResponseObject.status_code == 200) {
                    populateForm(settingsObjectServerResponseObject.response_object);
                } else {
                    // On a failed call or any status other than 200, the server's extra_data text
                    // is shown as a toast and the form keeps its current values.
                    Utils.ToastMessage(settingsObjectServerResponseObject.extra_data);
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

        // The parameter map is built once, at the moment of submission, from the form's current
        // state.
        braradexViewModel.setAccountSettingsObservable(getParameters()).observe(this, settingsObjectServerResponseObject -> {
            if (settingsObjectServerResponseObject != null) {
                if (settingsObjectServerResponseObject.isSuccessful() && settingsObjectServerResponseObject.status_code == 200) {
                    try {
                        // getParameters is called again to recover the decrypted password, which
                        // is encrypted again with the same local key and written back; an
                        // exception here only prints a stack trace, and the success toast still
                        // appears.
                        PrefsHelper.getInstance().setValue(BraradexCacheKey.PASSWORD_ENCRYPTED, Encryption.Encrypt(getParameters().get("password"), PrefsHelper.getInstance().getString(BraradexCacheKey.LOCAL_ENCRYPTION_KEY,"")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Utils.ToastMessage(getString(R.string.change_settings_successfully));

                } else {
                    Utils.ToastMessage(settingsObjectServerResponseObject.extra_data);
                }
            }
            // Runs on every result, so the dialog shown at the start of the save closes whether
            // the save succeeded, failed or returned null.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        });

    }


}
