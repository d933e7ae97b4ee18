package com.braradex.braradex.webtv.epg;

import android.view.KeyEvent;

/**
 * What the TV guide asks of its screen: the next or previous page of channels (the key tells
 * which), and leaving the guide.
 */
public interface EPGMethodsListener {

    void loadMoreChannels(KeyEvent keyEvent);

    void closeEpg();
}
