/*
 * Logs dana in through DashboardTest.login, then builds MainMenuLinkvue and MainMenuLayers
 * directly with no intent, so both read only what the login and the server left stored. The first
 * part focuses the tenth top entry and clicks its first child. The second part reuses the rows
 * MainMenuLinkvue stored, selects items 9 and 10 of the first row, and clicks cards found by
 * TvMenuTest.card. Each click is checked through the next started intent.
 */
package com.braradex.braradex.webtv.menus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.recyclerview.widget.RecyclerView;

import com.braradex.braradex.webtv.MainActivity;
import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.ServerTest;
import com.braradex.braradex.webtv.activities.ChannelActivity;
import com.braradex.braradex.webtv.linkvue.MainMenuLayers;
import com.braradex.braradex.webtv.linkvue.MainMenuLinkvue;
import com.braradex.braradex.webtv.util.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The layered menus, started as Login.getIntentForSuccessfulLogin starts them for the LINKVUE
 * and PES clients, after dana's login: MainMenuLinkvue stores the server's device menu (company 3
 * has a second layer under "Television" and "Account"), MainMenuLayers shows what it stored.
 */
public class LayeredMenuTest extends ServerTest {

    @Test
    public void layersShowChildrenOpenScreensAndLogOut() {
        // Only the login's side effects are needed: the returned dashboard intent is discarded and
        // the dashboard is never built.
        DashboardTest.login("dana", "dana246");

        // MainMenuLinkvue: the first layer is the server's top entries; focusing one shows its children.
        MainMenuLinkvue linkvue = Robolectric.buildActivity(MainMenuLinkvue.class).setup().get();
        RecyclerView top = linkvue.findViewById(R.id.layer_one);
        waitFor("the first layer", 10, () -> top.getAdapter() != null);
        idleFor(200);
        assertEquals(11, top.getAdapter().getItemCount());
        // Scrolling first and idling lets layout create the view holder for position 9 before it
        // is looked up.
        top.scrollToPosition(9);
        idleFor(200);
        // Focus, not a click, is what fills the description and the second layer.
        top.findViewHolderForAdapterPosition(9).itemView.requestFocus();
        idleFor(200);
        assertEquals("Television", ((TextView) linkvue.findViewById(R.id.menu_description)).getText().toString());
        RecyclerView second = linkvue.findViewById(R.id.layer_two);
        // Television has two children, and the first of them opens live TV.
        assertEquals(2, second.getAdapter().getItemCount());
        second.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent live = Shadows.shadowOf(linkvue).getNextStartedActivity();
        assertEquals(ChannelActivity.class.getName(), live.getComponent().getClassName());

        // MainMenuLayers, from the stored rows: the selected first-level entry's children follow.
        MainMenuLayers layers = Robolectric.buildActivity(MainMenuLayers.class).setup().get();
        RowsSupportFragment first = (RowsSupportFragment) layers.getSupportFragmentManager().findFragmentById(R.id.page_list_fragment);
        // All eleven first-level entries sit in the first ListRow.
        assertEquals(11, ((ListRow) first.getAdapter().get(0)).getAdapter().size());
        // Selects item 9 of row 0 without animation, the same Television entry focused above.
        first.setSelectedPosition(0, false, new ListRowPresenter.SelectItemViewHolderTask(9));
        // card returns null until the "Live TV" card has been drawn in the second fragment, so the
        // wait polls for it.
        waitFor("the second level", 5, () -> TvMenuTest.card(layers.findViewById(R.id.page_list_fragment1), "Live TV") != null);
        TvMenuTest.card(layers.findViewById(R.id.page_list_fragment1), "Live TV").performClick();
        assertEquals(ChannelActivity.class.getName(), Shadows.shadowOf(layers).getNextStartedActivity().getComponent().getClassName());

        // Item 10 is Account, whose children include Logout.
        first.setSelectedPosition(0, false, new ListRowPresenter.SelectItemViewHolderTask(10));
        waitFor("the account level", 5, () -> TvMenuTest.card(layers.findViewById(R.id.page_list_fragment1), "Logout") != null);
        TvMenuTest.card(layers.findViewById(R.id.page_list_fragment1), "Logout").performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // "yes" sits on the negative button
        idleFor(100);
        // Confirming logout returns to the login screen and clears the stored password.
        assertEquals(MainActivity.class.getName(), Shadows.shadowOf(layers).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Utils.getPassword().isEmpty());
    }
}
