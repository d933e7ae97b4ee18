package com.braradex.braradex.webtv.vod.bigscreen.ui.main;

import android.os.Bundle;

import androidx.leanback.app.BrowseSupportFragment;
import androidx.leanback.widget.Row;

import com.braradex.braradex.webtv.models.IconHeaderItem;
import com.braradex.braradex.webtv.vod.bigscreen.utils.GlideBackgroundManager;

/**
 * Gives each PageRow of PageAndListRowFragment a RowsFragment for its menu item: the header's id,
 * name and PIN flag go in as arguments, together with the browse screen's assets mode.
 */
public class PageRowFragmentFactory extends BrowseSupportFragment.FragmentFactory<RowsFragment> {
    private final GlideBackgroundManager mBackgroundManager;
    private final boolean isAssetType;

    public PageRowFragmentFactory(GlideBackgroundManager backgroundManager, boolean isAssetType) {
        this.mBackgroundManager = backgroundManager;
        this.isAssetType = isAssetType;
    }

    @Override
    public RowsFragment createFragment(Object rowObj) {
        IconHeaderItem header = (IconHeaderItem) ((Row) rowObj).getHeaderItem();
        Bundle args = new Bundle();
        args.putLong("header_id", header.getId());
        args.putString("header_title", header.getName());
        args.putBoolean("header_protected", header.isPinProtected());
        args.putBoolean("assets_type", isAssetType);

        RowsFragment fragment = new RowsFragment();
        fragment.setArguments(args);
        // RowsFragment.onCreate sets its background through this manager.
        fragment.setBackgroundManager(mBackgroundManager);
        return fragment;
    }
}
