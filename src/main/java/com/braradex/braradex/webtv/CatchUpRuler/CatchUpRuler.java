/*
 * Builds a catch-up timeline widget: a RelativeLayout that inflates a ruler (RuleView inside a
 * horizontal scroll view), a row of day buttons, and arrow, pause and go-to-live buttons, then
 * lays one button per past programme along the ruler. Pressing a day sends a catch-up EPG request
 * for the playing channel. Each entry in the response goes through setPositionOfButton, which
 * turns start and end hours into pixel offsets from startX and records them in parallel lists that
 * the focus and lookup methods read later. Playback is requested by posting HelloWorldEvent1 on
 * the default EventBus, and a goLive task switches back to the live channel once a programme's
 * duration has passed. updatetv advances the time label from the base set by startTimer each time
 * it is called, and the ruler's change listener resets that base when the user or the clock moves
 * the ruler.
 */
package com.braradex.braradex.webtv.CatchUpRuler;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.exoplayer2.util.Log;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.activities.PlayerActivity;
import com.braradex.braradex.webtv.dashboard.DashboardActivity;
import com.braradex.braradex.webtv.database.DatabaseQueries;
import com.braradex.braradex.webtv.database.objects.CatchUpObject;
import com.braradex.braradex.webtv.database.objects.ServerResponseObject;
import com.braradex.braradex.webtv.database.objects.TVChannelObject;
import com.braradex.braradex.webtv.epg.ScheduleEpgFragmentDialog;
import com.braradex.braradex.webtv.exoplayer_activities.ExoPlayerActivity;
import com.braradex.braradex.webtv.global.Global;
import com.braradex.braradex.webtv.models.Client;
import com.braradex.braradex.webtv.util.CustomConfigs;
import com.braradex.braradex.webtv.util.BraradexCacheKey;
import com.braradex.braradex.webtv.util.PrefsHelper;
import com.braradex.braradex.webtv.util.Server;
import com.braradex.braradex.webtv.util.TimezoneUtil;
import com.braradex.braradex.webtv.util.Utils;
import com.braradex.braradex.webtv.visualon.LiveTvPlayerSuperclass;
import com.braradex.braradex.webtv.web.EventCatchUp;
import com.braradex.braradex.webtv.web.HelloWorldEvent1;
import com.braradex.braradex.webtv.web.MakeWebRequests;
import com.braradex.braradex.webtv.web.SendAnalyticsLogs;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * The view casts its context to Activity in onFinishInflate and registers itself on the default
 * EventBus in the constructor, so it has to be inflated from an Activity's layout. init must run
 * before setClickListeners so that every day, pause and live button field is set before listeners
 * are attached to it.
 */
public class CatchUpRuler extends RelativeLayout {

    /**
     * Values stored in changeMethod to record how the ruler was last moved; "EPG" is the third
     * value, set when a programme button is clicked.
     */
    private final static String ARROW = "arrow";
    private final static String DAYS = "days";

    private Typeface avenirLight = Typeface.createFromAsset(getContext().getAssets(), "fonts/avenir-light.ttf");
    private Typeface avenirMedium = Typeface.createFromAsset(getContext().getAssets(), "fonts/Avenir-Medium.ttf");
    private Typeface avenirHeavy = Typeface.createFromAsset(getContext().getAssets(), "fonts/Avenir-Heavy.ttf");
    private Typeface avenirRoman = Typeface.createFromAsset(getContext().getAssets(), "fonts/Avenir-Roman.ttf");
    LayoutInflater mInflater;
    View rootView;
    private Activity thisActivity;
    public Button goToLive;
    public TextView tv;
    public RuleView ruleView;
    public Handler handler;
    public Button today, right1, day1, day2, day3, day4, day5, day6, day7, pauseAndPlay, right2, left2, left1;
    private Button myday;
    /**
     * Chooses between the last two branches of the ruler change listener: while false a ruler move
     * refreshes the label and restarts the clock, while true it also cancels any pause.
     */
    public boolean catchup_Pressed;
    public String channelName;
    /**
     * Count of myLogg runs; each run reports kTimer times 300000 ms of catch-up play.
     */
    public int kTimer = 0;
    /**
     * Static, so these nanoTime stamps are shared by every instance of the ruler.
     */
    public static long CatchupstartTime, logCatchupChangeStartTime;
    protected LinearLayout daysLayout;
    RelativeLayout rl;
    public String MyPlayer;
    /**
     * Set when the ruler was opened from the programme guide; getCathUpEpg then clicks the button
     * whose tag matches ScheduleEpgFragmentDialog.program_ID, and the click handler clears it
     * again.
     */
    public boolean fromEPG = false;
    /**
     * Programme buttons of the loaded day in ruler order; index i matches startPx.get(i) and
     * endPx.get(i), and the focus and lookup methods rely on the three lists having the same
     * length.
     */
    public ArrayList<Button> listOfSelectedDayButtons = new ArrayList<>();
    ArrayList<Button> myList = new ArrayList<>();

    /**
     * Layout pixel under the marker (scroll offset plus startX), recorded when playback is paused
     * or started from a day button.
     */
    public int helperVar;
    /**
     * Set by a programme click so that the scroll it causes is not handled as the user moving
     * across a focused button.
     */
    boolean clicked = false;
    ArrayList<Integer> startPx = new ArrayList<>();
    ArrayList<Integer> endPx = new ArrayList<>();
    /**
     * One of ARROW, DAYS or "EPG"; read back through getChangeMethod.
     */
    public String changeMethod;
    RelativeLayout linearLayout;
    /**
     * Last elapsed-minute count that updatetv applied, so the label and ruler move at most once
     * per minute.
     */
    public int shouldUpdate;
    private MyHorizontalScrollView horizontalScrollView;
    /**
     * Single timer shared by every scheduleGoLive call; scheduleGoLive cancels the previous task,
     * so only the latest switch to live stays pending.
     */
    Timer duration_timer = new Timer();
    private TimerTask goLiveTask;
    /**
     * Pixel width of one ruler step (20 dp). An hour spans gap * 10 pixels and a minute gap / 6,
     * so with gap 40 px an hour is 400 px and a minute about 6.67 px.
     */
    float gap;
    ScheduleEpgFragmentDialog dialog;
    /**
     * 0 for today and n for n days back, matching getButtonName(n); updatetv lowers it when
     * playback crosses midnight.
     */
    int dayNumber = 0;
    private int playingChannel;
    public float startX;
    /**
     * False until the first programme of a response has been handled. That first entry may have
     * begun the day before and is measured leftwards from startX; every later entry is placed
     * rightwards from startX.
     */
    boolean leftmostButton = false;
    private View completeCatchUpRuler;
    Context mycontext;
    private EventBus bus = EventBus.getDefault();
    /**
     * Raised by updatetv around its ruler scroll so that the change listener can tell clock-driven
     * moves from user moves.
     */
    public boolean var = false;
    /**
     * Set once updatetv has rolled over midnight and reloaded the next day's programmes.
     */
    public boolean dayChanged = false;

