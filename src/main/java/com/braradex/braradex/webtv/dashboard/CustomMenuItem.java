/*
 * Builds one fixed-size menu tile. The constructor decodes the icon file once and sets up the text
 * paint. onMeasure reports the same 300 x 360 size whatever the parent asks for. onDraw paints the
 * icon, or a placeholder, into a 280 px square at the top, then the title near the bottom edge.
 */
package com.braradex.braradex.webtv.dashboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.database.objects.MenuObject;
import com.braradex.braradex.webtv.util.Utils;

import java.io.File;

/**
 * One carousel item of the main menu, drawn off screen into a bitmap: the menu icon, read from
 * the file the dashboard downloaded into the app's files folder (a placeholder when it is not
 * there), with the title under it. Its size is fixed at 300 x 360 px.
 */
public class CustomMenuItem extends View {

    /**
     * The tile's size is fixed: onMeasure ignores the measure specs, so layout params cannot
     * stretch or shrink the tile.
     */
    private static final int WIDTH = 300;
    private static final int HEIGHT = 360;
    /**
     * The icon square is centred across the width: (300 - 280) / 2 puts its bounds from 10 to 290
     * px, and it runs from 0 to 280 px down.
     */
    private static final int ICON_SIZE = 280;

    private final Bitmap icon;
    private final String title;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CustomMenuItem(Context context, MenuObject menuObject) {
        super(context);
        // A null title becomes an empty string, so ellipsize and drawText always get a string.
        title = menuObject.title == null ? "" : menuObject.title;
        // Decoding happens once, here. BitmapFactory.decodeFile returns null when the file is
        // missing or unreadable, and onDraw then falls back to the placeholder.
        icon = TextUtils.isEmpty(menuObject.icon) ? null : BitmapFactory.decodeFile(
                new File(context.getFilesDir(), Utils.getFilenameFromUrl(menuObject.icon)).getAbsolutePath());
        paint.setColor(Color.WHITE);
        paint.setTextSize(36);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(WIDTH, HEIGHT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect iconBounds = new Rect((WIDTH - ICON_SIZE) / 2, 0, (WIDTH + ICON_SIZE) / 2, ICON_SIZE);
        if (icon != null) {
            // A null source rect draws the whole bitmap, scaled into the square whatever its own
            // size.
            canvas.drawBitmap(icon, null, iconBounds, null);
        } else {
            Drawable placeholder = ContextCompat.getDrawable(getContext(), R.drawable.missing_menu_icon);
            if (placeholder != null) {
                placeholder.setBounds(iconBounds);
                placeholder.draw(canvas);
            }
        }
        // Text wider than the 300 px tile is cut with an ellipsis. TextPaint copies the paint, so
        // it measures with the same 36 px bold face that draws the text.
        String text = TextUtils.ellipsize(title, new android.text.TextPaint(paint), WIDTH, TextUtils.TruncateAt.END).toString();
        // With centre alignment, x = 150 centres the text. The baseline at 360 - 20 = 340 px sits
        // below the icon's bottom at 280 px.
        canvas.drawText(text, WIDTH / 2f, HEIGHT - 20, paint);
    }
}
