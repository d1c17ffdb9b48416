package com.belvemex.photo.editor.android.edit.beauty.listener;

/**
 * Hears whether the beauty renderer sees a face.
 */
public interface BeautyListener {

    void onFaceStateChanged(boolean hasFace);
}
