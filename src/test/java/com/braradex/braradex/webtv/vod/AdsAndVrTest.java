package com.braradex.braradex.webtv.vod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.ServerTest;
import com.braradex.braradex.webtv.ads.MyAdsActivity;
import com.braradex.braradex.webtv.ads.SampleVideoPlayer;
import com.braradex.braradex.webtv.util.BraradexCacheKey;
import com.braradex.braradex.webtv.util.PrefsHelper;
import com.braradex.braradex.webtv.vr.MyVrVideoView;
import com.braradex.braradex.webtv.vr.VRTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;

import java.util.concurrent.TimeUnit;

/** The pre-roll ad and the 360 video, started as the VOD details screens start them. */
public class AdsAndVrTest extends ServerTest {

    /** The ads SDK finds no ad: the screen hands over to the content and closes, which the details screen then plays. */
    @Test
    public void preRollWithoutAnAdGoesOnToTheContent() {
        MyAdsActivity ads = Robolectric.buildActivity(MyAdsActivity.class).setup().get();
        SampleVideoPlayer content = ads.findViewById(R.id.sampleVideoPlayer);
        VodSteps.waitTicking("the ad screen to close", 5, ads::isFinishing);
        assertEquals(ShadowVideoView.START, shadowOf(content).getCurrentVideoState());
        assertEquals(View.GONE, ads.findViewById(R.id.playButton).getVisibility());
        assertEquals("MyAdsActivity", PrefsHelper.getInstance().getString(BraradexCacheKey.RUNNING_ACTIVITY, ""));
    }

    /** The 360 video loads and plays; its controls count the time, pause it, and hide on a tap; a tap before loading does nothing. */
    @Test
    public void vrVideoPlaysPausesAndHidesItsControls() {
        ActivityController<VRTest> loading = Robolectric.buildActivity(VRTest.class).create();
        MyVrVideoView loadingVideo = loading.get().findViewById(R.id.video_view);
        loadingVideo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        loadingVideo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0)); // a tap before the video has loaded
        loading.destroy();
        VRTest vr = Robolectric.buildActivity(VRTest.class).setup().get();
        MyVrVideoView video = vr.findViewById(R.id.video_view);
        View toggle = vr.findViewById(R.id.play_pause_toggle);
        VodSteps.waitTicking("the video to load", 5, toggle::hasOnClickListeners);
        assertTrue(video.isVideoPlaying());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        TextView status = vr.findViewById(R.id.status_text);
        waitFor("the time", 5, () -> status.getText().toString().equals("0:0:3"));

        toggle.performClick();
        assertFalse(video.isVideoPlaying());
        assertEquals(vr.getString(R.string.play_label), toggle.getContentDescription());
        video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(View.GONE, vr.findViewById(R.id.vrVideoViewUi).getVisibility());
        toggle.performClick();
        assertTrue(video.isVideoPlaying());
        vr.finish();
        assertFalse(video.isVideoPlaying());
    }
}
