/*
 * Wraps HorizontalScrollView so that one optional listener learns of every scroll position change
 * and of a coarse touch state. Each finger-down also raises the shared ScrollByTouch flag, which
 * other code reads to tell touch scrolling from remote scrolling. All touch events still reach the
 * normal scroll handling.
 */
package com.braradex.braradex.webtv.CatchUpRuler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView that reports its scroll changes, and touch start / end as the scroll
 * states of AbsListView.OnScrollListener (the view argument is null).
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

    public interface OnScrollListener {
        void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY);

        void onScrollStateChanged(AbsListView view, int scrollState);
    }

    private OnScrollListener onScrollListener;

    public MyHorizontalScrollView(Context context) {
        super(context);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The parent handles the scroll first, so the listener sees the view already at its new
        // position.
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // The flag is only set here and never cleared in this class.
            ScrollByTouch.scrollByTouch = true;
        }
        // Move events report nothing. Down maps to TOUCH_SCROLL, and up or cancel maps to IDLE, so
        // IDLE is reported when the finger lifts even if a fling keeps scrolling.
        if (onScrollListener != null && (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            onScrollListener.onScrollStateChanged(null, action == MotionEvent.ACTION_DOWN
                    ? AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL : AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        }
        // Passing the event on keeps dragging and flinging working.
        return super.onTouchEvent(ev);
    }
}