    /**
     * Works out the ruler geometry before inflating. startX is half the available width less the
     * horizontal margin, and every programme pixel is measured from it; on mobile the width is
     * DashboardActivity.layoutWidth, otherwise the screen width.
     */
    public CatchUpRuler(Context context, AttributeSet attrs) {
        super(context, attrs);
        mycontext = context;
        mInflater = LayoutInflater.from(context);
        if (Utils.isMobile()) {
            gap = Utils.dip2px(context, 20);
            startX = (DashboardActivity.layoutWidth / 2.0f) - getResources().getDimension(R.dimen.activity_horizontal_margin);
        } else {
            gap = Utils.dip2px(context, 20);
            startX = (Utils.getScreenWidth(context) / 2.0f) - getResources().getDimension(R.dimen.activity_horizontal_margin);
        }

        // EventBus rejects a second registration of the same subscriber, so registration is
        // checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init();
        setClickListeners();
    }

    public void init() {
        handler = new Handler();
        mInflater = LayoutInflater.from(getContext());
        if (Utils.isMobile()) {
            rootView = mInflater.inflate(R.layout.activity_catch_up_mob, this, true);
        } else {
            rootView = mInflater.inflate(R.layout.activity_catch_up, this, true);
        }
        rootView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        tv = (TextView) rootView.findViewById(R.id.tv);
        tv.setTypeface(avenirMedium);
        tv.setText(" Custom RelativeLayout");
        ruleView = (RuleView) this.findViewById(R.id.rule_view);
        linearLayout = (RelativeLayout) this.findViewById(R.id.linearLayout);
        goToLive = (Button) rootView.findViewById(R.id.goToLive);
        pauseAndPlay = (Button) rootView.findViewById(R.id.pause_catchup);
        // Pause button visibility comes from the client configuration, which is why
        // requestFocusPauseButton checks visibility before focusing it.
        pauseAndPlay.setVisibility(CustomConfigs.get().getPauseButtonVisibility());
        goToLive.setTypeface(avenirHeavy);
        day7 = (Button) rootView.findViewById(R.id.day7);
        day6 = (Button) rootView.findViewById(R.id.day6);
        day5 = (Button) rootView.findViewById(R.id.day5);
        day4 = (Button) rootView.findViewById(R.id.day4);
        day3 = (Button) rootView.findViewById(R.id.day3);
        day2 = (Button) rootView.findViewById(R.id.day2);
        day1 = (Button) rootView.findViewById(R.id.day1);
        today = (Button) rootView.findViewById(R.id.today);
        daysLayout = (LinearLayout) rootView.findViewById(R.id.days_layout);
        // Day buttons to replay on resume. The array starts as today with no newer neighbour, so a
        // resume before any day press targets today.
        pausedDayButtons = new Button[]{today, null};
    }

    /**
     * Wires every control. Each day button passes its own index and the button of the next newer
     * day, which dayListener keeps for resuming and for the midnight rollover in updatetv.
     */
    private void setClickListeners() {
        today.setOnClickListener(view -> dayListener(0, today, null));
        day1.setOnClickListener(view -> dayListener(1, day1, today));
        day2.setOnClickListener(view -> dayListener(2, day2, day1));
        day3.setOnClickListener(view -> dayListener(3, day3, day2));
        day4.setOnClickListener(view -> dayListener(4, day4, day3));
        day5.setOnClickListener(view -> dayListener(5, day5, day4));
        day6.setOnClickListener(view -> dayListener(6, day6, day5));
        day7.setOnClickListener(view -> dayListener(7, day7, day6));

        // Toggle. Resuming replays the last day press so playback restarts at the label's time.
        // Pausing changes the text, posts HelloWorldEvent1(true) and notes the marker pixel, and
        // updatetv stops advancing while isPaused is set.
        pauseAndPlay.setOnClickListener(view -> {
            if (isPaused) {
                dayListener(dayNumber, pausedDayButtons[0], pausedDayButtons[1]);
            } else {
                isPaused = true;
                pauseAndPlay.setText(thisActivity.getString(R.string.play_catchup));
                startTimer();
                EventBus.getDefault().post(new HelloWorldEvent1(true));
                helperVar = RuleView.horizontalScrollView.getScrollX() + (int) startX;
            }
        });
        goToLive.setOnClickListener(view -> {
            // Both players' static timers are cancelled and replaced first, which discards any
            // task already scheduled on them.
            ExoPlayerActivity.MyTimer.cancel();
            ExoPlayerActivity.MyTimer = new Timer();
            PlayerActivity.MyTimer.cancel();
            PlayerActivity.MyTimer = new Timer();
            // Current time converted to a scroll offset; the - 1 matches the + 1 that other
            // setScaleScrollByTime calls add to an hour value.
            int pixelValue = (int) (((RuleView.getCurrerntTimeInFloat() - 1) * gap * RuleView.unit));
            int xARROW = pixelValue / ((int) gap * 10);
            int xMINUTE = pixelValue % ((int) gap * 10) / ((int) gap / 6);
            // When today is selected and the ruler already sits on the current-time pixel, only
            // the catch-up overlay is closed. Otherwise the playing channel is started again
            // through the activity's own channel-change path, tagged "Catchup".
            if (today.isActivated() && RuleView.horizontalScrollView.getScrollX() == pixelValue) {
                if (thisActivity instanceof ExoPlayerActivity) {
                    ((ExoPlayerActivity) thisActivity).catch_up_osd.setVisibility(GONE);
                    ExoPlayerActivity.osdCatchp = false;
                    ExoPlayerActivity.openedView = "OSD";
                    ((ExoPlayerActivity) thisActivity).toggleOSD(false);
                } else if (thisActivity instanceof PlayerActivity) {
                    PlayerActivity.osdCatchp = false;
                    ((PlayerActivity) thisActivity).toggleOSD(false);
                } else if (thisActivity instanceof LiveTvPlayerSuperclass) {
                    ((LiveTvPlayerSuperclass) thisActivity).catch_up_osd.setVisibility(GONE);

                    LiveTvPlayerSuperclass.osdCatchp = false;
                    LiveTvPlayerSuperclass.openedView = "OSD";
                    ((LiveTvPlayerSuperclass) thisActivity).toggleOSD(false);
                }
            } else {
                // Each activity type needs its own call: the two player activities build their
                // inner channel-change objects, while the superclass variant sets the access way
                // and plays directly. Nothing happens when the channel number is not found in the
                // database.
                if (thisActivity instanceof ExoPlayerActivity) {
                    if (DatabaseQueries.getChannelByNumber(playingChannel) != null) {
                        ExoPlayerActivity.CustomVideoViewChangeChannel ch = ((ExoPlayerActivity) thisActivity).new CustomVideoViewChangeChannel(DatabaseQueries.getChannelByNumber(playingChannel), "Catchup", true);
                        ((ExoPlayerActivity) thisActivity).new PlayChannel(ch).execute();

                    }
                } else if (thisActivity instanceof PlayerActivity) {
                    if (DatabaseQueries.getChannelByNumber(playingChannel) != null) {
                        PlayerActivity.CustomVideoViewChangeChannel ch = ((PlayerActivity) thisActivity).new CustomVideoViewChangeChannel(DatabaseQueries.getChannelByNumber(playingChannel), "Catchup", true);
                        ((PlayerActivity) thisActivity).new PlayChannel(ch).execute();
                        ((PlayerActivity) thisActivity).toggleOSD(false);

                    }
                } else if (thisActivity instanceof LiveTvPlayerSuperclass) {
                    if (DatabaseQueries.getChannelByNumber(playingChannel) != null) {
                        TVChannelObject channel = DatabaseQueries.getChannelByNumber(playingChannel);
                        ((LiveTvPlayerSuperclass) thisActivity).setAccessWay("Catchup");
                        ((LiveTvPlayerSuperclass) thisActivity).playChannel(channel);
                    }
                }
            }
        });
        // Arrow buttons step the ruler by 1 or 30 in either direction.
        right1 = (Button) rootView.findViewById(R.id.right1);
        right1.setOnClickListener(v -> {
            changeMethod = ARROW;
            RuleView.setScaleScroll(1);
            right1.setOnKeyListener(null);
        });
        // A long press installs a key listener, so further centre or enter presses (key codes 23
        // and 66) keep stepping the ruler; a normal click removes it again. The listener returns
        // false, so the key event still reaches the button's own handling.
        right1.setOnLongClickListener(v -> {
            right1.setOnKeyListener((view, keyCode, keyEvent) -> {
                changeMethod = ARROW;
                if (keyCode == 23 || keyCode == 66) {
                    RuleView.setScaleScroll(1);
                }
                return false;
            });
            return false;
        });
        left1 = (Button) rootView.findViewById(R.id.left1);
        left1.setOnClickListener(v -> {
            changeMethod = ARROW;
            RuleView.setScaleScroll(-1);
            left1.setOnKeyListener(null);
        });
        left1.setOnLongClickListener(v -> {
            left1.setOnKeyListener((view, keyCode, keyEvent) -> {
                changeMethod = ARROW;
                if (keyCode == 23 || keyCode == 66) {
                    RuleView.setScaleScroll(-1);
                }
                return false;
            });
            return false;
        });
        right2 = (Button) rootView.findViewById(R.id.right2);
        right2.setOnClickListener(v -> {
            changeMethod = ARROW;
            RuleView.setScaleScroll(30);
            right2.setOnKeyListener(null);
        });
        right2.setOnLongClickListener(v -> {
            right2.setOnKeyListener((view, keyCode, keyEvent) -> {
                changeMethod = ARROW;
                if (keyCode == 23 || keyCode == 66) {
                    RuleView.setScaleScroll(30);
                }
                return false;
            });
            return false;
        });
        left2 = (Button) rootView.findViewById(R.id.left2);
        left2.setOnClickListener(v -> {
            changeMethod = ARROW;
            RuleView.setScaleScroll(-30);
            left2.setOnKeyListener(null);
        });
        left2.setOnLongClickListener(v -> {
            left2.setOnKeyListener((view, keyCode, keyEvent) -> {
                changeMethod = ARROW;
                if (keyCode == 23 || keyCode == 66) {
                    RuleView.setScaleScroll(-30);
                }
                return false;
            });
            return false;
        });

        // The NPLAY client has no arrow buttons; the ruler then moves only through the day,
        // programme, pause and live controls.
        if (Utils.isClient(Client.NPLAY)) {
            left1.setVisibility(GONE);
            left2.setVisibility(GONE);
            right1.setVisibility(GONE);
            right2.setVisibility(GONE);
        }
    }

