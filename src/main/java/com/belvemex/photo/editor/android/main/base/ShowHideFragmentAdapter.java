/*
 * Supplies the home pager's pages by position from a list of CameraBaseFragment pages that the
 * adapter holds.
 */
package com.belvemex.photo.editor.android.main.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.belvemex.photo.editor.android.shoot.fragment.CameraBaseFragment;

import java.util.List;

/**
 * Pages of the home pager: the given fragments, in order.
 */
public class ShowHideFragmentAdapter extends FragmentPagerAdapter {

    /**
     * Stored as given, not copied. getItem and getCount read it on each call, so a later change to
     * the list shows up here.
     */
    private final List<CameraBaseFragment> pages;

    public ShowHideFragmentAdapter(FragmentManager fm, List<CameraBaseFragment> pages) {
        super(fm);
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }
}
