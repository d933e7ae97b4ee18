package com.braradex.braradex.webtv.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import androidx.leanback.widget.HorizontalGridView;
import com.framework.utilityframe.utility.utility;
import com.braradex.braradex.webtv.CatchUpRuler.CatchUpRuler;
import com.braradex.braradex.webtv.CatchUpRuler.ScrollByTouch;
import com.braradex.braradex.webtv.EpgMobile.EpgMobileGridActivity;
import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.adapters.TwoWayGridView;
import com.braradex.braradex.webtv.channelMenu.carousel.ChannelAdapter;
import com.braradex.braradex.webtv.customdialog.ProgDialogNoNavBar;
import com.braradex.braradex.webtv.database.DatabaseQueries;
import com.braradex.braradex.webtv.database.objects.TVChannelObject;
import com.braradex.braradex.webtv.epg.EpgBigScreen;
import com.braradex.braradex.webtv.exoplayer_activities.OsdBox;
import com.braradex.braradex.webtv.models.Client;
import com.braradex.braradex.webtv.util.BraradexCacheKey;
import com.braradex.braradex.webtv.util.PrefsHelper;
import com.braradex.braradex.webtv.util.Utils;
import com.braradex.braradex.webtv.web.EventCatchUp;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;

/**
 * Full-screen player. Gestures toggle the OSD, catch-up ruler, channel carousel and genre list,
 * and swipes switch channels. Timed runnables on handler and handler3 auto-hide the overlays.
 */
public class PlayerActivity extends CustomActivity implements GestureDetector.OnGestureListener, CatchUpRuler.DialogDismissListener {

    public static ProgressDialog progress_dialog;
    public static Timer MyTimer = new Timer();
    public static boolean osdCatchp = false;
    public Activity this_activity;
    public int current_category_id;
    public boolean is_adult_content;
    public DisplayMetrics metrics;
    public ListView side_bar;
    public GestureDetector gestureDetector;
    public CustomVideoView surface_view;
    public boolean shortPress;
    public OsdBox osd;
    public ListView genresList;
    public TwoWayGridView channels_gridview;
    public LinearLayout grid_view_menu_layout;
    public ImageView genre;
    public GridView wide_channels_gridview;
    protected int side_bar_position;
    protected Animation standart_fade_in_animation;
    protected Animation standart_fade_out_animation;
    protected Animation slide_left_right_animation;
    protected Animation slide_right_left_animation;
    CatchUpRuler catch_up_osd;
    protected Animation grow;
    protected Animation shrink;
    public Handler handler;
    protected Handler handler3;
    protected Runnable Dismiss_OSD_display;
    protected Runnable Dismiss_OSD_CatchUp;
    protected TextView channelSwitcher;
    protected HorizontalGridView new_channel_carousel;
    private ImageView adult_channel_icon, logo_view;
    private TextView adult_channel_name, date_;
    private Dialog password_prompt_dialog;
    private Button enter_btn;
    private ImageView pause_image_view;
    private ArrayList<TVChannelObject> channels;
    private boolean shouldContinueLastChannel;
    private ChannelAdapter channel_carousel_adapter;
    private int widthPixelScreen;
    private int side_bar_category_id;
    private ProgressDialog progress_dialog_init;
    private boolean endlessScroll;
    private Runnable swithChannelWithNumber;
    private Runnable ClosePlayerActivity;

    private void showPasswordPromptDialog(TVChannelObject channel, String dialog_title) {
        // On mobile, the PIN prompt is a separate PasswordActivity launched after CheckPassword.
        // channel and dialog_title are not used on that path.
        if (Utils.isMobile()) {
            new CheckPassword().execute("");
        } else {

            try {
                // The channel icon is read from the app's files under a name derived from its URL.
                // A null drawable or any read error falls back to the placeholder.
                Drawable d = Drawable.createFromStream(openFileInput(TVChannelObject.getFilename(channel.icon_url)), "Image");
                if (d == null) {
                    adult_channel_icon.setBackgroundResource(R.drawable.placeholder);
                } else {
                    adult_channel_icon.setBackground(d);
                }
            } catch (Exception e) {
                adult_channel_icon.setBackgroundResource(R.drawable.placeholder);
            }
            adult_channel_name.setText(channel.title);
            enter_btn.requestFocus();
            enter_btn.requestFocusFromTouch();
            if (!password_prompt_dialog.isShowing()) {
                if (password_prompt_dialog != null) {
                    password_prompt_dialog.show();

                    toggleOSD(false);
                    Thread.currentThread().setName("PinDialog");
                }
            }
        }
    }

