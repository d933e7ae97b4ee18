/*
 * Extends VideoView to play a channel stream from a URL while tracking the current and previous
 * channel, saving them through PrefsHelper, and reporting errors, rebuffering and watch time
 * through SendAnalyticsLogs. The three-argument start swaps the channel state, sets the URI and
 * starts playback. onPrepared then stamps the stream start and installs buffering and error
 * listeners on the MediaPlayer. stopPlayback and onCompletion turn that stamp into a watch time.
 * On mobile devices a short AsyncTask shows and then dismisses a loading dialog, and the same
 * dialog is dismissed on pause, suspend, stop and error.
 */
package com.braradex.braradex.webtv.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.lifecycle.ViewModelProviders;

import com.framework.utilityframe.log.log;
import com.framework.utilityframe.utility.utility;
import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.database.objects.TVChannelObject;
import com.braradex.braradex.webtv.util.BraradexCacheKey;
import com.braradex.braradex.webtv.util.PrefsHelper;
import com.braradex.braradex.webtv.util.Utils;
import com.braradex.braradex.webtv.vod.components.BraradexViewModel;
import com.braradex.braradex.webtv.web.SendAnalyticsLogs;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class CustomVideoView extends VideoView implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnVideoSizeChangedListener {

    /**
     * Log tag used by every Log.e call in this view.
     */
    private final String TAG = CustomVideoView.class.getSimpleName();
    /**
     * Context for the loading dialog; only the two-argument constructor sets it, so with the other
     * constructors it stays null.
     */
    private Context Fcontext;
    public ProgressDialog progressDialogStreaming;
    private BraradexViewModel braradexViewModel;
    /**
     * A System.nanoTime() reading supplied through setStartTime; the three-argument start
     * subtracts it from the current nanoTime.
     */
    private long startTime;
    private long difference;
    /**
     * Milliseconds between startTime and the playback start in the three-argument start, truncated
     * to int.
     */
    private int elapsedMillis;

    private String programForLog;
    private String programIdLog;
    private TVChannelObject currentPlayingChannel, previousPlayingChannel;
    /**
     * List position of the current channel, stored for callers and not used inside this class.
     */
    private int pos;

    /**
     * Wall-clock millis of the latest buffering start and end; sendBufferProblem resets both to 0
     * after reporting.
     */
    private long bufferStartTime, bufferEndTime;
    /**
     * Set by onPrepared and cleared by sendBufferProblem, so it decides whether a rebuffer is
     * reported as a Warning or an Error.
     */
    private boolean FLAG_STREAM_STARTED;
    /**
     * Moment the stream was last prepared; watchingTime measures play time from here and never
     * clears it.
     */
    private Date streamStartedTime;
    private long stream_play_time;


    /**
     * Constructor for VideoView
     *
     * @param context {@link Context}
     */
    public CustomVideoView(Context context) {
        super(context);
    }

    /**
     * Constructor for extension of VideoView
     *
     * @param context {@link Context}
     * @param attrs   {@link AttributeSet}
     */
    public CustomVideoView(Context context, AttributeSet attrs) {
        // Of the three constructors, only this one registers the listeners and fetches the view
        // model; the others just call super.
        super(context, attrs);
        Fcontext = context;
        setOnPreparedListener(this);
        setOnErrorListener(this);
        setOnInfoListener(this);



        // The cast requires the context to be a CustomActivity, otherwise a ClassCastException is
        // thrown during construction.
        braradexViewModel = ViewModelProviders.of((CustomActivity) context).get(BraradexViewModel.class);
    }

    /**
     * Constructor for VideoView
     *
     * @param context      {@link Context}
     * @param attrs        {@link AttributeSet}
     * @param defStyleAttr default style attribute
     */
    public CustomVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setProgramForLog(String programForLog) {
        this.programForLog = programForLog;
    }

    public void setProgramIdLog(String programIdLog) {
        this.programIdLog = programIdLog;
    }

    public int getElapsedMillis() {
        return elapsedMillis;
    }

    public void setStartTime(long startTimeProgramFragment) {
        startTime = startTimeProgramFragment;
    }

    public TVChannelObject getCurrentPlayingChannel() {
        return currentPlayingChannel;
    }

    public void setCurrentPlayingChannel(TVChannelObject channelObject) {
        currentPlayingChannel = channelObject;
    }

    public int getCurrentPlayingChannelPosition() {
        return pos;
    }

    public void setCurrentPlayingChannelPosition(int currentPlayingChannelPosition) {
        pos = currentPlayingChannelPosition;
    }

    public TVChannelObject getPreviousPlayingChannel() {
        return previousPlayingChannel;
    }

    public void setPreviousPlayingChannel(TVChannelObject channelObject) {
        previousPlayingChannel = channelObject;
    }

    @Override
    public void stopPlayback() {

        if (progressDialogStreaming != null && progressDialogStreaming.isShowing()) {
            progressDialogStreaming.dismiss();
        }
        // Watch time is recorded before super.stopPlayback releases the player, so the stamp from
        // onPrepared is still in place.
        watchingTime();
        super.stopPlayback();
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {

        Log.e(TAG, "Height: " + mediaPlayer.getVideoHeight() + " " + "Width: " + mediaPlayer.getVideoWidth() + " " + mediaPlayer.isPlaying());

        log.i("remove async onPrepared");

        // A 0x0 video that is not playing at prepare time is reported as an unknown player error;
        // getCurrentPlayingChannel() must be non-null here.
        if (mediaPlayer.getVideoHeight() == 0 && mediaPlayer.getVideoWidth() == 0 && mediaPlayer.isPlaying() == false) {
            SendAnalyticsLogs.logOnLiveTV("channel error",
                    getCurrentPlayingChannel().title,
                    getContext().getString(R.string.default_player_unknown_error), 1L,
                    getCurrentPlayingChannel().title, "nativeplayer", "-1", "-1");
        }


        if (progressDialogStreaming != null && progressDialogStreaming.isShowing()) {
            progressDialogStreaming.dismiss();
        }


        // Marks the stream as started so the first rebuffer after this point is reported as a
        // Warning.
        FLAG_STREAM_STARTED = true;

        streamStartedTime = Calendar.getInstance().getTime();

        // MediaPlayer holds one info listener, so this replaces the one VideoView installed, and
        // onInfo below no longer receives events from this player. Each BUFFERING_END is paired
        // with the most recent BUFFERING_START and reported.
        mediaPlayer.setOnInfoListener((mediaPlayer1, what, extra) -> {

            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                bufferStartTime = System.currentTimeMillis();
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                bufferEndTime = System.currentTimeMillis();
                sendBufferProblem();
            }
            Log.e(TAG, "CustomVideoView onInfo bufferStartTime: " + bufferStartTime + " bufferEndTime: " + bufferEndTime);
            return true;
        });


        // Replaces the error listener for this player as well; after logging, the error is passed
        // on to onError below, which marks it handled.
        mediaPlayer.setOnErrorListener((mediaPlayer1, what, extra) -> {
            Log.e(TAG, "CustomVideoView onError mp: " + mediaPlayer1 + " what: " + what + " extra: " + extra + " ");

            return onError(mediaPlayer1, what, extra);
        });

        // Only logs the buffered percentage; it plays no part in the rebuffer reporting.
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
            Log.e(TAG, "CustomVideoView onBufferingUpdate percentage: " + percent);
        });

        // Starts playback directly on the prepared player rather than waiting for a separate start
        // call.
        mediaPlayer.start();
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        Log.e(TAG, "CustomVideoView onError " + mediaPlayer + " what: " + what + " extra: " + extra);
        if (progressDialogStreaming != null && progressDialogStreaming.isShowing()) {
            progressDialogStreaming.dismiss();
            Log.e(TAG, "@@ custom 119 " + progressDialogStreaming);
        }

        // The same text from playerLogMessage is shown to the user and sent to analytics, so both
        // carry the error name and extra code.
        Toast.makeText(getContext(),
                playerLogMessage(what, extra),
                Toast.LENGTH_LONG).show();

        SendAnalyticsLogs.logOnLiveTV("channel error",
                getCurrentPlayingChannel().title,
                playerLogMessage(what, extra), 1L,
                getCurrentPlayingChannel().title, "nativeplayer", "-1", "-1");

        // Only server-died and unknown errors reset the player; the other codes leave it in its
        // error state.
        if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            mediaPlayer.reset();
        } else if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
            mediaPlayer.reset();
        }

        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener.
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        Log.e(TAG, "CustomVideoView onCompletion " + mediaPlayer);
        Log.e(TAG, "@@ custom 6");
        // Registers this view as its own completion listener, then records the watch time for the
        // finished stream.
        super.setOnCompletionListener(this);
        Log.e(TAG, "@@ custom 7");
        watchingTime();
    }

    @Override
    public void pause() {
        Log.e(TAG, "CustomVideoView pause ");
        Log.e(TAG, "@@ custom 4");
        if (progressDialogStreaming != null && progressDialogStreaming.isShowing()) {
            progressDialogStreaming.dismiss();
            Log.e(TAG, "@@ custom 119 " + progressDialogStreaming);
        }
        super.pause();
    }

    @Override
    public void suspend() {
        Log.e(TAG, "CustomVideoView suspend");
        if (progressDialogStreaming != null && progressDialogStreaming.isShowing()) {
            progressDialogStreaming.dismiss();
            Log.e(TAG, "@@ custom 119 " + progressDialogStreaming);
        }
        super.suspend();
    }

    @Override
    public void resume() {
        Log.e(TAG, "CustomVideoView resume");
        super.resume();
    }

    /**
     * Swaps channels without loading a new URI. On the first call it only sets the current channel
     * and writes no preferences; later calls shift current to previous and save the new channel
     * number and the previous title.
     */
    public void start(TVChannelObject nextPlayingChannel) {
        Log.e(TAG, "CustomVideoView start1");
        super.start();

        if (currentPlayingChannel == null) {
            currentPlayingChannel = nextPlayingChannel;
        } else {
            previousPlayingChannel = currentPlayingChannel;
            currentPlayingChannel = nextPlayingChannel;

            PrefsHelper.getInstance().setValue(BraradexCacheKey.PLAYING_CHANNEL, currentPlayingChannel.channel_number);
            PrefsHelper.getInstance().setValue(BraradexCacheKey.LAST_CHANNEL_VIEWED_NAME, previousPlayingChannel.title);
        }
    }

    /**
     * Loads and plays a URL for a channel; synchronized so that overlapping calls cannot
     * interleave the channel swap and the URI change.
     */
    public synchronized void start(TVChannelObject currentChannel, String url, String tag) {
        Log.e(TAG, "CustomVideoView start2");
        // Stopping first also records the watch time of the stream being replaced.
        if (isPlaying()) {
            stopPlayback();
        }

        // On the first call both fields point to the same channel, so channelHits below has a
        // non-null previous channel to read.
        if (currentPlayingChannel == null) {
            currentPlayingChannel = currentChannel;
            previousPlayingChannel = currentChannel;
        } else {
            previousPlayingChannel = currentPlayingChannel;
            currentPlayingChannel = currentChannel;


            PrefsHelper.getInstance().setValue(BraradexCacheKey.PLAYING_CHANNEL, currentPlayingChannel.channel_number);
            Log.e(TAG, "@@ custom playing channel " + PrefsHelper.getInstance().getInt(BraradexCacheKey.PLAYING_CHANNEL, 1));
            // The title is saved as last viewed only when pin_protected is not "true", compared
            // ignoring case.
            if (!utility.stringCompareIgnoreCase(currentPlayingChannel.pin_protected, "true")) {
                PrefsHelper.getInstance().setValue(BraradexCacheKey.LAST_CHANNEL_VIEWED_NAME, currentPlayingChannel.title);
            }

        }


        // An IllegalStateException from setVideoURI is shown as a toast with a "-2" suffix, and
        // execution still continues to channelHits and start.
        try {
            setVideoURI(Uri.parse(url));
        } catch (IllegalStateException ex) {
            Log.e(TAG, "@@ custom 31");
            if (Utils.isMobile()) {
                handler2.removeCallbacks(StreamingProgressDialog);
                if (progressDialogStreaming != null && progressDialogStreaming.isShowing()) {
                    progressDialogStreaming.dismiss();
                }
            }
            Toast.makeText(getContext(),
                    getContext().getString(R.string.videoerror) + " -2",
                    Toast.LENGTH_LONG).show();
            ex.printStackTrace();
        }
        if (Utils.isMobile()) {
            Log.e(TAG, "@@ custom 11");
        }

        // Writes the previous title to LAST_CHANNEL_VIEWED_NAME, replacing the value the pin check
        // above may have just saved.
        channelHits();

        super.start();


        // PlayerActivity.osdCatchp selects catch-up mode, in which the loading time is also
        // reported with the program name and id set through the setters.
        if (PlayerActivity.osdCatchp)
            SendAnalyticsLogs.logCatchupLoadingTime(currentPlayingChannel.title, "nativeplayer", programForLog, programIdLog);

        // For example, startTime 1,000,000,000 ns and now 1,250,000,000 ns give a difference of
        // 250,000,000 ns, which is 250 ms.
        difference = System.nanoTime() - startTime;
        elapsedMillis = (int) TimeUnit.MILLISECONDS.convert(difference, TimeUnit.NANOSECONDS);

        // Removing the callback first keeps repeated starts from queuing more than one dialog
        // task.
        handler2.removeCallbacks(StreamingProgressDialog);
        handler2.post(StreamingProgressDialog);

        // post only queues the runnable, so when called on the handler's thread this check reaches
        // a dialog that is already showing, not the one the queued task will create.
        if (progressDialogStreaming != null && progressDialogStreaming.isShowing()) {
            progressDialogStreaming.dismiss();
            Log.e(TAG, "@@ custom 119 " + progressDialogStreaming);
        }
    }


    /**
     * Bound to the looper of the thread that constructs the view, which is where the dialog
     * runnable runs.
     */
    public Handler handler2 = new Handler();

    /**
     * Creates a new AsyncTask each time because an AsyncTask instance can be executed only once.
     */
    private Runnable StreamingProgressDialog = () -> {
        try {
            new StreamingProgressDialog().execute(0);
            Log.e(TAG, "*koha ---" + System.currentTimeMillis());

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    };

    public void onPause() {

    }


    /**
     * Shows the loading dialog in onPreExecute and dismisses it in onPostExecute. Because
     * doInBackground only logs, the dialog stays up only for the round trip through the background
     * thread.
     */
    public class StreamingProgressDialog
            extends AsyncTask<Integer, Integer, Integer> {
        /**
         * Before starting background thread
         * Show Progress Bar Dialog
         */
        @Override
        protected void onPreExecute() {

            // Only mobile devices get a dialog; it cannot be cancelled, so it closes only through
            // one of the dismiss calls in this class.
            if (Utils.isMobile()) {
                progressDialogStreaming = new ProgressDialog(Fcontext);
                progressDialogStreaming.setMessage("Loading stream...");
                progressDialogStreaming.setIndeterminate(true);
                progressDialogStreaming.setCancelable(false);
                progressDialogStreaming.show();
            }
        }

        @Override
        protected Integer doInBackground(Integer... f_url) {
            Log.e(TAG, "@@@play channel 81");
            return 0;
        }

        /**
         * Dismiss Progress Bar Dialogs
         */
        @Override
        protected void onPostExecute(Integer integer) {
            if (progressDialogStreaming != null && progressDialogStreaming.isShowing()) {
                progressDialogStreaming.dismiss();
            }


            // Also closes the static dialog held by PlayerActivity, if it is showing.
            if (PlayerActivity.progress_dialog != null && PlayerActivity.progress_dialog.isShowing()) {
                PlayerActivity.progress_dialog.dismiss();
            }
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        // Receives events only until onPrepared replaces the info listener; returning true marks
        // them handled.
        Log.e(TAG, "CustomVideoView onInfo " + mediaPlayer + " what: " + what + " extra: " + extra + " " + isPlaying());
        return true;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
        // Only logs the new size.
        Log.e(TAG, "CustomVideoView onVideoSizeChanged " + mediaPlayer.getVideoWidth() + " width: " + width + " height: " + height + " " + isPlaying());
    }

    /**
     * Maps a known error code to its constant name, and falls back to the decimal code otherwise.
     * For example, what=100 with extra=0 gives "MEDIA_ERROR_SERVER_DIED extra: 0", and an unlisted
     * what=42 with extra=7 gives "42 extra: 7".
     */
    private String playerLogMessage(int what, int extra) {
        String msg = "" + what;
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                msg = "MEDIA_ERROR_UNKNOWN";
                break;
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                msg = "MEDIA_ERROR_SERVER_DIED";
                break;
            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                msg = "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK";
                break;
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                msg = "MEDIA_ERROR_MALFORMED";
                break;
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                msg = "MEDIA_ERROR_TIMED_OUT";
                break;
            case MediaPlayer.MEDIA_ERROR_IO:
                msg = "MEDIA_ERROR_IO";
                break;
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                msg = "MEDIA_ERROR_UNSUPPORTED";
                break;
        }
        return msg + " extra: " + extra;
    }

    private void sendBufferProblem() {
        String dialogType = "";
        // The first rebuffer after onPrepared is a Warning; since the flag is cleared below, every
        // later one is an Error until the stream is prepared again.
        if (FLAG_STREAM_STARTED) {
            dialogType = "Warning";
        } else {
            dialogType = "Error";
        }

        // The reported duration is end minus start, for example 12,500 minus 10,000 gives 2,500
        // ms, and the player name is read from preferences.
        SendAnalyticsLogs.logBufferingError(currentPlayingChannel.title,
                bufferEndTime - bufferStartTime,
                "rebuffering " + dialogType,
                PrefsHelper.getInstance().getString(BraradexCacheKey.PLAYER)
        );


        bufferEndTime = 0;
        bufferStartTime = 0;
        if (progressDialogStreaming != null && progressDialogStreaming.isShowing()) {
            progressDialogStreaming.dismiss();
        }
        FLAG_STREAM_STARTED = false;
    }

    /**
     * Requires both channels to be set; the three-argument start sets them before calling this.
     */
    private void channelHits() {
        PrefsHelper.getInstance().setValue(BraradexCacheKey.LAST_CHANNEL_VIEWED_NAME, previousPlayingChannel.title);
        PrefsHelper.getInstance().setValue(BraradexCacheKey.PLAYING_CHANNEL_NAME, currentPlayingChannel.title);
    }

    private void watchingTime() {
        if (streamStartedTime != null) {
            stream_play_time = Calendar.getInstance().getTime().getTime() - streamStartedTime.getTime();
            // The cast applies before the division, so the millisecond count is narrowed to int
            // and then divided by 1000; for example 90,500 ms gives 90 s.
            int playtime_in_seconds = (int) stream_play_time / 1000;
            Log.e(TAG, "playtime_in_seconds" + playtime_in_seconds);
            // Only play times from 15 seconds up to just under 30 hours (108,000 s) are saved;
            // 14,999 ms gives 14 and is dropped.
            if (playtime_in_seconds >= 15 && playtime_in_seconds < 108000) {
                PrefsHelper.getInstance().setValue(BraradexCacheKey.LAST_CHANNEL_VIEWED_PLAYTIME, playtime_in_seconds);
            }
        }
    }

}
