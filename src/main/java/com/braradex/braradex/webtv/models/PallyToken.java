package com.braradex.braradex.webtv.models;

import com.google.gson.annotations.SerializedName;

/** The PallyCon DRM token the server hands out. */
public class PallyToken {

    @SerializedName("token")
    private String token;

    public String getToken() {
        return token;
    }
}
