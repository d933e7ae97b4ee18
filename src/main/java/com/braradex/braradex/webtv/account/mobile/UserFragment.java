/*
 * Shows the user's profile in seven text fields and lets the user send edited values back. When
 * the view is created, the fields are found by id and the profile is requested from the view
 * model, whose observer copies the first returned record into the fields. The submit button
 * collects every field into a map and posts it, and a successful save shows a toast followed by an
 * ad. One progress dialog, built in onCreate, covers both the load and the save and is closed
 * whenever a result arrives.
 */
package com.braradex.braradex.webtv.account.mobile;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.database.objects.personal_activity_objects.UserInfoObject;
import com.braradex.braradex.webtv.models.Client;
import com.braradex.braradex.webtv.util.AdMobUtil;
import com.braradex.braradex.webtv.util.BraradexCacheKey;
import com.braradex.braradex.webtv.util.PrefsHelper;
import com.braradex.braradex.webtv.util.Utils;
import com.braradex.braradex.webtv.vod.components.BraradexViewModel;

import java.util.ArrayList;
import java.util.HashMap;

public class UserFragment extends Fragment {

    private static final String KEY_CONTENT = "UserFragment:Content";

    int mCurrentPosition = -1;
    private BraradexViewModel braradexViewModel;
    private AdMobUtil adMobUtil;
    private EditText firstname, lastname, email, address, city, country, telephone;
    private Button btnSubmit;
    private FragmentActivity thisActivity;

    ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stores "UserFragment" under the running-activity key so code reading preferences can
        // tell which screen is in front.
        PrefsHelper.getInstance().setValue(BraradexCacheKey.RUNNING_ACTIVITY, this.getClass().getSimpleName());
        thisActivity = getActivity();
        // The ad helper is used only after a successful save in setUserData.
        adMobUtil = new AdMobUtil(getActivity());
        // Scoped to this fragment, so the view model survives configuration changes but is not
        // shared with the activity.
        braradexViewModel = ViewModelProviders.of(this).get(BraradexViewModel.class);
        progressDialog = new ProgressDialog(thisActivity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_account, container, false);
        // The fields must be assigned before getUserData, whose observer writes into them.
        initalizeInputControls(view);
        getUserData();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initalizeInputControls(View view) {

        firstname = (EditText) view.findViewById(R.id.user_frag_firstname);
        lastname = (EditText) view.findViewById(R.id.user_frag_lastname);
        email = (EditText) view.findViewById(R.id.user_frag_email);
        address = (EditText) view.findViewById(R.id.user_frag_address);
        city = (EditText) view.findViewById(R.id.user_frag_city);
        country = (EditText) view.findViewById(R.id.user_frag_country);
        telephone = (EditText) view.findViewById(R.id.user_frag_telephone);

        // The telephone field is read-only for the YESNET client
        telephone.setEnabled(!Utils.isClient(Client.YESNET));


        btnSubmit = (Button) view.findViewById(R.id.user_frag_btnSubmit);

        // All seven fields are sent every time, including unchanged or empty ones, under the keys
        // the server expects; a disabled telephone field still contributes the text it displays.
        btnSubmit.setOnClickListener(view1 -> {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("firstname", firstname.getText().toString());
            params.put("lastname", lastname.getText().toString());
            params.put("email", email.getText().toString());
            params.put("address", address.getText().toString());
            params.put("city", city.getText().toString());
            params.put("country", country.getText().toString());
            params.put("telephone", telephone.getText().toString());
            setUserData(params);
        });
    }

    // Populate Form
    private void populateForm(ArrayList<UserInfoObject> userObject) {
        // Only the first record is read; an empty list throws IndexOutOfBoundsException before any
        // field is set.
        UserInfoObject userObject1 = userObject.get(0);
        firstname.setText(userObject1.firstname);
        lastname.setText(userObject1.lastname);
        email.setText(userObject1.email);
        address.setText(userObject1.address);
        city.setText(userObject1.city);
        country.setText(userObject1.country);
        telephone.setText(userObject1.telephone);
    }

    // Get account user object
    private void getUserData() {
        progressDialog.setMessage(getString(R.string.downloading));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();

        braradexViewModel.getAccountUserDataObservable().observe(this, userInfoObject -> {
            // A null result skips both the form and the toast, but the dialog below is still
            // dismissed.
            if (userInfoObject != null) {
                if (userInfoObject.isSuccessful() && userInfoObject.status_code == 200) {
                    populateForm(userInfoObject.response_object);
                } else {
                    // For a failed call or any status other than 200, the server's extra_data
                    // message is shown and the fields are left unchanged.
                    Utils.ToastMessage(userInfoObject.extra_data);
                }
            }
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        });
    }

    private void setUserData(HashMap<String, String> params) {
        progressDialog.setMessage(getString(R.string.downloading));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();

        // The map from the submit button is sent as it is; no field is checked here.
        braradexViewModel.setAccountUserDataObservable(params).observe(this, userInfoObject -> {
            if (userInfoObject != null) {
                if (userInfoObject.isSuccessful() && userInfoObject.status_code == 200) {
                    Utils.ToastMessage(getString(R.string.change_settings_successfully));
                    // The ad appears only after a successful save, right after the toast.
                    adMobUtil.showAd();
                } else {
                    Utils.ToastMessage(userInfoObject.extra_data);
                }
            }
            // Runs on every result, so the dialog closes whether the save succeeded, failed or
            // returned null.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        });
    }
}
