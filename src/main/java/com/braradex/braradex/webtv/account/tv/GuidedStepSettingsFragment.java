/*
 * Edits account settings: password, player choice and whether messages are received.
 * onCreateActions builds the rows from the arguments handed over by the previous step, and the
 * player row offers a submenu of players. Save runs setAccountSettings, which sends the map built
 * by getParameters and, on success, caches the password, player, PIN and adult flag locally. The
 * password row instead opens GuidedStepPasswordFragment and forwards every argument to it.
 */
package com.braradex.braradex.webtv.account.tv;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;
import androidx.lifecycle.ViewModelProviders;

import com.framework.utilityframe.log.log;
import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.encryption.Encryption;
import com.braradex.braradex.webtv.global.Global;
import com.braradex.braradex.webtv.util.BraradexCacheKey;
import com.braradex.braradex.webtv.util.PrefsHelper;
import com.braradex.braradex.webtv.util.Utils;
import com.braradex.braradex.webtv.vod.components.BraradexViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GuidedStepSettingsFragment extends GuidedStepSupportFragment {
    private static final String TAG = "GuidedStepSettingsFragment";
    /**
     * Only the log lines in onGuidedActionClicked and onGuidedActionEditedAndProceed read this
     * field; getParameters builds and returns a separate local map with the same name.
     */
    HashMap<String, String> parameters = new HashMap<>();

    /**
     * Player submenu entries share PLAYER_ID with their parent row, which is how
     * onSubGuidedActionClicked recognises a player pick.
     */
    private int TIMEZONE_SUBACTION = 6;
    private int PLAYER_SUBACTION = 7;
    private int PASSWORD_ID = 1;
    private int TIMEZONE_ID = 2;
    private int PLAYER_ID = 3;
    private int AUTO_TIMEZONE_ID = 4;
    private int RECEIVE_MESSAGES_ID = 5;
    private String get_messages_value;
    private int SAVE_BUTTON = 10;
    private BraradexViewModel braradexViewModel;
    private ProgressDialog progressDialog;
    private GuidedStepPersonalActivity activity;

    /**
     * Filled from preferences by getParameters only when an encrypted password is stored;
     * otherwise these empty strings are sent as they are.
     */
    private String password = "";
    private String pin = "";
    private String showAdult = "";
    /**
     * Holds the chosen player title; it starts from the "player" argument and changes on each
     * submenu pick.
     */
    private String currentPlayer;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (GuidedStepPersonalActivity) getActivity();
        braradexViewModel = ViewModelProviders.of(this).get(BraradexViewModel.class);
        progressDialog = new ProgressDialog(activity);
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        log.i(TAG + " onCreateGuidance savedInstanceState: " + savedInstanceState);

        String title = getArguments().getString("fragment_title");
        String description = "";
        Drawable icon = null;
        return new GuidanceStylist.Guidance(title, description, "", icon);
    }


    private String timezoneChoices[];
    private String playerChoices[];
    /**
     * The player row keeps a reference to this same list, which setupPlayerSubActions refills in
     * place.
     */
    List<GuidedAction> playerSubActions = new ArrayList<>();

    @Override
    public void onCreateActions(@NonNull List<GuidedAction> actions, Bundle savedInstanceState) {
        currentPlayer = getArguments().getString("player");
        // Only the argument count is logged; the arguments hold the password and pin
        log.i(TAG + " onCreateActions actions: " + actions + " savedInstanceState: " + savedInstanceState + " size: " + getArguments().size());

        timezoneChoices = getResources().getStringArray(R.array.planets_array);
        playerChoices = getResources().getStringArray(R.array.players_array);

        List<GuidedAction> subActions = new ArrayList<>();
        // Starts at index 1, so the first timezone entry is skipped: a 5-entry array yields 4
        // sub-actions.
        for (int i = 1; i < timezoneChoices.length; i++) {
            subActions.add(new GuidedAction.Builder(getActivity())
                    .id(TIMEZONE_SUBACTION)
                    .title(timezoneChoices[i])
                    .build());
        }

        // Must run after playerChoices is loaded on the line above, because it iterates that
        // array.
        setupPlayerSubActions();

        //change password

        actions.add(new GuidedAction.Builder(getActivity())
                .title(getString(R.string.changepassword))
                .id(PASSWORD_ID).hasNext(true)
                .build());

        Utils.isBox();

        //player settings
        actions.add(new GuidedAction.Builder(getActivity())
                .title(getString(R.string.settings_frag_player))
                .description(currentPlayer)
                .subActions(playerSubActions)
                .id(PLAYER_ID)
                .build());


        // A check-set id of -1 is leanback's checkbox set, so this row toggles on its own,
        // starting from the "get_messages" argument.
        actions.add(new GuidedAction.Builder(getActivity())
                .title(getString(R.string.settings_frag_messages))
                .checked(getArguments().getBoolean("get_messages"))
                .checkSetId(-1)
                .id(RECEIVE_MESSAGES_ID)
                .build());
    }


    @Override
    public void onCreateButtonActions(@NonNull List<GuidedAction> actions, Bundle savedInstanceState) {
        log.i(TAG + " onCreateButtonActions ");
        actions.add(new GuidedAction.Builder(getActivity())
                .title(getString(R.string.save))
                .id(SAVE_BUTTON)
                .build());

    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        log.i(TAG + " onGuidedActionClicked " + parameters+" getActions: "+getActions().size());
        if (action.getId() == SAVE_BUTTON) {
            // Sends whatever the form currently shows; there is no separate confirmation step.
            setAccountSettings();
        }

        if (action.getId() == PASSWORD_ID) {
            log.i(TAG + " onGuidedActionClicked getParameters: " + getParameters().keySet());
            FragmentManager fragmentManager = getFragmentManager();
            // The password step receives every setting so it can submit a complete settings set of
            // its own.
            GuidedStepPasswordFragment startFragment = new GuidedStepPasswordFragment();
            Bundle bundle = new Bundle();
            bundle.putString("password",getArguments().getString("password"));
            bundle.putString("player",getArguments().getString("player"));
            bundle.putBoolean("get_messages",getArguments().getBoolean("get_messages"));
            bundle.putString("pin",getArguments().getString("pin"));
            bundle.putBoolean("show_adult",getArguments().getBoolean("show_adult"));
            bundle.putBoolean("auto_timezone",getArguments().getBoolean("auto_timezone"));
            bundle.putString("timezone",getArguments().getString("timezone"));
            startFragment.setArguments(bundle);
            GuidedStepSupportFragment.add(fragmentManager, startFragment);
        }
    }

    @Override
    public boolean onSubGuidedActionClicked(GuidedAction action) {
        log.i(TAG + " onSubGuidedActionClicked " + action.getId() + " " + action.getTitle());
        if (action.getId() == TIMEZONE_SUBACTION) {
            findActionById(TIMEZONE_ID).setDescription(action.getTitle());
            notifyActionChanged(2);
        }

        // Writing the pick into the player row's description matters because getParameters and
        // refreshData later read the player from there.
        if (action.getId() == PLAYER_ID) {
            findActionById(PLAYER_ID).setDescription(action.getTitle());
            currentPlayer = action.getTitle().toString();

            // Rebuilding keeps the submenu at exactly playerChoices.length entries, since the list
            // is cleared first.
            setupPlayerSubActions();
            action.setDescription(currentPlayer);
            // Position 1 is the player row, the second action added in onCreateActions.
            notifyActionChanged(1);
        }

        // Returning true makes leanback collapse the submenu after a pick.
        return true;
    }

    private void setupPlayerSubActions() {
        // Clearing first stops repeated calls from adding duplicates: with 3 players the list
        // stays at 3 entries.
        playerSubActions.clear();
        for (int i = 0; i < playerChoices.length; i++) {
            playerSubActions.add(new GuidedAction.Builder(getActivity())
                    .id(PLAYER_ID)
                    .title(playerChoices[i])
                    .build());
        }
    }

    @Override
    public long onGuidedActionEditedAndProceed(GuidedAction action) {
        log.i(TAG + " onGuidedActionEditedAndProceed " + parameters);
        return super.onGuidedActionEditedAndProceed(action);
    }

    private HashMap<String, String> getParameters() {
        Utils.isBox();
        // The checkbox state is sent as the string "true" or "false".
        get_messages_value = String.valueOf((findActionById(RECEIVE_MESSAGES_ID).isChecked()));

        try {
            // The password is decrypted with the locally stored key. Any exception is printed and
            // swallowed, leaving password, showAdult and pin at their previous values.
            if (PrefsHelper.getInstance().isSet(BraradexCacheKey.PASSWORD_ENCRYPTED)) {
                password = Encryption.Decrypt(PrefsHelper.getInstance().getString(BraradexCacheKey.PASSWORD_ENCRYPTED, ""), PrefsHelper.getInstance().getString(BraradexCacheKey.LOCAL_ENCRYPTION_KEY, ""));
                showAdult = "" + PrefsHelper.getInstance().getBoolean(BraradexCacheKey.SHOWADULT,false);
                pin = PrefsHelper.getInstance().getString(BraradexCacheKey.PIN, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("pin", pin);
        parameters.put("show_adult", showAdult);
        // Relies on the player row having a non-null description, set from the "player" argument
        // or a submenu pick.
        parameters.put("player", findActionById(PLAYER_ID).getDescription().toString());
        parameters.put("get_messages", get_messages_value);
        parameters.put("password", password);

        if (Utils.isBox()) {
            // auto_timezone is sent only on box devices, passed through unchanged from the
            // argument.
            parameters.put("auto_timezone", String.valueOf(getArguments().getBoolean("auto_timezone")));
        }

        log.i(TAG + " getParameters " + parameters.keySet());
        return parameters;
    }


    private void setAccountSettings() {
        progressDialog.setMessage(getString(R.string.downloading));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();

        // getParameters runs again inside the callback, so the values cached there are re-read
        // from the form and preferences at response time.
        braradexViewModel.setAccountSettingsObservable(getParameters()).observe(activity, userSettingsObjectServerResponseObject -> {
            if (userSettingsObjectServerResponseObject != null) {
                if (userSettingsObjectServerResponseObject.isSuccessful() && userSettingsObjectServerResponseObject.status_code == 200) {
                    try {
                        // refreshData sits inside the same try block, so if encryption throws, the
                        // player, PIN and adult flag are not cached either.
                        PrefsHelper.getInstance().setValue(BraradexCacheKey.PASSWORD_ENCRYPTED, Encryption.Encrypt(getParameters().get("password"), PrefsHelper.getInstance().getString(BraradexCacheKey.LOCAL_ENCRYPTION_KEY, "")));
                        refreshData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (Utils.isBox()) {
                        // The global flag is updated to match what was just sent, only on box
                        // devices where the key exists.
                        Global.auto_timezone = Boolean.parseBoolean(getParameters().get("auto_timezone"));
                    }
                    Utils.ToastMessage(getString(R.string.change_settings_successfully));
                } else {
                    Utils.ToastMessage(userSettingsObjectServerResponseObject.extra_data);
                }
            }

            // Dismissed after every response, including null and failed ones.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        });
    }

    private void refreshData() {
        // Caches the values just sent, so local state matches the server after a successful save.
        PrefsHelper.getInstance().setValue(BraradexCacheKey.PLAYER, findActionById(PLAYER_ID).getDescription().toString());
        PrefsHelper.getInstance().setValue(BraradexCacheKey.PIN, pin);
        PrefsHelper.getInstance().setValue(BraradexCacheKey.SHOWADULT, Boolean.parseBoolean(showAdult));

    }
}
