package com.braradex.braradex.webtv.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.global.Global;
import com.braradex.braradex.webtv.models.Company;
import com.braradex.braradex.webtv.models.LoginListener;
import com.braradex.braradex.webtv.util.BraradexCacheKey;
import com.braradex.braradex.webtv.util.PrefsHelper;
import com.braradex.braradex.webtv.util.Utils;
import com.braradex.braradex.webtv.views.MultiCompanyDialog;
import com.braradex.braradex.webtv.vod.components.BraradexViewModel;
import com.braradex.braradex.webtv.vod.network.RetrofitHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The username and password form. A login first asks the server for the user's companies and
 * lets the user pick one when there are several, then logs in as AutoLogin does. On success the
 * credentials are saved, the cached icons of another user are cleared and the main menu starts;
 * on failure the server's message is shown and the form stays.
 */
public class LoginFragment extends Fragment {
    private LoginListener loginListener;
    private BraradexViewModel braradexViewModel;
    private EditText username;
    private EditText password;
    private Button loginButton;

    /**
     * Credentials broadcast by SignUpFragment after a sign-up: they fill the form, and the login
     * button takes the focus.
     */
    private final BroadcastReceiver credentialsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            username.setText(intent.getStringExtra("username"));
            password.setText(intent.getStringExtra("password"));
            loginButton.requestFocus();
        }
    };

    /**
     * The listener is kept only in a field, as in SignUpFragment.
     */
    public static LoginFragment newInstance(LoginListener loginListener) {
        LoginFragment loginFragment = new LoginFragment();
        loginFragment.loginListener = loginListener;
        return loginFragment;
    }

    /**
     * A fragment the system made again has no listener: its host takes that part.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (loginListener == null && context instanceof LoginListener) {
            loginListener = (LoginListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        braradexViewModel = ViewModelProviders.of(this).get(BraradexViewModel.class);
    }

    /**
     * Listens while the form shows: SignUpFragment broadcasts 100 ms after it asked for the login
     * screen.
     */
    @Override
    public void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter(SignUpFragment.CREDENTIALS_INTENT_FILTER);
        if (Build.VERSION.SDK_INT >= 33) {
            requireContext().registerReceiver(credentialsReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            requireContext().registerReceiver(credentialsReceiver, filter);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        requireContext().unregisterReceiver(credentialsReceiver);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.login_frag, container, false);
        username = rootView.findViewById(R.id.login_username);
        password = rootView.findViewById(R.id.login_password);
        loginButton = rootView.findViewById(R.id.login_button);

        // The account made last by SignUpFragment (also when its broadcast found no login form,
        // as after the SMS check), else the user of the last login.
        if (SignUpFragment.signup_username != null) {
            username.setText(SignUpFragment.signup_username);
            password.setText(SignUpFragment.signup_pass);
        } else {
            username.setText(Utils.getUsername());
        }
        password.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                attemptLogin();
                return true;
            }
            return false;
        });
        loginButton.setOnClickListener(v -> attemptLogin());

        rootView.findViewById(R.id.login_sign_up).setOnClickListener(v -> loginListener.onSignUpSelected());
        rootView.findViewById(R.id.login_network_test).setOnClickListener(v -> loginListener.onNetworkTestSelected());
        rootView.findViewById(R.id.login_help).setOnClickListener(v -> loginListener.onHelpSelected());
        rootView.findViewById(R.id.login_apps).setOnClickListener(v -> loginListener.onAllAppsSelected());
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        PrefsHelper.getInstance().setValue(BraradexCacheKey.RUNNING_ACTIVITY, getClass().getSimpleName());
    }

    private void attemptLogin() {
        String user = username.getText().toString().trim();
        String pass = password.getText().toString();
        if (user.isEmpty() || pass.isEmpty()) {
            Toast.makeText(getActivity(), getString(R.string.requiredallfields), Toast.LENGTH_LONG).show();
            return;
        }
        // Stays disabled until the login ends in a message or a company dialog.
        loginButton.setEnabled(false);
        chooseCompany(user, pass);
    }

    /**
     * Asks the server for the user's companies (LOGIN_COMPANY_LIST). One company is taken as it
     * is, several are offered in MultiCompanyDialog; with no list the current company is kept.
     */
    private void chooseCompany(String user, String pass) {
        braradexViewModel.loginMultiCompany(user, pass).observe(getViewLifecycleOwner(), result -> {
            ArrayList<Company> companies = new ArrayList<>();
            if (result != null && result.isSuccessful() && result.status_code == 200 && result.response_object != null) {
                // The answer comes typed as LoginObject; its rows are read again as companies.
                Gson gson = new Gson();
                companies = gson.fromJson(gson.toJsonTree(result.response_object), new TypeToken<ArrayList<Company>>() {}.getType());
            }
            if (companies.size() > 1) {
                loginButton.setEnabled(true);
                MultiCompanyDialog dialog = new MultiCompanyDialog();
                final ArrayList<Company> list = companies;
                dialog.setCompanies(list, (view, position) -> {
                    if (position < 0 || position >= list.size()) return;
                    dialog.dismiss();
                    loginButton.setEnabled(false);
                    setCompany(list.get(position).getId());
                    login(user, pass);
                });
                dialog.show(getParentFragmentManager(), MultiCompanyDialog.TAG);
            } else {
                if (companies.size() == 1) setCompany(companies.get(0).getId());
                login(user, pass);
            }
        });
    }

    private void setCompany(int companyId) {
        Global.COMPANY_ID = companyId;
        PrefsHelper.getInstance().setCompanyId(companyId);
    }

    /**
     * The login call with the parameters AutoLogin sends.
     */
    private void login(String user, String pass) {
        HashMap<String, String> parameters = RetrofitHelper.get().httpRequestParameters(Utils.getAuth(user, pass));
        parameters.put("macaddress", Utils.getMacAddress());
        parameters.put("language", Utils.getLanguage(requireContext()));
        parameters.put("hdmi", String.valueOf(Utils.isHDMIPluggedIn()));

        braradexViewModel.loginObservable(RetrofitHelper.BraradexApi.LOGIN, parameters).observe(getViewLifecycleOwner(), loginResult -> {
            if (loginResult != null && loginResult.isSuccessful() && loginResult.status_code == 200 && loginResult.response_object.size() > 0) {
                String previousUser = Utils.getUsername();
                PrefsHelper.getInstance().deleteKey(BraradexCacheKey.PASSWORD_CHANGED);
                PrefsHelper.getInstance().deleteKey(BraradexCacheKey.TIBOUSERNAME);
                Login.saveLoginParamsToPrefs(user, pass);
                Login.setEncryptionKey(loginResult.response_object.get(0).encryption_key);
                // The channels, VOD rows and their icons of another user go before the menu opens.
                if (!previousUser.isEmpty() && !previousUser.equals(user)) {
                    new ClearIconsAsyncTask(deleted -> openMainMenu()).execute();
                } else {
                    openMainMenu();
                }
            } else {
                loginButton.setEnabled(true);
                String message = loginResult == null || loginResult.extra_data == null || loginResult.extra_data.isEmpty()
                        ? getString(R.string.login_failed) : loginResult.extra_data;
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The path MainActivity takes after a successful auto-login.
     */
    private void openMainMenu() {
        if (getActivity() == null) return;
        startActivity(Login.getIntentForSuccessfulLogin(getActivity()));
        getActivity().finish();
    }
}
