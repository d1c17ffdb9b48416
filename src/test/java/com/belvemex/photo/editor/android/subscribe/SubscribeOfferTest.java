/*
 * Drives the subscription offer UI without real purchases: SubscribeActivity opened by entrance
 * number, SubscribeDialog hosted on a BaseActivity subclass, and the exit offer that back raises
 * once the "isSecond_confirm" pref is true. Before each test the helper gets one monthly and one
 * yearly product and the choreographer is paused, so frames move only with idle(). Continue taps
 * report "Not purchased" except in the last test, where PaidBillingService.install(true) lets the
 * purchase succeed and Screen records its subSuccess and onLoseVip callbacks in heard.
 */
package com.belvemex.photo.editor.android.subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.PaidBillingService;
import com.belvemex.photo.editor.android.R;
import com.belvemex.photo.editor.android.analytics.Analytics;
import com.belvemex.photo.editor.android.base.BaseActivity;
import com.belvemex.photo.editor.android.subscribe.billing.SubscribeUtils;
import com.belvemex.photo.editor.android.subscribe.helper.SubscribeHelper;
import com.belvemex.photo.editor.android.subscribe.ui.SubscribeActivity;
import com.belvemex.photo.editor.android.subscribe.view.ExitConfirmDialog;
import com.belvemex.photo.editor.android.subscription.core.SubscribeManager;
import com.belvemex.photo.editor.android.util.ClickUtils;
import com.belvemex.photo.editor.android.util.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import sdk.dot.com.subscribe.api.SubscribeSdk;

@RunWith(RobolectricTestRunner.class)
public class SubscribeOfferTest {

    /**
     * These product ids are the ones handed to SubscribeHelper before each test.
     */
    private static final String MONTHLY = "com.aplus.camera.android.monthlynormalvip";
    private static final String YEARLY = "com.aplus.camera.android.yearlynormalvip";

    private final Application app = RuntimeEnvironment.getApplication();

    /** A screen of the app that counts what it hears of subscriptions. */
    public static class Screen extends BaseActivity {
        /**
         * Words are appended in callback order, so "success lost " shows both the order and the
         * count of calls.
         */
        String heard = "";

        @Override
        public void subSuccess() {
            // The super calls keep BaseActivity's own handling running before the word is
            // recorded.
            super.subSuccess();
            heard += "success ";
        }

        @Override
        public void onLoseVip() {
            super.onLoseVip();
            heard += "lost ";
        }
    }

