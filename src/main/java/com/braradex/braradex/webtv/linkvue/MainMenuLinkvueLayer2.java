/*
 * Shows one level of a menu as a horizontal list. onCreate loads the rows under the "parent_id"
 * argument from the database, and onCreateView sets up the horizontal RecyclerView. Each onResume
 * builds a fresh MenuLayer1Adapter over that same list and registers this fragment as its click
 * and select listener. Clicks come back through onItemClick, which maps each row's numeric menu
 * code to an activity launch, a logout or a web view. Focus gains come back through onItemSelect,
 * which passes the row's description to the host activity, and onAttach requires that host to
 * implement OnItemSelectedLayer2.
 */
package com.braradex.braradex.webtv.linkvue;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.framework.utilityframe.log.log;
import com.braradex.braradex.webtv.MainActivity;
import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.account.mobile.AccountMobileActivity;
import com.braradex.braradex.webtv.account.tv.GuidedStepPersonalActivity;
import com.braradex.braradex.webtv.activities.ChannelActivity;
import com.braradex.braradex.webtv.database.DatabaseQueries;
import com.braradex.braradex.webtv.database.objects.MenuObjectLayer;
import com.braradex.braradex.webtv.deviceApps.AppsActivity;
import com.braradex.braradex.webtv.models.Client;
import com.braradex.braradex.webtv.network_test.presentation.NetworkTestMerlin;
import com.braradex.braradex.webtv.payment.ChoosePaymentActivity;
import com.braradex.braradex.webtv.util.PrefsHelper;
import com.braradex.braradex.webtv.util.Utils;
import com.braradex.braradex.webtv.vod.bigscreen.ui.main.MainVodActivity;
import com.braradex.braradex.webtv.vod.components.BraradexViewModel;
import com.braradex.braradex.webtv.vod.mobile.activities.MainVodActivityMobile;
import com.braradex.braradex.webtv.web.SendAnalyticsLogs;
import com.braradex.braradex.webtv.webview.CustomMenuLinkActivity;

import java.util.ArrayList;

public class MainMenuLinkvueLayer2 extends Fragment implements MenuLayer1Adapter.ItemClickListener, MenuLayer1Adapter.ItemSelectedListener {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Static, so it holds the last logout confirmation dialog built by any instance of this
     * fragment.
     */
    static AlertDialog alertDialog;
    /**
     * Each instance holds its own list. onCreate fills it with the children of this fragment's
     * parent_id, and the adapter holds this same list.
     */
    private ArrayList<MenuObjectLayer> menu_list;
    MenuLayer1Adapter adapter;
    private String mParam1;
    private String mParam2;
    /**
     * The host activity, cast in onAttach and cleared in onDetach, which is why onItemSelect
     * checks it for null before use.
     */
    private OnItemSelectedLayer2 mListener;
    private RecyclerView recyclerView;
    private BraradexViewModel braradexViewModel;
    private ProgressDialog progress_dialog;
    /**
     * Set to true only when the logout observer receives a null server object, and set back to
     * false on any non-null response.
     */
    private boolean forced_logout = false;

    public MainMenuLinkvueLayer2() {
        // Required empty public constructor
    }

    /**
     * Stores the two strings under ARG_PARAM1 and ARG_PARAM2 and puts no "parent_id", so onCreate
     * reads the default 0 for a fragment built only this way.
     */
    public static MainMenuLinkvueLayer2 newInstance(String param1, String param2) {
        MainMenuLinkvueLayer2 fragment = new MainMenuLinkvueLayer2();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // The value chosen here decides which rows fill menu_list, and a missing key falls back to
        // parent 0.
        int parent_id = getArguments().getInt("parent_id",0);
        menu_list = DatabaseQueries.getAllMenuObjectsLayer(parent_id);
        // The view model is scoped to this fragment and is used by both logout paths.
        braradexViewModel = ViewModelProviders.of(this).get(BraradexViewModel.class);
        log.i("MainMenuLinkvueLayer2 onCreate parent: "+parent_id+" "+menu_list.size());

    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding the adapter on every resume relies on recyclerView having been set in
        // onCreateView, which the fragment lifecycle runs before onResume.
        loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        log.i("MainMenuLinkvueLayer2 onCreateView");
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_main_menu_linkvue_layer2, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.layer_two);

