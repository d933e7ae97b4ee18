/*
 * Shows the user's channels as rows of a table below two header rows, and deletes a channel after
 * a confirmation dialog. onCreate subscribes to two view-model streams. The category stream
 * replaces the stored ChannelCategoryObject records inside one database transaction. The channel
 * stream clears every row after the headers and rebuilds them through populateTable, which reads
 * the categories back from the database to turn each channel's genre_id into a name. A row click
 * sends that row's first cell text to the delete request and, on success, subscribes to both
 * streams again to refresh the table.
 */
package com.braradex.braradex.webtv.account.tv;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.lifecycle.ViewModelProviders;

import com.framework.utilityframe.log.log;
import com.braradex.braradex.webtv.JosefinSansText.JosefinSansBoldButton;
import com.braradex.braradex.webtv.JosefinSansText.JosefinSansTextRegular;
import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.database.DatabaseQueries;
import com.braradex.braradex.webtv.database.objects.ChannelCategoryObject;
import com.braradex.braradex.webtv.database.objects.ServerResponseObject;
import com.braradex.braradex.webtv.database.objects.personal_activity_objects.UserChannelObject;
import com.braradex.braradex.webtv.global.Global;
import com.braradex.braradex.webtv.vod.components.BraradexViewModel;

import java.util.ArrayList;
import java.util.HashMap;

public class GuidedStepMyChannelsFragment extends GuidedStepSupportFragment {
    private static final String TAG = "GuidedStepMyChannelsFragment";
    private LinearLayout editBtnLayout, deleteBtnLayout;
    private Activity thisActivity;
    private TableLayout channelsTable;
    private Button editBtn, deleteBtn;
    private int text_color;
    /**
     * Maps category id to category name; populateTable adds to it on every rebuild and never
     * clears it, so a repeated id overwrites its earlier name.
     */
    private HashMap<Integer, String> categories_hash;
    private GuidedStepPersonalActivity activity;
    /**
     * These views, and the button fields, are reassigned for each row in populateTable, so after a
     * rebuild they hold only the last row's views.
     */
    private TextView description, title, category, channel_number, stream_url;
    private ServerResponseObject<ChannelCategoryObject> category_response;
    private ArrayList<ChannelCategoryObject> cat;
    private String editButtonText, deleteButtonText;
    private Resources resources;
    /**
     * Holds the builder of the most recently shown delete confirmation.
     */
    private AlertDialog.Builder delet_channel;
    private BraradexViewModel braradexViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.categories_hash = new HashMap<>();
        this.editButtonText = getString(R.string.mychannels_frag_edit);
        this.deleteButtonText = getString(R.string.delete);
        this.resources = getResources();

        // The cast requires the host activity to be a GuidedStepPersonalActivity; any other host
        // throws ClassCastException here.
        this.activity = (GuidedStepPersonalActivity) getActivity();
        // Scoping the view model to the activity lets this fragment share one instance with
        // everything else that uses the same activity scope.
        this.braradexViewModel = ViewModelProviders.of(activity).get(BraradexViewModel.class);

        this.braradexViewModel.getCustomerChannelCategoryObservable().observe(this, _object -> {

            if (_object != null) {
                category_response = _object;
                // All stored categories are removed first, then the fresh list is inserted in one
                // transaction, so the table lookup sees only the latest categories.
                Global.getDatabaseManager().deleteEntity(ChannelCategoryObject.class.getSimpleName());

                Global.getDatabaseManager().startTransaction();

                for (ChannelCategoryObject entity : category_response.response_object) {
                    Global.getDatabaseManager().insertRecord(entity);
                }
                Global.getDatabaseManager().endTransaction();
            }
        });

