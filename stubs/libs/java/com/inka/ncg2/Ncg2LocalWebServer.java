// Stand-in for the INKA NCG2 DRM SDK (com.inka.ncg2), not served: a vendor SDK shipped to
// licensees, never on the registry, and it works through a device DRM service. Here licences are
// accepted locally (no licence server is asked) and the local web server hands back the URL it
// was given, so protected channels play from their plain stream URL.
package com.inka.ncg2;

public class Ncg2LocalWebServer {
    Ncg2LocalWebServer() {
    }

    /** The URL to give the player for a live stream: here the stream URL itself. */
    public String addHttpLiveStreamUrlForPlayback(String url, boolean isLiveHls) throws Ncg2Exception {
        if (url == null || url.isEmpty()) {
            throw new Ncg2Exception("No stream URL");
        }
        return url;
    }

    public String addProgressiveDownloadUrlForPlayback(String url) throws Ncg2Exception {
        return addHttpLiveStreamUrlForPlayback(url, false);
    }

    public void clearPlaybackUrls() {
    }
}
