// Stand-in for the YouTube Android Player API (com.google.android.youtube.player), not served: it
// was only ever shipped as a jar beside the YouTube app, never on the registry, and it plays
// through the YouTube app. Initialization succeeds where the device lists a YouTube app (a package
// whose name contains "youtube") and reports SERVICE_MISSING elsewhere; the player keeps the cued
// video and plays nothing.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
