/*
 * Wraps a bitmap in a drawable that draws it with rounded corners.
 */
package com.belvemex.photo.editor.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;

public class BitmapUtil {

    public static RoundedBitmapDrawable createRoundedDrawable(Context context, Bitmap bitmap, float radius) {
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
        // The radius is in pixels, so a dp size needs converting first, for instance through
        // DisplayUtil.dp2px.
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
