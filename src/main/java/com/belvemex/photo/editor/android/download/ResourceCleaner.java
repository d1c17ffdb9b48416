/*
 * Keeps at most one FileDownloader task per group id and sends its progress, completion and error
 * to every callback registered for that group, each through the callback's own deliver method. On
 * the download thread, blockComplete unpacks the zip into the group's folder, deletes the zip and
 * records the group in ResourceDatabase, all before completed runs. completed then tells the
 * install listeners and drains the callbacks. clean undoes an install: it deletes the folder and
 * the database row, then tells the listeners of the deletion. A group's key stays in the downloads
 * map from its first download call until completed or error removes it, and removeCallback and
 * onActivityDestroy only trim the callback lists.
 */
package com.belvemex.photo.editor.android.download;

import android.app.Activity;

import com.belvemex.photo.editor.android.database.DatabaseConfig;
import com.belvemex.photo.editor.android.database.ResourceDatabase;
import com.belvemex.photo.editor.android.database.flow.FlowEntity;
import com.belvemex.photo.editor.android.edit.type.FlowKind;
import com.belvemex.photo.editor.android.prefs.AppPrefs;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Downloads store materials (the store server's files/GROUP.zip) with FileDownloader, installs them
 * (unpacked into DatabaseConfig.DB_DIR/GROUP, a row in ResourceDatabase) and removes them again,
 * telling the install listeners. Used on the main thread.
 */
public class ResourceCleaner {

    /**
     * Created eagerly when the class loads, so getInstance always returns this same object.
     */
    private static final ResourceCleaner instance = new ResourceCleaner();
    /**
     * The callbacks of each group being downloaded.
     */
    private final Map<String, List<DownloadCallback>> downloads = new HashMap<>();
    /**
     * tellListeners walks over a copy of this list, so a listener may remove itself while it is
     * being told.
     */
    private final List<ResourceInstallListener> installListeners = new ArrayList<>();

    public static ResourceCleaner getInstance() {
        return instance;
    }

    public void addInstallListener(ResourceInstallListener listener) {
        installListeners.add(listener);
    }

    public void removeInstallListener(ResourceInstallListener listener) {
        installListeners.remove(listener);
    }

    /**
     * Downloads and installs the group's material; a group already downloading only gains the
     * callback.
     */
    public void download(final FlowKind kind, final String keyword, final String groupId, DownloadCallback callback) {
        // A non-null list means a task for this group has already started, so a second caller
        // joins that task instead of starting a duplicate download; two screens asking for one
        // group both hear from the same task.
        List<DownloadCallback> callbacks = downloads.get(groupId);
        if (callbacks != null) {
            callbacks.add(callback);
            return;
        }
        callbacks = new ArrayList<>();
        callbacks.add(callback);
        // The entry must be in the map before start, because every listener callback below looks
        // its list up by groupId.
        downloads.put(groupId, callbacks);
        // The archive is saved beside its install folder: DB_DIR/GROUP.zip is unpacked into
        // DB_DIR/GROUP.
        final File zip = new File(DatabaseConfig.DB_DIR, groupId + ".zip");
        FileDownloader.getImpl().create(AppPrefs.getServerUrl() + "files/" + groupId + ".zip")
                .setPath(zip.getPath())
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void progress(final BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // The product is computed as a long so 100 * soFarBytes cannot overflow an
                        // int for files over about 21 MB; 5,000,000 of 20,000,000 bytes gives 25.
                        // An unknown total (0 or negative) reports 0.
                        final int percent = totalBytes > 0 ? (int) (100L * soFarBytes / totalBytes) : 0;
                        // The list is copied so that a callback removed during delivery, through
                        // removeCallback or onActivityDestroy, cannot break this loop.
                        for (final DownloadCallback callback : new ArrayList<>(downloads.get(groupId))) {
                            callback.deliver(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onProgress(task, percent);
                                }
                            });
                        }
                    }

                    @Override
                    protected void blockComplete(BaseDownloadTask task) throws Throwable {
                        // On the download thread, before completed.
                        unzip(zip, new File(DatabaseConfig.DB_DIR, groupId));
                        // If unzip throws, this line and the database write are skipped, so the
                        // zip stays on disk and the group is not recorded.
                        zip.delete();
                        // The row is written last, so a group only counts as installed (getKind
                        // non-null in clean) once its files are on disk.
                        ResourceDatabase.add(groupId, kind, keyword);
                    }

                    @Override
                    protected void completed(final BaseDownloadTask task) {
                        // Listeners are told before the callbacks. Removing the map entry ends the
                        // in-progress state, so a later download call for this group starts a
                        // fresh task.
                        tellListeners(kind, groupId, true);
                        for (final DownloadCallback callback : downloads.remove(groupId)) {
                            callback.deliver(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onCompleted(task);
                                }
                            });
                        }
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void error(final BaseDownloadTask task, final Throwable e) {
                        // An error also removes the entry, so calling download again retries with
                        // a new task; each callback receives the throwable.
                        for (final DownloadCallback callback : downloads.remove(groupId)) {
                            callback.deliver(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onError(task, e);
                                }
                            });
                        }
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                    }
                }).start();
    }

    /**
     * Removes the entity's installed material, then runs onCleaned (may be null).
     */
    public void clean(FlowEntity entity, Runnable onCleaned) {
        String groupId = entity.getGroupId();
        // getKind is null for a group with no row, such as one never installed or already cleaned;
        // then nothing is deleted and no listener is told, but onCleaned still runs.
        FlowKind kind = ResourceDatabase.getKind(groupId);
        if (kind != null) {
            delete(new File(DatabaseConfig.DB_DIR, groupId));
            ResourceDatabase.remove(groupId);
            tellListeners(kind, groupId, false);
        }
        if (onCleaned != null) {
            onCleaned.run();
        }
    }

    /**
     * The download goes on; the callback hears no more of it.
     */
    public void removeCallback(DownloadCallback callback) {
        // Only the lists are trimmed and the map entries stay, so the task still installs the
        // group and tells the listeners; an emptied list just means no callback hears of it.
        for (List<DownloadCallback> callbacks : downloads.values()) {
            callbacks.remove(callback);
        }
    }

    public void onActivityDestroy(Activity activity) {
        // Only ActivityDownloadCallbacks tied to this exact activity instance are dropped
        // (compared by reference); plain callbacks and those of other activities stay.
        for (List<DownloadCallback> callbacks : downloads.values()) {
            for (Iterator<DownloadCallback> it = callbacks.iterator(); it.hasNext(); ) {
                DownloadCallback callback = it.next();
                if (callback instanceof ActivityDownloadCallback && ((ActivityDownloadCallback) callback).getActivity() == activity) {
                    // Removing through the iterator avoids a ConcurrentModificationException while
                    // walking the list.
                    it.remove();
                }
            }
        }
    }

    /**
     * packageName is the group id; the listeners receive it under that name.
     */
    private void tellListeners(FlowKind kind, String packageName, boolean installed) {
        for (ResourceInstallListener listener : new ArrayList<>(installListeners)) {
            // Any kind other than the two sticker kinds is reported as a filter.
            if (kind == FlowKind.AR_STICKER) {
                if (installed) listener.onArStickerInstalled(packageName);
                else listener.onArStickerDelete(packageName);
            } else if (kind == FlowKind.NORMAL_STICKER) {
                if (installed) listener.onStickerInstalled(packageName);
                else listener.onStickerDelete(packageName);
            } else {
                if (installed) listener.onFilterInstalled(packageName);
                else listener.onFilterDelete(packageName);
            }
        }
    }

    /**
     * Each entry is written under dir, with its parent folders created first; a directory entry
     * only creates its folder, and an existing file at a path is overwritten.
     */
    private static void unzip(File zip, File dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            byte[] buffer = new byte[8192];
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File out = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    // read returns only the bytes of the current entry and -1 at its end, so each
                    // output file gets exactly its entry's data.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        os.write(buffer, 0, n);
                    }
                }
            }
        }
    }

    /**
     * Deletes the file, or the folder with all it holds.
     */
    public static void delete(File file) {
        // listFiles is null for a plain file or a missing path, which ends the recursion; children
        // go first because File.delete fails on a folder that is not empty.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
