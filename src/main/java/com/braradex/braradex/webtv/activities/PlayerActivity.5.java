package com.braradex.braradex.webtv.activities;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.framework.utilityframe.utility.utility;
import com.braradex.braradex.webtv.CatchUpRuler.CatchUpRuler;
import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.adapters.TwoWayChannelAdapter;
import com.braradex.braradex.webtv.database.DatabaseQueries;
import com.braradex.braradex.webtv.database.objects.ChannelCategoryObject;
import com.braradex.braradex.webtv.database.objects.TVChannelObject;
import com.braradex.braradex.webtv.exoplayer_activities.OsdBox;
import com.braradex.braradex.webtv.util.BraradexCacheKey;
import com.braradex.braradex.webtv.util.PrefsHelper;
import com.braradex.braradex.webtv.util.Utils;
import com.braradex.braradex.webtv.web.SendAnalyticsLogs;
import java.util.List;
import java.util.Timer;

public class PlayerActivity extends CustomActivity implements
		GestureDetector.OnGestureListener, CatchUpRuler.DialogDismissListener {

	/**
	 * Static, so the timer is shared by every player instance.
	 */
	public static Timer MyTimer = new Timer();
	public LinearLayout grid_view_menu_layout;
	public ListView side_bar;
	public int current_category_id;

	public OsdBox osd;
	public CustomVideoView surface_view;
	public GridView wide_channels_gridview;

	protected TextView channelSwitcher;

	protected Runnable Dismiss_OSD_display;
	private Runnable swithChannelWithNumber;
	public Handler handler;

	public boolean shortPress;
	public boolean is_adult_content;

	private Dialog password_prompt_dialog;
	private TextView adult_channel_name;
	private ImageView adult_channel_icon;
	private List<ChannelCategoryObject> category_list;

	private TextView close_player_message;
	private Dialog close_player_prompt_dialog;
	private boolean show_new_close_player_dialog;

	private AlertDialog close_player_alert;
	protected int side_bar_position;
	protected String pin;
	private boolean close_player;
	private Button ok_btn;
	private Button enter_btn;
	private TVChannelObject first_channel;

	private int side_bar_category_id;

	/**
	 * Bundles a target channel, the access label used for logging, and whether the password prompt
	 * is wanted.
	 */
	public class CustomVideoViewChangeChannel {
		protected TVChannelObject channel;
		protected String access_way;
		protected Boolean show_prompt_dialog;

		public CustomVideoViewChangeChannel(TVChannelObject channel_object,
				String access_way, Boolean show_prompt_dialog) {
			channel = channel_object;
			this.access_way = access_way;
			this.show_prompt_dialog = show_prompt_dialog;
		}
	}

	/**
	 * Reads the stored PIN in the background, then opens PasswordActivity.
	 */
	private class CheckPassword extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... arg0) {
			Thread.currentThread().setName("CheckPassword");
			// pin changes only when a PIN is stored. Otherwise it keeps its earlier value, null at
			// first.
			if (PrefsHelper.getInstance().isSet(BraradexCacheKey.PIN)) {
				pin = PrefsHelper.getInstance().getString(BraradexCacheKey.PIN,
						"");
			}

			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread after the PIN is loaded, then asks for the password.
			Intent i = new Intent();
			i.setClass(PlayerActivity.this, PasswordActivity.class);
			i.putExtra(Utils.PASSWORD_DIALOG_TITLE,
					getString(R.string.password));
			startActivity(i);
		}
	}

	// save in analytics
	public class SendLog extends AsyncTask<Integer, Integer, Integer> {

		String method, prev_channel, current_channel;
		long channel_playtime;

		SendLog(String previous_channel, String access_way,
				long channel_playtime, String channel) {
			method = access_way;
			this.channel_playtime = channel_playtime;
			current_channel = channel;
			prev_channel = previous_channel;
		}

		@Override
		protected void onPostExecute(Integer result) {
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			Thread.currentThread().setName("SleepTask");
			// The playtime passed to the constructor is overwritten here with the time since
			// current_channel_start_time.
			channel_playtime = System.currentTimeMillis()
					- current_channel_start_time;
			SendAnalyticsLogs.logOnLiveTV("channel change",
					prev_channel, method, channel_playtime, current_channel,
					"nativeplayer", getVideoResolution(), "-1");
			return 0;
		}
	}

	/**
	 * Does no background work. It hides the OSD and refreshes the genre list on the UI thread.
	 */
	private class Dismiss_OSD_display extends
			AsyncTask<Integer, Integer, Integer> {

		@Override
		protected Integer doInBackground(Integer... params) {
			Thread.currentThread().setName("DismissOSD");
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {

			// No view work once the activity is finishing.
			if (!isFinishing()) {
				Utils.setViewGoneWithAnimation(osd,
						standart_fade_out_animation);
				refreshGenreListLayout();
			}
		}
	}

	private void cancelChannelChangeByNumber() {
		// Only while digits are shown: the pending number switch is dropped and the typed digits
		// are cleared.
		if (channelSwitcher.getVisibility() == View.VISIBLE) {
			handler.removeCallbacks(swithChannelWithNumber);
			channelSwitcher.setVisibility(View.GONE);
			channelSwitcher.setText("");
		}
	}

	public void checkAsFavorite() {
		osd.checkAsFavorite();
		// Removing first leaves one pending dismiss, so the OSD hides 10 s after the last
		// favourite toggle.
		handler.removeCallbacks(Dismiss_OSD_display);
		handler.postDelayed(Dismiss_OSD_display, 10000);
	}

	/**
	 * Builds the adult-content password dialog. Next and previous buttons, arrow keys, ENTER and
	 * BACK can each leave it.
	 */
	public void setPasswordPromptDialog() {
		password_prompt_dialog = new Dialog(this);
		password_prompt_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		password_prompt_dialog.setContentView(R.layout.password_prompt_dialog);

		enter_btn = (Button) password_prompt_dialog
				.findViewById(R.id.enter_btn);
		adult_channel_icon = (ImageView) password_prompt_dialog
				.findViewById(R.id.adult_channel_icon);
		adult_channel_name = (TextView) password_prompt_dialog
				.findViewById(R.id.adult_channel_name);

		ImageView next_channel = (ImageView) password_prompt_dialog
				.findViewById(R.id.next_channel);
		ImageView prev_channel = (ImageView) password_prompt_dialog
				.findViewById(R.id.prev_channel);

		next_channel.setOnClickListener(view -> {
			if (surface_view != null
					&& surface_view.getCurrentPlayingChannel() != null) {
				// The step starts from the last viewed number in prefs. The fallback is
				// first_channel's number here and "0" on the previous-channel path. true here and
				// false on the previous-channel path pick the direction.
				TVChannelObject surface_channel = DatabaseQueries
						.getNextChannel(
								Integer.parseInt(PrefsHelper.getInstance()
										.getString(
												BraradexCacheKey.LAST_CHANNEL_VIEWED,
												first_channel.channel_number
														+ "")),
								current_category_id, true, is_adult_content);
				// With no neighbouring channel, the current channel is played again.
				if (surface_channel == null)
					surface_channel = surface_view.getCurrentPlayingChannel();

				// A matching entered password plays the channel with no prompt. Otherwise the
				// prompt flag follows the channel's pin_protected value.
				if (utility.stringCompareIgnoreCase(pin,
						PasswordActivity.password_entered)
						&& PasswordActivity.password_entered != "") {

					// A cancelled java.util.Timer cannot schedule again, so a fresh one replaces
					// it before each channel change.
					MyTimer.cancel();
					MyTimer = new Timer();
					new PlayChannel(new CustomVideoViewChangeChannel(
							surface_channel, "password_prompt_next_channel",
							false)).execute();
				} else {

					if (utility.stringCompareIgnoreCase(
							surface_channel.pin_protected, "true")) {
						MyTimer.cancel();
						MyTimer = new Timer();
						new PlayChannel(new CustomVideoViewChangeChannel(
								surface_channel, "password_prompt_next_channel",
								true)).execute();
					} else {
						MyTimer.cancel();
						MyTimer = new Timer();
						new PlayChannel(new CustomVideoViewChangeChannel(
								surface_channel, "password_prompt_next_channel",
								false)).execute();
					}
				}
				new SendLog(PrefsHelper.getInstance().getString(
						BraradexCacheKey.LAST_CHANNEL_VIEWED_NAME, ""),
						"keypad",
						PrefsHelper.getInstance().getInt(
								BraradexCacheKey.LAST_CHANNEL_VIEWED_PLAYTIME,
								0), surface_channel.title).execute(0);
			}
		});

		prev_channel.setOnClickListener(view -> {
			if (surface_view != null
					&& surface_view.getCurrentPlayingChannel() != null) {
				TVChannelObject surface_channel = DatabaseQueries
						.getNextChannel(
								Integer.parseInt(PrefsHelper.getInstance()
										.getString(
												BraradexCacheKey.LAST_CHANNEL_VIEWED,
												"0")), current_category_id,
								false, is_adult_content);
				if (surface_channel == null)
					surface_channel = surface_view.getCurrentPlayingChannel();

				if (utility.stringCompareIgnoreCase(pin,
						PasswordActivity.password_entered)
						&& PasswordActivity.password_entered != "") {

					MyTimer.cancel();
					MyTimer = new Timer();
					new PlayChannel(new CustomVideoViewChangeChannel(
							surface_channel, "password_prompt_prev_channel",
							false)).execute();
				} else {
					if (utility.stringCompareIgnoreCase(
							surface_channel.pin_protected, "true")) {
						MyTimer.cancel();
						MyTimer = new Timer();
						new PlayChannel(new CustomVideoViewChangeChannel(
								surface_channel, "password_prompt_prev_channel",
								true)).execute();
					} else {
						MyTimer.cancel();
						MyTimer = new Timer();
						new PlayChannel(new CustomVideoViewChangeChannel(
								surface_channel, "password_prompt_prev_channel",
								false)).execute();
					}
				}

				new SendLog(PrefsHelper.getInstance().getString(
						BraradexCacheKey.LAST_CHANNEL_VIEWED_NAME, ""),
						"keypad",
						PrefsHelper.getInstance().getInt(
								BraradexCacheKey.LAST_CHANNEL_VIEWED_PLAYTIME,
								0), surface_channel.title).execute(0);
			}
		});

		enter_btn.setOnClickListener(view -> {
			password_prompt_dialog.dismiss();
			Thread.currentThread().setName("Live");
			new CheckPassword().execute("");
		});

		password_prompt_dialog.setCancelable(false);
		// BACK with no previous channel closes the player. Otherwise it reverts to the previous
		// channel and writes it to the three prefs keys, so next and previous stepping starts from
		// it.
		password_prompt_dialog.setOnKeyListener((dialog, keyCode, event) -> {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (surface_view != null
						&& surface_view.getPreviousPlayingChannel() == null) {
					finish();
					return true;
				} else {
					if (password_prompt_dialog.isShowing()) {
						password_prompt_dialog.dismiss();
					}
					// This must be set before the prefs writes below, which read the title and
					// number from the current channel.
					surface_view
							.setCurrentPlayingChannel(surface_view
									.getPreviousPlayingChannel());
					osd.setCurrent_playing_channel(surface_view
							.getPreviousPlayingChannel());

					PrefsHelper
							.getInstance()
							.setValue(
									BraradexCacheKey.LAST_CHANNEL_VIEWED_NAME,
									surface_view.getCurrentPlayingChannel().title);
					PrefsHelper
							.getInstance()
							.setValue(
									BraradexCacheKey.PLAYING_CHANNEL,
									surface_view
											.getCurrentPlayingChannel().channel_number);
					PrefsHelper
							.getInstance()
							.setValue(
									BraradexCacheKey.LAST_CHANNEL_VIEWED,
									surface_view
											.getCurrentPlayingChannel().channel_number
											+ "");
					surface_view.requestFocus();
					Thread.currentThread().setName("Live");

					return true;
				}
			}
			// Channel stepping and password entry run only when shortPress is false.
			if (!shortPress) {
				if ((keyCode == KeyEvent.KEYCODE_DPAD_UP)
						& (event.getAction() == KeyEvent.ACTION_DOWN)) {

					if (surface_view != null
							&& surface_view.getCurrentPlayingChannel() != null) {

						if (password_prompt_dialog.isShowing()) {
							password_prompt_dialog.dismiss();
						}

						TVChannelObject surface_channel = DatabaseQueries
								.getNextChannel(Integer.parseInt(PrefsHelper
										.getInstance().getString(
												BraradexCacheKey.LAST_CHANNEL_VIEWED,
												"0")), current_category_id,
										true, is_adult_content);
						if (surface_channel == null)
							surface_channel = surface_view
									.getCurrentPlayingChannel();

						if (utility.stringCompareIgnoreCase(pin,
								PasswordActivity.password_entered)
								&& PasswordActivity.password_entered != "") {
							MyTimer.cancel();
							MyTimer = new Timer();
							new PlayChannel(new CustomVideoViewChangeChannel(
									surface_channel, "KEYCODE_DPAD_UP", false))
									.execute();
						} else {
							if (utility.stringCompareIgnoreCase(
									surface_channel.pin_protected, "true")) {
								MyTimer.cancel();
								MyTimer = new Timer();
								new PlayChannel(
										new CustomVideoViewChangeChannel(
												surface_channel,
												"KEYCODE_DPAD_UP", true))
										.execute();
							} else {
								MyTimer.cancel();
								MyTimer = new Timer();
								new PlayChannel(
										new CustomVideoViewChangeChannel(
												surface_channel,
												"KEYCODE_DPAD_UP", false))
										.execute();
							}
						}
						new SendLog(
								PrefsHelper.getInstance().getString(
										BraradexCacheKey.LAST_CHANNEL_VIEWED_NAME,
										""),
								"keypad",
								PrefsHelper.getInstance()
										.getInt(BraradexCacheKey.LAST_CHANNEL_VIEWED_PLAYTIME,
												0), surface_channel.title)
								.execute(0);
					}

					return true;

				} else if ((keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
						& (event.getAction() == KeyEvent.ACTION_DOWN)) {

					if (surface_view != null
							&& surface_view.getCurrentPlayingChannel() != null) {

						if (password_prompt_dialog.isShowing()) {
							password_prompt_dialog.dismiss();
						}

						TVChannelObject surface_channel = DatabaseQueries
								.getNextChannel(Integer.parseInt(PrefsHelper
										.getInstance().getString(
												BraradexCacheKey.LAST_CHANNEL_VIEWED,
												"0")), current_category_id,
										false, is_adult_content);
						if (surface_channel == null)
							surface_channel = surface_view
									.getCurrentPlayingChannel();

						if (utility.stringCompareIgnoreCase(pin,
								PasswordActivity.password_entered)
								&& PasswordActivity.password_entered != "") {

							MyTimer.cancel();
							MyTimer = new Timer();
							new PlayChannel(new CustomVideoViewChangeChannel(
									surface_channel, "KEYCODE_DPAD_DOWN",
									false)).execute();
						} else {
							if (utility.stringCompareIgnoreCase(
									surface_channel.pin_protected, "true")) {
								MyTimer.cancel();
								MyTimer = new Timer();
								new PlayChannel(
										new CustomVideoViewChangeChannel(
												surface_channel,
												"KEYCODE_DPAD_DOWN", true))
										.execute();
							} else {
								MyTimer.cancel();
								MyTimer = new Timer();
								new PlayChannel(
										new CustomVideoViewChangeChannel(
												surface_channel,
												"KEYCODE_DPAD_DOWN", false))
										.execute();
							}
						}
						new SendLog(
								PrefsHelper.getInstance().getString(
										BraradexCacheKey.LAST_CHANNEL_VIEWED_NAME,
										""),
								"keypad",
								PrefsHelper.getInstance()
										.getInt(BraradexCacheKey.LAST_CHANNEL_VIEWED_PLAYTIME,
												0), surface_channel.title)
								.execute(0);
					}
					return true;
				} else if ((keyCode == KeyEvent.KEYCODE_ENTER)
						& (event.getAction() == KeyEvent.ACTION_DOWN)
						|| (keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
						& (event.getAction() == KeyEvent.ACTION_UP)) {
					password_prompt_dialog.dismiss();
					Thread.currentThread().setName("Live");
					new CheckPassword().execute("");
				}
			}
			// Every key is consumed, so keys not handled above do nothing while the prompt shows.
			return true;
		});

	}

	public void setClosePlayerPromptDialog() {
		// The flag chooses between this custom dialog and the AlertDialog version.
		if (!show_new_close_player_dialog) {
			close_player_prompt_dialog = new Dialog(this,
					R.style.PasswordDialog);
			close_player_prompt_dialog.setCancelable(false);
			close_player_prompt_dialog
					.requestWindowFeature(Window.FEATURE_NO_TITLE);
			close_player_prompt_dialog
					.setContentView(R.layout.close_player_prompt_dialog);
			ok_btn = (Button) close_player_prompt_dialog
					.findViewById(R.id.yes_btn);
			close_player_message = (TextView) close_player_prompt_dialog
					.findViewById(R.id.close_player_message);

			ok_btn.setFocusable(true);
			ok_btn.requestFocus();

			close_player_message.setText(getString(R.string.closeplayerdesc));
			ok_btn.setOnClickListener(clicked_view -> {

				close_player = false;
				// hide() keeps the dialog so it can be shown again without rebuilding it.
				close_player_prompt_dialog.hide();

			});

		} else {
			setClosePlayerAlert();
		}

	}

	public void setClosePlayerAlert() {
		close_player_alert = (new AlertDialog.Builder(this,
				R.style.AlertDialogCustom)
				.setMessage(getString(R.string.closeplayerdesc))
				.setIcon(R.drawable.braradex_logo_icon).setTitle(
						R.string.closeplayer)
				.setPositiveButton(getString(R.string.cancel),
						(dialog, which) -> {

							close_player = false;

						}).setCancelable(false)).create();
	}

	/**
	 * Wires focus and key movement between the category side bar and the channel grid, and channel
	 * picks from the grid.
	 */
	private void setEventListeners() {
		wide_channels_gridview.setOnFocusChangeListener((view, hasFocus) -> {
			// On focus with a selection other than the first item, the side bar highlight is
			// restored while the grid is not visible.
			if (hasFocus && wide_channels_gridview.getSelectedItemPosition() != 0) {
				if (wide_channels_gridview.getVisibility() != View.VISIBLE) {
					if (side_bar_position > 0) {
						side_bar.setSelection(side_bar_position);
						// getChildAt covers only the rows that exist on screen, so a position
						// outside them gives null and is skipped.
						if (side_bar.getChildAt(side_bar_position) != null)
							side_bar.getChildAt(side_bar_position).setSelected(
									true);
					} else {
						side_bar.setSelection(0);
						side_bar.getChildAt(0).setSelected(true);
					}

				}
			}
		});

		wide_channels_gridview.setOnKeyListener(new View.OnKeyListener() {
			int cnt = 0;

			public boolean onKey(View view, int keyCode, KeyEvent event) {
				int selectedPosition = wide_channels_gridview
						.getSelectedItemPosition();
				// Column of the selected item, e.g. with 4 columns position 9 gives column 1.
				int column_nr = selectedPosition
						% wide_channels_gridview.getNumColumns();

				// A LEFT release in column 0 with cnt at 0 only arms the counter. Only the next
				// LEFT release in column 0 moves focus to the side bar. A release of any other key
				// that ends in column 0 sets cnt to 1 at once, so one LEFT is then enough.
				if (column_nr == 0 && keyCode == KeyEvent.KEYCODE_DPAD_LEFT
						&& event.getAction() == KeyEvent.ACTION_UP && cnt == 1) {
					side_bar.requestFocus();
					wide_channels_gridview.clearFocus();
					if (side_bar_position > 0) {
						side_bar.setSelection(side_bar_position);
						if (side_bar.getChildAt(side_bar_position) != null)
							side_bar.getChildAt(side_bar_position).setSelected(
									true);
					} else {
						side_bar.setSelection(0);
						side_bar.getChildAt(0).setSelected(true);
					}

					cnt = 0;

				} else if (column_nr == 0
						&& (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
						&& event.getAction() == KeyEvent.ACTION_UP) {
					++cnt;
				} else {
					if (event.getAction() == KeyEvent.ACTION_UP) {
						cnt = 0;
						if (column_nr == 0) {
							cnt = 1;
						}
					}
				}

				// Returning false leaves the grid's own navigation in place. The counting above
				// only observes the keys.
				return false;
			}
		});

		wide_channels_gridview.setOnItemClickListener((adapterView, view, position, id) -> {
			// The click makes the category browsed in the side bar the current one for later
			// stepping.
			current_category_id = side_bar_category_id;
			refreshTwoWayGridView(current_category_id);
			setupCarousel();
			TVChannelObject wide_channel_object_clicked = ((TwoWayChannelAdapter) wide_channels_gridview
					.getAdapter()).getItem(position);
			TVChannelObject surface_channel = surface_view
					.getCurrentPlayingChannel();

			// The channel changes only when the pick differs from the playing one. The menu closes
			// and the log is sent in either case.
			if (wide_channel_object_clicked != null
					&& surface_channel != null
					&& wide_channel_object_clicked.id != surface_channel.id) {
				// Unlike the keypad paths, a menu pick without a matching password always asks for
				// the prompt, whatever pin_protected says.
				if (utility.stringCompareIgnoreCase(pin,
						PasswordActivity.password_entered)
						&& PasswordActivity.password_entered != "") {
					MyTimer.cancel();
					MyTimer = new Timer();
					new PlayChannel(new CustomVideoViewChangeChannel(
							wide_channel_object_clicked, "MENU", false))
							.execute();
				} else {
					MyTimer.cancel();
					MyTimer = new Timer();
					new PlayChannel(new CustomVideoViewChangeChannel(
							wide_channel_object_clicked, "MENU", true))
							.execute();
				}
			}

			grid_view_menu_layout.setVisibility(View.GONE);
			new SendLog(PrefsHelper.getInstance().getString(
					BraradexCacheKey.LAST_CHANNEL_VIEWED_NAME, ""), "menu",
					PrefsHelper.getInstance().getInt(
							BraradexCacheKey.LAST_CHANNEL_VIEWED_PLAYTIME, 0),
					wide_channel_object_clicked.title).execute(0);
		});

		// One adapter over all categories. Side bar positions index into it in both listeners
		// below.
		final CategoryAdapter adapter = new CategoryAdapter(this,
				DatabaseQueries.getAllCategoriesObjects());
		side_bar.setOnItemClickListener((adapterView, arg1, position, arg3) -> {
			arg1.requestFocus();
			arg1.requestFocusFromTouch();
			refreshMainMenuChannels(adapter.getItem(position).id);
			// Remembered so a later grid click can commit this category.
			side_bar_category_id = adapter.getItem(position).id;
			side_bar_position = position;
		});

		side_bar.setOnKeyListener((view, keyCode, event) -> {
			if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
				int position = ((ListView) view)
						.getSelectedItemPosition();
				side_bar_position = position;
				refreshMainMenuChannels(adapter.getItem(position).id);
				side_bar_category_id = adapter.getItem(position).id;

				return true;

			} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
				wide_channels_gridview.requestFocus();
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
				// DOWN clears grid focus but returns false, so the list still moves its own
				// selection.
				wide_channels_gridview.clearFocus();
				return false;
			} else {
				return false;
			}

		});

		// The adapter is set after the listeners, then the side bar takes focus.
		side_bar.setAdapter(adapter);
		side_bar.requestFocus();
		setAppropriateSideBar(category_list);
	}
}
