// Stand-in for the Google VR SDK video widget (com.google.vr.sdk.widgets.video), not served: no
// version of com.google.vr:sdk-videowidget is on the registry. A View that keeps the video state
// (loaded, playing or paused, position advancing with the clock while playing, seek) and calls its
// event listener; it decodes and renders nothing, so the duration stays unknown (-1).
package com.google.vr.sdk.widgets.video;

public class VrVideoEventListener {
    public void onLoadSuccess() {
    }

    public void onLoadError(String errorMessage) {
    }

    public void onClick() {
    }

    public void onDisplayModeChanged(int newDisplayMode) {
    }

    public void onNewFrame() {
    }

    public void onCompletion() {
    }
}
