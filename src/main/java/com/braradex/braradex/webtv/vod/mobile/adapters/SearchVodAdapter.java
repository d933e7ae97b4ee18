package com.braradex.braradex.webtv.vod.mobile.adapters;

import android.content.Context;

import com.braradex.braradex.webtv.models.Card;

import java.util.ArrayList;

/**
 * The search results of SearchVodActivity, shown and opened as SimilarMoviesAdapter does; the
 * details open from the given context.
 */
public class SearchVodAdapter extends SimilarMoviesAdapter {

    public SearchVodAdapter(ArrayList<Card> vodList, Context context) {
        super(vodList);
        this.context = context;
    }
}
