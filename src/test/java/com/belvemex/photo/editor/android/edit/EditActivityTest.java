/*
 * Robolectric tests, with native graphics, of the editor screen. Each test opens the editor the
 * way a caller would: write a picture into the cache directory, call EditActivity.start, take the
 * intent recorded on the caller, and build the activity from it. The static helpers advance the
 * main looper after each UI action so posted work settles before assertions, and
 * MosaicFragmentTest reuses them. The tests cover the adjust menu tools, the beauty menu, saving
 * to Pictures, and the quick-entry and preview flags in AppPrefs, which both editor types share.
 */
package com.belvemex.photo.editor.android.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.aplus.camera.android.filter.core.GPUImageFilter;
import com.belvemex.photo.editor.android.R;
import com.belvemex.photo.editor.android.edit.beauty.BeautyFilter;
import com.belvemex.photo.editor.android.edit.ui.NumberSeekBar;
import com.belvemex.photo.editor.android.livewallpaper.WallpaperActivity;
import com.belvemex.photo.editor.android.livewallpaper.view.WallPaperPreviewDialog;
import com.belvemex.photo.editor.android.prefs.AppPrefs;
import com.belvemex.photo.editor.android.ui.CheckableImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditActivityTest {

    /**
     * Opens the editor the way the gallery does, on a 40x30 picture.
     */
    static EditActivity open(int type) throws Exception {
        // The 40 px width is checked later, both on the loaded source and on the saved JPEG.
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        return open(type, picture);
    }

    static EditActivity open(int type, Bitmap picture) throws Exception {
        // Every open writes to the same file name, overwriting any earlier pick.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, and the quality value has no effect on it, so the decoded pixels
            // match the bitmap exactly.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity gallery = Robolectric.setupActivity(Activity.class);
        EditActivity.start(gallery, Uri.fromFile(file), type);
        // Under Robolectric, start only records the intent on the caller's shadow; the editor must
        // be built from that intent explicitly.
        Intent intent = shadowOf(gallery).getNextStartedActivity();
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        // Idling here lets the editor's posted loading work run before the test touches it.
        idle();
        return activity;
    }

    static void idle() {
        // The main looper is paused under Robolectric; this runs every task due within the next
        // 500 ms of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    static void click(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // Scrolling and idling first lays out the item, because findViewHolderForAdapterPosition
        // returns null for a position without a bound holder, which would make the click throw.
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static void press(Activity activity, int action) {
        // The compare view gets raw touch events at (0,0), not clicks. Callers send DOWN and then
        // UP, and the tests show that DOWN swaps the shown filter and UP swaps it back.
        activity.findViewById(R.id.edit_compare).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Runs the UI thread until the activity finishes (saving runs on another thread).
     */
    private static void waitUntilFinishing(Activity activity) throws InterruptedException {
        // The loop polls up to 200 rounds of 20 ms of real time, idling the looper each round. It
        // returns silently on timeout, so callers assert isFinishing afterwards.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            idle();
        }
    }

    /**
     * Confirms the open tool: the source becomes the rendered copy and the menu comes back.
     */
    private static void confirm(EditActivity activity, Bitmap source, int menuListId) {
        tap(activity, R.id.edit_confirm);
        // Confirm must produce a new bitmap object whose pixels equal the source, and the menu
        // list given by menuListId must be back in the layout.
        assertNotSame(source, activity.getBitmap());
        assertTrue(source.sameAs(activity.getBitmap()));
        assertNotNull(activity.findViewById(menuListId));
    }

    @Test
    public void adjustSliderConfirmFiltersTheSourceAndReturnsToTheMenu() throws Exception {
        EditActivity activity = open(EditActivity.TYPE_EDIT);
        Bitmap source = activity.getBitmap();
        assertEquals(40, source.getWidth());
        // The adjust menu has nine entries; the tests use position 0 (Brightness), 1 (Contrast), 3
        // (Blur) and 8 (Mosaic).
        assertEquals(9, ((RecyclerView) activity.findViewById(R.id.af)).getAdapter().getItemCount());

        click(activity, R.id.af, 0);
        NumberSeekBar seekBar = activity.findViewById(R.id.t0);
        assertEquals("Brightness", text(activity, R.id.edit_name));
        // The slider label starts at "0" when the tool opens.
        assertEquals("0", ((TextView) seekBar.getChildAt(0)).getText().toString());
        // the value reads on the dark panel
        assertEquals(activity.getResources().getColor(R.color.edit_text_color), ((TextView) seekBar.getChildAt(0)).getCurrentTextColor());
        seekBar.setProgress(80);
        // The label is not the raw progress: progress 80 reads as "30".
        assertEquals("30", ((TextView) seekBar.getChildAt(0)).getText().toString());

        confirm(activity, source, R.id.af);
        // Confirming removes the slider panel along with the tool.
        assertNull(activity.findViewById(R.id.t0));
    }

    @Test
    public void compareRestoresTheModeFilterAndBackLeavesTheSourceUnchanged() throws Exception {
        EditActivity activity = open(EditActivity.TYPE_EDIT);
        Bitmap source = activity.getBitmap();
        click(activity, R.id.af, 1);
        assertEquals("Contrast", text(activity, R.id.edit_name));
        // A reference to the tool's filter is kept so object identity can be compared across
        // compare and cancel.
        GPUImageFilter contrast = activity.getGPUImageView().getFilter();

        press(activity, MotionEvent.ACTION_DOWN);
        // Holding compare shows a different filter, and releasing it restores the very same filter
        // object.
        assertNotSame(contrast, activity.getGPUImageView().getFilter());
        press(activity, MotionEvent.ACTION_UP);
        assertSame(contrast, activity.getGPUImageView().getFilter());

        tap(activity, R.id.edit_cancel);
        // Cancel keeps the original source object and drops the tool's filter.
        assertSame(source, activity.getBitmap());
        assertNotSame(contrast, activity.getGPUImageView().getFilter());
        assertNotNull(activity.findViewById(R.id.af));

        // Back in a tool returns to the menu; back in the menu leaves the editor.
        click(activity, R.id.af, 2);
        // onBackPressed is called directly without idling, so its effects must be visible
        // synchronously.
        activity.onBackPressed();
        assertSame(source, activity.getBitmap());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void blurChoiceSetsTheViewFlagsAndConfirmRendersIntoTheSource() throws Exception {
        EditActivity activity = open(EditActivity.TYPE_EDIT);
        Bitmap source = activity.getBitmap();
        click(activity, R.id.af, 3);
        assertEquals("Blur", text(activity, R.id.edit_name));
        assertTrue(activity.getGPUImageView().isSelectiveBlurEnable());
        // Blur opens in selective mode, with b6 checked.
        assertTrue(((CheckableImageView) activity.findViewById(R.id.b6)).isChecked());

        // b8 switches to tilt-shift and unchecks b6, and ba turns tilt-shift off. The second tap
        // on b8 re-enables it, so confirm runs with tilt-shift on and must clear it afterwards.
        tap(activity, R.id.b8);
        assertFalse(activity.getGPUImageView().isSelectiveBlurEnable());
        assertTrue(activity.getGPUImageView().isTiltShiftEnable());
        assertFalse(((CheckableImageView) activity.findViewById(R.id.b6)).isChecked());
        tap(activity, R.id.ba);
        assertFalse(activity.getGPUImageView().isTiltShiftEnable());
        tap(activity, R.id.b8);

        confirm(activity, source, R.id.af);
        assertFalse(activity.getGPUImageView().isTiltShiftEnable());
    }

    @Test
    public void beautyItemSliderRendersThroughABeautyFilter() throws Exception {
        EditActivity activity = open(EditActivity.TYPE_BEAUTY);
        Bitmap source = activity.getBitmap();
        // The beauty menu has five entries; position 1 is Whiten.
        assertEquals(5, ((RecyclerView) activity.findViewById(R.id.b2)).getAdapter().getItemCount());

        click(activity, R.id.b2, 1);
        assertEquals("Whiten", text(activity, R.id.edit_name));
        // The beauty tool renders through a BeautyFilter while it is open, and confirming removes
        // it.
        assertTrue(activity.getGPUImageView().getFilter() instanceof BeautyFilter);
        ((NumberSeekBar) activity.findViewById(R.id.t0)).setProgress(60);

        confirm(activity, source, R.id.b2);
        assertFalse(activity.getGPUImageView().getFilter() instanceof BeautyFilter);
    }

    @Test
    public void saveWritesTheEditedImageToPicturesAndCloses() throws Exception {
        EditActivity activity = open(EditActivity.TYPE_EDIT);
        tap(activity, R.id.edit_save);
        // Saving runs off the UI thread, so the test polls until the editor finishes.
        waitUntilFinishing(activity);

        assertTrue(activity.isFinishing());
        assertEquals("Saved to Pictures", ShadowToast.getTextOfLatestToast());
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        // Exactly one file is expected, a JPEG that decodes back to the 40 px width of the picked
        // picture.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        byte[] jpeg = Files.readAllBytes(saved[0].toPath());
        assertEquals(40, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth());
    }

    @Test
    public void quickEntryExpandsOnTheFirstTapThenOpensThePreviewOrTheWallpaper() throws Exception {
        EditActivity adjust = open(EditActivity.TYPE_EDIT);
        // The quick entry is the parent of the uo button. Its translationX equals the R.dimen.dq
        // offset while collapsed and 0 while expanded.
        View entry = (View) adjust.findViewById(R.id.uo).getParent();
        float hidden = adjust.getResources().getDimension(R.dimen.dq);
        assertEquals(hidden, entry.getTranslationX(), 0.01f);

        // The first tap only expands the entry and stores the expanded flag; no dialog is shown
        // yet.
        tap(adjust, R.id.uo);
        assertEquals(0f, entry.getTranslationX(), 0.01f);
        assertTrue(AppPrefs.isQuickEntryExpanded());
        assertNull(ShadowDialog.getLatestDialog());
        // fs collapses the entry again, and the next tap on uo re-expands it. Once expanded, a
        // further tap opens the preview dialog.
        tap(adjust, R.id.fs);
        assertEquals(hidden, entry.getTranslationX(), 0.01f);
        tap(adjust, R.id.uo);

        tap(adjust, R.id.uo);
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview instanceof WallPaperPreviewDialog);
        // ft clears the show-preview flag before the dialog is closed with c5.
        preview.findViewById(R.id.ft).performClick();
        assertFalse(AppPrefs.shouldShowWallpaperPreview());
        // closing keeps the choice
        preview.findViewById(R.id.c5).performClick();

        // The beauty editor shares both flags: already expanded, and no preview.
        EditActivity beauty = open(EditActivity.TYPE_BEAUTY);
        // A second editor in the same test reads the same AppPrefs, so its entry starts expanded.
        assertEquals(0f, ((View) beauty.findViewById(R.id.uo).getParent()).getTranslationX(), 0.01f);
        tap(beauty, R.id.uo);
        // The latest dialog is still the earlier preview, which shows that no new dialog opened.
        // The tap instead starts WallpaperActivity and hands over the editor's bitmap through the
        // static WallpaperActivity.bitmap field.
        assertSame(preview, ShadowDialog.getLatestDialog());
        Intent wallpaper = shadowOf(beauty).getNextStartedActivity();
        assertEquals(WallpaperActivity.class.getName(), wallpaper.getComponent().getClassName());
        assertSame(beauty.getBitmap(), WallpaperActivity.bitmap);
        // The editor finishes after launching the wallpaper screen, but not synchronously, so the
        // test polls for it.
        waitUntilFinishing(beauty);
        assertTrue(beauty.isFinishing());
    }
}
