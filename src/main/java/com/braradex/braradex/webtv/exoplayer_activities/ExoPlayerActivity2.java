package com.braradex.braradex.webtv.exoplayer_activities;

/**
 * The live TV screen ChannelActivity opens when the PLAYER setting is "exoplayer". It plays as
 * ExoPlayerActivity does.
 */
public class ExoPlayerActivity2 extends ExoPlayerActivity {
}