        // Uses a horizontal, non-reversed layout, and the adapter sizes each item from the screen
        // width so that a set number fit across.
        LinearLayoutManager features = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(features);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        log.i("MainMenuLinkvueLayer2 onAttach");
        // A host that does not implement the interface fails here at attach time rather than on
        // the first focus change.
        if (context instanceof OnItemSelectedLayer2) {
            mListener = (OnItemSelectedLayer2) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public void loadData() {
        // The width comes from the static MainMenuLinkvue.width. The adapter keeps this same
        // menu_list reference, so positions it reports index straight into menu_list.
        adapter = new MenuLayer1Adapter(getActivity(), menu_list, MainMenuLinkvue.width);
        adapter.setClickListener(this);
        adapter.setSelectListener(this);
        recyclerView.setAdapter(adapter);
    }

    // implements MenuLayer1Adapter.ItemClickListener
    @Override
    public void onItemClick(View view, int position, int menucode) {
        // position is the row's adapter position and menucode is that row's parsed menucode. Codes
        // not listed below match no case and do nothing.
        log.i("MainMenuLinkvueLayer2 onItemClick " + menucode);
        Intent intent;
        switch (menucode) {
            case 1: // live tv
                intentLiveTv();
                break;
            case 20: // account
                intentAccount();
                break;
            case 11: // vod
                intentVod();
                break;
            case 2: // logout
                logout();
                break;
            case 3: // logout with confirmation
                showLogOutDialog();
                break;
            case 7: // subscription shop
                intentShopSubscription();
                break;
            case 0: // web link with username
                intent = new Intent();
                intent.setClass(getActivity(), CustomMenuLinkActivity.class);
                // Appends "?username=" and the current username to the stored URL, so a url "page"
                // with username "u1" becomes "page?username=u1".
                intent.putExtra("WEB_URL", menu_list.get(position).url + "?username=" + Utils.getUsername());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case 4: // device apps
                intentApps();
                break;
            case 12: // launch app by package name
                // For this code the row's url field holds a package name rather than a web
                // address.
                startApp(menu_list.get(position).url);
                break;
            case 8: // plain web link
                intent = new Intent();
                intent.setClass(getActivity(), CustomMenuLinkActivity.class);
                intent.putExtra("WEB_URL", menu_list.get(position).url);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case 10: // network test
                intentNetworkTest();
                break;
        }
    }

    private void logout() {
        // The dialog is indeterminate and cannot be cancelled. It is shown before the observer is
        // registered and dismissed at the end of this method.
        progress_dialog = new ProgressDialog(getActivity());
        progress_dialog.setMessage(getString(R.string.logoutguest));
        progress_dialog.setIndeterminate(true);
        progress_dialog.setCancelable(false);
        if (progress_dialog != null && !progress_dialog.isShowing())
            progress_dialog.show();
        // The observer is tied to this fragment's lifecycle.
        braradexViewModel.logoutObservable().observe(this, server_object -> {
            if (server_object != null) {
                // A status below 300 counts as success: it clears the stored login data and starts
                // MainActivity with CLEAR_TOP. A status of exactly 300 matches neither branch, so
                // nothing happens for it.
                if (server_object.status_code < 300) {
                    PrefsHelper.getInstance().clearLoginData();
                    forced_logout = false;
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                // Above 300, the status code and extra_data are shown in a long toast and an
                // "unsuccessful" logout is sent to analytics.
                if (server_object.status_code > 300) {
                    Toast.makeText(getActivity(), server_object.status_code + " " + server_object.extra_data, Toast.LENGTH_LONG).show();
                    forced_logout = false;
                    SendAnalyticsLogs.logLogout("unsuccessful");
                }
            } else {//unknown server error happened now force logout
                forced_logout = true;
            }
        });
        if (progress_dialog != null) {
            progress_dialog.dismiss();
            progress_dialog = null;
        }
    }

    @Override
    public void onItemSelect(View view, int menuId, int position) {
        // menuId is the row's parsed id, and only position is used to look up the description.
        log.i("MainMenuLinkvueLayer2 onItemSelect " + menuId);
        if (mListener != null) {
            mListener.onItemSelectedLayer2(menu_list.get(position).menu_description);
        }
    }

    private void intentAccount() {
        Intent intent;
        // Mobile devices and the PES client get the mobile account screen, and all other cases get
        // the guided-step screen.
        if (Utils.isMobile() || Utils.isClient(Client.PES)) {
            intent = new Intent();
            intent.setClass(getActivity(), AccountMobileActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            intent = new Intent();
            intent.setClass(getActivity(), GuidedStepPersonalActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    private void intentLiveTv() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), ChannelActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Passes Utils.LIVE_TV, parsed as a Uri, as the intent's data.
        intent.setData(Uri.parse(Utils.LIVE_TV));
        startActivity(intent);
    }

    private void intentNetworkTest() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), NetworkTestMerlin.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void intentVod() {
        Intent intent = new Intent();
        if (Utils.isMobile()) {
            intent.setClass(getActivity(), MainVodActivityMobile.class);
        } else {
            intent.setClass(getActivity(), MainVodActivity.class);
        }
        // setFlags replaces any existing flags instead of adding to them, so the intent carries
        // exactly NEW_TASK and CLEAR_TOP.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void intentApps() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), AppsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void startApp(String package_name) {
        PackageManager manager = getActivity().getPackageManager();
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher entry, so such a row does nothing when clicked.
        Intent intent = manager.getLaunchIntentForPackage(package_name);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    private void intentShopSubscription() {
        // Only the PES client opens the payment screen, so for other clients code 7 does nothing.
        if (Utils.isClient(Client.PES)) {
            Intent intent = new Intent(getActivity(), ChoosePaymentActivity.class);
            startActivity(intent);
        }
    }

    private void showLogOutDialog() {
        // Above SDK 20 the themed dialog puts "yes" on the negative button, which logs out and
        // then pops fragment back stack entries. On older versions "yes" is the positive button
        // and only logs out.
        if (Build.VERSION.SDK_INT > 20) {
            alertDialog = new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustom)
                    .setMessage(getString(R.string.areyousure))
                    .setNegativeButton(getString(R.string.yes), (dialog123, which) -> {
                        braradexViewModel.logoutUserObservable(requireContext());
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        // popBackStack is asynchronous, so the count does not drop while this loop
                        // runs and one pop is queued per entry.
                        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
                            log.i("mainactivity2 pop activities i: " + i + " " + fragmentManager.getBackStackEntryAt(i).getName());
                            fragmentManager.popBackStack();
                        }
                    })
                    .setPositiveButton(getString(R.string.no), (dialog124, which) -> {
                    })
                    .setCancelable(false)
                    .create();
            alertDialog.show();
        } else {
            alertDialog = new AlertDialog.Builder(getActivity())
                    .setMessage(getString(R.string.areyousure))
                    .setPositiveButton(getString(R.string.yes), (dialog125, which) -> braradexViewModel.logoutUserObservable(requireContext()))
                    .setNegativeButton(getString(R.string.no), (dialog, which) -> {

                    })
                    .setCancelable(false)
                    .create();
            alertDialog.show();
        }
    }

    /**
     * Must be implemented by the activity that contains this fragment;
     * it receives the description of the selected menu item.
     */
    public interface OnItemSelectedLayer2 {
        /**
         * Called from onItemSelect with the focused row's menu_description.
         */
        public void onItemSelectedLayer2(String description);
    }



}
