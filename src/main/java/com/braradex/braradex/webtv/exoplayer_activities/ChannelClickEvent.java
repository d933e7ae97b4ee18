package com.braradex.braradex.webtv.exoplayer_activities;

/**
 * Posted on the EventBus when a channel of the carousel is clicked. The players read the category
 * the carousel showed and, as getChannelNumber, the clicked item's index in their channel list.
 */
public class ChannelClickEvent {
    private final int categoryId;
    private final int channelNumber;

    public ChannelClickEvent(int categoryId, int channelNumber) {
        this.categoryId = categoryId;
        this.channelNumber = channelNumber;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public int getChannelNumber() {
        return channelNumber;
    }
}
