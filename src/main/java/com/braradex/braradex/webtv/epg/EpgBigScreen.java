/*
 * Activity that shows the program guide grid on big-screen devices and loads its data one page of
 * channels at a time. On create it reads the category and current channel from the intent, finds
 * that channel's position in the category's channel numbers, and requests the page that contains
 * it; up and down navigation from the grid calls loadMoreChannels to request the next or previous
 * page. Clicking an event fetches program info through the view model and opens
 * ScheduleEpgFragmentDialog; that dialog's OK button posts the event on the EventBus, which lands
 * in onEvent and either saves the channel to play, schedules the event, or opens catch-up. Between
 * onStart and onStop a handler refreshes the clock and redraws the grid.
 */
package com.braradex.braradex.webtv.epg;

import android.app.FragmentManager;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.activities.CustomActivity;
import com.braradex.braradex.webtv.database.DatabaseQueries;
import com.braradex.braradex.webtv.epg.domain.EPGChannel;
import com.braradex.braradex.webtv.epg.domain.EPGEvent;
import com.braradex.braradex.webtv.epg.misc.EPGDataListener;
import com.braradex.braradex.webtv.epg.service.MedialaanEPGService;
import com.braradex.braradex.webtv.global.Global;
import com.braradex.braradex.webtv.models.Client;
import com.braradex.braradex.webtv.util.BraradexCacheKey;
import com.braradex.braradex.webtv.util.PrefsHelper;
import com.braradex.braradex.webtv.util.Server;
import com.braradex.braradex.webtv.util.Utils;
import com.braradex.braradex.webtv.vod.components.BraradexViewModel;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public class EpgBigScreen extends CustomActivity implements EPGMethodsListener {
    private static final String TAG = "EpgBigScreen";

    private ImageView programImage;
    private TextView currentTimeTextView;
    /**
     * Clock text shown in landscape, 24-hour hours and minutes in the device locale.
     */
    private SimpleDateFormat currentTimeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private EPG epg;
    /**
     * Counts consecutive DPAD_CENTER releases; the fifth one flips devMode and the count starts
     * again.
     */
    private int devEnterCounter = 0;
    private boolean devMode = false;
    /**
     * Rows per page for every client except PES, which gets a single page holding all of the
     * category's channels.
     */
    private static final int CHANNEL_LIST_SIZE = 8;
    /**
     * Index into channelNumbers of the channel passed in the intent, or 0 if that number is not in
     * the list.
     */
    private int currentChannelPosition = 0;
    /**
     * Index of the first channel in the loaded page; it starts as a multiple of the page size and
     * moves by whole pages, so it stays one.
     */
    private int firstShownChannelPosition = 0;
    private int current_category_id = 0;
    private int current_channel_nr = 1;
    private int clicked_channel = 0;

    private EventBus bus = EventBus.getDefault();
    ScheduleEpgFragmentDialog dialog;
    private BraradexViewModel braradexViewModel;
    /**
     * Channel numbers of the current category in database order; each position field indexes into
     * this array.
     */
    private int[] channelNumbers;
    EPGDataListener epgDataListener;
    /**
     * Created in onCreate, so onStart and onStop can post to and clear it.
     */
    private Handler periodicTaskHandler;


    /**
     * Every key release refreshes the clock. A center press adds to the dev counter and any other
     * key resets it, then the key goes to the grid if it exists.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        updateTime();
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
            devEnterCounter++;
            if (devEnterCounter >= 5) {
                devMode = !devMode;
                devEnterCounter = 0;
            }
        } else {
            devEnterCounter = 0;
        }

        if (epg != null) {
            return epg.onKeyUp(keyCode, event);
        }
        return super.onKeyUp(keyCode, event);
    }

    private void updateTime() {
        Date date = new Date();
        currentTimeTextView.setText(currentTimeFormat.format(date));
    }

    private ImageView getProgramImageView() {
        return (ImageView) findViewById(R.id.program_image);
    }

    /**
     * Scales the drawable so its width fills the screen, then moves it up by 30% of its intrinsic
     * height, cropping the top. For example, a 1280x720 image on a 1920-pixel-wide screen is
     * scaled by 1.5 and shifted up 216 pixels. The view must already hold a drawable.
     */
    private void updateImageCropping(ImageView imageView) {
        Matrix matrix = imageView.getImageMatrix();
        float imageWidth = imageView.getDrawable().getIntrinsicWidth();
        float imageHeight = imageView.getDrawable().getIntrinsicHeight();

        float screenWidth = getResources().getDisplayMetrics().widthPixels;

        float scaleRatio = screenWidth / imageWidth;
        matrix.postScale(scaleRatio, scaleRatio);

        float correctTranslate = -1 * imageHeight * 0.3f;
        matrix.postTranslate(0, correctTranslate);

        imageView.setImageMatrix(matrix);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.epg_big_screen);

        // On TIBO boxes a false Global.shouldShowEPG shows a date and time warning and closes the
        // screen.
        if (Utils.isClient(Client.TIBO) && Utils.isBox()) {
            if (!Global.shouldShowEPG) {
                Toast.makeText(this, R.string.please_update_device_date_time, Toast.LENGTH_LONG).show();
                finish();
            }
        }

        braradexViewModel = new ViewModelProvider(this).get(BraradexViewModel.class);

        // Must run before the list size is set, because the PES case uses channelNumbers.length.
        setUpInitialVariables();
        Log.i(TAG, " onCreate channelNumbers: " + current_category_id + " " + Arrays.toString(channelNumbers));

        epg = (EPG) findViewById(R.id.epg);
        epg.setEpgLoadMoreListener(this);
        // The grid spans four hours.
        epg.setEpgViewHours(4);

        epg.setChannelListSize(Utils.isClient(Client.PES) ? channelNumbers.length : CHANNEL_LIST_SIZE);
        programImage = getProgramImageView();
        epg.setCurrentChannelPosition(currentChannelPosition);

        currentTimeTextView = (TextView) findViewById(R.id.current_time);
        TextView currentEvent = (TextView) findViewById(R.id.current_event);
        TextView currentTimeEvent = (TextView) findViewById(R.id.current_event_time);
        TextView programLongDescription = (TextView) findViewById(R.id.current_event_long_description);

        epg.setCurrentEventTextView(currentEvent);
        epg.setCurrentEventTimeTextView(currentTimeEvent);
        epg.setCurrentEventLongDescription(programLongDescription);
        // Created before onStart posts the first refresh to it.
        periodicTaskHandler = new Handler();

        epg.setEPGClickListener(new EPGClickListener() {
            @Override
            public void onEventClicked(int channelPosition, int eventPosition, final EPGEvent event) {
                Log.i(TAG, "onEventClicked " + event.getTitle());
                // A new info dialog opens only when none is showing, but the program details pane
                // is updated on every click.
                if (dialog == null || !dialog.isVisible()) {
                    showEventInfo(event);
                }
                epg.loadProgramDetails(event);
            }

            @Override
            public void onChannelClicked(int channelPosition, EPGChannel channel) {

            }

            @Override
            public void onResetButtonClicked() {
                epg.recalculateAndRedraw(null, true, null);
            }
        });

        // Runs last so the listener, text views and list size are set before the first page is
        // requested.
        setUpInitialEpgView();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Guarded because onResume can run again while registered; onStop unregisters. EventBus
        // delivers posted EPGEvent objects to onEvent.
        if (!bus.isRegistered(this)) {
            bus.register(this);
        }
    }

    /**
     * Missing extras default to category 0 and channel 1. If the channel number appears more than
     * once the last match wins; if it is absent the position stays 0.
     */
    private void setUpInitialVariables() {
        current_category_id = getIntent().getIntExtra(Utils.CURRENT_CATEGORY_ID, 0);
        current_channel_nr = getIntent().getIntExtra("CURRENT_CHANNEL_NUMBER", 1);
        channelNumbers = DatabaseQueries.getAllChannelNumbers(current_category_id, true);
        for (int i = 0; i < channelNumbers.length; i++) {
            if (current_channel_nr == channelNumbers[i]) {
                currentChannelPosition = i;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // First refresh after 50 seconds; TaskRunnable then reposts itself every 30 seconds.
        periodicTaskHandler.postDelayed(new TaskRunnable(), 50000);
        int orientation = this.getResources().getConfiguration().orientation;
        setLayout(orientation);
    }

    @Override
    public void onStop() {
        super.onStop();
        bus.unregister(this);
        periodicTaskHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setLayout(newConfig.orientation);
    }

    /**
     * Rounds the current position down to the start of its page and requests that page's channels
     * as a comma-separated list. For example, position 13 with 8 rows gives 13 / 8 = 1, so the
     * page starts at 8 and requests channelNumbers[8] to [15], stopping early at the end of the
     * array. The trailing comma is cut off, and a null key event marks this as the initial load.
     */
    public void setUpInitialEpgView() {
        Log.i(TAG, "setUpInitialEpgView ");
        epgDataListener = new EPGDataListener(epg);
        firstShownChannelPosition = (currentChannelPosition / epg.getChannelListSize());
        firstShownChannelPosition = firstShownChannelPosition * epg.getChannelListSize();
        String channels = "";
        for (int i = firstShownChannelPosition; i < firstShownChannelPosition + epg.getChannelListSize(); i++) {
            if (i >= channelNumbers.length) break;
            channels += channelNumbers[i] + ",";
        }

        // An empty category gives an empty string, so no request is sent.
        if (!channels.isEmpty()) {
            new MedialaanEPGService(this).requestByChannels(epgDataListener, channels.substring(0, channels.length() - 1), null);
        }

        int orientation = getResources().getConfiguration().orientation;
        setLayout(orientation);

        updateTime();
    }

    private void setLayout(int mCurrentOrientation) {
        Log.i(TAG, "setLayout ");
        epg.setOrientation(mCurrentOrientation);
        // The clock is hidden in portrait and shown otherwise.
        if (mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            currentTimeTextView.setVisibility(View.GONE);
        } else {
            currentTimeTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        bus.unregister(this);
        if (epg != null) {
            epg.clearEPGImageCache();
        }
        super.onDestroy();
    }

    /**
     * Down moves forward a page only if one exists. With 20 channels and 8 rows, a page at 8 moves
     * to 16 and requests indexes 16 to 19; at 16, 24 is not below 20, so nothing is requested. Up
     * moves back a page whenever the page start is above 0. The key event is passed on with the
     * request.
     */
    @Override
    public void loadMoreChannels(KeyEvent e) {
        Log.i(TAG, "loadMoreChannels " + firstShownChannelPosition);
        String channels = "";
        if (e.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (firstShownChannelPosition + epg.getChannelListSize() < channelNumbers.length) {
                firstShownChannelPosition += epg.getChannelListSize();
                for (int i = firstShownChannelPosition; i < firstShownChannelPosition + epg.getChannelListSize(); i++) {

                    if (i >= channelNumbers.length) {
                        break;
                    }
                    channels += channelNumbers[i] + ",";
                }
            }
        } else if (e.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
            if (firstShownChannelPosition > 0) {
                firstShownChannelPosition -= epg.getChannelListSize();
                for (int i = firstShownChannelPosition; i < firstShownChannelPosition + epg.getChannelListSize(); i++) {
                    // Indexes below zero are skipped rather than read.
                    if (i < 0) continue;
                    channels += channelNumbers[i] + ",";
                }
            }
        }
        Log.i(TAG, "loadMoreChannels " + channels);
        // At either end of the list the string stays empty and no request is made.
        if (!channels.isEmpty()) {
            new MedialaanEPGService(this).requestByChannels(
                    epgDataListener,
                    channels.substring(0, channels.length() - 1),
                    e
            );
        }
    }

    @Override
    public void closeEpg() {
        // Saves this class's simple name plus a suffix under RUNNING_ACTIVITY, so the stored value
        // records how the screen was left.
        PrefsHelper.getInstance().setValue(BraradexCacheKey.RUNNING_ACTIVITY, this.getClass().getSimpleName() + "BACKPRESSED");
        finish();
    }


    public void openCatchupFromEpg() {
        PrefsHelper.getInstance().setValue(BraradexCacheKey.RUNNING_ACTIVITY, this.getClass().getSimpleName() + "CATCHUP");
        finish();
    }


    /**
     * Observes program info for the event id. Only the first response object is used, and every
     * field stays an empty string when there is none. The dialog's static channel icon gets its
     * first "~" replaced by the images server and its spaces encoded as %20. NPLAY skips the
     * dialog and acts on the event at once. Other clients see server text for catchup and future,
     * or local title and long description when the event is current or status is live; a null
     * status shows nothing.
     */
    public void showEventInfo(final EPGEvent event) {
        braradexViewModel.getPopupProgramInfoObservable(event.getId()).observe(this, program_info_response -> {
            if (program_info_response != null) {
                ScheduleEpgFragmentDialog.channel_icon = event.getChannel().getImageURL().replaceFirst("~",
                        Server.imagesServer).replace(" ", "%20");

                String status = "";
                String genre = "";
                String title = "";
                String description = "";
                String scheduled = "";
                String has_catchup = "";
                if (program_info_response.response_object != null && program_info_response.response_object.size() > 0) {
                    status = program_info_response.response_object.get(0).status;
                    genre = program_info_response.response_object.get(0).genre;
                    title = program_info_response.response_object.get(0).program_title;
                    description = program_info_response.response_object.get(0).program_description;
                    scheduled = program_info_response.response_object.get(0).scheduled;
                    has_catchup = program_info_response.response_object.get(0).has_catchup;
                }

                if (Utils.isClient(Client.NPLAY)) {
                    onEvent(event);
                } else {
                    if (status != null) {
                        if (status.equalsIgnoreCase("catchup")) {
                            showProgramInfoDialog(event, title, genre, description, status, scheduled, has_catchup, event.getId());
                        } else if (status.equalsIgnoreCase("future")) {
                            showProgramInfoDialog(event, title, genre, description, status, scheduled, has_catchup, event.getId());
                        } else {
                            if (event.isCurrent() || status.equalsIgnoreCase("live")) {
                                showProgramInfoDialog(event, event.getTitle(), genre,
                                        event.getLongDescription(), "live", scheduled, has_catchup, event.getId());
                            }
                        }
                    }
                }
            }
        });

    }

    public void showProgramInfoDialog(final EPGEvent event, String title, String genre, String description, String status, String scheduled, String has_catchup, String id) {
        String message = "";

        // Button label: future picks schedule or unschedule from the scheduled flag, catchup gets
        // a label only when has_catchup is "true", and any other status gets play.
        if (status.equalsIgnoreCase("future")) {
            clicked_channel = 0;
            if (scheduled.equalsIgnoreCase("false")) {
                message = getResources().getString(R.string.schedule);
            } else if (scheduled.equalsIgnoreCase("true")) {
                message = getResources().getString(R.string.unschedule);
            }
        } else if (status.equalsIgnoreCase("catchup")) {
            if (has_catchup.equalsIgnoreCase("true")) {
                message = getString(R.string.schedule_catchup);
            }
        } else {
            message = getString(R.string.schedule_play);
        }

        FragmentManager fm = getFragmentManager();
        Bundle mBundle = new Bundle();
        // The status is passed as the dialog's button type, and the dialog is kept so
        // onEventClicked can check whether it is showing.
        dialog = ScheduleEpgFragmentDialog.newInstance(mBundle, message, title,
                genre,
                description,
                status,
                has_catchup,
                id,
                event);
        dialog.show(fm, "check_parental_control_frag");
    }

    /**
     * On a 200 response the event is selected, its scheduled flag flipped and the grid redrawn;
     * any other result or a null response shows a toast.
     */
    private void scheduleEpgEvent(final EPGEvent event) {
        braradexViewModel.scheduleProgramObservable(event.getId()).observe(this, scheduleProgramResponseResponse -> {
            if (scheduleProgramResponseResponse != null && scheduleProgramResponseResponse.status_code == 200) {
                epg.selectEvent(event, true);
                event.setScheduled(!event.isScheduled());
                epg.recalculateAndRedraw(event, true, null);
                updateTime();
            } else {
                Toast.makeText(EpgBigScreen.this, getString(R.string.action_not_possible), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Called by EventBus when the dialog's OK button posts the event, or directly for NPLAY. A
     * current event saves its channel number for playback and closes. A future event does the same
     * on NPLAY and otherwise toggles its schedule. An ended event saves the channel, plus the
     * program id on NPLAY, and opens catch-up. An event matching none of these does nothing.
     */
    public void onEvent(final EPGEvent event) {
        Log.i(TAG, "onEvent " + event.getTitle());
        if (event.isCurrent()) {
            PrefsHelper.getInstance().setValue(BraradexCacheKey.PLAYING_CHANNEL, event.getChannel().getNumber());
            finish();

        } else if (event.getStart() > System.currentTimeMillis()) {
            // event in the future
            if (Utils.isClient(Client.NPLAY)) {
                PrefsHelper.getInstance().setValue(BraradexCacheKey.PLAYING_CHANNEL, event.getChannel().getNumber());
                finish();
            } else {
                scheduleEpgEvent(event);
            }

        } else if (event.getEnd() < System.currentTimeMillis()) {
            if (Utils.isClient(Client.NPLAY)) {
                ScheduleEpgFragmentDialog.program_ID = event.getId();
            }
            PrefsHelper.getInstance().setValue(BraradexCacheKey.PLAYING_CHANNEL, event.getChannel().getNumber());
            openCatchupFromEpg();
        }
    }

    /**
     * Errors during refresh are swallowed so the loop keeps going; it reposts itself every 30
     * seconds until onStop clears the handler.
     */
    private class TaskRunnable implements Runnable {
        @Override
        public void run() {
            try {
                updateTime();
                epg.redraw();
            } catch (Throwable throwable) {
            }

            periodicTaskHandler.postDelayed(this, 30000);
        }
    }
}
