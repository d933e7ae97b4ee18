package com.braradex.braradex.webtv.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import androidx.leanback.widget.HorizontalGridView;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.framework.utilityframe.utility.utility;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.inka.ncg2.Ncg2Agent;
import com.inka.ncg2.Ncg2Exception;
import com.inka.ncg2.Ncg2LocalWebServer;
import com.braradex.braradex.webtv.CatchUpRuler.CatchUpRuler;
import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.adapters.TwoWayChannelAdapter;
import com.braradex.braradex.webtv.adapters.TwoWayGridView;
import com.braradex.braradex.webtv.channelMenu.LiveTvChannelMenuActivity;
import com.braradex.braradex.webtv.channelMenu.carousel.ChannelAdapter;
import com.braradex.braradex.webtv.dashboard.LocalImageAdapter;
import com.braradex.braradex.webtv.database.DatabaseQueries;
import com.braradex.braradex.webtv.database.objects.ChannelCategoryObject;
import com.braradex.braradex.webtv.database.objects.TVChannelObject;
import com.braradex.braradex.webtv.exoplayer_activities.OsdBox;
import com.braradex.braradex.webtv.firebase.PushNotificationLayout;
import com.braradex.braradex.webtv.models.Client;
import com.braradex.braradex.webtv.pallycon.DemoLibrary;
import com.braradex.braradex.webtv.pallycon.GlobalPallyCon;
import com.braradex.braradex.webtv.pallycon.Ncg2ExceptionlEventListenerImpl;
import com.braradex.braradex.webtv.pallycon.Ncg2SdkWrapper;
import com.braradex.braradex.webtv.pallycon.Ncg2SdkWrapperListenerImpl;
import com.braradex.braradex.webtv.util.AdMobUtil;
import com.braradex.braradex.webtv.util.BraradexCacheKey;
import com.braradex.braradex.webtv.util.PrefsHelper;
import com.braradex.braradex.webtv.util.Utils;
import com.braradex.braradex.webtv.vod.components.BraradexViewModel;
import com.braradex.braradex.webtv.web.SendAnalyticsLogs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Live TV screen: plays channels, shows the on-screen info box (osd), the channel carousel, the
 * catch-up ruler and, on mobile, a genre side list. It receives gestures and the catch-up ruler's
 * dismiss callback.
 */
