// Stand-in for ExoPlayer 2.9 PlayerView (com.google.android.exoplayer2.ui), not served (see
// ../C.java). A FrameLayout holding a content frame with the video surface, a subtitle view and a
// PlayerControlView. It reads three app attributes, from the layout or the theme, when the app's
// res declares them: surface_type (enum: 0 none, 1 surface_view, 3 spherical_view),
// use_controller (boolean) and resize_mode (the AspectRatioFrameLayout modes). Nothing is
// rendered.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.spherical.SphericalSurfaceView;

public class PlayerView extends FrameLayout {
    private static final int SURFACE_TYPE_NONE = 0;
    private static final int SURFACE_TYPE_SPHERICAL_VIEW = 3;
    public static final int DEFAULT_CONTROLLER_SHOW_TIMEOUT_MS = 5000;

    private final AspectRatioFrameLayout contentFrame;
    private final View surfaceView;
    private final SubtitleView subtitleView;
    private final PlayerControlView controller;
    private final Runnable hideControllerAction = this::hideController;
    private boolean useController = true;
    private Player player;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int surfaceType = styledInt(context, attrs, "surface_type", 1);
        int resizeMode = styledInt(context, attrs, "resize_mode", AspectRatioFrameLayout.RESIZE_MODE_FIT);
        useController = styledInt(context, attrs, "use_controller", 1) != 0;
        contentFrame = new AspectRatioFrameLayout(context);
        contentFrame.setResizeMode(resizeMode);
        addView(contentFrame, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (surfaceType == SURFACE_TYPE_NONE) {
            surfaceView = null;
        } else {
            // Type 2, a TextureView in ExoPlayer, gets a SurfaceView in this stub.
            surfaceView = surfaceType == SURFACE_TYPE_SPHERICAL_VIEW
                    ? new SphericalSurfaceView(context) : new SurfaceView(context);
            contentFrame.addView(surfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        subtitleView = new SubtitleView(context);
        contentFrame.addView(subtitleView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        controller = new PlayerControlView(context);
        controller.hide();
        addView(controller, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The value of an app attribute from the layout or, failing that, the theme. */
    private static int styledInt(Context context, AttributeSet attrs, String name, int defValue) {
        // An attribute that the app's resources do not declare gives the default; ExoPlayer reads
        // these attributes from its own declared styleable.
        int attrId = context.getResources().getIdentifier(name, "attr", context.getPackageName());
        if (attrId == 0) {
            return defValue;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attrId});
        try {
            return a.getInt(0, defValue);
        } finally {
            a.recycle();
        }
    }

    public Player getPlayer() {
        return player;
    }

    public void setPlayer(Player player) {
        this.player = player;
        if (useController) {
            controller.setPlayer(player);
        }
        if (player == null) {
            hideController();
        } else if (useController) {
            showController();
        }
    }

    public void setUseController(boolean useController) {
        this.useController = useController;
        if (useController) {
            controller.setPlayer(player);
        } else {
            hideController();
            controller.setPlayer(null);
        }
    }

    public boolean getUseController() {
        return useController;
    }

    public void setResizeMode(int resizeMode) {
        contentFrame.setResizeMode(resizeMode);
    }

    public int getResizeMode() {
        return contentFrame.getResizeMode();
    }

    public View getVideoSurfaceView() {
        return surfaceView;
    }

    public SubtitleView getSubtitleView() {
        return subtitleView;
    }

    public PlayerControlView getController() {
        return controller;
    }

    public void showController() {
        if (!useController || player == null) {
            return;
        }
        controller.show();
        removeCallbacks(hideControllerAction);
        // Calling this again restarts the five-second hide timer; ExoPlayer runs this timeout in
        // the control view itself.
        postDelayed(hideControllerAction, DEFAULT_CONTROLLER_SHOW_TIMEOUT_MS);
    }

    public void hideController() {
        removeCallbacks(hideControllerAction);
        controller.hide();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Any key shows the controller, but a D-pad key that wakes a hidden controller is passed
        // on here, whereas ExoPlayer's view consumes it.
        if (useController && player != null) {
            showController();
            if (controller.dispatchMediaKeyEvent(event)) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!useController || player == null || event.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        if (controller.isVisible()) {
            hideController();
        } else {
            showController();
        }
        return true;
    }
}
