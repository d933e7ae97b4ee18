/*
 * Custom Leanback title bar for the channel menu, inflated into this RelativeLayout from
 * channelmenu_custom_titleview. The browse fragment reaches it through the TitleViewAdapter
 * returned by getTitleViewAdapter. Title text goes to title_tv1, search clicks are wired to the
 * search_orb view, and visibility flags toggle the search orb and a per-client set of badge views.
 * The adapter's methods use root and mSearchOrbView, which the constructor fills in.
 */
package com.braradex.braradex.webtv.channelMenu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.leanback.widget.TitleViewAdapter;

import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.models.Client;
import com.braradex.braradex.webtv.util.Utils;

public class ChannelMenuCustomTitleView extends RelativeLayout implements TitleViewAdapter.Provider {

    private final TitleViewAdapter mTitleViewAdapter = new TitleViewAdapter() {

        @Override
        public View getSearchAffordanceView() {
            return mSearchOrbView;
        }

        @Override
        public void setTitle(CharSequence titleText) {
            ChannelMenuCustomTitleView.this.setTitle(titleText);
        }

        @Override
        public void setBadgeDrawable(Drawable drawable) {
            // Do nothing.
        }

        @Override
        public void setOnSearchClickedListener(View.OnClickListener listener) {
            mSearchOrbView.setOnClickListener(listener);
        }

        @Override
        public void updateComponentsVisibility(int flags) {

            boolean badge = (flags & BRANDING_VIEW_VISIBLE) == BRANDING_VIEW_VISIBLE;
            if (badge) {
                updateBadgeVisibility(true);
            } else {
                updateBadgeVisibility(false);
            }

            boolean search = (flags & SEARCH_VIEW_VISIBLE) == SEARCH_VIEW_VISIBLE;

            // The search orb is VISIBLE only when the SEARCH_VIEW_VISIBLE bit is set and the
            // client is not PES. The next line forces INVISIBLE for PES again, so PES never sees
            // the orb. INVISIBLE, unlike GONE, keeps the orb's layout space.
            int visibility = search && !Utils.isClient(Client.PES) ? VISIBLE : INVISIBLE;
            visibility = Utils.isClient(Client.PES) ? INVISIBLE : visibility;
            mSearchOrbView.setVisibility(visibility);
        }

        // Runs only when the BRANDING_VIEW_VISIBLE bit was set; a false value leaves every badge
        // view at its current visibility. TIBO shows title_tv3 and HOSPITALITY hides title_tv2.
        // Other clients show title_tv1, title_tv2 and the logo, except GOTV and LINEATV, which
        // remove the logo with GONE.
        private void updateBadgeVisibility(boolean shouldShow) {
            if (shouldShow) {
                if (Utils.isClient(Client.TIBO)) {
                    root.findViewById(R.id.title_tv3).setVisibility(VISIBLE);
                } else if (Utils.isClient(Client.HOSPITALITY)) {
                    root.findViewById(R.id.title_tv2).setVisibility(INVISIBLE);
                } else {
                    root.findViewById(R.id.title_tv1).setVisibility(VISIBLE);
                    root.findViewById(R.id.title_tv2).setVisibility(VISIBLE);
                    if (Utils.isClient(Client.GOTV) || Utils.isClient(Client.LINEATV)) {
                        root.findViewById(R.id.logo).setVisibility(GONE);
                    } else {
                        root.findViewById(R.id.logo).setVisibility(VISIBLE);
                    }
                }
            }
        }
    };
    View root;

    private View mSearchOrbView;

    public ChannelMenuCustomTitleView(Context context) {
        this(context, null);
    }

    public ChannelMenuCustomTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChannelMenuCustomTitleView(Context context, AttributeSet attrs,
                                      int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as the root attaches the layout and returns this view, so root
        // is the title view itself and lookups search the inflated children.
        root = LayoutInflater.from(context).inflate(R.layout.channelmenu_custom_titleview, this);
        mSearchOrbView = root.findViewById(R.id.search_orb);
    }

    /**
     * A null title is ignored, which leaves the previous text in title_tv1.
     */
    public void setTitle(CharSequence title){
        if (title != null){
            TextView tv = root.findViewById(R.id.title_tv1);
            tv.setText(title);
        }
    }

    @Override
    public TitleViewAdapter getTitleViewAdapter() {
        return mTitleViewAdapter;
    }

}
