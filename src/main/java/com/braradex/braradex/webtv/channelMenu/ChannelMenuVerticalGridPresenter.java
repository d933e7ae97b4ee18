/*
 * Vertical grid presenter for the channel menu. It spaces items 60 pixels apart, stretches the
 * grid to full width, and scrolls the grid by hand while a finger drags over it. The drag state
 * (last Y and last action) lives in fields shared by every grid this presenter instance
 * initializes.
 */
package com.braradex.braradex.webtv.channelMenu;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.leanback.widget.VerticalGridPresenter;
import androidx.leanback.widget.VerticalGridView;

public class ChannelMenuVerticalGridPresenter extends VerticalGridPresenter {

  public ChannelMenuVerticalGridPresenter(int f) {
    super(f);
    // Only this single-argument constructor turns shadows off; the two-argument one used by
    // ChannelMenuFragment keeps the default.
    setShadowEnabled(false);
  }

  public ChannelMenuVerticalGridPresenter(int focusZoomFactor, boolean useFocusDimmer) {
    super(focusZoomFactor, useFocusDimmer);
  }
  
  private GestureDetector mGestureDetector;

  @Override
  protected void initializeGridViewHolder(ViewHolder vh) {
    super.initializeGridViewHolder(vh);
    VerticalGridView gridView = vh.getGridView();
    gridView.setItemSpacing(60);
    gridView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
    // Scroll the grid manually while dragging
    vh.view.setOnTouchListener((v, event) -> {
      // Scrolls by the Y change since the previous event, but only when a Y was recorded and the
      // action repeats. For example, moving from y=400 to y=370 scrolls down by 30. ACTION_UP, or
      // a DOWN at the same Y, resets lastY to 0 so the next drag starts fresh. Every event is
      // consumed.
      if (event.getAction() != MotionEvent.ACTION_UP && !(event.getAction() == MotionEvent.ACTION_DOWN && lastY == event.getY())) {
          if(lastY != 0.0f) {
            if(lastActionType == event.getAction()) {
              v.scrollBy(0, (int) (lastY - event.getY()));
            }
          }
        lastY = event.getY();
          lastActionType = event.getAction();
        return true;
      } else {
        lastY = 0;
        return true;
      }
    });
  }

  @Override
  protected ViewHolder createGridViewHolder(ViewGroup parent) {
    return super.createGridViewHolder(parent);
  }
  
  MotionEvent lastMotionEvent = null;
  private float lastY = 0.0f;
  private int lastActionType = -1;
}
