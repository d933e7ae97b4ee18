/*
 * Logs bob in, picks his second company from the company dialog and builds DashboardActivity from
 * the intent that starts. Utils.isClient is replaced by HospitalityBuild, so the dashboard takes
 * its hotel layout. The test waits for the welcome text, the forecast and the menu to load, then
 * checks their content, checks that the first menu entry opens ChannelActivity, and checks that
 * the welcome video plays on a loop. @Config applies the shadow to the whole class, and
 * instrumentedPackages lets Robolectric shadow the app's own Utils class.
 */
package com.braradex.braradex.webtv.menus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.braradex.braradex.webtv.MainActivity;
import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.ServerTest;
import com.braradex.braradex.webtv.activities.ChannelActivity;
import com.braradex.braradex.webtv.dashboard.DashboardActivity;
import com.braradex.braradex.webtv.exoplayer_activities.HotelExoplayerFragment;
import com.braradex.braradex.webtv.models.Client;
import com.braradex.braradex.webtv.util.Utils;
import com.braradex.braradex.webtv.views.MultiCompanyDialog;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The hotel dashboard. The app picks it by its build client (Utils.isClient(HOSPITALITY)), not
 * by the server's company, so this test runs the hospitality build of the app: Utils.isClient
 * answers for HOSPITALITY, as that build's does. Bob logs in and picks the stand-in's hotel.
 */
@Config(shadows = HotelDashboardTest.HospitalityBuild.class, instrumentedPackages = "com.braradex.braradex.webtv.util")
public class HotelDashboardTest extends ServerTest {

    /**
     * Robolectric shadow of Utils in which only isClient is replaced; all other Utils methods keep
     * their own code.
     */
    @Implements(Utils.class)
    public static class HospitalityBuild {
        @Implementation
        protected static boolean isClient(Client client) {
            // Answers true only for HOSPITALITY, so every other client check in the app answers
            // false.
            return client == Client.HOSPITALITY;
        }
    }

    @Test
    public void hotelGuestSeesWelcomeWeatherMenuAndVideo() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // As in DashboardTest.login, the test idles for a fixed time before typing into the form.
        idleFor(300);
        ((EditText) main.findViewById(R.id.login_username)).setText("bob");
        ((EditText) main.findViewById(R.id.login_password)).setText("bob456");
        main.findViewById(R.id.login_button).performClick();
        waitFor("the company choice", 10, () -> main.getSupportFragmentManager().findFragmentByTag(MultiCompanyDialog.TAG) != null);
        DialogFragment companies = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(MultiCompanyDialog.TAG);
        RecyclerView list = companies.getView().findViewById(R.id.companies_recycler);
        // Adapter position 1 is the second company, the one LoginTest finds to be Harbour Hotel.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent[] next = new Intent[1];
        waitFor("the main menu to start", 10, () -> (next[0] = Shadows.shadowOf(main).getNextStartedActivity()) != null);
        DashboardActivity hotel = Robolectric.buildActivity(DashboardActivity.class, next[0]).setup().get();

        TextView welcome = hotel.findViewById(R.id.hotel_welcome_message);
        RecyclerView menu = hotel.findViewById(R.id.hotel_menu_recycler);
        RecyclerView forecast = hotel.findViewById(R.id.weather_recycler);
        // The welcome text, forecast and menu load separately, so the wait needs non-empty text
        // and both adapters set.
        waitFor("the hotel page, weather and menu", 10, () -> welcome.length() > 0 && forecast.getAdapter() != null && menu.getAdapter() != null);

        // Passing the actual welcome text as the assertion message shows it when the check fails.
        assertTrue(welcome.getText().toString(), welcome.getText().toString().contains("Welcome to Harbour Hotel"));
        assertTrue(welcome.getText().toString().contains("Bob Keller"));
        // The Wi-Fi line is the label resource followed directly by the password.
        assertEquals(hotel.getString(R.string.hotel_wifi_pass_text) + "harbour-guest", text(hotel, R.id.hotel_wifi_password));
        assertEquals("Hamburg", text(hotel, R.id.weather_city));
        assertEquals("15°C", text(hotel, R.id.weather_main_temp));
        assertEquals(3, forecast.getAdapter().getItemCount());
        // The first forecast row is tomorrow. Now plus 86,400,000 ms (24 hours) is formatted as a
        // short weekday in the default locale, for example "Tue" when the test runs on a Monday.
        assertEquals(new SimpleDateFormat("EEE").format(new Date(System.currentTimeMillis() + 86_400_000L)),
                text(forecast.findViewHolderForAdapterPosition(0).itemView, R.id.weather_day));

        // Company 2's eleven entries, live TV first and "Hotel Services" (23) then "Apps" (4) last.
        assertEquals(11, menu.getAdapter().getItemCount());
        assertEquals("Live TV", text(menu.findViewHolderForAdapterPosition(0).itemView, R.id.hotel_menu_title));
        // Position 10 is the last of the eleven entries.
        assertEquals("Apps", text(menu.findViewHolderForAdapterPosition(10).itemView, R.id.hotel_menu_title));
        // The click is sent to the row's inner hotel_linear_layout view, not to the row's item
        // view.
        menu.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.hotel_linear_layout).performClick();
        assertEquals(ChannelActivity.class.getName(), Shadows.shadowOf(hotel).getNextStartedActivity().getComponent().getClassName());

        // The welcome video plays on a loop from the hotel page's video address.
        HotelExoplayerFragment video = (HotelExoplayerFragment) hotel.getSupportFragmentManager().findFragmentById(R.id.hotel_player_content);
        // The fragment receives its video address in its arguments under "videoUrl".
        assertEquals(server.baseUrl() + "streams/hotel/welcome.m3u8", video.getArguments().getString("videoUrl"));
        Player player = ((PlayerView) video.getView().findViewById(R.id.player_view)).getPlayer();
        assertTrue(player.getPlayWhenReady());
        // REPEAT_MODE_ALL together with playWhenReady means the video starts by itself and loops.
        assertEquals(Player.REPEAT_MODE_ALL, player.getRepeatMode());
    }

    private static String text(android.app.Activity a, int id) {
        // Reads a TextView's text from an activity; a view of another type causes a
        // ClassCastException.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(android.view.View v, int id) {
        // Same as the activity overload, but searches below a given view, such as a recycler row.
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
