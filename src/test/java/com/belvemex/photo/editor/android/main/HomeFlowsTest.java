/*
 * Drives the home screen's content flows under Robolectric: the banner carousel, the grid of
 * downloadable materials, the luck button's unlock and ad paths, and the rating dialog on
 * returning home. Each test first calls startAndLoad, which fills the grid field that the item,
 * action and waitForText helpers read. Materials are matched by their grid label, while install
 * state is checked in ResourceDatabase by package name. Timing comes from idleFor and from waitFor
 * conditions polled against views, dialogs and started intents.
 */
package com.belvemex.photo.editor.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvemex.photo.editor.android.R;
import com.belvemex.photo.editor.android.ads.resource.ResourceAdLoader;
import com.belvemex.photo.editor.android.config.AppFlags;
import com.belvemex.photo.editor.android.database.ResourceDatabase;
import com.belvemex.photo.editor.android.edit.type.FlowKind;
import com.belvemex.photo.editor.android.main.view.CycleViewPager;
import com.belvemex.photo.editor.android.prefs.AppPrefs;
import com.belvemex.photo.editor.android.setting.dialog.RatingDialog;
import com.belvemex.photo.editor.android.store.StoreActvity;
import com.belvemex.photo.editor.android.store.detail.StickerDetailActivity;
import com.belvemex.photo.editor.android.store.http.FlowApplyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import mobi.melvono.nad.l;

@RunWith(RobolectricTestRunner.class)
public class HomeFlowsTest extends HomeTestBase {

    /**
     * Package names of grid materials, used to check ResourceDatabase install state and the camera
     * preview text.
     */
    private static final String CAT_EARS = "com.belvemex.photo.editor.android.arsticker.catears";
    private static final String GLASSES = "com.belvemex.photo.editor.android.arsticker.glasses";
    private static final String MONO = "com.filter.plugins.mono";

    /**
     * Set by startAndLoad; every grid helper needs that call first.
     */
    private RecyclerView grid;

