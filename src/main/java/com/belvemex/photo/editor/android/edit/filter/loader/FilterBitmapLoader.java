package com.belvemex.photo.editor.android.edit.filter.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the images of installed filter plugins: a plugin's folder (as the store installs it) holds
 * its preview image as preview.png.
 */
public class FilterBitmapLoader {

    private static final String PREVIEW = "preview.png";

    /**
     * The preview of the plugin filter id installed at pluginPath, null when it has none.
     */
    public static Drawable loadDrawable(Context context, String pluginPath, String id) {
        try (InputStream in = new FileInputStream(new File(pluginPath, PREVIEW))) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
        } catch (IOException e) {
            return null;
        }
    }
}
