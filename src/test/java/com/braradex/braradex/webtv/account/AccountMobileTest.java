/*
 * Drives the phone's account screens end to end against the shared stub server: a login on
 * MainActivity, then the main menu's account entry, then the items of the account list. The
 * helpers openMenu, pickMenuEntry, openAccount and pick do the navigating, and waitFor runs the
 * main looper until a toast or a server reply arrives. The tests change alice's profile, settings,
 * password, parental options, own channels, subscription state and language. The server lives for
 * the whole run, so changes to its state are undone afterwards, mostly in finally blocks, and
 * later tests start from alice's known data.
 */
package com.braradex.braradex.webtv.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.braradex.braradex.webtv.MainActivity;
import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.ServerTest;
import com.braradex.braradex.webtv.account.mobile.AccountMobileActivity;
import com.braradex.braradex.webtv.account.mobile.ChangePasswordFragment;
import com.braradex.braradex.webtv.account.mobile.ParentingFragment;
import com.braradex.braradex.webtv.account.mobile.SettingsFragment;
import com.braradex.braradex.webtv.account.mobile.UserFragment;
import com.braradex.braradex.webtv.dashboard.DashboardActivity;
import com.braradex.braradex.webtv.database.DatabaseQueries;
import com.braradex.braradex.webtv.database.objects.MenuObject;
import com.braradex.braradex.webtv.util.BraradexCacheKey;
import com.braradex.braradex.webtv.util.LocaleHelper;
import com.braradex.braradex.webtv.util.PrefsHelper;
import com.braradex.braradex.webtv.util.Utils;
import com.braradex.braradex.webtv.vod.components.BraradexViewModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/** The account screens on the phone, reached from the start through the main menu's account entry. */
public class AccountMobileTest extends ServerTest {

