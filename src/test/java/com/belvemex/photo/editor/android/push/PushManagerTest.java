/*
 * Checks how PushManager turns a push bundle's "param" extra, or a banner parameter, into a
 * started screen. A "store:<n>" value opens the store for a result, a web address opens an
 * ACTION_VIEW intent, and "subscribe" opens the SDK's WebViewActivity; a null or empty bundle and
 * unrecognised values start nothing and return false.
 */
package com.belvemex.photo.editor.android.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belvemex.photo.editor.android.store.StoreActvity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import sdk.dot.com.subscribe.api.activity.WebViewActivity;

@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {

    /**
     * JUnit builds a fresh instance for each test method, so each test gets its own Activity and
     * an empty queue of started intents.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    /**
     * The same shared instance from getInstance() serves both tests.
     */
    private final PushManager push = PushManager.getInstance();

    @Test
    public void pushAndBannerParametersOpenTheirTargets() {
        Bundle extras = new Bundle();
        extras.putString("param", "store:1");
        assertTrue(push.handlePush(activity, extras));
        ShadowActivity.IntentForResult store = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(StoreActvity.class.getName(), store.intent.getComponent().getClassName());
        // "store:1" gives type extra 1 and request code 10002, the same code StoreActvityTest
        // passes when it opens the store.
        assertEquals(1, store.intent.getIntExtra("type", -1));
        assertEquals(10002, store.requestCode);

        assertTrue(push.handleParam(activity, "https://example.org/offer", 7));
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://example.org/offer", web.getDataString());

        assertTrue(push.handleParam(activity, "subscribe", 7));
        // The subscribe screen is started from the application rather than the activity, so it is
        // read from the application's shadow queue.
        Intent subscribe = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), subscribe.getComponent().getClassName());
    }

    @Test
    public void unknownParameterIsNotHandled() {
        Bundle extras = new Bundle();
        assertFalse(push.handlePush(activity, null));
        assertFalse(push.handlePush(activity, extras));
        // The rejected forms cover a store number that is not mapped, an empty number, a wrong
        // prefix, a non-web scheme and a bare word; the assert message names the value that
        // failed.
        for (String param : new String[]{"store:9", "store:", "stores:1", "ftp://example.org", "open"}) {
            extras.putString("param", param);
            assertFalse(param, push.handlePush(activity, extras));
        }
        // None of the calls queued an intent on the activity, so the queue is still empty at the
        // end.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
