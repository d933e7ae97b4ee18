package com.braradex.braradex.webtv.database.objects;

/**
 * How often the movie id_vod was watched.
 */
public class VODHitObject {

    public int id_vod;
}
