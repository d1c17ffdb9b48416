/*
 * Wraps one private SharedPreferences file: getters return the given default for an absent key,
 * and setters save with apply().
 */
package com.belvemex.photo.editor.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's settings. Every key lives in one preference file, so a value written
 * here is the value any other part of the app reads back.
 */
public class PrefsUtils {

    /**
     * Changing this name would point every call at a new, empty file, leaving the stored settings
     * unread.
     */
    public static final String PREFS_NAME = "camera_prefs";

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, int value) {
        putInt(context, key, value);
    }

    public static void put(Context context, String key, boolean value) {
        putBoolean(context, key, value);
    }

    public static void putInt(Context context, String key, int value) {
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // read right after sees the new value.
        getPrefs(context).edit().putInt(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).apply();
    }

    public static void putString(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).apply();
    }

    /**
     * A key stored under another type makes getInt throw ClassCastException rather than return the
     * default.
     */
    public static int getInt(Context context, String key, int defValue) {
        return getPrefs(context).getInt(key, defValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPrefs(context).getBoolean(key, defValue);
    }

    public static String getString(Context context, String key, String defValue) {
        return getPrefs(context).getString(key, defValue);
    }
}
