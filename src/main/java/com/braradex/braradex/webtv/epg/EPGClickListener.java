/*
 * The TV guide's callbacks to its screen for a clicked programme, a clicked channel and the reset
 * button.
 */
package com.braradex.braradex.webtv.epg;

import com.braradex.braradex.webtv.epg.domain.EPGChannel;
import com.braradex.braradex.webtv.epg.domain.EPGEvent;

public interface EPGClickListener {

    void onEventClicked(int channelPosition, int programPosition, EPGEvent event);

    void onChannelClicked(int channelPosition, EPGChannel epgChannel);

    void onResetButtonClicked();
}
