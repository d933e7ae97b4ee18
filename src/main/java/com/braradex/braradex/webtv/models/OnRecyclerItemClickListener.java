package com.braradex.braradex.webtv.models;

import android.view.View;

/** Told which row of a list (companies, combos) was clicked. */
public interface OnRecyclerItemClickListener {
    void onItemClick(View view, int position);
}
