/*
 * Builds and runs the sign-up form. onCreateView inflates the layout, finds the text fields,
 * spinners and terms link, and shows, hides or restyles them depending on which Client value Utils
 * reports. Pressing the button runs the required-field and format checks. When they pass, the
 * values go into a map that signUp hands to BraradexViewModel, and the observed reply either opens
 * AuthSmsActivity for YESNET or shows a dialog. Success ends with a broadcast of the entered
 * username and password under CREDENTIALS_INTENT_FILTER, sent either when the SMS activity returns
 * RESULT_OK or when OK is pressed in the confirmation dialog.
 */
package com.braradex.braradex.webtv.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.braradex.braradex.webtv.BraradexApplication;
import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.models.Client;
import com.braradex.braradex.webtv.models.LoginListener;
import com.braradex.braradex.webtv.util.AdMobUtil;
import com.braradex.braradex.webtv.util.BraradexCacheKey;
import com.braradex.braradex.webtv.util.PrefsHelper;
import com.braradex.braradex.webtv.util.Utils;
import com.braradex.braradex.webtv.vod.components.BraradexViewModel;

import java.util.HashMap;

/**
 * Create it through newInstance so loginListener is set, because the confirmation dialog and the
 * terms link call it without a null check.
 */
public class SignUpFragment extends Fragment {
    /**
     * Action of the broadcast that carries username and password; setPackage limits it to this
     * app's own package.
     */
    public static final String CREDENTIALS_INTENT_FILTER = "credentials_filter";
    private static final String KEY_CONTENT = "SignUpFragment:Content";
    public static WebView view;
    /**
     * Set to true only inside onSignUpSuccess's delayed block, so the YESNET SMS path never sets
     * it.
     */
    public static boolean signup_success;
    /**
     * Together with signup_pass, filled on any successful 200 reply, before SMS confirmation or
     * the OK press.
     */
    public static String signup_username;
    public static String signup_pass;
    /**
     * Lets onActivityResult pick out the result of AuthSmsActivity from other results.
     */
    private static final int SMS_SIGN_UP_REQUEST_CODE = 1;

    @BindView(R.id.signup_background_image)
    ImageView signup_background_image;
    private EditText name;
    private EditText surname;
    private EditText email;
    private EditText phone;
    private EditText username;
    private EditText password;
    /**
     * Both fonts are loaded from assets when the fragment is constructed, so Utils.getContext()
     * must already be usable at that point.
     */
    private Typeface avenirHeavy = Typeface.createFromAsset(Utils.getContext().getAssets(), "fonts/Avenir-Heavy.ttf");
    private Typeface poppinsRegular = Typeface.createFromAsset(Utils.getContext().getAssets(), "fonts/Poppins-Regular.ttf");
    private AlertDialog alertDialog;
    private ProgressDialog progress_dialog_signup;
    private RelativeLayout country_spinner_layout;
    private RelativeLayout city_spinner_layout;
    Spinner city_dropdown;
    Spinner country_dropdown;
    private ArrayAdapter<String> country_adapter;
    private ArrayAdapter<String> city_adapter;
    private LoginListener loginListener;
    private AdMobUtil adMobUtil;
    private BraradexViewModel braradexViewModel;

    Context context;
    private Button signUp;

