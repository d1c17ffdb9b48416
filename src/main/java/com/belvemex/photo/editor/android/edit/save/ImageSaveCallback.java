package com.belvemex.photo.editor.android.edit.save;

import android.net.Uri;

/**
 * Told, on the saving thread, whether the image was saved and where.
 */
public interface ImageSaveCallback {

    void onSaved(boolean success, Uri uri);
}
