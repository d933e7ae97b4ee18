/*
 * Draws an on-screen remote control, a ConstraintLayout that inflates the virtual_remote layout
 * into itself. Each button and its text label carry the same integer key code as their view tag:
 * the standard menu and D-pad up and down codes, plus two custom codes. Every tap is passed to a
 * single VirtualRemoteViewClickListener, which can read the tag to know which key was meant. Key
 * binding happens in onFinishInflate, which the inflater calls for XML use and getInstance calls
 * itself for code use. The listener must be set before the first tap, because onClick calls it
 * without a check.
 */
package com.braradex.braradex.webtv.exoplayer_activities;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.framework.utilityframe.log.log;
import com.google.android.exoplayer2.util.Log;
import com.braradex.braradex.webtv.R;

public class VirtualRemoteOnScreen extends ConstraintLayout implements View.OnClickListener {

    private String TAG = "VirtualRemoteOnScreen";

    private VirtualRemoteViewClickListener virtualRemoteViewClickListener;

    public VirtualRemoteOnScreen(Context context) {
        super(context);
        initializeViews(context);

    }

    public VirtualRemoteOnScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeViews(context);
    }

    public VirtualRemoteOnScreen(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeViews(context);
    }

    public static VirtualRemoteOnScreen getInstance(Context context){
        // Built in code, no inflater calls onFinishInflate, so the keys are bound here.
        VirtualRemoteOnScreen remote = new VirtualRemoteOnScreen(context);
        remote.onFinishInflate();
        return remote;
    }

    /**
     * Every constructor calls this. It attaches the layout's children directly under this view, so
     * the findViewById calls in onFinishInflate can find them.
     */
    private void initializeViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            inflater.inflate(R.layout.virtual_remote, this);
        }else{
            log.e(TAG, "initializeViews: VirtualRemote");
        }
    }

    public void setVirtualRemoteViewClickListener(VirtualRemoteViewClickListener virtualRemoteViewClickListener) {
        this.virtualRemoteViewClickListener = virtualRemoteViewClickListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Each tag is an autoboxed Integer. A button and its label get the same code, so tapping
        // either reports the same key.
        findViewById(R.id.menu_button).setTag(KeyEvent.KEYCODE_MENU);
        findViewById(R.id.menu_button).setOnClickListener(this);
        findViewById(R.id.menu_button_label).setTag(KeyEvent.KEYCODE_MENU);
        findViewById(R.id.menu_button_label).setOnClickListener(this);

        findViewById(R.id.down_button).setTag(KeyEvent.KEYCODE_DPAD_DOWN);
        findViewById(R.id.down_button).setOnClickListener(this);
        findViewById(R.id.down_button_label).setTag(KeyEvent.KEYCODE_DPAD_DOWN);
        findViewById(R.id.down_button_label).setOnClickListener(this);

        findViewById(R.id.up_button).setTag(KeyEvent.KEYCODE_DPAD_UP);
        findViewById(R.id.up_button).setOnClickListener(this);
        findViewById(R.id.up_button_label).setTag(KeyEvent.KEYCODE_DPAD_UP);
        findViewById(R.id.up_button_label).setOnClickListener(this);

        // Custom key codes for the EPG and sleep buttons
        findViewById(R.id.epg_button).setTag(1235);
        findViewById(R.id.epg_button).setOnClickListener(this);
        findViewById(R.id.epg_button_label).setTag(1235);
        findViewById(R.id.epg_button_label).setOnClickListener(this);

        findViewById(R.id.sleep_button).setTag(1234);
        findViewById(R.id.sleep_button).setOnClickListener(this);
        findViewById(R.id.sleep_button_label).setTag(1234);
        findViewById(R.id.sleep_button_label).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Log.i(TAG, TAG+" onClick view: "+ v);
        // Passes the tapped view itself rather than its key code, so the listener reads the code
        // from getTag().
        virtualRemoteViewClickListener.onVirtualRemoteViewClicked(v);
    }

    public void hideVirtualRemote(){
        // GONE also frees the remote's layout space, unlike INVISIBLE.
        this.setVisibility(View.GONE);
    }

    public void showVirtualRemote(){
        this.setVisibility(View.VISIBLE);
    }

    public interface VirtualRemoteViewClickListener {
        void onVirtualRemoteViewClicked(View view);
    }
}