    /**
     * The built-in config's products, as the config sync leaves them. Frames wait for the clock,
     * as the offer's arrow pulses without end; the last test's taps are forgotten.
     */
    @Before
    public void builtInProducts() {
        ShadowChoreographer.setPaused(true);
        ClickUtils.isFastClick(0);
        // The product lists are set afresh before each test, replacing whatever a test before left
        // in the shared helper.
        SubscribeHelper helper = SubscribeHelper.getInstance();
        helper.setMonthSubscribe(Collections.singletonList(MONTHLY));
        helper.setYearSubscribe(Collections.singletonList(YEARLY));
        helper.setAllSubsData(Arrays.asList(MONTHLY, YEARLY));
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The activity is built from the intent startActivity queued on the application; idle(600)
     * then lets posted and delayed setup work run while frames stay paused.
     */
    private SubscribeActivity open(int entrance) {
        SubscribeActivity.startActivity(app, entrance);
        Intent intent = shadowOf(app).getNextStartedActivity();
        SubscribeActivity activity = Robolectric.buildActivity(SubscribeActivity.class, intent).setup().get();
        idle(600);
        return activity;
    }

    private void clickLink(TextView text, int index, String expectedUrl) {
        // index picks among the ClickableSpans in the order getSpans returns them; each click must
        // start exactly one activity carrying the expected address.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        links[index].onClick(text);
        assertEquals(expectedUrl, shadowOf(app).getNextStartedActivity().getDataString());
    }

    private static ExitConfirmDialog exitOffer() {
        // Casts the most recent dialog, which throws ClassCastException if the latest dialog is of
        // another type.
        ExitConfirmDialog offer = (ExitConfirmDialog) ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        return offer;
    }

    @Test
    public void activityContinueIsNotPurchasedAndExitOfferNeedsSecondConfirm() {
        SubscribeActivity activity = open(0);
        activity.findViewById(R.id.lg).performClick();
        assertEquals("Not purchased", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.le).performClick();
        TextView terms = activity.findViewById(R.id.a0b);
        // The terms text changes from the monthly price to the yearly price between the two
        // clicks.
        assertTrue(terms.getText().toString().startsWith("After the free trial, $4.99 per month"));
        activity.findViewById(R.id.lk).performClick();
        assertTrue(terms.getText().toString().startsWith("After the free trial, $29.99 per year"));
        clickLink(terms, 0, "https://policy.example/privacy/");
        clickLink(terms, 1, "https://policy.example/terms/");

        // Without the second-confirm pref, back finishes the activity at once.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // With the pref true, back raises the exit offer instead and the activity stays open.
        PrefsUtils.putBoolean(app, "isSecond_confirm", true);
        activity = open(0);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        ExitConfirmDialog offer = exitOffer();
        assertEquals("Wait! Start your 7-day free trial, then $29.99 per year.",
                ((TextView) offer.findViewById(R.id.exit_offer)).getText().toString());
        // Clears the earlier toast, so the next assertion can only pass on a toast raised by the
        // offer's continue.
        ShadowToast.reset();
        offer.findViewById(R.id.exit_continue).performClick();
        assertEquals("Not purchased", ShadowToast.getTextOfLatestToast());
        // A failed purchase from the offer leaves the activity open.
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.k7).performClick();
        // exitOffer() is called again to read the dialog raised by this second exit attempt.
        exitOffer().findViewById(R.id.exit_leave).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Each page's image view carries its drawable id as a string tag; collecting them into a set
     * ignores page order and any repeated page.
     */
    private static Set<String> bannerImages(SubscribeActivity activity) {
        ViewGroup pager = activity.findViewById(R.id.y7);
        Set<String> images = new HashSet<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            images.add((String) pager.getChildAt(i).findViewById(R.id.kk).getTag());
        }
        return images;
    }

    /**
     * Turns each id into its decimal string, matching the tags that bannerImages reads.
     */
    private static Set<String> ids(int... drawables) {
        Set<String> ids = new HashSet<>();
        for (int drawable : drawables) {
            ids.add("" + drawable);
        }
        return ids;
    }

    @Test
    public void entranceChoosesTheBannerSet() {
        // Each entrance number selects its own set of three drawables; open() is called anew for
        // each one.
        assertEquals(ids(R.drawable.mo, R.drawable.mn, R.drawable.mp), bannerImages(open(0)));
        assertEquals(ids(R.drawable.m_, R.drawable.ma, R.drawable.mb), bannerImages(open(10)));
        assertEquals(ids(R.drawable.lo, R.drawable.lp, R.drawable.lq), bannerImages(open(3)));
        assertEquals(ids(R.drawable.mt, R.drawable.m9, R.drawable.mu), bannerImages(open(7)));
    }

