/*
 * Shows one horizontal row of menu cards for a leanback screen and turns clicks on them into
 * navigation. onCreate reads the "parent_id" argument, loads that level's menu entries from the
 * database, and builds the row from them. It also registers the click and selection listeners. The
 * host activity must implement OnSecondLevelItemSelected, because onAttach casts it before
 * onCreate runs and each focus change sends it the focused card's description. A click on a card
 * tagged "main" is routed by its numeric id to an activity, the logout dialog or a web page; other
 * cards are routed by title to system settings screens.
 */
package com.braradex.braradex.webtv.linkvue;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.leanback.app.BackgroundManager;
import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.supportleanbackshowcase.cards.presenters.CardPresenterSelector;
import androidx.leanback.supportleanbackshowcase.models.Card;
import androidx.leanback.supportleanbackshowcase.models.CardRow;
import androidx.leanback.supportleanbackshowcase.utils.CardListRow;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.lifecycle.ViewModelProviders;

import com.framework.utilityframe.log.log;
import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.account.mobile.AccountMobileActivity;
import com.braradex.braradex.webtv.account.tv.GuidedStepPersonalActivity;
import com.braradex.braradex.webtv.activities.ChannelActivity;
import com.braradex.braradex.webtv.database.DatabaseQueries;
import com.braradex.braradex.webtv.database.objects.MenuObjectLayer;
import com.braradex.braradex.webtv.deviceApps.AppsActivity;
import com.braradex.braradex.webtv.models.Client;
import com.braradex.braradex.webtv.network_test.presentation.NetworkTestMerlin;
import com.braradex.braradex.webtv.util.Utils;
import com.braradex.braradex.webtv.vod.bigscreen.ui.main.MainVodActivity;
import com.braradex.braradex.webtv.vod.components.BraradexViewModel;
import com.braradex.braradex.webtv.vod.mobile.activities.MainVodActivityMobile;
import com.braradex.braradex.webtv.webview.CustomMenuLinkActivity;

import java.util.ArrayList;

public class MainMenuLayersFragment2 extends RowsSupportFragment {
    /**
     * Host activity, set in onAttach; the selection listener calls it with no null check, so it
     * relies on onAttach having run first.
     */
    OnSecondLevelItemSelected mCallback;
    /**
     * Static, so it is shared by every instance of this fragment; each call to showLogOutDialog
     * replaces it with the newest dialog.
     */
    static AlertDialog alertDialog;
    private String first_parent_desc;
    /**
     * Each instance holds the list its own onCreate loaded; onCreateView and the click and
     * selection paths all read it.
     */
    private ArrayList<MenuObjectLayer> menu_list;
    /**
     * Created only in loadData, which runs only for a non-empty menu_list, so it stays null when
     * there are no entries.
     */
    private ArrayObjectAdapter mRowsAdapter;
    private BackgroundManager mBackgroundManager;
    /**
     * Scoped to this fragment and used only by the logout dialog's yes handlers.
     */
    private BraradexViewModel braradexViewModel;
    private boolean forced_logout = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments bundle, or with no "parent_id" key, the parent id falls back to 0.
        Bundle args = getArguments();
        int parentid = 0;
        if (args != null) {
            parentid = args.getInt("parent_id", 0);
        }
        // The code below calls size() directly, so it needs this query to return a list, even if
        // the list is empty.
        menu_list = DatabaseQueries.getAllMenuObjectsLayer(parentid);

        // Publishes the first entry's description through a static field for other screens to
        // read; an empty list leaves the previous value in place.
        if (menu_list.size() > 0) {
            MainMenuLayers.lastDescLayer2 = menu_list.get(0).menu_description;
        }
        first_parent_desc = "first description";


        // The click listener is registered before any rows exist, so it is already in place when
        // the adapter is filled.
        setupUi();
        mBackgroundManager = BackgroundManager.getInstance(getActivity());
        // No adapter is attached for an empty level; onCreateView then hides the whole view
        // instead.
        if (menu_list.size() > 0) {
            loadData();
        }

