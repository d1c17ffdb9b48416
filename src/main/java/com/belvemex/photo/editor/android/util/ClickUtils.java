package com.belvemex.photo.editor.android.util;

import android.os.SystemClock;

/**
 * Swallows repeated taps: a second click on the same view within the interval is a fast click.
 */
public class ClickUtils {

    private static final long INTERVAL = 500;
    private static int lastViewId;
    private static long lastClickTime;

    public static boolean isFastClick(int viewId) {
        long now = SystemClock.elapsedRealtime();
        boolean fast = viewId == lastViewId && now - lastClickTime < INTERVAL;
        lastViewId = viewId;
        lastClickTime = now;
        return fast;
    }
}
