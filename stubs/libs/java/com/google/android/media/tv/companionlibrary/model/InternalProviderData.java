// Stand-in for the Android TV companion library (com.google.android.media.tv.companionlibrary),
// not served: it is a sample library in source form, never published on the registry. Holds the
// channel fields the project sets, including the stream URL (setChannelstream) it adds.
package com.google.android.media.tv.companionlibrary.model;

public class InternalProviderData {
    private boolean repeatable;

    public boolean isRepeatable() {
        return repeatable;
    }

    public void setRepeatable(boolean repeatable) {
        this.repeatable = repeatable;
    }
}
