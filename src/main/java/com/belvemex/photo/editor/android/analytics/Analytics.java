package com.belvemex.photo.editor.android.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Event tracking. No analytics service exists here: every event is written to the log under the
 * "Analytics" tag as "event[, label[, value]]".
 */
public class Analytics {

    public static final String TAG = "Analytics";

    public static void trackEvent(Context context, String event) {
        Log.i(TAG, event);
    }

    public static void trackEvent(Context context, String event, String label) {
        Log.i(TAG, event + ", " + label);
    }

    public static void trackEvent(Context context, String event, String label, String value) {
        Log.i(TAG, event + ", " + label + ", " + value);
    }
}
