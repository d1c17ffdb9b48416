/*
 * Reads and writes typed app settings under fixed string keys. Each accessor goes through private
 * helpers that fetch the preference file anew on every call and supply a per-key default when the
 * key is absent. Writes use apply(), so a read right after sees the new value while the disk write
 * happens in the background.
 */
package com.belvemex.photo.editor.android.prefs;

import android.content.SharedPreferences;

import com.belvemex.photo.editor.android.R;
import com.belvemex.photo.editor.android.application.CameraApp;
import com.belvemex.photo.editor.android.util.PrefsUtils;

/**
 * The app's named settings, kept in the one preference file of {@link PrefsUtils}. Defaults of the
 * server address and the channel come from res/values/settings.xml.
 */
public class AppPrefs {

    /**
     * These key strings are what gets stored; renaming one leaves any value saved under the old
     * key unread.
     */
    private static final String KEY_SERVER_URL = "server_url";
    private static final String KEY_CHANNEL = "channel";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_SUBS_VERSION = "subs_version";
    private static final String KEY_LOCAL_SUBS_DATA = "local_subs_data";
    private static final String KEY_PURCHASED = "purchased";
    private static final String KEY_REWARDED = "rewarded";
    private static final String KEY_PLUGIN_VERSION = "plugin_version";
    private static final String KEY_COUNT = "count";
    private static final String KEY_RATED = "rated";
    private static final String KEY_GLOBAL_CONFIG = "global_config";
    private static final String KEY_QUICK_ENTRY_EXPANDED = "quick_entry_expanded";
    private static final String KEY_SHOW_QUICK_ENTRY = "show_quick_entry";
    private static final String KEY_AD_SWITCH = "ad_switch";

    /**
     * Looked up on every access rather than cached, so every accessor relies on
     * CameraApp.getApplication() returning the application.
     */
    private static SharedPreferences prefs() {
        return PrefsUtils.getPrefs(CameraApp.getApplication());
    }

    private static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    private static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    private static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    private static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /**
     * Base address of the app's config and store server, ending in "/".
     */
    public static String getServerUrl() {
        // A stored value wins; otherwise the server_url string resource is the default.
        return getString(KEY_SERVER_URL, CameraApp.getApplication().getString(R.string.server_url));
    }

    public static String getChannel() {
        // Same pattern as the server address: a stored channel overrides the channel string
        // resource.
        return getString(KEY_CHANNEL, CameraApp.getApplication().getString(R.string.channel));
    }

    public static String getUserId() {
        // Null until setUserId stores one.
        return getString(KEY_USER_ID, null);
    }

    public static void setUserId(String userId) {
        putString(KEY_USER_ID, userId);
    }

    public static void setSubsVersion(String version) {
        putString(KEY_SUBS_VERSION, version);
    }

    public static String getLocalSubsData() {
        return getString(KEY_LOCAL_SUBS_DATA, null);
    }

    public static void setLocalSubsData(String data) {
        putString(KEY_LOCAL_SUBS_DATA, data);
    }

    public static boolean isPurchased() {
        // False unless a value has been stored under the key.
        return getBoolean(KEY_PURCHASED, false);
    }

    public static boolean isRewarded() {
        return getBoolean(KEY_REWARDED, false);
    }

    public static String getPluginVersion() {
        return getString(KEY_PLUGIN_VERSION, null);
    }

    public static void setPluginVersion(String version) {
        putString(KEY_PLUGIN_VERSION, version);
    }

    public static int getCount() {
        // Zero when never set.
        return prefs().getInt(KEY_COUNT, 0);
    }

    public static void setCount(int count) {
        prefs().edit().putInt(KEY_COUNT, count).apply();
    }

    public static boolean isRated() {
        return getBoolean(KEY_RATED, false);
    }

    public static void setRated(boolean rated) {
        putBoolean(KEY_RATED, rated);
    }

    public static String getGlobalConfig() {
        return getString(KEY_GLOBAL_CONFIG, null);
    }

    /**
     * Whether the edit screens' quick entry is slid out.
     */
    public static boolean isQuickEntryExpanded() {
        // Defaults to false, so the quick entry starts slid in.
        return getBoolean(KEY_QUICK_ENTRY_EXPANDED, false);
    }

    public static void setQuickEntryExpanded(boolean expanded) {
        putBoolean(KEY_QUICK_ENTRY_EXPANDED, expanded);
    }

    /**
     * Whether the quick entry shows the wallpaper preview dialog first (until "don't show again").
     */
    public static boolean shouldShowWallpaperPreview() {
        // Defaults to true, so the preview shows until setShowQuickEntry(false) stores otherwise;
        // both use the show_quick_entry key.
        return getBoolean(KEY_SHOW_QUICK_ENTRY, true);
    }

    public static void setShowQuickEntry(boolean show) {
        putBoolean(KEY_SHOW_QUICK_ENTRY, show);
    }

    public static void setGlobalConfig(String config) {
        putString(KEY_GLOBAL_CONFIG, config);
    }

    /**
     * The ad switch list from the store server (JSON), read by FlowTypeResolver.FlowGate.
     */
    public static String getAdSwitch() {
        // Null until setAdSwitch stores the JSON, so readers have to handle null.
        return getString(KEY_AD_SWITCH, null);
    }

    public static void setAdSwitch(String json) {
        putString(KEY_AD_SWITCH, json);
    }
}
