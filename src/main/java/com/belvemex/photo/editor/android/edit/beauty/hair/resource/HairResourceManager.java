package com.belvemex.photo.editor.android.edit.beauty.hair.resource;

import com.belvemex.photo.editor.android.application.CameraApp;
import com.belvemex.photo.editor.android.download.ResourceCleaner;

import java.io.File;

/**
 * Hair-colour resources unpacked for the beauty tools, cached in the app's cache folder.
 */
public class HairResourceManager {

    /**
     * Deletes the cached hair resources.
     */
    public static void clearCache() {
        ResourceCleaner.delete(new File(CameraApp.getApplication().getCacheDir(), "hair"));
    }
}
