/*
 * Steps shared by the VOD tests. loginToDashboard fills the login form, picks a company for the
 * one user who has two, and builds the dashboard from the intent login starts. waitTicking wraps
 * ServerTest.waitFor so that 50 ms of the paused main looper run before each check.
 */
package com.braradex.braradex.webtv.vod;

import static com.braradex.braradex.webtv.ServerTest.idleFor;
import static com.braradex.braradex.webtv.ServerTest.waitFor;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.braradex.braradex.webtv.MainActivity;
import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.dashboard.DashboardActivity;
import com.braradex.braradex.webtv.views.MultiCompanyDialog;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Steps the VOD tests share. */
final class VodSteps {
    private VodSteps() {
    }

    /** Logs in on MainActivity's form and opens the main menu it leads to (which stores the settings and PIN). */
    static DashboardActivity loginToDashboard(String user, String password) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleFor(300);
        ((EditText) main.findViewById(R.id.login_username)).setText(user);
        ((EditText) main.findViewById(R.id.login_password)).setText(password);
        main.findViewById(R.id.login_button).performClick();
        // Only this user gets the company dialog; any other user goes straight to waiting for the
        // dashboard.
        if (user.equals("bob")) {
            // bob has two companies: he takes the first.
            MultiCompanyDialog[] dialog = new MultiCompanyDialog[1];
            waitFor("company choice", 10, () -> (dialog[0] = (MultiCompanyDialog) main.getSupportFragmentManager()
                    .findFragmentByTag(MultiCompanyDialog.TAG)) != null && dialog[0].getView() != null);
            RecyclerView companies = dialog[0].getView().findViewById(R.id.companies_recycler);
            // The list creates its child views only on layout, so it is measured unbounded and
            // laid out at 600 by 600 before getChildAt(0) can return the first company.
            companies.measure(0, 0);
            companies.layout(0, 0, 600, 600);
            companies.getChildAt(0).performClick();
        }
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes each intent it returns, so this wait discards any other
        // activity started before the dashboard.
        waitFor("the main menu", 10, () -> (next[0] = Shadows.shadowOf(main).getNextStartedActivity()) != null
                && DashboardActivity.class.getName().equals(next[0].getComponent().getClassName()));
        // Built from the captured intent, so the dashboard receives exactly what login started.
        DashboardActivity menu = Robolectric.buildActivity(DashboardActivity.class, next[0]).setup().get();
        idleFor(500);
        return menu;
    }

    /** Like ServerTest.waitFor, but also moves the paused clock on, for the screens' delayed steps. */
    static void waitTicking(String what, int seconds, BooleanSupplier condition) {
        waitFor(what, seconds, () -> {
            // Runs the main-looper tasks due within the next 50 ms before each check; without
            // this, delayed posts would never run while the clock is paused.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        });
    }
}
