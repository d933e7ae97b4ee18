package com.braradex.braradex.webtv.epg.domain;

/**
 * A programme of the TV guide. scheduled is kept here only: EpgBigScreen flips it after a
 * successful schedule / unschedule call, and the guide draws scheduled programmes apart.
 */
public class EPGEvent extends com.braradex.braradex.webtv.EpgMobile.domain.EPGEvent {

    private boolean scheduled;

    public EPGEvent(EPGChannel channel, long start, long end, String title, String description, String longDescription, int id) {
        super(channel, start, end, title, description, longDescription, id);
    }

    @Override
    public EPGChannel getChannel() {
        return (EPGChannel) super.getChannel();
    }

    public boolean isScheduled() {
        return scheduled;
    }

    public void setScheduled(boolean scheduled) {
        this.scheduled = scheduled;
    }
}
