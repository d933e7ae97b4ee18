/*
 * Dialog for editing or deleting one channel. It pre-fills title, stream URL and description from
 * the arguments Bundle and fills a category spinner from the database, preselecting the category
 * whose id equals the "genre_id" argument. Submit requires a non-empty title and stream and sends
 * every field; delete sends only the channel number. Both send a map to the target fragment
 * through EditChannelDialogListener, so the caller must supply arguments through newInstance and
 * set a target fragment that implements the listener before showing the dialog.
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

import com.framework.utilityframe.log.log;
import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.database.DatabaseQueries;
import com.braradex.braradex.webtv.database.objects.ChannelCategoryObject;

import java.util.ArrayList;
import java.util.HashMap;

public class EditChannelDialogFragment extends DialogFragment {
    /**
     * Parallel to cat: spinner position i shows catString[i] and maps back to cat.get(i), which
     * sendBackResult relies on.
     */
    private String[] catString;
    /**
     * Stays 0, the first category, when no category id matches the genre_id argument.
     */
    private int cat_position = 0;

    //UI Elements
    private EditText name;
    private Button submitBtn;
    private Button deleteBtn;
    private EditText description;
    private EditText stream;
    private Spinner category;
    private FragmentActivity thisActivity;

    private ArrayAdapter<CharSequence> category_adapter;
    private ArrayList<ChannelCategoryObject> cat;

    // => interfejs za prosleđivanje rezultata podataka nazad u ciljni fragment
    public interface EditChannelDialogListener {
        /**
         * input holds the entered fields, or only channel_number when it comes from delete;
         * favControl is always the channel number argument.
         */
        void onFinishEditChannel(HashMap<String, String> input, String favControl);
    }

    public EditChannelDialogFragment() {
        // Prazan konstruktor je obavezan
    }

    /**
     * bundle.toString() is called for logging, so a null bundle throws here.
     */
    public static EditChannelDialogFragment newInstance(Bundle bundle) {
        log.i("EditChannelDialogFragment newInstance args: " + bundle.toString());
        EditChannelDialogFragment frag = new EditChannelDialogFragment();
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept for building the spinner adapter in onViewCreated.
        thisActivity = getActivity();
        return inflater.inflate(R.layout.edit_channel_frag, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getDialog().setTitle(getString(R.string.edit_new_channel));
        // Opens the soft keyboard as soon as the dialog appears.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        name = (EditText) view.findViewById(R.id.edit_channel_frag_title);
        description = (EditText) view.findViewById(R.id.edit_channel_frag_description);
        stream = (EditText) view.findViewById(R.id.edit_channel_frag_stream);
        submitBtn = (Button) view.findViewById(R.id.edit_channel_frag_btnSubmit);
        deleteBtn = (Button) view.findViewById(R.id.delete_channel_frag_btnSubmit);

        // postavljanje preuzetih argumenata u polja
        name.setText(getArguments().getString("channel_title"));
        stream.setText(getArguments().getString("stream_url"));
        description.setText(getArguments().getString("description"));
        // Places the cursor after the pre-filled text in each field.
        name.setSelection(name.getText().length());
        stream.setSelection(stream.getText().length());
        description.setSelection(description.getText().length());

        category = (Spinner) view.findViewById(R.id.edit_channel_frag_category);
        cat = DatabaseQueries.getAllCategoriesObjects();
        catString = new String[cat.size()];

        for(int i = 0; i < cat.size(); i++){
            catString[i] = cat.get(i).name;
            // With several matches the last one wins; for example genre_id 5 matching cat index 3
            // gives cat_position 3.
            if(getArguments().getInt("genre_id") == cat.get(i).id) {
                cat_position = i;
            }
        }

        category_adapter = new ArrayAdapter<CharSequence>(thisActivity, android.R.layout.simple_spinner_item, catString) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // The font is loaded from assets on each getView call; the dropdown rows below get
                // the same font and colour.
                Typeface externalFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/JosefinSans-Bold.ttf");
                ((TextView) view).setTypeface(externalFont);
                ((TextView) view).setTextColor(getResources().getColor(R.color.blue_purple));

                return view;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                Typeface externalFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/JosefinSans-Bold.ttf");
                ((TextView) view).setTypeface(externalFont);
                ((TextView) view).setTextColor(getResources().getColor(R.color.blue_purple));
                return view;
            }
        };

        category_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        category.setAdapter(category_adapter);
        category.setSelection(cat_position);

        // klik na dugme prosleđuje rezultat nazad u ciljni fragment prolaskom kroz interfejs
        submitBtn.setOnClickListener(v -> {
            // Only title and stream are required; an empty description is sent as an empty string.
            if (name.getText().toString().length() != 0 && stream.getText().toString().length() != 0) {
                sendBackResult();
            } else {
                Toast.makeText(getActivity(), getString(R.string.requiredStream), Toast.LENGTH_LONG).show();
            }
        });

        deleteBtn.setOnClickListener(v -> {
            deleteChannel();
        });
    }


    // uzimanje informacija iz polja u hash mapu
    public void sendBackResult() {
        // Iscitavanje informacija
        EditChannelDialogListener listener = (EditChannelDialogListener) getTargetFragment();
        HashMap<String, String> input = new HashMap<>();

        input.put("title",name.getText().toString());
        input.put("description", description.getText().toString());
        input.put("stream_url", stream.getText().toString());
        input.put("channel_number", getArguments().getString("channel_number"));
        // The id comes from the category at the spinner's selected position and becomes a string
        // by concatenation, e.g. id 7 gives "7".
        input.put("genre_id", "" + cat.get(category.getSelectedItemPosition()).id);
        log.i("EditChannelDialogFragment sendBackResult input: " + input.toString());
        listener.onFinishEditChannel(input, getArguments().getString("channel_number"));

    }

    public void deleteChannel() {
        // Iscitavanje informacija
        EditChannelDialogListener listener = (EditChannelDialogListener) getTargetFragment();
        HashMap<String, String> input = new HashMap<>();

        // Only channel_number is put in the map, which is how the listener can tell a delete from
        // an edit.
        input.put("channel_number", getArguments().getString("channel_number"));
        listener.onFinishEditChannel(input, getArguments().getString("channel_number"));

    }

}
