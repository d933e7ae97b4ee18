package com.braradex.braradex.webtv.epg.domain;

/**
 * A channel row of the TV guide; its id is the channel number.
 */
public class EPGChannel extends com.braradex.braradex.webtv.EpgMobile.domain.EPGChannel {

    public EPGChannel(String imageURL, String name, int number) {
        super(imageURL, name, number);
    }

    public int getNumber() {
        return getChannelID();
    }
}
