package com.belvemex.photo.editor.android.store;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.belvemex.photo.editor.android.database.ResourceDatabase;
import com.belvemex.photo.editor.android.edit.type.FlowKind;
import com.belvemex.photo.editor.android.util.PrefsUtils;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import server.StandInServer;

/**
 * Base of the tests that talk to the stand-in store server: it runs on a free port and the app's
 * server setting points at it; downloads run through FileDownloader's service.
 */
public abstract class ServerTestBase {

    protected StandInServer server;

    @Before
    public void startServer() throws IOException {
        server = StandInServer.start(0);
        PrefsUtils.getPrefs(RuntimeEnvironment.getApplication()).edit().putString("server_url", server.getBaseUrl()).commit();
        // the database outlives a test (it is static): each test starts with nothing installed
        for (FlowKind kind : FlowKind.values()) {
            for (String packageName : ResourceDatabase.getPackages(kind)) {
                ResourceDatabase.remove(packageName);
            }
        }
    }

    @After
    public void stopServer() {
        server.stop();
        FileDownloader.getImpl().unBindService();
    }

    /**
     * Runs the main looper, its clock going on, (and whatever the test does each round) until the
     * condition holds.
     */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            eachRound();
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    /**
     * Plays the system's part: starts the download service the app asks for.
     */
    protected void eachRound() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (intent != null) {
            Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, intent).create().startCommand(0, 1);
        }
    }
}
