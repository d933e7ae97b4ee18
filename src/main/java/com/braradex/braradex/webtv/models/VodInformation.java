package com.braradex.braradex.webtv.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer of the VOD detail calls (series, episode, asset, random movie): the cards in
 * response_object. successful and errorMessage are set by the repository, not by the server.
 */
public class VodInformation {

    @SerializedName("response_object")
    private List<Card> vodItems = new ArrayList<>();

    private boolean successful;
    private String errorMessage;

    public List<Card> getVodItems() {
        return vodItems;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public VodInformation setSuccessful(boolean successful) {
        this.successful = successful;
        return this;
    }

    public VodInformation setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
        return this;
    }
}
