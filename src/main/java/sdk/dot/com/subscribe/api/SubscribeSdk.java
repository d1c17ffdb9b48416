/*
 * Public entry point of the subscription SDK. init wires together the tracking listener, the app
 * context, the purchase manager and the web page host. After that, openWebView shows the
 * subscription page, checkVip reads the stored VIP flag, and setVipListener forwards status
 * changes to the purchase manager. Configuration comes from an SdkConfig built through its
 * Builder.
 */
package sdk.dot.com.subscribe.api;

import android.content.Context;

import sdk.dot.com.subscribe.api.activity.WebViewActivity;
import sdk.dotc.com.subscribe.SdkContext;
import sdk.dotc.com.subscribe.Tracker;
import sdk.dotc.com.subscribe.log.DebugLog;
import sdk.dotc.com.subscribe.manager.SubscribeManager;
import sdk.dotc.com.subscribe.prefs.SubscribePrefs;

public class SubscribeSdk {

    /**
     * SDK 初始化
     *
     * @param ctx      context
     * @param config   SDK config
     * @param listener 结果获取
     */
    public static void init(Context ctx, SdkConfig config, ResultListener listener) {
        // The listener and context are stored before purchase setup starts; an apiKey of null
        // skips both setting the key and startSetup.
        Tracker.setListener(listener);
        SdkContext.init(ctx);
        if (config.apiKey != null) {
            SubscribeManager.getInstance().setPublicKey(config.apiKey);
            SubscribeManager.getInstance().startSetup();
        }

        // HOST is a static field, so the value set here applies to every WebViewActivity opened
        // afterwards; a null host keeps whatever value HOST already had.
        if (config.host != null) WebViewActivity.HOST = config.host;
    }

    /**
     * 启动 WebView 页面
     *
     * @param label 用于统计的标签
     */
    public static void openWebView(String label) {
        // The label is used only for tracking; the loaded page is always built from
        // HOST.
        WebViewActivity.safeStartWebViewActivity(SdkContext.getContext(), label);
    }

    /**
     * 设置 vip 状态变化监听器
     *
     * @param listener vip 状态变化监听器
     */
    public static void setVipListener(VipListener listener) {
        SubscribeManager.getInstance().setVipListener(listener);
    }

    /**
     * 主动检测一次会员状态
     *
     * @return 返回是否是会员
     */
    public static boolean checkVip() {
        // The tracked value and the returned value come from two separate reads of the stored
        // flag.
        Tracker.trackVipCheck(SubscribePrefs.isVip(), null);
        DebugLog.log("action: subssdk_check_vip");
        return SubscribePrefs.isVip();
    }

    /**
     * Fields left unset on the builder stay null, which init treats as leave unchanged.
     */
    public static class SdkConfig {
        private String apiKey;
        private String host;

        private SdkConfig(Builder builder) {
            this.apiKey = builder.apiKey;
            this.host = builder.host;
        }

        public static class Builder {
            private String apiKey;
            private String host;

            public SdkConfig build() {
                return new SdkConfig(this);
            }

            public Builder setApiKey(String apiKey) {
                this.apiKey = apiKey;
                return this;
            }

            public Builder setHost(String host) {
                this.host = host;
                return this;
            }


        }
    }


    /**
     * 监听 SDK 内统计信息
     */
    public interface ResultListener {
        void onEvent(String module, String eventName, String label, String value, String payload, String extra);
    }

    /**
     * vip状态变化监听器
     */
    public interface VipListener {
        void onBecomeVip();

        void onLoseVip();
    }
}
