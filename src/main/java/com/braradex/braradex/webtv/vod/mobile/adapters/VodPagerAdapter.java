/*
 * Builds the tabs of a VOD detail screen. Page 0 shows related movies for a movie, or the episodes
 * list for a show. Page 1 shows the trailer. Tab count and titles come from the tabs array, so its
 * entries must be in the same order as these pages.
 */
package com.braradex.braradex.webtv.vod.mobile.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.braradex.braradex.webtv.models.Card;
import com.braradex.braradex.webtv.vod.mobile.fragments.EpisodesTvShowFragment;
import com.braradex.braradex.webtv.vod.mobile.fragments.MovieTrailerFragment;
import com.braradex.braradex.webtv.vod.mobile.fragments.RelatedMoviesFragment;

public class VodPagerAdapter extends FragmentStatePagerAdapter {

    private String[] tabs;
    private Card vodCard;
    private boolean isVodMovie;

    public VodPagerAdapter(FragmentManager fragmentManager, String[] tabs, Card vodCard, boolean isVodMovie) {
        super(fragmentManager);
        this.tabs = tabs;
        this.vodCard = vodCard;
        this.isVodMovie = isVodMovie;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 or 1 yields null.
        switch (position) {
            case 0:
                // For a movie only the id is passed on. For a show the whole card is passed, so
                // the episodes fragment can read its seasons and last watched season.
                if(isVodMovie) {
                    return RelatedMoviesFragment.newInstance(vodCard.getId());
                } else {
                    return EpisodesTvShowFragment.newInstance(vodCard);
                }
            case 1:
                return MovieTrailerFragment.newInstance(vodCard.getTrailerUrl());
        }
        return null;
    }

    @Override
    public int getCount() {
        return tabs.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs[position];
    }
}
