package com.belvemex.photo.editor.android.download;

import com.liulishuo.filedownloader.BaseDownloadTask;

/**
 * Hears one material's download through ResourceCleaner, on the main thread.
 */
public abstract class DownloadCallback {

    /**
     * progress is in percent.
     */
    public abstract void onProgress(BaseDownloadTask task, int progress);

    /**
     * The material is downloaded and installed.
     */
    public abstract void onCompleted(BaseDownloadTask task);

    public abstract void onError(BaseDownloadTask task, Throwable e);

    /**
     * Runs one call to this callback; ResourceCleaner makes every call through here.
     */
    protected void deliver(Runnable call) {
        call.run();
    }
}
