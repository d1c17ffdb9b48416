package com.belvemex.photo.editor.android.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belvemex.photo.editor.android.edit.type.FlowKind;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The installed store materials: one row per material package with its kind and keyword, kept in
 * DatabaseConfig.DB_DIR/resource.db.
 */
public class ResourceDatabase {

    private static SQLiteDatabase db;

    /**
     * Opens the database, creating it on first use.
     */
    public static synchronized void init() {
        if (db == null) {
            File dir = new File(DatabaseConfig.DB_DIR);
            dir.mkdirs();
            db = SQLiteDatabase.openOrCreateDatabase(new File(dir, "resource.db"), null);
            db.execSQL("CREATE TABLE IF NOT EXISTS resource (package TEXT PRIMARY KEY, kind TEXT, keyword TEXT)");
        }
    }

    private static SQLiteDatabase db() {
        init();
        return db;
    }

    public static void add(String packageName, FlowKind kind, String keyword) {
        ContentValues values = new ContentValues();
        values.put("package", packageName);
        values.put("kind", kind.name());
        values.put("keyword", keyword);
        db().insertWithOnConflict("resource", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static void remove(String packageName) {
        db().delete("resource", "package = ?", new String[]{packageName});
    }

    /**
     * The kind of an installed material, null when the package is not installed.
     */
    public static FlowKind getKind(String packageName) {
        Cursor cursor = db().query("resource", new String[]{"kind"}, "package = ?", new String[]{packageName}, null, null, null);
        try {
            return cursor.moveToFirst() ? FlowKind.valueOf(cursor.getString(0)) : null;
        } finally {
            cursor.close();
        }
    }

    public static boolean isInstalled(String packageName) {
        return getKind(packageName) != null;
    }

    /**
     * The installed packages of a kind, in the order they were installed.
     */
    public static List<String> getPackages(FlowKind kind) {
        List<String> packages = new ArrayList<>();
        Cursor cursor = db().query("resource", new String[]{"package"}, "kind = ?", new String[]{kind.name()}, null, null, "rowid");
        try {
            while (cursor.moveToNext()) {
                packages.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return packages;
    }
}
