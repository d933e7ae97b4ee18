package com.braradex.braradex.webtv.epg;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.core.content.ContextCompat;

import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.epg.domain.EPGChannel;
import com.braradex.braradex.webtv.epg.domain.EPGEvent;

/**
 * The TV guide: the phone guide's grid showing one page of channels (channelListSize rows share
 * the height) over epgViewHours hours. Up on the first row or down on the last asks the screen
 * for the previous / next page, back asks it to close; scheduled programmes have their own
 * colour.
 */
public class EPG extends com.braradex.braradex.webtv.EpgMobile.EPG {

    private EPGMethodsListener methodsListener;

    public EPG(Context context) {
        super(context);
    }

    public EPG(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEpgLoadMoreListener(EPGMethodsListener methodsListener) {
        this.methodsListener = methodsListener;
    }

    public void setEpgViewHours(int hours) {
        hoursInViewport = hours;
        redraw();
    }

    public void setChannelListSize(int size) {
        rowsInViewport = size;
        redraw();
    }

    public int getChannelListSize() {
        return rowsInViewport;
    }

    /**
     * The position is the one in the whole channel list; a page shows it on the row of the same
     * place within the page.
     */
    @Override
    protected int getDefaultRow() {
        return rowsInViewport > 0 ? super.getDefaultRow() % rowsInViewport : super.getDefaultRow();
    }

    public void setEPGClickListener(final EPGClickListener listener) {
        super.setEPGClickListener(new com.braradex.braradex.webtv.EpgMobile.EPGClickListener() {
            @Override
            public void onEventClicked(int channelPosition, int programPosition, com.braradex.braradex.webtv.EpgMobile.domain.EPGEvent event) {
                listener.onEventClicked(channelPosition, programPosition, (EPGEvent) event);
            }

            @Override
            public void onChannelClicked(int channelPosition, com.braradex.braradex.webtv.EpgMobile.domain.EPGChannel channel) {
                listener.onChannelClicked(channelPosition, (EPGChannel) channel);
            }

            @Override
            public void onResetButtonClicked() {
                listener.onResetButtonClicked();
            }
        });
    }

    public void loadProgramDetails(EPGEvent event) {
        loadDetails(event);
    }

    /**
     * After a page asked for by keyEvent, selects on its first row (down) or last row (up) the
     * programme at the time the selection had; otherwise as recalculateAndRedraw(event, ...).
     */
    public void recalculateAndRedraw(EPGEvent event, boolean withAnimation, KeyEvent keyEvent) {
        if (event == null && keyEvent != null && epgData != null && epgData.hasData()) {
            selectRow(keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP ? epgData.getChannelCount() - 1 : 0, withAnimation);
            redraw();
        } else {
            recalculateAndRedraw(event, withAnimation);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (methodsListener != null) {
                methodsListener.closeEpg();
            }
            return true;
        }
        if (methodsListener != null && epgData != null && epgData.hasData()
                && (keyCode == KeyEvent.KEYCODE_DPAD_UP && getSelectedRow() == 0
                || keyCode == KeyEvent.KEYCODE_DPAD_DOWN && getSelectedRow() == epgData.getChannelCount() - 1)) {
            methodsListener.loadMoreChannels(event);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected int getEventColor(com.braradex.braradex.webtv.EpgMobile.domain.EPGEvent event, boolean selected) {
        if (!selected && event instanceof EPGEvent && ((EPGEvent) event).isScheduled()) {
            return ContextCompat.getColor(getContext(), R.color.epg_event_scheduled);
        }
        return super.getEventColor(event, selected);
    }
}
