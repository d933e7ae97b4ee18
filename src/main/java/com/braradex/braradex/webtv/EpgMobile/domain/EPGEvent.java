package com.braradex.braradex.webtv.EpgMobile.domain;

/**
 * A programme on a channel, start and end in epoch milliseconds. The id is given as a number and
 * read as text, the form the programme info and schedule calls take it in. The TV guide's
 * epg.domain.EPGEvent extends this class.
 */
public class EPGEvent {

    private final EPGChannel channel;
    private final long start;
    private final long end;
    private final String title;
    private final String longDescription;
    private final String id;
    private EPGEvent previousEvent;
    private EPGEvent nextEvent;

    /**
     * description (the short one) is not shown anywhere; the service passes null.
     */
    public EPGEvent(EPGChannel channel, long start, long end, String title, String description, String longDescription, int id) {
        this.channel = channel;
        this.start = start;
        this.end = end;
        this.title = title;
        this.longDescription = longDescription;
        this.id = String.valueOf(id);
    }

    public EPGChannel getChannel() {
        return channel;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    public String getTitle() {
        return title;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public String getId() {
        return id;
    }

    public void setPreviousEvent(EPGEvent previousEvent) {
        this.previousEvent = previousEvent;
    }

    public void setNextEvent(EPGEvent nextEvent) {
        this.nextEvent = nextEvent;
    }

    /**
     * On air now: started and not yet ended.
     */
    public boolean isCurrent() {
        long now = System.currentTimeMillis();
        return start <= now && now < end;
    }
}
