// Stand-in for the YouTube Android Player API (com.google.android.youtube.player), not served: it
// was only ever shipped as a jar beside the YouTube app, never on the registry, and it plays
// through the YouTube app, which is not on this device. Initialization always reports
// SERVICE_MISSING.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
