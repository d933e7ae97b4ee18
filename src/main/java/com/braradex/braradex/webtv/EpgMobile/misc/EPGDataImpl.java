package com.braradex.braradex.webtv.EpgMobile.misc;

import com.braradex.braradex.webtv.EpgMobile.EPGData;
import com.braradex.braradex.webtv.EpgMobile.domain.EPGChannel;
import com.braradex.braradex.webtv.EpgMobile.domain.EPGEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * EPGData over the channels of a map, in the map's order. A channel's events are the ones it holds
 * (EPGChannel.addEvent): MedialaanEPGService adds its gap placeholders there only, not to the
 * map's lists.
 */
public class EPGDataImpl implements EPGData {

    private final List<EPGChannel> channels;

    public EPGDataImpl(Map<EPGChannel, List<EPGEvent>> data) {
        channels = new ArrayList<>(data.keySet());
    }

    @Override
    public EPGChannel getChannel(int index) {
        return channels.get(index);
    }

    @Override
    public int getChannelCount() {
        return channels.size();
    }

    @Override
    public List<EPGEvent> getEvents(int channelIndex) {
        return channels.get(channelIndex).getEvents();
    }

    @Override
    public EPGEvent getEvent(int channelIndex, int eventIndex) {
        return getEvents(channelIndex).get(eventIndex);
    }

    /**
     * Appends a channel without events, linked after the last one. Channels are told apart by
     * name, the channel number as text, so channelId is taken as the name to look up.
     */
    @Override
    public EPGChannel addNewChannel(String channelId, String name, int number) {
        EPGChannel channel = new EPGChannel(null, name, number);
        if (!channels.isEmpty()) {
            EPGChannel last = channels.get(channels.size() - 1);
            last.setNextChannel(channel);
            channel.setPreviousChannel(last);
        }
        channels.add(channel);
        return channel;
    }

    @Override
    public EPGChannel getOrCreateChannel(String channelId, String name, int number) {
        for (EPGChannel channel : channels) {
            if (channel.getName().equals(channelId)) {
                return channel;
            }
        }
        return addNewChannel(channelId, name, number);
    }

    @Override
    public boolean hasData() {
        return !channels.isEmpty();
    }
}
