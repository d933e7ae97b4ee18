/*
 * Lets the user change the parental PIN and the adult-channel setting, then saves them together
 * with the other account settings passed in through the fragment arguments. The PIN is a masked
 * numeric editable description, and the adult setting is a checkbox that starts from the
 * "show_adult" argument. Save runs setAccountSettings, which builds the request in getParameters
 * and shows a progress dialog that cannot be cancelled. On a successful 200 response, refreshData
 * stores the new values in preferences. onCreateActions and getParameters call the arguments
 * bundle directly, so it must be present.
 */
package com.braradex.braradex.webtv.account.tv;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.InputType;

import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;
import androidx.lifecycle.ViewModelProviders;

import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.encryption.Encryption;
import com.braradex.braradex.webtv.util.BraradexCacheKey;
import com.braradex.braradex.webtv.util.PrefsHelper;
import com.braradex.braradex.webtv.util.Utils;
import com.braradex.braradex.webtv.vod.components.BraradexViewModel;

import java.util.HashMap;
import java.util.List;

public class GuidedStepParentalFragment extends GuidedStepSupportFragment {
    private static final String TAG = "GuidedStepParentalFragment";
    HashMap<String, String> parameters = new HashMap<>();
    private ProgressDialog progressDialog;
    private BraradexViewModel braradexViewModel;
    /**
     * Action ids used by findActionById to read the PIN text, the checkbox state and the save
     * click.
     */
    private int PIN_ID = 1;
    private int SHOW_ADULT_ID = 2;
    private int SAVE_BUTTON = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the channel list fragment, the view model here is scoped to this fragment.
        braradexViewModel = ViewModelProviders.of(this).get(BraradexViewModel.class);

        progressDialog = new ProgressDialog(getActivity());
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        String title = "";

        // The title is optional; without the key the guidance shows an empty title.
        if (getArguments() != null && getArguments().containsKey("fragment_title")) {
            title = getArguments().getString("fragment_title");
        }
        return new GuidanceStylist.Guidance(title, "", "", null);
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        GuidedAction pinAction = new GuidedAction.Builder(getActivity())
                .title(getString(R.string.changepin))
                .id(PIN_ID)
                .descriptionEditable(true)
                .descriptionInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)
                .descriptionEditInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)
                .build();
        actions.add(pinAction);

        GuidedAction showAdultAction = new GuidedAction.Builder(getActivity())
                .title(getString(R.string.settings_frag_adultchannels))
                .checked(getArguments().getBoolean("show_adult"))
                .checkSetId(GuidedAction.CHECKBOX_CHECK_SET_ID)
                .id(SHOW_ADULT_ID)
                .build();
        actions.add(showAdultAction);
    }

    @Override
    public void onCreateButtonActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        GuidedAction saveAction = new GuidedAction.Builder(getActivity())
                .title(getString(R.string.save))
                .id(SAVE_BUTTON)
                .build();
        actions.add(saveAction);
    }


    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        // Refreshes the clicked action so an edited description or a toggled checkbox is shown.
        notifyActionChanged(findActionPositionById(action.getId()));


        if (action.getId() == SAVE_BUTTON) {
            setAccountSettings();
        }
    }

    @Override
    public void onGuidedActionEditCanceled(GuidedAction action) {
        super.onGuidedActionEditCanceled(action);
        notifyActionChanged(findActionPositionById(action.getId()));
    }

    private HashMap<String, String> getParameters() {
        String password = "";

        // A typed PIN is used only if it is not blank after trimming, and it is then sent
        // untrimmed; a blank or all-space entry falls back to the stored PIN.
        String pin = (findActionById(PIN_ID).getDescription() != null && !findActionById(PIN_ID).getDescription().toString().trim().isEmpty()) ? findActionById(PIN_ID).getDescription().toString() : PrefsHelper.getInstance().getString(BraradexCacheKey.PIN, "");

        // Position 0 is the PIN action, since it is the first action added.
        notifyActionChanged(0);

        // The stored password is decrypted with the local key. If that throws, the stack trace is
        // printed and an empty password is sent.
        try {
            if (PrefsHelper.getInstance().isSet(BraradexCacheKey.PASSWORD_ENCRYPTED)) {
                password = Encryption.Decrypt(PrefsHelper.getInstance().getString(BraradexCacheKey.PASSWORD_ENCRYPTED, ""), PrefsHelper.getInstance().getString(BraradexCacheKey.LOCAL_ENCRYPTION_KEY, ""));

            }
        } catch (Exception _e) {
            _e.printStackTrace();
        }

        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("pin", pin);
        // A missing string argument puts null into the map; a missing boolean argument becomes
        // "false".
        parameters.put("timezone", getArguments().getString("timezone"));
        parameters.put("auto_timezone", "" + getArguments().getBoolean("auto_timezone"));
        parameters.put("show_adult", "" + findActionById(SHOW_ADULT_ID).isChecked());
        parameters.put("player", getArguments().getString("player"));
        parameters.put("get_messages", "" + getArguments().getBoolean("get_messages"));
        parameters.put("password", password);

        return parameters;
    }

    private void setAccountSettings() {
        progressDialog.setMessage(getString(R.string.downloading));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();


        braradexViewModel.setAccountSettingsObservable(getParameters()).observe(this, _response ->
        {
            if (_response != null) {

                // Success needs both isSuccessful() and status code 200; anything else shows the
                // server's extra_data text.
                if (_response.isSuccessful() && _response.status_code == 200) {
                    //success
                    //update shared prefs
                    refreshData();

                    Utils.ToastMessage(getString(R.string.change_settings_successfully));
                } else {
                    Utils.ToastMessage(_response.extra_data);
                }
            }
            // The dialog is dismissed for every response, including null.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        });
    }

    private void refreshData() {
        // Each getParameters call here reads the form and decrypts the password again. The PIN is
        // stored before its description is cleared, so a later save that gets a blank entry sends
        // the PIN just stored.
        PrefsHelper.getInstance().setValue(BraradexCacheKey.SHOWADULT, Boolean.parseBoolean(getParameters().get("show_adult")));
        PrefsHelper.getInstance().setValue(BraradexCacheKey.PIN, getParameters().get("pin"));

        findActionById(PIN_ID).setDescription("");
    }
}
