package com.braradex.braradex.webtv.linkvue;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.activities.CustomActivity;
import com.braradex.braradex.webtv.database.DatabaseQueries;
import com.braradex.braradex.webtv.database.objects.MenuObjectLayer;
import com.braradex.braradex.webtv.global.Global;
import com.braradex.braradex.webtv.util.Utils;
import com.braradex.braradex.webtv.vod.components.BraradexViewModel;

import java.util.ArrayList;

/**
 * Two-row main menu of the LINKVUE and PES clients. It stores the server's device menu as layered
 * entries, then the top row lists the stored items with parent 0; focusing one shows its children
 * in a MainMenuLinkvueLayer2 below, and the description of the focused item is shown above.
 */
public class MainMenuLinkvue extends CustomActivity implements MenuLayer1Adapter.ItemClickListener,
        MenuLayer1Adapter.ItemSelectedListener, MainMenuLinkvueLayer2.OnItemSelectedLayer2 {

    /** Screen width in pixels; the menu rows share it among their items. */
    public static int width;

    private ArrayList<MenuObjectLayer> menu_list;
    private TextView menuDescription;
    private int shownParentId = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu_linkvue);

        Global.initializeGlobalVariables();
        Utils.initUtil();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        width = displayMetrics.widthPixels;

        menuDescription = findViewById(R.id.menu_description);

        // The device menu from the server replaces the stored one; without it the stored one shows.
        ViewModelProviders.of(this).get(BraradexViewModel.class).getDeviceMenuLayersObservable().observe(this, reply -> {
            if (reply != null && reply.isSuccessful() && reply.response_object.size() > 0) {
                Global.getDatabaseManager().deleteEntity(MenuObjectLayer.class.getSimpleName());
                Global.getDatabaseManager().startTransaction();
                for (MenuObjectLayer item : reply.response_object) {
                    Global.getDatabaseManager().insertRecord(item);
                }
                Global.getDatabaseManager().endTransaction();
            }
            showFirstLayer();
        });
    }

    private void showFirstLayer() {
        menu_list = DatabaseQueries.getAllMenuObjectsLayer(0);
        RecyclerView layerOne = findViewById(R.id.layer_one);
        layerOne.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        MenuLayer1Adapter adapter = new MenuLayer1Adapter(this, menu_list, width);
        adapter.setClickListener(this);
        adapter.setSelectListener(this);
        layerOne.setAdapter(adapter);
    }

    @Override
    public void onItemSelect(View view, int id, int position) {
        menuDescription.setText(menu_list.get(position).menu_description);
        if (id == shownParentId) return;
        shownParentId = id;
        // The second level holds the children of the focused first-level item.
        MainMenuLinkvueLayer2 fragment = new MainMenuLinkvueLayer2();
        Bundle args = new Bundle();
        args.putInt("parent_id", id);
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.layer_two_container, fragment).commit();
    }

    @Override
    public void onItemClick(View view, int position, int menucode) {
        // A first-level item opens nothing itself: focusing it already shows its children, which
        // the second level opens. (The adapter also calls this on focus for PES.)
    }

    @Override
    public void onItemSelectedLayer2(String description) {
        menuDescription.setText(description);
    }
}