        // This observer is tied to the activity's lifecycle rather than the fragment's, and it
        // uses channelsTable and thisActivity, which are set in onCreateView.
        this.braradexViewModel.getCustomerChannelsObservable().observe(activity, _object -> {
            if (_object != null) {
                // keep the first two rows of the table (headers)
                while (channelsTable.getChildCount() > 2) {
                    channelsTable.removeView(channelsTable.getChildAt(channelsTable.getChildCount() - 1));
                }

                populateTable(_object.response_object);
            } else {
                // When _object is null this test fails at its first check, so the generic network
                // message is shown.
                if (_object != null && !_object.extra_data.equalsIgnoreCase("") && _object.status_code != 0) {
                    Toast.makeText(thisActivity, _object.status_code + " : " + _object.extra_data, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(thisActivity, getString(R.string.network), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.mychannels_guided_step, container, false);
        channelsTable = view.findViewById(R.id.mychannels_frag_table);

        text_color = getResources().getColor(R.color.White);
        thisActivity = getActivity();

        return view;
    }

    private void populateTable(ArrayList<UserChannelObject> fullUserChannelsList) {

        // Screen width in pixels sizes the cells below; for example, a 1920 px screen gives the
        // number cell 1920 / 90 = 21 px and the other text cells 192 px.
        int width = thisActivity.getResources().getDisplayMetrics().widthPixels;

        // Converts 50 dp to pixels for the first cell's left margin; at density 2.0 this is 100
        // px.
        int generalMargin = (int) (50 * thisActivity.getResources().getDisplayMetrics().density);

        // Categories are read from the database, so names appear only for categories the category
        // observer has already stored.
        cat = DatabaseQueries.getAllCategoriesObjects();

        for (int i = 0; i < cat.size(); i++) {
            categories_hash.put(cat.get(i).id, cat.get(i).name);
        }

        for (int i = 0; i < fullUserChannelsList.size(); i++) {
            TableRow row = new TableRow(thisActivity);
            // Focus in both modes lets the row be selected and clicked with remote or key
            // navigation.
            row.setFocusable(true);
            row.setFocusableInTouchMode(true);
            row.setBackground(resources.getDrawable(R.drawable.guided_step_channels));

            UserChannelObject channel = fullUserChannelsList.get(i);
            log.i("MychannelsFragment populateTable channelsList: " + fullUserChannelsList.get(i).genre_id);

            TableRow.LayoutParams params1 = new TableRow.LayoutParams();
            params1.gravity = Gravity.CENTER;
            TableRow.LayoutParams params2 = new TableRow.LayoutParams();
            params2.gravity = Gravity.CENTER;
            TableRow.LayoutParams params4 = new TableRow.LayoutParams();
            params4.gravity = Gravity.CENTER;
            // The 150 px width is replaced by 0 below, so the weight decides the button cell's
            // size.
            TableRow.LayoutParams buttonLayoutParams = new TableRow.LayoutParams(150, TableRow.LayoutParams.WRAP_CONTENT);
            buttonLayoutParams.setMargins(0, 10, 10, 10);

            // Zero widths with weights make the row share its space by weight: number 1, title,
            // description, category and stream URL 3 each, each button cell 2. params2 is one
            // object shared by three cells, and buttonLayoutParams by both button cells.
            params1.width = 0;
            params2.width = 0;
            params4.width = 0;
            buttonLayoutParams.width = 0;

            params1.weight = 1;
            params2.weight = 3;
            params4.weight = 3;
            buttonLayoutParams.weight = 2;

            // Only the channel number cell, the row's first, gets the left margin.
            params1.setMargins(generalMargin, 0, 0, 0);

            channel_number = new JosefinSansTextRegular(thisActivity);
            title = new JosefinSansTextRegular(thisActivity);
            description = new JosefinSansTextRegular(thisActivity);
            stream_url = new JosefinSansTextRegular(thisActivity);

            editBtn = new JosefinSansBoldButton(thisActivity);
            deleteBtn = new JosefinSansBoldButton(thisActivity);
            editBtnLayout = new LinearLayout(thisActivity);
            deleteBtnLayout = new LinearLayout(thisActivity);

            category = new JosefinSansTextRegular(thisActivity);

            channel_number.setWidth(width / 90);
            title.setWidth(width / 10);
            category.setWidth(width / 10);
            description.setWidth(width / 10);
            stream_url.setWidth(width / 10);

            channel_number.setSingleLine();
            title.setSingleLine();
            category.setSingleLine();
            description.setSingleLine();
            stream_url.setSingleLine();

            channel_number.setText(channel.channel_number);
            title.setText(channel.title);
            // A genre_id with no entry in the map gives null, which leaves the category cell
            // empty.
            category.setText(categories_hash.get(channel.genre_id));
            description.setText(channel.description);

            stream_url.setText(channel.stream_url);
            editBtn.setText(editButtonText);
            editBtn.setBackground(resources.getDrawable(R.drawable.confirm_button_personal));
            editBtn.setTextColor(text_color);

            deleteBtn.setText(deleteButtonText);
            deleteBtn.setBackground(resources.getDrawable(R.drawable.confirm_button_personal));
            deleteBtn.setTextColor(text_color);

            channel_number.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            category.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            description.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            stream_url.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            editBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            deleteBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

            // The delete button only writes a log line; deletion is started by the row click
            // listener below.
            deleteBtn.setOnClickListener(v -> log.i("MychannelsFragment onClick delete: "));

            row.setOnClickListener(view -> {
                TableRow tableRow = (TableRow) view;

                // Child 0 is the channel number view, because it is the first view added to the
                // row, so the channel number text is sent as the id; a row showing "12" sends
                // "12".
                TextView first = (TextView) tableRow.getChildAt(0);
                final String id = first.getText().toString();
                log.i("MychannelsFragment onClick channel: " + first.getText().toString());
                DialogInterface.OnClickListener deleteListener = (dialog, which) -> {

                    // A new observation is made on each confirmed delete. A null result falls
                    // through to the error branch.
                    braradexViewModel.deleteChannelObservable(id).observe(activity, _object3 -> {
                        if (_object3 != null) {
                            // Rows after the two headers are removed as soon as the delete
                            // succeeds, before the refreshed list arrives.
                            while (channelsTable.getChildCount() > 2) {
                                channelsTable.removeView(channelsTable.getChildAt(channelsTable.getChildCount() - 1));
                            }
                            Toast.makeText(thisActivity, _object3.status_code + " : " + getString(R.string.change_settings_successfully), Toast.LENGTH_LONG).show();

                            // Subscribing again reloads the categories, so names are current when
                            // the channel observer below rebuilds the table.
                            braradexViewModel.getCustomerChannelCategoryObservable().observe(activity, _object -> {

                                if (_object != null) {
                                    category_response = _object;
                                    Global.getDatabaseManager().deleteEntity(ChannelCategoryObject.class.getSimpleName());

                                    Global.getDatabaseManager().startTransaction();

                                    for (ChannelCategoryObject entity : category_response.response_object) {
                                        Global.getDatabaseManager().insertRecord(entity);
                                    }
                                    Global.getDatabaseManager().endTransaction();
                                }
                            });

                            braradexViewModel.getCustomerChannelsObservable().observe(activity, _object2 -> {
                                if (_object2 != null) {
                                    while (channelsTable.getChildCount() > 2) {
                                        channelsTable.removeView(channelsTable.getChildAt(channelsTable.getChildCount() - 1));
                                    }

                                    populateTable(_object2.response_object);
                                } else {
                                    if (_object2 != null && !_object2.extra_data.equalsIgnoreCase("") && _object2.status_code != 0) {
                                        Toast.makeText(thisActivity, _object2.status_code + " : " + _object2.extra_data, Toast.LENGTH_LONG).show();
                                    } else {
                                        Toast.makeText(thisActivity, getString(R.string.network), Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                        } else {
                            if (_object3 != null && !_object3.extra_data.equalsIgnoreCase("") && _object3.status_code != 0) {
                                Toast.makeText(thisActivity, _object3.status_code + " : " + _object3.extra_data, Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(thisActivity, getString(R.string.network), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                };

                // Does nothing, because the dialog closes on its own when a button is pressed.
                DialogInterface.OnClickListener cancelListener = (dialog, which) -> {

                };

                // API 21 and above use the custom style with an icon and a title, with delete on
                // the negative button. Older versions swap the button slots and show neither a
                // title nor an icon.
                if (android.os.Build.VERSION.SDK_INT > 20) {
                    delet_channel = new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustom)
                            .setMessage(R.string.confirm_delete_channel)
                            .setIcon(R.drawable.braradex_logo_icon)
                            .setTitle(R.string.title_delete_channel)
                            .setNegativeButton(getString(R.string.delete), deleteListener)
                            .setPositiveButton(getString(R.string.cancel), cancelListener)
                            .setCancelable(true);
                    delet_channel.show();
                } else {

                    delet_channel = new AlertDialog.Builder(getActivity())
                            .setMessage(R.string.confirm_delete_channel)
                            .setNegativeButton(getString(R.string.cancel), cancelListener)
                            .setPositiveButton(getString(R.string.delete), deleteListener)
                            .setCancelable(true);

                    delet_channel.show();
                }
            });

            editBtn.setWidth((int) getResources().getDimension(R.dimen.personal_edit_channel_button));
            editBtnLayout.setLayoutParams(buttonLayoutParams);
            editBtnLayout.addView(editBtn);

            deleteBtn.setWidth((int) getResources().getDimension(R.dimen.personal_edit_channel_button));
            deleteBtnLayout.setLayoutParams(buttonLayoutParams);
            deleteBtnLayout.addView(deleteBtn);

            channel_number.setTextColor(text_color);
            title.setTextColor(text_color);
            category.setTextColor(text_color);
            description.setTextColor(text_color);
            stream_url.setTextColor(text_color);

            channel_number.setLayoutParams(params1);
            title.setLayoutParams(params2);
            category.setLayoutParams(params2);
            description.setLayoutParams(params2);
            stream_url.setLayoutParams(params4);

            // The order of these calls sets the column order: number, title, description, stream
            // URL, category, then the two button cells. The click listener depends on the number
            // staying first.
            row.addView(channel_number);
            row.addView(title);
            row.addView(description);
            row.addView(stream_url);
            row.addView(category);
            row.addView(editBtnLayout);
            row.addView(deleteBtnLayout);

            // The invisible edit cell keeps its weighted space, while the gone delete cell gives
            // its space to the other cells.
            editBtnLayout.setVisibility(View.INVISIBLE);
            deleteBtnLayout.setVisibility(View.GONE);

            channelsTable.addView(row);
        }
    }
}