public class PlayerActivity extends CustomActivity implements GestureDetector.OnGestureListener,
        CatchUpRuler.DialogDismissListener {

    Timer liveTvSceen;
    public boolean is_adult_content;


    public GestureDetector gestureDetector;
    public DisplayMetrics metrics;
    protected HorizontalGridView new_channel_carousel;
    protected Animation standart_fade_in_animation;
    CatchUpRuler catch_up_osd;
    public int current_category_id;
    private boolean show_new_close_player_dialog;
    private GlobalPallyCon mGlobal;

    public void toggleMainMenu1() {
        osd.setVisibility(View.GONE);

        Intent intent = new Intent(PlayerActivity.this, LiveTvChannelMenuActivity.class);
        intent.putExtra("isAdult", is_adult_content);
        intent.putExtra("currentCategort", current_category_id);
        // With NO_HISTORY, the menu activity is not kept in the back stack once the user leaves
        // it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
    }

    public void toggleOSD(boolean epg) {
        if (surface_view != null && surface_view.getCurrentPlayingChannel() != null) {
            // The osd is never shown over an open channel carousel.
            if (new_channel_carousel.getVisibility() == View.VISIBLE)
                return;
            // A pin-protected channel outside the adult zone is swapped for the channel number
            // stored under PLAYING_CHANNEL, or 100 if none is stored. The osd is pointed at it
            // even when the lookup returns null.
            if (utility.stringCompareIgnoreCase(surface_view.getCurrentPlayingChannel().pin_protected, "true") && !adult_zone) {
                TVChannelObject tvChannelObject = DatabaseQueries.getChannelByNumber(PrefsHelper.getInstance().getInt(BraradexCacheKey.PLAYING_CHANNEL, 100));

                if (tvChannelObject != null)
                    surface_view.setCurrentPlayingChannel(tvChannelObject);

                osd.setCurrent_playing_channel(tvChannelObject);
            }
            // The check is repeated on the possibly swapped channel. If that channel is not
            // pin-protected, the normal osd path below runs instead of hiding.
            if (utility.stringCompareIgnoreCase(surface_view.getCurrentPlayingChannel().pin_protected, "true") && !adult_zone) {
                osd.setupOsdData(epg);

                osd.setVisibility(View.GONE);
                handler.removeCallbacks(Dismiss_OSD_display);
                // A delay of 0 still posts, so the dismissal runs on a later loop pass, after the
                // osd data set above.
                handler.postDelayed(Dismiss_OSD_display, 0);


            } else {
                if (osd.getVisibility() != View.VISIBLE) {
                    osd.setupOsdData(epg);

                    Utils.setViewVisibleWithAnimation(osd, standart_fade_in_animation);
                    refreshGenreListLayout();

                    if (catch_up_osd.getVisibility() == View.VISIBLE) {
                        catch_up_osd.setVisibility(View.GONE);
                    }
                    // Removing the pending dismissal first keeps one timer, so the osd hides 10000
                    // ms (10 s) after the last toggle, not the first.
                    handler.removeCallbacks(Dismiss_OSD_display);
                    handler.postDelayed(Dismiss_OSD_display, 10000);

                } else {
                    osd.setupOsdData(epg);
                    handler.removeCallbacks(Dismiss_OSD_display);
                    handler.postDelayed(Dismiss_OSD_display, 10000);
                }
            }

        }
    }
    /**
     * Rebuilds the channel grid for a category. 0 means all channels, filtered by the adult flag.
     */
    private void refreshTwoWayGridView(int category_id) {
        cover_image_adapter = new LocalImageAdapter();
        Typeface font = Typeface
                .createFromAsset(getAssets(), "MyriadPro-Light.ttf");
        getResources();

        current_category_id = category_id;

        mainMenuFontStyle(font);
        channel_list = category_id == 0 ? DatabaseQueries.getAllObjectChannels(is_adult_content) : DatabaseQueries.getAllObjectChannels(category_id, is_adult_content);
        TwoWayChannelAdapter adapter = new TwoWayChannelAdapter(this,
                R.layout.channel_item_old, channel_list, channels_gridview
        );
        channels_gridview.setAdapter(adapter);
    }
    @Override
    public void onDialogDismiss() {
        // Called by the catch-up ruler through the listener set in onCreate.
        progress_dialog_init.dismiss();
    }
    /**
     * The background step does no work. It exists so the fade-out runs on the UI thread in
     * onPostExecute.
     */
    private class Dismiss_OSD_display extends AsyncTask<Integer, Integer, Integer> {

        @Override
        protected Integer doInBackground(Integer... params) {
            Thread.currentThread().setName("DismissOSD");
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // No fade-out is started once the activity is finishing.
            if (!isFinishing()) {
                Utils.setViewGoneWithAnimation(osd, standart_fade_out_animation);
                refreshGenreListLayout();
            }
        }
    }
    protected Animation slide_right_left_animation;
    protected Animation slide_left_right_animation;
    protected Animation standart_fade_out_animation;
    @Override
    public void onCreate(Bundle savedInstanceState) {

        braradexViewModel = ViewModelProviders.of(this).get(BraradexViewModel.class);


        Utils.isClient(Client.BRARADEX);


        // Listens for "channel-category-update" broadcasts from registration onward.
        registerReceiver(currentCategoryReceiver, new IntentFilter("channel-category-update"));



        endlessScroll = Utils.isClient(Client.WINTV);

        // A window feature must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFormat(PixelFormat.RGBA_8888);
        setContentView(R.layout.player_activity);

        osd = findViewById(R.id.default_player_osd);
        findViewById(R.id.play_pause_btn).setOnClickListener((v) -> doPlayPause());
        findViewById(R.id.play_pause_).setOnClickListener((v) -> doPlayPause());
        findViewById(R.id.play_pause_btn2).setOnClickListener((v) -> doPlayPause());
        findViewById(R.id.epg_btn).setOnClickListener((v) -> displayEpg());
        findViewById(R.id.epg_text).setOnClickListener((v) -> displayEpg());
        findViewById(R.id.epg_btn2).setOnClickListener((v) -> displayEpg());
        findViewById(R.id.info_btn_box).setOnClickListener((v) -> displayInfo());
        findViewById(R.id.info_text).setOnClickListener((v) -> displayInfo());
        findViewById(R.id.info_btn2).setOnClickListener((v) -> displayInfo());
        findViewById(R.id.channel_menu_btn).setOnClickListener((v) -> toggleMainMenu1());
        findViewById(R.id.channel_text).setOnClickListener((v) -> toggleMainMenu1());
        findViewById(R.id.favorite_checkbox2).setOnClickListener((v) -> checkAsFavorite());
        findViewById(R.id.favorite_text).setOnClickListener((v) -> checkAsFavorite());
        findViewById(R.id.favorite_image).setOnClickListener((v) -> checkAsFavorite());
        findViewById(R.id.catchup_button_linear_layout).setOnClickListener((v) -> doPlayPause());
        findViewById(R.id.epg_button_linear_layout).setOnClickListener((v) -> displayEpg());
        findViewById(R.id.info_button_linear_layout).setOnClickListener((v) -> displayInfo());
        findViewById(R.id.channel_menu_button_linear_layout).setOnClickListener((v) -> toggleMainMenu1());
        findViewById(R.id.favorite_button_linear_layout).setOnClickListener((v) -> checkAsFavorite());

        // Lifts StrictMode checks on this thread, so disk and network calls from the UI thread are
        // not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        widthPixelScreen = metrics.widthPixels;

        ScreenSize = new Point();

        activityStartTime = System.currentTimeMillis();

        // Counts every creation of this screen under ADMOB_ACTIONS, starting from 0.
        PrefsHelper.getInstance().setValue(BraradexCacheKey.ADMOB_ACTIONS, PrefsHelper.getInstance().getInt(BraradexCacheKey.ADMOB_ACTIONS, 0) + 1);

        adMobUtil = new AdMobUtil(this);

        if (adMobUtil.getmInterstitialAd() != null) {
            adMobUtil.getmInterstitialAd().setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // The next interstitial is loaded as soon as one closes. The channel held back
                    // for the ad then starts, and the osd is synced to its elapsed time.
                    adMobUtil.getmInterstitialAd().loadAd(new AdRequest.Builder().build());

                    surface_view.start(channel_after_admob, channel_url_after_admob, access_way_after_admob);
                    osd.setElapsedMillis(surface_view.getElapsedMillis());
                }
            });
        }

        // True on API level 21 and above.
        if (Util.SDK_INT > 20) {
            this.show_new_close_player_dialog = true;
        } else {
            this.show_new_close_player_dialog = false;
        }

        new_channel_carousel = findViewById(R.id.new_channel_carousel);

        if (Utils.isMobile()) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(PlayerActivity.this, LinearLayoutManager.HORIZONTAL, false);
            new_channel_carousel.setLayoutManager(layoutManager);
            new_channel_carousel.setHasFixedSize(false);
        }

        catch_up_osd = (CatchUpRuler) findViewById(R.id.catch_up_osd);
        catch_up_osd.setDialogDismissListener(this);

        pushNotificationLayout = findViewById(R.id.default_player_push_notification_layout);


        if (Utils.isMobile()) {
            final LinearLayout genreGroup = findViewById(R.id.genre_group);
            genre = (ImageView) findViewById(R.id.genre);
            genre.setVisibility(View.VISIBLE);
            genresList = (ListView) findViewById(R.id.genre_list);
            List<ChannelCategoryObject> categoryObject = DatabaseQueries.getAllCategoriesObjects();

            final CategoryAdapter categoryAdapter = new CategoryAdapter(this, categoryObject);
            genresList.setAdapter(categoryAdapter);
            height = genresList.getHeight();

            genre.setOnClickListener((v) -> {
                if (genresList.getVisibility() == View.GONE) {
                    osd.setVisibility(View.GONE);
                    toggleTwoWayChannelListMenu();
                    genresList.startAnimation(slide_left_right_animation);
                    genresList.setVisibility(View.VISIBLE);
                    refreshGenreListLayout();
                    genre.setAlpha((float) 1);
                    categoryAdapter.setSelectedIndex(side_bar_position);
                    // The row above the selected one is scrolled to, so the selection has context.
                    // For example, position 3 scrolls to 2, while 0 stays 0.
                    genresList.setSelection((side_bar_position != 0) ? side_bar_position - 1 : side_bar_position);


                } else {
                    genresList.startAnimation(slide_right_left_animation);
                    // The list is hidden only when the slide-out ends, so it stays visible while
                    // it animates. Alpha 0.3 marks the genre button as closed and 1 as open.
                    slide_right_left_animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            genresList.setVisibility(View.GONE);
                            refreshGenreListLayout();
                            genre.setAlpha((float) 0.3);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                }


            });

            // The side-bar fields and from_GenresOnClick are set before setupCarousel, so it loads
            // the tapped category instead of current_category_id.
            genresList.setOnItemClickListener((adapterView, view, i, l) -> {
                osd.setVisibility(View.GONE);

                toggleTwoWayChannelListMenu();
                categoryAdapter.setSelectedIndex(i);
                refreshGenreListLayout();
                refreshMainMenuChannels(categoryAdapter.getItem(i).id);
                side_bar_category_id = categoryAdapter.getItem(i).id;
                side_bar_position = i;
                temporary_current_category_id = side_bar_category_id;
                from_GenresOnClick = true;
                setupCarousel();
            });

        }

        gestureDetector = new GestureDetector(this, this);
        handler = new Handler();

        handler2.removeCallbacks(sendlogRunnable);
        // The first log send runs 60000 ms (1 min) after creation.
        handler2.postDelayed(sendlogRunnable, 60000);

        Thread.currentThread().setName("Live");
        File file = new File(Environment.getExternalStorageDirectory().toString() + "/StreamBox/images");
        // mkdir creates only the last directory, so "images" is made only if "StreamBox" already
        // exists.
        boolean l = file.mkdir();
        int current_cat_id = getIntent().getIntExtra("current_cat_id", 0);

        // 0 means all categories.
        if (current_cat_id != 0) {
            current_category_id = current_cat_id;
        } else {
            current_category_id = 0;
        }

        new InitializeActivity().execute(0);


        super.onCreate(savedInstanceState);


        // The interval is in seconds. The default 600 gives 600 * 1000 = 600000 ms, so a log every
        // 10 min, the first after one full interval. It runs on the Timer thread, not the UI
        // thread.
        int log_interval = PrefsHelper.getInstance().getInt(BraradexCacheKey.LOG_EVENT_INTERVAL, 600);

        liveTvSceen = new Timer();

        liveTvSceen.scheduleAtFixedRate(new TimerTask() {
                                            @Override
                                            public void run() {
                                                // Time since onCreate, not since the current channel
                                                // started.
                                                long elapsedTime = System.currentTimeMillis() - activityStartTime;

                                                SendAnalyticsLogs.logScreenViewLiveTv("live tv", surface_view.getCurrentPlayingChannel().title + "", elapsedTime, current_program_log, "nativeplayer", getVideoResolution(), "-1");
                                            }
                                        }
                , log_interval * 1000, log_interval * 1000);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Request code 1 is the phone permission. An empty grantResults, as on a cancelled
        // request, counts as denied.
        if (requestCode == 1 && (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            initializeNcgAgent();
        } else {
            Utils.ToastMessage(getString(R.string.phone_permission_denied));
        }
    }

    void initializeNcgAgent() {
        mNcgSdkWrapper = Ncg2SdkWrapper.getInstance();
        // The wrapper is a singleton, so the agent is set up only once per process, and later
        // calls skip all of this.
        if (!mNcgSdkWrapper.getNcgAgent().isInitialized()) {
            Ncg2ExceptionlEventListenerImpl.getInstance().setApiKey("YOUR_API_KEY");
            Ncg2ExceptionlEventListenerImpl.getInstance().initialize(this);

            mNcg2SdkListener = new Ncg2SdkWrapperListenerImpl(this, PlayerActivity.class, this);
            Ncg2SdkWrapper.getInstance().init(this, mNcg2SdkListener);

            Ncg2Agent.OfflineSupportPolicy policy = Ncg2Agent.OfflineSupportPolicy.OfflineSupport;
            // Offline playback is allowed for up to 20 executions.
            policy.setCountOfExecutionLimit(20);
            try {
                Ncg2SdkWrapper.getInstance().getNcgAgent().init(this, policy);
            } catch (Ncg2Exception e) {
                e.printStackTrace();
            }
            Ncg2SdkWrapper.getInstance().getNcgAgent().setExceptionalEventListener(Ncg2ExceptionlEventListenerImpl.getInstance());
            ncgLocalWebServer = mNcgSdkWrapper.getNcgAgent().getLocalWebServer();
        }
    }


    /**
     * from_GenresOnClick is a one-shot flag. It is cleared here, so only the first call after a
     * genre tap uses temporary_current_category_id. Category 0 loads all channels.
     */
    public void setupCarousel() {
        if (from_GenresOnClick) {
            from_GenresOnClick = false;
            if (temporary_current_category_id == 0) {
                channels = DatabaseQueries.getAllObjectChannels(is_adult_content);
            } else {
                channels = DatabaseQueries.getAllObjectChannels(temporary_current_category_id, is_adult_content);
            }
            channel_carousel_adapter = new ChannelAdapter(this, channels, endlessScroll, temporary_current_category_id);
        } else {
            if (current_category_id == 0) {
                channels = DatabaseQueries.getAllObjectChannels(is_adult_content);
            } else {
                channels = DatabaseQueries.getAllObjectChannels(current_category_id, is_adult_content);
            }
            channel_carousel_adapter = new ChannelAdapter(this, channels, endlessScroll, current_category_id);

        }

        // Matching is by channel_number. If no entry matches, the carousel is not scrolled.
        for (int i = 0; i < channels.size(); i++) {
            TVChannelObject item = channels.get(i);
            if (item.channel_number == surface_view.getCurrentPlayingChannel().channel_number) {
                int finalI = i;
                new_channel_carousel.requestLayout();
                // The scroll waits 200 ms after requestLayout. By then the adapter set below is
                // attached and laid out.
                new_channel_carousel.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollToCertainPosition(finalI, channels.get(finalI).title);

                    }
                }, 200);
                break;
            }
        }
        new_channel_carousel.setAdapter(channel_carousel_adapter);


    }



    private void refreshMainMenuChannels(int category_id) {
        channel_list = category_id == 0 ? DatabaseQueries.getAllObjectChannels(is_adult_content) : DatabaseQueries.getAllObjectChannels(category_id, is_adult_content);

        TwoWayChannelAdapter adapter = new TwoWayChannelAdapter(this,
                R.layout.menu_channel_item, channel_list, channels_gridview
        );
        // The list is built for channels_gridview but shown in wide_channels_gridview, reset to
        // the first item.
        wide_channels_gridview.setAdapter(adapter);
        wide_channels_gridview.setSelection(0);
    }
    public void moveTempFileToDownloadDir()
    {
        String downloadPath = DemoLibrary.getDonwloadPath(mGlobal.mNcgFileNameForDownloading);
        String itemPath = DemoLibrary.getItemPath(mGlobal.mNcgFileNameForDownloading);

        File downloadFile = new File(downloadPath);
        // Nothing to move when the download file is missing.
        if ( downloadFile.exists() == false )
            return;


        File itemFile = new File(itemPath);
        // An existing target is removed so the rename does not land on it. This is skipped when
        // both paths are the same, which would delete the download itself.
        if (itemFile.exists() && downloadFile.getAbsolutePath().compareTo(itemFile.getAbsolutePath()) != 0)
            itemFile.delete();
        downloadFile.renameTo(itemFile);
    }


    public void displayDownloadCompleteDlg() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle("Download Completed");
        builder.setPositiveButton(getString(R.string.ok),
                (dialog, which) -> {
                    dialog.dismiss();
                    // The played path becomes the final item path that moveTempFileToDownloadDir
                    // renames to.
                    mGlobal.mNcgFilePath = DemoLibrary.getItemPath(mGlobal.mNcgFileNameForDownloading);
                    startPlayerActivityIfPossible();
                });
        builder.setNegativeButton(getString(R.string.cancel),
                (dialog, which) -> dialog.dismiss());


        builder.show();
        // The flag is cleared when the dialog is shown, whichever button is pressed later.
        mGlobal.mDownloadCompleted = false;
    }
    protected Runnable Dismiss_OSD_display;
    private boolean from_GenresOnClick;

    protected int side_bar_position;
    private String access_way_after_admob;
    private String channel_url_after_admob;
    private TVChannelObject channel_after_admob;

    private Handler handler2;
    private String current_program_log;
    public GridView wide_channels_gridview;
    public OsdBox osd;


    private BroadcastReceiver currentCategoryReceiver;
    public Handler handler;

    List<TVChannelObject> channel_list; // holds the current channel list
    private int height;


    public TwoWayGridView channels_gridview;
    private LocalImageAdapter cover_image_adapter;


    private int side_bar_category_id;
    private Runnable sendlogRunnable;
    private ChannelAdapter channel_carousel_adapter;
    private BraradexViewModel braradexViewModel;

    private ProgressDialog progress_dialog_init;
    private AdMobUtil adMobUtil;
    private boolean adult_zone;
    /**
     * Matches by id, unlike setupCarousel, which matches by channel_number. Focus is requested so
     * remote keys go to the carousel.
     */
    protected void toggleTwoWayChannelListMenu() {
        for (TVChannelObject channel : channels) {
            if (channel.id == surface_view.getCurrentPlayingChannel().id) {
                new_channel_carousel.setSelectedPosition(channels.indexOf(channel));
                break;
            }
        }

        Utils.setViewVisibleWithAnimation(new_channel_carousel, standart_fade_in_animation);

        catch_up_osd.setVisibility(View.GONE);

        new_channel_carousel.requestFocus();
        new_channel_carousel.requestFocusFromTouch();

    }
    /**
     * Unlike toggleMainMenu1, this fades out every open overlay before leaving.
     */
    public void toggleMainMenu() {

        if (catch_up_osd.getVisibility() == View.VISIBLE) {
            Utils.setViewGoneWithAnimation(catch_up_osd, standart_fade_out_animation);
        }

        if (new_channel_carousel.getVisibility() == View.VISIBLE) {
            Utils.setViewGoneWithAnimation(new_channel_carousel, standart_fade_out_animation);

        }

        if (osd.getVisibility() == View.VISIBLE) {
            Utils.setViewGoneWithAnimation(osd, standart_fade_out_animation);
        }

        Intent intent = new Intent(PlayerActivity.this, LiveTvChannelMenuActivity.class);
        intent.putExtra("isAdult", is_adult_content);
        intent.putExtra("currentCategort", current_category_id);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
    }

    private int temporary_current_category_id;
    private int widthPixelScreen;

    public CustomVideoView surface_view;

    private long activityStartTime;
    public ImageView genre;
    public ListView genresList;
    void startPlayerActivityIfPossible() {
        mNcg2SdkListener.startPlayerActivity(mGlobal.mNcgFilePath);
    }
    private Ncg2SdkWrapper mNcgSdkWrapper;




    private Point ScreenSize;

    private ArrayList<TVChannelObject> channels;

    private Ncg2SdkWrapperListenerImpl mNcg2SdkListener;

    private Ncg2LocalWebServer ncgLocalWebServer;
    private PushNotificationLayout pushNotificationLayout;
    private boolean endlessScroll;

}
