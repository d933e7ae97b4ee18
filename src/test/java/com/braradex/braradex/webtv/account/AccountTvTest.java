/*
 * Robolectric tests that drive the TV account steps against the shared test server from
 * ServerTest. openAccount writes the global and preference state a TV login leaves and builds the
 * account activity. open pops back to the root step, clicks one of its rows and polls with waitFor
 * until the target step is resumed. Each test then checks the views or toasts that the steps fill
 * from server answers. The server and preferences are shared statics, so every test calls
 * openAccount first, and the checkout test checks the guest back in so later runs find the same
 * booking.
 */
package com.braradex.braradex.webtv.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.ServerTest;
import com.braradex.braradex.webtv.account.tv.GuidedStepAddChannelFragment;
import com.braradex.braradex.webtv.account.tv.GuidedStepBookingOrders;
import com.braradex.braradex.webtv.account.tv.GuidedStepBookingsFragment;
import com.braradex.braradex.webtv.account.tv.GuidedStepChannelsFragment;
import com.braradex.braradex.webtv.account.tv.GuidedStepMyChannelsFragment;
import com.braradex.braradex.webtv.account.tv.GuidedStepParentalFragment;
import com.braradex.braradex.webtv.account.tv.GuidedStepPersonalActivity;
import com.braradex.braradex.webtv.account.tv.GuidedStepPersonalFragment;
import com.braradex.braradex.webtv.account.tv.GuidedStepPinFragment;
import com.braradex.braradex.webtv.account.tv.GuidedStepSubscriptionFragment;
import com.braradex.braradex.webtv.account.tv.GuidedStepUserFragment;
import com.braradex.braradex.webtv.dashboard.DashboardActivity;
import com.braradex.braradex.webtv.global.Global;
import com.braradex.braradex.webtv.login.Login;
import com.braradex.braradex.webtv.util.BraradexCacheKey;
import com.braradex.braradex.webtv.util.PrefsHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The TV account steps, started as the TV main menu starts them, for bob, guest of the hotel (company 2). */
@Config(qualifiers = "television")
public class AccountTvTest extends ServerTest {

