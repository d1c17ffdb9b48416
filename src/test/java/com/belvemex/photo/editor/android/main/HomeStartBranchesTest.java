/*
 * Covers the start-up branches of HomeActivity: the splash ending by timeout when there is no ad,
 * and VIP users and function entries skipping the splash. It also covers the storage-permission
 * denial dialogs, which either open app settings or end in exit, and the finish dialog shown when
 * OpenGL ES 2 is missing. Each test sets permissions, preferences or the GL version before calling
 * startHome, because those values are read as the home starts.
 */
package com.belvemex.photo.editor.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;

import com.belvemex.photo.editor.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import mobi.melvono.nad.l;
import sdk.dotc.com.subscribe.prefs.SubscribePrefs;

@RunWith(RobolectricTestRunner.class)
public class HomeStartBranchesTest extends HomeTestBase {

    @Test
    public void withoutAnAdTheSplashEndsAtItsTimeout() {
        grantAll();
        l.failure = "no fill";
        // The time is taken before the start, so the idles below are measured from the launch.
        long start = SystemClock.uptimeMillis();
        startHome(null);
        assertTrue(visible(R.id.x6));
        // the frames drawn while the home loads move the clock on as well
        idleFor(start + 4800 - SystemClock.uptimeMillis());
        assertTrue(visible(R.id.x6));
        // Still visible at 4800 ms and gone by 5200 ms, so the splash timeout falls between the
        // two.
        idleFor(400);
        assertFalse(visible(R.id.x6));
    }

    @Test
    public void subscribersAndOtherEntriesSkipTheSplash() {
        grantAll();
        SubscribePrefs.saveVipState(true);
        startHome(null);
        assertFalse(visible(R.id.x6));
        controller.destroy();

        SubscribePrefs.saveVipState(false);
        // Even without VIP, a start with a fuction_id extra skips the splash.
        startHome(new Intent(app, HomeActivity.class).putExtra("fuction_id", 1));
        assertFalse(visible(R.id.x6));
        // an entry from another function opens on the camera page
        assertEquals(1, home.mVpMain.getCurrentItem());
    }

    @Test
    public void deniedStorageOffersTheSettingsThenAsksAgainOrExits() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final int[] requests = {0};
        // Counts requests and returns false, so the platform's own request still runs and the
        // shadow records it.
        ActivityCompat.setPermissionCompatDelegate(new ActivityCompat.PermissionCompatDelegate() {
            @Override
            public boolean requestPermissions(Activity activity, String[] permissions, int requestCode) {
                requests[0]++;
                return false;
            }

            @Override
            public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                return false;
            }
        });
        startHome(new Intent(app, HomeActivity.class).putExtra("fuction_id", 0));
        idleFor(100);
        // The delegate is static, so it is cleared before it can reach later code.
        ActivityCompat.setPermissionCompatDelegate(null);
        // asked once on leaving the start
        assertEquals(1, requests[0]);
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(10004, request.requestCode);
        int[] denied = {PackageManager.PERMISSION_DENIED};
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

        // No rationale means the denial is permanent, so the home offers the e6 dialog, whose
        // positive button opens this app's details settings.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(storage[0], false);
        home.onRequestPermissionsResult(10004, storage, denied);
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.e6), shadowOf(settings).getMessage());
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(0);
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(home).getNextStartedActivity().getAction());

        // With a rationale allowed, the e2 dialog appears instead, and its negative button
        // finishes the home.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(storage[0], true);
        home.onRequestPermissionsResult(10004, storage, denied);
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getText(R.string.e2), shadowOf(rationale).getMessage());
        rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleFor(0);
        assertTrue(home.isFinishing());
    }

    @Test
    public void withoutOpenGlEs2ADialogFinishesTheHome() {
        // 0x10000 is GL ES 1.0, with the major version in the upper 16 bits, which is below the
        // 2.0 this test requires.
        setGlEsVersion(0x10000);
        grantAll();
        startHome(null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.f4), shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleFor(0);
        assertTrue(home.isFinishing());
    }
}
