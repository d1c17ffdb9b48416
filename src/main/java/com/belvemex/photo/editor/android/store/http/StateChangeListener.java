package com.belvemex.photo.editor.android.store.http;

/**
 * Told when a material's install state changes.
 */
public interface StateChangeListener {

    /**
     * download is true when the material must be downloaded again (it was deleted), false once it
     * is installed.
     */
    void StateChange(String pkg, boolean download);
}
