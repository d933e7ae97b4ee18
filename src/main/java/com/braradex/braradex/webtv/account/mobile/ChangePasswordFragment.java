/*
 * Lets the user change their password from three text fields and a save button. A click first
 * checks that the new and confirmation fields match, then compares the old-password field with the
 * password stored encrypted in preferences, and only then asks the shared view model to change it
 * on the server. When the observed server response succeeds with status 200, the new password is
 * encrypted with the locally stored key and saved with a changed flag, and the fragment leaves the
 * back stack. The view model is created in onCreate, before onCreateView wires the listener that
 * uses it.
 */
package com.braradex.braradex.webtv.account.mobile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.encryption.Encryption;
import com.braradex.braradex.webtv.util.BraradexCacheKey;
import com.braradex.braradex.webtv.util.PrefsHelper;
import com.braradex.braradex.webtv.util.Utils;
import com.braradex.braradex.webtv.vod.components.BraradexViewModel;

public class ChangePasswordFragment extends Fragment {

    @BindView(R.id.account_old_password)
    EditText account_old_password;

    @BindView(R.id.account_new_password)
    EditText account_new_password;

    @BindView(R.id.account_confirm_password)
    EditText account_confirm_password;

    @BindView(R.id.account_save_password)
    Button account_save_password;

    private BraradexViewModel braradexViewModel;


    public static ChangePasswordFragment newInstance() {
        return new ChangePasswordFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment, so the instance survives configuration changes while the
        // fragment lives.
        braradexViewModel = ViewModelProviders.of(this).get(BraradexViewModel.class);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_password, container, false);
        ButterKnife.bind(this, view);

        account_save_password.setOnClickListener(v -> {
            // The checks run in order: a mismatch is reported first and the stored password is
            // then not decrypted at all.
            if (!account_new_password.getText().toString().equals(account_confirm_password.getText().toString())) {
                Toast.makeText(getActivity(), getResources().getString(R.string.pswconfirmwrong), Toast.LENGTH_LONG).show();
            } else if (!verifyActualPassword(account_old_password.getText().toString())) {
                Toast.makeText(getActivity(), getResources().getString(R.string.wrongpassword), Toast.LENGTH_LONG).show();
            } else {
                braradexViewModel.changeUserPassword(account_new_password.getText().toString())
                        .observe(ChangePasswordFragment.this, serverResponseObject -> {
                            if (serverResponseObject != null) {
                                // Both conditions are required; any other outcome shows the
                                // server's extra_data text instead.
                                if (serverResponseObject.isSuccessful() && serverResponseObject.status_code == 200) {
                                    try {
                                        // The new password is read from the field when the
                                        // response arrives, not when the button was clicked. If
                                        // encrypting or storing throws, the success toast is
                                        // skipped but the fragment is still popped below.
                                        PrefsHelper.getInstance().setValue(BraradexCacheKey.PASSWORD_ENCRYPTED, Encryption.Encrypt(account_new_password.getText().toString(), PrefsHelper.getInstance().getString(BraradexCacheKey.LOCAL_ENCRYPTION_KEY, "")));
                                        PrefsHelper.getInstance().setValue(BraradexCacheKey.PASSWORD_CHANGED, "true");

                                        Toast.makeText(getActivity(), getResources().getString(R.string.passwordchanged), Toast.LENGTH_LONG).show();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    if (getFragmentManager() != null) {
                                        // Pops only when there is an entry, so a fragment added
                                        // without addToBackStack stays on screen.
                                        if (getFragmentManager().getBackStackEntryCount() != 0) {
                                            getFragmentManager().popBackStack();
                                        }
                                    }


                                } else {
                                    Utils.ToastMessage(serverResponseObject.extra_data);
                                }
                            }
                        });
            }
        });

        return view;
    }

    /**
     * Returns true only on an exact match with the decrypted stored password. If no stored
     * password is set, or Decrypt throws, the comparison uses actualLoginPassword's initial value.
     */
    private boolean verifyActualPassword(String oldPass) {

        String actualLoginPassword = "";
        try {
            if (PrefsHelper.getInstance().isSet(BraradexCacheKey.PASSWORD_ENCRYPTED)) {
                actualLoginPassword = Encryption.Decrypt(PrefsHelper.getInstance().getString(BraradexCacheKey.PASSWORD_ENCRYPTED, ""), PrefsHelper.getInstance().getString(BraradexCacheKey.LOCAL_ENCRYPTION_KEY, ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (actualLoginPassword.equals(oldPass)) {
            return true;
        } else {
            return false;
        }
    }
}
