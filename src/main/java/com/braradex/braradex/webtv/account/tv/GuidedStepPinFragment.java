/*
 * Gates the parental settings behind the user's PIN. The user types digits into the first action's
 * editable description and presses the Save button. If the typed text matches Utils.getUserPin(),
 * getAccountSettings shows a blocking progress dialog and requests the settings. It then pushes
 * GuidedStepParentalFragment with the first settings record copied into its arguments. The
 * "fragment_title" argument this fragment receives is shown as its guidance title and passed on to
 * the next step.
 */
package com.braradex.braradex.webtv.account.tv;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;
import androidx.lifecycle.ViewModelProviders;

import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.database.objects.personal_activity_objects.UserSettingsObject;
import com.braradex.braradex.webtv.util.Utils;
import com.braradex.braradex.webtv.vod.components.BraradexViewModel;

import java.util.ArrayList;
import java.util.List;

public class GuidedStepPinFragment extends GuidedStepSupportFragment {
    private static final String TAG = "GuidedStepPinFragment";

    /**
     * onGuidedActionClicked tells actions apart only by these ids, so the three values must stay
     * distinct.
     */
    private int ENTER_PIN = 1;
    private int FORGOT_PIN = 2;
    private int SAVE_ID = 3;
    private BraradexViewModel braradexViewModel;
    ProgressDialog progressDialog;

    private GuidedStepPersonalActivity activity;

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        // Requires arguments carrying "fragment_title"; a fragment created without arguments
        // throws here.
        String title = getArguments().getString("fragment_title");
        String description = "";
        Drawable icon = null;
        return new GuidanceStylist.Guidance(title, description, "", icon);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be a GuidedStepPersonalActivity, otherwise onCreate throws
        // ClassCastException.
        activity = (GuidedStepPersonalActivity) getActivity();
        braradexViewModel = ViewModelProviders.of(this).get(BraradexViewModel.class);
        // Created once and reused by every getAccountSettings call, which shows it and dismisses
        // it in the callback.
        progressDialog = new ProgressDialog(activity);
    }


    @Override
    public void onCreateActions(@NonNull List<GuidedAction> actions, Bundle savedInstanceState) {

        // The PIN is typed into the description field; the number-password input type shows a
        // numeric keypad and masks the digits.
        actions.add(new GuidedAction.Builder(getActivity())
                .title(getString(R.string.enter_pin))
                .descriptionEditable(true)
                .descriptionInputType(InputType.TYPE_CLASS_NUMBER |
                        InputType.TYPE_NUMBER_VARIATION_PASSWORD)
                .descriptionEditInputType(InputType.TYPE_CLASS_NUMBER |
                        InputType.TYPE_NUMBER_VARIATION_PASSWORD)
                .id(ENTER_PIN)
                .build());

        actions.add(new GuidedAction.Builder(getActivity())
                .title(getString(R.string.forgotpin))
                .id(FORGOT_PIN)
                .build());
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        // Save lives in the button list, so the PIN is read from getActions().get(0), which is
        // ENTER_PIN because onCreateActions adds it first.
        if (action.getId() == SAVE_ID) {
            notifyActionChanged(findActionPositionById(action.getId()));
            // An untouched field has a null description, which becomes "" and is compared as an
            // empty PIN.
            String description = getActions().get(0).getDescription() != null ? String.valueOf(getActions().get(0).getDescription()) : "";

            // The comparison is exact: a stored "1234" matches a typed "1234" but not "01234" or
            // "123".
            if(Utils.getUserPin().contentEquals(description)){
                getAccountSettings();
                // The typed PIN is cleared only on a match, so a wrong entry stays in the field
                // for correction.
                getActions().get(0).setDescription("");
            }else {
                Toast.makeText(getActivity(), getString(R.string.incorrectpin), Toast.LENGTH_LONG).show();
            }
        }

        if(action.getId() == FORGOT_PIN){
            forgotPin();
        }
    }

    @Override
    public void onCreateButtonActions(@NonNull List<GuidedAction> actions, Bundle savedInstanceState) {
        super.onCreateButtonActions(actions, savedInstanceState);
        actions.add(new GuidedAction.Builder(getActivity())
                .title(getString(R.string.save))
                .id(SAVE_ID)
                .build());

    }

    private void forgotPin() {
        // A null response is ignored. Success needs both isSuccessful() and status 200; anything
        // else toasts the server's extra_data.
        braradexViewModel.resetParentPasswordObservable().observe(activity, serverResponseObject -> {
            if (serverResponseObject != null) {
                if (serverResponseObject.isSuccessful() && serverResponseObject.status_code == 200) {
                    Utils.ToastMessage(getString(R.string.resetpasswordrequested));
                } else {
                    Utils.ToastMessage(serverResponseObject.extra_data);
                }
            }
        });
    }

    private void getAccountSettings() {
        progressDialog.setMessage(getString(R.string.downloading));
        progressDialog.setIndeterminate(true);
        // Not cancelable, so the screen stays blocked until the callback dismisses the dialog.
        progressDialog.setCancelable(false);
        progressDialog.show();

        braradexViewModel.getAccountSettingsObservable().observe(this, userSettingsObjectServerResponseObject -> {
            if (userSettingsObjectServerResponseObject != null) {
                if (userSettingsObjectServerResponseObject.isSuccessful() && userSettingsObjectServerResponseObject.status_code == 200) {
                    // Only the first settings record is used, so a successful response must carry
                    // at least one element.
                    ArrayList<UserSettingsObject> objects = userSettingsObjectServerResponseObject.response_object;
                    GuidedStepParentalFragment parentalFragment = new GuidedStepParentalFragment();

                    // These keys are what the parental step receives; the title is forwarded so
                    // both steps share the same heading.
                    Bundle bundle = new Bundle();
                    bundle.putString("password",objects.get(0).password);
                    bundle.putString("timezone",objects.get(0).timezone);
                    bundle.putString("player",objects.get(0).player);
                    bundle.putBoolean("auto_timezone",objects.get(0).auto_timezone);
                    bundle.putBoolean("get_messages",objects.get(0).get_messages);
                    bundle.putString("pin",objects.get(0).pin);
                    bundle.putBoolean("show_adult",objects.get(0).show_adult);
                    bundle.putString("fragment_title", getArguments().getString("fragment_title"));
                    parentalFragment.setArguments(bundle);
                    // The parental step is added on top of this one, so pressing back returns to
                    // the PIN step.
                    GuidedStepSupportFragment.add(getFragmentManager(), parentalFragment);
                } else {
                    Utils.ToastMessage(userSettingsObjectServerResponseObject.extra_data);
                }
            }
            // Dismissed on every callback, including null and failed responses, so the dialog
            // never stays up after a result.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        });
    }


}
