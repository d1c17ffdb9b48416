/*
 * Notified by ResourceAdLoader each time its o load callback reports success.
 */
package com.belvemex.photo.editor.android.ads.resource;

public interface ResourceAdLoadedListener {

    void onLoaded();

}
