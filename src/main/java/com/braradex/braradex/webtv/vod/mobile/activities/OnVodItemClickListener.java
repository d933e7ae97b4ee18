package com.braradex.braradex.webtv.vod.mobile.activities;

/**
 * Listener a VOD adapter of the phone dashboard takes for its items (DashboardEpisodeAdapter keeps
 * it; its own taps open the player directly).
 */
public interface OnVodItemClickListener {
}
