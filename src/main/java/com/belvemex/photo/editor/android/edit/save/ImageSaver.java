/*
 * Writes a bitmap as a JPEG at quality 95 to the public pictures folder on a ThreadUtil worker,
 * naming it IMG_ plus the current milliseconds. It registers a saved file with the media scanner
 * and reports the outcome to the callback.
 */
package com.belvemex.photo.editor.android.edit.save;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import com.belvemex.photo.editor.android.util.ThreadUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Saves an edited image as a JPEG in the pictures folder, off the UI thread.
 */
public class ImageSaver {

    public static void save(final Activity activity, final Bitmap bitmap, final ImageSaveCallback callback) {
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
                boolean saved;
                // The mkdirs result is not checked; if the folder is missing, opening the stream
                // throws an IOException and saved becomes false.
                dir.mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
                } catch (IOException e) {
                    saved = false;
                }
                if (saved) {
                    MediaScannerConnection.scanFile(activity, new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
                }
                // The callback gets a file Uri only on success and null otherwise, and it runs on
                // the worker thread.
                callback.onSaved(saved, saved ? Uri.fromFile(file) : null);
            }
        });
    }
}
