// Stand-in for ExoPlayer 2.9 PlayerControlView (com.google.android.exoplayer2.ui), not served (see
// ../C.java). A FrameLayout with no buttons of its own: it shows and hides, and sends media keys
// (play, pause, fast forward, rewind, next, previous) to its player.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;

public class PlayerControlView extends FrameLayout {
    public static final int DEFAULT_FAST_FORWARD_MS = 15000;
    public static final int DEFAULT_REWIND_MS = 5000;

    private Player player;

    public PlayerControlView(Context context) {
        this(context, null);
    }

    public PlayerControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Player getPlayer() {
        return player;
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public void show() {
        // Only makes the view visible; ExoPlayer's control view also hides itself after its show
        // timeout, which this stub leaves to PlayerView.
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return dispatchMediaKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    public boolean dispatchMediaKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (player == null || !isHandledMediaKey(keyCode)) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                    seekBy(DEFAULT_FAST_FORWARD_MS);
                    break;
                case KeyEvent.KEYCODE_MEDIA_REWIND:
                    seekBy(-DEFAULT_REWIND_MS);
                    break;
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    player.setPlayWhenReady(!player.getPlayWhenReady());
                    break;
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    player.setPlayWhenReady(true);
                    break;
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    player.setPlayWhenReady(false);
                    break;
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    // Moves to the next index in the timeline and ignores repeat and shuffle
                    // modes, which ExoPlayer's control view takes into account.
                    int next = player.getCurrentWindowIndex() + 1;
                    if (next < player.getCurrentTimeline().getWindowCount()) {
                        player.seekTo(next, C.TIME_UNSET);
                    }
                    break;
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    // Goes to the previous window whenever there is one; ExoPlayer restarts the
                    // current window instead once playback is past three seconds.
                    int previous = player.getCurrentWindowIndex() - 1;
                    player.seekTo(Math.max(previous, 0), previous >= 0 ? C.TIME_UNSET : 0);
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    private void seekBy(long deltaMs) {
        long target = Math.max(player.getCurrentPosition() + deltaMs, 0);
        long duration = player.getDuration();
        if (duration != C.TIME_UNSET) {
            target = Math.min(target, duration);
        }
        player.seekTo(target);
    }

    private static boolean isHandledMediaKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD
                || keyCode == KeyEvent.KEYCODE_MEDIA_REWIND
                || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY
                || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE
                || keyCode == KeyEvent.KEYCODE_MEDIA_NEXT
                || keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS;
    }
}
