package com.braradex.braradex.webtv.vod.mobile.adapters;

import com.braradex.braradex.webtv.models.Card;

import java.util.ArrayList;

/**
 * The cards of one carousel on SeeAllMoviesActivity, shown and opened as SimilarMoviesAdapter does.
 */
public class SeeAllVodAdapter extends SimilarMoviesAdapter {

    public SeeAllVodAdapter(ArrayList<Card> vodList) {
        super(vodList);
    }
}
