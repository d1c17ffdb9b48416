/*
 * A ViewPager whose swiping can be switched off with setScroll. While off, it neither intercepts
 * touches from its pages nor reacts to them itself; while on, it passes everything to ViewPager
 * unchanged.
 */
package com.belvemex.photo.editor.android.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ControlScrollViewPager extends ViewPager {

    boolean scrollEnabled = true;

    public ControlScrollViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ControlScrollViewPager(@NonNull Context context) {
        this(context, null);
    }

    @Override
    protected boolean dispatchHoverEvent(MotionEvent event) {
        return super.dispatchHoverEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (scrollEnabled) {
            return super.onInterceptTouchEvent(event);
        }
        // Returning false leaves every touch to the child pages, so they stay interactive while
        // paging is off.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scrollEnabled) {
            return super.onTouchEvent(event);
        }
        // Returning true consumes the event without passing it to ViewPager, so no drag ever
        // starts.
        return true;
    }

    /**
     * Takes effect from the next touch event; a drag already in progress is not stopped here.
     */
    public void setScroll(boolean enable) {
        scrollEnabled = enable;
    }
}
