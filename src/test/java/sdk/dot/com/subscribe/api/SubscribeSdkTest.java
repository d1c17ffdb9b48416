package sdk.dot.com.subscribe.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.vending.billing.PaidBillingService;
import com.belvemex.photo.editor.android.analytics.Analytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import sdk.dot.com.subscribe.api.activity.WebViewActivity;
import sdk.dotc.com.subscribe.SdkContext;
import sdk.dotc.com.subscribe.SdkResources;
import sdk.dotc.com.subscribe.Tracker;
import sdk.dotc.com.subscribe.manager.SubscribeManager;
import sdk.dotc.com.subscribe.prefs.AppInfo;
import sdk.dotc.com.subscribe.prefs.SubscribePrefs;

@RunWith(RobolectricTestRunner.class)
public class SubscribeSdkTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static List<String> analytics() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Analytics.TAG)) {
            events.add(item.msg);
        }
        return events;
    }

    private WebViewActivity openWebView() {
        // Runs whatever is queued on the main looper before the page is opened.
        shadowOf(Looper.getMainLooper()).idle();
        SubscribeSdk.openWebView("MainFragment");
        // The SDK only fires an intent, so the activity is built from it and taken through setup.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
    }

    private static WebView webView(WebViewActivity activity) {
        return activity.findViewById(SdkResources.IdRes.subssdk_webview);
    }

    private static boolean open(WebView web, String url) {
        // Returns true when the client takes over the link instead of letting the WebView load it.
        return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    @Test
    public void appStartInitialisesSdkFromSettings() {
        assertSame(app, SdkContext.getContext());
        // The host comes from the app's settings, at fixed port 8321.
        assertEquals("http://localhost:8321/", WebViewActivity.HOST);
        assertNotNull(SubscribeManager.getInstance().getHelper());
        assertFalse(SubscribeSdk.checkVip());
        assertTrue(analytics().contains("subssdk_check_vip, false, null"));
    }

    @Test
    public void openWebViewLoadsTheSubscriptionPage() {
        WebViewActivity activity = openWebView();
        assertTrue(analytics().contains("subssdk_start_webview, MainFragment, null"));
        // The page URL is HOST plus webview/h5 and the os, package name, package version and the
        // bid from AppInfo.
        assertEquals("http://localhost:8321/webview/h5?os=android&pkg_name=com.belvemex.photo.editor.android&pkg_ver=1.0&bid="
                + AppInfo.getBid(app), shadowOf(webView(activity)).getLastLoadedUrl());
        assertSame(activity, SdkContext.getActivity());
    }

    @Test
    public void pageLinksPurchaseUnpaidLogCheckVipAndClose() {
        WebViewActivity activity = openWebView();
        WebView web = webView(activity);

        // Billing answers as for a user who has not paid, so the purchase fails and the page is
        // told subscribeCallback("false").
        assertTrue(open(web, "nativesdk://subs/subscribe?productID=vip_month&pageId=p1"));
        assertEquals("javascript:subscribeCallback(\"false\")", shadowOf(web).getLastEvaluatedJavascript());
        assertTrue(analytics().contains("subssdk_subscribe_click, null, null"));

        assertTrue(open(web, "nativesdk://subs/log?step=2"));
        assertTrue(analytics().contains("subssdk_web_event, step=2, null"));

        assertTrue(open(web, "nativesdk://subs/isPremiumValid?pageId=p1"));
        assertEquals("javascript:premiumValidCallback(\"false\")", shadowOf(web).getLastEvaluatedJavascript());

        // Back is first passed to the page's onBack(); an answer of "true" means the page handled
        // it, so the activity stays open.
        activity.onBackPressed();
        assertEquals("javascript:onBack()", shadowOf(web).getLastEvaluatedJavascript());
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue("true");
        assertFalse(activity.isFinishing());

        // A close link finishes the activity.
        assertTrue(open(web, "nativesdk://subs/close?pageId=p1"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void vipFollowsTheInventory() {
        final List<String> changes = new ArrayList<>();
        SubscribeSdk.setVipListener(new SubscribeSdk.VipListener() {
            @Override
            public void onBecomeVip() {
                changes.add("vip");
            }

            @Override
            public void onLoseVip() {
                changes.add("lost");
            }
        });
        try {
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(SubscribeSdk.checkVip());
            // Swapping in a billing service that owns a purchase and running setup again makes the
            // user VIP; swapping back removes it, so the listener sees vip and then lost.
            PaidBillingService.install(true);
            SubscribeManager.getInstance().startSetup();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(SubscribeSdk.checkVip());
            PaidBillingService.install(false);
            SubscribeManager.getInstance().startSetup();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(SubscribePrefs.isVip());
            assertEquals("[vip, lost]", changes.toString());
        } finally {
            // The billing service and listener are static, so they are reset even when an
            // assertion fails, to keep other tests unaffected.
            PaidBillingService.install(false);
            SubscribeSdk.setVipListener(null);
        }
    }

    @Test
    public void linksWithoutTheirArgumentsAreConsumedAndOtherLinksLoad() {
        WebViewActivity activity = openWebView();
        WebView web = webView(activity);

        // A subscribe link without productID and a log link without step are still taken over, but
        // they evaluate no script and log no event.
        assertTrue(open(web, "nativesdk://subs/subscribe?pageId=p1"));
        assertTrue(open(web, "nativesdk://subs/log"));
        assertNull(shadowOf(web).getLastEvaluatedJavascript());
        assertFalse(analytics().contains("subssdk_subscribe_click, null, null"));
        assertFalse(analytics().toString().contains("subssdk_web_event"));

        assertTrue(open(web, "http://localhost:8321/terms"));
        assertEquals("http://localhost:8321/terms", shadowOf(web).getLastLoadedUrl());
        // A null payload builds an empty JSON object.
        assertEquals("{}", Tracker.buildPayload(null));

        activity.onBackPressed();
        // Any answer from onBack() other than "true", here "null", lets the activity finish.
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue("null");
        assertTrue(activity.isFinishing());
    }
}
