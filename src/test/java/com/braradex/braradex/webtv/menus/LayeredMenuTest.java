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
import com.braradex.braradex.webtv.database.objects.MenuObjectLayer;
import com.braradex.braradex.webtv.global.Global;
import com.braradex.braradex.webtv.linkvue.MainMenuLayers;
import com.braradex.braradex.webtv.linkvue.MainMenuLinkvue;
import com.braradex.braradex.webtv.util.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * J10: the layered menus, started directly as Login.getIntentForSuccessfulLogin builds them for
 * the LINKVUE and PES clients. They show the layered menu stored on the device (MenuObjectLayer):
 * nothing in this build stores one, so the test stores a two-level menu first.
 */
public class LayeredMenuTest extends ServerTest {

    private void store(String id, String title, String code, int parent) {
        MenuObjectLayer item = new MenuObjectLayer();
        item.id = id;
        item.title = title;
        item.menucode = code;
        item.icon = server.baseUrl() + "images/menu_" + id + ".png";
        item.menu_description = title + " description";
        item.parent_id = parent;
        Global.getDatabaseManager().insertRecord(item);
    }

    @Test
    public void layersShowChildrenOpenScreensAndLogOut() {
        DashboardTest.login("alice", "alice123");
        Global.initializeGlobalVariables();
        store("100", "Television", "0", 0);
        store("200", "My account", "0", 0);
        store("101", "Live TV", "1", 100);
        store("201", "Logout", "3", 200);

        // MainMenuLayers: the first level lists the top entries; the selected one's children follow.
        MainMenuLayers layers = Robolectric.buildActivity(MainMenuLayers.class).setup().get();
        RowsSupportFragment first = (RowsSupportFragment) layers.getSupportFragmentManager().findFragmentById(R.id.page_list_fragment);
        assertEquals(2, ((ListRow) first.getAdapter().get(0)).getAdapter().size());
        waitFor("the second level", 5, () -> layers.getSupportFragmentManager().findFragmentById(R.id.page_list_fragment1) != null);
        idleFor(200);
        TvMenuTest.card(layers.getWindow().getDecorView(), "Live TV").performClick();
        assertEquals(ChannelActivity.class.getName(), Shadows.shadowOf(layers).getNextStartedActivity().getComponent().getClassName());

        first.setSelectedPosition(0, false, new ListRowPresenter.SelectItemViewHolderTask(1));
        idleFor(200);
        TvMenuTest.card(layers.getWindow().getDecorView(), "Logout").performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // "yes" sits on the negative button
        idleFor(100);
        assertEquals(MainActivity.class.getName(), Shadows.shadowOf(layers).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Utils.getPassword().isEmpty());

        // MainMenuLinkvue: focusing a top entry shows its children below; they open their screens.
        MainMenuLinkvue linkvue = Robolectric.buildActivity(MainMenuLinkvue.class).setup().get();
        RecyclerView top = linkvue.findViewById(R.id.layer_one);
        assertEquals(2, top.getAdapter().getItemCount());
        top.findViewHolderForAdapterPosition(0).itemView.requestFocus();
        idleFor(200);
        assertEquals("Television description", ((TextView) linkvue.findViewById(R.id.menu_description)).getText().toString());
        RecyclerView second = linkvue.findViewById(R.id.layer_two);
        assertEquals(1, second.getAdapter().getItemCount());
        second.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent live = Shadows.shadowOf(linkvue).getNextStartedActivity();
        assertEquals(ChannelActivity.class.getName(), live.getComponent().getClassName());
    }
}
