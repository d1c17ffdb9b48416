package com.belvemex.photo.editor.android.database;

import com.belvemex.photo.editor.android.application.CameraApp;

/**
 * Where installed materials live: one folder per material package, beside the resource database.
 */
public class DatabaseConfig {

    public static final String DB_DIR = CameraApp.getApplication().getFilesDir().getPath() + "/resource/";
}
