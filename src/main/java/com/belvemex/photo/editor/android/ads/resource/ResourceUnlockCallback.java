/*
 * Receives the unlock outcome; both dialogs here always pass true.
 */
package com.belvemex.photo.editor.android.ads.resource;

public interface ResourceUnlockCallback {

    void onUnlockResult(boolean result);

}
