/*
 * Caches the display's pixel size in static fields, which read zero until init runs.
 */
package com.belvemex.photo.editor.android.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size, read once when the app starts.
 */
public class ScreenUtils {

    public static int screenWidth;
    public static int screenHeight;

    /**
     * Later rotations aren't reflected until init is called again.
     */
    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }
}
