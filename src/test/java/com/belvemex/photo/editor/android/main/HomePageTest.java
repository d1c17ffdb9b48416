/*
 * Checks the home page's direct actions under Robolectric. These cover the entry buttons and the
 * screens and extras they start, the wallpaper chooser dialog, the luck button's visibility as VIP
 * state changes, and what stops working while storage is denied. Camera page handling of AR
 * sticker updates and back presses is covered too, as is the swipe to the camera page depending on
 * the camera permission. Tap reads the next screen started for result, and drainStarted first
 * clears screens the start itself opened.
 */
package com.belvemex.photo.editor.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.vending.billing.PaidBillingService;
import com.aplus.camera.android.gallery.GalleryActivity;
import com.belvemex.photo.editor.android.R;
import com.belvemex.photo.editor.android.setting.AboutActivity;
import com.belvemex.photo.editor.android.store.StoreActvity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import sdk.dot.com.subscribe.api.activity.WebViewActivity;
import sdk.dotc.com.subscribe.manager.SubscribeManager;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest extends HomeTestBase {

    /**
     * Taps the view and returns the screen it started, with the request code, if any.
     */
    private ShadowActivity.IntentForResult tap(int id) {
        home.findViewById(id).performClick();
        // Lets the click's delayed work run before the started screen is read. Returns null when
        // nothing was started, which the storage-denied test relies on.
        idleFor(600);
        return shadowOf(home).getNextStartedActivityForResult();
    }

    /**
     * Forgets the screens started so far (the subscription page that the first start offers).
     */
    private void drainStarted() {
        // Each pass takes one entry from the for-result list and one from the plain started list,
        // stopping once the for-result list is empty.
        while (shadowOf(home).getNextStartedActivityForResult() != null) {
            shadowOf(home).getNextStartedActivity();
        }
    }

    private static void assertStarted(Class<?> screen, ShadowActivity.IntentForResult started) {
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        // Every entry screen checked here is started with request code 10002.
        assertEquals(10002, started.requestCode);
    }

    @Test
    public void everyEntryButtonOpensItsScreen() {
        startHomeAndSkipSplash();
        drainStarted();
        ShadowActivity.IntentForResult started = tap(R.id.un);
        assertStarted(StoreActvity.class, started);
        assertEquals(1, started.intent.getIntExtra("type", -1));
        // Parallel arrays: button i must start the gallery with galleryTypes[i], for example uj
        // with type 3.
        int[] galleryButtons = {R.id.um, R.id.uj, R.id.ul, R.id.uq};
        int[] galleryTypes = {1, 3, 30, 0};
        for (int i = 0; i < galleryButtons.length; i++) {
            started = tap(galleryButtons[i]);
            assertStarted(GalleryActivity.class, started);
            assertEquals(galleryTypes[i], started.intent.getIntExtra("type", -1));
        }
        assertStarted(AboutActivity.class, tap(R.id.kl));

        home.findViewById(R.id.k8).performClick();
        // This screen is started through the application, so it is read from shadowOf(app), not
        // from the home.
        assertEquals(WebViewActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        home.findViewById(R.id.ki).performClick();
        assertEquals(1, home.mVpMain.getCurrentItem());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void wallpaperButtonOffersTheCameraAndTheGallery() {
        startHomeAndSkipSplash();
        // The fixed qualifiers and native graphics give real line counts; the button label must
        // fit on one line.
        assertEquals(1, ((TextView) ((ViewGroup) home.findViewById(R.id.uo)).getChildAt(0)).getLineCount());
        home.findViewById(R.id.uo).performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        assertTrue(choose.isShowing());
        idleFor(100);
        assertEquals(1, ((TextView) choose.findViewById(R.id.by)).getLineCount());
        choose.findViewById(R.id.fj).performClick();
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertStarted(GalleryActivity.class, started);
        assertEquals(32, started.intent.getIntExtra("type", -1));
        assertFalse(choose.isShowing());

        idleFor(600);
        home.findViewById(R.id.uo).performClick();
        // The camera choice restarts HomeActivity for result, with fuction_id 32, the same value
        // the gallery choice passes as type.
        ShadowDialog.getLatestDialog().findViewById(R.id.by).performClick();
        started = shadowOf(home).getNextStartedActivityForResult();
        assertStarted(HomeActivity.class, started);
        assertEquals(32, started.intent.getIntExtra("fuction_id", -1));

        // the home it opens for the wallpaper goes to the camera page
        controller.destroy();
        startHome(started.intent);
        assertEquals(1, home.mVpMain.getCurrentItem());
    }

    @Test
    public void theLuckButtonHidesForAVipAndComesBackWhenVipIsLost() {
        startHomeAndSkipSplash();
        assertTrue(visible(R.id.zz));
        try {
            // Enabling paid billing and rerunning setup makes the user a VIP. The finally block
            // turns it off even if an assert fails, so later code does not see a paid state.
            PaidBillingService.install(true);
            SubscribeManager.getInstance().startSetup();
            idleFor(100);
            assertFalse(visible(R.id.zz));
        } finally {
            PaidBillingService.install(false);
        }
        SubscribeManager.getInstance().startSetup();
        idleFor(100);
        assertTrue(visible(R.id.zz));
        assertTrue(((ImageView) home.findViewById(R.id.zz)).getDrawable() instanceof AnimationDrawable);
    }

    @Test
    public void nothingReactsWhileStorageIsDenied() {
        startHomeAndSkipSplash();
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        drainStarted();
        // A null result means the tap started no screen.
        assertNull(tap(R.id.un));
        assertNull(tap(R.id.um));
        home.findViewById(R.id.ki).performClick();
        assertEquals(0, home.mVpMain.getCurrentItem());
    }

    @Test
    public void cameraPageKeepsWhatItIsHandedAndBackReturnsHome() {
        startHomeAndSkipSplash();
        home.findViewById(R.id.ki).performClick();
        assertEquals(1, home.mVpMain.getCurrentItem());
        home.applyHotAR(-10, "com.example.arsticker.cat", true);
        TextView preview = home.findViewById(R.id.camera_preview_state);
        // The preview shows 101 even though -10 was passed in.
        assertEquals(home.getString(R.string.camera_preview_state, 101, "com.example.arsticker.cat"), preview.getText().toString());
        // A result code of -1, Activity.RESULT_OK, with a new package replaces the shown sticker.
        home.onActivityResult(HomeActivity.STORE_ARSTICKER_REQUEST_CODE, -1,
                new Intent().putExtra("extra_artyle_pkgname", "com.example.arsticker.dog"));
        assertEquals(home.getString(R.string.camera_preview_state, 101, "com.example.arsticker.dog"), preview.getText().toString());
        home.onArStickerDelete("com.example.arsticker.dog");
        // Deleting the shown package leaves an empty name in the preview.
        assertEquals(home.getString(R.string.camera_preview_state, 101, ""), preview.getText().toString());

        // Back on the camera page returns to page 0. Only a second back, from the home page,
        // finishes the activity.
        home.onBackPressed();
        assertEquals(0, home.mVpMain.getCurrentItem());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void swipingToTheCameraIsAllowedOnlyWithTheCameraPermission() {
        // Storage is granted so that only the camera and audio denial affects the swipe.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        startHome(null);
        swipeLeft(home.mVpMain);
        assertEquals(0, home.mVpMain.getCurrentItem());
        controller.destroy();

        grantAll();
        startHome(null);
        swipeLeft(home.mVpMain);
        assertEquals(1, home.mVpMain.getCurrentItem());
    }

    private static void swipeLeft(View view) {
        // Down at x=600, five moves of 100 px every 10 ms, and up at x=100 after 60 ms: 500 px in
        // 60 ms, far and fast enough to page. The final 1 s idle lets the scroll settle.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, 300, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 600 - i * 100, 300, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, 300, 0));
        idleFor(1000);
    }
}
