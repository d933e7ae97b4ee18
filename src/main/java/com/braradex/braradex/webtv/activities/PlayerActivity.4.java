package com.braradex.braradex.webtv.activities;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import androidx.leanback.widget.HorizontalGridView;
import com.framework.utilityframe.log.log;
import com.framework.utilityframe.utility.utility;
import com.braradex.braradex.webtv.CatchUpRuler.CatchUpRuler;
import com.braradex.braradex.webtv.database.DatabaseQueries;
import com.braradex.braradex.webtv.database.objects.TVChannelObject;
import com.braradex.braradex.webtv.exoplayer_activities.OsdBox;
import com.braradex.braradex.webtv.models.Client;
import com.braradex.braradex.webtv.util.BraradexCacheKey;
import com.braradex.braradex.webtv.util.PrefsHelper;
import com.braradex.braradex.webtv.util.Utils;
import com.braradex.braradex.webtv.web.SendAnalyticsLogs;
import java.util.Timer;

/**
 * Remote and keyboard handling for playback: layered back navigation, OSD and catch-up OSD focus
 * control, step channel changes with PIN prompts and analytics, and digit entry for direct channel
 * switching.
 */
public class PlayerActivity extends CustomActivity implements GestureDetector.OnGestureListener, CatchUpRuler.DialogDismissListener {

    /**
     * Static, so the mode is shared by every instance. When true, centre/enter opens the catch-up
     * OSD rather than the regular OSD.
     */
    public static boolean osdCatchp = false;
    /**
     * Static and shared across instances. It is replaced after each cancel because a cancelled
     * Timer cannot schedule further tasks.
     */
    public static Timer MyTimer = new Timer();
    public CustomVideoView surface_view;
    public LinearLayout grid_view_menu_layout;
    public ListView genresList;
    public OsdBox osd;
    CatchUpRuler catch_up_osd;
    public int current_category_id;
    public Handler handler;
    public ImageView genre;
    public boolean is_adult_content;
    protected Animation slide_right_left_animation;
    protected TextView channelSwitcher;
    protected String pin;
    protected Handler handler3;
    protected Runnable Dismiss_OSD_display;
    protected Runnable Dismiss_OSD_CatchUp;
    protected int side_bar_position;
    protected HorizontalGridView new_channel_carousel;
    protected Animation standart_fade_in_animation;
    protected Animation standart_fade_out_animation;
    /**
     * Time of the last accepted step channel change. It is compared against the 800 ms debounce
     * window.
     */
    private long last_key_time;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        log.i("onKeyDown: " + event.getAction() + " " + event.getKeyCode() + " " + event);

        // Any key press, not only catch-up keys, restarts the 12 s auto-hide of the catch-up OSD.
        // Removing before posting keeps at most one pending dismissal.
        handler3.removeCallbacks(Dismiss_OSD_CatchUp);
        handler3.postDelayed(Dismiss_OSD_CatchUp, 12000);

        Boolean prompt_dialog = true;
        // Back closes only the topmost visible layer per press: menu, then carousel, then catch-up
        // OSD, then OSD, then genre list. The activity finishes only when none of them is showing,
        // and the key is always consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back must still leave the screen when the layout fields are not set. The visibility
            // checks below would dereference them.
            if (grid_view_menu_layout == null) {
                finish();
                return true;
            }

            if (osd == null || new_channel_carousel == null) {
                finish();
                return true;
            }


