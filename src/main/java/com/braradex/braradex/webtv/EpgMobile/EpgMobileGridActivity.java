/*
 * Shows a full-screen electronic program guide for the channels of one category, or of every
 * category when the category id is 0, filtered by the adult-content preference. onCreate loads the
 * channel list from the local database, wires the EPG view to its image and text views and
 * installs the click handler. Each time the window gains focus, the channel numbers are handed to
 * MedialaanEPGService, which feeds the EPG view through the shared static EPGDataListener.
 * Clicking an event fetches its details through the view model and opens
 * ScheduleEpgFragmentDialog. HelloWorldEvent messages from the EventBus then close the screen or
 * schedule the clicked program.
 */
package com.braradex.braradex.webtv.EpgMobile;

import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;

import com.google.android.exoplayer2.util.Log;
import com.google.common.collect.Maps;
import com.braradex.braradex.webtv.EpgMobile.domain.EPGChannel;
import com.braradex.braradex.webtv.EpgMobile.domain.EPGEvent;
import com.braradex.braradex.webtv.EpgMobile.misc.EPGDataImpl;
import com.braradex.braradex.webtv.EpgMobile.misc.EPGDataListener;
import com.braradex.braradex.webtv.EpgMobile.service.MedialaanEPGService;
import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.activities.CustomActivity;
import com.braradex.braradex.webtv.dashboard.DashboardActivity;
import com.braradex.braradex.webtv.database.DatabaseQueries;
import com.braradex.braradex.webtv.database.objects.TVChannelObject;
import com.braradex.braradex.webtv.epg.ScheduleEpgFragmentDialog;
import com.braradex.braradex.webtv.util.BraradexCacheKey;
import com.braradex.braradex.webtv.util.PrefsHelper;
import com.braradex.braradex.webtv.util.Server;
import com.braradex.braradex.webtv.util.Utils;
import com.braradex.braradex.webtv.vod.components.BraradexViewModel;
import com.braradex.braradex.webtv.web.HelloWorldEvent;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class EpgMobileGridActivity extends CustomActivity {


    /**
     * Filled in onCreate from the default display's size and then used as the window's width and
     * height.
     */
    public static Point ScreenSize;
    /**
     * 0 selects every channel rather than one category. It is static, so parseDataInitial uses
     * whatever the latest onCreate stored.
     */
    public static int current_category_id;
    /**
     * Set only when a clicked event's channel is found: its icon URL with the first "~" replaced
     * by Server.imagesServer and spaces encoded as %20.
     */
    public static String channel_icon2;
    /**
     * Read by parseDataInitial as well as by onCreate; onCreate reloads it from preferences and
     * hands it to MedialaanEPGService before it loads its own channel list.
     */
    public static boolean is_adult_content = true;
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    private static SimpleDateFormat nowFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Created in onCreate around the EPG view and passed to every service request from
     * onWindowFocusChanged.
     */
    static EPGDataListener epgDataListener;
    /**
     * Reset to false in each onCreate and set to true only by a "catchup" event, just before the
     * activity finishes.
     */
    public static boolean openCatchUp;
    /**
     * Index in channels whose number equals currentChannelNumber. Being static, it keeps its
     * previous value when no channel matches.
     */
    static int currentChannelPosition;
    /**
     * Cleared when the clicked event is the "no epg" placeholder or when the dialog handles a
     * future program.
     */
    public static TVChannelObject clicked_channel;
    private final SimpleDateFormat currentTimeFormat = new SimpleDateFormat("HH:mm");
    private final EventBus bus = EventBus.getDefault();
    ScheduleEpgFragmentDialog dialog;
    public String genre, program_title, program_description, program_status, program_scheduled, has_catchup, program_ID;
    private String id_stream;
    private Handler periodicTaskHandler;
    private EPG epg;
    private TextView currentTimeTextView;
    private TextView currentEventTextView;
    private TextView currentEventTimeTextView;
    private TextView currentEventLongDescription;
    private ProgressDialog progress_dialog;
    private ArrayList<TVChannelObject> channels;
    /**
     * Sized in onCreate and filled in onWindowFocusChanged, parallel to channels, so index i
     * always refers to the same channel in both.
     */
    private int[] channelNumbers;
    /**
     * Counts consecutive DPAD_CENTER releases; five in a row toggle devMode, and any other key
     * resets the count to 0.
     */
    private int devEnterCounter = 0;
    private boolean devMode = false;
    private MedialaanEPGService epgService;
    /**
     * Never changed in this class, so every focus gain requests data.
     */
    private boolean filter_epg_by_channels = true;
    private Handler handler = new Handler();
    private ImageView programImage;
    private int currentChannelNumber = 0;
    private BraradexViewModel braradexViewModel;

    private TVChannelObject playing_channel;
    private String TAG = "EpgMobileGridActivity ";

    /**
     * Refreshes the clock on every key release and also lets the superclass handle BACK. Example:
     * five CENTER releases in a row set devMode, after which each release shows a toast. When the
     * EPG view exists, its result is returned instead of the superclass's.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        updateTime();
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            super.onKeyUp(keyCode, event);
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
            devEnterCounter++;
            if (devEnterCounter >= 5) {
                devMode = !devMode;
                devEnterCounter = 0;
            }
        } else {
            devEnterCounter = 0;
        }
        if (devMode) {
            Toast.makeText(this, event + " clicked", Toast.LENGTH_SHORT).show();
        }

        if (epg != null) {
            return epg.onKeyUp(keyCode, event);
        }

        return super.onKeyUp(keyCode, event);
    }

    private void updateTime() {
        Date currentTime = new Date();
        currentTimeTextView.setText(currentTimeFormat.format(currentTime));
    }


    private ImageView getProgramImageView() {

        return (ImageView) findViewById(R.id.program_image);
    }

    /**
     * Requires the view to already hold a drawable. Scales the image to the screen width, then
     * shifts it up by 30% of its intrinsic height. Example: a 1280x720 image on a 1920 px wide
     * screen is scaled by 1.5 and moved up 216 px. Each call adds to the view's current matrix.
     */
    private void updateImageCropping(ImageView imageView) {
        Matrix matrix = imageView.getImageMatrix();
        float imageWidth = imageView.getDrawable().getIntrinsicWidth();
        float imageHeight = imageView.getDrawable().getIntrinsicHeight();

        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        float screenWidth = displayMetrics.widthPixels;

        float scaleFactor = screenWidth / imageWidth;
        matrix.postScale(scaleFactor, scaleFactor);

        // Crop 30% from the top of the image
        float translateY = -1 * imageHeight * 0.3f;
        matrix.postTranslate(0, translateY);
        imageView.setImageMatrix(matrix);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        braradexViewModel = ViewModelProviders.of(this).get(BraradexViewModel.class);
        currentChannelNumber = getIntent().getIntExtra("CURRENT_CHANNEL_NUMBER", 0);
        current_category_id = getIntent().getExtras().getInt(Utils.CURRENT_CATEGORY_ID);
        PrefsHelper.getInstance().setValue(BraradexCacheKey.RUNNING_ACTIVITY, EpgMobileGridActivity.class.getSimpleName());
        openCatchUp = false;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFormat(PixelFormat.RGBA_8888);
        setContentView(R.layout.activity_epg_mobile_grid);


        ScreenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(ScreenSize);
        getWindow().setLayout(ScreenSize.x, ScreenSize.y);
        is_adult_content = com.braradex.braradex.webtv.util.PrefsHelper.getInstance().getBoolean(BraradexCacheKey.ADULT_CHANNEL, true);
        MedialaanEPGService.is_adult_content = is_adult_content;
        if (current_category_id == 0) {
            channels = DatabaseQueries.getAllObjectChannels(is_adult_content);
        } else {
            channels = DatabaseQueries.getAllObjectChannels(current_category_id, is_adult_content);
        }

        // Only sized here; the values are filled once the window has focus.
        channelNumbers = new int[channels.size()];

        epg = (EPG) findViewById(R.id.epg);
        epgDataListener = new EPGDataListener(epg);

        programImage = getProgramImageView();


        epg.setProgramImageView(programImage);

        currentTimeTextView = (TextView) findViewById(R.id.current_time);
        currentEventTextView = (TextView) findViewById(R.id.current_event);
        currentEventTimeTextView = (TextView) findViewById(R.id.current_event_time);
        currentEventLongDescription = (TextView) findViewById(R.id.current_event_long_description);

        epg.setCurrentEventTextView(currentEventTextView);
        epg.setCurrentEventTimeTextView(currentEventTimeTextView);
        epg.setCurrentEventLongDescription(currentEventLongDescription);


        periodicTaskHandler = new Handler();


        epg.setEPGClickListener(new EPGClickListener() {

            @Override
            public void onEventClicked(int resolvy, int resolvx, EPGEvent event) {
                // The event's channel name is parsed as a channel number, so a non-numeric name
                // throws NumberFormatException.
                clicked_channel = DatabaseQueries.getChannelByNumber(Integer.parseInt(event.getChannel().getName()));
                if (clicked_channel != null)
                    channel_icon2 = clicked_channel.icon_url.replaceFirst("~", Server.imagesServer).replace(" ", "%20");

                if (event.getTitle().equals("no epg")) {
                    clicked_channel = null;

                }

                // Kept in a field because the "future" EventBus message later schedules this same
                // program.
                id_stream = event.getId() + "";
                Log.i(TAG, (clicked_channel != null ? clicked_channel.icon_url : null) + "---EPG--" + id_stream);

                // Only a status 200 response is used, and only its first entry. "live", "catchup"
                // and "future" open the same dialog; any other or null status shows nothing.
                braradexViewModel.getPopupProgramInfoObservable(id_stream).observe(EpgMobileGridActivity.this, object -> {
                    if (object != null && object.status_code == 200) {

                        genre = object.response_object.get(0).genre;
                        program_title = object.response_object.get(0).program_title;
                        program_description = object.response_object.get(0).program_description;
                        program_status = object.response_object.get(0).status;
                        program_scheduled = object.response_object.get(0).scheduled;
                        has_catchup = object.response_object.get(0).has_catchup;
                        program_ID = id_stream;

                        if (program_status != null) {

                            if (program_status.equalsIgnoreCase("live")) {
                                showProgramInfoDialog(program_title, genre, program_description, program_status, program_scheduled, has_catchup, program_ID);
                            } else if (program_status.equalsIgnoreCase("catchup")) {
                                showProgramInfoDialog(program_title, genre, program_description, program_status, program_scheduled, has_catchup, program_ID);
                            } else if (program_status.equalsIgnoreCase("future")) {
                                showProgramInfoDialog(program_title, genre, program_description, program_status, program_scheduled, has_catchup, program_ID);
                            }

                        }

                    }
                });

                if (progress_dialog != null && progress_dialog.isShowing()) {
                    progress_dialog.dismiss();
                }
                updateTime();

            }

            @Override
            public void onChannelClicked(int resolvx, EPGChannel channel) {
            }

            @Override
            public void onResetButtonClicked() {
                // Recomputes the grid around the selected event and redraws it.
                epg.recalculateAndRedraw(epg.getSelectedEvent(), true);
            }

        });

        is_adult_content = com.braradex.braradex.webtv.util.PrefsHelper.getInstance().getBoolean(BraradexCacheKey.ADULT_CHANNEL, true);

        // Created last, after the adult-content flag has been pushed to the service's static
        // field.
        epgService = new MedialaanEPGService(this, current_category_id);

    }


    @Override
    public void onResume() {
        super.onResume();

        DashboardActivity.defaultOrExo = false;
        if (!bus.isRegistered(this)) {
            bus.register(this);

        }


    }


    @Override
    public void onStart() {
        super.onStart();
        // The first tick runs 50 seconds after start; TaskRunnable then repeats every 30 seconds
        // until onStop clears the handler.
        periodicTaskHandler.postDelayed(new TaskRunnable(), 50 * 1000);
        setLayout(getResources().getConfiguration().orientation);

    }

    @Override
    public void onStop() {
        bus.unregister(this);
        super.onStop();
        // Removes every pending tick, so no redraw runs while the activity is stopped.
        periodicTaskHandler.removeCallbacksAndMessages(null);

    }

    @Override
    public void finish() {

        super.finish();


    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setLayout(newConfig.orientation);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        TimeZone tz = TimeZone.getDefault();
        int hours = (tz.getRawOffset() + tz.getDSTSavings()) / 1000 / 60 / 60;
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {

            for (int i = 0; i < channels.size(); i++) {
                channelNumbers[i] = channels.get(i).channel_number;
                if (channels.get(i).channel_number == currentChannelNumber) {
                    currentChannelPosition = i;

                }
            }


            if (filter_epg_by_channels) {
                // First requests skeleton data for every channel, then events from -120 to 120
                // around now for the listed codes, centred on the current position.
                epgService.getDataInitial(epgDataListener, 0, channelNumbers.length);

                epgService.getData(epgDataListener, 0, -120, 120, "100,200,201,250,254", channelNumbers, currentChannelPosition);
            }


        }

        // At this point the program image has usually been laid out, so setLayout gets real sizes.
        setLayout(getResources().getConfiguration().orientation);
        updateTime();

    }

    /**
     * Positions the overlay texts as fractions of the program image size; the sizes read 0 before
     * layout, which gives zero margins. Example: a 1000x400 image puts the event title at (50,80),
     * the event time at (50,192) and the clock at (850,80). The long description keeps its own
     * parameters and only its start margin changes.
     */
    private void setLayout(int orientation) {
        epg.setOrientation(orientation);
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            currentTimeTextView.setVisibility(View.GONE);
        } else {
            currentTimeTextView.setVisibility(View.VISIBLE);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) currentEventLongDescription.getLayoutParams();

        // Margins are relative to the size of the program image
        Double topMargin = programImage.getHeight() * 0.2;
        Double leftMargin = programImage.getWidth() * 0.05;
        params.setMargins(leftMargin.intValue(), topMargin.intValue(), 0, 0);
        currentEventTextView.setLayoutParams(params);

        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        topMargin = programImage.getHeight() * 0.48;
        leftMargin = programImage.getWidth() * 0.05;
        params3.setMargins(leftMargin.intValue(), topMargin.intValue(), 0, 0);
        params2.setMarginStart(leftMargin.intValue());
        currentEventTimeTextView.setLayoutParams(params3);
        currentEventLongDescription.setLayoutParams(params2);

        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        topMargin = programImage.getHeight() * 0.2;
        leftMargin = programImage.getWidth() * 0.85;
        params4.setMargins(leftMargin.intValue(), topMargin.intValue(), 0, 0);
        currentTimeTextView.setLayoutParams(params4);


    }

    /**
     * Reposts itself unconditionally, so the refresh ends only through removeCallbacksAndMessages
     * in onStop.
     */
    private class TaskRunnable implements Runnable {
        @Override
        public void run() {
            try {
                updateTime();
                epg.redraw();
            } catch (Throwable e) {
                // keep the periodic refresh alive even if a single redraw fails
            }
            periodicTaskHandler.postDelayed(this, 30 * 1000);
        }
    }

    @Override
    protected void onDestroy() {

        bus.unregister(this);
        if (epg != null) {
            epg.clearEPGImageCache();
        }

        epgService.activityFinish();

        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item is consumed without any action.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the channel skeleton with the same category and adult-content query as onCreate: each
     * channel gets an empty event list in a LinkedHashMap that keeps database order. The channels
     * are doubly linked in a ring. Example: for A, B, C, A points next to B, B to C and C back to
     * A, with matching previous links. A single channel links to itself, and no channels give an
     * empty map without links. Any failure is rethrown as RuntimeException.
     */
    public static EPGData parseDataInitial() {
        try {
            Map<EPGChannel, List<EPGEvent>> channelEventMap = Maps.newLinkedHashMap();
            EPGChannel firstChannel = null;
            EPGChannel previousChannel = null;
            EPGChannel currentChannel = null;

            ArrayList<TVChannelObject> channels;

            if (current_category_id == 0) {
                channels = DatabaseQueries.getAllObjectChannels(is_adult_content);
            } else {
                channels = DatabaseQueries.getAllObjectChannels(current_category_id, is_adult_content);
            }

            for (int jsonIndex = 0; jsonIndex < channels.size(); jsonIndex++) {
                String channelNumber = channels.get(jsonIndex).channel_number + "";
                String channelName = channels.get(jsonIndex).icon_url;
                // The icon URL goes in as the first argument and the channel number, as text, as
                // the second.
                currentChannel = new EPGChannel(channelName, channelNumber, jsonIndex);
                if (firstChannel == null) {
                    firstChannel = currentChannel;
                }
                if (previousChannel != null) {
                    currentChannel.setPreviousChannel(previousChannel);
                    previousChannel.setNextChannel(currentChannel);
                }
                previousChannel = currentChannel;
                List<EPGEvent> eventsList = new ArrayList<>();
                channelEventMap.put(currentChannel, eventsList);
            }

            // Link the last channel back to the first to make the list circular
            if (currentChannel != null) {
                currentChannel.setNextChannel(firstChannel);
                firstChannel.setPreviousChannel(currentChannel);
            }

            EPGData dataImpl = new EPGDataImpl(channelEventMap);
            return dataImpl;
        } catch (Throwable e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * Picks the dialog's action label. A future program shows schedule or unschedule depending on
     * the scheduled flag "false" or "true", and any other value leaves the label empty. A catchup
     * program shows the catchup label only when has_catchup is "true". Every other status gets the
     * play label. The args bundle is passed on empty.
     */
    public void showProgramInfoDialog(String program_title, String genre, String program_description, String program_status, String program_scheduled, String has_catchup, String program_ID) {
        String ProgramStatus = "";

        final Bundle args = new Bundle();
        final FragmentManager fm = getFragmentManager();


        if (program_status.equalsIgnoreCase("future")) {
            // A future program has nothing to play, so the clicked channel is dropped.
            clicked_channel = null;
            if (program_scheduled.equalsIgnoreCase("false")) {
                ProgramStatus = getResources().getString(R.string.schedule);
            } else if (program_scheduled.equalsIgnoreCase("true")) {
                ProgramStatus = getResources().getString(R.string.unschedule);
            }

        } else if (program_status.equalsIgnoreCase("catchup")) {
            boolean has_catch = has_catchup.equalsIgnoreCase("true");
            if (has_catch) {

                ProgramStatus = getString(R.string.schedule_catchup);
            } else {
                ProgramStatus = "";
            }

        } else {
            ProgramStatus = getString(R.string.schedule_play);
        }
        dialog = ScheduleEpgFragmentDialog.newInstance(args, ProgramStatus, program_title, genre, program_description, program_status, has_catchup, program_ID, null);

        // On non-mobile devices the dialog can't be dismissed by back or outside taps and must be
        // closed from its own controls.
        if (!Utils.isMobile()) {
            dialog.setCancelable(false);
        }


        dialog.show(fm, "check_parental_control_frag");


    }

    /**
     * EventBus delivers HelloWorldEvent here by the onEvent method name. "live" and "catchup" hide
     * the grid and finish, the latter flagging openCatchUp first. "future" schedules the last
     * clicked program and ignores the response. Other messages are ignored.
     */
    public void onEvent(HelloWorldEvent event) {
        if (event.getMessage().equalsIgnoreCase("live")) {
            epg.setVisibility(View.GONE);
            finish();
        } else if (event.getMessage().equalsIgnoreCase("future")) {
            braradexViewModel.scheduleProgramObservable(id_stream).observe(EpgMobileGridActivity.this, scheduleDataResponse -> {
            });
        } else if (event.getMessage().equalsIgnoreCase("catchup")) {
            epg.setVisibility(View.GONE);
            openCatchUp = true;
            finish();
        }


    }

}
