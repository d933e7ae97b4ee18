package com.braradex.braradex.webtv.models;

/** The live TV players the PLAYER setting chooses from (see Utils.isPlayer). */
public enum CurrentPlayer {
    defaultPlayer,
    visualOn,
    exoplayer
}
