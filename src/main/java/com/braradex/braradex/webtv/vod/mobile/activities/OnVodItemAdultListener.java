package com.braradex.braradex.webtv.vod.mobile.activities;

/**
 * Told by a VOD adapter that an adult or PIN-protected item was tapped: the listener asks for the
 * PIN and, on RESULT_OK, calls the adapter's intentVodDetail().
 */
public interface OnVodItemAdultListener {
    void OnVodItemAdultListener();
}
