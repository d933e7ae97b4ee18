/*
 * Animation listener bound to one LiveTvPlayerSuperclass; only the end callback acts, and the
 * start and repeat callbacks do nothing.
 */
package com.braradex.braradex.webtv.visualon;

import android.view.View;
import android.view.animation.Animation;

// Hides the genres list and dims the genre label once the animation ends
class LiveTvPlayerSuperclass$2 implements Animation.AnimationListener {
    final LiveTvPlayerSuperclass player;

    LiveTvPlayerSuperclass$2(LiveTvPlayerSuperclass player) {
        this.player = player;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE also frees the list's layout space, while the label stays shown at a quarter of
        // full opacity.
        player.genresList.setVisibility(View.GONE);
        player.genre.setAlpha(0.25f);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