    /** bob logged in to the hotel company, as the TV login leaves it, then the account screen as DashboardActivity.intentAccount starts it. */
    private static GuidedStepPersonalActivity openAccount() {
        Global.initializeGlobalVariables();
        Login.saveLoginParamsToPrefs("bob", "bob456");
        // The encryption key comes from the test server, so the app and the server use the same
        // key.
        Login.setEncryptionKey(server.encryptionKey());
        // Company 2 is set both in Global and in the preferences, so code reading either source
        // sees the hotel company.
        Global.COMPANY_ID = 2;
        PrefsHelper.getInstance().setCompanyId(2);
        // The parental step checks the PIN against this stored value: the test below is refused
        // with 1234 and let through with 4321.
        PrefsHelper.getInstance().setValue(BraradexCacheKey.PIN, "4321");
        Intent intent = new Intent().setClass(RuntimeEnvironment.getApplication(), GuidedStepPersonalActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // setup() takes the activity through create, start and resume, so the root step is
        // attached when this returns.
        GuidedStepPersonalActivity activity = Robolectric.buildActivity(GuidedStepPersonalActivity.class, intent).setup().get();
        // Lets queued work run for 500 ms, so the root step is in place before open() looks it up.
        idleFor(500);
        return activity;
    }

    /**
     * Returns whichever guided step is on top of the activity's fragment manager, or null if there
     * is none.
     */
    private static GuidedStepSupportFragment step(GuidedStepPersonalActivity activity) {
        return GuidedStepSupportFragment.getCurrentGuidedStepSupportFragment(activity.getSupportFragmentManager());
    }

    /** Back to the root step, then a click on its row of that id; waits for the step it opens. */
    private static <T> T open(GuidedStepPersonalActivity activity, long id, Class<T> type) {
        // Pops until the root step is current again, so open() works from any depth and tests can
        // open steps in any order without pressing back.
        while (!(step(activity) instanceof GuidedStepPersonalFragment)) {
            activity.getSupportFragmentManager().popBackStackImmediate();
        }
        GuidedStepSupportFragment root = step(activity);
        // Calls the same click handler a remote press would, using the row found by its id, so no
        // laid-out list is needed.
        root.onGuidedActionClicked(root.findActionById(id));
        // isResumed is checked as well as the type, so the step's view exists before callers use
        // getView().
        waitFor(type.getSimpleName(), 10, () -> type.isInstance(step(activity)) && step(activity).isResumed());
        return type.cast(step(activity));
    }

    private static void waitForToast(String text) {
        waitFor("toast " + text, 10, () -> text.equals(ShadowToast.getTextOfLatestToast()));
        // The reset clears the matched toast, so a later wait for the same text cannot pass on the
        // old one.
        ShadowToast.reset();
    }

    /** Profile from the server and saved back, the ended subscription; the parental step only behind the right PIN, its save kept locally. */
    @Test
    public void profileSubscriptionAndParentalSteps() {
        GuidedStepPersonalActivity activity = openAccount();
        // Row 0 holds the first name and row 2 the user name, both loaded from the server profile.
        GuidedStepUserFragment profile = open(activity, GuidedStepPersonalFragment.USER_ID, GuidedStepUserFragment.class);
        assertEquals("Bob", profile.getActions().get(0).getDescription().toString());
        assertEquals("bob", profile.getActions().get(2).getDescription().toString());
        // Button 0 saves the profile; the success toast shows the server accepted it.
        profile.onGuidedActionClicked(profile.getButtonActions().get(0));
        waitForToast(activity.getString(R.string.change_settings_successfully));

        GuidedStepSubscriptionFragment subscription = open(activity, GuidedStepPersonalFragment.SUBSCRIPTION_ID, GuidedStepSubscriptionFragment.class);
        TextView ended = subscription.getView().findViewById(R.id.account_subscription_empty_data);
        // The subscription is loaded asynchronously, so the test waits for the ended-subscription
        // view to become visible.
        waitFor("subscription", 10, () -> ended.getVisibility() == View.VISIBLE);
        assertEquals("The subscription of bob has ended", ended.getText().toString());

        GuidedStepPinFragment pin = open(activity, GuidedStepPersonalFragment.PARENTING_ID, GuidedStepPinFragment.class);
        // Setting the description takes the place of typing into the PIN row.
        pin.getActions().get(0).setDescription("1234");
        pin.onGuidedActionClicked(pin.getButtonActions().get(0));
        // No wait is needed here: the wrong PIN is refused at once, with no server call.
        assertEquals(activity.getString(R.string.incorrectpin), ShadowToast.getTextOfLatestToast());
        pin.getActions().get(0).setDescription("4321");
        pin.onGuidedActionClicked(pin.getButtonActions().get(0));
        // The right PIN replaces the PIN step with the parental step.
        waitFor("parental step", 10, () -> step(activity) instanceof GuidedStepParentalFragment && step(activity).isResumed());
        GuidedStepParentalFragment parental = (GuidedStepParentalFragment) step(activity);
        // Row 1 starts checked. Saving it is then expected to set SHOWADULT and leave the stored
        // PIN at 4321.
        assertTrue(parental.getActions().get(1).isChecked());
        parental.onGuidedActionClicked(parental.getButtonActions().get(0));
        waitForToast(activity.getString(R.string.change_settings_successfully));
        assertTrue(PrefsHelper.getInstance().getBoolean(BraradexCacheKey.SHOWADULT, false));
        assertEquals("4321", PrefsHelper.getInstance().getString(BraradexCacheKey.PIN, ""));
    }

    /** The guest's booking and orders, then the checkout, which ends on the main menu. */
    @Test
    public void hotelBookingOrdersAndCheckout() {
        GuidedStepPersonalActivity activity = openAccount();
        GuidedStepBookingsFragment booking = open(activity, GuidedStepPersonalFragment.HOTEL_BOOKING_INFO, GuidedStepBookingsFragment.class);
        TextView roomType = booking.getView().findViewById(R.id.hotel_room_type);
        // The booking arrives asynchronously, so the test waits until the room type is filled.
        waitFor("booking", 10, () -> roomType.getText().length() > 0);
        assertEquals("Double, sea view", roomType.getText().toString());

        GuidedStepBookingOrders orders = open(activity, GuidedStepPersonalFragment.HOTEL_BOOKING_ORDER, GuidedStepBookingOrders.class);
        RecyclerView list = orders.getView().findViewById(R.id.hotel_order_recycler);
        waitFor("orders", 10, () -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        // A RecyclerView creates item views only during layout, so it is measured and laid out at
        // an exact 1000 by 1000 before child 0 is read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        // The item text joins quantity, name and price.
        assertEquals("2 x Breakfast, 18.5", ((TextView) list.getChildAt(0).findViewById(R.id.hotel_order_item_description)).getText().toString());

        // Checkout changes the guest's state on the server; the finally block checks the guest in
        // again even if an assertion fails.
        try {
            // Checkout opens a dialog rather than a new step, so open() waits for the root step to
            // be resumed again.
            open(activity, GuidedStepPersonalFragment.HOTEL_CHECKOUT, GuidedStepPersonalFragment.class);
            DialogFragment checkout = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("checkout_dialog");
            checkout.getDialog().findViewById(R.id.checkout_dialog_confirm_btn).performClick();
            // Confirming finishes the account activity and starts the dashboard.
            waitFor("main menu", 10, () -> activity.isFinishing());
            assertEquals(DashboardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertEquals("Room bob checked out, goodbye Bob Keller", ShadowToast.getTextOfLatestToast());
        } finally {
            server.checkIn("bob");
        }
    }

    /** Own channels: a stream the server refuses shows its error, a good one is added and listed in the view step. */
    @Test
    public void ownChannelsAreAddedAndListed() {
        GuidedStepPersonalActivity activity = openAccount();
        GuidedStepChannelsFragment channels = open(activity, GuidedStepPersonalFragment.MY_CHANNELS_ID, GuidedStepChannelsFragment.class);
        // Row 0 of the channels step opens the add step.
        channels.onGuidedActionClicked(channels.getActions().get(0));
        waitFor("add step", 10, () -> step(activity) instanceof GuidedStepAddChannelFragment && step(activity).isResumed());
        GuidedStepAddChannelFragment add = (GuidedStepAddChannelFragment) step(activity);
        // Row 0 takes the channel name and row 1 the stream URL.
        add.getActions().get(0).setDescription("Home camera");
        add.getActions().get(1).setDescription("camera.home/live");
        add.onGuidedActionClicked(add.getButtonActions().get(0));
        // The server refuses the plain address, and the toast shows its status code, a colon and
        // its message.
        waitForToast("400 : The stream is not a URL: camera.home/live");
        add.getActions().get(1).setDescription("http://camera.home/live.m3u8");
        // Chooses the first sub-action of row 3 before saving again with a full URL.
        add.onSubGuidedActionClicked(add.getActions().get(3).getSubActions().get(0));
        add.onGuidedActionClicked(add.getButtonActions().get(0));
        // A success is shown with code 0 in front of the message.
        waitForToast("0 : " + activity.getString(R.string.change_settings_successfully));

        // Pops the add step, so row 1 of the channels step opens the view step.
        activity.getSupportFragmentManager().popBackStackImmediate();
        channels.onGuidedActionClicked(channels.getActions().get(1));
        waitFor("view step", 10, () -> step(activity) instanceof GuidedStepMyChannelsFragment && step(activity).isResumed());
        TableLayout table = step(activity).getView().findViewById(R.id.mychannels_frag_table);
        // The test waits until the table has three rows; the new channel is row 2, and its second
        // cell holds the name.
        waitFor("own channel row", 10, () -> table.getChildCount() == 3);
        assertEquals("Home camera", ((TextView) ((TableRow) table.getChildAt(2)).getChildAt(1)).getText().toString());
    }
}
