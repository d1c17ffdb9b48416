package com.belvemex.photo.editor.android.store.http;

import android.net.Uri;

import com.belvemex.photo.editor.android.prefs.AppPrefs;
import com.belvemex.photo.editor.android.subscribe.helper.SubscribeHelper;

/**
 * Requests to the app's config and store server, at AppPrefs.getServerUrl().
 */
public class StoreHttpUtils {

    /**
     * Address of the subscription config, to which buildCommonParams' query is appended; set from
     * the server setting by fetchMarkConfig.
     */
    public static String markConfigUrl;

    /**
     * The query naming the user and the install channel.
     */
    public static String buildCommonParams(String userId, String channel) {
        return "user_id=" + Uri.encode(userId) + "&channel=" + Uri.encode(channel);
    }

    /**
     * Syncs the subscription config (SubscribeHelper) from the server the settings name now.
     */
    public static void fetchMarkConfig() {
        markConfigUrl = AppPrefs.getServerUrl() + "v1/config/subs?";
        SubscribeHelper.getInstance().startSyncData();
    }
}
