/*
 * Builds the app list once when the view is created: it asks the package manager for every
 * activity answering a main launcher intent, then sorts the list by display label. The grid
 * adapter and the click handler read that same list, so a cell's position always picks the app it
 * shows. Cells show the icon and label, loaded on demand. A start that fails ends in a long toast.
 */
package com.braradex.braradex.webtv.deviceApps;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.braradex.braradex.webtv.R;

import java.util.Collections;
import java.util.List;

/**
 * The device's launchable apps in a grid, by name; the chosen one is started in its own task.
 */
public class AppsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_apps, container, false);
        PackageManager packageManager = requireContext().getPackageManager();
        Intent launcherIntent = new Intent(Intent.ACTION_MAIN, null).addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> apps = packageManager.queryIntentActivities(launcherIntent, 0);
        // The sort works in place on the list the click listener also reads, so grid position N
        // and apps.get(N) stay the same app.
        Collections.sort(apps, new ResolveInfo.DisplayNameComparator(packageManager));

        GridView grid = view.findViewById(R.id.apps_grid);
        // With no launcher activities at all, the apps_empty view shows in place of the grid.
        grid.setEmptyView(view.findViewById(R.id.apps_empty));
        grid.setAdapter(new ArrayAdapter<ResolveInfo>(requireContext(), R.layout.item_app, apps) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                // A recycled cell is reused when the grid offers one; only otherwise is a new one
                // inflated.
                View item = convertView != null ? convertView : inflater.inflate(R.layout.item_app, parent, false);
                ResolveInfo app = getItem(position);
                ((ImageView) item.findViewById(R.id.app_icon)).setImageDrawable(app.loadIcon(packageManager));
                ((TextView) item.findViewById(R.id.app_name)).setText(app.loadLabel(packageManager));
                return item;
            }
        });
        grid.setOnItemClickListener((parent, v, position, id) -> openApp(apps.get(position)));
        // Focus goes to the grid so key navigation starts among the apps.
        grid.requestFocus();
        return view;
    }

    private void openApp(ResolveInfo app) {
        // The package and class name make the intent explicit, so only the chosen activity can
        // answer it.
        Intent intent = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app.activityInfo.packageName, app.activityInfo.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(getActivity(), getString(R.string.app_not_started), Toast.LENGTH_LONG).show();
        }
    }
}
