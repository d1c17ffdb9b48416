package com.belvemex.photo.editor.android.main.base;

import android.support.v4.app.Fragment;

/**
 * Lets a page of the home pager switch the pager's swiping on and off.
 */
public interface ScrollControl {

    void enableScroll(Fragment fragment);

    void unEnableScroll();
}
