package com.braradex.braradex.webtv.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One page of VOD cards. The carousel it was asked for is attached by the screen (setCategory),
 * not sent by the server.
 */
public class VodListObject {

    @SerializedName("movies")
    private ArrayList<Card> moviesList = new ArrayList<>();

    private transient Carousel carousel;

    public ArrayList<Card> getMoviesList() {
        return moviesList;
    }

    public Carousel getCarousel() {
        return carousel;
    }

    public void setCategory(Carousel carousel) {
        this.carousel = carousel;
    }
}
