/*
 * Shows a leanback guided step with three masked text fields (current, new and repeated password)
 * and a save button, and on save checks the entries locally before sending the new password to the
 * server. onGuidedActionClicked reads the fields by position 0, 1 and 2, so it relies on the order
 * in which onCreateActions adds them. The current password is compared with the encrypted copy
 * kept in PrefsHelper. Only if it matches does setAccountSettings send a parameter map built from
 * the fragment arguments plus the new password, and a successful reply re-encrypts the new
 * password into the same preference.
 */
package com.braradex.braradex.webtv.account.tv;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Toast;

import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;
import androidx.lifecycle.ViewModelProviders;

import com.framework.utilityframe.log.log;
import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.encryption.Encryption;
import com.braradex.braradex.webtv.util.BraradexCacheKey;
import com.braradex.braradex.webtv.util.PrefsHelper;
import com.braradex.braradex.webtv.util.Utils;
import com.braradex.braradex.webtv.vod.components.BraradexViewModel;

import java.util.HashMap;
import java.util.List;

public class GuidedStepPasswordFragment extends GuidedStepSupportFragment {
    private final static String TAG = "GuidedStepPasswordFragment";

    /**
     * SAVE_ID is matched in onGuidedActionClicked; the three field ids only label the actions,
     * which are later read by list position.
     */
    private int CURRENT_PASSWORD_ID = 1;
    private int NEW_PASSWORD_ID = 2;
    private int NEW_PASSWORD_CONFIRM_ID = 3;
    private int SAVE_ID = 4;
    ProgressDialog progressDialog;
    private GuidedStepPersonalActivity activity;
    private BraradexViewModel braradexViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (GuidedStepPersonalActivity) getActivity();
        // Scoped to this fragment rather than the activity, so the model lasts only as long as
        // this step.
        braradexViewModel = ViewModelProviders.of(this).get(BraradexViewModel.class);
        progressDialog = new ProgressDialog(activity);
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        log.i(TAG + " onCreateGuidance savedInstanceState: " + savedInstanceState);
        String title = GuidedStepPasswordFragment.this.getString(R.string.changepassword);
        return new GuidanceStylist.Guidance(title, "", "", null);
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        log.i(TAG + " onCreateActions actions: " + actions + " savedInstanceState: " + savedInstanceState + " size: " + getArguments());

        // The password variation masks the text both while editing and when it is shown as the
        // description afterwards.
        GuidedAction action = new GuidedAction.Builder(getActivity())
                .title(getString(R.string.actual_password))
                .id(CURRENT_PASSWORD_ID)
                .descriptionEditable(true)
                .descriptionEditInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                .descriptionInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                .build();
        actions.add(action);

        GuidedAction action1 = new GuidedAction.Builder(getActivity())
                .title(getString(R.string.new_password))
                .id(NEW_PASSWORD_ID)
                .descriptionEditable(true)
                .descriptionEditInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                .descriptionInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                .build();
        actions.add(action1);

