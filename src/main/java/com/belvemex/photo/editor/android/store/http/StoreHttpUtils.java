package com.belvemex.photo.editor.android.store.http;

import android.content.Context;
import android.net.Uri;

import com.belvemex.photo.editor.android.application.CameraApp;
import com.belvemex.photo.editor.android.database.entity.FlowRepository;
import com.belvemex.photo.editor.android.database.flow.CachedResult;
import com.belvemex.photo.editor.android.database.flow.FlowLoader;
import com.belvemex.photo.editor.android.log.Logger;
import com.belvemex.photo.editor.android.main.bean.MarkConfigBean;
import com.belvemex.photo.editor.android.prefs.AppPrefs;
import com.belvemex.photo.editor.android.subscribe.helper.SubscribeHelper;
import com.belvemex.photo.editor.android.util.PrefsUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Requests to the app's config and store server, at AppPrefs.getServerUrl().
 */
public class StoreHttpUtils {

    private static final String TAG = "StoreHttpUtils";
    /**
     * The preference the last flow list is kept under; HomeFragment reads it back when a load fails.
     */
    public static final String FLOW_CACHE = "FLOW_CACHE";
    private static final OkHttpClient client = new OkHttpClient();

    public interface BodyCallback {
        /**
         * Called on the main thread; body is null when the request failed.
         */
        void onBody(String body);
    }

    private static Request request(String path) {
        return new Request.Builder().url(AppPrefs.getServerUrl() + path.replaceFirst("^/", "")).build();
    }

    /**
     * Fetches a path of the server off the main thread and hands the body of a successful answer to
     * the main thread.
     */
    public static void fetch(String path, final BodyCallback callback) {
        client.newCall(request(path)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.log(TAG, "fetch failed: " + e);
                deliver(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    deliver(response.isSuccessful() ? response.body().string() : null);
                } finally {
                    response.close();
                }
            }

            private void deliver(final String body) {
                CameraApp.postRunOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onBody(body);
                    }
                });
            }
        });
    }

    private static String get(String path) throws IOException {
        try (Response response = client.newCall(request(path)).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException(path + ": HTTP " + response.code());
            }
            return response.body().string();
        }
    }

    /**
     * Loads the flow list: a successful list is kept under FLOW_CACHE, becomes FlowLoader's lists,
     * then goes to the callback.
     */
    public static void loadData(String path, final WeakReference<FlowLoadCallback> callback) {
        fetch(path, new BodyCallback() {
            @Override
            public void onBody(String body) {
                CachedResult result = FlowRepository.parseFlows(body);
                if (result.isSuccess()) {
                    PrefsUtils.putString(CameraApp.getApplication(), FLOW_CACHE, body);
                }
                FlowLoader.getInstance().onFlowsLoaded(result);
                FlowLoadCallback flowLoadCallback = callback.get();
                if (flowLoadCallback != null) {
                    flowLoadCallback.onFlowsLoaded(result);
                }
            }
        });
    }

    /**
     * Stores the app icon config (AppIconBean JSON) as AppPrefs' global config. Blocks: call it off
     * the main thread.
     */
    public static void fetchAppIconConfig(Context context) {
        try {
            MarkConfigBean config = new Gson().fromJson(get("/v1/config/app_icon"), MarkConfigBean.class);
            AppPrefs.setGlobalConfig(new Gson().toJson(config.getData().getAppIcon()));
        } catch (IOException | JsonParseException e) {
            Logger.log(TAG, "app icon config: " + e);
        }
    }

    /**
     * Stores the ad switch list that FlowTypeResolver.FlowGate reads. Blocks: call it off the main
     * thread.
     */
    public static void fetchAdSwitch() {
        try {
            AppPrefs.setAdSwitch(get("/v1/config/ad_switch"));
        } catch (IOException e) {
            Logger.log(TAG, "ad switch: " + e);
        }
    }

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
