/*
 * Shows the customer's own TV channels as rows of a table and lets them add, edit or delete
 * channels through dialog fragments that call back into it. When its view is created it observes
 * three view-model streams. The category stream and the full channel list are written into the
 * local database, and the customer channel list rebuilds the table. Each dialog result sends a
 * request, then fetches the channel list and the customer channel list again; the latter clears
 * and refills the table through populateTable. Category names in the table are read from the
 * categories stored in the database, so they depend on that data having been written first.
 */
package com.braradex.braradex.webtv.account.mobile;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import com.framework.utilityframe.log.log;
import com.braradex.braradex.webtv.JosefinSansText.JosefinSansBoldButton;
import com.braradex.braradex.webtv.JosefinSansText.JosefinSansTextRegular;
import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.database.DatabaseQueries;
import com.braradex.braradex.webtv.database.objects.ChannelCategoryObject;
import com.braradex.braradex.webtv.database.objects.ServerResponseObject;
import com.braradex.braradex.webtv.database.objects.TVChannelObject;
import com.braradex.braradex.webtv.database.objects.personal_activity_objects.UserChannelObject;
import com.braradex.braradex.webtv.global.Global;
import com.braradex.braradex.webtv.util.BraradexCacheKey;
import com.braradex.braradex.webtv.util.PrefsHelper;
import com.braradex.braradex.webtv.util.Utils;
import com.braradex.braradex.webtv.vod.components.BraradexViewModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements both dialog listener interfaces so that the add and edit dialogs, which get this
 * fragment as their target, can report the entered values back here.
 */
public class MychannelsFragment extends Fragment implements AddChannelDialogFragment.AddChannelDialogListener, EditChannelDialogFragment.EditChannelDialogListener {

    private Button addBtn;

    /**
     * Obtained in onCreate with this fragment as its scope; every request and refetch in this
     * class goes through it.
     */
    private BraradexViewModel braradexViewModel;
    /**
     * Categories last read from the database by populateTable; used to fill categories_hash.
     */
    private ArrayList<ChannelCategoryObject> cat;
    private Drawable conf_btn_personal;
    /**
     * Set when the add dialog is shown. In a recreated fragment it starts out null, so
     * onFinishAddChannel looks the dialog up again by its tag.
     */
    private AddChannelDialogFragment addChannelDialogFragment;
    private EditChannelDialogFragment editChannelDialogFragment;
    private LinearLayout editBtnLayout;
    private Resources resources;
    /**
     * Screen size class from the configuration, such as small, normal, large or xlarge.
     * populateTable compares it with SCREENLAYOUT_SIZE_LARGE to pick between two row layouts.
     */
    private int layout_mask;

    public static final String ARG_POSITION = "position";
    /**
     * Round-trips through the saved state under ARG_POSITION and stays -1 when there is no saved
     * state.
     */
    int mCurrentPosition = -1;

    /**
     * These fields are reassigned for every row populateTable builds, so after it runs they refer
     * to the views of the last row.
     */
    private TextView channel_number;
    private TextView title;
    private TextView category;
    private TextView description;
    private TextView stream_url;
    private Button editBtn;
    private TableLayout channelsTable;
    /**
     * Maps a category id to its name for the category cell. Entries are added on each
     * populateTable call and not removed, and a repeated id overwrites its name.
     */
    private HashMap<Integer, String> categories_hash;
    private String editButtonText;
    private int first_blue_color;
    private int white1_color;

