/*
 * Shows an on-screen display for the playing TV channel. It covers the channel logo, number and
 * name, the clock and date, the current and next programme with a progress bar, and a row of
 * favourite, catch-up play/pause and info buttons. The constructors inflate the layout, and
 * onFinishInflate then binds either the mobile or the box/TV set of view ids, so several fields
 * stay null on one form factor. Callers set the channel with setCurrent_playing_channel and then
 * call setupOsdData, which fills the fixed fields and subscribes to one of two programme-guide
 * requests on the shared view model. The guide reply fills the programme rows and may send one
 * channel-loading-time analytics event when fromCall is set, while the favourite button toggles
 * the channel's favourite flag on the server and, on success, locally.
 */
package com.braradex.braradex.webtv.exoplayer_activities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.framework.utilityframe.log.log;
import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.activities.CustomActivity;
import com.braradex.braradex.webtv.database.DatabaseQueries;
import com.braradex.braradex.webtv.database.objects.TVChannelObject;
import com.braradex.braradex.webtv.global.Global;
import com.braradex.braradex.webtv.models.Client;
import com.braradex.braradex.webtv.util.BraradexCacheKey;
import com.braradex.braradex.webtv.util.PrefsHelper;
import com.braradex.braradex.webtv.util.Utils;
import com.braradex.braradex.webtv.vod.components.BraradexViewModel;
import com.braradex.braradex.webtv.web.SendAnalyticsLogs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Extends LinearLayout so it can be declared in XML; the inflated osd_box children become its
 * direct children.
 */
public class OsdBox extends LinearLayout {

    private LinearLayout osd;
    /**
     * play_pause_, epgText, channelText and favoriteText are bound only in the non-mobile branch
     * of onFinishInflate and stay null on mobile, so code touching them checks the form factor or
     * null first.
     */
    private TextView channel_number, channel_name, current_txt, next_txt, time, year, channelText, epgText, favoriteText, play_pause_;
    public TextView program_description;
    private ImageView channel_icon;
    public Button favoriteButton, play_pause_btn, info_button;
    /**
     * Bound only on non-mobile; setupVisibilities null-checks it before use.
     */
    private Button channel_menu_btn;
    private ProgressBar progressBar;
    public LinearLayout osd_buttons, description_linear_layout;
    /**
     * Bound only on non-mobile; setupOsdData uses them as the initial focus targets on box and
     * smart TV.
     */
    private LinearLayout catchupLinear, epgLinear;
    /**
     * The hosting activity, used as lifecycle owner for every LiveData observer and for the Glide
     * request, and for UI-thread posting.
     */
    private CustomActivity thisActivity;
    private TVChannelObject current_channel;
    private BraradexViewModel braradexViewModel;
    /**
     * current_program starts as "", so getCurrentProgram returns an empty string until a guide
     * reply sets it; logChannel is the channel name sent with the analytics event.
     */
    private String current_program = "", logChannel, programIdLog;
    /**
     * Set only by the getChannelInfo path; it stays 0 until that path gets a non-empty reply.
     */
    private int currentProgramId;
    /**
     * Reported as the channel loading time in the analytics event sent after the next guide reply.
     */
    public int elapsedMillis;
    /**
     * Set only by the guide-OSD path, to the current title or to the "programs of" fallback text.
     */
    public String liveEpg;
    public Handler handler;
    /**
     * When true, the next guide reply sends one loading-time event and resets this to false, so
     * each setFromCall(true) yields at most one event.
     */
    private boolean fromCall;
    private String TAG = "OsdBox ";

    /**
     * Field initializers run after the super constructor returns, so getContext() is already set
     * when the fonts are loaded from assets for each instance.
     */
    private Typeface avenirBlack = Typeface.createFromAsset(getContext().getAssets(),
            "fonts/Avenir-Black.ttf");
    private Typeface avenirMedium = Typeface.createFromAsset(getContext().getAssets(),
            "fonts/Avenir-Medium.ttf");

