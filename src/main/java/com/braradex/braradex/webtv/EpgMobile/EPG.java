/*
 * The guide's view state comes down to two numbers: leftTime, the time at the left edge of the
 * programme area, and offsetY, the vertical scroll in pixels. Both are clamped by scrollTo and
 * computeScroll, and every time-to-pixel conversion goes through millisPerPixel. Selection is kept
 * as selectedRow, selectedEvent and cursorTime; select and selectRow update it and then scroll to
 * keep it in view, while loadDetails fills the outside views. Animated scrolls and flings run a
 * Scroller in pixels relative to scrollBase, and computeScroll turns those pixels back into time
 * on every frame. Channel logos load asynchronously into imageCache, and each one that arrives
 * triggers a redraw.
 */
package com.braradex.braradex.webtv.EpgMobile;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.braradex.braradex.webtv.EpgMobile.domain.EPGChannel;
import com.braradex.braradex.webtv.EpgMobile.domain.EPGEvent;
import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.util.Server;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The programme guide grid: a column of channels (logo, or number while the logo loads), their
 * programmes along a time line, a time bar on top, a line at the present time and a "now" corner
 * that asks for a reset. One programme is selected; the D-pad moves the selection (left / right
 * within the channel, up / down to the programme at the same time on the next channel) and
 * centre or enter clicks it; touch scrolls, flings and taps. The selected programme's title, time
 * and description go to the text views given. The TV guide (epg.EPG) builds on this class.
 */
public class EPG extends View {

    /**
     * The half hour is the grid for the initial left edge, for snapping lowerTime, and for the
     * time bar labels.
     */
    private static final long HALF_HOUR = 30 * 60 * 1000L;
    private static final long HOUR = 2 * HALF_HOUR;
    private static final int ANIMATION_MILLIS = 400;

    protected EPGData epgData;
    /**
     * Set by the TV guide: hours shown across (halved in portrait) and rows that share the height
     * (0: rows of a fixed height that scroll).
     */
    protected int hoursInViewport = 2;
    protected int rowsInViewport = 0;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect rect = new Rect();
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    /**
     * Both sets are keyed by the resolved URL. imagesLoading holds the URLs whose load is in
     * flight, so each URL is requested only once until clearEPGImageCache empties both sets.
     */
    private final Map<String, Bitmap> imageCache = new HashMap<>();
    private final Set<String> imagesLoading = new HashSet<>();
    /**
     * rowHeight is the base height from resources. rowHeight() may return a different value when
     * rowsInViewport is set, so drawing and hit testing use that method instead.
     */
    private final int channelWidth, rowHeight, timeBarHeight, margin;
    private final String nowLabel;

    private EPGClickListener clickListener;
    private TextView currentEventTextView, currentEventTimeTextView, currentEventLongDescription;
    private ImageView programImageView;
    private EPGEvent selectedEvent;
    /**
     * A value of -1 means no row is selected. selectedRow can be valid while selectedEvent is
     * null, when selectRow lands on a channel with no programmes.
     */
    private int selectedRow = -1;
    private int currentChannelPosition;
    private int orientation = Configuration.ORIENTATION_LANDSCAPE;
    /**
     * Time at the left edge of the programmes and where the selection moves up and down from.
     */
    private long leftTime = System.currentTimeMillis() - HALF_HOUR;
    /**
     * selectRow picks the programme nearest this time. Horizontal moves and taps update it, so
     * vertical moves stay near the same time.
     */
    private long cursorTime = System.currentTimeMillis();
    /**
     * lowerTime and upperTime are the scroll range computed by recalculateBounds. scrollBase is
     * leftTime at the start of a scroller run, and the scroller's X is pixels since then.
     */
    private long lowerTime, upperTime, scrollBase;
    /**
     * The offset is in pixels and is always kept between 0 and maxOffsetY().
     */
    private int offsetY;

    public EPG(Context context) {
        this(context, null);
    }

