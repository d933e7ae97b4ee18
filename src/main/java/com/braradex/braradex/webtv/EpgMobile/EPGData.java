package com.braradex.braradex.webtv.EpgMobile;

import com.braradex.braradex.webtv.EpgMobile.domain.EPGChannel;
import com.braradex.braradex.webtv.EpgMobile.domain.EPGEvent;

import java.util.List;

/**
 * Read-only and lookup access to the EPG backend store. Channels and their events are addressed by
 * zero-based index positions.
 */
public interface EPGData {

    /**
     * Return the channel at given index from the backend store
     */
    EPGChannel getChannel(int index);

    /**
     * Returns the total channel count from backend store
     */
    int getChannelCount();

    /**
     * Returns all events from backend store for given channel
     */
    List<EPGEvent> getEvents(int channelIndex);

    /**
     * Returns an event from backend store for given channel and event index
     */
    EPGEvent getEvent(int channelIndex, int eventIndex);

    /**
     * Adds a channel to the backend store
     */
    EPGChannel addNewChannel(String channelId, String name, int number);

    /**
     * Returns existing channel or if none found, creates a new one for the given channelId
     */
    EPGChannel getOrCreateChannel(String channelId, String name, int number);

    /**
     * Whether the store holds any data to show.
     */
    boolean hasData();

}
