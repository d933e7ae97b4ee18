/*
 * Shows a dialog for entering a new channel: a title, a description, a stream address and a
 * category taken from the categories stored in the database. Submitting requires a non-empty title
 * and stream. The values are then gathered into a string map and handed to the target fragment
 * through AddChannelDialogListener. The caller must set a target fragment that implements that
 * interface before the user submits, or the cast or call in sendBackResult fails.
 */
package com.braradex.braradex.webtv.account.mobile;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.database.DatabaseQueries;
import com.braradex.braradex.webtv.database.objects.ChannelCategoryObject;

import java.util.ArrayList;
import java.util.HashMap;

public class AddChannelDialogFragment extends DialogFragment {

    private Spinner category;
    private EditText name;
    private EditText description;
    private EditText stream;
    private ArrayAdapter<CharSequence> category_adapter;
    private String[] catString;
    private ArrayList<ChannelCategoryObject> cat;
    private Button submitBtn;
    private FragmentActivity thisActivity;
    /**
     * The arguments bundle is empty, because the dialog needs no input from whoever creates it.
     */
    public static AddChannelDialogFragment newInstance() {
        AddChannelDialogFragment frag = new AddChannelDialogFragment();
        Bundle args = new Bundle();
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host activity is kept so onViewCreated can build the spinner adapter with it.
        thisActivity = getActivity();
        return inflater.inflate(R.layout.add_channel_frag, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This category list is used in sendBackResult to turn the selected spinner position into
        // a category id.
        cat = DatabaseQueries.getAllCategoriesObjects();
        getDialog().setTitle(getString(R.string.add_new_channel));
        // Asks for the soft keyboard to be visible when the dialog opens, so typing can start at
        // once.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        view.setBackgroundColor(getResources().getColor(R.color.White1));
        name = view.findViewById(R.id.add_channel_frag_title);
        description = view.findViewById(R.id.add_channel_frag_description);
        stream = view.findViewById(R.id.add_channel_frag_stream);
        submitBtn = view.findViewById(R.id.add_channel_frag_btnSubmit);
        category = view.findViewById(R.id.add_channel_frag_category);



        ArrayList<ChannelCategoryObject> channelCategoryObjectArrayList = DatabaseQueries.getAllCategoriesObjects();

        // Spinner labels are the category names in query order, so an empty query gives an empty
        // spinner.
        catString = new String[channelCategoryObjectArrayList.size()];
        for (int i = 0; i < channelCategoryObjectArrayList.size(); i++) {
            catString[i] = channelCategoryObjectArrayList.get(i).name;
        }

        category_adapter = new ArrayAdapter<CharSequence>(thisActivity,
                android.R.layout.simple_spinner_item, catString) {

            // Both the closed spinner and its drop-down rows get the bundled bold font and the
            // blue_purple colour. The font is loaded from assets each time a row is drawn. The
            // casts hold because the platform's simple spinner layouts are single TextViews.
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                Typeface externalFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/JosefinSans-Bold.ttf");
                ((TextView) v).setTypeface(externalFont);
                ((TextView) v).setTextColor(getResources().getColor(R.color.blue_purple));
                return v;
            }

            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                Typeface externalFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/JosefinSans-Bold.ttf");
                ((TextView) v).setTypeface(externalFont);
                ((TextView) v).setTextColor(getResources().getColor(R.color.blue_purple));
                return v;
            }
        };


        category_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        category.setAdapter(category_adapter);
        submitBtn.setOnClickListener(view1 -> {
            // Title and stream must be non-empty, but the description may be blank. If either
            // required field is empty, a toast asks for it and the dialog stays open.
            if (name.getText().toString().length() != 0 && stream.getText().toString().length() != 0){
                sendBackResult();
            } else {
                Toast.makeText(getActivity(), getString(R.string.requiredStream), Toast.LENGTH_LONG).show();
            }

        });
    }

    /**
     * Implemented by the target fragment to receive the entered values, keyed by title,
     * description, stream, icon_url and genre_id.
     */
    public interface AddChannelDialogListener {
        void onFinishAddChannel(HashMap<String, String> inputText);

    }

    /**
     * Builds the result map: the text fields as typed, icon_url always empty, and genre_id as the
     * id at the selected spinner position, or "0" when nothing is selected (position -1). For
     * example, selecting the third entry reads cat.get(2).id. Nothing here closes the dialog.
     */
    public void sendBackResult() {
        AddChannelDialogListener listener = (AddChannelDialogListener) getTargetFragment();
        HashMap<String, String> arguments = new HashMap<>();
        arguments.put("title", name.getText().toString());
        arguments.put("description", description.getText().toString());
        arguments.put("stream", stream.getText().toString());
        arguments.put("icon_url", "");
        arguments.put("genre_id", category.getSelectedItemPosition() != -1 ? "" + cat.get(category.getSelectedItemPosition()).id : "0");
        listener.onFinishAddChannel(arguments);
    }

}
