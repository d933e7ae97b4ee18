/*
 * Logs a user in, opens the TV main screen and checks its rows: a menu row of nine cards, then the
 * live TV and VOD rows. It clicks the live TV card and checks that ChannelActivity starts. It then
 * brings the off-screen Logout card into view and opens the logout dialog, recreates the activity
 * to check the dialog comes back, and confirms it. The static card helper walks the view tree for
 * an ImageCardView by title, so it sees only cards that currently have views.
 */
package com.braradex.braradex.webtv.menus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.ObjectAdapter;

import com.braradex.braradex.webtv.MainActivity;
import com.braradex.braradex.webtv.MainActivity2SmartTv;
import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.ServerTest;
import com.braradex.braradex.webtv.SmartTvMainFragment;
import com.braradex.braradex.webtv.activities.ChannelActivity;
import com.braradex.braradex.webtv.util.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** The TV main menu, started directly as Login.getIntentForSuccessfulLogin builds it for a TV. */
public class TvMenuTest extends ServerTest {

    @Test
    public void rowsOpenScreensAndLogoutDialogLogsOut() {
        DashboardTest.login("alice", "alice123");
        ActivityController<MainActivity2SmartTv> controller = Robolectric.buildActivity(MainActivity2SmartTv.class).setup();
        MainActivity2SmartTv tv = controller.get();
        SmartTvMainFragment rows = (SmartTvMainFragment) tv.getSupportFragmentManager().findFragmentById(R.id.page_list_fragment);
        // Rows load asynchronously, so indexes 0, 1 and 2 below are only valid once all three rows
        // are present.
        waitFor("the menu, live TV and VOD rows", 10, () -> rows.getAdapter() != null && rows.getAdapter().size() == 3);

        ObjectAdapter main = ((ListRow) rows.getAdapter().get(0)).getAdapter();
        assertEquals(9, main.size());
        assertEquals(tv.getString(R.string.live_tv), ((ListRow) rows.getAdapter().get(1)).getHeaderItem().getName());
        assertEquals(tv.getString(R.string.vod), ((ListRow) rows.getAdapter().get(2)).getHeaderItem().getName());

        // Searched from the decor view so the card is found whichever row holds it; if card
        // returns null, the click fails with a NullPointerException.
        card(tv.getWindow().getDecorView(), "Live TV").performClick();
        assertEquals(ChannelActivity.class.getName(), Shadows.shadowOf(tv).getNextStartedActivity().getComponent().getClassName());

        // Row 0's grid creates views only for the cards it lays out, so selecting item 8 scrolls
        // it in and card can then find Logout.
        rows.setSelectedPosition(0, false, new ListRowPresenter.SelectItemViewHolderTask(8)); // the last card, past the screen's edge
        idleFor(200);
        card(tv.getWindow().getDecorView(), "Logout").performClick();
        idleFor(200);
        // A rotation makes the shown dialog again
        MainActivity2SmartTv rotated = controller.recreate().get();
        idleFor(200);
        // The dialog is looked up in the recreated activity, because recreate destroyed the old
        // one.
        DialogFragment dialog = (DialogFragment) rotated.getSupportFragmentManager().findFragmentByTag("show_custom_dialog_tag");
        assertEquals(tv.getString(R.string.areyousure), ((TextView) dialog.getDialog().findViewById(R.id.title)).getText().toString());
        dialog.getDialog().findViewById(R.id.rightButton).performClick();
        idleFor(200);
        // Confirming is checked on the recreated activity's started intents; the stored password
        // must then be empty.
        assertEquals(MainActivity.class.getName(), Shadows.shadowOf(rotated).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Utils.getPassword().isEmpty());
    }

    /** The card view of the given title on screen. */
    static View card(View view, String title) {
        // Depth-first in child order: the first matching card wins, and null comes back when
        // nothing matches.
        if (view instanceof ImageCardView && title.contentEquals(((ImageCardView) view).getTitleText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = card(((ViewGroup) view).getChildAt(i), title);
                if (found != null) return found;
            }
        }
        return null;
    }
}
