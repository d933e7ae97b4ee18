/*
 * Shows a timed reminder for a scheduled program and lets the user either jump to the program's
 * channel or dismiss the reminder. onCreate reads the program and channel from the launching
 * intent and picks one of two layouts by DashboardActivity.defaultOrExo. It also starts a timer
 * that closes the screen after EVENT_TIME milliseconds. The go-to button either hands the channel
 * number to DashboardActivity through that class's static fields and finishes, or calls
 * handleScheduleOutsideLive to open a main screen chosen by client and device. CHANNEL_NUMBER is
 * cleared before the button, back-key and timer exits finish.
 */
package com.braradex.braradex.webtv.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.braradex.braradex.webtv.MainActivity2SmartTv;
import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.customdialog.CustomTiboDialogK;
import com.braradex.braradex.webtv.customdialog.CustomTiboDialogViewModel;
import com.braradex.braradex.webtv.customdialog.CustomTiboDialogViewModelFactory;
import com.braradex.braradex.webtv.customdialog.DialogData;
import com.braradex.braradex.webtv.dashboard.DashboardActivity;
import com.braradex.braradex.webtv.database.DatabaseQueries;
import com.braradex.braradex.webtv.database.objects.TVChannelObject;
import com.braradex.braradex.webtv.exoplayer_activities.ExoPlayerActivity;
import com.braradex.braradex.webtv.linkvue.MainMenuLinkvue;
import com.braradex.braradex.webtv.models.Client;
import com.braradex.braradex.webtv.models.CurrentPlayer;
import com.braradex.braradex.webtv.util.BraradexCacheKey;
import com.braradex.braradex.webtv.util.PrefsHelper;
import com.braradex.braradex.webtv.util.Utils;
import com.braradex.braradex.webtv.visualon.LiveTvPlayerSuperclass;
import com.braradex.braradex.webtv.vod.components.BraradexViewModel;

public class GCMinfoActivity extends CustomActivity {
    String EVENT;
    String PROGRAM_ID;
    /**
     * Class-wide, so it outlives this instance; it is set from the intent in onCreate and reset to
     * null when the screen closes through its buttons, the back key or the timer.
     */
    public static String CHANNEL_NUMBER;
    String EVENT_TIME;
    /**
     * Class-wide flag that this class only ever sets to false, on the button and back-key exits.
     */
    public static Boolean openScheduledPinProtected = false;
    private ConstraintLayout gcmRootConstraint;
    private RelativeLayout gcmRoot;
    /**
     * Typefaces are built from the assets reached through Utils.getContext() when the activity
     * object is constructed, before onCreate runs.
     */
    Typeface avenirMedium = Typeface.createFromAsset(Utils.getContext().getAssets(), "fonts/Avenir-Medium.ttf");
    Typeface avenirHeavy = Typeface.createFromAsset(Utils.getContext().getAssets(), "fonts/Avenir-Heavy.ttf");
    Typeface avenirRoman = Typeface.createFromAsset(Utils.getContext().getAssets(), "fonts/Avenir-Roman.ttf");
    Typeface avenirLight = Typeface.createFromAsset(Utils.getContext().getAssets(), "fonts/avenir-light.ttf");
    TextView title, desc;
    CustomTiboDialogK fragment;
    private Button gotTo_button;
    private Button cancel_button;
    private TextView info_message_txt;
    private BraradexViewModel braradexViewModel;
    String program_name;
    String program_description;
    private TVChannelObject channelObject;
    private Animation standart_fade_in_animation;
    private Animation standart_fade_out_animation;
    private Handler handler = new Handler();
    private String SHOW_CUSTOM_DIALOG_TAG = "show_custom_dialog_tag";

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        EVENT = intent.getStringExtra("EVENT");
        PROGRAM_ID = intent.getStringExtra("PROGRAM_ID");
        CHANNEL_NUMBER = intent.getStringExtra("CHANNEL_NUMBER");
        EVENT_TIME = intent.getStringExtra("EVENT_TIME");
        program_name = intent.getStringExtra("program_name");
        program_description = intent.getStringExtra("program_description");

        braradexViewModel = ViewModelProviders.of(this).get(BraradexViewModel.class);

        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Window features must be requested before setContentView, so this has to stay ahead of
        // both layout calls below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        standart_fade_in_animation = AnimationUtils.loadAnimation(this, R.anim.standart_fade_in_anim);
        standart_fade_out_animation = AnimationUtils.loadAnimation(this, R.anim.standart_fade_out_anim);