    public String getChangeMethod() {
        return changeMethod;
    }

    public void setChangeMethod(String changeMethod) {
        this.changeMethod = changeMethod;
    }

    public int getHelperVar() {
        return helperVar;
    }

    /**
     * Runs once the children exist. It captures the host Activity (the cast fails for any other
     * context) and links the scroll view to the ruler so that scroll changes reach RuleView.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        completeCatchUpRuler = this;
        thisActivity = (Activity) this.getContext();

        horizontalScrollView = (MyHorizontalScrollView) findViewById(R.id.hor_scrollview);
        horizontalScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        tv.setText("0.0");
        ruleView.setHorizontalScrollView(horizontalScrollView);
        horizontalScrollView.setOnScrollListener(new MyHorizontalScrollView.OnScrollListener() {

            @Override
            public void onScrollChanged(int ScrollX, int ScrollY,
                                        int OldScrollX, int OldScrollY) {
                ruleView.setScrollerChanaged(ScrollX, ScrollY, OldScrollX, OldScrollY);
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
        });
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        // Ruler change callback with an hour and a minute. A focused programme button with no
        // click pending means the user is scrolling, so the label follows and the clock freezes.
        // var marks a move made by updatetv. Otherwise catchup_Pressed chooses between refreshing
        // the label with a clock restart and doing the same while also cancelling pause.
        ruleView.onChangedListener((num1, minutes1) -> {
            if (getFocused() && !clicked) {
                this.num = num1;
                this.minutes = minutes1;
                // Hour 24 is the right end of the ruler and is shown as 23:59, so the label never
                // reads 24:00.
                if (num1 == 24) {
                    this.num = 23;
                    this.minutes = 59;
                }
                // Zero-pads both fields, e.g. num 9 and minutes 5 give "09:05", and num 14 and
                // minutes 30 give "14:30".
                String result;
                if (minutes < 10) {
                    if (num >= 10) {
                        result = num + ":0" + minutes;
                    } else {
                        result = "0" + num + ":0" + minutes;
                    }
                } else {
                    if (num >= 10) {
                        result = num + ":" + minutes;
                    } else {
                        result = "0" + num + ":" + minutes;
                    }
                }
                // The ruler's current-time string and the new label are both cut to "HH:MM" and
                // turned into minutes since midnight, e.g. "14:30" gives 14 * 60 + 30 = 870.
                String str = ruleView.getCurrentTime();

                String[] timeArray = str.substring(0, 5).split(":");
                String hh = timeArray[0];
                String mm = timeArray[1];
                String[] timeArray2 = result.substring(0, 5).split(":");
                String hh1 = timeArray2[0];
                String mm1 = timeArray2[1];

                int currentTime = (Integer.parseInt(hh) * 60) + Integer.parseInt(mm);
                int intResult = (Integer.parseInt(hh1) * 60) + Integer.parseInt(mm1);
                // On today's row a later time cannot be played, so the ruler is pushed back to the
                // current time instead of showing the future label.
                if (dayNumber == 0 && currentTime < intResult) {
                    RuleView.setScaleScrollByTime(RuleView.getCurrerntTimeInFloat());
                } else {
                    tv.setText(result);
                }
                // Freezes updatetv while the user is choosing a position; the next startTimer call
                // releases it.
                stopTimer = true;
            } else {
                if (var) {
                    if (dayChanged) {
                        // After a midnight rollover the new ruler position becomes the clock base.
                        this.num = num1;
                        this.minutes = minutes1;
                        new Timer().schedule(new TimerTask() {
                            @Override
                            public void run() {
                            }
                        }, 500);
                    }
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                        }
                    }, 500);

                } else if (!catchup_Pressed) {
                    // The label and the clock base follow the ruler, and the clock restarts from
                    // this position.
                    this.num = num1;
                    this.minutes = minutes1;
                    if (num1 == 24) {
                        this.num = 23;
                        this.minutes = 59;
                    }
                    String result;
                    if (minutes < 10) {
                        if (num >= 10) {
                            result = num + ":0" + minutes;
                        } else {
                            result = "0" + num + ":0" + minutes;
                        }
                    } else {
                        if (num >= 10) {
                            result = num + ":" + minutes;
                        } else {
                            result = "0" + num + ":" + minutes;
                        }
                    }
                    String str = ruleView.getCurrentTime();
                    String[] timeArray = str.substring(0, 5).split(":");
                    String hh = timeArray[0];
                    String mm = timeArray[1];
                    String[] timeArray2 = result.substring(0, 5).split(":");
                    String hh1 = timeArray2[0];
                    String mm1 = timeArray2[1];

                    int currentTime = (Integer.parseInt(hh) * 60) + Integer.parseInt(mm);
                    int intResult = (Integer.parseInt(hh1) * 60) + Integer.parseInt(mm1);
                    startTimer();
                    if (dayNumber == 0 && currentTime < intResult) {
                        RuleView.setScaleScrollByTime(RuleView.getCurrerntTimeInFloat());
                    } else {
                        tv.setText(result);
                    }
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                        }
                    }, 500);
                } else {
                    // Same formatting as above, but here the label is set even after the ruler has
                    // been pushed back to now, and pause is cancelled before the clock restarts.
                    firsTimeRunning++;
                    this.num = num1;
                    this.minutes = minutes1;
                    if (num1 == 24) {
                        this.num = 23;
                        this.minutes = 59;
                    }
                    String result;
                    if (minutes < 10) {
                        if (num >= 10) {
                            result = num + ":0" + minutes;
                        } else {
                            result = "0" + num + ":0" + minutes;
                        }
                    } else {
                        if (num >= 10) {
                            result = num + ":" + minutes;
                        } else {
                            result = "0" + num + ":" + minutes;
                        }
                    }
                    String str = ruleView.getCurrentTime();
                    String[] timeArray = str.substring(0, 5).split(":");
                    String hh = timeArray[0];
                    String mm = timeArray[1];
                    String[] timeArray2 = result.substring(0, 5).split(":");
                    String hh1 = timeArray2[0];
                    String mm1 = timeArray2[1];

                    int currentTime = (Integer.parseInt(hh) * 60) + Integer.parseInt(mm);
                    int intResult = (Integer.parseInt(hh1) * 60) + Integer.parseInt(mm1);
                    if (dayNumber == 0 && currentTime < intResult) {
                        RuleView.setScaleScrollByTime(RuleView.getCurrerntTimeInFloat());
                    }
                    tv.setText(result);
                    int pixelValue = (int) ((RuleView.getCurrerntTimeInFloat() - 1) * gap * RuleView.unit);
                    if (!today.isActivated() || RuleView.horizontalScrollView.getScrollX() <= pixelValue) {
                        new Timer().schedule(new TimerTask() {
                            @Override
                            public void run() {
                            }
                        }, 3);
                    }
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                        }
                    }, 500);

                    cancelPause();
                    startTimer();
                }
            }
        });
    }

    /**
     * Places one programme as a button on the ruler layout. Hours arrive with midnight mapped to
     * 24, so a startHour of 24 means 00:xx. programmeIndex counts the calls made since the
     * response arrived and equals epgTotal for the last programme. Pixels are startX plus hours
     * times gap * 10 plus minutes times gap / 6. The button, its start pixel and its end pixel are
     * appended together to the three parallel lists.
     */
    public void setPositionOfButton(String name, int startHour, int startMinute, int endHour, int endMinute, int buttonID, int duration, String description, int requiredDay) {
        rl = (RelativeLayout) this.findViewById(R.id.linearLayout);
        int startPx, endPx;
        programmeIndex++;
        Calendar cal = Calendar.getInstance();
        // Today's day of month; only the first programme, or one whose requiredDay equals it, gets
        // a real start hour for the ruler scroll.
        int currentDay = cal.get(Calendar.DATE);

        // The first programme resets the lists. Because it may have begun before midnight, it is
        // measured leftwards from startX: with gap 40, a 23:30 start gives (23 - 23) * 400 + 30 /
        // 6 * 40 = 200, so startPx = startX - 200.
        if (!leftmostButton) {
            listOfSelectedDayButtons.clear();
            this.startPx.clear();
            this.endPx.clear();
            // An end exactly at midnight falls on startX. Otherwise an endHour of 24 (00:xx) adds
            // only its minutes to startX, and any other end hour is counted in hours from startX.
            if (endHour == 24 && endMinute == 0) {
                startPx = (int) (this.startX - (23 - startHour) * this.gap * 10 - (60 - startMinute) * 1f / 6 * this.gap);
                endPx = (int) (this.startX);
            } else {
                startPx = (int) (this.startX - (23 - startHour) * this.gap * 10 - (60 - startMinute) * 1f / 6 * this.gap);
                float endX;
                if (endHour == 24) {
                    endX = this.startX;
                } else {
                    endX = this.startX + endHour * this.gap * 10;
                }
                endPx = (int) (endX + endMinute * 1f / 6 * this.gap);
            }
        } else {
            // A 00:xx start on the last programme belongs to the next day and lies past the
            // 24-hour mark. Earlier in the list it opens this day, so only its minutes are added
            // to startX.
            if (startHour == 24) {
                float endX;
                if (programmeIndex == epgTotal) {
                    startPx = (int) (startHour * this.gap * 10 + this.startX + startMinute * 1f / 6 * this.gap);
                    if (endHour != 24) {
                        endX = this.startX + (endHour + 24) * this.gap * 10;
                    } else {
                        endX = this.startX + endHour * this.gap * 10;
                    }
                } else {
                    startPx = (int) (startMinute * 1f / 6 * this.gap + this.startX);
                    if (endHour == 24) {
                        endX = this.startX;
                    } else {
                        endX = this.startX + endHour * this.gap * 10;
                    }
                }
                endPx = (int) (endX + endMinute * 1f / 6 * this.gap);
            } else {
                // Regular start. The last programme is cut at the end of the 24-hour ruler, startX
                // + gap * 240, whatever its end time.
                startPx = (int) (startHour * this.gap * 10 + this.startX + startMinute * 1f / 6 * this.gap);
                if (programmeIndex == epgTotal) {
                    endPx = (int) (this.startX + this.gap * 24 * 10);
                } else {
                    endPx = (int) (this.startX + endHour * this.gap * 10 + endMinute * 1f / 6 * this.gap);
                }
            }
        }

        float duration_float;
        // Hour value used to scroll the ruler on click: hours plus minutes / 60, e.g. 14:45 gives
        // 14.75. A 00:xx start counts from 0, a last programme starting at 00:xx is held at
        // 23.983334, and a later entry whose requiredDay differs from today's day of month gets 0.
        if (leftmostButton || (requiredDay == currentDay)) {
            if (startHour == 24 && programmeIndex != epgTotal) {
                duration_float = startMinute / 60.0f;
            } else if (programmeIndex == epgTotal && startHour == 24) {
                duration_float = 23.983334f;
            } else {
                duration_float = startMinute / 60.0f + startHour;
            }
        } else {
            duration_float = (float) (0);
        }

        // A first programme that ends exactly at midnight has no part on this day, and a last
        // programme starting at 00:xx belongs to the next one. Neither gets a button, but
        // leftmostButton is still set so the following entries use the rightwards branch.
        if ((leftmostButton || endHour != 24 || endMinute != 0) && !(programmeIndex == epgTotal && startHour == 24)) {
            leftmostButton = true;
            Button myButton = new Button(getContext());
            if (Utils.isClient(Client.TIBO)) {
                myButton.setBackgroundResource(R.drawable.buttons_background);
                ColorStateList colors = getResources().getColorStateList(R.drawable.epg_button_catchup);
                myButton.setTextColor(colors);
            } else {
                myButton.setBackgroundResource(R.drawable.buttons_background);
                myButton.setTextColor(Color.parseColor("#CCFFFFFF"));
            }
            // Pixel of the current time in layout coordinates; on today's row it separates
            // playable programmes from future ones.
            int mediaEndPx = (int) (((int) ((RuleView.getCurrerntTimeInFloat() - 1) * this.gap * RuleView.unit)) + this.startX);
            myButton.setTag(buttonID);
            listOfSelectedDayButtons.add(myButton);
            this.startPx.add(startPx);
            this.endPx.add(endPx);
            float nodifference = getResources().getDimension(R.dimen.nodifference);
            // Width is the pixel span less 9 so neighbouring buttons do not touch, e.g. 400 to 800
            // gives 391; the left margin puts the button on its start pixel.
            RelativeLayout.LayoutParams myparams = new RelativeLayout.LayoutParams(endPx - startPx - 9, (int) getResources().getDimension(R.dimen.catchup_button));
            myparams.leftMargin = startPx;
            myparams.topMargin = 7;
            myButton.setText(name);

            // Future programmes on today's row cannot take focus, so D-pad navigation stops at the
            // last playable one.
            if (today.isActivated() && startPx > mediaEndPx) {
                myButton.setFocusable(false);
            }

            // programmes that run into the future can't be left with DPAD_RIGHT
            if (today.isActivated() && endPx > mediaEndPx) {
                myButton.setOnKeyListener((v, keyCode, event) -> keyCode == KeyEvent.KEYCODE_DPAD_RIGHT);
            }

            myButton.setId(buttonID);
            myButton.setSingleLine(true);
            myButton.setLines(1);
            // Only playable programmes get a click handler: any programme on a past day, or one on
            // today's row that starts no later than now.
            if (!today.isActivated() || startPx <= mediaEndPx) {
                float finalDuration_float = duration_float;
                int finalStartPx = startPx;
                myButton.setOnClickListener((View v) -> {
                    // When coming from the guide with the ruler already on this programme's start,
                    // playback is requested directly at the label's time instead of scrolling
                    // again.
                    if (fromEPG && RuleView.horizontalScrollView.getScrollX() == (finalStartPx - (int) startX)) {
                        cancelPause();
                        EventBus.getDefault().post(new HelloWorldEvent1(TimezoneUtil.getRequiredTimeAndDateInSeconds(dayNumber, tv.getText().toString())));
                        fromEPG = false;
                        if (Utils.isClient(Client.YUVTV)) {
                            // Switch back to live once the programme's duration in seconds has
                            // passed; YUVTV adds 20 seconds, e.g. 1800 s becomes 1,820,000 ms.
                            scheduleGoLive(20000 + (duration * 1000));
                        } else {
                            scheduleGoLive(duration * 1000);
                        }

                    } else {
                        if (!fromEPG) {
                            changeMethod = "EPG";
                        } else {
                            fromEPG = false;
                        }

                        // The scroll below fires the ruler change listener, which updates the
                        // label; clicked keeps that call out of the user-scrolling branch.
                        clicked = true;
                        if (programmeIndex == 1) {
                            RuleView.setScaleScrollByTime(0);
                        } else {
                            RuleView.setScaleScrollByTime(finalDuration_float + 1);
                        }
                        if (Utils.isClient(Client.YUVTV)) {
                            scheduleGoLive(20000 + (duration * 1000));
                        } else {
                            scheduleGoLive(duration * 1000);
                        }
                    }
                });
            }
            if (Utils.isMobile()) {
                // On mobile a long press shows the programme's title and description in a schedule
                // dialog.
                myButton.setOnLongClickListener(view -> {
                    dialog = ScheduleEpgFragmentDialog.newInstance(new Bundle(), "", name, "", description, "", "", "", null);
                    if (!Utils.isMobile())
                        dialog.setCancelable(false);
                    dialog.show(thisActivity.getFragmentManager(), "check_parental_control_frag");
                    return true;
                });
            }

            myButton.destroyDrawingCache();

            rl.addView(myButton, myparams);

            // rootView is set by init, so this condition holds once init has run, and the dismiss
            // listener is called for each button added.
            if ((rl.getParent() != null) || rootView != null) {
                dismissProgressDialog();
            }
        } else {
            leftmostButton = true;
        }
    }

