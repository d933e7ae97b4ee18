package com.braradex.braradex.webtv.CatchUpRuler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import androidx.core.content.ContextCompat;

import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The catch-up ruler: 24 hours of ticks, unit (10) to the hour, gap pixels apart, inside
 * CatchUpRuler's MyHorizontalScrollView. Midnight sits startX (CatchUpRuler's, half the visible
 * width) from the left, so the time under the centre line is scrollX / (gap * unit) hours. Ruler
 * times given and taken as a float run one hour ahead (1.5 is 00:30), which CatchUpRuler allows
 * for. The scroll view and the sizes are static: CatchUpRuler and the players reach them as
 * RuleView.x.
 */
public class RuleView extends View {

    public interface OnChangedListener {
        void onChanged(int hours, int minutes);
    }

    public static final int unit = 10;
    public static final int maxValue = 24 * unit;
    public static float gap;
    /**
     * Visible width of the ruler, twice startX.
     */
    public static float width;
    public static MyHorizontalScrollView horizontalScrollView;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int defaultHeight;
    private float startX;
    private OnChangedListener onChangedListener;

    public RuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = Utils.dip2px(context, 20);
        defaultHeight = Utils.dip2px(context, 40);
        paint.setTextSize(Utils.dip2px(context, 12));
    }

    public void setHorizontalScrollView(MyHorizontalScrollView scrollView) {
        horizontalScrollView = scrollView;
    }

    public void onChangedListener(OnChangedListener listener) {
        onChangedListener = listener;
    }

    /**
     * Scrolls by the given number of ticks (6 minutes each), back if negative.
     */
    public static void setScaleScroll(int scales) {
        horizontalScrollView.scrollBy((int) (scales * gap), 0);
    }

    /**
     * Scrolls to a ruler time (hours plus one).
     */
    public static void setScaleScrollByTime(float time) {
        horizontalScrollView.scrollTo((int) ((time - 1) * gap * unit), 0);
    }

    /**
     * The present time as a ruler time, e.g. 14:30 gives 15.5.
     */
    public static float getCurrerntTimeInFloat() {
        Calendar now = Calendar.getInstance();
        return now.get(Calendar.HOUR_OF_DAY) + now.get(Calendar.MINUTE) / 60.0f + 1;
    }

    /**
     * The present time, "HH:mm".
     */
    public String getCurrentTime() {
        return new SimpleDateFormat("HH:mm", Locale.US).format(new Date());
    }

    /**
     * Called with each scroll of the scroll view: redraws the centre line and tells the listener
     * the hours and minutes under it (24:00 at the far end).
     */
    public void setScrollerChanaged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        invalidate();
        if (onChangedListener != null) {
            int minutes = Math.round(scrollX * 60f / (gap * unit));
            onChangedListener.onChanged(minutes / 60, minutes % 60);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (ViewParent parent = getParent(); parent != null; parent = parent.getParent()) {
            if (parent instanceof CatchUpRuler) {
                startX = ((CatchUpRuler) parent).startX;
                break;
            }
        }
        width = 2 * startX;
        setMeasuredDimension((int) (2 * startX + maxValue * gap), resolveSize(defaultHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int height = getHeight();
        paint.setColor(ContextCompat.getColor(getContext(), R.color.catchup_ruler_ticks));
        for (int i = 0; i <= maxValue; i++) {
            float x = startX + i * gap;
            float length = i % unit == 0 ? height / 2f : i % (unit / 2) == 0 ? height / 3f : height / 5f;
            canvas.drawRect(x - 1, height - length, x + 1, height, paint);
            if (i % unit == 0) {
                String label = String.format(Locale.US, "%02d:00", i / unit);
                canvas.drawText(label, x - paint.measureText(label) / 2, paint.getTextSize(), paint);
            }
        }
        if (horizontalScrollView != null) {
            float centre = horizontalScrollView.getScrollX() + startX;
            paint.setColor(ContextCompat.getColor(getContext(), R.color.catchup_ruler_centre));
            canvas.drawRect(centre - 2, 0, centre + 2, height, paint);
        }
    }
}
