package com.belvemex.photo.editor.android.store.http;

import android.app.Activity;

import com.belvemex.photo.editor.android.edit.type.FlowKind;
import com.belvemex.photo.editor.android.main.HomeActivity;
import com.belvemex.photo.editor.android.prefs.AppPrefs;
import com.belvemex.photo.editor.android.store.StoreActvity;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.Arrays;
import java.util.List;

public class FlowTypeResolver {

    /**
     * The kind of a material group, read from its package name: a "livefilter", "arsticker",
     * "sticker" or "filter" part, in that order; null for none.
     */
    public static FlowKind resolve(String groupId) {
        List<String> parts = Arrays.asList(String.valueOf(groupId).split("\\."));
        if (parts.contains("livefilter")) {
            return FlowKind.LIVEFILTER;
        } else if (parts.contains("arsticker")) {
            return FlowKind.AR_STICKER;
        } else if (parts.contains("sticker")) {
            return FlowKind.NORMAL_STICKER;
        } else if (parts.contains("filter")) {
            return FlowKind.FILTER;
        }
        return null;
    }

    /**
     * A flow's package is its group id.
     */
    public static FlowKind resolveKind(String packageName) {
        return resolve(packageName);
    }

    /**
     * Opens the store of the flow's kind, where the material can be downloaded.
     */
    public static void openFlow(Activity activity, String packageName) {
        FlowKind kind = resolveKind(packageName);
        if (kind != null) {
            StoreActvity.startActivityForResult(activity, HomeActivity.RESTART_REQUEST_CODE, kind.getValue());
        }
    }

    /**
     * The ad switches the server gives (StoreHttpUtils.fetchAdSwitch): {"data": [{"id", "enable",
     * "limit"}]}. A switch the server does not list is enabled and not limited.
     */
    public static class FlowGate {

        private static class Gate {
            int id;
            int enable = 1;
            int limit;
        }

        private static class Switches {
            List<Gate> data;
        }

        private static Gate find(int id) {
            try {
                Switches switches = new Gson().fromJson(AppPrefs.getAdSwitch(), Switches.class);
                if (switches != null && switches.data != null) {
                    for (Gate gate : switches.data) {
                        if (gate.id == id) {
                            return gate;
                        }
                    }
                }
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
            return new Gate();
        }

        public static boolean isEnabled(int id) {
            return find(id).enable == 1;
        }

        public static boolean isLimited(int id) {
            return find(id).limit == 1;
        }
    }
}