    public EPG(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        scroller = new Scroller(context);
        channelWidth = getResources().getDimensionPixelSize(R.dimen.epg_channel_column_width);
        rowHeight = getResources().getDimensionPixelSize(R.dimen.epg_row_height);
        timeBarHeight = getResources().getDimensionPixelSize(R.dimen.epg_time_bar_height);
        margin = getResources().getDimensionPixelSize(R.dimen.epg_margin);
        paint.setTextSize(getResources().getDimension(R.dimen.epg_text_size));
        nowLabel = context.getString(R.string.epg_now);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Touching down stops any running fling or animation. Returning true makes the
                // detector deliver the rest of the gesture.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the old finger position minus the new one, so dragging left gives a
                // positive value and moves leftTime later. The drag is applied without animation,
                // and scrollTo clamps it.
                scrollTo(leftTime + (long) (distanceX * millisPerPixel()), offsetY + (int) distanceY, false);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The fling runs in pixels from scrollBase. Its X limits are lowerTime and
                // maxLeftTime converted to pixels relative to the current leftTime, so the fling
                // cannot leave the time range. The velocities are negated because the content
                // moves against the finger.
                scrollBase = leftTime;
                double mpp = millisPerPixel();
                scroller.fling(0, offsetY, (int) -velocityX, (int) -velocityY,
                        (int) ((lowerTime - leftTime) / mpp), (int) ((maxLeftTime() - leftTime) / mpp), 0, maxOffsetY());
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTap((int) e.getX(), (int) e.getY());
                return true;
            }
        });
    }

    /**
     * The new data is stored before find runs, so the old selection is looked up in the new data
     * and replaced by the matching object there. If no match is found, the selection is cleared to
     * row -1.
     */
    public void setEPGData(EPGData epgData) {
        this.epgData = epgData;
        int[] position = selectedEvent == null ? null : find(selectedEvent);
        if (selectedEvent != null) {
            // The selection moves to the same programme in the new data (keys look it up there).
            selectedRow = position == null ? -1 : position[0];
            selectedEvent = position == null ? null : epgData.getEvent(position[0], position[1]);
        }
        recalculateBounds();
        redraw();
    }

    public EPGData getEPGData() {
        return epgData;
    }

    public void setEPGClickListener(EPGClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setCurrentEventTextView(TextView textView) {
        currentEventTextView = textView;
    }

    public void setCurrentEventTimeTextView(TextView textView) {
        currentEventTimeTextView = textView;
    }

    public void setCurrentEventLongDescription(TextView textView) {
        currentEventLongDescription = textView;
    }

    public void setProgramImageView(ImageView imageView) {
        programImageView = imageView;
    }

    /**
     * The row (channel index) selected when no programme is: MedialaanEPGService's current
     * position, or for the TV guide the position in the whole channel list.
     */
    public void setCurrentChannelPosition(int position) {
        currentChannelPosition = position;
    }

    /**
     * Subclasses may override this to choose the row used when nothing is selected.
     */
    protected int getDefaultRow() {
        return currentChannelPosition;
    }

    protected int getSelectedRow() {
        return selectedRow;
    }

    public EPGEvent getSelectedEvent() {
        return selectedEvent;
    }

    /**
     * Portrait shows half the hours.
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
        redraw();
    }

    public void redraw() {
        invalidate();
    }

    /**
     * Loads still in flight are dropped: onResourceReady only stores a result whose URL is still
     * in imagesLoading. The next draw requests every logo again.
     */
    public void clearEPGImageCache() {
        imageCache.clear();
        imagesLoading.clear();
    }

    /**
     * Selects event (or the programme of its channel starting at the same time, if the data was
     * replaced) and scrolls to it. With null, selects what is on now on the selected row, or on
     * the default row while nothing is selected, and scrolls to the present time.
     */
    public void recalculateAndRedraw(EPGEvent event, boolean withAnimation) {
        // Without data, this does nothing, and the old scroll position and selection stay.
        if (epgData == null || !epgData.hasData()) {
            return;
        }
        recalculateBounds();
        if (event != null) {
            selectEvent(event, withAnimation);
        } else {
            long now = System.currentTimeMillis();
            // The left edge snaps to the last half-hour boundary and then goes back half an hour.
            // In a time zone offset by whole half hours, 14:47 becomes 14:30 and then 14:00.
            leftTime = clampLeftTime(now - now % HALF_HOUR - HALF_HOUR);
            cursorTime = now;
            // The selected row is kept only while a programme on it is selected. Otherwise the
            // default row is used.
            selectRow(selectedRow >= 0 && selectedEvent != null ? selectedRow : getDefaultRow(), withAnimation);
        }
        redraw();
    }

    public void selectEvent(EPGEvent event, boolean withAnimation) {
        int[] position = find(event);
        if (position != null) {
            // The cursor becomes leftTime clamped into the programme's span. For a programme from
            // 20:00 to 21:00, a leftTime of 20:30 gives 20:30, and a leftTime of 19:00 gives
            // 20:00.
            cursorTime = Math.max(event.getStart(), Math.min(leftTime, event.getEnd() - 1));
            select(position[0], position[1], withAnimation);
        }
    }

    /**
     * Selects, on the row, the programme running at the cursor time, or the nearest one.
     */
    protected void selectRow(int row, boolean withAnimation) {
        if (epgData == null || !epgData.hasData()) {
            return;
        }
        // An out-of-range row is pulled to the first or last channel.
        row = Math.max(0, Math.min(row, epgData.getChannelCount() - 1));
        List<EPGEvent> events = epgData.getEvents(row);
        int best = -1;
        long bestDistance = Long.MAX_VALUE;
        for (int i = 0; i < events.size(); i++) {
            EPGEvent e = events.get(i);
            // The distance is 0 while the cursor lies inside a programme, and otherwise the gap to
            // its nearer edge. With the cursor at 20:10, a programme from 20:30 to 21:00 is 20
            // minutes away, and one from 19:00 to 20:00 is 10 minutes plus 1 ms away, so the
            // second wins. On a tie the earlier programme in the list wins, because the test is
            // strict.
            long distance = cursorTime < e.getStart() ? e.getStart() - cursorTime : Math.max(0, cursorTime - e.getEnd() + 1);
            if (distance < bestDistance) {
                best = i;
                bestDistance = distance;
            }
        }
        if (best >= 0) {
            select(row, best, withAnimation);
        } else {
            // The row stays selected even with no programme, so later up and down moves continue
            // from it.
            selectedEvent = null;
            selectedRow = row;
            scrollTo(leftTime, rowOffset(row), withAnimation);
        }
    }

    private void select(int row, int index, boolean withAnimation) {
        selectedRow = row;
        selectedEvent = epgData.getEvent(row, index);
        loadDetails(selectedEvent);
        // The view scrolls only when less than an eighth of the viewport shows the programme, for
        // example 15 minutes of a 2-hour viewport. visible is negative when the programme is
        // wholly off-screen.
        long viewport = viewportMillis();
        long target = leftTime;
        long visible = Math.min(selectedEvent.getEnd(), leftTime + viewport) - Math.max(selectedEvent.getStart(), leftTime);
        if (visible < viewport / 8) {
            // A programme that starts before the left edge is scrolled so that its end sits
            // mid-viewport, but never past its start. Otherwise its start is placed an eighth of
            // the viewport from the left edge.
            target = selectedEvent.getStart() < leftTime
                    ? Math.max(selectedEvent.getStart(), selectedEvent.getEnd() - viewport / 2)
                    : selectedEvent.getStart() - viewport / 8;
        }
        scrollTo(target, rowOffset(row), withAnimation);
    }

    /**
     * Row and index of event, or of the programme on a channel of the same name starting at the
     * same time; null if none.
     */
    private int[] find(EPGEvent event) {
        if (epgData == null) {
            return null;
        }
        for (int row = 0; row < epgData.getChannelCount(); row++) {
            List<EPGEvent> events = epgData.getEvents(row);
            for (int i = 0; i < events.size(); i++) {
                EPGEvent e = events.get(i);
                // && binds tighter than ||, so an entry matches either as the same object, or by
                // the same start and the same channel name.
                if (e == event || e.getStart() == event.getStart()
                        && e.getChannel().getName().equals(event.getChannel().getName())) {
                    return new int[]{row, i};
                }
            }
        }
        return null;
    }

    /**
     * Shows title, "HH:mm - HH:mm", description and the channel's image of the programme.
     */
    protected void loadDetails(EPGEvent event) {
        if (currentEventTextView != null) {
            currentEventTextView.setText(event.getTitle());
        }
        if (currentEventTimeTextView != null) {
            currentEventTimeTextView.setText(timeFormat.format(event.getStart()) + " - " + timeFormat.format(event.getEnd()));
        }
        if (currentEventLongDescription != null) {
            currentEventLongDescription.setText(event.getLongDescription());
        }
        String url = imageUrl(event.getChannel());
        if (programImageView != null && url != null) {
            Glide.with(getContext().getApplicationContext()).load(url).into(programImageView);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (epgData == null || !epgData.hasData()) {
            return false;
        }
        // With nothing selected, keys act on the default row.
        int row = selectedRow >= 0 ? selectedRow : getDefaultRow();
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                List<EPGEvent> events = epgData.getEvents(row);
                // index is -1 when nothing is selected or the selection is not in this row. In
                // that case the key selects the programme nearest cursorTime instead of stepping.
                // At the first or last programme, stepping past the end changes nothing.
                int index = selectedEvent == null ? -1 : events.indexOf(selectedEvent);
                int next = index + (keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? -1 : 1);
                if (index < 0) {
                    selectRow(row, true);
                } else if (next >= 0 && next < events.size()) {
                    select(row, next, true);
                    // The cursor is moved into the newly selected programme, so a following up or
                    // down key matches programmes around it.
                    cursorTime = Math.max(selectedEvent.getStart(), Math.min(leftTime, selectedEvent.getEnd() - 1));
                }
                redraw();
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Moving past the first or last channel is ignored, and the selection stays.
                int target = row + (keyCode == KeyEvent.KEYCODE_DPAD_UP ? -1 : 1);
                if (target >= 0 && target < epgData.getChannelCount()) {
                    selectRow(target, true);
                }
                redraw();
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                if (selectedEvent != null && clickListener != null) {
                    // The index is looked up again in the row's list, because the listener
                    // receives the position as well as the event.
                    clickListener.onEventClicked(selectedRow, epgData.getEvents(selectedRow).indexOf(selectedEvent), selectedEvent);
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    private void onTap(int x, int y) {
        if (clickListener == null || epgData == null) {
            return;
        }
        // Within the time bar, only the "now" corner over the channel column does anything: it
        // asks for a reset.
        if (y < timeBarHeight) {
            if (x < channelWidth) {
                clickListener.onResetButtonClicked();
            }
            return;
        }
        // The row index comes from the y position minus the time bar, plus the scroll offset. With
        // rowHeight 100, timeBarHeight 50, offsetY 120 and y 180, this gives (180 - 50 + 120) /
        // 100 = 2.
        int row = (y - timeBarHeight + offsetY) / rowHeight();
        if (row >= epgData.getChannelCount()) {
            return;
        }
        if (x < channelWidth) {
            clickListener.onChannelClicked(row, epgData.getChannel(row));
            return;
        }
        // The x position becomes a time, and the programme containing that time is selected and
        // reported. A tap on a gap between programmes does nothing.
        long time = leftTime + (long) ((x - channelWidth) * millisPerPixel());
        List<EPGEvent> events = epgData.getEvents(row);
        for (int i = 0; i < events.size(); i++) {
            EPGEvent e = events.get(i);
            if (e.getStart() <= time && time < e.getEnd()) {
                selectedRow = row;
                selectedEvent = e;
                cursorTime = time;
                loadDetails(e);
                redraw();
                clickListener.onEventClicked(row, i, e);
                return;
            }
        }
    }

    @Override
    public void computeScroll() {
        // Each frame while the scroller runs, its pixel X since scrollBase is turned back into a
        // time and clamped, the Y is clamped, and another frame is posted.
        if (scroller.computeScrollOffset()) {
            leftTime = clampLeftTime(scrollBase + (long) (scroller.getCurrX() * millisPerPixel()));
            offsetY = Math.max(0, Math.min(scroller.getCurrY(), maxOffsetY()));
            postInvalidateOnAnimation();
        }
    }

    private void scrollTo(long time, int y, boolean withAnimation) {
        // The target is clamped before any animation starts, so the animation never runs past the
        // limits.
        time = clampLeftTime(time);
        y = Math.max(0, Math.min(y, maxOffsetY()));
        scroller.forceFinished(true);
        // The scroll is animated only after layout gives a programme area of positive width.
        // Otherwise it jumps straight to the target.
        if (withAnimation && getWidth() > channelWidth) {
            scrollBase = leftTime;
            // The time difference is passed to the scroller as pixels, and computeScroll converts
            // it back.
            scroller.startScroll(0, offsetY, (int) ((time - leftTime) / millisPerPixel()), y - offsetY, ANIMATION_MILLIS);
        } else {
            leftTime = time;
            offsetY = y;
        }
        postInvalidateOnAnimation();
    }

    /**
     * Offset that keeps the row in view, the current offset if it already is.
     */
    private int rowOffset(int row) {
        int top = row * rowHeight();
        int height = getHeight() - timeBarHeight;
        // A row above the current view, or a view that has no height yet, scrolls so that the row
        // is at the top.
        if (top < offsetY || height <= 0) {
            return top;
        }
        // A row below the visible area scrolls so that its bottom is at the bottom edge. With
        // rowHeight 100, a visible height of 300 and offsetY 0, row 4 gives an offset of 200.
        return top + rowHeight() > offsetY + height ? top + rowHeight() - height : offsetY;
    }

    private void recalculateBounds() {
        long now = System.currentTimeMillis();
        // The range always covers at least an hour on either side of now, even with no data. It
        // widens to include every programme, and lowerTime then snaps down to a half hour.
        lowerTime = now - HOUR;
        upperTime = now + HOUR;
        for (int row = 0; epgData != null && row < epgData.getChannelCount(); row++) {
            for (EPGEvent e : epgData.getEvents(row)) {
                lowerTime = Math.min(lowerTime, e.getStart());
                upperTime = Math.max(upperTime, e.getEnd());
            }
        }
        lowerTime -= lowerTime % HALF_HOUR;
    }

    private long viewportMillis() {
        // Portrait uses integer halving with a minimum of 1, so 2 hours and 3 hours both become 1.
        int hours = orientation == Configuration.ORIENTATION_PORTRAIT ? Math.max(1, hoursInViewport / 2) : hoursInViewport;
        return hours * HOUR;
    }

    private double millisPerPixel() {
        // With a 2-hour viewport, a width of 1000 and a channel column of 200, each pixel is
        // 7,200,000 / 800 = 9000 ms. The Math.max guards against dividing by zero before layout.
        return (double) viewportMillis() / Math.max(1, getWidth() - channelWidth);
    }

    private long maxLeftTime() {
        // This value is never below lowerTime, so clamping still works when the data spans less
        // than one viewport.
        return Math.max(lowerTime, upperTime - viewportMillis());
    }

    private long clampLeftTime(long time) {
        return Math.max(lowerTime, Math.min(time, maxLeftTime()));
    }

    private int rowHeight() {
        if (rowsInViewport > 0 && getHeight() > timeBarHeight) {
            // Rows share the visible height but never shrink below half the base height. A height
            // of 650 with a 50-pixel time bar and 6 rows gives rows of 100.
            return Math.max(rowHeight / 2, (getHeight() - timeBarHeight) / rowsInViewport);
        }
        return rowHeight;
    }

    private int maxOffsetY() {
        int rows = epgData == null ? 0 : epgData.getChannelCount();
        // When all rows fit, this is 0 and no vertical scrolling happens.
        return Math.max(0, rows * rowHeight() - (getHeight() - timeBarHeight));
    }

    private int xOf(long time) {
        // This is the inverse of the tap and drag conversions. Off-screen times give positions
        // outside the view, which clipping hides.
        return channelWidth + (int) ((time - leftTime) / millisPerPixel());
    }

    /**
     * Background of a programme: selected, on now, or other.
     */
    protected int getEventColor(EPGEvent event, boolean selected) {
        return color(selected ? R.color.epg_event_selected : event.isCurrent() ? R.color.epg_event_current : R.color.epg_event);
    }

    private int color(int id) {
        return ContextCompat.getColor(getContext(), id);
    }

    /**
     * Drawing order: first the rows are clipped below the time bar, with each row's programmes
     * clipped to the programme area and then its channel cell drawn. The time bar, the "now"
     * corner and the present-time line come last.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth(), height = getHeight();
        canvas.drawColor(color(R.color.epg_background));
        if (epgData == null) {
            return;
        }
        int rowHeight = rowHeight();
        long rightTime = leftTime + viewportMillis();
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // This offset is added to a centre y so that text sits vertically centred on it.
        float textOffset = -(metrics.ascent + metrics.descent) / 2;

        canvas.save();
        canvas.clipRect(0, timeBarHeight, width, height);
        // Only rows that intersect the visible area are drawn.
        int first = offsetY / rowHeight;
        int last = Math.min(epgData.getChannelCount() - 1, (offsetY + height - timeBarHeight) / rowHeight);
        for (int row = first; row <= last; row++) {
            int top = timeBarHeight + row * rowHeight - offsetY;
            canvas.save();
            canvas.clipRect(channelWidth, top, width, top + rowHeight);
            for (EPGEvent event : epgData.getEvents(row)) {
                // Programmes that end before the left edge or start at or after the right edge are
                // skipped.
                if (event.getEnd() <= leftTime || event.getStart() >= rightTime) {
                    continue;
                }
                rect.set(xOf(event.getStart()) + margin, top + margin, xOf(event.getEnd()) - margin, top + rowHeight - margin);
                paint.setColor(getEventColor(event, event == selectedEvent));
                canvas.drawRect(rect, paint);
                canvas.save();
                canvas.clipRect(rect);
                paint.setColor(color(R.color.epg_text_color));
                canvas.drawText(event.getTitle() == null ? "" : event.getTitle(),
                        Math.max(rect.left, channelWidth) + 4 * margin, rect.exactCenterY() + textOffset, paint);
                canvas.restore();
            }
            canvas.restore();

            EPGChannel channel = epgData.getChannel(row);
            rect.set(0, top + margin, channelWidth - margin, top + rowHeight - margin);
            paint.setColor(color(R.color.epg_channel));
            canvas.drawRect(rect, paint);
            Bitmap logo = getLogo(channel);
            if (logo != null && logo.getWidth() > 0 && logo.getHeight() > 0) {
                // The logo is fitted inside the cell while keeping its aspect ratio. For a 200x100
                // cell with margin 5, h is 80, and a 400x100 logo gives w = min(180, 320) = 180
                // and then h = 45.
                int h = rect.height() - 4 * margin;
                int w = Math.min(rect.width() - 4 * margin, h * logo.getWidth() / logo.getHeight());
                h = w * logo.getHeight() / logo.getWidth();
                Rect target = new Rect(rect.centerX() - w / 2, rect.centerY() - h / 2, rect.centerX() + w / 2, rect.centerY() + h / 2);
                canvas.drawBitmap(logo, null, target, paint);
            } else {
                paint.setColor(color(R.color.epg_text_color));
                String name = channel.getName() == null ? "" : channel.getName();
                canvas.drawText(name, rect.centerX() - paint.measureText(name) / 2, rect.exactCenterY() + textOffset, paint);
            }
        }
        canvas.restore();

        paint.setColor(color(R.color.epg_time_bar));
        canvas.drawRect(0, 0, width, timeBarHeight, paint);
        paint.setColor(color(R.color.epg_text_color));
        canvas.save();
        canvas.clipRect(channelWidth, 0, width, timeBarHeight);
        // Labels start at the half hour at or before leftTime, and clipping hides any label that
        // falls left of the channel column.
        for (long time = leftTime - leftTime % HALF_HOUR; time < rightTime; time += HALF_HOUR) {
            canvas.drawText(timeFormat.format(time), xOf(time) + 2 * margin, timeBarHeight / 2f + textOffset, paint);
        }
        canvas.restore();
        paint.setColor(color(R.color.epg_now_button));
        canvas.drawRect(0, 0, channelWidth - margin, timeBarHeight - margin, paint);
        paint.setColor(color(R.color.epg_text_color));
        canvas.drawText(nowLabel, (channelWidth - paint.measureText(nowLabel)) / 2, timeBarHeight / 2f + textOffset, paint);

        long now = System.currentTimeMillis();
        // The present-time line is drawn only while now lies within the viewport.
        if (now >= leftTime && now < rightTime) {
            paint.setColor(color(R.color.epg_now_line));
            canvas.drawRect(xOf(now) - margin / 2f, timeBarHeight, xOf(now) + margin / 2f + 1, height, paint);
        }
    }

    private static String imageUrl(EPGChannel channel) {
        String url = channel == null ? null : channel.getImageURL();
        // A null or empty URL gives null, which callers treat as having no image. Otherwise the
        // first "~" is replaced by Server.imagesServer, and spaces are encoded as %20.
        return url == null || url.isEmpty() ? null : url.replaceFirst("~", Server.imagesServer).replace(" ", "%20");
    }

    /**
     * The channel's logo once loaded; the first call starts the load.
     */
    private Bitmap getLogo(EPGChannel channel) {
        final String url = imageUrl(channel);
        if (url == null) {
            return null;
        }
        // A load starts only for a URL that is neither cached nor already loading. add returns
        // false when the URL is already in the set.
        if (!imageCache.containsKey(url) && imagesLoading.add(url)) {
            Glide.with(getContext().getApplicationContext()).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    // The result is kept only if the URL is still pending, so loads started before
                    // clearEPGImageCache are discarded.
                    if (imagesLoading.remove(url)) {
                        imageCache.put(url, resource);
                        redraw();
                    }
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                }
            });
        }
        return imageCache.get(url);
    }
}
