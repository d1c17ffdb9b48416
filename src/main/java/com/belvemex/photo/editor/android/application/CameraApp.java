/*
 * Sets up the process when the app starts. It stores itself for getApplication, then initialises
 * screen metrics, the subscription SDK and FileDownloader. The static helpers post work to the
 * main thread from any thread.
 */
package com.belvemex.photo.editor.android.application;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.belvemex.photo.editor.android.R;
import com.belvemex.photo.editor.android.analytics.Analytics;
import com.belvemex.photo.editor.android.prefs.AppPrefs;
import com.belvemex.photo.editor.android.util.ScreenUtils;
import com.liulishuo.filedownloader.FileDownloader;

import sdk.dot.com.subscribe.api.SubscribeSdk;

/**
 * The application: holds the app context and the main-thread handler the rest of the code posts to.
 */
public class CameraApp extends Application {

    private static CameraApp application;
    /**
     * Created when the class loads on the main looper, so posting from a background thread runs
     * the work on the main thread.
     */
    private static final Handler uiHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate() {
        super.onCreate();
        // getApplication returns null until this line runs, and DatabaseConfig.DB_DIR reads it
        // when that class loads.
        application = this;
        ScreenUtils.init(this);
        SubscribeSdk.init(this, new SubscribeSdk.SdkConfig.Builder()
                .setApiKey(getString(R.string.subscribe_api_key))
                .setHost(AppPrefs.getServerUrl())
                .build(), new SubscribeSdk.ResultListener() {
            @Override
            public void onEvent(String module, String eventName, String label, String value, String payload, String extra) {
                // Only the event name, label and value go to the log; module, payload and extra
                // are dropped.
                Analytics.trackEvent(CameraApp.this, eventName, label, value);
            }
        });
        FileDownloader.setup(this);
    }

    public static Application getApplication() {
        return application;
    }

    public static void postRunOnUiThread(Runnable runnable) {
        uiHandler.post(runnable);
    }

    public static void postDelayedRunOnUiThread(Runnable runnable, long delayMillis) {
        uiHandler.postDelayed(runnable, delayMillis);
    }
}