    public OsdBox(Context context) {
        super(context);
        log.i("OsdBox constructor 1");
        initializeViews(context);
    }

    public OsdBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        log.i("OsdBox constructor 2");
        initializeViews(context);
    }

    public OsdBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        log.i("OsdBox constructor 3");
        initializeViews(context);
    }


    /**
     * Inflating with this as root attaches the layout's views to this LinearLayout; they are
     * looked up later, in onFinishInflate.
     */
    private void initializeViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.osd_box, this);


    }

    /**
     * Android calls this when OsdBox itself is inflated from XML, after the constructor has
     * already added the osd_box children, so every findViewById below can find its view.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        log.i("OsdBox onFinishInflate");
        // The context must be a CustomActivity or this cast throws; the activity-scoped
        // ViewModelProvider returns the same BraradexViewModel instance to other users in that
        // activity.
        thisActivity = (CustomActivity) (getContext());
        braradexViewModel = new ViewModelProvider(thisActivity).get(BraradexViewModel.class);
        handler = new Handler();

        // Mobile and box layouts use separate view ids, mostly suffixed with 2 on mobile, so each
        // branch binds its own set and both end with the same shared fields filled.
        if (Utils.isMobile()) {
            program_description = findViewById(R.id.program_description);
            // Lets a long programme description scroll inside its TextView on touch screens.
            program_description.setMovementMethod(new ScrollingMovementMethod());
            program_description.setTypeface(avenirMedium);
            osd = (LinearLayout) findViewById(R.id.osd2);
            channel_name = (TextView) findViewById(R.id.channel_name2);
            channel_name.setTypeface(avenirBlack);
            channel_number = (TextView) findViewById(R.id.channel_number2);
            channel_number.setTypeface(avenirBlack);
            current_txt = (TextView) findViewById(R.id.current_txt2);
            current_txt.setTypeface(avenirMedium);
            next_txt = (TextView) findViewById(R.id.next_txt2);
            next_txt.setTypeface(avenirMedium);
            progressBar = (ProgressBar) findViewById(R.id.channel_progress_bar_2);
            channel_icon = (ImageView) findViewById(R.id.channel_icon_2);
            time = (TextView) findViewById(R.id.time2);
            year = (TextView) findViewById(R.id.year2);

            osd_buttons = findViewById(R.id.osd_buttons2);
            favoriteButton = (Button) findViewById(R.id.favorite_image);
            play_pause_btn = (Button) findViewById(R.id.play_pause_btn2);
            favoriteButton.setOnClickListener((view) -> {
                checkAsFavorite();
            });

            description_linear_layout = findViewById(R.id.description_linear_layout);
            info_button = (Button) findViewById(R.id.info_btn2);
        } else {
            // One client gets a different background shape behind the date and time block.
            if (Utils.isClient(Client.TIBO))
                findViewById(R.id.date_and_time).setBackgroundResource(R.drawable.circle_shape2);
            osd = (LinearLayout) findViewById(R.id.osd);
            channel_name = (TextView) findViewById(R.id.channel_name);
            channel_name.setTypeface(avenirBlack);
            channel_number = (TextView) findViewById(R.id.channel_number);
            channel_number.setTypeface(avenirBlack);
            current_txt = (TextView) findViewById(R.id.current_txt);
            current_txt.setTypeface(avenirMedium);
            next_txt = (TextView) findViewById(R.id.next_txt);
            next_txt.setTypeface(avenirMedium);
            progressBar = (ProgressBar) findViewById(R.id.channel_progress_bar);
            channel_icon = (ImageView) findViewById(R.id.channel_icon);
            time = (TextView) findViewById(R.id.time);
            year = (TextView) findViewById(R.id.year);
            play_pause_ = (TextView) findViewById(R.id.play_pause_);
            epgText = (TextView) findViewById(R.id.epg_text);
            channelText = (TextView) findViewById(R.id.channel_text);
            favoriteText = (TextView) findViewById(R.id.favorite_text);
            osd_buttons = findViewById(R.id.osd_buttons);
            favoriteButton = (Button) findViewById(R.id.favorite_checkbox2);
            play_pause_btn = (Button) findViewById(R.id.play_pause_btn);
            info_button = findViewById(R.id.info_btn_box);

            program_description = findViewById(R.id.program_description_box);
            program_description.setTypeface(avenirMedium);
            description_linear_layout = findViewById(R.id.description_linear_layout_box);
            channel_menu_btn = (Button) findViewById(R.id.channel_menu_btn);
            favoriteButton.setOnClickListener((view) -> {
                checkAsFavorite();
            });
            // On TV the D-pad focus sits on the button, so the label beside it is recoloured to
            // show focus and set back to white when focus leaves.
            favoriteButton.setOnFocusChangeListener((view, focus) -> {
                if (focus) {
                    favoriteText.setTextColor(ContextCompat.getColor(getContext(), R.color.colorOsdFocus));
                } else {
                    favoriteText.setTextColor(Color.parseColor("#ffffff"));
                }
            });
            catchupLinear = findViewById(R.id.catchup_button_linear_layout);
            epgLinear = findViewById(R.id.epg_button_linear_layout);
        }
        // Makes the chosen OSD container visible regardless of its layout default.
        osd.setVisibility(View.VISIBLE);

        // Setting a click listener makes this view clickable, so taps on the OSD background are
        // handled here and only logged.
        this.setOnClickListener((view) -> {
            log.i(TAG + "onFinishInflate  this.setOnClickListener " + "view: " + view);
        });

        // Runs after binding so the null checks in setupVisibilities see the views of the current
        // form factor.
        setupVisibilities();
    }

    public void setLogChannel(String channelName) {
        this.logChannel = channelName;
    }

    public void setFromCall(boolean fromCall) {
        this.fromCall = fromCall;
    }

    public String getCurrentProgram() {
        return current_program;
    }

    public int getCurrentProgramId() {
        return currentProgramId;
    }

    public void setElapsedMillis(int elapsedMillis) {
        this.elapsedMillis = elapsedMillis;
    }


    /**
     * Uses 1 for show and 0 for hide: favourites are hidden for three clients and the channel menu
     * for two of them. The null checks skip views not bound on mobile. A final block forces the
     * channel menu back on for three other clients on non-mobile devices.
     */
    public void setupVisibilities() {
        int view_favourites_0_not = 1;
        int view_channel_menu_0 = 1;
        if (Utils.isClient(Client.VIALA) || Utils.isClient(Client.NPLAY) || Utils.isClient(Client.HOSPITALITY)) {
            view_favourites_0_not = 0;
        }

        if (Utils.isClient(Client.VIALA) || Utils.isClient(Client.NPLAY)) {
            view_channel_menu_0 = 0;
        }

        if (favoriteButton != null && favoriteText != null) {
            favoriteButton.setVisibility((view_favourites_0_not != 0) ? View.VISIBLE : View.GONE);
            favoriteText.setVisibility((view_favourites_0_not != 0) ? View.VISIBLE : View.GONE);
        }
        if (channel_menu_btn != null && channelText != null) {
            channel_menu_btn.setVisibility((view_channel_menu_0 != 0) ? View.VISIBLE : View.GONE);
            channelText.setVisibility((view_channel_menu_0 != 0) ? View.VISIBLE : View.GONE);
        }


        if ((Utils.isClient(Client.BRARADEX) ||
                Utils.isClient(Client.YESNET) ||
                Utils.isClient(Client.TIBO)) &&
                !Utils.isMobile()) {
            // Only reached on non-mobile, where channel_menu_btn and channelText are bound.
            channel_menu_btn.setVisibility(View.VISIBLE);
            channelText.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Loads the channel logo from icon_url with Glide, caching both source and transformed images
     * on disk and showing the placeholder drawable on error; requires current_channel to be set.
     */
    public void loadChannelIcon() {
        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.placeholder);
        Glide.with(thisActivity).load(current_channel.icon_url).apply(requestOptions).into(channel_icon);
    }

    /**
     * Does nothing when no channel has been set. showAdditionalInfo chooses whether the button row
     * is shown and, on box and TV, where focus starts.
     */
    public void setupOsdData(boolean showAdditionalInfo) {
        log.i(TAG + "setupOsdData");
        if (current_channel != null) {
            loadChannelIcon();
            // Clears the old titles so the previous channel's programmes are not shown while the
            // guide request is in flight.
            current_txt.setText("");
            next_txt.setText("");
            channel_name.setText(current_channel.title);
            channel_number.setText(String.valueOf(current_channel.channel_number));
            Date currentTime = Calendar.getInstance().getTime();
            // Date.toString yields "EEE MMM dd HH:mm:ss zzz yyyy", so characters 11 to 15 are the
            // local "HH:mm" part, for example "09:07".
            time.setText(currentTime.toString().substring(11, 16));
            year.setText(Utils.dd_MMM_yyy.format(Calendar.getInstance().getTime().getTime()));
            // One client reads the guide from the OSD endpoint with ISO UTC timestamps; every
            // other client uses the channel-info endpoint.
            if (Utils.isClient(Client.TIBO))
                getChannelOSDInfo();
            else
                getChannelInfo();

            if (showAdditionalInfo) {
                osd_buttons.setVisibility(View.VISIBLE);

                // A mode of "live" in any letter case hides play/pause; any other mode shows it
                // with the catch-up-disabled background.
                if (current_channel.channel_mode.equalsIgnoreCase("live")) {
                    play_pause_btn.setVisibility(View.GONE);
                    if (!Utils.isMobile())
                        play_pause_.setVisibility(View.GONE);
                } else {
                    play_pause_btn.setVisibility(View.VISIBLE);
                    play_pause_btn.setBackgroundResource(R.drawable.catchupdisabled);
                    if (!Utils.isMobile())
                        play_pause_.setVisibility(View.VISIBLE);
                }
                if (current_channel.isFavoriteChannel())
                    favoriteButton.setBackgroundResource(R.drawable.icon_favorite_enable);
                else
                    favoriteButton.setBackgroundResource(R.drawable.icon_favorite_disable);

                // Clears the current focus first so the request below moves D-pad focus onto the
                // OSD.
                if (Utils.isBox() || Utils.isSmartTv()) {
                    View view = thisActivity.getCurrentFocus();
                    if (view != null)
                        view.clearFocus();

                    // Tests the visibility just set above: catch-up channels start focus on the
                    // catch-up group, live channels on the EPG group.
                    if (play_pause_btn.getVisibility() == View.VISIBLE) {
                        play_pause_.requestFocusFromTouch();
                        catchupLinear.requestFocus();
                    } else {
                        epgText.requestFocusFromTouch();
                        epgLinear.requestFocus();
                    }
                }
            } else {
                osd_buttons.setVisibility(View.GONE);
            }
        }

    }

    public void setCurrent_playing_channel(TVChannelObject current_playing_channel) {
        this.current_channel = current_playing_channel;
    }

    /**
     * Click handler for the favourite button in both layouts.
     */
    public void checkAsFavorite() {
        saveFavorite();
    }

    /**
     * Fetches the current and next programme from the OSD endpoint by channel number. It then
     * fills the programme rows and progress bar, records the current title, and sends the pending
     * analytics event if fromCall is set.
     */
    private void getChannelOSDInfo() {
        // Parsed in GMT so the literal Z is read as UTC; Calendar then reports hours in the device
        // zone, so "T18:05:00.000Z" on a UTC+2 device shows as 20:05.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        fmt.setTimeZone(TimeZone.getTimeZone("GMT"));

        // Created outside the observer so the lambda can capture them; each reply overwrites their
        // time.
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        Calendar next_startDate = Calendar.getInstance();
        Calendar next_endDate = Calendar.getInstance();
        // The observer is bound to the activity lifecycle and LiveData delivers on the main
        // thread.
        braradexViewModel.getChannelOSDObservable(current_channel.channel_number).observe(thisActivity, (response) -> {
            if (response != null) {
                if (response.isSuccessful() && response.status_code == 200) {
                    // Element 0 is the current programme and element 1, if present, the next one.
                    if (response.response_object.size() > 0 && response.response_object.get(0) != null) {
                        // Stores the server time from the reply in shared global state.
                        Global.server_timestamp = response.timestamp;
                        try {
                            startDate.setTime(fmt.parse(response.response_object.get(0).program_start));
                            endDate.setTime(fmt.parse(response.response_object.get(0).program_end));

                            int progressStatus = calculateProgressBarForCurrentProgram(startDate, endDate);

                            progressBar.setProgress(progressStatus);

                            String start_hour, end_hour, start_minute, end_minute;
                            // Zero-pads each field to two digits, so hour 7 and minute 5 become
                            // "07" and "05".
                            if (startDate.get(Calendar.HOUR_OF_DAY) < 10) {
                                start_hour = "0" + startDate.get(Calendar.HOUR_OF_DAY) + "";
                            } else {
                                start_hour = startDate.get(Calendar.HOUR_OF_DAY) + "";
                            }

                            if (endDate.get(Calendar.HOUR_OF_DAY) < 10) {
                                end_hour = "0" + endDate.get(Calendar.HOUR_OF_DAY) + "";
                            } else {
                                end_hour = endDate.get(Calendar.HOUR_OF_DAY) + "";
                            }

                            if (startDate.get(Calendar.MINUTE) < 10) {
                                start_minute = "0" + startDate.get(Calendar.MINUTE) + "";
                            } else {
                                start_minute = startDate.get(Calendar.MINUTE) + "";
                            }

                            if (endDate.get(Calendar.MINUTE) < 10) {
                                end_minute = "0" + endDate.get(Calendar.MINUTE) + "";
                            } else {
                                end_minute = endDate.get(Calendar.MINUTE) + "";
                            }
                            // Observers already run on the main thread, so runOnUiThread runs this
                            // block immediately and in order.
                            thisActivity.runOnUiThread(() -> {
                                current_txt.setText(String.format(getResources().getString(R.string.osd_program_txt), start_hour, start_minute, end_hour, end_minute, response.response_object.get(0).title));
                                current_program = response.response_object.get(0).title;
                                liveEpg = response.response_object.get(0).title;

                                // An id of -1 means the reply carries no id, so an empty string is
                                // kept instead.
                                if (response.response_object.get(0).id != -1L) {
                                    programIdLog = Long.toString(response.response_object.get(0).id);
                                } else programIdLog = "";

                                // Sends the loading-time event once with the title just stored,
                                // then clears the flag.
                                if (fromCall) {
                                    SendAnalyticsLogs.logChannelLoadingTime("live tv",
                                            logChannel, Utils.getLogPlayerName(),
                                            elapsedMillis,
                                            current_program,
                                            currentProgramId);
                                    fromCall = false;
                                }
                            });

                            // Without a second entry, the next row shows the "programs of" text
                            // for the channel instead.
                            if (response.response_object.size() > 1 && response.response_object.get(1) != null) {
                                next_startDate.setTime(fmt.parse(response.response_object.get(1).program_start));
                                next_endDate.setTime(fmt.parse(response.response_object.get(1).program_end));

                                String next_start_hour, next_end_hour, next_start_minute, next_end_minute;
                                if (next_startDate.get(Calendar.HOUR_OF_DAY) < 10) {
                                    next_start_hour = "0" + next_startDate.get(Calendar.HOUR_OF_DAY) + "";
                                } else {
                                    next_start_hour = next_startDate.get(Calendar.HOUR_OF_DAY) + "";
                                }
                                if (next_endDate.get(Calendar.HOUR_OF_DAY) < 10) {
                                    next_end_hour = "0" + next_endDate.get(Calendar.HOUR_OF_DAY) + "";
                                } else {
                                    next_end_hour = next_endDate.get(Calendar.HOUR_OF_DAY) + "";
                                }
                                if (next_startDate.get(Calendar.MINUTE) < 10) {
                                    next_start_minute = "0" + next_startDate.get(Calendar.MINUTE) + "";
                                } else {
                                    next_start_minute = next_startDate.get(Calendar.MINUTE) + "";
                                }
                                if (next_endDate.get(Calendar.MINUTE) < 10) {
                                    next_end_minute = "0" + next_endDate.get(Calendar.MINUTE) + "";
                                } else {
                                    next_end_minute = next_endDate.get(Calendar.MINUTE) + "";
                                }

                                thisActivity.runOnUiThread(() -> {
                                    next_txt.setText(String.format(getResources().getString(R.string.osd_program_txt), next_start_hour, next_start_minute, next_end_hour, next_end_minute, response.response_object.get(1).title));
                                });
                            } else {
                                next_txt.setText(String.format("%s %s", getResources().getString(R.string.programsof), current_channel.title));

                            }
                        } catch (ParseException e) {
                            // On a timestamp parse error, the rows keep whatever was set before
                            // the failure, either cleared or only the current row filled.
                            e.printStackTrace();
                        }
                    } else {
                        // An empty list shows the "programs of" text in both rows and still sends
                        // the pending analytics event.
                        thisActivity.runOnUiThread(() -> {
                            current_txt.setText(String.format("%s %s", getResources().getString(R.string.programsof), current_channel.title));
                            next_txt.setText(String.format("%s %s", getResources().getString(R.string.programsof), current_channel.title));
                            programIdLog = "";

                            if (fromCall) {
                                SendAnalyticsLogs.logChannelLoadingTime("live tv",
                                        logChannel, Utils.getLogPlayerName(),
                                        elapsedMillis,
                                        current_program,
                                        currentProgramId);
                                fromCall = false;
                            }
                        });
                    }
                }
            } else {
                // A null reply fills both rows with the osd_programs_of_txt format, but only while
                // the activity is not finishing.
                if (!thisActivity.isFinishing()) {
                    current_txt.setText(String.format(thisActivity.getString(R.string.osd_programs_of_txt), thisActivity.getString(R.string.programsof), current_channel.title));

                    next_txt.setText(String.format(thisActivity.getString(R.string.osd_programs_of_txt), thisActivity.getString(R.string.programsof), current_channel.title));

                    liveEpg = current_txt.getText().toString();
                    programIdLog = "";

                    if (fromCall) {
                        SendAnalyticsLogs.logChannelLoadingTime("live tv",
                                logChannel, Utils.getLogPlayerName(),
                                elapsedMillis,
                                current_program,
                                currentProgramId);
                        fromCall = false;
                    }
                }
            }
        });
    }

    /**
     * Same flow as getChannelOSDInfo against the channel-info endpoint, but it also stores the
     * programme id, and its analytics event depends on the player setting.
     */
    private void getChannelInfo() {
        // No time zone is set, so "MM/dd/yyyy HH:mm:ss" values are read and shown in the device's
        // default zone.
        SimpleDateFormat fmt = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US);

        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        Calendar next_startDate = Calendar.getInstance();
        Calendar next_endDate = Calendar.getInstance();
        braradexViewModel.getChannelInfoObservable(current_channel.channel_number).observe(thisActivity, (server_response) -> {
            if (server_response != null) {
                if (server_response.isSuccessful() && server_response.status_code == 200) {
                    if (server_response.response_object.size() > 0 && server_response.response_object.get(0) != null) {
                        Global.server_timestamp = server_response.timestamp;

                        try {
                            startDate.setTime(fmt.parse(server_response.response_object.get(0).programstart));
                            endDate.setTime(fmt.parse(server_response.response_object.get(0).programend));

                            int progressStatus = calculateProgressBarForCurrentProgram(startDate, endDate);

                            progressBar.setProgress(progressStatus);

                            String start_hour, end_hour, start_minute, end_minute;
                            if (startDate.get(Calendar.HOUR_OF_DAY) < 10) {
                                start_hour = "0" + startDate.get(Calendar.HOUR_OF_DAY) + "";
                            } else {
                                start_hour = startDate.get(Calendar.HOUR_OF_DAY) + "";
                            }

                            if (endDate.get(Calendar.HOUR_OF_DAY) < 10) {
                                end_hour = "0" + endDate.get(Calendar.HOUR_OF_DAY) + "";
                            } else {
                                end_hour = endDate.get(Calendar.HOUR_OF_DAY) + "";
                            }

                            if (startDate.get(Calendar.MINUTE) < 10) {
                                start_minute = "0" + startDate.get(Calendar.MINUTE) + "";
                            } else {
                                start_minute = startDate.get(Calendar.MINUTE) + "";
                            }

                            if (endDate.get(Calendar.MINUTE) < 10) {
                                end_minute = "0" + endDate.get(Calendar.MINUTE) + "";
                            } else {
                                end_minute = endDate.get(Calendar.MINUTE) + "";
                            }

                            thisActivity.runOnUiThread(() -> {
                                current_txt.setText(String.format(getResources().getString(R.string.osd_program_txt), start_hour, start_minute, end_hour, end_minute, server_response.response_object.get(0).title));
                                current_program = server_response.response_object.get(0).title;
                                // Only this path updates currentProgramId, which the analytics
                                // event and getCurrentProgramId report.
                                currentProgramId = server_response.response_object.get(0).id;

                                // The event is sent only when the stored player is not
                                // "nativeplayer", which is also the default when unset; otherwise
                                // fromCall stays true for a later reply.
                                if (fromCall)
                                    if (!PrefsHelper.getInstance().getString(BraradexCacheKey.PLAYER, "nativeplayer").equals("nativeplayer")) {
                                        SendAnalyticsLogs.logChannelLoadingTime("live tv",
                                                logChannel, Utils.getLogPlayerName(),
                                                elapsedMillis,
                                                current_program,
                                                currentProgramId);
                                        fromCall = false;
                                    }
                            });


                            // With no second entry, the next row stays cleared.
                            if (server_response.response_object.size() > 1 && server_response.response_object.get(1) != null) {
                                next_startDate.setTime(fmt.parse(server_response.response_object.get(1).programstart));
                                next_endDate.setTime(fmt.parse(server_response.response_object.get(1).programend));

                                String next_start_hour, next_end_hour, next_start_minute, next_end_minute;
                                if (next_startDate.get(Calendar.HOUR_OF_DAY) < 10) {
                                    next_start_hour = "0" + next_startDate.get(Calendar.HOUR_OF_DAY) + "";
                                } else {
                                    next_start_hour = next_startDate.get(Calendar.HOUR_OF_DAY) + "";
                                }
                                if (next_endDate.get(Calendar.HOUR_OF_DAY) < 10) {
                                    next_end_hour = "0" + next_endDate.get(Calendar.HOUR_OF_DAY) + "";
                                } else {
                                    next_end_hour = next_endDate.get(Calendar.HOUR_OF_DAY) + "";
                                }
                                if (next_startDate.get(Calendar.MINUTE) < 10) {
                                    next_start_minute = "0" + next_startDate.get(Calendar.MINUTE) + "";
                                } else {
                                    next_start_minute = next_startDate.get(Calendar.MINUTE) + "";
                                }
                                if (next_endDate.get(Calendar.MINUTE) < 10) {
                                    next_end_minute = "0" + next_endDate.get(Calendar.MINUTE) + "";
                                } else {
                                    next_end_minute = next_endDate.get(Calendar.MINUTE) + "";
                                }

                                thisActivity.runOnUiThread(() -> {
                                    next_txt.setText(String.format(getResources().getString(R.string.osd_program_txt), next_start_hour, next_start_minute, next_end_hour, next_end_minute, server_response.response_object.get(1).title));
                                });
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // An empty list only shows a parsing-error toast; both programme rows stay
                        // empty.
                        Utils.ToastMessage(thisActivity.getString(R.string.parsing_error));
                    }
                }
            } else {
                if (!thisActivity.isFinishing()) {
                    current_txt.setText(String.format(thisActivity.getString(R.string.osd_programs_of_txt), thisActivity.getString(R.string.programsof), current_channel.title));
                    next_txt.setText(String.format(thisActivity.getString(R.string.osd_programs_of_txt), thisActivity.getString(R.string.programsof), current_channel.title));

                    // With no guide data, the event reports the fallback text as the programme and
                    // -1 as its id.
                    final String current_epg = current_txt.getText().toString();

                    if (fromCall)
                        if (!PrefsHelper.getInstance().getString(BraradexCacheKey.PLAYER, "nativeplayer").equals("nativeplayer")) {
                            SendAnalyticsLogs.logChannelLoadingTime("live tv",
                                    logChannel, Utils.getLogPlayerName(),
                                    elapsedMillis,
                                    current_epg,
                                    -1);
                            fromCall = false;
                        }

                }
            }
        });

    }

    /**
     * Requests the opposite of the channel's current favourite state, 1 to add and 0 to remove.
     */
    private void saveFavorite() {
        final int to_save;
        if (!current_channel.isFavoriteChannel()) to_save = 1;
        else to_save = 0;
        // Captures to_save so the reply handler applies the value that was requested.
        braradexViewModel.updateFavoriteChannelObservable(String.valueOf(current_channel.channel_number), String.valueOf(to_save)).observe(thisActivity, (server_response) -> {
            if (server_response != null && server_response.isSuccessful() && server_response.status_code == 200) {
                // Local database, channel object and icon change only after a successful reply, so
                // a failed request leaves the favourite state as it was.
                DatabaseQueries.updateFavoriteChannel(current_channel.channel_number, to_save);
                current_channel.favorite_channel = String.valueOf(to_save);
                if (to_save == 1) {
                    favoriteButton.setBackgroundResource(R.drawable.icon_favorite_enable);
                    Toast.makeText(thisActivity, thisActivity.getString(R.string.setToFavorites), Toast.LENGTH_SHORT).show();
                } else {
                    favoriteButton.setBackgroundResource(R.drawable.icon_favorite_disable);
                    Toast.makeText(thisActivity, thisActivity.getString(R.string.removedFromFavorites), Toast.LENGTH_SHORT).show();
                }
            } else {
                // Any null, unsuccessful or non-200 reply ends up here.
                Toast.makeText(thisActivity, "Can't make favorite", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns the percent of the programme elapsed, truncated: for 20:00 to 21:00 at 20:15, 900000
     * / 3600000 * 100 gives 25. Before the start the value is negative and after the end above
     * 100. If start equals end, the double division gives infinity or NaN, which cast to
     * Integer.MAX_VALUE or 0.
     */
    private int calculateProgressBarForCurrentProgram(Calendar startDate, Calendar endDate) {
        long total = endDate.getTimeInMillis() - startDate.getTimeInMillis();
        double current = System.currentTimeMillis() - startDate.getTimeInMillis();
        double progr = (current / (double) total) * 100.0;
        return (int) progr;
    }


}