    protected void switchChannelWithNumberControl() {

        // Removing before posting makes this a debounce. Each digit press restarts the 2.5 s
        // window, so the number switch runs once, 2.5 s after the last key.
        handler.removeCallbacks(swithChannelWithNumber);
        handler.postDelayed(swithChannelWithNumber, 2500);

    }

    private void findAllViews() {
        surface_view = (CustomVideoView) findViewById(R.id.surface_view);
        channels_gridview = (TwoWayGridView) findViewById(R.id.channels_gridview);

        wide_channels_gridview = (GridView) findViewById(R.id.wide_channels_gridview);
        side_bar = (ListView) findViewById(R.id.side_bar);
        grid_view_menu_layout = (LinearLayout) findViewById(R.id.grid_view_menu_layout);
        pause_image_view = (ImageView) findViewById(R.id.pause_image_view);
        channelSwitcher = (TextView) findViewById(R.id.channelSwitcher);
        date_ = (TextView) findViewById(R.id.date_);
        logo_view = (ImageView) findViewById(R.id.tibo_logo);
        if (!Utils.isMobile())
            date_ = (TextView) findViewById(R.id.date_);
    }

    private void loadAnimations() {

        standart_fade_in_animation = AnimationUtils.loadAnimation(this, R.anim.standart_fade_in_anim);
        standart_fade_out_animation = AnimationUtils.loadAnimation(this, R.anim.standart_fade_out_anim);

        slide_left_right_animation = AnimationUtils.loadAnimation(this, R.anim.slide_left_right);
        slide_right_left_animation = AnimationUtils.loadAnimation(this, R.anim.slide_right_left);
        grow = AnimationUtils.loadAnimation(this, R.anim.grow);
        // These interpolators replace whatever the animation resources declare.
        grow.setInterpolator(new DecelerateInterpolator());
        shrink = AnimationUtils.loadAnimation(this, R.anim.shrink);
        shrink.setInterpolator(new DecelerateInterpolator());
    }

    private void initializeStateVariables() {
        this_activity = this;
        // Adult content defaults to true when the preference was never written.
        is_adult_content = PrefsHelper.getInstance().getBoolean(BraradexCacheKey.ADULT_CHANNEL, true);
        progress_dialog = null;
        shouldContinueLastChannel = getIntent().getBooleanExtra("should_continue_last_channel", false);


        if (wide_channels_gridview != null)
            wide_channels_gridview.setNumColumns(7);


        side_bar_category_id = 0;


        if (date_ != null)
            if (Utils.dd_MMMM_yyy != null)
                date_.setText(Utils.dd_MMMM_yyy.format(Calendar.getInstance().getTime()));

        // "-" is the default that marks "no logo URL stored", and it selects the built-in logo.
        if (logo_view != null)
            if (utility.stringCompareIgnoreCase(PrefsHelper.getInstance().getString(BraradexCacheKey.LOGO_URL, "-"), "-"))
                logo_view.setImageResource(R.drawable.logo_menu_mago);
            else
                try {
                    // the logo is cached in the app's files directory under the URL's last path segment
                    String logo_url = PrefsHelper.getInstance().getString(BraradexCacheKey.LOGO_URL, "-");
                    // The substring keeps the leading slash, so "…/img/logo.png" becomes
                    // "/logo.png". new File(dir, "/logo.png") still resolves inside the files
                    // directory. A URL with no slash makes substring(-1) throw, which falls
                    // through to the default logo.
                    String fileName = logo_url.substring(logo_url.lastIndexOf("/"));
                    Bitmap bmp = BitmapFactory.decodeFile(new File(getApplicationContext().getFilesDir(),
                            fileName).getAbsolutePath());
                    Drawable d = new BitmapDrawable(getResources(), bmp);
                    logo_view.setImageDrawable(d);

                } catch (Exception e) {
                    logo_view.setImageResource(R.drawable.logo_menu_mago);
                }
    }

    private void initializeAdapters() {

        channel_carousel_adapter = new ChannelAdapter(PlayerActivity.this, channels, endlessScroll,
                current_category_id);

        new_channel_carousel.setAdapter(channel_carousel_adapter);

    }

