/*
 * Dialog that shows a program's title, genre, description and channel icon, with an action button
 * and a cancel button. newInstance stores its content in static fields, so any instance displays
 * the values from the most recent call. On a big-screen host, OK posts the held EPGEvent on the
 * EventBus; on other hosts it posts a HelloWorldEvent carrying the status. On mobile, cancel and
 * back clear the grid activity's clicked channel.
 */
package com.braradex.braradex.webtv.epg;

import android.app.DialogFragment;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.braradex.braradex.webtv.EpgMobile.EpgMobileGridActivity;
import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.database.objects.TVChannelObject;
import com.braradex.braradex.webtv.epg.domain.EPGEvent;
import com.braradex.braradex.webtv.util.Utils;
import com.braradex.braradex.webtv.web.HelloWorldEvent;

import de.greenrobot.event.EventBus;

import java.io.FileNotFoundException;

public class ScheduleEpgFragmentDialog extends DialogFragment {

    /**
     * Static fields shared by every instance and overwritten by each newInstance call.
     */
    private static EPGEvent mEvent;
    Button ok_btn, cancel_btn;
    private static String mMessageToDisplay;
    private static String buttonToDisplay;
    public static String titleToDisplay;
    private static String generToDisplay;
    private static String descToDisplay;
    private static String catchup;
    TextView title, gener, desc, descriptionHeavy;
    ImageView icon;
    /**
     * Written by EpgBigScreen before the dialog opens; used as the icon key on non-mobile devices.
     */
    public static String channel_icon;
    public static String program_ID;

    private EventBus bus = EventBus.getDefault();
    private String TAG = "ScheduleEpgFragmentDialog ";

    public ScheduleEpgFragmentDialog() {
    }

    /**
     * The bundle becomes the arguments, but the shown values live in the statics. btn is a status
     * string such as "future", "live" or "catchup"; it controls the OK button's visibility and is
     * the payload posted on non-EpgBigScreen hosts.
     */
    public static ScheduleEpgFragmentDialog newInstance(Bundle mBundle, String messageToDisplay, String title,
                                                        String gener, String desc, String btn, String has_catchup, String program_id, EPGEvent event) {
        ScheduleEpgFragmentDialog fragment = new ScheduleEpgFragmentDialog();
        fragment.setArguments(mBundle);

        mMessageToDisplay = messageToDisplay;
        titleToDisplay = title;
        generToDisplay = gener;
        descToDisplay = desc;
        program_ID = program_id;
        buttonToDisplay = btn;
        catchup = has_catchup;
        mEvent = event;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Drops the dialog's title bar, then sizes the host activity's window to fill the screen.
        this.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getActivity().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Mobile devices get one layout and TV devices get the constraint-based layout.
        if (Utils.isMobile()) {
            return inflater.inflate(R.layout.activity_schedule_program, container);
        } else {
            return inflater.inflate(R.layout.activity_schedule_program_tv_with_constraints, container);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Typeface myTypeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Avenir-Medium.ttf");
        Typeface heavyFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Avenir-Heavy.ttf");

        title = (TextView) view.findViewById(R.id.title);
        title.setTypeface(myTypeFace);
        gener = (TextView) view.findViewById(R.id.gener);
        gener.setTypeface(myTypeFace);
        desc = (TextView) view.findViewById(R.id.desc);
        desc.setTypeface(myTypeFace);
        descriptionHeavy = (TextView) view.findViewById(R.id.description_heavy);
        descriptionHeavy.setTypeface(heavyFont);

        title.setText(getString(R.string.tittle) + " " + titleToDisplay);
        gener.setText(getString(R.string.gener) + " " + generToDisplay);

        desc.setText(descToDisplay);
        desc.setMovementMethod(new ScrollingMovementMethod());

        icon = (ImageView) view.findViewById(R.id.my_icon);
        Drawable d = null;
        // The icon is decoded from a locally stored file named from the channel image key. Mobile
        // uses the grid activity's key and TV uses channel_icon. A missing file leaves the
        // drawable null.
        if (Utils.isMobile()) {
            if (EpgMobileGridActivity.channel_icon2 != null) {
                try {
                    d = Drawable.createFromStream(getActivity().openFileInput(TVChannelObject.getFilename(EpgMobileGridActivity.channel_icon2)), "Image");
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                icon.setImageDrawable(d);
            } else {
                icon.setImageDrawable(getResources().getDrawable(R.drawable.braradex_logo_icon));
            }
        } else {
            try {
                d = Drawable.createFromStream(getActivity().openFileInput(TVChannelObject.getFilename(channel_icon)), "Image");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        icon.setImageDrawable(d);

        ok_btn = (Button) view.findViewById(R.id.ok_btn);
        ok_btn.setTypeface(myTypeFace);

        // OK is shown for future and live programs, and for others only when catch-up is "true".
        if (buttonToDisplay.equalsIgnoreCase("future") || buttonToDisplay.equalsIgnoreCase("live")) {
            ok_btn.setVisibility(View.VISIBLE);
        } else {
            if (catchup.equalsIgnoreCase("true")) {
                ok_btn.setVisibility(View.VISIBLE);
            } else {
                ok_btn.setVisibility(View.GONE);
            }
        }

        ok_btn.setText(mMessageToDisplay);
        ok_btn.setOnClickListener(view1 -> {
            // Inside EpgBigScreen the event itself is posted and reaches its onEvent handler.
            if (getActivity() instanceof EpgBigScreen) {
                Log.i(TAG, " ok_btn ");
                bus.post(mEvent);
                getDialog().dismiss();
            } else {
                bus.post(new HelloWorldEvent(buttonToDisplay));
                getDialog().dismiss();
            }
        });

        cancel_btn = (Button) view.findViewById(R.id.cancel_btn);
        cancel_btn.setTypeface(myTypeFace);
        // Cancel only dismisses, after clearing the grid activity's clicked channel on mobile.
        cancel_btn.setOnClickListener(view12 -> {
            if (Utils.isMobile()) {
                EpgMobileGridActivity.clicked_channel = null;
            }
            getDialog().dismiss();
        });

        if (Utils.isMobile()) {
            // Returning true consumes every key, so on mobile only back does anything, clearing
            // the clicked channel and dismissing.
            getDialog().setOnKeyListener((dialogInterface, keyCode, keyEvent) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    EpgMobileGridActivity.clicked_channel = null;
                    getDialog().dismiss();
                }
                return true;
            });
        }

        // On TVs and boxes the D-pad starts on cancel rather than on the action button.
        if (Utils.isSmartTv() || Utils.isBox()) {
            cancel_btn.requestFocus();
        }
    }
}