        // The constraint layout carries a channel header and the other layout has no channel
        // views; both must provide root, title, desc, go_to_button and cancel_button, which are
        // looked up after the branch.
        if (DashboardActivity.defaultOrExo) {
            setContentView(R.layout.gcminfo_constraint);
            // CHANNEL_NUMBER must be a decimal integer on this branch, e.g. "12" selects channel
            // 12; parseInt throws NumberFormatException for null or non-numeric text.
            channelObject = DatabaseQueries.getChannelByNumber(Integer.parseInt(CHANNEL_NUMBER));

            gcmRootConstraint = (ConstraintLayout) findViewById(R.id.root);
            Utils.setViewVisibleWithAnimation(gcmRootConstraint, standart_fade_in_animation);

            ImageView channel_icon = findViewById(R.id.channel_icon);
            TextView channel_name = findViewById(R.id.channel_name);

            // With no channel for the number, the header stays as laid out. Otherwise Glide loads
            // the icon URL, caching on disk in both original and transformed form and showing the
            // placeholder if loading fails.
            if (channelObject != null) {
                channel_name.setText(channelObject.title);
                channel_name.setTypeface(avenirMedium);
                RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.placeholder);
                Glide.with(this).setDefaultRequestOptions(options).load(channelObject.icon_url).into(channel_icon);
            }

