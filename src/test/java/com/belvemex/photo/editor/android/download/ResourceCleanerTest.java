/*
 * The tests drive the resource cleaner singleton against the server test base and check the exact
 * order of the callbacks it delivers. One Recorder acts as both download callback and install
 * listener, and it writes every call into the single shared events list, so one assertion can
 * check the sequence across both roles. The first test downloads a sticker, checks that it is on
 * disk, in the database and subscribed, then finds the same package in the stubbed flow list and
 * cleans it. The second test checks that a failed download reaches only the callback whose
 * activity is still alive.
 */
package com.belvemex.photo.editor.android.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.belvemex.photo.editor.android.database.DatabaseConfig;
import com.belvemex.photo.editor.android.database.ResourceDatabase;
import com.belvemex.photo.editor.android.database.entity.FlowRepository;
import com.belvemex.photo.editor.android.database.flow.FlowEntity;
import com.belvemex.photo.editor.android.database.helper.SubscriptionChecker;
import com.belvemex.photo.editor.android.edit.type.FlowKind;
import com.belvemex.photo.editor.android.store.ServerTestBase;
import com.liulishuo.filedownloader.BaseDownloadTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResourceCleanerTest extends ServerTestBase {

    private static final String HEARTS = "com.belvemex.photo.editor.android.sticker.hearts";
    /**
     * Shared by every Recorder in a test, so the list order is the order in which all callbacks
     * fired. JUnit makes a new test instance per method, so each test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Records the calls it hears as "name:argument".
     */
    private class Recorder extends ActivityDownloadCallback implements ResourceInstallListener {

        private final String name;

        Recorder(Activity activity, String name) {
            // The activity passed here decides whether errors are delivered: the second test
            // expects nothing from a recorder whose activity has finished.
            super(activity);
            this.name = name;
        }

        /**
         * Progress is deliberately not recorded, so the event list holds only end states and the
         * exact-list assertions do not depend on how many progress ticks arrive.
         */
        @Override
        public void onProgress(BaseDownloadTask task, int progress) {
        }

        @Override
        public void onCompleted(BaseDownloadTask task) {
            events.add(name + ":completed");
        }

        @Override
        public void onError(BaseDownloadTask task, Throwable e) {
            events.add(name + ":error");
        }

        /**
         * Listener events are prefixed by kind rather than by the recorder's name, which keeps
         * them distinct from the "name:completed" and "name:error" callback entries.
         */
        @Override
        public void onArStickerInstalled(String packageName) {
            events.add("arInstalled:" + packageName);
        }

        @Override
        public void onArStickerDelete(String packageName) {
            events.add("arDelete:" + packageName);
        }

        @Override
        public void onStickerInstalled(String packageName) {
            events.add("stickerInstalled:" + packageName);
        }

        @Override
        public void onStickerDelete(String packageName) {
            events.add("stickerDelete:" + packageName);
        }

        @Override
        public void onFilterInstalled(String packageName) {
            events.add("filterInstalled:" + packageName);
        }

        @Override
        public void onFilterDelete(String packageName) {
            events.add("filterDelete:" + packageName);
        }
    }

    private Activity activity() {
        // Each call builds a new activity that is fully set up and not finished.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void materialDownloadsInstallsAndCleans() throws Exception {
        ResourceDatabase.init();
        Recorder recorder = new Recorder(activity(), "callback");
        // The recorder is registered as an install listener before the download starts, so the
        // install notification is captured too.
        ResourceCleaner.getInstance().addInstallListener(recorder);
        ResourceCleaner.getInstance().download(FlowKind.NORMAL_STICKER, "Hearts", HEARTS, recorder);
        waitFor(() -> events.contains("callback:completed"));
        // The expected order is install notification first and completion second, with no error
        // and no other events in between.
        assertEquals(Arrays.asList("stickerInstalled:" + HEARTS, "callback:completed"), events);
        File installed = new File(DatabaseConfig.DB_DIR, HEARTS);
        assertTrue(new File(installed, "material.json").isFile());
        assertTrue(SubscriptionChecker.isSubscribed(HEARTS));

        // The flow list is parsed again from the stub file, so the entity checked here is a new
        // object. Its isInstalled being true shows that the state reflects the download, not
        // something set on this object.
        String flows = new String(Files.readAllBytes(Paths.get("stubs/server/v1/flows.json")), StandardCharsets.UTF_8);
        FlowEntity hearts = null;
        // Every kind's list is scanned, and if the package appears more than once the last match
        // wins. If it is absent, hearts stays null and the assertion below fails with a
        // NullPointerException.
        for (List<FlowEntity> list : FlowRepository.parseFlows(flows).getFlows().values()) {
            for (FlowEntity flow : list) {
                if (HEARTS.equals(flow.getPackageName())) {
                    hearts = flow;
                }
            }
        }
        assertTrue(hearts.isInstalled());
        ResourceCleaner.getInstance().clean(hearts, null);
        // The listener is removed only after clean, so the delete notification has already been
        // recorded.
        ResourceCleaner.getInstance().removeInstallListener(recorder);
        // Index 2 follows the two download events, so the delete is the third event overall.
        assertEquals("stickerDelete:" + HEARTS, events.get(2));
        assertFalse(installed.exists());
        assertFalse(ResourceDatabase.isInstalled(HEARTS));
        assertFalse(hearts.isInstalled());
    }

    @Test
    public void downloadErrorReachesOnErrorOfLiveActivitiesOnly() throws Exception {
        Activity finished = activity();
        // Finishing before the download starts makes this recorder the one that must stay silent.
        finished.finish();
        ResourceCleaner.getInstance().download(FlowKind.FILTER, "None", "com.filter.plugins.none", new Recorder(finished, "finished"));
        ResourceCleaner.getInstance().download(FlowKind.FILTER, "None", "com.filter.plugins.none", new Recorder(activity(), "live"));
        waitFor(() -> events.contains("live:error"));
        // Only the live recorder's error appears, so a callback whose activity has finished gets
        // no onError.
        assertEquals(Arrays.asList("live:error"), events);
        // A failed download leaves nothing registered in the resource database.
        assertFalse(ResourceDatabase.isInstalled("com.filter.plugins.none"));
    }
}