    /**
     * Loads one day's catch-up programmes for a channel and rebuilds the ruler buttons. The
     * request is a form POST cached for 12 hours (60 * 60 * 12 s). On a response every entry is
     * passed to setPositionOfButton in order, and the progress dialog listener is called on
     * success, on error and on an exception while building the request.
     */
    public void getCathUpEpg(int day, int playingChannel, Button myday) {
        // Existing programme buttons are removed before the request, so the ruler stays empty
        // until the response arrives.
        linearLayout.removeAllViews();

        try {
            // Whitespace is stripped from the timezone string before it is sent.
            String deviceTimezone = String.valueOf(TimezoneUtil.getTimezone()).replaceAll("\\s", "");
            HashMap<String, String> parameters = MakeWebRequests.httpRequestParameters();
            parameters.put("channelNumber", "" + playingChannel);
            parameters.put("device_timezone", "" + deviceTimezone);
            parameters.put("day", "" + day);
            // Sent to Server.AppHost with the company id header; the "CatchUpEPG" tag names the
            // request inside AndroidNetworking.
            AndroidNetworking.post(Server.AppHost + "/apiv2/channels/catchup_events")
                    .setUserAgent(System.getProperty("http.agent"))
                    .addHeaders(BraradexCacheKey.COMPANY_ID, String.valueOf(Global.COMPANY_ID))
                    .addBodyParameter(parameters)
                    .setTag("CatchUpEPG")
                    .setPriority(Priority.HIGH)
                    .setMaxAgeCacheControl(60 * 60 * 12, TimeUnit.SECONDS)
                    .build()
                    .setAnalyticsListener((timeTakenInMillis, bytesSent, bytesReceived, isFromCache) -> {

                    })
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {

                            GsonBuilder gsonBuilder = new GsonBuilder();
                            Type listType = new TypeToken<ServerResponseObject<CatchUpObject>>() {
                            }.getType();
                            // Gson maps the JSON into a ServerResponseObject whose response_object
                            // list holds the programmes.
                            ServerResponseObject<CatchUpObject> events = gsonBuilder.create().fromJson(String.valueOf(response), listType);

                            if (events != null) {
                                // Marks the requested day button and resets the per-load counters
                                // before the first setPositionOfButton call; epgTotal lets that
                                // method recognise the last programme.
                                setFocusClicked(myday);
                                programmeIndex = 0;
                                epgTotal = events.response_object.size();
                                listOfSelectedDayButtons = new ArrayList<>();
                                // With no programmes the pixel lists are emptied here, because
                                // setPositionOfButton never runs to clear them.
                                if (epgTotal == 0) {
                                    startPx.clear();
                                    endPx.clear();
                                }

                                for (int i = 0; i < events.response_object.size(); i++) {
                                    CatchUpObject programme = events.response_object.get(i);
                                    // From the third entry on, a start hour lower than the
                                    // previous one means the list has moved into the next day, so
                                    // the loop stops, e.g. 01:00 after 23:00.
                                    if (i > 1) {
                                        if (checkIfObjectSurpassesCurrentDayProgrammes(events.response_object.get(i - 1), programme)) {
                                            break;
                                        }
                                    }
                                    // Start and end are split at whitespace into a date part and a
                                    // time part; an entry without a time part is skipped.
                                    String[] parts = programme.programstart.split("\\s+");
                                    String[] dpparts = programme.programend.split("\\s+");
                                    if (parts.length == 1) continue;

                                    // Second '/'-separated field of the date part, compared with
                                    // the current day of month in setPositionOfButton.
                                    int requiredDay = Integer.valueOf(parts[0].split("/")[1]);

                                    String time = parts[1];
                                    parts = time.split(":");
                                    // Hour 0 becomes 24, e.g. "00:15" gives startHour 24 and
                                    // startMinute 15, which is how setPositionOfButton recognises
                                    // a 00:xx time.
                                    int startHour = Integer.valueOf(parts[0]) == 0 ? 24 : Integer.valueOf(parts[0]);
                                    int startMinute = Integer.valueOf(parts[1]);

                                    time = dpparts[1];
                                    parts = time.split(":");
                                    int endHour = Integer.valueOf(parts[0]) == 0 ? 24 : Integer.valueOf(parts[0]);
                                    int endMinute = Integer.valueOf(parts[1]);
                                    setPositionOfButton("" + programme.title, startHour, startMinute, endHour, endMinute, programme.id, Integer.parseInt(programme.duration), programme.description, requiredDay);
                                }

                                // When opened from the guide, the matching programme is clicked,
                                // which either starts it or scrolls to it; on TV and box builds
                                // focus then moves to the go-to-live button.
                                if (fromEPG) {
                                    for (int i = 0; i < listOfSelectedDayButtons.size(); i++) {
                                        if (listOfSelectedDayButtons.get(i).getTag().toString().equals(ScheduleEpgFragmentDialog.program_ID)) {
                                            listOfSelectedDayButtons.get(i).performClick();

                                            if (Utils.isSmartTv() || Utils.isBox()) {
                                                goToLive.requestFocus();
                                                break;
                                            } else {
                                                break;
                                            }

                                        }
                                    }
                                }
                                // Re-armed so that the next response again treats its first
                                // programme as possibly starting the day before.
                                leftmostButton = false;
                            }

                            dismissProgressDialog();
                        }

                        @Override
                        public void onError(ANError error) {
                            dismissProgressDialog();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

    /**
     * EventBus handler for EventCatchUp, found through its onEvent name. It relabels the day
     * buttons, selects today and, after 100 ms, reloads today's programmes for the stored playing
     * channel on the UI thread; outside the guide flow the ruler is also moved to the current
     * time.
     */
    public void onEvent(EventCatchUp event) {
        linearLayout.removeAllViews();
        // today and day1 keep the labels from the layout; day2 to day7 get weekday names counted
        // back from today.
        day2.setText(getButtonName(2));
        day3.setText(getButtonName(3));
        day4.setText(getButtonName(4));
        day5.setText(getButtonName(5));
        day6.setText(getButtonName(6));
        day7.setText(getButtonName(7));

        setFocusClicked(today);
        new Handler().postDelayed(() -> AsyncTask.execute(() -> {
            dayNumber = 0;
            // Read from shared preferences, with channel 1 as the default.
            playingChannel = Global.shared_preference.getInt(BraradexCacheKey.PLAYING_CHANNEL, 1);
            thisActivity.runOnUiThread(() -> {
                if (fromEPG) {
                    getCathUpEpg(dayNumber, playingChannel, today);
                } else {
                    getCathUpEpg(dayNumber, playingChannel, today);
                    RuleView.setScaleScrollByTime(RuleView.getCurrerntTimeInFloat());
                }
            });
        }), 100);
    }

    //Returns the weekday name of the day that lies the given number of days before today
    public String getButtonName(int arrow) {
        // Calendar's DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and the last branch
        // covers 7, e.g. arrow 2 on a Tuesday yields Sunday.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -arrow);
        if (c.get(Calendar.DAY_OF_WEEK) == 1) {
            return getResources().getString(R.string.sunday);
        } else if (c.get(Calendar.DAY_OF_WEEK) == 2) {
            return getResources().getString(R.string.monday);
        } else if (c.get(Calendar.DAY_OF_WEEK) == 3) {
            return getResources().getString(R.string.tuesday);
        } else if (c.get(Calendar.DAY_OF_WEEK) == 4) {
            return getResources().getString(R.string.wednesday);
        } else if (c.get(Calendar.DAY_OF_WEEK) == 5) {
            return getResources().getString(R.string.thursday);
        } else if (c.get(Calendar.DAY_OF_WEEK) == 6) {
            return getResources().getString(R.string.friday);
        } else {
            return getResources().getString(R.string.suterday);
        }
    }

    //Change the color day lable
    public void setFocusClicked(Button myday, Button nextday) {
        // Activates myday and clears nextday; when both are the same button it is only activated,
        // and a null myday leaves both untouched.
        if (myday == nextday) {
            myday.setActivated(true);
        } else if (myday != null) {
            myday.setActivated(true);
            nextday.setActivated(false);
        }
    }

    //Change the color day lable
    public void setFocusClicked(Button myday) {
        // Activates the given day and clears the other seven day buttons.
        myday.setActivated(true);
        Button[] allday = {today, day1, day2, day3, day4, day5, day6, day7};
        for (int c = 0; c < allday.length; c++) {
            if (allday[c] != myday) allday[c].setActivated(false);
        }
    }

    /**
     * Clock state: startTime is the nanoTime base, num and minutes hold the ruler time at that
     * base, and updatetv adds the elapsed time to them.
     */
    long startTime;
    int num, minutes = 0;
    long difference;
    int hours;
    int minutes1;
    int hours1;
    /**
     * epgTotal is the entry count of the last response, and programmeIndex the number of
     * setPositionOfButton calls since it arrived.
     */
    int epgTotal;
    int programmeIndex;

    /**
     * Restarts the clock from the ruler time held in num and minutes, and unfreezes updatetv.
     */
    public void startTimer() {
        shouldUpdate = 0;
        stopTimer = false;
        startTime = System.nanoTime();
    }

    public void startCatchupLoadTimer() {
        CatchupstartTime = System.nanoTime();
        Log.d("CATCH_UP_RULER", "" + CatchupstartTime);
    }

    /**
     * Stores the player name and the playing channel's title for myLogg, then stamps the start
     * time; channelName keeps its previous value if the channel is not found.
     */
    public void startLogCatchupTimer(String whichPlayer) {
        MyPlayer = whichPlayer;
        if (DatabaseQueries.getChannelByNumber(Global.shared_preference.getInt(BraradexCacheKey.PLAYING_CHANNEL, 1)) != null) {
            channelName = DatabaseQueries.getChannelByNumber(Global.shared_preference.getInt(BraradexCacheKey.PLAYING_CHANNEL, 1)).title;
        }
        logCatchupChangeStartTime = System.nanoTime();
    }

    private static final String TAG = "CATCH_UP_RULER";

    int firsTimeRunning = 0;

    boolean stopTimer = false;

    /**
     * Advances the label by the time elapsed since startTimer. It acts only when the elapsed
     * minute count has changed and the clock is neither frozen nor paused. E.g. base 22:50 after
     * 75 minutes: helpMinutes = 50 + 15 = 65 and helpHours = 22 + 1 = 23, carried to 24:05 and
     * wrapped to 00:05, which also triggers the next-day reload.
     */
    public void updatetv() {

        if (!stopTimer) {

            difference = System.nanoTime() - startTime;
            int elapsedHours = (int) TimeUnit.HOURS.convert(difference, TimeUnit.NANOSECONDS);
            int elapsedMinutes = (int) TimeUnit.MINUTES.convert(difference, TimeUnit.NANOSECONDS);
            if (!isPaused) {
                if (elapsedMinutes != shouldUpdate) {
                    shouldUpdate = elapsedMinutes;
                    // Only the minutes beyond whole hours are added here, because elapsedHours
                    // already carries the whole hours.
                    int helpMinutes = minutes + elapsedMinutes % 60;
                    int helpHours = num + elapsedHours;
                    if (helpMinutes > 59) {
                        helpHours = helpHours + helpMinutes / 60;
                        helpMinutes = helpMinutes % 60;
                    }
                    if (helpHours > 23) {
                        helpHours = helpHours % 24;
                        // past midnight: move on to the following day's programmes
                        dayNumber -= 1;

                        // The reload uses the stored neighbour button, which belongs to the new
                        // dayNumber. myday then moves one day newer (dayNumber 1 gives today, 0
                        // gives none) so a second rollover finds the right button. startTimer
                        // resets the base, and dayChanged lets the change listener take the new
                        // ruler time as num and minutes.
                        AsyncTask.execute(() -> {
                            thisActivity.runOnUiThread(() -> {
                                getCathUpEpg(dayNumber, playingChannel, myday);
                                if (dayNumber == 0) {
                                    myday = null;
                                } else if (dayNumber == 1) {
                                    myday = today;
                                } else if (dayNumber == 2) {
                                    myday = day1;
                                } else if (dayNumber == 3) {
                                    myday = day2;
                                } else if (dayNumber == 4) {
                                    myday = day3;
                                } else if (dayNumber == 5) {
                                    myday = day4;
                                } else if (dayNumber == 6) {
                                    myday = day5;
                                } else {
                                    myday = day6;
                                }

                                startTimer();
                                dayChanged = true;

                            });
                        });
                    }
                    // Hour as a float for the ruler, e.g. 23:05 gives 23.0833; the + 1 below is
                    // the ruler's offset.
                    float result = helpHours + helpMinutes / 60.0f;
                    String resultString;
                    if (helpMinutes >= 10) {
                        if (helpHours >= 10) {
                            resultString = helpHours + ":" + helpMinutes;
                        } else {
                            resultString = "0" + helpHours + ":" + helpMinutes;
                        }
                    } else {
                        if (helpHours >= 10) {
                            resultString = helpHours + ":0" + helpMinutes;
                        } else {
                            resultString = "0" + helpHours + ":0" + helpMinutes;
                        }
                    }

                    // var brackets the scroll so the change listener sees a clock-driven move.
                    var = true;
                    RuleView.setScaleScrollByTime(result + 1);
                    var = false;
                    tv.setText(resultString);
                }
            }
        }
    }

    /**
     * True while any programme button has focus; the change listener uses it to detect user
     * scrolling.
     */
    public boolean getFocused() {
        boolean hasFocused = false;
        for (int i = 0; i < listOfSelectedDayButtons.size(); i++) {
            if (listOfSelectedDayButtons.get(i).isFocused() == true) {
                hasFocused = true;
                break;
            }
        }
        return hasFocused;
    }

    /**
     * Moves focus to the programme under the marker. helperVar is the layout pixel under it, and
     * endhelperVar that pixel plus the ruler width. At scroll 0 the first button gets focus and at
     * full scroll (maxValue * gap) the last one. Otherwise focus goes to the button containing
     * helperVar, then to the first button starting inside the visible span, and failing both it
     * toggles between go-to-live and right1. Returns false only when buttons exist but the pixel
     * lists are empty.
     */
    public boolean setFocusedButton() {
        int helperVar = RuleView.horizontalScrollView.getScrollX() + (int) startX;
        int endhelperVar = (int) RuleView.width + helperVar;
        int totalscroll = RuleView.maxValue * (int) RuleView.gap;

        if (RuleView.horizontalScrollView.getScrollX() == 0) {
            if (startPx.size() != 0) {
                listOfSelectedDayButtons.get(0).requestFocus();
            }
            return true;
        } else if (RuleView.horizontalScrollView.getScrollX() == totalscroll) {
            if (listOfSelectedDayButtons.size() != 0) {
                listOfSelectedDayButtons.get(listOfSelectedDayButtons.size() - 1).requestFocus();
            }
            return true;
        } else {
            for (int i = 0; i < listOfSelectedDayButtons.size(); i++) {
                if (startPx.size() == 0 || endPx.size() == 0) {
                    return false;
                }
                if ((helperVar < endPx.get(i)) && (helperVar >= startPx.get(i))) {
                    listOfSelectedDayButtons.get(i).requestFocus();
                    return true;

                }
            }
            for (int i = 0; i < listOfSelectedDayButtons.size(); i++) {
                if ((startPx.get(i) > helperVar) && startPx.get(i) < endhelperVar) {
                    listOfSelectedDayButtons.get(i).requestFocus();
                    return true;
                }
            }
            if (goToLive.isFocused()) {
                right1.requestFocus();
            } else {
                goToLive.requestFocus();
            }
            return true;
        }
    }


    /**
     * Name of the programme whose [start, end) pixel range holds xPixel, or null when none does or
     * no programmes are loaded.
     */
    public String getProgramName(int xPixel) {
        if (listOfSelectedDayButtons.size() == 0) {
            return null;
        }
        for (int i = 0; i < listOfSelectedDayButtons.size(); i++) {

            if ((xPixel < endPx.get(i)) && (xPixel >= startPx.get(i))) {
                return listOfSelectedDayButtons.get(i).getText().toString();

            }
        }
        return null;
    }

    /**
     * Same lookup, returning the button id (set from the programme id) as text, or an empty string
     * when nothing matches.
     */
    public String getProgramId(int xPixel) {
        if (listOfSelectedDayButtons.size() == 0) {
            return "";
        }
        for (int i = 0; i < listOfSelectedDayButtons.size(); i++) {

            if ((xPixel < endPx.get(i)) && (xPixel >= startPx.get(i))) {
                return Integer.toString(listOfSelectedDayButtons.get(i).getId());

            }
        }
        return "";
    }

    public LinearLayout getDaysLayout() {
        return daysLayout;
    }

    public void requestFocusPauseButton() {
        if (pauseAndPlay.getVisibility() == VISIBLE) pauseAndPlay.requestFocus();
    }

    private void goLive() {
    }

    /**
     * Schedules the switch back to live after delay ms, replacing any pending switch so only the
     * latest programme's end counts.
     */
    private void scheduleGoLive(long delay) {
        if (goLiveTask != null) {
            goLiveTask.cancel();
        }
        goLiveTask = new goLive();
        duration_timer.schedule(goLiveTask, delay);
    }

    /**
     * Runs on duration_timer's thread. It resets both players' static timers there, then starts
     * the playing channel on the UI thread through the same per-activity paths as the go-to-live
     * button; an activity that is neither player is cast to LiveTvPlayerSuperclass.
     */
    public class goLive extends TimerTask {
        @Override
        public void run() {
            ExoPlayerActivity.MyTimer.cancel();
            ExoPlayerActivity.MyTimer = new Timer();
            PlayerActivity.MyTimer.cancel();
            PlayerActivity.MyTimer = new Timer();
            thisActivity.runOnUiThread(() -> {
                TVChannelObject channel = DatabaseQueries.getChannelByNumber(playingChannel);
                if (thisActivity instanceof ExoPlayerActivity) {
                    ExoPlayerActivity activity = (ExoPlayerActivity) thisActivity;
                    if (channel != null) {
                        ExoPlayerActivity.CustomVideoViewChangeChannel ch = activity.new CustomVideoViewChangeChannel(channel, "Catchup", true);
                        activity.new PlayChannel(ch).execute();

                    }
                } else if (thisActivity instanceof PlayerActivity) {
                    PlayerActivity activity = (PlayerActivity) thisActivity;
                    if (channel != null) {
                        PlayerActivity.CustomVideoViewChangeChannel ch = activity.new CustomVideoViewChangeChannel(channel, "Catchup", true);
                        activity.new PlayChannel(ch).execute();
                        activity.toggleOSD(false);
                    }
                } else {
                    if (channel != null) {
                        ((LiveTvPlayerSuperclass) thisActivity).setAccessWay("Catchup");
                        ((LiveTvPlayerSuperclass) thisActivity).playChannel(channel);
                    }
                }
            });
        }
    }

    /**
     * Analytics tick: reports the programme under the marker together with the running play time,
     * counting 300000 ms (5 minutes) per run, e.g. the third run reports 900000.
     */
    public class myLogg extends TimerTask {
        @Override
        public void run() {
            int xPixel = RuleView.horizontalScrollView.getScrollX() + (int) startX;
            kTimer++;
            long totalPlayedTime = 300000 * (kTimer);
            SendAnalyticsLogs.logCatchupPlayTime(channelName, getProgramName(xPixel), MyPlayer, Long.toString(totalPlayedTime), getProgramId(xPixel));
        }
    }

    /**
     * isPaused stops updatetv from advancing the label; pausedDayButtons hold the day to replay on
     * resume.
     */
    private Button[] pausedDayButtons;
    private boolean isPaused;

    private DialogDismissListener dialogDismissListener;

    /**
     * Handles a day press. It cancels pause, remembers the day and its neighbour for resume, sets
     * changeMethod to DAYS and loads the day's programmes on the UI thread. It then requests
     * playback at the label's time, except on today's row when the ruler is past now, where it
     * only moves the ruler to the current time.
     */
    private void dayListener(int dayNumber, Button myday, Button nextday) {
        cancelPause();
        this.dayNumber = dayNumber;
        pausedDayButtons[0] = myday;
        pausedDayButtons[1] = nextday;
        changeMethod = DAYS;
        playingChannel = PrefsHelper.getInstance().getInt(BraradexCacheKey.PLAYING_CHANNEL, 1);
        AsyncTask.execute(() -> {
            thisActivity.runOnUiThread(() -> {
                // The field keeps the next newer day's button for the midnight rollover in
                // updatetv, while the request uses the pressed button.
                this.myday = nextday;
                getCathUpEpg(dayNumber, playingChannel, myday);
            });
        });

        // Past the current-time pixel nothing can be played, so the ruler is moved back to now and
        // the change listener then updates the label.
        if (myday.equals(today)) {
            int pixelValue = (int) (((RuleView.getCurrerntTimeInFloat() - 1) * gap * RuleView.unit));

            if (RuleView.horizontalScrollView.getScrollX() > pixelValue) {
                startTimer();
                RuleView.setScaleScrollByTime(RuleView.getCurrerntTimeInFloat());
            } else {
                startTimer();
                EventBus.getDefault().post(new HelloWorldEvent1(TimezoneUtil.getRequiredTimeAndDateInSeconds(dayNumber, tv.getText().toString())));
                helperVar = RuleView.horizontalScrollView.getScrollX() + (int) startX;
            }
        } else {
            if (dayNumber != -1 && tv.getText().toString() != null) {
                startTimer();
                EventBus.getDefault().post(new HelloWorldEvent1(TimezoneUtil.getRequiredTimeAndDateInSeconds(dayNumber, tv.getText().toString())));
                helperVar = RuleView.horizontalScrollView.getScrollX() + (int) startX;
            }
        }

    }

    /**
     * Clears the pause and restores the button text; dayListener and the programme click both call
     * it before a new playback request.
     */
    public void cancelPause() {
        isPaused = false;
        pauseAndPlay.setText(thisActivity.getString(R.string.pause_catchup));
    }

    public void setDialogDismissListener(DialogDismissListener dialogDismissListener) {
        this.dialogDismissListener = dialogDismissListener;
    }

    /**
     * Notifies the registered listener, if any, that a catch-up load has ended.
     */
    private void dismissProgressDialog() {
        if (dialogDismissListener != null) {
            dialogDismissListener.onDialogDismiss();
        }
    }

    public int getkTimer() {
        return kTimer;
    }

    public void setkTimer(int kTimer) {
        this.kTimer = kTimer;
    }

    /**
     * Compares only the hour of the time field of each programstart: true when objToAnalyze starts
     * at an earlier hour than firstProgramme, e.g. 01 after 23. Minutes are ignored.
     */
    private boolean checkIfObjectSurpassesCurrentDayProgrammes(CatchUpObject firstProgramme, CatchUpObject objToAnalyze) {
        String[] parts = objToAnalyze.programstart.split("\\s+");
        String[] dpparts = firstProgramme.programstart.split("\\s+");
        String inner_time = parts[1];
        int inner_startHour = Integer.parseInt(inner_time.split(":")[0]);
        String inner_time1 = dpparts[1];
        int inner_startHour1 = Integer.parseInt(inner_time1.split(":")[0]);

        return inner_startHour < inner_startHour1;
    }

    public String getChannelName() {
        return channelName;
    }

    public Button getToday() {
        return today;
    }

    /**
     * Callback used to close the host's progress dialog when a catch-up load ends.
     */
    public interface DialogDismissListener {
        void onDialogDismiss();
    }
}