            Utils.setViewVisibleWithAnimation(gcmRootConstraint, standart_fade_in_animation);
        } else {
            setContentView(R.layout.gcminfo_activity);
            gcmRoot = (RelativeLayout) findViewById(R.id.root);
            Utils.setViewVisibleWithAnimation(gcmRoot, standart_fade_in_animation);
        }

        title = (TextView) findViewById(R.id.title);
        title.setTypeface(avenirMedium);

        desc = (TextView) findViewById(R.id.desc);
        desc.setTypeface(avenirLight);

        braradexViewModel.scheduleProgramObservable(PROGRAM_ID).observe(this, scheduleProgram -> {
        });

        if (program_name != null) {
            title.setText(getString(R.string.tittle) + " " + program_name);
        }

        if (program_description != null) {
            desc.setText(getSpannableDesc());
        }

        // EVENT_TIME is parsed as a delay in milliseconds when the timer is posted, so "30000"
        // fires after 30 seconds. On firing it sets the play-on-pause flag of whichever player is
        // active, ExoPlayer or VisualOn, to false, then clears CHANNEL_NUMBER and finishes.
        final Handler handler = new Handler();
        handler.postDelayed(() -> {
            if (Utils.isPlayer(CurrentPlayer.exoplayer)) {
                ExoPlayerActivity.setPlayOnPauseActivity(false);
            } else if (Utils.isPlayer(CurrentPlayer.visualOn)) {
                LiveTvPlayerSuperclass.setPlayOnPauseActivity(false);
            }

            CHANNEL_NUMBER = null;
            finish();
        }, Integer.parseInt(EVENT_TIME));

        gotTo_button = findViewById(R.id.go_to_button);
        gotTo_button.setTypeface(avenirLight);
        gotTo_button.requestFocus();

        cancel_button = findViewById(R.id.cancel_button);
        cancel_button.setTypeface(avenirLight);

        gotTo_button.setOnClickListener(v -> {
            //if it is player then we play channel, else if is dashboard then we open channel
            if (DashboardActivity.defaultOrExo) {
                // Inside the live player no new activity is started: the channel goes into
                // DashboardActivity's static fields and this screen finishes. A non-numeric number
                // shows a toast and finishes without setting those fields.
                try {
                    DashboardActivity.channel_to_be_played = Integer.parseInt(CHANNEL_NUMBER);
                    CHANNEL_NUMBER = null;
                    openScheduledPinProtected = false;
                    DashboardActivity.fromGcminfoactivity = true;
                    finish();
                } catch (NumberFormatException nfe) {
                    Toast.makeText(GCMinfoActivity.this, R.string.wrong_channel_number, Toast.LENGTH_LONG).show();
                    CHANNEL_NUMBER = null;
                    openScheduledPinProtected = false;
                    finish();
                }
            } else {
                handleScheduleOutsideLive();
            }
        });

        cancel_button.setOnClickListener(v -> {
            CHANNEL_NUMBER = null;
            openScheduledPinProtected = false;
            finish();
        });
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // ENTER and DPAD_CENTER return true so they never reach the superclass handler; every
        // other key except BACK goes to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            CHANNEL_NUMBER = null;
            openScheduledPinProtected = false;
            finish();

            return true;
        } else if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Used on the go-to button outside the live player and by the custom dialog's go-to action.
     * parseInt runs first, so a bad number jumps to the catch before any state changes. The
     * preference is written from CHANNEL_NUMBER before it is nulled; reversing that order would
     * store the text "null".
     */
    public void handleScheduleOutsideLive() {
        try {
            DashboardActivity.channel_to_be_played = Integer.parseInt(CHANNEL_NUMBER);
            PrefsHelper.getInstance().setValue(BraradexCacheKey.LAST_CHANNEL_VIEWED, "" + CHANNEL_NUMBER);
            CHANNEL_NUMBER = null;
            openScheduledPinProtected = false;
            DashboardActivity.fromGcminfoactivity = true;
            Intent nextIntent;
            // Checked in order: a LINKVUE client gets MainMenuLinkvue; a smart TV or box for
            // YESNET or TIBO gets MainActivity2SmartTv; any other smart TV except YUVTV gets
            // MainActivity2SmartTv; PES gets MainMenuLinkvue; all else gets DashboardActivity. For
            // example, a smart TV for YUVTV falls through to DashboardActivity.
            if (Utils.isClient(Client.LINKVUE)) {
                nextIntent = new Intent(this, MainMenuLinkvue.class);
            } else if (((Utils.isSmartTv() || Utils.isBox()) && (Utils.isClient(Client.YESNET) || Utils.isClient(Client.TIBO)))) {
                nextIntent = new Intent(this, MainActivity2SmartTv.class);
            } else {
                if (Utils.isSmartTv() && !Utils.isClient(Client.YUVTV)) {
                    nextIntent = new Intent(this, MainActivity2SmartTv.class);
                } else if (Utils.isClient(Client.PES)) {
                    nextIntent = new Intent(this, MainMenuLinkvue.class);
                } else {
                    nextIntent = new Intent(this, DashboardActivity.class);
                }
            }

            // CLEAR_TOP clears any activities above an existing instance of the target in the task
            // instead of stacking another copy on top.
            nextIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(nextIntent);
            finish();
        } catch (NumberFormatException nfe) {
            Toast.makeText(GCMinfoActivity.this, R.string.wrong_channel_number, Toast.LENGTH_LONG).show();
            CHANNEL_NUMBER = null;
            openScheduledPinProtected = false;
            finish();
        }
    }

    /**
     * Builds "<description label>\n<program description>" and bolds from index 0 to the label
     * length minus one, end exclusive. With a 12-character label, characters 0 to 10 are bold and
     * the twelfth is not.
     */
    private Spannable getSpannableDesc() {

        Spannable WordtoSpan = new SpannableString(getString(R.string.description) + "\n" + program_description);

        WordtoSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, getString(R.string.description).length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return WordtoSpan;

    }

    /**
     * Dialog data goes both into the fragment's arguments and into a view model made by the
     * factory. Because the view model is scoped to this activity, the factory's data applies only
     * when it is first created. GO_TO_CHANNEL runs handleScheduleOutsideLive; CANCEL cancels the
     * dialog and finishes; a null action is ignored.
     */
    private void setupCustomDialog() {
        fragment = new CustomTiboDialogK(this);

        DialogData dialogData = new DialogData(getString(R.string.schedule_dialog_header), "Programi: " + program_name, program_description, getString(R.string.cancel), Utils.CustomDialogActions.CANCEL, getString(R.string.goTo), Utils.CustomDialogActions.GO_TO_CHANNEL);
        Bundle bundle = new Bundle();
        bundle.putParcelable(Utils.DIALOG_DATA_KEY, dialogData);

        fragment.setArguments(bundle);

        CustomTiboDialogViewModel tiboBoxDialogViewModel = ViewModelProviders.of(this, new CustomTiboDialogViewModelFactory(dialogData)).get(CustomTiboDialogViewModel.class);

        tiboBoxDialogViewModel.getPressedButton().observe(this, dialogActions -> {
            if (dialogActions != null && dialogActions.equals(Utils.CustomDialogActions.GO_TO_CHANNEL)) {
                handleScheduleOutsideLive();
            } else if (dialogActions != null && dialogActions.equals(Utils.CustomDialogActions.CANCEL)) {
                fragment.getDialog().cancel();
                finish();
            }
        });
    }

}
