package com.daldalio.android.z_tea;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 老师端Fragment基类: getLayoutId → inflate → initVariable → initView → initListener → setViewData
 * → loadData, once per instance. Subclasses register with EventBus themselves (several in
 * getLayoutId), so the view is built once and kept while the fragment lives, and the base
 * registers nothing.
 */
public abstract class BaseFragment extends Fragment {

    private View rootView;
    /** What onFragmentVisibleChange last reported. */
    private boolean isFragmentVisible;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            initVariable();
            initView(rootView, savedInstanceState);
            initListener();
            setViewData();
            loadData();
        } else if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A page shown first (or a fragment outside a pager) becomes visible once its view exists.
        if (getUserVisibleHint()) {
            changeVisible(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the view exists onViewCreated reports it.
        if (rootView != null && getView() != null) {
            changeVisible(isVisibleToUser);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isFragmentVisible = false;
    }

    private void changeVisible(boolean visible) {
        if (visible != isFragmentVisible) {
            isFragmentVisible = visible;
            onFragmentVisibleChange(visible);
        }
    }

    /**
     * ViewPager页面可见性变化：每次切到该页时为true，离开时为false
     */
    protected void onFragmentVisibleChange(boolean isVisible) {
    }

    protected abstract int getLayoutId();

    protected abstract void initVariable();

    protected abstract void initView(View view, Bundle savedInstanceState);

    protected abstract void initListener();

    protected abstract void setViewData();

    protected abstract void loadData();
}
