package com.braradex.braradex.webtv.EpgMobile.misc;

import com.braradex.braradex.webtv.EpgMobile.EPG;
import com.braradex.braradex.webtv.EpgMobile.EPGData;
import com.braradex.braradex.webtv.EpgMobile.domain.EPGChannel;
import com.braradex.braradex.webtv.EpgMobile.domain.EPGEvent;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands what MedialaanEPGService parsed to the guide: first the channel list without programmes,
 * then batches of channels with theirs, which take the place of the same channels (same name).
 */
public class EPGDataListener {

    private final EPG epg;

    public EPGDataListener(EPG epg) {
        this.epg = epg;
    }

    public void processData(EPGData data) {
        epg.setEPGData(data);
        epg.recalculateAndRedraw(null, false);
    }

    /**
     * Until a programme is selected, the one on now at currentPosition gets selected as soon as
     * its channel has arrived. last only tells the batch closes a range; every batch is shown.
     */
    public void processData(EPGData data, int currentPosition, boolean last) {
        EPGData shown = epg.getEPGData();
        if (shown != null) {
            Map<EPGChannel, List<EPGEvent>> merged = new LinkedHashMap<>();
            for (int i = 0; i < shown.getChannelCount(); i++) {
                EPGChannel channel = shown.getChannel(i);
                for (int j = 0; j < data.getChannelCount(); j++) {
                    if (data.getChannel(j).getName().equals(channel.getName())) {
                        channel = data.getChannel(j);
                    }
                }
                merged.put(channel, channel.getEvents());
            }
            data = new EPGDataImpl(merged);
        }
        epg.setEPGData(data);
        if (epg.getSelectedEvent() == null) {
            epg.setCurrentChannelPosition(currentPosition);
            epg.recalculateAndRedraw(null, false);
        } else {
            epg.redraw();
        }
    }
}