    public void displayEpg() {

        Utils.setViewGoneWithAnimation(osd, standart_fade_out_animation);
        grid_view_menu_layout.setVisibility(View.GONE);

        if (genresList != null)
            genresList.setVisibility(View.GONE);
        if (Utils.isMobile()) {
            Intent i = new Intent();
            i.setClass(this, EpgMobileGridActivity.class);
            // On mobile an existing EPG instance is brought to the front rather than stacked
            // again.
            i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            i.putExtra(Utils.CURRENT_CATEGORY_ID, current_category_id);
            // Requires a current playing channel; its number tells the EPG where to start.
            i.putExtra("CURRENT_CHANNEL_NUMBER", surface_view.getCurrentPlayingChannel().channel_number);
            startActivity(i);
        } else {
            Intent i = new Intent();
            i.setClass(this, EpgBigScreen.class);
            // The big-screen EPG is kept out of the back stack once the user leaves it.
            i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            i.putExtra(Utils.CURRENT_CATEGORY_ID, current_category_id);
            i.putExtra("CURRENT_CHANNEL_NUMBER", surface_view.getCurrentPlayingChannel().channel_number);
            startActivity(i);
        }
    }

    public void displayInfo() {

        if (osd.description_linear_layout.getVisibility() == View.GONE) {
            getChannelInfo();
            osd.description_linear_layout.setVisibility(View.VISIBLE);
            osd.info_button.setBackgroundResource(R.drawable.icon_description_close);

        } else {

            osd.info_button.setBackgroundResource(R.drawable.info_new);
            osd.description_linear_layout.setVisibility(View.GONE);
            osd.program_description.setText("");
        }

        // Each info toggle restarts the 10 s auto-hide of the OSD.
        handler.removeCallbacks(Dismiss_OSD_display);
        handler.postDelayed(Dismiss_OSD_display, 10000);


    }

