/*
 * Shows a TV guided-step form for editing the user's profile and saves the edited values through
 * the view model. Each field is a row whose description holds its value, prefilled from the
 * fragment arguments; the username comes from stored preferences and cannot be edited. Pressing
 * Save copies the row descriptions by list position into a map and sends it with setUserData. A
 * blocking progress dialog stays up until the server response arrives. On success a toast and an
 * ad are shown; otherwise the server's message is shown.
 */
package com.braradex.braradex.webtv.account.tv;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Toast;

import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;
import androidx.lifecycle.ViewModelProviders;

import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.global.Global;
import com.braradex.braradex.webtv.models.Client;
import com.braradex.braradex.webtv.util.AdMobUtil;
import com.braradex.braradex.webtv.util.BraradexCacheKey;
import com.braradex.braradex.webtv.util.PrefsHelper;
import com.braradex.braradex.webtv.util.Utils;
import com.braradex.braradex.webtv.vod.components.BraradexViewModel;

import java.util.HashMap;
import java.util.List;

public class GuidedStepUserFragment extends GuidedStepSupportFragment {

    private static final String TAG = "GuidedStepUserFragment";
    private GuidedStepPersonalActivity activity;
    private BraradexViewModel braradexViewModel;
    private ProgressDialog progressDialog;
    private AdMobUtil adMobUtil;

    /**
     * Kept as a field and reused across saves; each save overwrites the same seven keys.
     */
    HashMap<String, String> parameters = new HashMap<>();

    /**
     * These ids only identify rows; the save handler reads values by list position, not by these
     * ids.
     */
    private  int ACTION_FIRSTNAME = 1;
    private  int ACTION_LASTNAME = 2;
    private  int ACTION_USERNAME = 8;
    private  int ACTION_EMAIL = 3;
    private  int ACTION_ADDRESS = 4;
    private  int ACTION_CITY = 5;
    private  int ACTION_COUNTRY = 6;
    private  int ACTION_PHONE = 7;
    private  int ACTION_SAVE = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adMobUtil = new AdMobUtil(getActivity());
        // The host activity must be a GuidedStepPersonalActivity, or this cast throws
        // ClassCastException.
        activity = (GuidedStepPersonalActivity) getActivity();
        braradexViewModel = ViewModelProviders.of(this).get(BraradexViewModel.class);
        // Created once here and reused by every save.
        progressDialog = new ProgressDialog(activity);
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        // The title comes from the "fragment_title" argument, so the fragment must be created with
        // arguments.
        String title = getArguments().getString("fragment_title");
        String breadcrumb = "";
        String description = "";

        return new GuidanceStylist.Guidance(title, breadcrumb, description, null);
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        String remembUsername = "";

        // If reading the stored username fails, the error is printed and the username row stays
        // empty.
        try {
            if(Global.shared_preference.isSet(BraradexCacheKey.USERNAME_ENCRYPTED)){
                remembUsername = PrefsHelper.getInstance().getUsername();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Rows are added in a fixed order: first name 0, last name 1, username 2, email 3, address
        // 4, city 5, country 6, telephone 7.
        GuidedAction action = new GuidedAction.Builder(getActivity())
                .title(getString(R.string.user_frag_firstname))
                .description(getArguments().getString("firstname"))
                .descriptionEditable(true)
                .id(ACTION_FIRSTNAME)
                .build();
        actions.add(action);

        action = new GuidedAction.Builder(getActivity())
                .title(getString(R.string.user_frag_lastname))
                .description(getArguments().getString("lastname"))
                .descriptionEditable(true)
                .id(ACTION_LASTNAME)
                .build();
        actions.add(action);

        action = new GuidedAction.Builder(getActivity())
                .title(getString(R.string.username))
                .description(remembUsername)
                .descriptionEditable(false)
                .id(ACTION_USERNAME)
                .build();
        actions.add(action);

        action = new GuidedAction.Builder(getActivity())
                .title(getString(R.string.user_frag_email))
                .description(getArguments().getString("email"))
                .descriptionEditable(true)
                .id(ACTION_EMAIL)
                .build();
        actions.add(action);

        action = new GuidedAction.Builder(getActivity())
                .title(getString(R.string.user_frag_address))
                .description(getArguments().getString("address"))
                .descriptionEditable(true)
                .id(ACTION_ADDRESS)
                .build();
        actions.add(action);

        action = new GuidedAction.Builder(getActivity())
                .title(getString(R.string.user_frag_city))
                .description(getArguments().getString("city"))
                .descriptionEditable(true)
                .id(ACTION_CITY)
                .build();
        actions.add(action);

        action = new GuidedAction.Builder(getActivity())
                .title(getString(R.string.user_frag_country))
                .description(getArguments().getString("country"))
                .descriptionEditable(true)
                .id(ACTION_COUNTRY)
                .build();
        actions.add(action);

        action = new GuidedAction.Builder(getActivity())
                .title(getString(R.string.user_frag_telephone))
                .description(getArguments().getString("telephone"))
                .descriptionEditable(Utils.isClient(Client.YESNET) ? false : true)
                .id(ACTION_PHONE)
                .build();
        actions.add(action);
    }



    @Override
    public void onCreateButtonActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        GuidedAction action = new GuidedAction.Builder(getActivity())
                .title(getString(R.string.save))
                .id(ACTION_SAVE)
                .build();
        actions.add(action);
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        super.onGuidedActionClicked(action);

        if (action.getId() == ACTION_SAVE) {

            // The indices match the order rows are added in onCreateActions. Index 2, the
            // username, is skipped, so it is never sent; reordering rows means updating these
            // indices.
            parameters.put("firstname", getActions().get(0).getDescription().toString());
            parameters.put("lastname", getActions().get(1).getDescription().toString());
            parameters.put("email", getActions().get(3).getDescription().toString());
            parameters.put("address",  getActions().get(4).getDescription().toString());
            parameters.put("city",  getActions().get(5).getDescription().toString());
            parameters.put("country",  getActions().get(6).getDescription().toString());
            parameters.put("telephone",  getActions().get(7).getDescription().toString());
            setUserData(parameters);
        }
    }

    @Override
    public void onGuidedActionEditCanceled(GuidedAction action) {
        super.onGuidedActionEditCanceled(action);

        // keep the old value
        notifyActionChanged(findActionPositionById(action.getId()));
    }

    private void setUserData(HashMap<String, String> parameters) {

        progressDialog.setMessage(getString(R.string.downloading));
        progressDialog.setIndeterminate(true);
        // Not cancelable, so the user cannot leave it while the request is running.
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Observed with this fragment as the lifecycle owner, so the callback stops once the
        // fragment is destroyed.
        braradexViewModel.setAccountUserDataObservable(parameters).observe(this, server_response_object -> {
            if(server_response_object != null) {
                // Success needs both isSuccessful() and status 200; any other response shows its
                // extra_data text instead.
                if (server_response_object.isSuccessful() && server_response_object.status_code == 200){
                    Toast.makeText(activity, getString(R.string.change_settings_successfully),
                            android.widget.Toast.LENGTH_LONG).show();
                    adMobUtil.showAd();
                }else{
                    Utils.ToastMessage(server_response_object.extra_data);
                }
            }
            // Runs on every response, including a null one, so the dialog never stays open after a
            // reply.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        });
    }

}