    /** Logs in on MainActivity's form and opens the main menu it leads to, once its entries are there. */
    public static DashboardActivity openMenu(String user, String password) {
        // setup() takes MainActivity through resume; the wait passes at once if the login form is
        // already inflated and otherwise gives the activity time to show it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("login form", 10, () -> main.findViewById(R.id.login_username) != null);
        ((EditText) main.findViewById(R.id.login_username)).setText(user);
        ((EditText) main.findViewById(R.id.login_password)).setText(password);
        // The click sends the login to the stub server; on success the next activity is started,
        // and Robolectric only records it.
        main.findViewById(R.id.login_button).performClick();
        // A one-element array lets the lambda store the intent, since a captured local must be
        // effectively final.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the intent is kept at the first
        // non-null poll instead of being read again later.
        waitFor("main menu", 10, () -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        // The key the server handed out at login, stored encrypted, signs the later requests.
        assertEquals(server.encryptionKey(), Utils.getEncriptionKey());
        // The dashboard is built from the recorded intent, so it gets whatever extras the login
        // put there.
        DashboardActivity menu = Robolectric.buildActivity(DashboardActivity.class, next[0]).setup().get();
        AdapterView<?> carousel = menu.findViewById(R.id.carousel);
        // An adapter alone is not enough: the entries arrive once the menu is fetched, so the
        // count must be above zero.
        waitFor("menu entries", 10, () -> carousel.getAdapter() != null && carousel.getAdapter().getCount() > 0);
        return menu;
    }

    /** Picks the main menu's entry of that menu code; returns the intent it starts. */
    public static Intent pickMenuEntry(DashboardActivity menu, String code) {
        // The carousel position is taken to match the order of the menu rows in the database; a
        // code that is absent runs the index past the end and ends in IndexOutOfBoundsException.
        List<MenuObject> entries = DatabaseQueries.getAllMenuObjects();
        int position = 0;
        while (!entries.get(position).menucode.equals(code)) position++;
        ((AdapterView<?>) menu.findViewById(R.id.carousel)).performItemClick(null, position, 0);
        // Null when the click started no activity.
        return shadowOf(menu).getNextStartedActivity();
    }

    /** Logs in and opens the main menu's account entry (menu code 20). */
    static AccountMobileActivity openAccount(String user, String password) {
        // Menu code 20 is the account entry; the assertion below catches a menu that maps it to a
        // different screen.
        Intent intent = pickMenuEntry(openMenu(user, password), "20");
        assertEquals(AccountMobileActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AccountMobileActivity.class, intent).setup().get();
    }

    /** Goes back to the account menu and picks the entry of that title; returns the screen it opens. */
    static Fragment pick(AccountMobileActivity account, String title) {
        // Sub-screens are pushed on the back stack over the account list, so popping until a
        // ListFragment is current returns to the list from any depth.
        while (!(current(account) instanceof ListFragment)) {
            account.getSupportFragmentManager().popBackStackImmediate();
        }
        // Each item starts with its title and a colon; matching the title together with the colon
        // avoids picking a longer title that begins with the same word.
        String[] items = account.getResources().getStringArray(R.array.personal_activity_menu_items);
        int position = 0;
        while (!items[position].startsWith(title + ":")) position++;
        ((ListFragment) current(account)).getListView().performItemClick(null, position, position);
        // Idling commits the fragment transaction the click started, so current() then returns the
        // new screen.
        ShadowLooper.idleMainLooper();
        return current(account);
    }

    static Fragment current(AccountMobileActivity account) {
        // The screen shown in the container: the account list or one of its sub-screens.
        return account.getSupportFragmentManager().findFragmentById(R.id.menu_fragment_container);
    }

    static void waitForToast(String text) {
        // Only the latest toast is compared, so an earlier toast with the same text must have been
        // cleared first.
        waitFor("toast " + text, 10, () -> text.equals(ShadowToast.getTextOfLatestToast()));
        // Resetting afterwards means a later wait for the same text only matches a new toast.
        ShadowToast.reset();
    }

    /** Profile saved, settings saved, the password changed (old one checked first), then logout to the login screen. */
    @Test
    public void profileSettingsAndPasswordAreSavedAndLogoutReturnsToLogin() {
        AccountMobileActivity account = openAccount("alice", "alice123");
        try {
            // Opening Profile fetches alice's profile; the city field stays empty until the reply
            // fills it.
            UserFragment profile = (UserFragment) pick(account, "Profile");
            EditText city = profile.getView().findViewById(R.id.user_frag_city);
            waitFor("profile", 10, () -> city.getText().length() > 0);
            // Kept to be written back at the end, because the server keeps the change for the
            // later tests.
            String oldCity = city.getText().toString();
            city.setText("Porto");
            profile.getView().findViewById(R.id.user_frag_btnSubmit).performClick();
            waitForToast(account.getString(R.string.change_settings_successfully));
            // Picking Profile again fetches it anew, so the wait shows that the server stored
            // Porto, not just that the field kept it.
            EditText again = pick(account, "Profile").getView().findViewById(R.id.user_frag_city);
            waitFor("saved profile", 10, () -> again.getText().toString().equals("Porto"));
            again.setText(oldCity);
            current(account).getView().findViewById(R.id.user_frag_btnSubmit).performClick();
            waitForToast(account.getString(R.string.change_settings_successfully));

            SettingsFragment settings = (SettingsFragment) pick(account, "Settings");
            CheckBox messages = settings.getView().findViewById(R.id.settings_enable_notification);
            // The notification box becomes checked once the stored settings arrive from the
            // server; the form is then saved unchanged.
            waitFor("settings", 10, () -> messages.isChecked());
            settings.getView().findViewById(R.id.settings_frag_btnSubmit).performClick();
            waitForToast(account.getString(R.string.change_settings_successfully));
            // The settings screen stores the password again; the app reads it back with its one local key.
            assertEquals("alice123", Utils.getPassword());

            // Opens ChangePasswordFragment over the settings screen; idling commits that
            // transaction.
            settings.getView().findViewById(R.id.settings_change_password).performClick();
            ShadowLooper.idleMainLooper();
            ChangePasswordFragment change = (ChangePasswordFragment) current(account);
            EditText old = change.getView().findViewById(R.id.account_old_password);
            ((EditText) change.getView().findViewById(R.id.account_new_password)).setText("alice789");
            ((EditText) change.getView().findViewById(R.id.account_confirm_password)).setText("alice789");
            // A wrong old password must be refused with the wrongpassword toast before the right
            // one is tried in the same form.
            old.setText("alice12");
            change.getView().findViewById(R.id.account_save_password).performClick();
            waitForToast(account.getString(R.string.wrongpassword));
            old.setText("alice123");
            change.getView().findViewById(R.id.account_save_password).performClick();
            waitForToast(account.getString(R.string.passwordchanged));
            // The stored password follows the change.
            assertEquals("alice789", Utils.getPassword());
            // After a successful change the screen goes back to settings.
            assertTrue(current(account) instanceof SettingsFragment);
        } finally {
            // Runs even when an assertion fails, so the password is alice123 again both on the
            // server and in the preferences for the other tests.
            restorePassword();
        }

        // Logout is an item of the account list, so pick first returns to the list.
        pick(account, "Logout");
        Intent next = shadowOf(account).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The login screen starts a new task: back cannot return to the logged-in screens.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        // The password and the server's key go; the username stays to fill the login form.
        assertTrue(Utils.getPassword().isEmpty() && Utils.getEncriptionKey().isEmpty());
        assertEquals("alice", Utils.getUsername());
    }

    /** The parental form opens locked behind the PIN dialog; the adult choice saved there comes back from the server. */
    @Test
    public void parentalSettingsNeedThePinAndKeepTheAdultChoice() {
        AccountMobileActivity account = openAccount("alice", "alice123");
        try {
            // Opening Parental control also shows the PIN dialog, found below by its fragment tag.
            ParentingFragment parental = (ParentingFragment) pick(account, "Parental control");
            CheckBox adult = parental.getView().findViewById(R.id.parenting_frag_show_adult);
            DialogFragment dialog = (DialogFragment) account.getSupportFragmentManager().findFragmentByTag("check_parental_control_frag");
            EditText pin = dialog.getView().findViewById(R.id.check_parental_control_pin);
            pin.setText("4321");
            dialog.getView().findViewById(R.id.check_parental_control_ok).performClick();
            // A wrong PIN shows its toast at once, with no wait, and leaves the adult box
            // disabled.
            assertEquals(account.getString(R.string.incorrectpin), ShadowToast.getTextOfLatestToast());
            assertFalse(adult.isEnabled());
            // With alice's PIN, 1234, the dialog closes and the box becomes enabled.
            pin.setText("1234");
            dialog.getView().findViewById(R.id.check_parental_control_ok).performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(adult.isEnabled() && !dialog.isAdded());
            // The PIN field filled with 1234 shows that the parental settings came back from the
            // server.
            waitFor("settings", 10, () -> "1234".contentEquals(((EditText) parental.getView().findViewById(R.id.parenting_frag_pin)).getText()));
            // alice starts with adult channels off, and the finally block restores that state.
            assertFalse(adult.isChecked());
            adult.setChecked(true);
            parental.getView().findViewById(R.id.parenting_frag_btnSubmit).performClick();
            waitForToast(account.getString(R.string.change_settings_successfully));
            // Saving also stores the choice in the local preferences.
            assertTrue(PrefsHelper.getInstance().getBoolean(BraradexCacheKey.SHOWADULT, false));

            // The reopened screen fetches again, so a checked box shows that the server kept the
            // choice.
            ParentingFragment reopened = (ParentingFragment) pick(account, "Parental control");
            waitFor("adult choice from the server", 10, () -> ((CheckBox) reopened.getView().findViewById(R.id.parenting_frag_show_adult)).isChecked());
        } finally {
            // Sets show_adult back to false directly through the view model, without going through
            // the screens and their PIN.
            HashMap<String, String> off = new HashMap<>();
            off.put("show_adult", "false");
            // The observer sets the flag on any reply, so the wait only makes sure the request
            // finished.
            boolean[] done = new boolean[1];
            new BraradexViewModel(RuntimeEnvironment.getApplication()).setAccountSettingsObservable(off).observeForever(r -> done[0] = true);
            waitFor("adult channels off again", 10, () -> done[0]);
        }
    }

    /** My channels: a channel added shows as a row, its edit dialog opens filled from it and saves the new title, delete removes it. */
    @Test
    public void ownChannelsAreAddedEditedAndDeleted() {
        AccountMobileActivity account = openAccount("alice", "alice123");
        Fragment channels = pick(account, "My channels");
        TableLayout table = channels.getView().findViewById(R.id.mychannels_frag_table);
        // Categories are fetched asynchronously; the new channel's category column is checked
        // against the first of them.
        waitFor("categories", 10, () -> !DatabaseQueries.getAllCategoriesObjects().isEmpty());
        // The table has two children before alice adds a channel of her own, and each channel she
        // adds gives one more row.
        assertEquals(2, table.getChildCount());

        try {
            channels.getView().findViewById(R.id.mychannels_frag_add).performClick();
            ShadowLooper.idleMainLooper();
            // Once idling has shown the add dialog, it is found by its fragment tag.
            DialogFragment add = (DialogFragment) account.getSupportFragmentManager().findFragmentByTag("add_channel_frag");
            ((EditText) add.getView().findViewById(R.id.add_channel_frag_title)).setText("Home camera");
            ((EditText) add.getView().findViewById(R.id.add_channel_frag_stream)).setText("http://camera.home/live.m3u8");
            add.getView().findViewById(R.id.add_channel_frag_btnSubmit).performClick();
            // A third child means the channel was added and the table was rebuilt.
            waitFor("the new row", 10, () -> table.getChildCount() == 3);
            TableRow row = (TableRow) table.getChildAt(2);
            assertEquals("Home camera", ((TextView) row.getChildAt(1)).getText().toString());
            // Column 4 shows the category, and a channel added without choosing one gets the first
            // category.
            assertEquals(DatabaseQueries.getAllCategoriesObjects().get(0).name, ((TextView) row.getChildAt(4)).getText().toString());
            // The channel list is fetched again: the new channel joins the live TV channels.
            int number = Integer.parseInt(((TextView) row.getChildAt(0)).getText().toString());
            // Waits until the channel list, fetched again, puts the new number into the local
            // database.
            waitFor("the channel among the live TV channels", 10, () -> DatabaseQueries.getChannelByNumber(number) != null);

            // Column 5 opens the edit dialog for that row.
            row.getChildAt(5).performClick();
            ShadowLooper.idleMainLooper();
            DialogFragment edit = (DialogFragment) account.getSupportFragmentManager().findFragmentByTag("edit_channel_frag");
            // The dialog opens filled with the row's stream URL.
            assertEquals("http://camera.home/live.m3u8", ((EditText) edit.getView().findViewById(R.id.edit_channel_frag_stream)).getText().toString());
            ((EditText) edit.getView().findViewById(R.id.edit_channel_frag_title)).setText("Garden camera");
            edit.getView().findViewById(R.id.edit_channel_frag_btnSubmit).performClick();
            // This toast carries the status 200 and a colon before the message.
            waitForToast("200 : " + account.getString(R.string.change_settings_successfully));

            // The table is rebuilt after the edit, so the row is read again instead of through the
            // old reference.
            waitFor("the row again, with the new title", 10, () -> table.getChildCount() == 3
                    && "Garden camera".equals(((TextView) ((TableRow) table.getChildAt(2)).getChildAt(1)).getText().toString()));
            ((TableRow) table.getChildAt(2)).getChildAt(5).performClick();
            ShadowLooper.idleMainLooper();
            // Delete sits in the same dialog, so the tag is again edit_channel_frag.
            DialogFragment delete = (DialogFragment) account.getSupportFragmentManager().findFragmentByTag("edit_channel_frag");
            delete.getView().findViewById(R.id.delete_channel_frag_btnSubmit).performClick();
            waitForToast("200 : " + account.getString(R.string.change_settings_successfully));
            // The channel must be gone from both the table and the local channel list.
            waitFor("the channel gone", 10, () -> table.getChildCount() == 2 && DatabaseQueries.getChannelByNumber(number) == null);
        } finally {
            // Clears any own channel left behind, so the other tests that count her channels start
            // from none.
            deleteOwnChannels();
        }
    }

    /** An ended subscription shows the server's message; once paid, the package and the purchase are listed. A language picked is stored and the screen restarts. */
    @Test
    public void subscriptionAndPurchasesFollowThePaymentAndLanguageIsStored() {
        AccountMobileActivity account = openAccount("alice", "alice123");
        Fragment subscription = pick(account, "Subscription");
        TextView empty = subscription.getView().findViewById(R.id.account_subscription_empty_data);
        // While alice is unpaid, the list stays empty and the server's message shows instead.
        waitFor("subscription", 10, () -> empty.getVisibility() == View.VISIBLE);
        assertEquals("The subscription of alice has ended", empty.getText().toString());

        // Marks alice as paid on the stub server; the finally block makes her unpaid again.
        server.setPaid("alice", true);
        try {
            // Picking Subscription again fetches it anew, now with the paid state.
            RecyclerView packages = pick(account, "Subscription").getView().findViewById(R.id.account_subscription_recycler);
            waitFor("package", 10, () -> packages.getAdapter() != null);
            assertEquals("Riverside TV package", text(packages, R.id.account_subscription_package));
            RecyclerView purchases = pick(account, "Purchases").getView().findViewById(R.id.account_purchases_recycler);
            waitFor("purchases", 10, () -> purchases.getAdapter() != null);
            // The first purchase row combines plan and duration in one text.
            assertEquals("Basic, 1 month", text(purchases, R.id.account_purchases_combo));
        } finally {
            server.setPaid("alice", false);
        }

        // The JVM default locale is kept so it can be put back after the pick, before the save.
        Locale locale = Locale.getDefault();
        Fragment language = pick(account, "Language");
        RecyclerView languages = language.getView().findViewById(R.id.account_language_recycler);
        // Rows exist only after a layout pass, so the list is measured and laid out before its
        // children are read.
        layout(languages);
        // The third row picks Spanish, and the choice is stored at once, before any save.
        languages.getChildAt(2).findViewById(R.id.account_language_constraint).performClick();
        assertEquals("es", LocaleHelper.getLanguage(account));
        Locale.setDefault(locale);
        language.getView().findViewById(R.id.account_save_language).performClick();
        // Saving finishes the account activity and starts it again.
        assertTrue(account.isFinishing());
        assertEquals(AccountMobileActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
    }

    private static void layout(RecyclerView list) {
        // Exact sizes of 1000 by 2000 pixels give the list room to bind its first rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
    }

    /** The text of a view in the list's first row. */
    private static String text(RecyclerView list, int id) {
        // Lays the list out first, because row 0 must exist.
        layout(list);
        return ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
    }

    /** Removes what a failed run may have left of alice's own channels (the other tests count her channels). */
    private static void deleteOwnChannels() {
        BraradexViewModel model = new BraradexViewModel(RuntimeEnvironment.getApplication());
        List<String> left = new java.util.ArrayList<>();
        boolean[] done = new boolean[1];
        // The reply lists alice's own channels; a null list leaves nothing to delete.
        model.getCustomerChannelsObservable().observeForever(r -> {
            if (r.response_object != null) r.response_object.forEach(c -> left.add(c.channel_number));
            done[0] = true;
        });
        waitFor("own channels", 10, () -> done[0]);
        // Each number is removed from the list when its delete reply arrives, whatever the reply
        // says, so the wait below ends once all replies are in.
        for (String number : left) model.deleteChannelObservable(number).observeForever(r -> left.remove(number));
        // With no channels left over, this wait ends at once.
        waitFor("own channels deleted", 10, left::isEmpty);
    }

    /** Gives alice her password back, whatever the test changed (the server lives for the whole run). */
    private static void restorePassword() {
        // There is nothing to do when the password was never changed or the change was refused.
        if (Utils.getPassword().equals("alice123")) return;
        boolean[] done = new boolean[1];
        // Sets alice123 on the server through the view model and waits for the reply.
        new BraradexViewModel(RuntimeEnvironment.getApplication()).changeUserPassword("alice123").observeForever(r -> done[0] = true);
        waitFor("password restored", 10, () -> done[0]);
        // Stores the password locally as well, so the app's stored password matches the server
        // again.
        com.braradex.braradex.webtv.login.Login.saveLoginParamsToPrefs("alice", "alice123");
    }
}
