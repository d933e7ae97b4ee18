package com.braradex.braradex.webtv.ads;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.framework.utilityframe.log.log;
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.activities.CustomActivity;
import com.braradex.braradex.webtv.util.BraradexCacheKey;
import com.braradex.braradex.webtv.util.PrefsHelper;

/**
 * Activity that exists only to play ads. It ends only through finish() in VideoFragment, after all
 * ads complete or on an ad error.
 */
public class MyAdsActivity extends CustomActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my);

        // If the layout has a fragment for video description, hide the fragment in
        // landscape mode and show it in portrait mode.
        int orientation = getResources().getConfiguration().orientation;
        orientVideoDescriptionFragment(orientation);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // Consumed with no action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // If the layout has a fragment for video description, hide the fragment in
        // landscape mode and show it in portrait mode.
        orientVideoDescriptionFragment(newConfig.orientation);
    }

    /**
     * Does nothing when the layout has no videoDescription fragment.
     */
    private void orientVideoDescriptionFragment(int orientation) {
        FragmentManager manager = getSupportFragmentManager();
        Fragment container = manager.findFragmentById(R.id.videoDescription);
        if (container != null) {
            FragmentTransaction transaction = manager.beginTransaction();
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                transaction.hide(container);
            } else {
                transaction.show(container);
            }
            transaction.commit();
        }
    }


    /**
     * Drives IMA ad playback around mVideoPlayer. mIsAdDisplayed decides whether pause/resume and
     * progress go to the ad or to the content.
     */
    public static class VideoFragment extends Fragment implements AdEvent.AdEventListener,
            AdErrorEvent.AdErrorListener {

        // Factory class for creating SDK objects.
        private ImaSdkFactory mSdkFactory;

        // The AdsLoader instance exposes the requestAds method.
        private AdsLoader mAdsLoader;

        // AdsManager exposes methods to control ad playback and listen to ad events.
        private AdsManager mAdsManager;

        // Ad-enabled video player.
        private SampleVideoPlayer mVideoPlayer;

        // Container with references to video player and ad UI ViewGroup.
        private ViewGroup mAdUiContainer;

        // boolean flag to remember if we're in ad playback state or not.
        private boolean mIsAdDisplayed;

        private View mPlayButton;
        private static String LOGTAG = "ImaExample";

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup savedInstanceState, @Nullable Bundle savedInstanceState1) {
            View video_fragment = inflater.inflate(R.layout.fragment_video, savedInstanceState, false);

            mVideoPlayer = (SampleVideoPlayer) video_fragment.findViewById(R.id.sampleVideoPlayer);
            mAdUiContainer = (ViewGroup) video_fragment.findViewById(R.id.videoPlayerWithAdPlayback);
            mPlayButton = video_fragment.findViewById(R.id.playButton);
            return video_fragment;
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            mSdkFactory = ImaSdkFactory.getInstance();
            mAdsLoader = mSdkFactory.createAdsLoader(getContext());
            // Both listeners are added before requestAds() so that load and error callbacks are
            // not missed.
            mAdsLoader.addAdErrorListener(this);

            mAdsLoader.addAdsLoadedListener(new AdsLoader.AdsLoadedListener() {
                @Override
                public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
                    // Ads were successfully loaded, so get the AdsManager instance. AdsManager has
                    // events for ad playback and errors.
                    mAdsManager = adsManagerLoadedEvent.getAdsManager();

                    // Attach event and error event listeners.
                    mAdsManager.addAdErrorListener(VideoFragment.this);
                    mAdsManager.addAdEventListener(VideoFragment.this);
                    // init() makes the manager load the ad. The LOADED event that follows is where
                    // start() is called.
                    mAdsManager.init();
                }
            });


            // contentComplete() tells the loader the content has ended, so ads scheduled after the
            // content can play.
            mVideoPlayer.addVideoCompletedListener(() -> {
                log.i("MyAdsActivity onVideoCompleted ");
                if (mAdsLoader != null) {
                    mAdsLoader.contentComplete();
                }
            });
            // Falls back to an empty string when no tag URL is stored. The request is sent either
            // way.
            String AD_TAG_URL = PrefsHelper.getInstance().getString(BraradexCacheKey.VAST_AD_URL, "");
            requestAds(AD_TAG_URL);

            // The play button stays hidden. Playback is driven by ad events and by
            // onResume/onPause.
            mPlayButton.setVisibility(View.GONE);
        }

        /**
         * Request video ads from the given VAST, VMAP, or ad rules response.
         */
        private void requestAds(String adTagUrl) {
            log.i("MyAdsActivity requestAds ");


            // Create an AdDisplayContainer. The container is required for companions ads.
            AdDisplayContainer container = mSdkFactory.createAdDisplayContainer();
            container.setAdContainer(mAdUiContainer);

            // Create an AdsRequest that we'll use to request ads.
            AdsRequest request = mSdkFactory.createAdsRequest();
            request.setAdTagUrl(adTagUrl);
            request.setAdDisplayContainer(container);
            // Reports "not ready" while an ad plays or before the content duration is known
            // (duration <= 0). This keeps the SDK from timing ads off a position that is not
            // valid.
            request.setContentProgressProvider(() -> {
                if (mIsAdDisplayed || mVideoPlayer == null || mVideoPlayer.getDuration() <= 0) {
                    return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
                }
                return new VideoProgressUpdate(mVideoPlayer.getCurrentPosition(),
                        mVideoPlayer.getDuration());
            });

            // Request the ad. After the ad is loaded, onAdsManagerLoaded() will be called.
            mAdsLoader.requestAds(request);
        }

        @Override
        public void onAdEvent(AdEvent adEvent) {
            // Log AdEvent type.
            AdEvent.AdEventType adEventType = adEvent.getType();
            Log.i(LOGTAG, "Event: " + adEventType);

            // Get the focus
            View videoPlayerWithAdPlayback = mAdUiContainer.getChildAt(3);
            // Child index 3 is used as is. The null check covers a container with fewer than four
            // children.
            if (mAdUiContainer.getChildAt(3) != null){
                videoPlayerWithAdPlayback.requestFocus();
            }

            // These are the suggested event types to handle. For full list of all ad event
            // types, see the documentation for AdEvent.AdEventType.
            switch (adEventType) {
                case LOADED:
                    // AdEventType.LOADED will be fired when ads are ready to be played.
                    // AdsManager.start() begins ad playback. This method is ignored for VMAP or
                    // ad rules playlists, as the SDK will automatically start executing the
                    // playlist.
                    mAdsManager.start();
                    break;
                case CONTENT_PAUSE_REQUESTED:
                    // AdEventType.CONTENT_PAUSE_REQUESTED is fired immediately before a video
                    // ad is played.
                    mIsAdDisplayed = true;
                    // Setting the flag first routes onPause/onResume to the ad manager while the
                    // ad runs.
                    mVideoPlayer.pause();
                    break;
                case CONTENT_RESUME_REQUESTED:
                    // AdEventType.CONTENT_RESUME_REQUESTED is fired when the ad is completed
                    // and you should start playing your content.
                    mIsAdDisplayed = false;
                    // Clearing the flag hands pause/resume and progress reporting back to the
                    // content.
                    mVideoPlayer.play();
                    break;

                // The manager is destroyed and cleared before finishing, so a later
                // onPause/onResume sees null and goes to the content player.
                case ALL_ADS_COMPLETED:
                    if (mAdsManager != null) {
                        mAdsManager.destroy();
                        mAdsManager = null;
                    }
                    this.getActivity().finish();
                    break;

                default:
                    break;
            }
        }

        @Override
        public void onAdError(AdErrorEvent adErrorEvent) {
            log.i("MyAdsActivity onAdError adErrorEvent "+adErrorEvent.getError());

            Log.e(LOGTAG, "Ad Error: " + adErrorEvent.getError().getMessage());
            // On any ad error, content playback resumes and the activity closes.
            mVideoPlayer.play();
            this.getActivity().finish();

        }

        @Override
        public void onResume() {
            // Resumes the ad only if one was showing; otherwise it resumes the content.
            // mVideoPlayer is set in onCreateView, which runs before this.
            if (mAdsManager != null && mIsAdDisplayed) {
                mAdsManager.resume();
            } else {
                mVideoPlayer.play();
            }
            super.onResume();
        }

        @Override
        public void onPause() {
            // Mirrors onResume, so pause always goes to the same target that resume will restart.
            if (mAdsManager != null && mIsAdDisplayed) {
                mAdsManager.pause();
            } else {
                mVideoPlayer.pause();
            }
            super.onPause();
        }
    }

    public static class VideoDescriptionFragment extends Fragment {
        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View video_description = inflater.inflate(R.layout.fragment_video_description, container, false);
            return video_description;
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key does nothing here. The activity closes only from
        // VideoFragment.
        log.i("MyAdsActivity onBackPressed");
    }
}
