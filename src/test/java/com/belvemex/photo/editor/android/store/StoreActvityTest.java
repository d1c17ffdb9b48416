/*
 * Drives the two store screens against the local server: the list screen for one kind and the
 * sticker detail screen. Each test starts the screen the way a caller does, reads the queued
 * for-result intent and builds the activity from it. It then taps a download and uses waitFor,
 * which also starts the download service, until the screen finishes with RESULT_OK and the package
 * installed. Expected names and packages come from stubs/server/v1/flows.json, which flow() parses
 * as well, so the cleaner receives an entity built from the same list.
 */
package com.belvemex.photo.editor.android.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View.MeasureSpec;
import android.widget.Button;
import android.widget.TextView;

import com.belvemex.photo.editor.android.R;
import com.belvemex.photo.editor.android.database.ResourceDatabase;
import com.belvemex.photo.editor.android.database.entity.FlowRepository;
import com.belvemex.photo.editor.android.database.flow.FlowEntity;
import com.belvemex.photo.editor.android.download.ResourceCleaner;
import com.belvemex.photo.editor.android.store.detail.StickerDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StoreActvityTest extends ServerTestBase {

    /**
     * These package names must match entries in flows.json, or flow() returns null for them.
     */
    private static final String HEARTS = "com.belvemex.photo.editor.android.sticker.hearts";
    private static final String STARS = "com.belvemex.photo.editor.android.sticker.stars";

    /**
     * A plain activity acting as the caller; its shadow records the for-result intent that each
     * start method queues.
     */
    private final Activity caller = Robolectric.setupActivity(Activity.class);

    /**
     * getChildAt indexes the laid-out child views, not adapter positions, so this holds only while
     * every row is on screen, as with the two rows here.
     */
    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    /**
     * The flow of the package in the stand-in server's list.
     */
    private static FlowEntity flow(String packageName) throws Exception {
        // Relative to the working directory, this reads the file whose contents the server's flow
        // list is built from.
        String json = new String(Files.readAllBytes(Paths.get("stubs/server/v1/flows.json")), StandardCharsets.UTF_8);
        for (List<FlowEntity> category : FlowRepository.parseFlows(json).getFlows().values()) {
            for (FlowEntity flow : category) {
                if (packageName.equals(flow.getPackageName())) {
                    return flow;
                }
            }
        }
        // Returns null when no category holds the package.
        return null;
    }

    /**
     * Waits until the screen finished with the package installed, and removes it again.
     */
    private void assertInstalled(Activity screen, String packageName) throws Exception {
        // The method reference serves as the Callable<Boolean>, and its result is boxed on each
        // poll.
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(packageName, shadowOf(screen).getResultIntent().getStringExtra("extra_artyle_pkgname"));
        assertTrue(ResourceDatabase.isInstalled(packageName));
        // Undoes the install through ResourceCleaner, using the entity read from flows.json.
        ResourceCleaner.getInstance().clean(flow(packageName), null);
    }

    @Test
    public void storeListsItsKindAndInstallsTheTappedFlow() throws Exception {
        // Opens kind 1 with request code 10002 and takes the intent the caller queued, much as the
        // system would.
        StoreActvity.startActivityForResult(caller, 10002, 1);
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        StoreActvity store = Robolectric.buildActivity(StoreActvity.class, intent).setup().get();
        final RecyclerView list = store.findViewById(R.id.store_list);
        // Exactly two rows are expected, because the list for kind 1 in flows.json holds Hearts
        // and Stars.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("Hearts", text(list, 0, R.id.store_item_name));
        assertEquals("Stars", text(list, 1, R.id.store_item_name));
        // Stars shows as not downloaded because ServerTestBase removes every installed package
        // before each test.
        assertEquals("Download", text(list, 1, R.id.store_item_state));

        list.getChildAt(1).performClick();
        // Lays the list out at once: the download may finish before the next frame.
        list.measure(MeasureSpec.makeMeasureSpec(list.getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(list.getHeight(), MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        // Right after the tap the row has switched from "Download" to a progress text starting at
        // "0%".
        assertEquals("0%", text(list, 1, R.id.store_item_state));
        assertInstalled(store, STARS);
    }

    @Test
    public void detailShowsTheStickerAndInstallsIt() throws Exception {
        StickerDetailActivity.startActivityForResult(caller, flow(HEARTS), 1, 2);
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        StickerDetailActivity detail = Robolectric.buildActivity(StickerDetailActivity.class, intent).setup().get();
        assertEquals("Hearts", ((TextView) detail.findViewById(R.id.detail_name)).getText().toString());
        Button download = detail.findViewById(R.id.detail_download);
        assertEquals("Download", download.getText().toString());

        download.performClick();
        // The button is disabled at once on the tap, before the download finishes, so a second tap
        // cannot start it again.
        assertFalse(download.isEnabled());
        assertInstalled(detail, HEARTS);
    }
}