        this.setOnItemViewSelectedListener(new OnItemViewSelectedListener() {
            @Override
            public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item,
                                       RowPresenter.ViewHolder rowViewHolder, Row row) {
                // Only logs the selection details.
                Log.i("tag", "MainMenuLayersFragment2 onItemSelected row: "+rowViewHolder.getSelectedItem()+" "+itemViewHolder+" "+item+" "+rowViewHolder.getSelectedItem()+" "+row);

                // Reads the row's selected item rather than the item argument; createFirstLayer
                // adds only Card objects, so the cast holds for rows built here.
                Card mcd = (Card) rowViewHolder.getSelectedItem();

                // The selected item can be null when nothing in the row is selected yet; the host
                // is notified only for a real card.
                if (mcd!=null) {
                    // Sends the card's description, which createFirstLayer copied from
                    // menu_description.
                    mCallback.onSecondLevelItemSelected(mcd.getDescription());
                }

            }
        });


        // ViewModelProviders.of(this) ties the view model to this fragment's lifecycle rather than
        // the activity's.
        braradexViewModel = ViewModelProviders.of(this).get(BraradexViewModel.class);

    }


    @Override
    public void onAttach(Context context) {
        // onAttach runs before onCreate, so mCallback is set before the selection listener can
        // fire.
        super.onAttach(context);

        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            mCallback = (OnSecondLevelItemSelected) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The rows view comes from the leanback base class; this method only adjusts its
        // visibility and focus handling.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        log.i("MainMenuLayersFragment2 onCreateView getView: " + menu_list.size());
        // GONE removes the empty level from the layout entirely; this relies on onCreate having
        // already loaded menu_list.
        if (menu_list.size() == 0) v.setVisibility(View.GONE);


        // Only logs focus changes; it does not affect navigation.
        v.setOnFocusChangeListener((view, focus) -> {
            log.i("MainMenuLayersFragment2 onFocusChange  hasFocus"+focus);
        });
        return v;
    }

    private void setupUi() {
        this.setAllowEnterTransitionOverlap(false);
        setOnItemViewClickedListener(new OnItemViewClickedListener() {
            @Override
            public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                      final RowPresenter.ViewHolder rowViewHolder, Row row) {

                // Ignores clicks on anything that is not a Card, and on cards not drawn as
                // ImageCardView.
                if (!(item instanceof Card)) {
                    return;
                }

                if (!(itemViewHolder.view instanceof ImageCardView)) {
                    return;
                }
                final Card card = (Card) item;
                // Only MENU cards react. createFirstLayer gives every card the rate "main", so the
                // title branch below is reached only by MENU cards built elsewhere with another
                // rate.
                if (card.getType().equals(Card.Type.MENU)) {
                    if (card.getRate().equalsIgnoreCase("main")) {

                        // The id string is parsed again in each comparison. A non-numeric id
                        // throws NumberFormatException, which is not caught here. Ids 4 and 12
                        // both open the apps screen, and any id not listed does nothing.
                        if ((Integer.parseInt(card.getId()) == 1)) {
                            intentLiveTv();
                        } else if ((Integer.parseInt(card.getId()) == 20)) {// accounts
                            intentAccount();
                        } else if (Integer.parseInt(card.getId()) == 3) {
                            showLogOutDialog();
                        } else if (Integer.parseInt(card.getId()) == 4) {
                            intentApps();
                        } else if (Integer.parseInt(card.getId()) == 10) {  // network test
                            intentNetworkTest();
                        } else if (Integer.parseInt(card.getId()) == 11) {  // vod
                            intentVod();
                        } else if (Integer.parseInt(card.getId()) == 12) {
                            intentApps();
                        } else if ((Integer.parseInt(card.getId()) == 0) && !Utils.isClient(Client.NPLAY)) { // go to web page, url to open
                            try {
                                // The card's image URL field holds the page address for these menu
                                // entries.
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(((Card) item).getImageUrl() + "?username=" + Utils.getUsername()));
                                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                                    startActivity(intent);
                                }
                            } catch (Exception ignored) {
                                ignored.printStackTrace();
                            }
                        } else if ((Integer.parseInt(card.getId()) == 0 && Utils.isClient(Client.NPLAY)) || Integer.parseInt(card.getId()) == 8) { // go to web page, url to open
                            try {
                                Intent intent2 = new Intent();
                                intent2.setClass(getActivity(), CustomMenuLinkActivity.class);
                                intent2.putExtra("WEB_URL", ((Card) item).getImageUrl());
                                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent2);
                            } catch (Exception ignored) {
                                ignored.printStackTrace();
                            }
                        }
                    } else {

                        // Titles are matched ignoring case. Each match launches an explicit system
                        // settings component, and the empty catch means a screen missing on the
                        // device fails silently. "Preferences" and "Accessibility" both open
                        // AccessibilitySettings.
                        if (card.getTitle().equalsIgnoreCase("Display")) {
                            try {
                                Intent intent = new Intent(Intent.ACTION_MAIN, null);
                                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                ComponentName cn = new ComponentName("com.android.settings",
                                        "com.android.settings.DisplaySettings");
                                intent.setComponent(cn);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } catch (Exception ignored) {
                            }

                        } else if (card.getTitle().equalsIgnoreCase("Sounds")) {
                            try {
                                Intent intent = new Intent(Intent.ACTION_MAIN, null);
                                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                ComponentName cn = new ComponentName("com.android.settings",
                                        "com.android.settings.SoundSettings");
                                intent.setComponent(cn);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } catch (Exception ignored) {
                            }

                        } else if (card.getTitle().equalsIgnoreCase("Controllers & Bluetooth Devices")) {
                            try {
                                Intent intent = new Intent(Intent.ACTION_MAIN, null);
                                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                ComponentName cn = new ComponentName("com.android.settings.bluetooth",
                                        "com.android.settings.bluetooth.BluetoothSettings");
                                intent.setComponent(cn);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } catch (Exception ignored) {
                            }

                        } else if (card.getTitle().equalsIgnoreCase("Preferences")) {
                            try {
                                Intent intent = new Intent(Intent.ACTION_MAIN, null);
                                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                ComponentName cn = new ComponentName("com.android.settings",
                                        "com.android.settings.AccessibilitySettings");
                                intent.setComponent(cn);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } catch (Exception ignored) {
                            }

                        } else if (card.getTitle().equalsIgnoreCase("Device")) {
                            try {
                                Intent intent = new Intent(Intent.ACTION_MAIN, null);
                                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                ComponentName cn = new ComponentName("com.android.settings",
                                        "com.android.settings.DeviceInfoSettings");
                                intent.setComponent(cn);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } catch (Exception ignored) {
                            }

                        } else if (card.getTitle().equalsIgnoreCase("Accessibility")) {
                            try {
                                Intent intent = new Intent(Intent.ACTION_MAIN, null);
                                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                ComponentName cn = new ComponentName("com.android.settings",
                                        "com.android.settings.AccessibilitySettings");
                                intent.setComponent(cn);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } catch (Exception ignored) {
                            }

                        }
                    }
                }
            }

        });


    }

    /**
     * Chooses the mobile or the TV account screen from Utils.isMobile.
     */
    private void intentAccount() {
        if (Utils.isMobile()) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), AccountMobileActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setClass(getActivity(), GuidedStepPersonalActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    private void intentLiveTv() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), ChannelActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Utils.LIVE_TV is passed as the intent's data URI for ChannelActivity to read.
        intent.setData(Uri.parse(Utils.LIVE_TV));
        startActivity(intent);
    }

    private void intentNetworkTest() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), NetworkTestMerlin.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Chooses the mobile or the big-screen VOD activity by device type.
     */
    private void intentVod() {
        Intent intent = new Intent();
        if (Utils.isMobile()) {
            intent.setClass(getActivity(), MainVodActivityMobile.class);
        } else {
            intent.setClass(getActivity(), MainVodActivity.class);
        }
        // setFlags replaces all flags. CLEAR_TOP also closes any activities above an existing VOD
        // instance in the task instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void intentApps() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), AppsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * The adapter must be set before createRows, because createFirstLayer adds its row straight
     * into mRowsAdapter.
     */
    private void loadData() {
        mRowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());
        setAdapter(mRowsAdapter);
        createRows();
    }

    private void createRows() {
        createFirstLayer();
    }

    /**
     * Wraps a CardRow's cards in an adapter that picks a presenter per card. The header uses the
     * CardRow's title, and CardListRow keeps the CardRow with it.
     */
    private Row createCardRow(CardRow cardRow) {
        // A new presenter selector is built for each row, bound to the current activity.
        CardPresenterSelector cardPresenterSelector = new CardPresenterSelector(getActivity());
        ArrayObjectAdapter rowAdapter = new ArrayObjectAdapter(cardPresenterSelector);
        for (Card card : cardRow.getCards()) {
            rowAdapter.add(card);
        }

        HeaderItem headerItem = new HeaderItem(cardRow.getTitle());
        cardRow.setShadow(false);

        return new CardListRow(headerItem, rowAdapter, cardRow);
    }

    /**
     * Whatever the caller asks for, smooth is passed to the base class as false, so selection
     * always jumps without animated scrolling.
     */
    @Override
    public void setSelectedPosition(int position, boolean smooth, final Presenter.ViewHolderTask task) {
        // Always select without smooth scrolling
        super.setSelectedPosition(position, false, task);

        log.i("PageAndListRowFragment setSelectedPosition " + smooth);
    }

    /**
     * Same behaviour as the base class, plus a log line.
     */
    @Override
    public void setSelectedPosition(int position) {
        super.setSelectedPosition(position);

        log.i("PageAndListRowFragment setSelectedPosition2 " + position);
    }

    /**
     * Turns each MenuObjectLayer into one Card and puts them all in a single row, so this fragment
     * never shows more than one row. The menucode becomes the card id that the click handler
     * parses, and the rate "main" sends clicks to the id checks.
     */
    private void createFirstLayer() {

        CardRow cardRow = new CardRow();

        // menu_list is also checked for null here, though loadData already calls this only for a
        // non-empty list.
        if (menu_list != null && menu_list.size() > 0) {
            for (MenuObjectLayer i : menu_list) {
                Card card = new Card();
                card.setTitle(i.title);
                card.setIcon(i.icon);
                card.setType(Card.Type.MENU);
                card.setId(i.menucode);
                card.setDescription(i.menu_description);
                card.setRate("main");
                cardRow.setCard(card);
            }
            cardRow.setShadow(false);
            mRowsAdapter.add(createCardRow(cardRow));
        }
    }


    /**
     * Asks for confirmation before logout, with two builds chosen by API level. Above KITKAT_WATCH
     * (API 20) the dialog uses the custom style. In that branch "yes" sits on the negative button
     * and "no" on the positive one.
     */
    private void showLogOutDialog() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            alertDialog = new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustom)
                    .setMessage(getString(R.string.areyousure))
                    .setNegativeButton(getString(R.string.yes),
                            (dialog, which) -> {
                                // Starts the logout through the view model with the fragment's
                                // context; requireContext throws if the fragment is already
                                // detached.
                                braradexViewModel.logoutUserObservable(requireContext());

                                // popBackStack is asynchronous, so the count stays fixed during
                                // the loop. One pop is queued for each entry present when yes was
                                // pressed; with 3 entries, 3 pops are queued.
                                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
                                    log.i("mainactivity2 pop activities i: " + i + " " + fragmentManager.getBackStackEntryAt(i).getName());
                                    fragmentManager.popBackStack();
                                }
                            })
                    .setPositiveButton(getString(R.string.no), (dialog, which) -> {
                    })
                    .setCancelable(false).create();
            alertDialog.show();
        } else {
            // On API 20 and lower, "yes" is the positive button and only logs out; the fragment
            // back stack is left as it is.
            alertDialog = new AlertDialog.Builder(getActivity())
                    .setMessage(getString(R.string.areyousure))
                    .setPositiveButton(getString(R.string.yes),
                            (dialog, which) -> {
                                braradexViewModel.logoutUserObservable(requireContext());
                            })
                    .setNegativeButton(getString(R.string.no), (dialog, which) -> {
                    })
                    .setCancelable(false).create();
            alertDialog.show();
        }
    }

    /**
     * The host activity implements this to receive the description string of each card that gains
     * selection in this row.
     */
    public interface OnSecondLevelItemSelected {
        public void onSecondLevelItemSelected(String menucode);
    }
}
