// Stand-in for the IMA SDK (com.google.ads.interactivemedia.v3), not served in a fitting version:
// the registry has 3.22.0, 3.28.1 and 3.40.0, which no longer have createAdsLoader(Context) and
// AdsRequest.setAdDisplayContainer; the real SDK also runs its ad logic in a WebView fed from
// outside ad servers. This one loads no ad: every ads request ends in an ad error, so the content
// plays.
package com.google.ads.interactivemedia.v3.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;

import java.util.concurrent.CopyOnWriteArrayList;

public class ImaSdkFactory {
    private static final ImaSdkFactory INSTANCE = new ImaSdkFactory();

    private ImaSdkFactory() {
    }

    public static ImaSdkFactory getInstance() {
        return INSTANCE;
    }

    /**
     * The context argument is ignored and the ad tag URL set on the request is never fetched.
     * Listeners added with addAdsLoadedListener are stored but never called, because every request
     * fails with a VAST_EMPTY_RESPONSE load error.
     */
    public AdsLoader createAdsLoader(Context context) {
        return new NoAdsLoader();
    }

    public AdDisplayContainer createAdDisplayContainer() {
        return new Container();
    }

    public AdsRequest createAdsRequest() {
        return new Request();
    }

    private static final class Container implements AdDisplayContainer {
        private ViewGroup container;

        @Override
        public ViewGroup getAdContainer() {
            return container;
        }

        @Override
        public void setAdContainer(ViewGroup container) {
            this.container = container;
        }
    }

    private static final class Request implements AdsRequest {
        private String adTagUrl;
        private AdDisplayContainer container;
        private ContentProgressProvider provider;
        private Object userRequestContext;

        @Override
        public void setAdTagUrl(String adTagUrl) {
            this.adTagUrl = adTagUrl;
        }

        @Override
        public String getAdTagUrl() {
            return adTagUrl;
        }

        @Override
        public void setAdDisplayContainer(AdDisplayContainer container) {
            this.container = container;
        }

        @Override
        public AdDisplayContainer getAdDisplayContainer() {
            return container;
        }

        @Override
        public void setContentProgressProvider(ContentProgressProvider provider) {
            this.provider = provider;
        }

        @Override
        public ContentProgressProvider getContentProgressProvider() {
            return provider;
        }

        @Override
        public void setUserRequestContext(Object userRequestContext) {
            this.userRequestContext = userRequestContext;
        }

        @Override
        public Object getUserRequestContext() {
            return userRequestContext;
        }
    }

    /** Answers every request, on the main thread, with an ad error: no ad is served here. */
    private static final class NoAdsLoader implements AdsLoader {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final CopyOnWriteArrayList<AdErrorEvent.AdErrorListener> errorListeners = new CopyOnWriteArrayList<>();
        private final CopyOnWriteArrayList<AdsLoadedListener> loadedListeners = new CopyOnWriteArrayList<>();

        @Override
        public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
            errorListeners.addIfAbsent(listener);
        }

        @Override
        public void removeAdErrorListener(AdErrorEvent.AdErrorListener listener) {
            errorListeners.remove(listener);
        }

        @Override
        public void addAdsLoadedListener(AdsLoadedListener listener) {
            loadedListeners.addIfAbsent(listener);
        }

        @Override
        public void removeAdsLoadedListener(AdsLoadedListener listener) {
            loadedListeners.remove(listener);
        }

        @Override
        public void requestAds(AdsRequest request) {
            final Object requestContext = request.getUserRequestContext();
            final AdError error = new AdError(AdError.AdErrorType.LOAD,
                    AdError.AdErrorCode.VAST_EMPTY_RESPONSE, "No ad: ad serving is not available");
            handler.post(() -> {
                AdErrorEvent event = new AdErrorEvent() {
                    @Override
                    public AdError getError() {
                        return error;
                    }

                    @Override
                    public Object getUserRequestContext() {
                        return requestContext;
                    }
                };
                for (AdErrorEvent.AdErrorListener l : errorListeners) {
                    l.onAdError(event);
                }
            });
        }

        /**
         * The body is empty in this stub. In the SDK this call tells the loader that the content
         * has finished, so post-roll ads can be requested and played.
         */
        @Override
        public void contentComplete() {
        }

        @Override
        public void release() {
            errorListeners.clear();
            loadedListeners.clear();
        }
    }
}
