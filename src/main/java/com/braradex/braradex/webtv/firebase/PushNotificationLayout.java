package com.braradex.braradex.webtv.firebase;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.braradex.braradex.webtv.R;

/**
 * Overlay that shows one push message over a screen: its title, body and optional image. It hides
 * itself after the message's duration (milliseconds, default 10 s); a new message replaces the old.
 */
public class PushNotificationLayout extends FrameLayout {

    public static final String TITLE = "title";
    public static final String BODY = "body";
    public static final String IMAGE = "image";
    public static final String DURATION = "duration";
    private static final long DEFAULT_DURATION = 10000;

    private final Runnable hide = () -> setVisibility(View.GONE);

    public PushNotificationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Inflates the message views into this layout. The callers clear the old views and make the
     * layout visible first.
     */
    public void initView(Context context, Bundle extras) {
        if (extras == null) extras = new Bundle();
        View view = LayoutInflater.from(context).inflate(R.layout.push_notification, this, true);
        ((TextView) view.findViewById(R.id.push_title)).setText(extras.getString(TITLE, ""));
        ((TextView) view.findViewById(R.id.push_body)).setText(extras.getString(BODY, ""));
        ImageView image = view.findViewById(R.id.push_image);
        String imageUrl = extras.getString(IMAGE);
        if (TextUtils.isEmpty(imageUrl)) {
            image.setVisibility(View.GONE);
        } else {
            Glide.with(getContext().getApplicationContext()).load(imageUrl).into(image);
        }
        long duration = DEFAULT_DURATION;
        try {
            duration = Long.parseLong(extras.getString(DURATION, String.valueOf(DEFAULT_DURATION)));
        } catch (NumberFormatException ignored) {
        }
        removeCallbacks(hide);
        postDelayed(hide, duration);
    }
}