    public void doPlayPause() {

        catch_up_osd.setkTimer(0);
        // Runs myLogg first after 300000 ms (5 min) and then every 5 min on the static MyTimer,
        // which every PlayerActivity instance shares.
        MyTimer.schedule(catch_up_osd.new myLogg(), 300000, 300000);
        catch_up_osd.startLogCatchupTimer("nativeplayer");
        // osdCatchp is static, so catch-up mode is shared across instances. onSingleTapUp reads it
        // to choose between the catch-up OSD and the regular OSD.
        this.osdCatchp = true;
        catch_up_osd.catchup_Pressed = false;
        EventBus.getDefault().post(new EventCatchUp("event"));

        progress_dialog_init = new ProgDialogNoNavBar(this);
        if (progress_dialog_init != null) {
            if ((!((ProgDialogNoNavBar) progress_dialog_init).isShowing())) {
                progress_dialog_init
                        .setMessage(getString(R.string.loadingCatchUp));
                progress_dialog_init.setCancelable(true);
                progress_dialog_init.show();
            }
        }

        // Pressing again while the catch-up OSD is showing hides it, and no dismiss timer is
        // started. The loading dialog above is shown in both cases.
        if (catch_up_osd.getVisibility() == View.VISIBLE) {

            catch_up_osd.setVisibility(View.GONE);
        } else {
            osd.setVisibility(View.GONE);
            Utils.setViewVisibleWithAnimation(catch_up_osd, standart_fade_in_animation);


            if (Utils.isMobile()) {
                if (genresList.getVisibility() == View.VISIBLE) {

                    genresList.startAnimation(slide_right_left_animation);
                    // The listener is set on the shared animation object, so it replaces any
                    // listener left by the other callers. It still catches the end because the
                    // animation only begins on the next frame.
                    slide_right_left_animation.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                            genresList.setVisibility(View.GONE);
                            // A 0.25 alpha dims the genre icon to show that the genre list is
                            // closed.
                            genre.setAlpha((float) 0.25);


                        }
                    });
                }
            }

            // Each show restarts the 12 s auto-hide of the catch-up OSD.
            handler3.removeCallbacks(Dismiss_OSD_CatchUp);
            handler3.postDelayed(Dismiss_OSD_CatchUp, 12000);
            catch_up_osd.requestFocus();
        }
    }

    public void goFromEpgToCachUp() {
        EpgMobileGridActivity.openCatchUp = false;

        catch_up_osd.setkTimer(0);
        MyTimer.schedule(catch_up_osd.new myLogg(), 300000, 300000);

        if (Utils.isMobile()) {
            if (EpgMobileGridActivity.clicked_channel != null) {
                PrefsHelper.getInstance().setValue(BraradexCacheKey.PLAYING_CHANNEL, EpgMobileGridActivity.clicked_channel.channel_number);
                EpgMobileGridActivity.clicked_channel = null;
            }
        }
        // The EPG's clicked channel is written to prefs first and then read back, so it takes
        // precedence over the stored one. Channel 1 is the fallback when nothing is stored.
        // clicked_channel is cleared so it is applied only once.
        surface_view.setCurrentPlayingChannel(DatabaseQueries.getChannelByNumber(PrefsHelper.getInstance().getInt(BraradexCacheKey.PLAYING_CHANNEL, 1)));
        catch_up_osd.startLogCatchupTimer("nativeplayer");
        this.osdCatchp = true;
        // Unlike doPlayPause, this path marks catch-up as pressed and coming from the EPG.
        catch_up_osd.catchup_Pressed = true;

        catch_up_osd.fromEPG = true;
        EventBus.getDefault().post(new EventCatchUp("event"));

        progress_dialog_init = new ProgressDialog(this);
        if (progress_dialog_init != null) {
            if ((!((ProgressDialog) progress_dialog_init).isShowing())) {
                progress_dialog_init
                        .setMessage(getString(R.string.loadingCatchUp));
                progress_dialog_init.setCancelable(true);
                progress_dialog_init.show();
            }
        }
        if (catch_up_osd.getVisibility() == View.VISIBLE) {

            catch_up_osd.setVisibility(View.GONE);
        } else {
            osd.setVisibility(View.GONE);
            Utils.setViewVisibleWithAnimation(catch_up_osd, standart_fade_in_animation);


            if (Utils.isMobile()) {
                if (genresList.getVisibility() == View.VISIBLE) {

                    genresList.startAnimation(slide_right_left_animation);
                    slide_right_left_animation.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                            genresList.setVisibility(View.GONE);
                            genre.setAlpha((float) 0.25);


                        }
                    });
                }
            }

            handler3.removeCallbacks(Dismiss_OSD_CatchUp);
            handler3.postDelayed(Dismiss_OSD_CatchUp, 12000);
            catch_up_osd.requestFocus();
        }
    }

    private void closePlayerActivityAfterSpecificTime(int time) {

        // The prompt dialog is prepared before the countdown starts. Calling again restarts the
        // countdown; time is in milliseconds.
        setClosePlayerPromptDialog();
        handler.removeCallbacks(ClosePlayerActivity);
        handler.postDelayed(ClosePlayerActivity, time);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = gestureDetector.onTouchEvent(event);
        return result;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Swipes count only when they cover more than a fifth of the screen width. With
        // widthPixelScreen 1080, a 300 px swipe gives 1080 / 300 = 3.6 < 5 and switches channel,
        // while a 200 px swipe gives 5.4 and is ignored. Right-to-left passes 1 and left-to-right
        // passes 0. The division is float because the distance is a float.
        try {
            // right to left swipe
            if (e2.getX() < e1.getX() && widthPixelScreen / (e1.getX() - e2.getX()) < 5) {
                new SwitchChannelWithSwipe(1).execute(0);
            }  /* left to right swipe */
            else if (e2.getX() > e1.getX() && widthPixelScreen / (e2.getX() - e1.getX()) < 5) {
                new SwitchChannelWithSwipe(0).execute(0);
            }
        } catch (Exception e) {

        }
        // Returning false leaves the fling unconsumed, even after a channel switch.
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {


        if (osd != null) {
            if (osd.getVisibility() == View.VISIBLE) {

                Utils.setViewGoneWithAnimation(osd, standart_fade_out_animation);
                setupCarousel();
                toggleTwoWayChannelListMenu();
            }
        }
        if (grid_view_menu_layout != null) {
            if (osd != null) {
                if (grid_view_menu_layout.getVisibility() == View.VISIBLE) {
                    grid_view_menu_layout.setVisibility(View.GONE);
                }
            }
        }
        // A long press does not count as a short press while the PIN dialog is showing.
        if (password_prompt_dialog != null) {
            shortPress = !password_prompt_dialog.isShowing();
        } else
            shortPress = true;


        // 8 is View.GONE. The long-press carousel and genre handling runs only on mobile while the
        // catch-up OSD is hidden.
        if (catch_up_osd.getVisibility() == 8 && Utils.isMobile()) {

            if (genresList.getVisibility() == View.INVISIBLE || genresList.getVisibility() == View.GONE) {


                setupCarousel();


            }
            toggleTwoWayChannelListMenu();
            refreshGenreListLayout();
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {


        if (grid_view_menu_layout != null) {
            if (osd != null) {
                if (grid_view_menu_layout.getVisibility() != View.VISIBLE) {
                    // A tap opens the catch-up OSD only in catch-up mode, and only when neither
                    // that OSD nor the channel carousel is already on screen.
                    if (osdCatchp && catch_up_osd.getVisibility() != View.VISIBLE && new_channel_carousel.getVisibility() != View.VISIBLE) {
                        catch_up_osd.updatetv();

                        Utils.setViewVisibleWithAnimation(catch_up_osd, standart_fade_in_animation);

                        if (genresList != null)
                            if (genresList.getVisibility() == View.VISIBLE) {

                                genresList.startAnimation(slide_right_left_animation);
                                slide_right_left_animation.setAnimationListener(new Animation.AnimationListener() {

                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {

                                        genresList.setVisibility(View.GONE);
                                        genre.setAlpha((float) 0.25);


                                    }
                                });
                            }
                        ScrollByTouch.scrollByTouch = false;
                        catch_up_osd.requestFocus();

                        handler3.removeCallbacks(Dismiss_OSD_CatchUp);
                        handler3.postDelayed(Dismiss_OSD_CatchUp, 12000);
                    } else {
                        if (!osdCatchp) {
                            if (Utils.isMobile()) {
                                // For the YESNET client, a tap while both genre list and carousel
                                // are open closes both. It also restores the genre selection to
                                // side_bar_position.
                                if (Utils.isClient(Client.YESNET) && (genresList.getVisibility() == View.VISIBLE) && new_channel_carousel.getVisibility() == View.VISIBLE) {
                                    Utils.setViewGoneWithAnimation(new_channel_carousel, standart_fade_out_animation);
                                    genresList.setVisibility(View.GONE);
                                    genre.setAlpha((float) 0.25);
                                    genresList.setSelection(side_bar_position);
                                } else if (genresList.getVisibility() == View.GONE) {
                                    toggleOSD(true);
                                }
                            } else
                                toggleOSD(true);


                        }
                    }
                }
            }
        }

        // Every single tap is reported as handled.
        return true;
    }

    /**
     * Sizes the 220 dp genre list to the space left above whichever bar is visible. Example:
     * heightPixels 1920 with a 300 px carousel gives 1920 - 360 = 1560, since the carousel height
     * is scaled by 1.2. With no bar showing, the list fills the parent.
     */
    public void refreshGenreListLayout() {
        if (Utils.isMobile()) {
            if (osd.getVisibility() == View.VISIBLE)
                genresList.setLayoutParams(new LinearLayout.LayoutParams(
                        Utils.convertDPI(this, 220), metrics.heightPixels - osd.getHeight()));
            else if (new_channel_carousel.getVisibility() == View.VISIBLE)
                genresList.setLayoutParams(new LinearLayout.LayoutParams(
                        Utils.convertDPI(this, 220), metrics.heightPixels - (int) (getResources().getDimension(R.dimen.channel_carousel_height) * 1.2)));

            else
                genresList.setLayoutParams(new LinearLayout.LayoutParams(
                        Utils.convertDPI(this, 220), ViewGroup.LayoutParams.FILL_PARENT));
        }
    }

    /**
     * No work happens in the background. The task exists so that onPostExecute hides the catch-up
     * OSD on the UI thread.
     */
    private class Dismiss_OSD_CatchUp extends AsyncTask<Integer, Integer, Integer> {

        @Override
        protected Integer doInBackground(Integer... params) {
            Thread.currentThread().setName("DismissOSDCatchUp");
            return 0;
        }

        @Override
        protected void onPostExecute(Integer param) {

            // Views are not animated once the activity is finishing.
            if (!isFinishing()) {
                Utils.setViewGoneWithAnimation(catch_up_osd, standart_fade_out_animation);

                refreshGenreListLayout();
            }

        }
    }

    /**
     * Same pattern as Dismiss_OSD_CatchUp, but for the regular OSD.
     */
    private class Dismiss_OSD_display extends AsyncTask<Integer, Integer, Integer> {

        @Override
        protected Integer doInBackground(Integer... params) {
            Thread.currentThread().setName("DismissOSD");
            return 0;
        }

        @Override
        protected void onPostExecute(Integer param) {
            if (!isFinishing()) {


                Utils.setViewGoneWithAnimation(osd, standart_fade_out_animation);

                refreshGenreListLayout();
            }

        }
    }

    /**
     * Loads the stored PIN only when one is set, leaving pin as it was otherwise. PasswordActivity
     * is then opened in every case.
     */
    private class CheckPassword extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            Thread.currentThread().setName("CheckPassword");
            // check if password is set or not
            if (PrefsHelper.getInstance().isSet(BraradexCacheKey.PIN)) {
                pin = PrefsHelper.getInstance().getString(BraradexCacheKey.PIN, "");
            }

            return "";
        }

        @Override
        protected void onPostExecute(String integer) {
            Intent i = new Intent();
            i.setClass(PlayerActivity.this, PasswordActivity.class);
            i.putExtra(Utils.PASSWORD_DIALOG_TITLE, getString(R.string.password));
            startActivity(i);
        }
    }


}
