package com.braradex.braradex.webtv.exoplayer_activities;

/**
 * Helper for choosing the player's tracks. HotelExoplayerFragment only keeps a field of this type
 * and clears it when the player is released; no track choice is offered yet.
 */
public class TrackSelectionHelper {
}
