/*
 * Callbacks for guide taps: a programme with its channel and programme positions, a channel, or
 * the reset button.
 */
package com.braradex.braradex.webtv.EpgMobile;

import com.braradex.braradex.webtv.EpgMobile.domain.EPGChannel;
import com.braradex.braradex.webtv.EpgMobile.domain.EPGEvent;

public interface EPGClickListener {

    void onEventClicked(int channelPosition, int programPosition, EPGEvent event);

    void onChannelClicked(int channelPosition, EPGChannel epgChannel);

    void onResetButtonClicked();
}
