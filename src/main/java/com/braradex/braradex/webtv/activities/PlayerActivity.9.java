package com.braradex.braradex.webtv.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.framework.utilityframe.utility.utility;
import com.braradex.braradex.webtv.CatchUpRuler.CatchUpRuler;
import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.adapters.TwoWayGridView;
import com.braradex.braradex.webtv.database.DatabaseQueries;
import com.braradex.braradex.webtv.database.objects.ChannelCategoryObject;
import com.braradex.braradex.webtv.database.objects.TVChannelObject;
import com.braradex.braradex.webtv.exoplayer_activities.OsdBox;
import com.braradex.braradex.webtv.models.Client;
import com.braradex.braradex.webtv.util.BraradexCacheKey;
import com.braradex.braradex.webtv.util.PrefsHelper;
import com.braradex.braradex.webtv.util.Utils;
import com.braradex.braradex.webtv.web.SendAnalyticsLogs;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class PlayerActivity extends CustomActivity implements GestureDetector.OnGestureListener, CatchUpRuler.DialogDismissListener {

    /**
     * Static, so one timer is shared by every PlayerActivity instance. Each channel change cancels
     * and replaces it.
     */
    public static Timer MyTimer = new Timer();
    private boolean shouldContinueLastChannel;
    private ArrayList<TVChannelObject> channels;
    public TwoWayGridView channels_gridview;
    CatchUpRuler catch_up_osd;
    public boolean is_adult_content;
    public OsdBox osd;
    public CustomVideoView surface_view;
    public LinearLayout grid_view_menu_layout;
    public int current_category_id;
    protected TextView channelSwitcher;
    protected String pin;
    protected Animation standart_fade_out_animation;
    protected Runnable Dismiss_OSD_display;
    protected Runnable Dismiss_OSD_CatchUp;
    private TVChannelObject first_channel;
    private List<ChannelCategoryObject> category_list;
    private ProgressDialog progress_dialog_init;

    public class CategoryAdapter extends ArrayAdapter<ChannelCategoryObject> {
        private final Context context;
        private int selectedIndex;
        private int selectedColor = Color.parseColor("#78696969");

        public CategoryAdapter(Context context, List<ChannelCategoryObject> categories) {
            super(context, R.layout.category_item, categories);
            this.context = context;
            // The adapter and the activity share the caller's list. reArrangeList edits it in
            // place, so the caller sees the removals and the reorder.
            category_list = categories;
            reArrangeList();
        }

        public void setSelectedIndex(int ind) {
            selectedIndex = ind;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Counts the activity-level category_list, not the adapter's own copy. Building a
            // second CategoryAdapter repoints that field for both.
            return category_list.size();
        }

        private class ViewHolder {
            TextView tv;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;

            // Recycled rows are reused as they are. A new row is inflated only when none is
            // supplied.
            if (convertView == null) {
                if (Utils.isMobile()) {
                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    rowView = inflater.inflate(R.layout.category_item_mobile, parent, false);
                } else {
                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    rowView = inflater.inflate(R.layout.category_item, parent, false);
                }
            }

            TextView toptext = (TextView) rowView.findViewById(R.id.category);

            toptext.setText(category_list.get(position).name);

            // The tag holds the category id, not the row position.
            rowView.setTag(category_list.get(position).id);

            // Row backgrounds change only on mobile, so selectedIndex has no visible effect
            // elsewhere.
            if (Utils.isMobile()) {
                // selectedIndex starts at 0, so the first row shows as selected until
                // setSelectedIndex is called. Passing -1 clears the highlight.
                if (selectedIndex != -1 && position == selectedIndex) {
                    rowView.setBackgroundColor(Color.parseColor("#80000000"));
                } else {
                    rowView.setBackgroundColor(selectedColor);
                }
            }

            return rowView;
        }

        // Drops categories without channels and moves category 666 to the top.
        private void reArrangeList() {
            for (int i = 0; i < category_list.size(); i++) {
                // Category id 0 is never checked here, so it is never dropped or moved even if it
                // has no channels.
                if (category_list.get(i).id != 0) {
                    List<TVChannelObject> channels = DatabaseQueries.getAllObjectChannels(category_list.get(i).id, is_adult_content);
                    if (channels.size() == 0) {
                        category_list.remove(category_list.get(i));
                        // Step back one index because remove shifts the next category into slot i,
                        // which must be checked before the loop moves on.
                        i = i - 1;
                    } else if (category_list.get(i).id == 666) {
                        ChannelCategoryObject categoryObject = category_list.get(i);
                        // Inserting at 0 shifts the 666 entry from i to i + 1, so that index is
                        // the one removed. Entries after i keep their places, so the loop
                        // continues correctly.
                        category_list.add(0, categoryObject);
                        category_list.remove(i + 1);
                    }
                }
            }
        }
    }

    public class CustomVideoViewChangeChannel {
        protected TVChannelObject channel;
        protected String access_way;
        protected Boolean show_prompt_dialog;

        public CustomVideoViewChangeChannel(TVChannelObject channel, String access_way, final Boolean show_prompt_dialog) {
            this.channel = channel;
            this.access_way = access_way;
            this.show_prompt_dialog = show_prompt_dialog;
        }
    }

    private class SwitchChannelWithNumber extends AsyncTask<Integer, Integer, Integer> {

        @Override
        protected Integer doInBackground(Integer... params) {
            Thread.currentThread().setName("ChannelChangeTask");
            return Integer.valueOf(0);
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (!PlayerActivity.this.isFinishing()) {
                channelSwitcher.setVisibility(View.GONE);
                TVChannelObject new_channel;
                try {
                    // Non-numeric input and any lookup failure land in the catch. The user gets a
                    // toast and the typed digits are cleared.
                    new_channel = DatabaseQueries.getChannelByNumber(Integer.parseInt(channelSwitcher.getText().toString().trim()));
                } catch (Exception e) {
                    Toast.makeText(PlayerActivity.this, getString(R.string.notvalidchannel), Toast.LENGTH_LONG).show();
                    channelSwitcher.setText("");
                    return;
                }

                TVChannelObject old_channel = surface_view.getCurrentPlayingChannel();

                // Nothing is played when the number is unknown or no channel is playing, or when
                // it is the channel already playing. The position save and the clearing below
                // still run.
                if (new_channel != null && old_channel != null) {

                    if (new_channel.id != old_channel.id) {
                        // Plays without a prompt only when a non-empty entered password matches
                        // the stored pin. Unlike swiping, this ignores the channel's pin_protected
                        // flag.
                        if (utility.stringCompareIgnoreCase(pin, PasswordActivity.password_entered) && (PasswordActivity.password_entered != "")) {
                            // A cancelled Timer cannot schedule again, so a fresh one replaces it.
                            // Cancelling drops any task still pending from the previous channel.
                            MyTimer.cancel();
                            MyTimer = new Timer();
                            new PlayChannel(new CustomVideoViewChangeChannel(new_channel, "NUMRA", false)).execute();
                        } else {
                            MyTimer.cancel();
                            MyTimer = new Timer();
                            new PlayChannel(new CustomVideoViewChangeChannel(new_channel, "NUMRA", true)).execute();
                        }
                    }
                }

                // If several channels share the title, the last matching index is the one saved.
                for (int i = 0; i < channels.size(); i++) {
                    if (new_channel != null) {
                        if (channels.get(i).title.equals(new_channel.title)) {
                            PrefsHelper.getInstance().setValue(BraradexCacheKey.LAST_CHANNEL_POSITION, i);
                        }
                    }
                }

                channelSwitcher.setText("");
                if (new_channel != null) {
                    // The previous name is read from prefs, but this path does not update
                    // LAST_CHANNEL_VIEWED_NAME afterwards.
                    new SendLog(PrefsHelper.getInstance().getString(BraradexCacheKey.LAST_CHANNEL_VIEWED_NAME, ""), "number", PrefsHelper.getInstance().getInt(BraradexCacheKey.LAST_CHANNEL_VIEWED_PLAYTIME, 0), new_channel.title).execute(0);
                }
            }
        }
    }

    private class SwitchChannelWithSwipe extends AsyncTask<Integer, Integer, Integer> {

        private int dir;

        private SwitchChannelWithSwipe(int dir) {
            this.dir = dir;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            Thread.currentThread().setName("ChannelChangeTask1");
            return Integer.valueOf(0);
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (!PlayerActivity.this.isFinishing()) {
                TVChannelObject new_channel;

                if (channels_gridview.getVisibility() == View.VISIBLE) {
                    channels_gridview.setVisibility(View.GONE);

                }
                // Swipes are ignored while the menu layout is visible or while nothing is playing.
                if (surface_view.getCurrentPlayingChannel() != null && grid_view_menu_layout.getVisibility() != View.VISIBLE) {
                    // dir 1 asks for the next channel, dir 0 for the previous one. Any other value
                    // changes nothing.
                    if (dir == 1) {
                        new_channel = DatabaseQueries.getNextChannel(surface_view.getCurrentPlayingChannel().channel_number, current_category_id, true, is_adult_content);
                        // At the end of the list the current channel is kept. It is still logged
                        // and recorded as last viewed.
                        if (new_channel == null) {
                            new_channel = surface_view.getCurrentPlayingChannel();
                        } else {
                            // Skips the prompt when the stored pin was entered or the channel is
                            // not pin protected.
                            if ((utility.stringCompareIgnoreCase(pin, PasswordActivity.password_entered) && (PasswordActivity.password_entered != "")) || !utility.stringCompareIgnoreCase(new_channel.pin_protected, "true")) {
                                MyTimer.cancel();
                                MyTimer = new Timer();
                                new PlayChannel(new CustomVideoViewChangeChannel(new_channel, "swipe_left", false)).execute();
                            } else {
                                MyTimer.cancel();
                                MyTimer = new Timer();
                                new PlayChannel(new CustomVideoViewChangeChannel(new_channel, "swipe_left", true)).execute();
                            }
                        }

                        new SendLog(PrefsHelper.getInstance().getString(BraradexCacheKey.LAST_CHANNEL_VIEWED_NAME, ""),
                                "swipe", PrefsHelper.getInstance().getInt(BraradexCacheKey.LAST_CHANNEL_VIEWED_PLAYTIME, 0), new_channel.title).execute(0);

                        // Recorded after the log so the next change reports this channel as the
                        // previous one.
                        PrefsHelper.getInstance().setValue(BraradexCacheKey.LAST_CHANNEL_VIEWED_NAME, new_channel.title);
                    } else if (dir == 0) {
                        new_channel = DatabaseQueries.getNextChannel(surface_view.getCurrentPlayingChannel().channel_number, current_category_id, false, is_adult_content);
                        if (new_channel == null) {
                            new_channel = surface_view.getCurrentPlayingChannel();
                        } else {
                            if ((utility.stringCompareIgnoreCase(pin, PasswordActivity.password_entered) && (PasswordActivity.password_entered != "")) || !utility.stringCompareIgnoreCase(new_channel.pin_protected, "true")) {
                                MyTimer.cancel();
                                MyTimer = new Timer();
                                new PlayChannel(new CustomVideoViewChangeChannel(new_channel, "swipe_right", false)).execute();
                            } else {
                                MyTimer.cancel();
                                MyTimer = new Timer();
                                new PlayChannel(new CustomVideoViewChangeChannel(new_channel, "swipe_right", true)).execute();
                            }
                        }

                        new SendLog(PrefsHelper.getInstance().getString(BraradexCacheKey.LAST_CHANNEL_VIEWED_NAME, ""),
                                "swipe", PrefsHelper.getInstance().getInt(BraradexCacheKey.LAST_CHANNEL_VIEWED_PLAYTIME, 0), new_channel.title).execute(0);

                        PrefsHelper.getInstance().setValue(BraradexCacheKey.LAST_CHANNEL_VIEWED_NAME, new_channel.title);
                    }
                }
                channelSwitcher.setText("");
            }
        }
    }

    private class Dismiss_OSD_display extends AsyncTask<Integer, Integer, Integer> {

        @Override
        protected Integer doInBackground(Integer... params) {
            Thread.currentThread().setName("DismissOSD");
            return Integer.valueOf(0);
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Runs on the main thread after an empty background step. It is skipped once the
            // activity is finishing.
            if (!PlayerActivity.this.isFinishing()) {
                Utils.setViewGoneWithAnimation(osd, standart_fade_out_animation);
                refreshGenreListLayout();
            }
        }
    }

    private class Dismiss_OSD_CatchUp extends AsyncTask<Integer, Integer, Integer> {

        @Override
        protected Integer doInBackground(Integer... params) {
            Thread.currentThread().setName("DismissOSDCatchUp");
            return Integer.valueOf(0);
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (!PlayerActivity.this.isFinishing()) {
                Utils.setViewGoneWithAnimation(catch_up_osd, standart_fade_out_animation);
                refreshGenreListLayout();
            }
        }
    }

    private class InitializeActivity extends AsyncTask<Integer, Integer, Integer> {
        ArrayList channelNumbers;
        TVChannelObject playing_channel;
        int channel_to_play;

        @Override
        protected void onPreExecute() {
            // Not cancelable, so the user cannot dismiss it. onPostExecute closes it.
            progress_dialog_init = new ProgressDialog(PlayerActivity.this);
            progress_dialog_init.setMessage(getString(R.string.downloading));
            progress_dialog_init.setCancelable(false);
            progress_dialog_init.show();
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            Thread.currentThread().setName("InitializeActivityTask");
            findAllViews();
            initializeStateVariables();
            loadAnimations();
            // Category id 0 means all channels.
            if (current_category_id == 0)
                channels = DatabaseQueries.getAllObjectChannels(is_adult_content);
            else
                channels = DatabaseQueries.getAllObjectChannels(current_category_id, is_adult_content);
            channelNumbers = new ArrayList<Integer>();
            for (int counter = 0; counter < channels.size(); counter++)
                channelNumbers.add(channels.get(counter).channel_number);

            try {
                if (current_category_id == 0)
                    first_channel = DatabaseQueries.getFirstChannel(is_adult_content, 0);
                else
                    first_channel = DatabaseQueries.getFirstChannel(is_adult_content, current_category_id);

                // If no first channel exists, channel_to_play stays 0. Then playing_channel ends
                // up null and nothing plays.
                if (first_channel != null) {
                    if (PrefsHelper.getInstance().isSet(BraradexCacheKey.LAST_CHANNEL_VIEWED)) {

                        // A stored value that is not a number throws. The outer catch then returns
                        // -1, and startup shows the error toast instead of playing.
                        int channel_number = Integer.parseInt(PrefsHelper
                                .getInstance().getString(BraradexCacheKey.LAST_CHANNEL_VIEWED));
                        // Resuming the last channel wins outright only in the all-channels view
                        // (category 0). The YESNET client otherwise always starts on the first
                        // channel.
                        if (shouldContinueLastChannel && current_category_id == 0) {
                            channel_to_play = channel_number;
                        } else if (Utils.isClient(Client.YESNET)){
                            channel_to_play = first_channel.channel_number;
                        } else if (shouldContinueLastChannel &&
                                DatabaseQueries.getChannelByNumber(channel_number) != null &&
                                current_category_id == Integer.valueOf(DatabaseQueries.getChannelByNumber(channel_number).genre_id)) {
                            channel_to_play = channel_number;
                        } else {
                            channel_to_play = first_channel.channel_number;
                        }
                    } else {
                        channel_to_play = first_channel.channel_number;
                    }
                }

                try {
                    if ((DatabaseQueries.getChannelByNumber(channel_to_play)) != null) {
                        playing_channel = DatabaseQueries.getChannelByNumber(channel_to_play);
                    } else {
                        playing_channel = first_channel;
                    }
                } catch (Exception e) {
                    playing_channel = first_channel;
                }

                if (playing_channel != null) {
                    // A pin-protected start channel is swapped for the first channel unless a
                    // scheduled open allowed it. That permission is consumed once. The first
                    // channel itself is not checked for protection.
                    if (utility.stringCompareIgnoreCase(playing_channel.pin_protected, "true") && !GCMinfoActivity.openScheduledPinProtected) {
                        playing_channel = first_channel;
                    } else if (GCMinfoActivity.openScheduledPinProtected) {
                        GCMinfoActivity.openScheduledPinProtected = false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
            return Integer.valueOf(0);
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (!PlayerActivity.this.isFinishing()) {
                if (progress_dialog_init != null && progress_dialog_init.isShowing()) {
                    progress_dialog_init.dismiss();
                }

                // -1 marks a failed load. Listeners, adapters and the password prompt are then
                // never set up.
                if (result == -1) {
                    // The error toast is skipped while the app is in the background.
                    if (!isApplicationSentToBackground(PlayerActivity.this))
                        Toast.makeText(getApplicationContext(), getString(R.string.errorgettingchannels) + " #1", Toast.LENGTH_LONG).show();
                } else {

                    setEventListeners();
                    initializeAdapters();
                    setPasswordPromptDialog();
                    // The start channel is always played with the prompt flag set.
                    if (playing_channel != null)
                        new PlayChannel(new CustomVideoViewChangeChannel(playing_channel, "MAIN_MENU", true)).execute();
                }
            }
        }
    }

    private class CheckPassword extends AsyncTask<String, String, String> {

        protected String doInBackground(String... aurl) {
            Thread.currentThread().setName("CheckPassword");
            // If no PIN is stored, pin keeps whatever value it already had.
            if (PrefsHelper.getInstance().isSet(BraradexCacheKey.PIN)) {
                pin = PrefsHelper.getInstance().getString(BraradexCacheKey.PIN, "");
            }
            return "";
        }

        protected void onPostExecute(final String unused) {

            Intent intent = new Intent();
            intent.setClass(PlayerActivity.this, PasswordActivity.class);
            intent.putExtra(Utils.PASSWORD_DIALOG_TITLE, getString(R.string.password));
            startActivity(intent);

        }

    }

    public class SendLog extends AsyncTask<Integer, Integer, Integer> {

        String method;
        long channel_playtime;
        String current_channel, prev_channel;

        SendLog(String prevChannel, String method, long currentChannelTime, String currentChannel) {
            this.method = method;
            this.channel_playtime = currentChannelTime;
            this.current_channel = currentChannel;
            this.prev_channel = prevChannel;
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            Thread.currentThread().setName("SleepTask");
            // The playtime passed to the constructor is overwritten here. The log always reports
            // the milliseconds since current_channel_start_time.
            long difference = (System.currentTimeMillis() - current_channel_start_time);
            channel_playtime = difference;

            SendAnalyticsLogs.logOnLiveTV("channel change", prev_channel, method, difference, current_channel, "nativeplayer", getVideoResolution(), "-1");
            return 0;
        }

        protected void onPostExecute(Integer result) {

        }
    }

}
