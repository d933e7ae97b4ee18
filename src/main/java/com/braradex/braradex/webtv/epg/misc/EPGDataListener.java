package com.braradex.braradex.webtv.epg.misc;

import android.view.KeyEvent;

import com.braradex.braradex.webtv.EpgMobile.EPGData;
import com.braradex.braradex.webtv.epg.EPG;

/**
 * Shows each page of channels the TV guide's MedialaanEPGService brings. keyEvent is the key that
 * asked for the page, null for the first one.
 */
public class EPGDataListener {

    private final EPG epg;

    public EPGDataListener(EPG epg) {
        this.epg = epg;
    }

    public void processData(EPGData data, KeyEvent keyEvent) {
        epg.setEPGData(data);
        epg.recalculateAndRedraw(null, false, keyEvent);
    }
}
