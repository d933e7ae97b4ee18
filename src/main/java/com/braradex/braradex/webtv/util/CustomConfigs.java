/*
 * Holds display and behaviour switches that differ by client build. A single lazily created
 * instance picks its values in the constructor from the current client and device type, and the
 * getters only read them afterwards. Because the choice runs once, on the first get(), later
 * changes to what Utils reports are not reflected.
 */
package com.braradex.braradex.webtv.util;

import android.view.View;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.braradex.braradex.webtv.models.Client;

public class CustomConfigs {
    private static CustomConfigs customConfigs;

    /**
     * These defaults apply to every client not matched below: live video fills, VOD keeps a fixed
     * width, the pause button is gone, the shader EPG is shown and the booleans are false.
     */
    private int liveTvAspectRatio = AspectRatioFrameLayout.RESIZE_MODE_FILL;
    private int vodTvAspectRatio = AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH;
    private boolean shouldSortEpisodes;
    private boolean mustReadCompanyID;
    private boolean useModifiedCardPresenter;
    private boolean hideNavigationBar = false;
    private int pauseButtonVisibility = View.GONE;
    private boolean displayShaderEPG = true;

    /**
     * The same font path serves all clients; no branch changes it.
     */
    private String fontPath = "fonts/Avenir-Roman.ttf";

    private CustomConfigs() {
        // The client checks form a single else-if chain, so only the first match changes values,
        // while the mobile check after it runs for every client.
        if (Utils.isClient(Client.GCN)) {
            liveTvAspectRatio = AspectRatioFrameLayout.RESIZE_MODE_FIT;
            vodTvAspectRatio = AspectRatioFrameLayout.RESIZE_MODE_FIT;
            pauseButtonVisibility = View.VISIBLE;
        }

        else if (Utils.isClient(Client.KOTT)) {
            vodTvAspectRatio = AspectRatioFrameLayout.RESIZE_MODE_FIT;
            liveTvAspectRatio = AspectRatioFrameLayout.RESIZE_MODE_FIT;
            shouldSortEpisodes = true;
        }

        else if (Utils.isClient(Client.BRARADEX)) {
            shouldSortEpisodes = true;
        }

        else if (Utils.isClient(Client.HOSPITALITY)) {
            mustReadCompanyID = true;
        }

        else if (Utils.isClient(Client.TIBO)) {
            useModifiedCardPresenter = true;
            displayShaderEPG = false;
        }

        if (Utils.isMobile()) {
            hideNavigationBar = true;
        }
    }

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static CustomConfigs get() {
        if (customConfigs == null) {
            customConfigs = new CustomConfigs();
        }
        return customConfigs;
    }

    public int getLiveTvAspectRatio() { return this.liveTvAspectRatio; }

    public int getVodAspectRatio() { return this.vodTvAspectRatio; }

    public boolean shouldHideNavigationBar() { return hideNavigationBar; }

    public int getPauseButtonVisibility() { return pauseButtonVisibility; }

    public boolean shouldSortEpisodes() { return shouldSortEpisodes; }

    public boolean isMustReadCompanyID () { return mustReadCompanyID; }

    public boolean shouldUseModifiedCardPresenter() { return useModifiedCardPresenter; }

    public boolean isDisplayShaderEPG() {
        return this.displayShaderEPG;
    }

    public String getFontPath() { return this.fontPath; }
}
