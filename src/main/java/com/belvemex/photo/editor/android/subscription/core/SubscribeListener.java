/*
 * Callback that SubscribeManager runs on the UI thread after a subscription succeeds.
 */
package com.belvemex.photo.editor.android.subscription.core;

public interface SubscribeListener {

    void subSuccess();

}
