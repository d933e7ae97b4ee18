package com.braradex.braradex.webtv.EpgMobile.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * A channel row of the guide. Its name holds the channel number as text (MedialaanEPGService and
 * EpgMobileGridActivity parse it back with Integer.parseInt). The TV guide's
 * epg.domain.EPGChannel extends this class.
 */
public class EPGChannel {

    private final String imageURL;
    private final String name;
    private final int channelID;
    private EPGChannel previousChannel;
    private EPGChannel nextChannel;
    private final List<EPGEvent> events = new ArrayList<>();

    public EPGChannel(String imageURL, String name, int channelID) {
        this.imageURL = imageURL;
        this.name = name;
        this.channelID = channelID;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getName() {
        return name;
    }

    public int getChannelID() {
        return channelID;
    }

    public void setPreviousChannel(EPGChannel previousChannel) {
        this.previousChannel = previousChannel;
    }

    public void setNextChannel(EPGChannel nextChannel) {
        this.nextChannel = nextChannel;
    }

    /**
     * The channel's programmes in time order, as added.
     */
    public List<EPGEvent> getEvents() {
        return events;
    }

    public EPGEvent addEvent(EPGEvent event) {
        events.add(event);
        return event;
    }
}
