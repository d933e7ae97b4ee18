/*
 * Hosts a vertical grid as one page of a BrowseSupportFragment, which reaches it through
 * getMainFragmentAdapter. The presenter, adapter and click listener can be set in any order, and
 * each setter hands its value on once the other parts exist. The presenter must be set before the
 * view is created, because onViewCreated builds the grid's view holder from it. Once that holder
 * exists, the adapter is bound and the host is notified.
 */
package androidx.leanback.supportleanbackshowcase.app.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.leanback.app.BrowseSupportFragment;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.VerticalGridPresenter;

/**
 * A page of a BrowseSupportFragment that shows its adapter in a vertical grid. Subclasses set the
 * grid presenter and the adapter in onCreate.
 */
public class GridFragment extends Fragment implements BrowseSupportFragment.MainFragmentAdapterProvider {

    private ObjectAdapter mAdapter;
    private VerticalGridPresenter mGridPresenter;
    private VerticalGridPresenter.ViewHolder mGridViewHolder;
    private OnItemViewClickedListener mOnItemViewClickedListener;
    /**
     * This is the adapter handed to the host. It forwards entrance-transition state only while a
     * grid view holder exists, so calls that come before onViewCreated or after onDestroyView do
     * nothing.
     */
    private final BrowseSupportFragment.MainFragmentAdapter<GridFragment> mMainFragmentAdapter =
            new BrowseSupportFragment.MainFragmentAdapter<GridFragment>(this) {
                @Override
                public void setEntranceTransitionState(boolean state) {
                    if (mGridViewHolder != null) {
                        mGridPresenter.setEntranceTransitionState(mGridViewHolder, state);
                    }
                }
            };

    /**
     * A click listener set earlier is passed to the new presenter here, so
     * setOnItemViewClickedListener may be called before or after this method.
     */
    public void setGridPresenter(VerticalGridPresenter gridPresenter) {
        if (gridPresenter == null) {
            throw new IllegalArgumentException("Grid presenter may not be null");
        }
        mGridPresenter = gridPresenter;
        if (mOnItemViewClickedListener != null) {
            mGridPresenter.setOnItemViewClickedListener(mOnItemViewClickedListener);
        }
    }

    public void setAdapter(ObjectAdapter adapter) {
        mAdapter = adapter;
        updateAdapter();
    }

    /**
     * Without a presenter, the listener is only stored, and setGridPresenter applies it later.
     */
    public void setOnItemViewClickedListener(OnItemViewClickedListener listener) {
        mOnItemViewClickedListener = listener;
        if (mGridPresenter != null) {
            mGridPresenter.setOnItemViewClickedListener(mOnItemViewClickedListener);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A bare FrameLayout serves as the dock into which onViewCreated places the presenter's
        // grid view.
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewGroup gridDock = (ViewGroup) view;
        // This needs mGridPresenter, so setGridPresenter must already have been called, or this
        // line throws a NullPointerException.
        mGridViewHolder = mGridPresenter.onCreateViewHolder(gridDock);
        gridDock.addView(mGridViewHolder.view);
        // The host is told that the view exists before the stored adapter is bound into the new
        // holder.
        getMainFragmentAdapter().getFragmentHost().notifyViewCreated(mMainFragmentAdapter);
        updateAdapter();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the holder stops updateAdapter and setEntranceTransitionState from touching a
        // dead view. A recreated view builds a new holder.
        mGridViewHolder = null;
    }

    @Override
    public BrowseSupportFragment.MainFragmentAdapter getMainFragmentAdapter() {
        return mMainFragmentAdapter;
    }

    private void updateAdapter() {
        // Binds only once the grid view exists; onViewCreated binds the adapter set before it.
        if (mGridViewHolder != null) {
            mGridPresenter.onBindViewHolder(mGridViewHolder, mAdapter);
        }
    }
}