            if (grid_view_menu_layout.getVisibility() == View.VISIBLE) {
                grid_view_menu_layout.setVisibility(View.GONE);
            } else if (new_channel_carousel.getVisibility() == View.VISIBLE) {
                Utils.setViewGoneWithAnimation(new_channel_carousel, standart_fade_out_animation);

                if (Utils.isClient(Client.YESNET) && Utils.isMobile()) {
                    if (genresList.getVisibility() == View.VISIBLE) {
                        genresList.setVisibility(View.GONE);
                        genre.setAlpha((float) 0.25);
                        genresList.setSelection(side_bar_position);
                    }
                } else {
                    refreshGenreListLayout();
                }
            } else if (catch_up_osd.getVisibility() == View.VISIBLE) {
                Utils.setViewGoneWithAnimation(catch_up_osd, standart_fade_out_animation);

            } else if (osd.getVisibility() == View.VISIBLE) {
                Utils.setViewGoneWithAnimation(osd, standart_fade_out_animation);

                refreshGenreListLayout();
            } else if (genresList != null && genresList.getVisibility() == View.VISIBLE) {

                genresList.setVisibility(View.GONE);
                genre.setAlpha((float) 0.25);
                genresList.setSelection(side_bar_position);
            } else {
                // java.util.Timer cannot schedule again after cancel(), so a fresh Timer is
                // assigned. Because MyTimer is static, later code anywhere in the class schedules
                // on the new instance.
                if (osdCatchp) {
                    MyTimer.cancel();  // Terminates this timer,discarding any currently scheduled tasks.
                    MyTimer = new Timer();
                }
                finish();


            }
            return true;

        }

        // On mobile, every key except back gets default handling. All remote-control behaviour
        // below is skipped.
        if (Utils.isMobile()) {
            return super.onKeyDown(keyCode, event);
        }


        // Left/right among OSD buttons keeps the OSD open for another 10 s. The key is still
        // passed on so focus moves between buttons.
        if (osd.getVisibility() == View.VISIBLE && osd.osd_buttons.getVisibility() == View.VISIBLE && (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT)) {
            handler.removeCallbacks(Dismiss_OSD_display);
            handler.postDelayed(Dismiss_OSD_display, 10000);
            return super.onKeyDown(keyCode, event);
        } else if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_NUMPAD_0) {

            if (osd != null && grid_view_menu_layout != null) {
                toggleMainMenu();

            }
            return true;
        } else if (!osdCatchp && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_PROG_BLUE)) {

            if (grid_view_menu_layout != null && osd != null && grid_view_menu_layout.getVisibility() != View.VISIBLE) {
                toggleOSD(true);
            }

            return true;
        } else if (osdCatchp && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) && catch_up_osd.getVisibility() != View.VISIBLE) {

            catch_up_osd.updatetv();
            Utils.setViewVisibleWithAnimation(catch_up_osd, standart_fade_in_animation);
            if (genresList != null && genresList.getVisibility() == View.VISIBLE) {
                genresList.startAnimation(slide_right_left_animation);
                // The genre list is hidden and the icon dimmed only when the slide-out finishes,
                // so the list stays visible during the animation.
                slide_right_left_animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        genresList.setVisibility(View.GONE);
                        genre.setAlpha((float) 0.25);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
            catch_up_osd.requestFocus();

            return true;
        } else if (catch_up_osd.getVisibility() == View.VISIBLE && (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP)) {

            // Left on a leftmost control is consumed so focus stays inside the OSD. From goToLive
            // it jumps to the pause button instead.
            if ((catch_up_osd.goToLive.isFocused() || catch_up_osd.day7.isFocused() || catch_up_osd.left2.isFocused()) && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {

                if (catch_up_osd.goToLive.isFocused()) {
                    catch_up_osd.requestFocusPauseButton();
                }
                handler3.removeCallbacks(Dismiss_OSD_CatchUp);
                handler3.postDelayed(Dismiss_OSD_CatchUp, 12000);
                return true;
            } else if ((catch_up_osd.goToLive.isFocused() || catch_up_osd.getToday().isFocused() || catch_up_osd.right2.isFocused()) && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {

                handler3.removeCallbacks(Dismiss_OSD_CatchUp);
                handler3.postDelayed(Dismiss_OSD_CatchUp, 12000);
                return true;
            } else if ((catch_up_osd.day1.isFocused() || catch_up_osd.day2.isFocused() || catch_up_osd.day3.isFocused() || catch_up_osd.day4.isFocused() || catch_up_osd.day5.isFocused() || catch_up_osd.day6.isFocused() || catch_up_osd.day7.isFocused() || catch_up_osd.getToday().isFocused()) && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                handler3.removeCallbacks(Dismiss_OSD_CatchUp);
                handler3.postDelayed(Dismiss_OSD_CatchUp, 12000);
                return true;
            } else if ((catch_up_osd.day1.isFocused() || catch_up_osd.day2.isFocused() || catch_up_osd.day3.isFocused() || catch_up_osd.day4.isFocused() || catch_up_osd.day5.isFocused() || catch_up_osd.day6.isFocused() || catch_up_osd.day7.isFocused() || catch_up_osd.getToday().isFocused()) && keyCode == KeyEvent.KEYCODE_DPAD_UP && Utils.isClient(Client.NPLAY)) {
                catch_up_osd.setFocusedButton();
                handler3.removeCallbacks(Dismiss_OSD_CatchUp);
                handler3.postDelayed(Dismiss_OSD_CatchUp, 12000);
                return true;
            } else if ((catch_up_osd.goToLive.isFocused() || catch_up_osd.pauseAndPlay.isFocused()) && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {

                // With no selected-day buttons and right1 hidden, neither branch returns. The key
                // then falls through to the re-arm and default handling below.
                if (catch_up_osd.listOfSelectedDayButtons.size() == 0 && catch_up_osd.right1.getVisibility() == View.VISIBLE) {
                    catch_up_osd.right1.requestFocus();
                    handler3.removeCallbacks(Dismiss_OSD_CatchUp);
                    handler3.postDelayed(Dismiss_OSD_CatchUp, 12000);
                    return true;
                } else if (catch_up_osd.listOfSelectedDayButtons.size() != 0) {
                    catch_up_osd.setFocusedButton();
                    handler3.removeCallbacks(Dismiss_OSD_CatchUp);
                    handler3.postDelayed(Dismiss_OSD_CatchUp, 12000);
                    return true;
                }
            } else if ((catch_up_osd.right1.isFocused() || catch_up_osd.left1.isFocused() || catch_up_osd.left2.isFocused() || catch_up_osd.right2.isFocused()) && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                if (catch_up_osd.listOfSelectedDayButtons.size() == 0) {
                    catch_up_osd.goToLive.requestFocus();
                    handler3.removeCallbacks(Dismiss_OSD_CatchUp);
                    handler3.postDelayed(Dismiss_OSD_CatchUp, 12000);
                    return true;
                } else if (catch_up_osd.listOfSelectedDayButtons.size() != 0) {
                    catch_up_osd.setFocusedButton();
                    handler3.removeCallbacks(Dismiss_OSD_CatchUp);
                    handler3.postDelayed(Dismiss_OSD_CatchUp, 12000);
                    return true;
                }
            } else if (catch_up_osd.day4.isFocused() && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                catch_up_osd.left1.requestFocus();
                handler3.removeCallbacks(Dismiss_OSD_CatchUp);
                handler3.postDelayed(Dismiss_OSD_CatchUp, 12000);
                return true;
            } else if (catch_up_osd.getToday().isFocused() && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                catch_up_osd.right2.requestFocus();
                handler3.removeCallbacks(Dismiss_OSD_CatchUp);
                handler3.postDelayed(Dismiss_OSD_CatchUp, 12000);
                return true;
            } else {
                // Left on the first and right on the last selected-day button are consumed so
                // focus cannot leave the row. An empty list skips this, so get(0) is never
                // reached.
                if (catch_up_osd.listOfSelectedDayButtons.size() != 0) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && catch_up_osd.listOfSelectedDayButtons.get(0).isFocused()) {
                        handler3.removeCallbacks(Dismiss_OSD_CatchUp);
                        handler3.postDelayed(Dismiss_OSD_CatchUp, 12000);
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && catch_up_osd.listOfSelectedDayButtons.get(catch_up_osd.listOfSelectedDayButtons.size() - 1).isFocused()) {
                        handler3.removeCallbacks(Dismiss_OSD_CatchUp);
                        handler3.postDelayed(Dismiss_OSD_CatchUp, 12000);
                        return true;
                    }

                }
            }
            handler3.removeCallbacks(Dismiss_OSD_CatchUp);
            handler3.postDelayed(Dismiss_OSD_CatchUp, 12000);
            return super.onKeyDown(keyCode, event);
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {

            // With the carousel on screen, left/right first pulls focus off the video surface into
            // the carousel. It then lets default navigation move within it.
            if (new_channel_carousel.isShown()) {
                if (getCurrentFocus().getClass() == surface_view.getClass())
                    new_channel_carousel.requestFocus();
                return super.onKeyDown(keyCode, event);
            }

            if (osd != null && osd.osd_buttons != null && grid_view_menu_layout != null) {

                // The channel list opens only when the main menu is hidden and the OSD or its
                // buttons are not shown. The catch-up OSD must be GONE; INVISIBLE does not
                // qualify.
                if (grid_view_menu_layout.getVisibility() != View.VISIBLE && (osd.osd_buttons.getVisibility() != View.VISIBLE || osd.getVisibility() != View.VISIBLE) && catch_up_osd.getVisibility() == View.GONE) {
                    osd.setVisibility(View.GONE);
                    refreshGenreListLayout();
                    toggleTwoWayChannelListMenu();
                }

            }

            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {


            if (new_channel_carousel.isShown()) {
                if (getCurrentFocus().getClass() == surface_view.getClass())
                    new_channel_carousel.requestFocus();
                return super.onKeyDown(keyCode, event);
            }

            if (osd != null && osd.osd_buttons != null && grid_view_menu_layout != null) {

                if (grid_view_menu_layout.getVisibility() != View.VISIBLE && (osd.osd_buttons.getVisibility() != View.VISIBLE || osd.getVisibility() != View.VISIBLE) && catch_up_osd.getVisibility() == View.GONE) {
                    osd.setVisibility(View.GONE);
                    refreshGenreListLayout();
                    toggleTwoWayChannelListMenu();
                }


            }


            return true;

        } else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            toggleMainMenu();
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            if (osd != null && channelSwitcher != null) {

                if (grid_view_menu_layout != null && surface_view != null) {
                    if (grid_view_menu_layout.getVisibility() != View.VISIBLE && surface_view.getCurrentPlayingChannel() != null) {

                        TVChannelObject newChannel = DatabaseQueries.getNextChannel(surface_view.getCurrentPlayingChannel().channel_number, current_category_id, true, is_adult_content);
                        // When there is no next channel, nothing is played and no debounce
                        // applies. The log below still sends, with the current channel as both
                        // ends.
                        if (newChannel == null)
                            newChannel = surface_view.getCurrentPlayingChannel();
                        else {
                            // ignore channel-change keys pressed in quick succession
                            if ((System.currentTimeMillis() - last_key_time) < 800) {
                                return super.onKeyDown(keyCode, event);
                            }

                            last_key_time = System.currentTimeMillis();
                            // A pending number-typed switch is dropped so it cannot override this
                            // step change afterwards.
                            cancelChannelChangeByNumber();

                            // A PIN prompt is requested only for channels whose pin_protected is
                            // "true" and whose pin differs from the entered password.
                            // prompt_dialog is always true here, since it is never reassigned
                            // after its declaration.
                            if ((!utility.stringCompareIgnoreCase(pin, PasswordActivity.password_entered)
                                    || PasswordActivity.password_entered == "") && utility.stringCompareIgnoreCase(newChannel.pin_protected, "true")) {
                                MyTimer.cancel();  // Terminates this timer,discarding any currently scheduled tasks.
                                MyTimer = new Timer();
                                new PlayChannel(new CustomVideoViewChangeChannel(newChannel, "KEYCODE_DPAD_UP", prompt_dialog))
                                        .execute();
                            } else {
                                MyTimer.cancel();  // Terminates this timer,discarding any currently scheduled tasks.
                                MyTimer = new Timer();
                                new PlayChannel(new CustomVideoViewChangeChannel(newChannel, "KEYCODE_DPAD_UP", false))
                                        .execute();
                            }
                        }
                        // The previous channel name must be read from preferences before the next
                        // line overwrites it with the new title. Otherwise the log would report
                        // the new channel as its own predecessor.
                        new SendLog(PrefsHelper.getInstance().getString(BraradexCacheKey.LAST_CHANNEL_VIEWED_NAME, ""), "keypad", PrefsHelper.getInstance().getInt(BraradexCacheKey.LAST_CHANNEL_VIEWED_PLAYTIME, 0), newChannel.title).execute(0);
                        PrefsHelper.getInstance().setValue(BraradexCacheKey.LAST_CHANNEL_VIEWED_NAME, newChannel.title);

                    }

                    return true;
                }

            } else {
                return super.onKeyDown(keyCode, event);
            }

        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (osd != null && channelSwitcher != null) {
                if (grid_view_menu_layout != null && surface_view != null) {
                    // This condition also requires the catch-up OSD to be GONE, which the DPAD_UP
                    // branch does not check.
                    if (grid_view_menu_layout.getVisibility() != View.VISIBLE && catch_up_osd.getVisibility() == View.GONE && surface_view.getCurrentPlayingChannel() != null) {

                        TVChannelObject newChannel = DatabaseQueries.getNextChannel(surface_view.getCurrentPlayingChannel().channel_number, current_category_id, false, is_adult_content);
                        if (newChannel == null)
                            newChannel = surface_view.getCurrentPlayingChannel();
                        else {
                            if ((System.currentTimeMillis() - last_key_time) < 800) {
                                return super.onKeyDown(keyCode, event);
                            }
                            last_key_time = System.currentTimeMillis();
                            cancelChannelChangeByNumber();


                            if ((!utility.stringCompareIgnoreCase(pin, PasswordActivity.password_entered)
                                    || PasswordActivity.password_entered == "") && utility.stringCompareIgnoreCase(newChannel.pin_protected, "true")) {
                                MyTimer.cancel();  // Terminates this timer,discarding any currently scheduled tasks.
                                MyTimer = new Timer();
                                new PlayChannel(new CustomVideoViewChangeChannel(newChannel, "KEYCODE_DPAD_DOWN", prompt_dialog))
                                        .execute();
                            } else {
                                MyTimer.cancel();  // Terminates this timer,discarding any currently scheduled tasks.
                                MyTimer = new Timer();
                                new PlayChannel(new CustomVideoViewChangeChannel(newChannel, "KEYCODE_DPAD_DOWN", false))
                                        .execute();
                            }
                        }
                        new SendLog(PrefsHelper.getInstance().getString(BraradexCacheKey.LAST_CHANNEL_VIEWED_NAME, ""), "keypad", PrefsHelper.getInstance().getInt(BraradexCacheKey.LAST_CHANNEL_VIEWED_PLAYTIME, 0), newChannel.title).execute(0);
                        PrefsHelper.getInstance().setValue(BraradexCacheKey.LAST_CHANNEL_VIEWED_NAME, newChannel.title);
                    }

                    return true;
                }

            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else if (keyCode == KeyEvent.KEYCODE_CHANNEL_UP) {
            if (osd != null && channelSwitcher != null) {
                if (grid_view_menu_layout != null && surface_view != null) {
                    if (grid_view_menu_layout.getVisibility() != View.VISIBLE && surface_view.getCurrentPlayingChannel() != null)

                    {

                        TVChannelObject newChannel = DatabaseQueries.getNextChannel(surface_view.getCurrentPlayingChannel().channel_number, current_category_id, true, is_adult_content);
                        // Unlike the D-pad branches there is no else here. With no next channel,
                        // the current channel is debounced and played again through PlayChannel.
                        if (newChannel == null)
                            newChannel = surface_view.getCurrentPlayingChannel();
                        if ((System.currentTimeMillis() - last_key_time) < 800) {
                            return super.onKeyDown(keyCode, event);
                        }
                        last_key_time = System.currentTimeMillis();
                        cancelChannelChangeByNumber();
                        if ((!utility.stringCompareIgnoreCase(pin, PasswordActivity.password_entered)
                                || PasswordActivity.password_entered == "") && utility.stringCompareIgnoreCase(newChannel.pin_protected, "true")) {
                            MyTimer.cancel();
                            MyTimer = new Timer();
                            // Channel-up reuses the "KEYCODE_DPAD_UP" label as access_way, so both
                            // keys look the same downstream.
                            new PlayChannel(new CustomVideoViewChangeChannel(newChannel, "KEYCODE_DPAD_UP", prompt_dialog))
                                    .execute();
                        } else {
                            MyTimer.cancel();
                            MyTimer = new Timer();
                            new PlayChannel(new CustomVideoViewChangeChannel(newChannel, "KEYCODE_DPAD_UP", false))
                                    .execute();
                        }

                        new SendLog(PrefsHelper.getInstance().getString(BraradexCacheKey.LAST_CHANNEL_VIEWED_NAME, ""), "keypad", PrefsHelper.getInstance().getInt(BraradexCacheKey.LAST_CHANNEL_VIEWED_PLAYTIME, 0), newChannel.title).execute(0);
                        PrefsHelper.getInstance().setValue(BraradexCacheKey.LAST_CHANNEL_VIEWED_NAME, newChannel.title);

                    }

                    return true;
                }

            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else if (keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN) {

            if (osd != null && channelSwitcher != null) {
                if (grid_view_menu_layout != null && surface_view != null) {
                    if (grid_view_menu_layout.getVisibility() != View.VISIBLE && surface_view.getCurrentPlayingChannel() != null) {

                        TVChannelObject newChannel = DatabaseQueries.getNextChannel(surface_view.getCurrentPlayingChannel().channel_number, current_category_id, false, is_adult_content);
                        if (newChannel == null)
                            newChannel = surface_view.getCurrentPlayingChannel();
                        if ((System.currentTimeMillis() - last_key_time) < 800) {
                            return super.onKeyDown(keyCode, event);
                        }
                        last_key_time = System.currentTimeMillis();
                        cancelChannelChangeByNumber();


                        if ((!utility.stringCompareIgnoreCase(pin, PasswordActivity.password_entered)
                                || PasswordActivity.password_entered == "") && utility.stringCompareIgnoreCase(newChannel.pin_protected, "true")) {
                            MyTimer.cancel();  // Terminates this timer,discarding any currently scheduled tasks.
                            MyTimer = new Timer();
                            // The literal true matches prompt_dialog, which is always true in this
                            // method.
                            new PlayChannel(new CustomVideoViewChangeChannel(newChannel, "KEYCODE_DPAD_DOWN", true))
                                    .execute();
                        } else {
                            MyTimer.cancel();  // Terminates this timer,discarding any currently scheduled tasks.
                            MyTimer = new Timer();
                            new PlayChannel(new CustomVideoViewChangeChannel(newChannel, "KEYCODE_DPAD_DOWN", false))
                                    .execute();
                        }

                        new SendLog(PrefsHelper.getInstance().getString(BraradexCacheKey.LAST_CHANNEL_VIEWED_NAME, ""), "keypad", PrefsHelper.getInstance().getInt(BraradexCacheKey.LAST_CHANNEL_VIEWED_PLAYTIME, 0), newChannel.title).execute(0);
                        PrefsHelper.getInstance().setValue(BraradexCacheKey.LAST_CHANNEL_VIEWED_NAME, newChannel.title);

                    }

                    return true;
                }

            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else if (keyCode == KeyEvent.KEYCODE_F12) {
            // F12 and F11 are acted on only when all view fields are set, and are never consumed.
            if (osd != null && channelSwitcher != null && grid_view_menu_layout != null && surface_view != null) {
                displayEpg();
            }
        } else if (keyCode == KeyEvent.KEYCODE_F11) {
            if (osd != null && channelSwitcher != null && grid_view_menu_layout != null && surface_view != null) {
                osd.checkAsFavorite();
            }
        } else if (keyCode == KeyEvent.KEYCODE_0 || keyCode == KeyEvent.KEYCODE_1 || keyCode == KeyEvent.KEYCODE_2 || keyCode == KeyEvent.KEYCODE_3 || keyCode == KeyEvent.KEYCODE_4 || keyCode == KeyEvent.KEYCODE_5 || keyCode == KeyEvent.KEYCODE_6 || keyCode == KeyEvent.KEYCODE_7 || keyCode == KeyEvent.KEYCODE_8 || keyCode == KeyEvent.KEYCODE_9) {
            // When any view field is null, digits are not consumed and go to default handling.
            if (osd != null && channelSwitcher != null && grid_view_menu_layout != null && surface_view != null) {
                if (osd.getVisibility() == View.VISIBLE) {
                    Utils.setViewGoneWithAnimation(osd, standart_fade_out_animation);
                } else if (grid_view_menu_layout.getVisibility() == View.VISIBLE) {
                    grid_view_menu_layout.setVisibility(View.GONE);
                }
                if (channelSwitcher.getVisibility() != View.VISIBLE) {
                    channelSwitcher.setVisibility(View.VISIBLE);
                }

                // keyCode - 7 turns KEYCODE_0..KEYCODE_9 into the digit 0..9
                if (channelSwitcher.getText().toString().length() >= 4) {
                    channelSwitcher.setText(String.valueOf(keyCode - 7));

                } else channelSwitcher.setText(channelSwitcher.getText().toString() + (keyCode - 7));
                // This runs after every digit, so each new digit affects the pending number
                // switch.
                switchChannelWithNumberControl();
                return true;
            }
        }


        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sends one channel-change analytics event on a background thread. The AsyncTask's integer
     * parameters are ignored.
     */
    public class SendLog extends AsyncTask<Integer, Integer, Integer> {
        String prev_channel;
        String method;
        long channel_playtime;
        String current_channel;


        SendLog(String prev_channel, String method, long channel_playtime, String current_channel) {
            this.method = method;
            this.channel_playtime = channel_playtime;
            this.current_channel = current_channel;
            this.prev_channel = prev_channel;
        }

        @Override
        protected Integer doInBackground(Integer... integers) {
            Thread.currentThread().setName("SleepTask");
            // The playtime passed to the constructor is replaced here by the time elapsed since
            // current_channel_start_time, so the stored preference value is never the one sent.
            channel_playtime = System.currentTimeMillis() - current_channel_start_time;
            SendAnalyticsLogs.logOnLiveTV("channel change", prev_channel, method, channel_playtime, current_channel, "nativeplayer", getVideoResolution(), "-1");
            return 0;
        }

        @Override
        protected void onPostExecute(Integer integer) {

        }
    }


    /**
     * The background step does no work, so onPostExecute hides the OSD on the UI thread almost as
     * soon as the task is executed.
     */
    private class Dismiss_OSD_display extends AsyncTask<Integer, Integer, Integer> {

        @Override
        protected Integer doInBackground(Integer... integers) {
            Thread.currentThread().setName("DismissOSD");


            return 0;
        }

        @Override
        protected void onPostExecute(Integer integer) {

            // Skipped while the activity is finishing, so no animation starts on views of a
            // closing screen.
            if(!isFinishing()) {
                Utils.setViewGoneWithAnimation(osd, standart_fade_out_animation);
                refreshGenreListLayout();
            }
        }
    }

    private class Dismiss_OSD_CatchUp extends AsyncTask<Integer, Integer, Integer> {

        @Override
        protected Integer doInBackground(Integer... integers) {
            Thread.currentThread().setName("DismissOSDCatchUp");

            return 0;
        }

        @Override
        protected void onPostExecute(Integer integer) {

            // Skipped while the activity is finishing, so no animation starts on views of a
            // closing screen.
            if(!isFinishing()) {
                Utils.setViewGoneWithAnimation(catch_up_osd, standart_fade_out_animation);
                refreshGenreListLayout();
            }
        }
    }

    /**
     * Holds the arguments for one channel switch: the target channel, the key label it came from,
     * and whether a PIN prompt should be shown.
     */
    public class CustomVideoViewChangeChannel {
        protected TVChannelObject channel;
        protected String access_way;
        protected Boolean show_prompt_dialog;

        public CustomVideoViewChangeChannel(TVChannelObject channel, String access_way, Boolean show_prompt_dialog) {
            this.channel = channel;
            this.access_way = access_way;
            this.show_prompt_dialog = show_prompt_dialog;
        }
    }


}