    @Test
    public void dialogShowsProductPricesRollsAndDismissesOnExit() {
        Screen host = Robolectric.buildActivity(Screen.class).setup().get();
        SubscribeDialog dialog = new SubscribeDialog(host, new int[]{R.drawable.mo, R.drawable.mn});
        dialog.show();
        // Lets the dialog fill in its prices and texts before they are read.
        idle(100);
        assertEquals("$4.99 / month", ((TextView) dialog.findViewById(R.id.a09)).getText().toString());
        assertEquals("3 days free", ((TextView) dialog.findViewById(R.id.a0_)).getText().toString());
        assertEquals("7 days free", ((TextView) dialog.findViewById(R.id.a0g)).getText().toString());
        assertEquals("Become a VIP", ((TextView) dialog.findViewById(R.id.a0e)).getText().toString());
        TextView terms = dialog.findViewById(R.id.a0b);
        assertTrue(terms.getText().toString().startsWith("After the free trial, $29.99 per year"));
        // The dialog's two links lead to different pages than the activity's.
        clickLink(terms, 0, "https://legal.example/terms/");
        clickLink(terms, 1, "https://legal.example/subscriptions/");

        ViewPager banner = dialog.findViewById(R.id.y7);
        int page = banner.getCurrentItem();
        idle(3100);
        // 3100 ms of looper time advances the pager by exactly one page.
        assertEquals(page + 1, banner.getCurrentItem());

        dialog.findViewById(R.id.lk).performClick();
        dialog.findViewById(R.id.lg).performClick();
        assertEquals("Not purchased", ShadowToast.getTextOfLatestToast());
        // The analytics log line ends in "12&&year" here; in the paid test, opened with entrance
        // 1, the same event logs "1&&year".
        assertTrue(ShadowLog.getLogsForTag(Analytics.TAG).toString().contains("SubscribeContinueCli, 12&&year"));

        PrefsUtils.putBoolean(app, "isSecond_confirm", true);
        dialog.onBackPressed();
        // With the pref set, back on the dialog keeps it showing and raises the exit offer.
        assertTrue(dialog.isShowing());
        exitOffer().findViewById(R.id.exit_leave).performClick();
        assertFalse(dialog.isShowing());
        // After the dialog is gone, the host window still has the hide-navigation bit set, checked
        // by masking that single flag.
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION,
                host.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    @Test
    public void paidPurchaseReachesEveryScreenAndTheSdksVipFlag() {
        // The finally block restores the failing billing path even when an assertion fails, so
        // other tests never see a succeeding purchase.
        PaidBillingService.install(true);
        try {
            ActivityController<Screen> home = Robolectric.buildActivity(Screen.class).setup();
            PrefsUtils.putBoolean(app, "isSecond_confirm", true);
            SubscribeActivity activity = open(1);
            activity.findViewById(R.id.lg).performClick();
            idle(100);
            // Only the screen built before the purchase hears it, and it hears exactly one
            // success.
            assertEquals("success ", home.get().heard);
            assertTrue(SubscribeManager.isSubscribed());
            assertTrue(SubscribeSdk.checkVip());
            // A year state is recorded after continuing with the default selection.
            assertEquals(SubscribeUtils.TYPE_YEAR, SubscribeUtils.getPurchaseState());
            assertTrue(ShadowLog.getLogsForTag(Analytics.TAG).toString().contains("SubscribeContinueCli, 1&&year"));
            // Even with the second-confirm pref set, back finishes right away after a purchase.
            activity.onBackPressed();
            assertTrue(activity.isFinishing());

            // the paid service's inventory holds the monthly plan: the yearly one is offered at its price
            activity = open(1);
            // On reopening, the purchase state reads as monthly, matching the paid service's
            // inventory.
            assertEquals(SubscribeUtils.TYPE_MONTH, SubscribeUtils.getPurchaseState());
            assertEquals("Yearly plan: $29.99 per year.", ((TextView) activity.findViewById(R.id.a0b)).getText().toString());

            // Switching billing off and running setup again makes the SDK find no purchase, which
            // calls onLoseVip after the earlier success.
            PaidBillingService.install(false);
            sdk.dotc.com.subscribe.manager.SubscribeManager.getInstance().startSetup();
            idle(100);
            assertEquals("success lost ", home.get().heard);
            assertFalse(SubscribeManager.isSubscribed());
            home.destroy();
            // Destroying the screen removes it from SubscribeManager's listener list.
            assertFalse(SubscribeManager.listeners.contains(home.get()));
        } finally {
            PaidBillingService.install(false);
        }
    }
}
