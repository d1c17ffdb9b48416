/*
 * Maps the store server's banner JSON onto plain fields with Gson. loadUrl asks StoreHttpUtils for
 * the banner path, parses the body and hands the result, or null, to a callback that is held only
 * weakly.
 */
package com.belvemex.photo.editor.android.main.data;

import com.belvemex.photo.editor.android.main.base.BannerCallback;
import com.belvemex.photo.editor.android.store.http.StoreHttpUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The home banners from the store server: {"data": [{"preview", "param"}]}.
 */
public class Bannerbean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * The weak reference lets the callback's owner be collected while the request is pending; if
     * it has been, the parsed result is dropped.
     */
    public static void loadUrl(final WeakReference<BannerCallback> callback) {
        StoreHttpUtils.fetch("/v1/banners", new StoreHttpUtils.BodyCallback() {
            @Override
            public void onBody(String body) {
                Bannerbean banners = null;
                // A malformed body is logged and leaves banners null, so the callback still hears
                // about the failure instead of never being called.
                try {
                    banners = new Gson().fromJson(body, Bannerbean.class);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }
                BannerCallback bannerCallback = callback.get();
                if (bannerCallback != null) {
                    // A parse failure, a body that Gson maps to null, and JSON without "data" all
                    // reach the callback as null, so a non-null argument always carries a non-null
                    // list.
                    bannerCallback.onBannersLoaded(banners != null && banners.data != null ? banners : null);
                }
            }
        });
    }

    public static class DataBean {

        /**
         * An image address, or a drawable resource id written as decimal text.
         */
        private String preview;
        /**
         * Where a click leads, handed to PushManager.handleParam.
         */
        private String param;

        public String getPreview() {
            return preview;
        }

        public String getParam() {
            return param;
        }
    }
}
