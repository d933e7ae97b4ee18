package com.braradex.braradex.webtv.database.objects;

/**
 * Stream of a past programme; when token is true the player first asks token_url for a token.
 */
public class CatchUpStreamObject {

    public String streamurl = "";
    public String token_url = "";
    public boolean token;
}
