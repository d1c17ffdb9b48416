package com.belvemex.photo.editor.android.main;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.os.Looper;
import android.view.View;

import com.belvemex.photo.editor.android.R;
import com.belvemex.photo.editor.android.config.AppFlags;
import com.belvemex.photo.editor.android.store.ServerTestBase;
import com.belvemex.photo.editor.android.util.ClickUtils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import mobi.melvono.nad.l;

/**
 * Starts the app's home as the launcher does, on a host that reports OpenGL ES 2.0, with the
 * stand-in server running.
 */
public abstract class HomeTestBase extends ServerTestBase {

    protected final Application app = RuntimeEnvironment.getApplication();
    protected ActivityController<HomeActivity> controller;
    protected HomeActivity home;

    @Before
    public void hostWithGles2() {
        setGlEsVersion(0x20000);
        AppFlags.pendingRateCheck = true;
        // the clock starts again each test: forget the last test's tap
        ClickUtils.isFastClick(0);
    }

    @After
    public void resetAds() {
        l.failure = null;
    }

    protected void setGlEsVersion(int version) {
        ConfigurationInfo info = new ConfigurationInfo();
        info.reqGlEsVersion = version;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);
    }

    protected void grantAll() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
    }

    protected HomeActivity startHome(Intent intent) {
        controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        home = controller.get();
        return home;
    }

    /**
     * Starts the home with every permission granted and leaves the splash through its skip text once
     * the ad's countdown is over.
     */
    protected HomeActivity startHomeAndSkipSplash() {
        grantAll();
        startHome(null);
        idleFor(3100);
        home.findViewById(R.id.aa).performClick();
        idleFor(100);
        return home;
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected boolean visible(int id) {
        View view = home.findViewById(id);
        return view != null && view.getVisibility() == View.VISIBLE;
    }
}
