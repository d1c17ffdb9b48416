package com.belvemex.photo.editor.android.download;

import android.app.Activity;

/**
 * A callback that belongs to an activity: calls run on the activity's thread, and are dropped once
 * the activity is finishing. ResourceCleaner.onActivityDestroy forgets it.
 */
public abstract class ActivityDownloadCallback extends DownloadCallback {

    private final Activity activity;

    public ActivityDownloadCallback(Activity activity) {
        this.activity = activity;
    }

    Activity getActivity() {
        return activity;
    }

    @Override
    protected void deliver(final Runnable call) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    call.run();
                }
            }
        });
    }
}
