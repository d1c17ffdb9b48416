/*
 * Turns SDK events into calls on the single listener registered by SubscribeSdk.init, each tagged
 * with module "subssdk" and a null extra. Page-related events carry a JSON payload naming the
 * page.
 */
package sdk.dotc.com.subscribe;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.dot.com.subscribe.api.SubscribeSdk;

/**
 * Tool class for tracking
 */


public class Tracker {

    private static SubscribeSdk.ResultListener listener;

    /**
     * 记录 webview 打开时间
     */
    public static void trackWebTime(long time) {
        track("subssdk_web_time", String.valueOf(time), null, null);
    }

    /**
     * 记录 webview 打开埋点
     */
    public static void trackStartWebView(String label) {
        track("subssdk_start_webview", label, null, null);
    }

    /**
     * 记录订阅结果
     */
    public static void trackSubscribeResult(String productId, String success) {
        track("subssdk_subscribe_result", productId, success, null);
    }

    /**
     * 记录埋点信息
     */
    public static void track(String tag, String label, String result, String payload) {
        // Events that arrive before a listener is set, or after it is set to null, are dropped
        // rather than queued.
        if (listener == null) {
            return;
        }
        listener.onEvent("subssdk", tag, label, result, payload, null);
    }

    public static void setListener(SubscribeSdk.ResultListener l) {
        listener = l;
    }

    /**
     * 记录会员检测结果埋点
     */
    public static void trackVipCheck(boolean valid, String pageId) {
        // The VIP result goes in the label as "true" or "false".
        track("subssdk_check_vip", String.valueOf(valid), null, buildPayload(pageId));
    }

    public static void trackSubscribeClick(String pageID) {
        track("subssdk_subscribe_click", null, null, buildPayload(pageID));
    }


    public static void trackWebEvent(String query, String pageID) {
        // The raw query string from the page's log link becomes the label unchanged.
        track("subssdk_web_event", query, null, buildPayload(pageID));
    }

    public static void trackWebClosed(String pageID) {
        track("subssdk_web_closed", null, null, buildPayload(pageID));
    }

    /**
     * Produces {"pageId":"p1"} for "p1"; for a null pageID, org.json's put removes the key, so the
     * payload is "{}".
     */
    public static String buildPayload(String pageID) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageId", pageID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
