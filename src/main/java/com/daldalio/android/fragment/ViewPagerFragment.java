package com.daldalio.android.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base of the pager tab fragments that load lazily. A subclass inflates rootView in onCreateView
 * (once, and reuses it) and loads its data in onFragmentVisibleChange(true), which fires each
 * time its page becomes the visible one, the first page included, and only once the view exists.
 */
public abstract class ViewPagerFragment extends Fragment {

    /**
     * Kept across view re-creations; subclasses inflate it only while it is null.
     */
    protected View rootView;

    /** true between onViewCreated and onDestroyView */
    private boolean isViewCreated = false;
    /** the last state reported through onFragmentVisibleChange */
    private boolean isFragmentVisible = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the view exists the hint is only stored; onViewCreated reports it.
        if (isViewCreated) {
            changeVisible(isVisibleToUser);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        if (getUserVisibleHint()) {
            changeVisible(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
        isFragmentVisible = false;
    }

    private void changeVisible(boolean isVisible) {
        if (isVisible) {
            isFragmentVisible = true;
            onFragmentVisibleChange(true);
        } else if (isFragmentVisible) {
            isFragmentVisible = false;
            onFragmentVisibleChange(false);
        }
    }

    /**
     * Called with true whenever this page becomes the visible one, and with false when it stops
     * being visible. Subclasses call super.
     */
    protected void onFragmentVisibleChange(boolean isVisible) {
    }
}