    private ServerResponseObject<ChannelCategoryObject> category_response;
    /**
     * The host activity, cached in onCreate. It is the context for new views and toasts and the
     * lifecycle owner of most observers here.
     */
    private FragmentActivity thisActivity;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        braradexViewModel = ViewModelProviders.of(this).get(BraradexViewModel.class);
        categories_hash = new HashMap<>();
        if (savedInstanceState != null) {
            mCurrentPosition = savedInstanceState.getInt(ARG_POSITION);
        }
        // Records the simple class name, "MychannelsFragment", as the running screen in the shared
        // preferences.
        PrefsHelper.getInstance().setValue(BraradexCacheKey.RUNNING_ACTIVITY, this.getClass().getSimpleName());
        // Get screen size on device
        layout_mask = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);
        // getActivity() returns the host here because onCreate runs after the fragment has been
        // attached.
        thisActivity = getActivity();
        editButtonText = getString(R.string.mychannels_frag_edit);
        conf_btn_personal = getResources().getDrawable(R.drawable.confirm_button_personal);
        resources = getResources();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view;
        // Smart TV devices get their own layout; both layouts must contain the table and
        // add-button ids looked up below.
        if (Utils.isSmartTv()) {
            view = inflater.inflate(R.layout.mychannels_tv_frag, container, false);
        } else {
            view = inflater.inflate(R.layout.mychannels_frag, container, false);
        }

        white1_color = getResources().getColor(R.color.White1);
        first_blue_color = getResources().getColor(R.color.first_blue);

        channelsTable = view.findViewById(R.id.mychannels_frag_table);
        addBtn = view.findViewById(R.id.mychannels_frag_add);
        addBtn.setOnClickListener(view1 -> showAdddNewChannelDialog());

        // Replaces all stored categories with the response inside one database transaction; a null
        // response leaves the stored categories as they are. This observer is owned by the
        // activity rather than the view.
        braradexViewModel.getCustomerChannelCategoryObservable().observe(thisActivity, customerChannelsResponse -> {
            if (customerChannelsResponse != null) {
                Global.getDatabaseManager().startTransaction();
                Global.getDatabaseManager().deleteEntity(ChannelCategoryObject.class.getSimpleName());
                for (ChannelCategoryObject categoryObject : customerChannelsResponse.response_object) {
                    Global.getDatabaseManager().insertRecord(categoryObject);
                }
                Global.getDatabaseManager().endTransaction();
            }
        });

        // Same replace-all pattern for the stored TVChannelObject rows: old rows are deleted, then
        // the response's channels are inserted inside a transaction. A null response leaves the
        // stored channels untouched.
        braradexViewModel.getChannelsListObservable().observe(thisActivity, channelsResponse -> {
            if (channelsResponse != null) {
                Global.getDatabaseManager().deleteEntity(TVChannelObject.class.getSimpleName());
                Global.getDatabaseManager().startTransaction();
                for (TVChannelObject channelObject : channelsResponse.response_object) {
                    Global.getDatabaseManager().insertRecord(channelObject);
                }
                Global.getDatabaseManager().endTransaction();
            }
        });

        // Observed with the fragment's view lifecycle as owner, so updates stop when the view is
        // destroyed.
        braradexViewModel.getCustomerChannelsObservable().observe(getViewLifecycleOwner(), customerChannelsResponse -> {
            if (customerChannelsResponse != null) {
                // Removes rows from the end until only the first two children of the table remain.
                // For example, with five children it removes those at indexes 4, 3 and 2.
                // populateTable then appends one row per channel after the kept rows.
                while (channelsTable.getChildCount() > 2) {
                    channelsTable.removeView(channelsTable.getChildAt(channelsTable.getChildCount() - 1));
                }
                populateTable(customerChannelsResponse.response_object);
            } else {
                if (customerChannelsResponse == null || customerChannelsResponse.extra_data.equalsIgnoreCase("") || customerChannelsResponse.status_code == 0) {
                    Toast.makeText(thisActivity, getString(R.string.network), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(thisActivity, customerChannelsResponse.status_code + " : " + customerChannelsResponse.extra_data, Toast.LENGTH_LONG).show();
                }
            }
        });


        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Save the current position in case we need to recreate the fragment
        outState.putInt(ARG_POSITION, mCurrentPosition);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onFinishAddChannel(HashMap<String, String> parameters) {
        // The field is null in a recreated fragment, so the dialog is found again under the tag
        // that showAdddNewChannelDialog used.
        if (addChannelDialogFragment == null) {
            addChannelDialogFragment = (AddChannelDialogFragment) thisActivity.getSupportFragmentManager().findFragmentByTag("add_channel_frag");
        }
        // Absent keys reach the view model as null, because HashMap.get returns null for a missing
        // key. The request's result is observed with the activity as owner.
        braradexViewModel.addChannelObservable(parameters.get("title"), parameters.get("description"), parameters.get("stream"), parameters.get("icon_url"), parameters.get("genre_id")).observe(thisActivity, addResponse -> {
            // Success needs a non-null response with status 200. Any other outcome goes to the
            // else branch, which still dismisses the dialog and refreshes both lists.
            if (addResponse != null && addResponse.status_code == 200) {
                addChannelDialogFragment.dismiss();
                // Refetches all channels into the database, and the customer channels into the
                // table, so that the newly added channel shows up.
                braradexViewModel.getChannelsListObservable().observe(thisActivity, channelsResponse -> {
                    if (channelsResponse != null) {
                        Global.getDatabaseManager().deleteEntity(TVChannelObject.class.getSimpleName());
                        Global.getDatabaseManager().startTransaction();
                        for (TVChannelObject channelObject : channelsResponse.response_object) {
                            Global.getDatabaseManager().insertRecord(channelObject);
                        }
                        Global.getDatabaseManager().endTransaction();
                    }
                });

                braradexViewModel.getCustomerChannelsObservable().observe(thisActivity, customerChannelsResponse -> {
                    if (customerChannelsResponse != null) {
                        while (channelsTable.getChildCount() > 2) {
                            channelsTable.removeView(channelsTable.getChildAt(channelsTable.getChildCount() - 1));
                        }
                        populateTable(customerChannelsResponse.response_object);
                    } else {
                        if (customerChannelsResponse == null || customerChannelsResponse.extra_data.equalsIgnoreCase("") || customerChannelsResponse.status_code == 0) {
                            Toast.makeText(thisActivity, getString(R.string.network), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(thisActivity, customerChannelsResponse.status_code + " : " + customerChannelsResponse.extra_data, Toast.LENGTH_LONG).show();
                        }
                    }
                });

                // The status code prefixes the success text, e.g. "200 : " followed by that
                // string.
                Toast.makeText(thisActivity, addResponse.status_code + " : " + getString(R.string.change_settings_successfully), Toast.LENGTH_LONG).show();
            } else {
                // The null test comes first, so a missing response never reaches the field reads.
                // A missing response, an empty extra_data or a zero status shows the generic
                // network text; otherwise the server's status and extra_data are shown.
                if (addResponse == null || addResponse.extra_data.equalsIgnoreCase("") || addResponse.status_code == 0) {
                    Toast.makeText(thisActivity, getString(R.string.network), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(thisActivity, addResponse.status_code + " : " + addResponse.extra_data, Toast.LENGTH_LONG).show();
                }
                // The dialog is dismissed and the lists are refreshed on failure too, so the table
                // follows the server state either way.
                addChannelDialogFragment.dismiss();
                braradexViewModel.getChannelsListObservable().observe(thisActivity, channelsResponse -> {
                    if (channelsResponse != null) {
                        Global.getDatabaseManager().deleteEntity(TVChannelObject.class.getSimpleName());
                        Global.getDatabaseManager().startTransaction();
                        for (TVChannelObject channelObject : channelsResponse.response_object) {
                            Global.getDatabaseManager().insertRecord(channelObject);
                        }
                        Global.getDatabaseManager().endTransaction();
                    }
                });

                braradexViewModel.getCustomerChannelsObservable().observe(thisActivity, customerChannelsResponse -> {
                    if (customerChannelsResponse != null) {
                        while (channelsTable.getChildCount() > 2) {
                            channelsTable.removeView(channelsTable.getChildAt(channelsTable.getChildCount() - 1));
                        }
                        populateTable(customerChannelsResponse.response_object);
                    } else {
                        if (customerChannelsResponse == null || customerChannelsResponse.extra_data.equalsIgnoreCase("") || customerChannelsResponse.status_code == 0) {
                            Toast.makeText(thisActivity, getString(R.string.network), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(thisActivity, customerChannelsResponse.status_code + " : " + customerChannelsResponse.extra_data, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onFinishEditChannel(HashMap<String, String> parameters, String action) {

        // Same recovery as in the add flow, this time using the tag "edit_channel_frag" from
        // showEditChannelDialog.
        if (editChannelDialogFragment == null) {
            editChannelDialogFragment = (EditChannelDialogFragment) thisActivity.getSupportFragmentManager().findFragmentByTag("edit_channel_frag");
        }
        // The edit dialog is dismissed before any request is sent, while the add flow waits for
        // the response.
        editChannelDialogFragment.dismiss();
        log.i("MychannelsFragment onFinishEditChannel params: " + parameters.toString());

        // A map with exactly one entry is taken as a delete. In both the delete and the edit path,
        // action is passed as the channel id argument.
        if (parameters.size() == 1) { //delete the channel
            // This observer is owned by the fragment, while the others in this class are owned by
            // the activity or the fragment's view.
            braradexViewModel.deleteChannelObservable(action).observe(this, deleteResponse -> {
                // Any non-null response counts as success here, whatever its status code. The
                // table is cleared at once and refilled only when the customer channel list
                // arrives.
                if (deleteResponse != null) {
                    while (channelsTable.getChildCount() > 2) {
                        channelsTable.removeView(channelsTable.getChildAt(channelsTable.getChildCount() - 1));
                    }
                    Toast.makeText(thisActivity, deleteResponse.status_code + " : " + getString(R.string.change_settings_successfully), Toast.LENGTH_LONG).show();
                    braradexViewModel.getChannelsListObservable().observe(thisActivity, channelsResponse -> {
                        if (channelsResponse != null) {
                            Global.getDatabaseManager().deleteEntity(TVChannelObject.class.getSimpleName());
                            Global.getDatabaseManager().startTransaction();
                            for (TVChannelObject channelObject : channelsResponse.response_object) {
                                Global.getDatabaseManager().insertRecord(channelObject);
                            }
                            Global.getDatabaseManager().endTransaction();
                        }
                    });
                    braradexViewModel.getCustomerChannelsObservable().observe(thisActivity, customerChannelsResponse -> {
                        if (customerChannelsResponse != null) {
                            while (channelsTable.getChildCount() > 2) {
                                channelsTable.removeView(channelsTable.getChildAt(channelsTable.getChildCount() - 1));
                            }
                            populateTable(customerChannelsResponse.response_object);
                        } else {
                            if (customerChannelsResponse == null || customerChannelsResponse.extra_data.equalsIgnoreCase("") || customerChannelsResponse.status_code == 0) {
                                Toast.makeText(thisActivity, getString(R.string.network), Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(thisActivity, customerChannelsResponse.status_code + " : " + customerChannelsResponse.extra_data, Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                } else {
                    if (deleteResponse == null || deleteResponse.extra_data.equalsIgnoreCase("") || deleteResponse.status_code == 0) {
                        Toast.makeText(thisActivity, getString(R.string.network), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(thisActivity, deleteResponse.status_code + " : " + deleteResponse.extra_data, Toast.LENGTH_LONG).show();
                    }
                }
            });
        } else {
            // Every other map size, including an empty map, is sent as an edit.
            editChannel(action, parameters);
        }
    }

    /**
     * Creates a new dialog on each call and keeps it in addChannelDialogFragment. Making this
     * fragment the target is how the dialog reaches onFinishAddChannel; 300 is the request code
     * passed along with it.
     */
    private void showAdddNewChannelDialog() {
        // Create an instance of the dialog fragment and show it
        FragmentManager fm = thisActivity.getSupportFragmentManager();
        addChannelDialogFragment = AddChannelDialogFragment.newInstance();
        addChannelDialogFragment.setTargetFragment(MychannelsFragment.this, 300);
        addChannelDialogFragment.show(fm, "add_channel_frag");

    }

    /**
     * Same pattern as the add dialog. The bundle built by an edit button's click handler becomes
     * the dialog's arguments.
     */
    private void showEditChannelDialog(Bundle args) {
        FragmentManager fm = thisActivity.getSupportFragmentManager();
        editChannelDialogFragment = EditChannelDialogFragment.newInstance(args);
        editChannelDialogFragment.setTargetFragment(MychannelsFragment.this, 300);
        log.i("MychannelsFragment showEditChannelDialog genre_id:" + args.getInt("genre_id"));
        editChannelDialogFragment.show(fm, "edit_channel_frag");

    }

    /**
     * Appends one TableRow per channel after the rows already in the table; callers clear old rows
     * first. Each row holds number, title, description, stream URL and category text cells,
     * followed by an edit button whose layout depends on the screen size class.
     */
    private void populateTable(ArrayList<UserChannelObject> channelsList) {
        // gets the screenwidth
        int screenWidth = thisActivity.getResources().getDisplayMetrics().widthPixels;
        int screenopackia = 50;
        // 50 dp converted to pixels with the display density, e.g. 50 × 2.0 = 100 px. It is used
        // as the left margin of the number cell on large screens.
        int mLeftMargin = (int) (screenopackia * thisActivity.getResources().getDisplayMetrics().density);

        // map category ids to category names
        cat = DatabaseQueries.getAllCategoriesObjects();
        // Rebuilds the id-to-name lookup from the categories in the database before any row is
        // made.
        for (int p = 0; p < cat.size(); p++) {
            categories_hash.put(cat.get(p).id, cat.get(p).name);
        }
        // we add row by row and column by column to the table
        for (int i = 0; i < channelsList.size(); i++) {
            // create a new table row
            TableRow row = new TableRow(thisActivity);
            // This local is effectively final within each iteration, so each edit button's click
            // handler captures the channel of its own row.
            UserChannelObject customerChannelObject = channelsList.get(i);
            log.i("MychannelsFragment populateTable channelsList: " + channelsList.get(i).genre_id);
            // we declare the layout_params for each column
            TableRow.LayoutParams params_number = new TableRow.LayoutParams();
            // params is shared by the title, category and description cells, so those three always
            // get the same layout settings.
            TableRow.LayoutParams params = new TableRow.LayoutParams();
            TableRow.LayoutParams params_1 = new TableRow.LayoutParams();
            TableRow.LayoutParams params_2;
            // small or normal screen?
            if (layout_mask < Configuration.SCREENLAYOUT_SIZE_LARGE) {
                // set the params of the edit button with the width that it's needed
                params_2 = new TableRow.LayoutParams(Utils.convertDPI(thisActivity, 100), TableRow.LayoutParams.WRAP_CONTENT);
            }
            // it's a large or xlarge screen on device
            else {
                // set the params of the edit button layout with the desired predefined values
                params_2 = new TableRow.LayoutParams(150, TableRow.LayoutParams.WRAP_CONTENT);
                // On large and xlarge screens the columns are sized by weight rather than by
                // width. The 150 passed to the constructor above is overwritten with 0 a few lines
                // below.
                params_2.setMargins(0, 10, 10, 10);
                params_number.width = 0;
                params.width = 0;
                params_1.width = 0;
                params_2.width = 0;
                params_number.weight = 1;
                params.weight = 3;
                params_1.weight = 3;
                params_2.weight = 2;
                // Only the number cell gets the density-scaled left margin, which indents the
                // whole row on large screens.
                params_number.setMargins(mLeftMargin, 0, 0, 0);
            }

            // now instantiate the textViews and the edit button layout
            channel_number = new JosefinSansTextRegular(thisActivity);
            title = new JosefinSansTextRegular(thisActivity);
            description = new JosefinSansTextRegular(thisActivity);
            stream_url = new JosefinSansTextRegular(thisActivity);
            editBtn = new JosefinSansBoldButton(thisActivity);
            editBtnLayout = new LinearLayout(thisActivity);
            category = new JosefinSansTextRegular(thisActivity);
            // set the widths to the views
            channel_number.setWidth(screenWidth / 90);
            title.setWidth(screenWidth / 10);
            category.setWidth(screenWidth / 10);
            description.setWidth(screenWidth / 10);
            stream_url.setWidth(screenWidth / 10);
            // make the text views single liners
            channel_number.setSingleLine();
            title.setSingleLine();
            category.setSingleLine();
            description.setSingleLine();
            stream_url.setSingleLine();
            // set the content and more to the views
            channel_number.setText(customerChannelObject.channel_number);
            title.setText(customerChannelObject.title);
            // A genre_id with no entry in categories_hash yields null here.
            category.setText(categories_hash.get(customerChannelObject.genre_id));
            description.setText(customerChannelObject.description);
            stream_url.setText(customerChannelObject.stream_url);
            editBtn.setText(editButtonText);
            editBtn.setBackground(resources.getDrawable(R.drawable.confirm_button_personal));
            editBtn.setTextColor(white1_color);

            // Copies the row's fields into the bundle the edit dialog is created with. genre_id is
            // stored as an int and the other fields as strings.
            editBtn.setOnClickListener(view -> {
                Bundle args = new Bundle();
                args.putString("channel_title", customerChannelObject.title);
                args.putString("stream_url", customerChannelObject.stream_url);
                args.putString("description", customerChannelObject.description);
                args.putString("channel_number", customerChannelObject.channel_number);
                args.putInt("genre_id", customerChannelObject.genre_id);

                showEditChannelDialog(args);
            });

            // small or normal screen?
            if (layout_mask < Configuration.SCREENLAYOUT_SIZE_LARGE) {
                // set the layout margins for the button
                params_2.setMargins(20, 0, 10, 10);
                // set the params finally to the button
                editBtn.setLayoutParams(params_2); // set the layout for the edit button
            }
            // it's a large or xlarge screen on device
            else {
                // set the width of the button
                editBtn.setWidth((int) getResources().getDimension(R.dimen.personal_edit_channel_button));
                // set the params finally to the linearLayout
                editBtnLayout.setLayoutParams(params_2);
                // put the button in the layout
                editBtnLayout.addView(editBtn);
            }

            // set some styling
            channel_number.setTextColor(first_blue_color);
            title.setTextColor(first_blue_color);
            category.setTextColor(first_blue_color);
            description.setTextColor(first_blue_color);
            stream_url.setTextColor(first_blue_color);


            // set the layout params for each view in the column
            channel_number.setLayoutParams(params_number);
            // The category cell shares the title's params object, so any change made to params
            // applies to both cells.
            title.setLayoutParams(params);
            category.setLayoutParams(params);
            description.setLayoutParams(params);
            stream_url.setLayoutParams(params_1);
            // add each view in the row
            row.addView(channel_number);
            // Cells are added in this order: number, title, description, stream URL, category. The
            // category cell comes after the stream URL even though it was created before them.
            row.addView(title);
            row.addView(description);
            row.addView(stream_url);
            row.addView(category);
            // now check if it's a small or normal screen
            if (layout_mask < Configuration.SCREENLAYOUT_SIZE_LARGE) {
                // set the edit button in the row
                row.addView(editBtn);
            }
            // it's a large or xlarge screen on device
            else {
                // set the button layout view in the row
                row.addView(editBtnLayout);
            }
            // add all this in the table
            channelsTable.addView(row);
        }
    }

    /**
     * Sends the edited fields for the given channel id. On a non-null response the table is cleared and the
     * channel and customer channel lists are fetched again; a null response only shows the network
     * message.
     */
    private void editChannel(String channelId, HashMap<String, String> parameters) {
        // Observed with the activity as owner. Any non-null response is treated as success
        // regardless of its status code.
        braradexViewModel.editChannel(channelId, parameters).observe(thisActivity, editResponse -> {
            if (editResponse != null) {
                String message = editResponse.extra_data;
                int status_code = editResponse.status_code;

                // The channel rows are removed right away, and the table stays without them until
                // the refreshed customer list arrives.
                while (channelsTable.getChildCount() > 2) {
                    channelsTable.removeView(channelsTable.getChildAt(channelsTable.getChildCount() - 1));
                }

                Toast.makeText(thisActivity, status_code + " : " + getString(R.string.change_settings_successfully), Toast.LENGTH_LONG).show();
                braradexViewModel.getChannelsListObservable().observe(thisActivity, channelsResponse -> {
                    if (channelsResponse != null) {
                        Global.getDatabaseManager().deleteEntity(TVChannelObject.class.getSimpleName());
                        Global.getDatabaseManager().startTransaction();
                        for (TVChannelObject channelObject : channelsResponse.response_object) {
                            Global.getDatabaseManager().insertRecord(channelObject);
                        }
                        Global.getDatabaseManager().endTransaction();
                    }
                });
                // Refills the table from the fresh customer channel list so that the edited values
                // appear.
                braradexViewModel.getCustomerChannelsObservable().observe(thisActivity, customerChannelsResponse -> {
                    if (customerChannelsResponse != null) {
                        while (channelsTable.getChildCount() > 2) {
                            channelsTable.removeView(channelsTable.getChildAt(channelsTable.getChildCount() - 1));
                        }
                        populateTable(customerChannelsResponse.response_object);
                    } else {
                        if (customerChannelsResponse == null || customerChannelsResponse.extra_data.equalsIgnoreCase("") || customerChannelsResponse.status_code == 0) {
                            Toast.makeText(thisActivity, getString(R.string.network), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(thisActivity, customerChannelsResponse.status_code + " : " + customerChannelsResponse.extra_data, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            } else {
                Toast.makeText(thisActivity, getString(R.string.network), Toast.LENGTH_LONG).show();
            }
        });
    }
}
