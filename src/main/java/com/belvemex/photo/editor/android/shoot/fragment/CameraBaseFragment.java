package com.belvemex.photo.editor.android.shoot.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvemex.photo.editor.android.base.BaseActivity;
import com.belvemex.photo.editor.android.main.HomeActivity;
import com.belvemex.photo.editor.android.main.base.ScrollControl;

/**
 * A page of the home pager. rootView is inflated from getLayoutId() before initViews() runs; the
 * pager's host tells the page when it is shown or hidden.
 */
public abstract class CameraBaseFragment extends Fragment {

    protected View rootView;
    private HomeActivity activity;
    private ScrollControl scrollControl;
    private boolean fragmentShown;

    protected abstract int getLayoutId();

    protected abstract void initViews();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        initViews();
        return rootView;
    }

    public void setActivity(HomeActivity activity) {
        this.activity = activity;
    }

    public BaseActivity getHostActivity() {
        return activity;
    }

    public void setScrollControl(ScrollControl scrollControl) {
        this.scrollControl = scrollControl;
    }

    public void enableScroll(Fragment fragment) {
        if (scrollControl != null) {
            scrollControl.enableScroll(fragment);
        }
    }

    /**
     * A shown page starts with swiping between the pages off; the page may enable it.
     */
    public void onFragmentShow() {
        fragmentShown = true;
        if (scrollControl != null) {
            scrollControl.unEnableScroll();
        }
    }

    public void onFragmentHide() {
        fragmentShown = false;
    }

    public boolean isFragmentShown() {
        return fragmentShown;
    }

    /**
     * Hook for pages that count the ads the user has watched.
     */
    public void updateAdCount() {
    }
}
