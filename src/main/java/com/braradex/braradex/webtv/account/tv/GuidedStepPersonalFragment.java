/*
 * Builds the top-level account menu for a leanback guided step and routes each selection to a
 * child step, a server call or a system screen. In normal mode the entries come from a string
 * array whose items carry both a title and a numeric id. When the launching intent sets the
 * language-menu flag, only a language picker is shown. onResume fetches account settings into
 * settingsBundle, which is passed as arguments to the settings, PIN and parental steps and decides
 * whether the settings and PIN steps open at all. Server calls go through an activity-scoped
 * BraradexViewModel and share one ProgressDialog, which the account, user and channel callbacks
 * dismiss.
 */
package com.braradex.braradex.webtv.account.tv;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputType;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;
import androidx.leanback.widget.GuidedActionsStylist;
import androidx.lifecycle.ViewModelProviders;

import com.framework.utilityframe.log.log;
import com.google.common.primitives.Ints;
import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.database.objects.ChannelCategoryObject;
import com.braradex.braradex.webtv.database.objects.personal_activity_objects.UserInfoObject;
import com.braradex.braradex.webtv.database.objects.personal_activity_objects.UserSettingsObject;
import com.braradex.braradex.webtv.global.Global;
import com.braradex.braradex.webtv.util.LocaleHelper;
import com.braradex.braradex.webtv.util.BraradexCacheKey;
import com.braradex.braradex.webtv.util.PrefsHelper;
import com.braradex.braradex.webtv.util.Utils;
import com.braradex.braradex.webtv.vod.components.BraradexViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GuidedStepPersonalFragment extends GuidedStepSupportFragment {
    /**
     * Ids for top-level entries. They must equal the numbers after ':' in the menu string array,
     * because onGuidedActionClicked switches on them.
     */
    public final static int USER_ID = 0;
    public final static int SETTINGS_ID = 1;
    public final static int SUBSCRIPTION_ID = 2;
    public final static int PURCHASES_ID = 3;
    public final static int MY_CHANNELS_ID = 4;
    public final static int PARENTING_ID = 5;
    public final static int LANGUAGE_ID = 6;
    public final static int LOGOUT_ID = 8;

    /**
     * Ids of sub-actions, handled in onSubGuidedActionClicked rather than in the main switch.
     */
    public final static int ENTER_PIN = 9;
    public final static int FORGOT_PIN = 10;
    public final static int VIEW_CHANNELS_ID = 11;
    public final static int ADD_CHANNEL_ID = 12;

    public final static int HOTEL_BOOKING_INFO = 13;
    public final static int HOTEL_BOOKING_ORDER = 14;


    /**
     * These reuse the values 9 and 10 of ENTER_PIN and FORGOT_PIN. They stay apart because the
     * hotel ids are matched only in onGuidedActionClicked and the PIN ids only in
     * onSubGuidedActionClicked.
     */
    public final static int HOTEL_INFO_ID = 9;
    public final static int HOTEL_CHECKOUT = 10;


    private final static String TAG = "GuidedStepPersonalFragment";
    /**
     * Id of the date and time entry appended after the array items; handled in the main switch.
     */
    static final int DATE_TIME_SETTINGS = 20;
    private Context mContext;
    private String[] MenuItems;
    private GuidedStepPersonalActivity activity;
    private FragmentManager fragmentManager;
    /**
     * Null until a settings request succeeds; openSettingsFragment and openPinFragment do nothing
     * while it is null.
     */
    private Bundle settingsBundle = null;
    private ProgressDialog progressDialog;
    private String currentLanguage;
    private BraradexViewModel braradexViewModel;
    /**
     * Read from the launching intent in onCreateActions and passed on again when the activity
     * restarts after a language change.
     */
    private boolean languageMenu = false;
    /**
     * Title of the last clicked top-level entry, cut before any ':'. The asynchronous callbacks
     * read it when they build child steps, so they see the value current at the time the reply
     * arrives.
     */
    private String fragment_title_child;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (GuidedStepPersonalActivity) getActivity();
        // Scoped to the activity, so the model outlives this fragment and lasts as long as the
        // activity.
        braradexViewModel = ViewModelProviders.of(activity).get(BraradexViewModel.class);
        fragmentManager = activity.getSupportFragmentManager();
        progressDialog = new ProgressDialog(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so settingsBundle is refreshed each time this step becomes visible
        // again, for example after returning from a child step.
        getAccountSettings();
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        log.i(TAG + " onCreateGuidance");
        String title = GuidedStepPersonalFragment.this.getString(R.string.default_left_header);
        return new GuidanceStylist.Guidance(title, "", "", null);
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        log.i(TAG + " onCreateActions " + getActivity().getIntent().getStringExtra("EXTRA_DATA"));

        languageMenu = getActivity().getIntent().getBooleanExtra(Utils.IS_MENU_LANGUAGE, false);
        String displayLanguage = LocaleHelper.getLocale().getDisplayLanguage();
        MenuItems = getResources().getStringArray(R.array.personal_activity_menu_items);
        List<GuidedAction> parentalActions = new ArrayList<>();
        List<GuidedAction> parentalChannelActions = new ArrayList<>();

        String[] languages = getResources().getStringArray(R.array.languages_array);

        // One sub-action per language, all sharing LANGUAGE_ID; onSubGuidedActionClicked tells
        // them apart by title.
        List<GuidedAction> languageActions = new ArrayList<>();
        for (String s : languages) {
            GuidedAction languageAction = new GuidedAction.Builder(getActivity()).id(LANGUAGE_ID).title(s).build();
            languageActions.add(languageAction);
        }
        if (!languageMenu) {
            GuidedAction hotelPinAction = new GuidedAction.Builder(getActivity()).id(ENTER_PIN)
                    .title(getString(R.string.enter_pin))
                    .descriptionEditable(true)
                    .descriptionEditInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                    .descriptionInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                    .build();
            parentalActions.add(hotelPinAction);

            GuidedAction forgotPinAction = new GuidedAction.Builder(getActivity()).id(FORGOT_PIN).title(getString(R.string.forgotpin)).build();
            parentalActions.add(forgotPinAction);

            GuidedAction viewAction = new GuidedAction.Builder(getActivity()).id(VIEW_CHANNELS_ID).title("View channels").build();
            parentalChannelActions.add(viewAction);
            GuidedAction addAction = new GuidedAction.Builder(getActivity()).id(ADD_CHANNEL_ID).title("Add channel").build();
            parentalChannelActions.add(addAction);

            // Menu entries have the form "title:id"
            for (int i = 0; i < MenuItems.length; i++) {
                // An entry without ':', or with a non-numeric part after it, falls back to id 0,
                // which the switch treats as USER_ID.
                int itemId = 0;
                try {
                    String s = MenuItems[i].split(":")[1];
                    itemId = Integer.parseInt(s);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The title is the part before the first ':'. For example, "Settings:1" shows
                // "Settings" with id 1.
                GuidedAction action = new GuidedAction.Builder(getActivity())
                        .id(itemId)
                        .title(MenuItems[i].split(":")[0])
                        .hasNext(true)
                        .editable(false)
                        .focusable(true)
                        .build();
                actions.add(action);
                // Reads the action at position i, which is the one just added as long as the list
                // started empty. The language entry gets the current display language as its
                // description and the language list as its sub-actions.
                if (actions.get(i).getId() == LANGUAGE_ID) {
                    actions.get(i).setDescription(displayLanguage);
                    actions.get(i).setSubActions(languageActions);
                }
            }
            GuidedAction dateTimeSetting = new GuidedAction.Builder(getActivity()).id(DATE_TIME_SETTINGS).title(getString(R.string.date_and_time_settings)).editable(false).focusable(true).build();
            actions.add(dateTimeSetting);
        } else {
            // Language-only mode: a single entry, so it sits at position 0.
            GuidedAction action = new GuidedAction.Builder(getActivity())
                    .title(getString(R.string.settings_frag_language))
                    .description(displayLanguage)
                    .subActions(languageActions)
                    .id(LANGUAGE_ID)
                    .build();
            actions.add(action);
        }
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        // Stored before the switch because the asynchronous callbacks below read it later.
        fragment_title_child = action.getTitle().toString().split(":")[0];
        // Guava's checkedCast throws IllegalArgumentException if the long id does not fit in an
        // int.
        switch (Ints.checkedCast(action.getId())) {
            case USER_ID:
                getUserData();
                break;
            case SETTINGS_ID:
                openSettingsFragment();
                break;
            case SUBSCRIPTION_ID:
                GuidedStepSupportFragment.add(fragmentManager, new GuidedStepSubscriptionFragment());
                break;
            case PURCHASES_ID:
                GuidedStepSupportFragment.add(fragmentManager, new GuidedStepPurchasesFragment());
                break;
            case MY_CHANNELS_ID:
                // Replaces every cached ChannelCategoryObject with the server list, then opens the
                // channel step. A null result changes nothing; an unsuccessful one keeps the cache.
                braradexViewModel.getCustomerChannelCategoryObservable().observe(activity, object -> {
                    if (object != null) {
                        if (object.isSuccessful() && object.status_code == 200) {
                            // The delete runs before the transaction starts; only the inserts are
                            // grouped between startTransaction and endTransaction.
                            Global.getDatabaseManager().deleteEntity(ChannelCategoryObject.class.getSimpleName());
                            Global.getDatabaseManager().startTransaction();
                            for (ChannelCategoryObject c : object.response_object) {
                                Global.getDatabaseManager().insertRecord(c);
                            }
                            Global.getDatabaseManager().endTransaction();
                        }
                        // The channel step opens for any non-null reply, including an unsuccessful
                        // one, and then shows whatever the cache holds.
                        FragmentManager fragmentManager = getFragmentManager();
                        GuidedStepSupportFragment fragment = new GuidedStepChannelsFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("fragment_title", fragment_title_child);
                        fragment.setArguments(bundle);
                        GuidedStepSupportFragment.add(fragmentManager, fragment);
                    }
                    // No dialog is shown for this request, so this only closes one left open by
                    // another request.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                });
                break;
            case HOTEL_BOOKING_INFO:
                GuidedStepBookingsFragment bookingsFragment = new GuidedStepBookingsFragment();
                GuidedStepSupportFragment.add(fragmentManager, bookingsFragment);
                break;

            case HOTEL_BOOKING_ORDER:
                GuidedStepSupportFragment.add(fragmentManager, new GuidedStepBookingOrders());
                break;

            case PARENTING_ID:
                openPinFragment();
                break;
            case LANGUAGE_ID:
                break;
            case DATE_TIME_SETTINGS:
                // Opens the system date settings; FLAG_ACTIVITY_NEW_TASK starts it in its own
                // task.
                Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case LOGOUT_ID:
                braradexViewModel.logoutUserObservable(requireContext());
                break;
            case HOTEL_INFO_ID:
                GuidedStepSupportFragment.add(fragmentManager, new GuidedStepHotelInfoFragment());
                break;
            case HOTEL_CHECKOUT:
                // Shown as a dialog over this step instead of being pushed as a guided step.
                CheckoutDialog testDialog = new CheckoutDialog();
                testDialog.show(activity.getSupportFragmentManager(), "checkout_dialog");
                break;
        }
    }

    @Override
    public boolean onSubGuidedActionClicked(GuidedAction subAction) {
        if (subAction.getId() == FORGOT_PIN) {
            forgotPin();
        } else if (subAction.getId() == ENTER_PIN) {
            log.i(TAG + " onSubGuidedActionClicked " + findActionPositionById(ENTER_PIN));
            // Appending "" turns a null description into the text "null". The description is then
            // blanked with a space so the PIN does not stay on screen.
            String enteredPin = subAction.getDescription() + "";
            subAction.setDescription(" ");

            // A match opens the parental step with the current settingsBundle, which is still null
            // if settings have not loaded yet.
            if (verifyPin(enteredPin)) {
                GuidedStepSupportFragment fragment = new GuidedStepParentalFragment();
                fragment.setArguments(settingsBundle);
                GuidedStepSupportFragment.add(fragmentManager, fragment);
            } else {
                Toast.makeText(getActivity(), getString(R.string.incorrectpin), Toast.LENGTH_LONG).show();
            }
        } else if ((subAction.getId() == VIEW_CHANNELS_ID)) {

        } else if ((subAction.getId() == ADD_CHANNEL_ID)) {
            FragmentManager fragmentManager = getFragmentManager();
            GuidedStepSupportFragment fragment = new GuidedStepAddChannelFragment();
            Bundle bundle = new Bundle();
            fragment.setArguments(bundle);
            GuidedStepSupportFragment.add(fragmentManager, fragment);
        } else if (subAction.getId() == LANGUAGE_ID) {
            // The top-level language entry's description is updated at once and its row refreshed.
            // Refreshing the last position reaches it in the language-only menu, where it is the
            // only entry.
            findActionById(LANGUAGE_ID).setDescription(subAction.getTitle());
            notifyActionChanged(getActions().size() - 1);

            // Title keywords map to locale codes; for example, a title containing "Spanish" gives
            // "es". If none matches, currentLanguage keeps its previous value, which is null
            // before the first match.
            if (subAction.getTitle().toString().toLowerCase().contains("english")) {
                currentLanguage = "en";
            } else if (subAction.getTitle().toString().toLowerCase().contains("albanian")) {
                currentLanguage = "sq";
            } else if (subAction.getTitle().toString().toLowerCase().contains("spanish")) {
                currentLanguage = "es";
            } else if (subAction.getTitle().toString().toLowerCase(Locale.ROOT).contains("italian")) {
                currentLanguage = "it";
            } else if (subAction.getTitle().toString().toLowerCase().contains("portuguese")) {
                currentLanguage = "pt";
            }
            LocaleHelper.setLocale(getActivity(), currentLanguage);

            // Restart the activity so the new locale is applied
            Intent intent = new Intent(getActivity(), GuidedStepPersonalActivity.class);
            // The flag is carried over so the restarted activity shows the language-only menu
            // again.
            if (languageMenu) {
                intent.putExtra(Utils.IS_MENU_LANGUAGE, true);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The current activity finishes before the new one starts, so only one instance
            // remains.
            getActivity().finish();
            startActivity(intent);
        }
        // Returning true makes leanback collapse the sub-action list after any choice.
        return true;
    }

    @Override
    public void onGuidedActionEditCanceled(GuidedAction action) {
        super.onGuidedActionEditCanceled(action);
        notifyActionChanged(6);
    }

    @Override
    public GuidedActionsStylist onCreateActionsStylist() {
        return new GuidedActionsStylist();
    }

    /**
     * Trims the input, so " 1234 " matches a stored "1234", and the comparison is exact otherwise.
     * The stored PIN is read only when an encrypted password is set.
     */
    private boolean verifyPin(String enteredPin) {
        enteredPin = enteredPin.trim();
        String storedPin = "";
        try {
            if (PrefsHelper.getInstance().isSet(BraradexCacheKey.PASSWORD_ENCRYPTED)) {
                storedPin = PrefsHelper.getInstance().getString(BraradexCacheKey.PIN, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (enteredPin.equals(storedPin)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shows the dialog, fetches the user record and opens the user step with its fields as
     * arguments. Only the first record is read, so a successful reply must hold at least one.
     */
    private void getUserData() {
        progressDialog.setMessage(getString(R.string.downloading));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();

        braradexViewModel.getAccountUserDataObservable().observe(activity, object -> {
            if (object != null) {
                if (object.isSuccessful() && object.status_code == 200) {
                    ArrayList<UserInfoObject> response = object.response_object;
                    // The dialog is closed before the child step opens; the isShowing check below
                    // then turns the second dismiss into a no-op.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    FragmentManager fragmentManager = getFragmentManager();
                    GuidedStepSupportFragment fragment = new GuidedStepUserFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("firstname", response.get(0).firstname);
                    bundle.putString("lastname", response.get(0).lastname);
                    bundle.putString("email", response.get(0).email);
                    bundle.putString("address", response.get(0).address);
                    bundle.putString("city", response.get(0).city);
                    bundle.putString("country", response.get(0).country);
                    bundle.putString("telephone", response.get(0).telephone);
                    bundle.putString("fragment_title", fragment_title_child);
                    fragment.setArguments(bundle);
                    GuidedStepSupportFragment.add(fragmentManager, fragment);
                } else {
                    Utils.ToastMessage(object.extra_data);
                }
            }
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Fills settingsBundle from the first record of a successful reply. On failure the server's
     * extra_data is shown and any earlier bundle stays as it was.
     */
    private void getAccountSettings() {
        progressDialog.setMessage(getString(R.string.downloading));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
        braradexViewModel.getAccountSettingsObservable().observe(activity,
                object -> {
                    if (object != null) {
                        if (object.isSuccessful() && object.status_code == 200) {
                            ArrayList<UserSettingsObject> response = object.response_object;
                            settingsBundle = new Bundle();
                            // These keys include all those GuidedStepPasswordFragment reads from
                            // its arguments: timezone, player, auto_timezone, get_messages and
                            // show_adult.
                            settingsBundle.putString("password", response.get(0).password);
                            settingsBundle.putString("timezone", response.get(0).timezone);
                            settingsBundle.putString("player", response.get(0).player);
                            settingsBundle.putBoolean("auto_timezone", response.get(0).auto_timezone);
                            settingsBundle.putBoolean("get_messages", response.get(0).get_messages);
                            settingsBundle.putString("pin", response.get(0).pin);
                            settingsBundle.putBoolean("show_adult", response.get(0).show_adult);
                            // Holds the title of the last clicked entry, which is null on the
                            // first resume before any click.
                            settingsBundle.putString("fragment_title", fragment_title_child);

                        } else {
                            Utils.ToastMessage(object.extra_data);
                        }
                    }
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
        );
    }

    /**
     * Asks the server to reset the parental password. Success and failure are reported only by
     * toast, and no progress dialog is involved.
     */
    private void forgotPin() {
        braradexViewModel.resetParentPasswordObservable().observe(activity, object -> {
            if (object != null) {
                if (object.isSuccessful() && object.status_code == 200) {
                    Utils.ToastMessage(getString(R.string.resetpasswordrequested));
                } else {
                    Utils.ToastMessage(object.extra_data);
                }
            }
        });
    }

    /**
     * The step is added only once settings have loaded; before that the click does nothing.
     */
    void openSettingsFragment() {
        GuidedStepSupportFragment fragment = new GuidedStepSettingsFragment();
        fragment.setArguments(settingsBundle);
        if (settingsBundle != null) {
            GuidedStepSupportFragment.add(fragmentManager, fragment);
        }
    }

    /**
     * Uses the same check as openSettingsFragment, so the PIN step opens only with loaded
     * settings.
     */
    void openPinFragment() {
        GuidedStepSupportFragment fragment = new GuidedStepPinFragment();
        fragment.setArguments(settingsBundle);
        if (settingsBundle != null) {
            GuidedStepSupportFragment.add(fragmentManager, fragment);
        }
    }

}