        GuidedAction action2 = new GuidedAction.Builder(getActivity())
                .title(getString(R.string.repeat_password))
                .id(NEW_PASSWORD_CONFIRM_ID)
                .descriptionEditable(true)
                .descriptionEditInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                .descriptionInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                .build();
        actions.add(action2);

    }

    @Override
    public void onCreateButtonActions(List<GuidedAction> actions,
                                      Bundle savedInstanceState) {
        log.i(TAG + " onCreateButtonActions ");
        // Button actions live in a separate list from getActions(), so adding the save button does
        // not shift field indices 0 to 2.
        actions.add(new GuidedAction.Builder(getActivity())
                .title(getString(R.string.save))
                .id(SAVE_ID)
                .build());
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        log.i(TAG + " onGuidedActionClicked  getActions: " + getActions().size());
        if (action.getId() == SAVE_ID) {
            log.i(TAG + " onGuidedActionClicked");
            // Null is checked before toString, so a field never touched and a field left empty
            // both produce the required-fields toast.
            if ((getActions().get(0).getDescription() == null || getActions().get(1).getDescription() == null || getActions().get(2).getDescription() == null) ||
                    (getActions().get(0).getDescription().toString().isEmpty() || getActions().get(1).getDescription().toString().isEmpty() || getActions().get(2).getDescription().toString().isEmpty())) {
                Toast.makeText(getActivity(), getResources().getString(R.string.requiredfields), Toast.LENGTH_LONG).show();
            } else {
                String currentPassword = getActions().get(0).getDescription().toString();
                String newPassword = getActions().get(1).getDescription().toString();
                String newPasswordRepeat = getActions().get(2).getDescription().toString();
                // Checks run in order: missing fields, then new versus repeated, then the current
                // password. For example, current "x", new "a" and repeat "b" stop at the mismatch
                // without reading any stored data.
                if (!newPasswordRepeat.equals(newPassword)) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.pswconfirmwrong), Toast.LENGTH_LONG).show();
                } else if (!verifyActualPassword(currentPassword)) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.wrongpassword), Toast.LENGTH_LONG).show();
                } else {
                    setAccountSettings();
                }
            }

        }
    }

    /**
     * Decrypts the stored password with the locally stored key and compares it exactly,
     * case-sensitive. If no encrypted password is stored, or decryption throws, password stays
     * empty, and because the caller has already rejected empty input the result is then false.
     */
    private boolean verifyActualPassword(String verifyPassword) {
        String password = "";
        try {
            if (PrefsHelper.getInstance().isSet(BraradexCacheKey.PASSWORD_ENCRYPTED)) {
                password = Encryption.Decrypt(PrefsHelper.getInstance().getString(BraradexCacheKey.PASSWORD_ENCRYPTED, ""),
                        PrefsHelper.getInstance().getString(BraradexCacheKey.LOCAL_ENCRYPTION_KEY, ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return password.equals(verifyPassword);
    }


    private HashMap<String, String> getParameters() {
        String pin = "";
        // The PIN is sent only when an encrypted password is stored; otherwise the empty default
        // goes out.
        if (PrefsHelper.getInstance().isSet(BraradexCacheKey.PASSWORD_ENCRYPTED)) {
            PrefsHelper.getInstance().getBoolean(BraradexCacheKey.SHOWADULT, false);
            pin = PrefsHelper.getInstance().getString(BraradexCacheKey.PIN, "");
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("pin", pin);
        // The other settings are copied from the fragment arguments, so these must carry timezone,
        // player and the three boolean keys. Booleans are sent as the strings "true" or "false",
        // and a missing arguments bundle would throw here.
        map.put("timezone", getArguments().getString("timezone"));
        map.put("auto_timezone", getArguments().getBoolean("auto_timezone") + "");
        map.put("show_adult", getArguments().getBoolean("show_adult") + "");
        map.put("player", getArguments().getString("player"));
        map.put("get_messages", getArguments().getBoolean("get_messages") + "");
        // The new password comes from the second field, not from the arguments.
        map.put("password", getActions().get(1).getDescription().toString());

        return map;
    }

    private void setAccountSettings() {
        progressDialog.setMessage(getString(R.string.downloading));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Observed with the activity as lifecycle owner. The dialog cannot be cancelled, so it
        // stays until this callback dismisses it, which also happens for a null reply.
        braradexViewModel.setAccountSettingsObservable(getParameters()).observe(activity, object -> {
            if (object != null) {
                if (object.isSuccessful() && object.status_code == 200) {
                    try {
                        // getParameters runs again here only to pick up the new password, which is
                        // encrypted with the local key and stored so that later
                        // verifyActualPassword calls match it. A failed encryption is only
                        // printed, and the success toast still shows.
                        PrefsHelper.getInstance().setValue(BraradexCacheKey.PASSWORD_ENCRYPTED, Encryption.Encrypt(getParameters().get("password"), PrefsHelper.getInstance().getString(BraradexCacheKey.LOCAL_ENCRYPTION_KEY, "")));
                        PrefsHelper.getInstance().setValue(BraradexCacheKey.PASSWORD_CHANGED, "true");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Utils.ToastMessage(getString(R.string.change_settings_successfully));
                } else {
                    Utils.ToastMessage(object.extra_data);
                }
            }
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        });
    }
}
