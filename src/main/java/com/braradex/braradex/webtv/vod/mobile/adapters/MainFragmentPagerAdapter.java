/*
 * Supplies one VodFragment page per VodItem to a FragmentPagerAdapter, titled with the item's
 * name. getItem builds a fresh fragment whose arguments carry the item as a Parcelable under
 * "vodItemList". The page count and titles follow the list given to the constructor.
 */
package com.braradex.braradex.webtv.vod.mobile.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.braradex.braradex.webtv.models.VodItem;
import com.braradex.braradex.webtv.vod.mobile.fragments.VodFragment;

import java.util.List;

public class MainFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<VodItem> vodItemList;

    public MainFragmentPagerAdapter(FragmentManager manager, List<VodItem> vodItemList) {
        super(manager);
        this.vodItemList = vodItemList;
    }

    @Override
    public int getCount() {
        return vodItemList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return vodItemList.get(position).getName();
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when it has no fragment for the position yet, so
        // these arguments are the page's source of its item.
        Bundle bundle = new Bundle();
        bundle.putParcelable("vodItemList", vodItemList.get(position));
        VodFragment vodFragment = new VodFragment();
        vodFragment.setArguments(bundle);
        return vodFragment;
    }
}
