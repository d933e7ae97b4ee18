/*
 * Shows a dialog that cannot be cancelled, displaying the icon and title of the channel whose
 * number is stored in preferences, and routes the user's choice back to the host. The enter, next
 * and previous controls, plus D-pad up and down, are all reported to the hosting activity's
 * ViewClickedListener as the matching view, after which the dialog dismisses itself. Back either
 * returns to the channel given through setPreviousChannel, via CurrentChannelListener, or reports
 * null to ViewClickedListener. The host activity must implement ViewClickedListener, and when a
 * previous channel is set, setCurrentChannelListener must also be called, because back then
 * invokes it.
 */
package com.braradex.braradex.webtv.exoplayer_activities;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.framework.utilityframe.log.log;
import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.database.DatabaseQueries;
import com.braradex.braradex.webtv.database.objects.TVChannelObject;
import com.braradex.braradex.webtv.util.BraradexCacheKey;
import com.braradex.braradex.webtv.util.PrefsHelper;

import java.io.FileInputStream;

public class PasswordPromptDialog extends DialogFragment implements View.OnClickListener {
    public Button enter_button;
    public ImageView prev_channel;
    public ImageView nxt_channel;
    private ViewClickedListener mListener;
    private ImageView adult_channel_icon;
    private TextView  adult_channel_name;
    private CurrentChannelListener currentChannelListener;
    private TVChannelObject previous_playing_channel;

    public PasswordPromptDialog() {
        log.i("PasswordPromptDialog constructor 1");
    }

    /**
     * Decides what back does: null means the host is told with a null view, and non-null means
     * this channel is handed to CurrentChannelListener.
     */
    public void setPreviousChannel(TVChannelObject previous_playing_channel) {
        this.previous_playing_channel = previous_playing_channel;
    }

    public void setCurrentChannelListener(CurrentChannelListener currentChannelListener) {
        this.currentChannelListener = currentChannelListener;
    }

        /**
         * Stores the title in the arguments under the "title" key so it survives fragment
         * re-creation.
         */
        public static PasswordPromptDialog newInstance(String title) {
        log.i("PasswordPromptDialog constructor 2");
        PasswordPromptDialog frag = new PasswordPromptDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        log.i("PasswordPromptDialog onCreateView ");
        return inflater.inflate(R.layout.password_prompt_dialog, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
        log.i("PasswordPromptDialog onViewCreated");
        // Hide the dialog's title bar
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Turns off default cancel on back and outside touch, so the key listener below is the
        // only way back is handled.
        this.setCancelable( false );
        enter_button = view.findViewById(R.id.enter_btn);
        adult_channel_icon = view.findViewById(R.id.adult_channel_icon);
        adult_channel_name = view.findViewById(R.id.adult_channel_name);
        nxt_channel = view.findViewById(R.id.next_channel);
        prev_channel = view.findViewById(R.id.prev_channel);
        prev_channel.setOnClickListener(this);
        nxt_channel.setOnClickListener(this);
        enter_button.setOnClickListener(this);
        // The channel number comes from preferences, defaulting to 0. If no channel matches, the
        // icon and name keep whatever the layout defines.
        TVChannelObject channel = DatabaseQueries.getChannelByNumber(PrefsHelper.getInstance().getInt(BraradexCacheKey.PLAYING_CHANNEL_Icon_Number, 0));
        if (channel != null ) {
            try {
                // The icon is read from an app-private file named after the icon URL. A missing or
                // unreadable file throws and ends in the placeholder, and a stream that decodes to
                // null also gets the placeholder.
                FileInputStream filepath = getActivity().openFileInput(TVChannelObject.getFilename(channel.icon_url));
                Drawable icon = Drawable.createFromStream(filepath, "Image");
                if (icon==null) {
                    adult_channel_icon.setBackgroundResource(R.drawable.placeholder);
                }
                else{
                    adult_channel_icon.setBackground(icon);
                }
            } catch (Exception e) {
                e.printStackTrace();
                adult_channel_icon.setBackgroundResource(R.drawable.placeholder);
            }
        }
        if (channel != null){
            adult_channel_name.setText(channel.title);
        }
        // Renames whichever thread runs this callback, which is the one onViewCreated is called
        // on.
        Thread.currentThread().setName("PinDialog");
        getDialog().setOnKeyListener((dialog, keyCode, keyEvent) -> {
            log.i("PasswordPromptDialog onViewCreated setOnKeyListener keyEvent: "+keyEvent);
            boolean ret = false;
            // Only ACTION_DOWN is acted on; the matching ACTION_UP falls through and returns
            // false. Up is reported as the next-channel view and down as the previous one, exactly
            // as if those images were clicked.
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP & keyEvent.getAction() == KeyEvent.ACTION_DOWN  ) {
                mListener.onViewClickedPassword(nxt_channel);
                dismiss();
                return true;

            }else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN & keyEvent.getAction() == KeyEvent.ACTION_DOWN ) {
                mListener.onViewClickedPassword(prev_channel);
                dismiss();
                return true;
            }else if (keyCode == KeyEvent.KEYCODE_BACK & keyEvent.getAction() == KeyEvent.ACTION_DOWN ) {
                // With no previous channel, the dialog closes first and then reports null.
                // Otherwise the previous channel is restored first and the dialog closes after.
                if(previous_playing_channel == null){
                    dismiss();
                    mListener.onViewClickedPassword(null);
                }else {
                    currentChannelListener.onCurrentChannelChanged(previous_playing_channel);
                    dismiss();
                }
                return true;
            }
            // Every other key returns false, so the dialog's default key handling still applies to
            // it.
            return ret;
        });
        // Gives the enter button initial focus, so the D-pad centre key activates it without
        // navigating first.
        enter_button.requestFocus();
        enter_button.requestFocusFromTouch();
    }

    @Override
    public void onResume() {
        super.onResume();
        log.i("PasswordPromptDialog onResume");
        final Window window = getDialog().getWindow();
        // Resizes the window to fit its content; done here because the dialog window exists by
        // onResume.
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View view) {
        log.i("PasswordPromptDialog onClick view: "+view);
        // The host receives the exact view that was clicked and can tell which control it was by
        // comparing it with the public button fields.
        mListener.onViewClickedPassword(view);
        dismiss();
    }

    @Override
    public void onAttach(Activity activity) {
        // Binds the host activity as the click listener, and fails attachment with a
        // ClassCastException if it does not implement ViewClickedListener.
        super.onAttach(activity);
        try {
            mListener =(ViewClickedListener) activity;
        } catch (ClassCastException e) {
            // The hosting activity does not implement ViewClickedListener
            throw new ClassCastException(activity.toString()+ " must implement OnCompleteListener");
        }
    }
    public interface ViewClickedListener {
        void onViewClickedPassword(View view);
    }

    public interface CurrentChannelListener {
        void onCurrentChannelChanged(TVChannelObject channelObject);
    }
}