    private TextView termsAndConditions;
    /**
     * Any inserted text that contains a space is dropped whole: returning "" replaces the
     * insertion, so a paste of "ab c" adds nothing, and a toast explains why. Returning null keeps
     * the input as typed.
     */
    private InputFilter spaceCharFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start,
                                   int end, Spanned dest, int dstart, int dend) {
            if (source != null && source.toString().contains(" ")) {
                Toast.makeText(getContext(), getString(R.string.spaces_not_allowed), Toast.LENGTH_SHORT).show();
                return "";
            }
            return null;
        }
    };
    private ConstraintLayout background;


    public static SignUpFragment newInstance(LoginListener loginListener) {
        SignUpFragment signUpFragment = new SignUpFragment();
        signUpFragment.setLoginListener(loginListener);
        return signUpFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is scoped to this fragment, and signUp observes its reply.
        this.braradexViewModel = ViewModelProviders.of(this).get(BraradexViewModel.class);
        // Shows an ad after a successful non-SMS sign-up in onSignUpSuccess.
        this.adMobUtil = new AdMobUtil(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.signup_frag, container, false);
        ButterKnife.bind(this, rootView);
        background = rootView.findViewById(R.id.signup_constraint);
        ButterKnife.bind(this, rootView);
        LinearLayout signUpView = rootView.findViewById(R.id.signup_native_view);
        Button signUpButton = rootView.findViewById(R.id.signup_button);
        signUp = signUpButton;
        // The rounded background applies only on mobile and not for YESNET; other cases keep the
        // layout's background.
        if (Utils.isMobile() && !Utils.isClient(Client.YESNET)) {
            signUpButton.setBackgroundResource(R.drawable.round_button);
        }
        signUpButton.setTypeface(avenirHeavy);

        name = rootView.findViewById(R.id.first_name);
        surname = rootView.findViewById(R.id.last_name);
        email = rootView.findViewById(R.id.email);
        // A hidden field passes both checkRequiredField and isValidEmail, so for PES an empty
        // email is still put into the map.
        if (Utils.isClient(Client.PES)) {
            email.setVisibility(View.GONE);
        } else {
            email.setVisibility(View.VISIBLE);
        }
        phone = rootView.findViewById(R.id.phone);
        // Phone is hidden for PES and LINEATV, and by the same rule its empty value still passes
        // the checks.
        if (Utils.isClient(Client.PES) || Utils.isClient(Client.LINEATV)) {
            phone.setVisibility(View.GONE);
        } else {
            phone.setVisibility(View.VISIBLE);
        }
        username = rootView.findViewById(R.id.username);
        // setFilters replaces any filters set by the layout, so only the space filter applies to
        // username.
        username.setFilters(new InputFilter[]{spaceCharFilter});
        password = rootView.findViewById(R.id.password);
        password.setTypeface(Typeface.DEFAULT);
        // The Done key hides the keyboard and moves focus to the button; returning true consumes
        // the action, while any other action returns false so the default handling runs.
        password.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                InputMethodManager in = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                in.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                signUpButton.requestFocus();
                return true;
            }

            return false;
        });
        signUpButton.setOnClickListener(v -> {
            // The checks short-circuit from left to right. Password has no checkRequiredField
            // call, but isValidPassword rejects a blank one. For YESNET, a 10-character phone such
            // as "0300123456" fails isValidPhone.
            if (checkRequiredField(name) &&
                    checkRequiredField(surname) &&
                    checkRequiredField(email) &&
                    checkRequiredField(phone) &&
                    checkRequiredField(username) &&
                    isValidEmail(email) &&
                    isValidPassword() && isValidPhone() && isValidUsername()) {

                // These keys are the field names the view model receives for the sign-up request.
                HashMap<String, String> map = new HashMap<>();
                map.put("firstname", name.getText().toString());
                map.put("lastname", surname.getText().toString());
                map.put("email", email.getText().toString());
                map.put("telephone", phone.getText().toString());
                map.put("username", username.getText().toString());
                map.put("password", password.getText().toString());

                // City and country are read from the spinners at click time and sent only for
                // YESNET; both start at index 0.
                if (Utils.isClient(Client.YESNET)) {
                    map.put("city", (String) city_dropdown.getSelectedItem());
                    map.put("country", (String) country_dropdown.getSelectedItem());
                }

                signUp(map);
            } else {
                // The first matching check picks the single toast shown. The emptiness test here
                // skips hidden email and phone fields.
                if (name.getText().toString().trim().isEmpty() ||
                        surname.getText().toString().trim().isEmpty() ||
                        !checkRequiredField(email) ||
                        !checkRequiredField(phone) ||
                        username.getText().toString().trim().isEmpty() ||
                        password.getText().toString().trim().isEmpty()) {
                    Toast.makeText(getActivity(), getString(R.string.requiredallfields), Toast.LENGTH_LONG).show();
                } else if (!isValidUsername()) {
                    Toast.makeText(getActivity(), getString(R.string.wrong_username_format), Toast.LENGTH_LONG).show();
                } else if (!isValidEmail(email)) {
                    Toast.makeText(getActivity(), getString(R.string.wrongemailformat), Toast.LENGTH_LONG).show();
                } else if (phone.getText().toString().length() < 11 && Utils.isClient(Client.YESNET)) {
                    Toast.makeText(getActivity(), getString(R.string.phone_short), Toast.LENGTH_LONG).show();
                } else if (password.getText().toString().length() < 6 && Utils.isClient(Client.YESNET)) {
                    Toast.makeText(getActivity(), getString(R.string.password_short), Toast.LENGTH_LONG).show();
                }
            }

        });

        // showYesNetUI needs every field and signUp already assigned, and setMenuBackgroundImage
        // needs the image bound by ButterKnife, so both calls must stay after those steps.
        signUpView.setVisibility(View.VISIBLE);
        setMenuBackgroundImage(getOrientation());
        showYesNetUI();
        termsAndConditions = rootView.findViewById(R.id.terms_and_conditions);
        setupLinkTermsAndConditions();

        country_spinner_layout = signUpView.findViewById(R.id.country_spinner_layout);
        city_spinner_layout = signUpView.findViewById(R.id.city_spinner_layout);

        // Only YESNET makes the spinner rows visible; other clients keep the visibility set in the
        // layout.
        if (Utils.isClient(Client.YESNET)) {
            country_spinner_layout.setVisibility(View.VISIBLE);
            city_spinner_layout.setVisibility(View.VISIBLE);
        }

        country_dropdown = signUpView.findViewById(R.id.country_spinner1);
        city_dropdown = signUpView.findViewById(R.id.city_spinner1);

        // The overrides restyle each row. getView styles the closed spinner's shown item and also
        // sets the spinner's own background. The casts need the row layout's root to be a
        // TextView.
        country_adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, getResources().getStringArray(R.array.countries)) {

            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                View v = super.getView(position, convertView, parent);

                parent.setBackground(getResources().getDrawable(R.drawable.round_input_border_focusable));

                // TIBO uses dark text on the closed spinner and other clients use white.
                if (Utils.isClient(Client.TIBO)) {
                    ((TextView) v).setTextColor(getResources().getColor(R.color.colorLightBlackText));
                } else {
                    ((TextView) v).setTextColor(getResources().getColor(R.color.white));
                }

                // YESNET gets the Poppins font; other clients instead get an 18sp text size.
                if (Utils.isClient(Client.YESNET)) {
                    ((TextView) v).setTypeface(poppinsRegular);
                } else {
                    ((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

                }
                return v;
            }

            // Open-list rows get dark text for every client, and the list's parent gets the
            // language_selector background.
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);

                if (Utils.isClient(Client.TIBO)) {
                    ((TextView) v).setTextColor(getResources().getColor(R.color.colorLightBlackText));
                } else {
                    ((TextView) v).setTextColor(getResources().getColor(R.color.colorLightBlackText));
                }

                if (Utils.isClient(Client.YESNET)) {
                    ((TextView) v).setTypeface(poppinsRegular);
                }

                parent.setBackground(getResources().getDrawable(R.drawable.language_selector));
                return v;
            }
        };

        // The city list always comes from the pakistan_cities array, and choosing a country does
        // not change it.
        city_adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, getResources().getStringArray(R.array.pakistan_cities)) {

            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                View v = super.getView(position, convertView, parent);

                parent.setBackground(getResources().getDrawable(R.drawable.round_input_border_focusable));

                if (Utils.isClient(Client.TIBO)) {
                    ((TextView) v).setTextColor(getResources().getColor(R.color.colorLightBlackText));
                } else {
                    ((TextView) v).setTextColor(getResources().getColor(R.color.white));
                }

                if (Utils.isClient(Client.YESNET)) {
                    ((TextView) v).setTypeface(poppinsRegular);
                } else {
                    ((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

                }
                return v;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);

                if (Utils.isClient(Client.TIBO)) {
                    ((TextView) v).setTextColor(getResources().getColor(R.color.colorLightBlackText));
                } else {
                    ((TextView) v).setTextColor(getResources().getColor(R.color.colorLightBlackText));
                }

                if (Utils.isClient(Client.YESNET)) {
                    ((TextView) v).setTypeface(poppinsRegular);
                }

                parent.setBackground(getResources().getDrawable(R.drawable.language_selector));
                return v;
            }
        };

        // TIBO uses its own dropdown row layout; other clients use the platform's plain spinner
        // item.
        if (Utils.isClient(Client.TIBO)) {
            country_adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
            city_adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        } else {
            country_adapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
            city_adapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
        }
        country_dropdown.setAdapter(country_adapter);
        city_dropdown.setAdapter(city_adapter);
        country_dropdown.setSelection(0);
        city_dropdown.setSelection(0);


        // The choice is read straight from the spinners when the button is pressed, so these
        // callbacks hold no logic.
        country_dropdown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        city_dropdown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stores this fragment's simple class name in preferences as the screen that is currently
        // running.
        PrefsHelper.getInstance().setValue(BraradexCacheKey.RUNNING_ACTIVITY, getClass().getSimpleName());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is kept so that broadcasts and toasts in later callbacks can use it.
        this.context = context;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Writes the new orientation into the resources configuration so that getOrientation
        // returns it before the background is loaded again.
        getResources().getConfiguration().orientation = newConfig.orientation;
        setMenuBackgroundImage(getOrientation());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK the credentials are broadcast from the fields, which are still filled;
        // unlike onSignUpSuccess, this path neither clears them nor calls the listener.
        if (requestCode == SMS_SIGN_UP_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                Intent intent = new Intent(CREDENTIALS_INTENT_FILTER);
                intent.setPackage(context.getPackageName());
                intent.putExtra("username", username.getText().toString());
                intent.putExtra("password", password.getText().toString());
                context.sendBroadcast(intent);
            } else {
                Toast.makeText(context, getString(R.string.problem_occurred), Toast.LENGTH_LONG).show();
            }
        }

    }

    public void setLoginListener(LoginListener loginListener) {
        this.loginListener = loginListener;
    }


    public static boolean isValidEmail(EditText target) {
        if (target != null && target.getVisibility() != View.VISIBLE) {
            return true;
        }
        return target != null && Patterns.EMAIL_ADDRESS.matcher(target.getText()).matches();
    }

    /**
     * Whitespace-only gives false, but the length test counts spaces. Six or more characters give
     * true, and shorter passwords pass only for clients other than YESNET: "abc" is accepted
     * elsewhere but rejected for YESNET.
     */
    private boolean isValidPassword() {
        if (password.getText().toString().trim().isEmpty()) return false;
        if (password.getText().toString().length() >= 6) return true;
        return !Utils.isClient(Client.YESNET);
    }

    private boolean isValidPhone() {
        if (Utils.isClient(Client.YESNET)) {
            // The length counts every character, spaces and symbols included, so "+92 300 1234"
            // (12 characters) passes.
            return phone.getText().toString().length() >= 11;
        }
        return true;
    }

    private boolean isValidUsername() {
        // Letters and digits only, and only on a box for TIBO. The * also matches an empty name,
        // but the required-field check rejects that earlier.
        if (Utils.isBox() && Utils.isClient(Client.TIBO)) {
            return username.getText().toString().matches("[a-zA-Z0-9]*");
        }
        return true;
    }


    /**
     * Loads the background URL for the given orientation with full disk caching; if the load
     * fails, the default image for that orientation is shown. The request uses the application
     * context.
     */
    private void setMenuBackgroundImage(final int orientation) {
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(Utils.getDefaultBackgroundImage(orientation));

        Glide.with(BraradexApplication.get())
                .setDefaultRequestOptions(requestOptions)
                .load(Utils.getBackgroundImageUrl(orientation))
                .into(signup_background_image);
    }

    private void signUp(HashMap<String, String> map) {
        // The observer is tied to the view's lifecycle. Success needs both isSuccessful() and
        // status_code 200; any other reply shows extra_data as the dialog message. A null reply
        // shows nothing.
        braradexViewModel.signUpObservable(map).observe(getViewLifecycleOwner(), signUpMutableLiveData -> {
            if (signUpMutableLiveData != null) {
                if (signUpMutableLiveData.isSuccessful() && signUpMutableLiveData.status_code == 200) {

                    if (Utils.isClient(Client.YESNET)) {
                        intentAuthSms(username.getText().toString());
                    } else {
                        showSignUpDialog(getString(R.string.signup_confirmation_message), true);
                    }

                    // The credentials are stored statically on both the SMS path and the dialog
                    // path, before the outcome of either is known.
                    signup_username = username.getText().toString();

                    signup_pass = password.getText().toString();

                } else {
                    showSignUpDialog(signUpMutableLiveData.extra_data, false);
                }
            }
            // Runs after every reply, null included, and clears the reference so a later reply
            // does not dismiss it twice.
            if (progress_dialog_signup != null && progress_dialog_signup.isShowing()) {
                progress_dialog_signup.dismiss();
                progress_dialog_signup = null;
            }
        });
    }

    private void showSignUpDialog(String message, boolean isSignUp) {
        AlertDialog.Builder builder;
        // The custom dialog style is used only above KITKAT_WATCH (API 20).
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustom);
        } else {
            builder = new AlertDialog.Builder(getActivity());
        }

        // The dialog cannot be cancelled, so OK is the only way out. On success OK calls
        // onSignUpSuccess; on failure it just dismisses the dialog.
        builder.setMessage(message)
                .setIcon(R.drawable.braradex_logo_icon)
                .setTitle("")
                .setPositiveButton(getString(R.string.ok1), (DialogInterface.OnClickListener) (dialog, which) -> {
                    if (isSignUp) {
                        onSignUpSuccess();

                    } else {
                        alertDialog.dismiss();
                    }

                })
                .setCancelable(false);

        alertDialog = builder.create();
        alertDialog.show();
    }

    private void onSignUpSuccess() {
        // The listener switches screens first, and the rest runs 100 ms later on this thread's
        // looper.
        loginListener.onLoginSelected();
        new Handler().postDelayed(() -> {
            // The broadcast reads the fields before they are cleared below; doing these steps in
            // the other order would send empty credentials.
            Intent intent = new Intent(CREDENTIALS_INTENT_FILTER);
            intent.setPackage(context.getPackageName());
            intent.putExtra("username", username.getText().toString());
            intent.putExtra("password", password.getText().toString());
            context.sendBroadcast(intent);
            name.setText("");
            surname.setText("");
            email.setText("");
            phone.setText("");
            username.setText("");
            password.setText("");
            adMobUtil.showAd();
            signup_success = true;
        }, 100);
    }

    /**
     * Passes the username to the SMS activity; its result comes back through onActivityResult with
     * SMS_SIGN_UP_REQUEST_CODE.
     */
    private void intentAuthSms(String yesNetLogin) {
        Intent intent = new Intent(context, AuthSmsActivity.class);
        intent.putExtra("username", yesNetLogin);
        startActivityForResult(intent, SMS_SIGN_UP_REQUEST_CODE);
    }

    /**
     * A hidden field always passes, and a visible field that holds only whitespace counts as
     * empty.
     */
    private boolean checkRequiredField(EditText input) {
        if (input.getVisibility() != View.VISIBLE) {
            return true;
        }
        return !input.getText().toString().trim().isEmpty();
    }

    private void showYesNetUI() {
        // Only for YESNET: Poppins on every field and the button, and each hint is cleared while
        // its field has focus and set again when focus leaves.
        if (Utils.isClient(Client.YESNET)) {
            name.setTypeface(poppinsRegular);
            surname.setTypeface(poppinsRegular);
            email.setTypeface(poppinsRegular);
            phone.setTypeface(poppinsRegular);
            username.setTypeface(poppinsRegular);
            password.setTypeface(poppinsRegular);
            signUp.setTypeface(poppinsRegular);

            name.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    name.setHint("");
                } else {
                    name.setHint(getString(R.string.first_name));
                }
            });

            surname.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    surname.setHint("");
                } else {
                    surname.setHint(getString(R.string.last_name));
                }
            });

            email.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    email.setHint("");
                } else {
                    email.setHint(getString(R.string.email));
                }
            });

            phone.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    phone.setHint("");
                } else {
                    if (Utils.isClient(Client.YESNET)) {
                        phone.setHint(R.string.yesnet_phone_number);
                    } else {
                        phone.setHint(getString(R.string.phone));
                    }
                }
            });

            username.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    username.setHint("");
                } else {
                    username.setHint(getString(R.string.username));
                }
            });

            password.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    password.setHint("");
                } else {
                    password.setHint(getString(R.string.password));
                }
            });
        }
    }

    /**
     * Appends a space and then the link text to whatever text the view already holds. For TIBO the
     * link is colored, and a tap calls loginListener.onHelpSelected.
     */
    private void setupLinkTermsAndConditions() {
        Spannable termsAndConditionsSpan = new SpannableString(requireActivity().getString(R.string.terms_conditions_link));
        if (Utils.isClient(Client.TIBO)) {
            termsAndConditionsSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#99cc00")), 0, termsAndConditionsSpan.length() - 1, 0);
        }
        termsAndConditions.append(" ");
        termsAndConditions.append(termsAndConditionsSpan);
        termsAndConditions.setOnClickListener(v -> loginListener.onHelpSelected());
    }

    private int getOrientation() {
        // Reads the orientation from the resources configuration, which onConfigurationChanged
        // keeps up to date.
        return getResources().getConfiguration().orientation;
    }

}
