// Stand-in for the INKA NCG2 DRM SDK (com.inka.ncg2), not served: a vendor SDK shipped to
// licensees, never on the registry, and it works through a device DRM service. Here licences are
// accepted locally (no licence server is asked) and the local web server hands back the URL it
// was given, so protected channels play from their plain stream URL.
package com.inka.ncg2;

import android.content.Context;

public class Ncg2Agent {
    /** How long content stays playable offline. */
    public enum OfflineSupportPolicy {
        OfflineSupport, OnlineOnly;

        private int countOfExecutionLimit = -1;

        public void setCountOfExecutionLimit(int count) {
            countOfExecutionLimit = count;
        }

        public int getCountOfExecutionLimit() {
            return countOfExecutionLimit;
        }
    }

    /** Told of exceptional events of the DRM service (none occur in the stand-in). */
    public interface NcgExceptionalEventListener {
        void onExceptionalEvent(int eventType, String message);
    }

    private final Ncg2LocalWebServer localWebServer = new Ncg2LocalWebServer();
    private Context context;
    private OfflineSupportPolicy policy;
    private NcgExceptionalEventListener exceptionalEventListener;
    private boolean initialized;

    public Ncg2Agent() {
    }

    public void init(Context context, OfflineSupportPolicy policy) throws Ncg2Exception {
        if (context == null) {
            throw new Ncg2Exception("No context");
        }
        this.context = context.getApplicationContext();
        this.policy = policy;
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setExceptionalEventListener(NcgExceptionalEventListener listener) {
        exceptionalEventListener = listener;
    }

    public Ncg2LocalWebServer getLocalWebServer() {
        return localWebServer;
    }

    /** Accepts the licence locally; throws if the agent was not initialized. */
    public void acquireLicenseByToken(String contentId, String userId, String siteId,
                                      String customData, String licenseServerUrl,
                                      boolean isTemporary) throws Ncg2Exception {
        if (!initialized) {
            throw new Ncg2Exception("Ncg2Agent is not initialized");
        }
    }

    public void release() {
        initialized = false;
        localWebServer.clearPlaybackUrls();
    }
}
