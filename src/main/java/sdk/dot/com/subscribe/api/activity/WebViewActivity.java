package sdk.dot.com.subscribe.api.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import sdk.dotc.com.subscribe.SdkResources;
import sdk.dotc.com.subscribe.Tracker;
import sdk.dotc.com.subscribe.log.DebugLog;
import sdk.dotc.com.subscribe.manager.SubscribeManager;
import sdk.dotc.com.subscribe.prefs.AppInfo;
import sdk.dotc.com.subscribe.prefs.SubscribePrefs;
import sdk.dotc.com.subscribe.receiver.SubscribeResult;

public class WebViewActivity extends AppCompatActivity {

    /**
     * Base address of the web page, set by SubscribeSdk.init; while it is null, generateUrl
     * returns an empty string.
     */
    public static String HOST;
    private WebView webView;
    private long startTime;
    private long endTime;
    /**
     * Stays true until the page's onBack declines a back press; after that it remains false, so
     * later presses go straight to the default behaviour.
     */
    private boolean isBackStopMode = true;

    private void initWebView() {
        webView = findViewById(SdkResources.IdRes.subssdk_webview);
        webView.getSettings().setJavaScriptEnabled(true);

        //为 webView 设置 WebChromeClient 对象，该类与 WebViewClient 类似都是用于处理解析、渲染网页事件的方法，主要是辅助 WebView 处理 Javascript 的对话框、网站图标、网站标题以及网页加载进度等
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(generateUrl());
        // Load time runs from onPageStarted to onPageFinished: each finished page reports endTime
        // minus the last startTime, so 1200 and 1850 give 650 ms.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                endTime = System.currentTimeMillis();
                Tracker.trackWebTime(endTime - startTime);
                DebugLog.log("subssdk_web_time: " + (endTime - startTime));
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                startTime = System.currentTimeMillis();
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("WebViewActivity", "shouldOverrideUrlLoading: " + url);
                return handleUrl(view, url);
            }
        });

        // Returning true consumes long presses, so the WebView's own long-press handling does not
        // run.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    private boolean handleUrl(WebView view, String url) {

        Uri uri = Uri.parse(url);

        String scheme = uri.getScheme();
        String authority = uri.getAuthority();
        String path = uri.getPath();
        String productId = uri.getQueryParameter("productID");
        String pageId = uri.getQueryParameter("pageId");
        String tag = uri.getQueryParameter("tag");
        String flag = uri.getQueryParameter("flag");
        String query = uri.getQuery();

        Log.i("WebViewActivity", "scheme: " + scheme);
        Log.i("WebViewActivity", "authority: " + authority);
        Log.i("WebViewActivity", "path: " + path);
        Log.i("WebViewActivity", "productID: " + productId);
        Log.i("WebViewActivity", "tag: " + tag);
        Log.i("WebViewActivity", "flag: " + flag);
        Log.i("WebViewActivity", "pageId: " + pageId);
        Log.i("WebViewActivity", "query: " + query);

        if (!"nativesdk".equals(scheme) || !"subs".equals(authority)) {

            int sdkVersion = Build.VERSION.SDK_INT;
            view.loadUrl(url);
            return true;

        }

        String log;
        // A purchase needs a non-empty productID; the result reaches the page as subscribeCallback
        // with the string "true" or "false".
        if ("/subscribe".equals(path) && !TextUtils.isEmpty(productId)) {
            SubscribeManager.getInstance().launchPurchase(productId, new SubscribeManager.PurchaseCallback() {
                @Override
                public void onResult(SubscribeResult p) {

                    Log.i("WebViewActivity", "onPurchaseFinished: " + p.isSuccess());
                    final boolean isSuccess = p.isSuccess();
                    webView.evaluateJavascript("javascript:subscribeCallback(\"" + isSuccess + "\")", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {

                        }
                    });
                }
            });

            Tracker.trackSubscribeClick(pageId);
            log = "action: subssdk_subscribe_click";

        } else if ("/close".equals(path)) {
            Tracker.trackWebClosed(pageId);
            finish();
            return true;
        } else if ("/log".equals(path) && !TextUtils.isEmpty(query)) {
            Tracker.trackWebEvent(query, pageId);
            log = "subssdk_web_event, label: " + query;
        } else {
            // Unknown paths, and /subscribe or /log without their required parameter, end up here
            // and are consumed silently; only /isPremiumValid answers the page.
            if ("/isPremiumValid".equals(path)) {
                boolean vip = SubscribePrefs.isVip();
                Tracker.trackVipCheck(vip, pageId);
                webView.evaluateJavascript("javascript:premiumValidCallback(\"" + vip + "\")", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
            }
            return true;
        }
        // Reached only from the /subscribe and /log branches, which are the only ones that assign
        // log.
        DebugLog.log(log);
        return true;
    }

    public static void safeStartWebViewActivity(Context ctx, String label) {
        try {
            Intent intent = new Intent(ctx, WebViewActivity.class);
            // NEW_TASK lets the activity start from a non-activity context such as the application
            // context; a failed start is only printed and skips tracking.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
            Tracker.trackStartWebView(label);
            DebugLog.log("action: subssdk_start_webview,label: " + label);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String generateUrl() {
        if (HOST == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        sb.append(HOST);
        // A slash is added only when missing, so host "abc" and "abc/" both give
        // "abc/webview/h5?os=android&pkg_name=…".
        if (!HOST.endsWith("/")) {
            sb.append("/");
        }
        sb.append("webview/h5?");
        sb.append("os=");
        sb.append("android");
        sb.append("&pkg_name=");
        sb.append(getPackageName());
        sb.append("&pkg_ver=");
        sb.append(AppInfo.getPackageVersion(this));
        sb.append("&bid=");
        sb.append(AppInfo.getBid(this));
        Log.i("WebViewActivity", "generateUrl: " + sb.toString());
        return sb.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        try {
            // The result goes to the purchase helper first; the default handling runs only when
            // there is no helper or the helper does not claim it.
            if (SubscribeManager.getInstance().getHelper() == null || !SubscribeManager.getInstance().getHelper().handleActivityResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        if (!isBackStopMode) {
            super.onBackPressed();
        } else {
            webView.evaluateJavascript("javascript:onBack()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    // The page returns "true" to handle back itself. Any other value, including
                    // null, turns back mode off and replays the press, which then reaches super.
                    if (value != null && value.equals("true")) {
                        return;
                    } else {
                        isBackStopMode = false;
                        Log.i("WebViewActivity", "value: " + value);
                        onBackPressed();
                    }
                }
            });
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(SdkResources.LayoutRes.subssdk_activity_webview);
        initWebView();
    }
}
