package com.belvemex.photo.editor.android.application;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.belvemex.photo.editor.android.util.ScreenUtils;
import com.liulishuo.filedownloader.FileDownloader;

/**
 * The application: holds the app context and the main-thread handler the rest of the code posts to.
 */
public class CameraApp extends Application {

    private static CameraApp application;
    private static final Handler uiHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        ScreenUtils.init(this);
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
