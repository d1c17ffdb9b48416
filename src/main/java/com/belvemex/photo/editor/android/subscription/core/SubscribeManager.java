/*
 * Holds global subscription state: a static listener list that is notified on the UI thread when a
 * subscription succeeds, plus status lookups that go to SubscribeUtils and AppPrefs.
 */
package com.belvemex.photo.editor.android.subscription.core;

import com.belvemex.photo.editor.android.application.CameraApp;
import com.belvemex.photo.editor.android.prefs.AppPrefs;
import com.belvemex.photo.editor.android.subscribe.billing.SubscribeUtils;

import java.util.ArrayList;

public class SubscribeManager {

    public static ArrayList<SubscribeListener> listeners = new ArrayList<SubscribeListener>();
    public static boolean subscribed = false;

    public static void addListener(SubscribeListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(SubscribeListener listener) {
        listeners.remove(listener);
    }

    public static void notifySubscribeSuccess() {
        CameraApp.postRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The flag is set before the listeners run, so any listener that reads it sees
                // true. isSubscribed does not read this field.
                subscribed = true;
                for (SubscribeListener l : listeners) {
                    l.subSuccess();
                }
            }
        });
    }

    public static boolean isSubscribed() {
        return SubscribeUtils.isSubscribed();
    }

    public static boolean hasPurchased() {
        return AppPrefs.isPurchased();
    }

}