    private void startAndLoad() throws Exception {
        startHomeAndSkipSplash();
        grid = home.findViewById(R.id.uy);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // More than one adapter item is required, so a grid holding a single item does not
                // count as loaded.
                return grid.getAdapter() != null && grid.getAdapter().getItemCount() > 1;
            }
        });
    }

    /**
     * The grid's item of the named flow.
     */
    private View item(String name) {
        // Measures at 720 px wide with unbounded height and lays out the grid, so child views
        // exist for rows beyond a screen's worth before they are searched.
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        grid.layout(0, 0, 720, grid.getMeasuredHeight());
        for (int i = 0; i < grid.getChildCount(); i++) {
            View child = grid.getChildAt(i);
            TextView label = child.findViewById(R.id.flow_name);
            // Matches on the flow_name label text, so name is the display name, such as "Cat
            // Ears", not the package.
            if (label != null && name.equals(label.getText().toString())) {
                return child;
            }
        }
        // Fails the test outright instead of returning null.
        throw new AssertionError(name + " is not in the grid");
    }

    private String action(String name) {
        return ((TextView) item(name).findViewById(R.id.flow_action)).getText().toString();
    }

    /**
     * The text argument is a string resource id. Each poll finds the row again and compares the
     * resolved string with its current action label.
     */
    private void waitForText(final String name, final int text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return home.getString(text).equals(action(name));
            }
        });
    }

    @Test
    public void bannersRollAndOpenTheirTarget() throws Exception {
        startAndLoad();
        final CycleViewPager banners = home.findViewById(R.id.a0t);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return banners.getAdapter() != null;
            }
        });
        LinearLayout points = home.findViewById(R.id.lf);
        // Two indicator points, so there are two banners. The pager position is mapped to a point
        // by taking it modulo 2, for example position 5 selects point 1.
        assertEquals(2, points.getChildCount());
        int first = banners.getCurrentItem();
        assertTrue(points.getChildAt(first % 2).isSelected());
        // 3.1 s is long enough for exactly one automatic step, as the next assert expects first +
        // 1.
        idleFor(3100);
        assertEquals(first + 1, banners.getCurrentItem());
        assertTrue(points.getChildAt((first + 1) % 2).isSelected());

        // the first banner's page
        banners.setCurrentItem(first - first % 2, false);
        // Clicks the child whose left edge equals the scroll offset, which is the page on screen.
        for (int i = 0; i < banners.getChildCount(); i++) {
            if (banners.getChildAt(i).getLeft() == banners.getScrollX()) {
                banners.getChildAt(i).performClick();
            }
        }
        // Pops started activities until one targets StoreActvity, skipping any others started
        // along the way.
        Intent store = shadowOf(home).getNextStartedActivityForResult().intent;
        while (!StoreActvity.class.getName().equals(store.getComponent().getClassName())) {
            store = shadowOf(home).getNextStartedActivityForResult().intent;
        }
        // The banner opens the store with type 0, while the store button in HomePageTest passes 1.
        assertEquals(0, store.getIntExtra("type", -1));
    }

    @Test
    public void gridFlowsDownloadApplyAndOpenTheirDetail() throws Exception {
        startAndLoad();
        assertEquals(home.getString(R.string.flow_download), action("Cat Ears"));
        // Tapping the download action installs the sticker, and the label then turns to apply.
        item("Cat Ears").findViewById(R.id.flow_action).performClick();
        waitForText("Cat Ears", R.string.flow_apply);
        assertTrue(ResourceDatabase.isInstalled(CAT_EARS));

        // The apply action switches to the camera page at pager item 1, with the package shown in
        // the preview state.
        item("Cat Ears").findViewById(R.id.flow_action).performClick();
        assertEquals(1, home.mVpMain.getCurrentItem());
        assertEquals(home.getString(R.string.camera_preview_state, 101, CAT_EARS),
                ((TextView) home.findViewById(R.id.camera_preview_state)).getText().toString());

        // a filter installs in the apply dialog, which then opens the camera with it
        item("Mono").findViewById(R.id.flow_action).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof FlowApplyDialog);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll takes one started intent, until one carries MONO under
                // extra_artyle_pkgname.
                Intent started = shadowOf(home).getNextStartedActivity();
                return started != null && MONO.equals(started.getStringExtra("extra_artyle_pkgname"));
            }
        });
        assertTrue(ResourceDatabase.isInstalled(MONO));

        // Tapping the row itself, not its action, opens the detail screen for result.
        item("Hearts").performClick();
        Intent detail = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(StickerDetailActivity.class.getName(), detail.getComponent().getClassName());

        // The first call comes while the package is still installed. The assert only checks the
        // label after the second call, once the database no longer holds it.
        home.onArStickerDelete(CAT_EARS);
        ResourceDatabase.remove(CAT_EARS);
        home.onArStickerDelete(CAT_EARS);
        assertEquals(home.getString(R.string.flow_download), action("Cat Ears"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void luckAdUnlocksDownloadsAndAppliesALockedMaterial() throws Exception {
        startAndLoad();
        // Marks four materials installed, each with FlowKind.FILTER whatever its kind. That leaves
        // GLASSES as the only one missing, and it is the one the unlock installs below.
        for (String pkg : new String[]{"com.filter.plugins.sunset", MONO, "com.belvemex.photo.editor.android.sticker.hearts", CAT_EARS}) {
            ResourceDatabase.add(pkg, FlowKind.FILTER, pkg);
        }
        idleFor(5000);
        home.findViewById(R.id.zz).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null;
            }
        });
        final Dialog unlock = ShadowDialog.getLatestDialog();
        // The ej message is formatted with "AR sticker", and the lp label must fit on one line.
        // The NATIVE graphics mode and the fixed screen qualifiers make these line counts
        // meaningful.
        assertEquals(home.getString(R.string.ej, "AR sticker"), ((TextView) unlock.findViewById(R.id.du)).getText().toString());
        assertEquals(1, ((TextView) unlock.findViewById(R.id.lp)).getLineCount());
        unlock.findViewById(R.id.a1_).performClick();
        idleFor(100);
        assertFalse(unlock.isShowing());

        // After the unlock dialog closes, the latest dialog is the download one. Its am view turns
        // visible once GLASSES is installed, and tapping it applies GLASSES on the camera page.
        final Dialog download = ShadowDialog.getLatestDialog();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return download.findViewById(R.id.am).getVisibility() == View.VISIBLE;
            }
        });
        assertTrue(ResourceDatabase.isInstalled(GLASSES));
        download.findViewById(R.id.am).performClick();
        assertEquals(1, home.mVpMain.getCurrentItem());
        assertEquals(home.getString(R.string.camera_preview_state, 101, GLASSES),
                ((TextView) home.findViewById(R.id.camera_preview_state)).getText().toString());

        // unlocking again in the same home: the ad shown first was followed by another, and the
        // one after it fails to load
        ResourceDatabase.remove(GLASSES);
        home.mVpMain.setCurrentItem(0);
        openLuck(unlock);
        l.failure = "no fill";
        // The assertions below still expect the dialog to close and GLASSES to install.
        unlock.findViewById(R.id.a1_).performClick();
        idleFor(100);
        assertFalse(unlock.isShowing());
        waitForGlasses();

        // a tap with no ad waits for one; a close forgets it, and the next showing waits for a tap
        ResourceDatabase.remove(GLASSES);
        ShadowDialog.getLatestDialog().findViewById(R.id.di).performClick();
        TextView label = unlock.findViewById(R.id.lp);
        // Each round opens the dialog showing hp, taps to get ee, then closes it. The second
        // round's hp check shows that the close reset the label.
        for (int i = 0; i < 2; i++) {
            openLuck(unlock);
            assertEquals(home.getString(R.string.hp), label.getText().toString());
            unlock.findViewById(R.id.a1_).performClick();
            assertEquals(home.getString(R.string.ee), label.getText().toString());
            unlock.findViewById(R.id.di).performClick();
        }
        openLuck(unlock);
        l.failure = null;
        // With a loaded ad the dialog is still showing after 100 ms, because the earlier close
        // dropped the waiting tap. Only the tap that follows unlocks.
        ResourceAdLoader.getInstance().loadAd();
        idleFor(100);
        assertTrue(unlock.isShowing());
        unlock.findViewById(R.id.a1_).performClick();
        idleFor(100);
        assertFalse(unlock.isShowing());
        waitForGlasses();
    }

    /**
     * Taps the luck button and waits for the unlock dialog.
     */
    private void openLuck(final Dialog unlock) throws Exception {
        // Lets pending work from earlier steps run before the tap. A second tap inside the
        // button's delay restarts that delay, as the ad-card test shows.
        idleFor(1000);
        home.findViewById(R.id.zz).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return unlock.isShowing();
            }
        });
    }

    private void waitForGlasses() throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ResourceDatabase.isInstalled(GLASSES);
            }
        });
    }

    @Test
    public void withEveryMaterialInstalledTheLuckAndTheReturnShowAnAdThatBackCloses() throws Exception {
        startAndLoad();
        // With all five materials installed there is nothing to unlock. The luck button then shows
        // a card with one child, which dh closes.
        for (String pkg : new String[]{"com.filter.plugins.sunset", MONO, "com.belvemex.photo.editor.android.sticker.hearts", CAT_EARS, GLASSES}) {
            ResourceDatabase.add(pkg, FlowKind.FILTER, pkg);
        }
        home.findViewById(R.id.zz).performClick();
        final ViewGroup card = home.findViewById(R.id.lc);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return card.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(1, card.getChildCount());
        home.findViewById(R.id.dh).performClick();
        assertEquals(View.GONE, card.getVisibility());

        // again, on the lists the view already holds: a second tap before the first one's delay is
        // over starts the delay again
        idleFor(1000);
        home.findViewById(R.id.zz).performClick();
        idleFor(600);
        home.findViewById(R.id.zz).performClick();
        idleFor(500);
        assertEquals(View.GONE, card.getVisibility());
        idleFor(600);
        assertEquals(View.VISIBLE, card.getVisibility());
        home.findViewById(R.id.dh).performClick();

        // With the flag cleared, a return from RESTART_REQUEST_CODE shows the card rather than a
        // rating dialog.
        AppFlags.pendingRateCheck = false;
        home.onActivityResult(HomeActivity.RESTART_REQUEST_CODE, 0, null);
        idleFor(100);
        assertEquals(View.VISIBLE, card.getVisibility());
        // Back with the card showing only closes the card; the home does not finish.
        home.onBackPressed();
        assertEquals(View.GONE, card.getVisibility());
        assertFalse(home.isFinishing());
        home.onActivityResult(HomeActivity.RESTART_REQUEST_CODE, 0, null);
        idleFor(100);
        assertEquals(View.VISIBLE, card.getVisibility());
    }

    @Test
    public void returningHomeShowsTheRatingWhenItsRulesSaySo() throws Exception {
        startAndLoad();
        // The rating rules need the global config, so the test waits for it to load first.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppPrefs.getGlobalConfig() != null;
            }
        });
        home.onActivityResult(HomeActivity.RESTART_REQUEST_CODE, 0, null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof RatingDialog);
        ShadowDialog.getLatestDialog().dismiss();

        // once a plugin version is stored, only the count of 2 shows it again, once
        AppFlags.pendingRateCheck = true;
        home.onActivityResult(HomeActivity.RESTART_REQUEST_CODE, 0, null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        AppPrefs.setCount(2);
        AppFlags.pendingRateCheck = true;
        home.onActivityResult(HomeActivity.RESTART_REQUEST_CODE, 0, null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The return that showed the dialog also counted itself, moving the count from 2 to 3.
        assertEquals(3, AppPrefs.getCount());
    }
}
