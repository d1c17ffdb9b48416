/*
 * Checks StartPageAdLoader and ResourceAdLoader under Robolectric: a single load at a time, no
 * requests for subscribers or buyers, recovery after a load error, reloading after the held ad
 * expires, and notifying every listener. Loads complete on the main looper, so each test idles it
 * before checking results. reset clears l.failure and releases the start-page singleton, so each
 * test begins with a fresh loader.
 */
package com.belvemex.photo.editor.android.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belvemex.photo.editor.android.ads.resource.ResourceAdLoadedListener;
import com.belvemex.photo.editor.android.ads.resource.ResourceAdLoader;
import com.belvemex.photo.editor.android.util.PrefsUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mobi.melvono.nad.l;
import mobi.melvono.nad.m;
import mobi.melvono.nad.o;
import sdk.dotc.com.subscribe.prefs.SubscribePrefs;

@RunWith(RobolectricTestRunner.class)
public class AdLoadersTest {

    /**
     * Ads delivered to the start-page listener, in order; JUnit builds a new test instance per
     * test, so the list starts empty each time.
     */
    private final List<m> loaded = new ArrayList<>();

    @After
    public void reset() {
        // Both are static state, so without this a failure setting or a held ad would carry into
        // the next test.
        l.failure = null;
        StartPageAdLoader.getInstance().release();
    }

    private StartPageAdLoader startPageLoader() {
        final StartPageAdLoader loader = StartPageAdLoader.getInstance();
        // Each call replaces the listener on the shared instance, so only the current test's list
        // receives ads.
        loader.setListener(new StartPageAdListener() {
            @Override
            public void onAdLoaded(m nativeAd) {
                // The loader already holds the ad when its listener is told.
                assertSame(nativeAd, loader.getNativeAd());
                loaded.add(nativeAd);
            }
        });
        return loader;
    }

    private static void idle() {
        // Runs the queued main-looper work, which is where loads complete in these tests.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startPageAdLoadsOnceAtATimeKeepsAValidAdAndReleaseResets() {
        StartPageAdLoader loader = startPageLoader();
        // The second call comes while the first is still loading and must not start another
        // request; a single delivery below proves it.
        loader.loadAd();
        loader.loadAd();
        assertTrue(loader.isLoading());
        idle();
        assertEquals(1, loaded.size());
        assertEquals("67101", loaded.get(0).a());
        assertTrue(loader.hasValidAd());

        // With a valid ad held, a new load is skipped, so the count stays at 1.
        loader.loadAd();
        idle();
        assertEquals(1, loaded.size());

        // release drops the singleton, so getInstance builds a new loader afterwards.
        loader.release();
        assertNotSame(loader, StartPageAdLoader.getInstance());
    }

    @Test
    public void subscribersAndBuyersNeverRequest() {
        StartPageAdLoader loader = startPageLoader();
        // The VIP state stops the request before it starts, so nothing is loading.
        SubscribePrefs.saveVipState(true);
        loader.loadAd();
        assertFalse(loader.isLoading());

        SubscribePrefs.saveVipState(false);
        // commit() finishes the write before loadAd runs; the purchased flag in the app's
        // preference file must also block the load.
        PrefsUtils.getPrefs(RuntimeEnvironment.getApplication()).edit().putBoolean("purchased", true).commit();
        loader.loadAd();
        assertFalse(loader.isLoading());
        // Idling afterwards confirms that no request was queued to deliver later.
        idle();
        assertTrue(loaded.isEmpty());
    }

    @Test
    public void aLoadErrorClearsLoadingAndAnExpiredAdIsLoadedAgain() {
        StartPageAdLoader loader = startPageLoader();
        // With l.failure set, the load below delivers nothing.
        l.failure = "no fill";
        loader.loadAd();
        idle();
        // A failed load must clear the loading flag, or the next loadAd would be skipped as
        // already in progress.
        assertFalse(loader.isLoading());
        assertTrue(loaded.isEmpty());

        l.failure = null;
        loader.loadAd();
        idle();
        assertEquals(1, loaded.size());

        // Advancing the looper clock by m.LIFETIME_MILLIS must make hasValidAd false without real
        // waiting, so the next loadAd requests again and a second ad arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(m.LIFETIME_MILLIS));
        assertFalse(loader.hasValidAd());
        loader.loadAd();
        idle();
        assertEquals(2, loaded.size());
    }

    @Test
    public void resourceAdNotifiesEveryListenerAndShowsTheRewardAd() {
        // Records every callback in order, so one string comparison checks both the events and
        // their order.
        final List<String> events = new ArrayList<>();
        ResourceAdLoader loader = ResourceAdLoader.getInstance();
        ResourceAdLoadedListener first = new ResourceAdLoadedListener() {
            @Override
            public void onLoaded() {
                events.add("first loaded");
            }
        };
        ResourceAdLoadedListener second = new ResourceAdLoadedListener() {
            @Override
            public void onLoaded() {
                events.add("second loaded");
            }
        };
        // Both listeners are added before the load, and they are told in the order they were
        // added.
        loader.addAdLoadedListener(first);
        loader.addAdLoadedListener(second);
        loader.loadAd();
        idle();
        assertTrue(o.a("67105"));

        // Each of the three a overloads appends to events: start with the id, finish with the
        // reward flag, and error with the message.
        loader.showAd(new o.b_2() {
            @Override
            public void a(String slotId) {
                events.add("start " + slotId);
            }

            @Override
            public void a(String slotId, boolean rewarded) {
                events.add("finish " + rewarded);
            }

            @Override
            public void a(String slotId, String message) {
                events.add("error " + message);
            }
        });
        idle();
        // ResourceAdLoader is not released in reset, so the listeners are removed to keep them
        // from hearing later loads.
        loader.removeAdLoadedListener(first);
        loader.removeAdLoadedListener(second);
        // After the finish callback both listeners hear a second load, so showing the ad leads to
        // a new load, checked again just below.
        assertEquals("[first loaded, second loaded, start 67105, finish true, first loaded, second loaded]", events.toString());
        assertTrue(o.a("67105"));
    }
}
