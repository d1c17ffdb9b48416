/*
 * Tests of the mosaic tool, opened from entry 8 of the adjust menu on a picture of alternating
 * black and white columns. Touches are sent to the MosaicImageView in view coordinates, computed
 * by fitting the 40x30 picture centred into the view, while results are read in picture pixels
 * from the view's combined bitmap. The tests cover square strokes and brush size, the eraser, undo
 * and redo with the button states they set, and how compare, confirm and cancel treat the editor's
 * source.
 */
package com.belvemex.photo.editor.android.edit;

import static com.belvemex.photo.editor.android.edit.EditActivityTest.click;
import static com.belvemex.photo.editor.android.edit.EditActivityTest.press;
import static com.belvemex.photo.editor.android.edit.EditActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.belvemex.photo.editor.android.R;
import com.belvemex.photo.editor.android.edit.mosaic.view.MosaicImageView;
import com.belvemex.photo.editor.android.ui.CheckableImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The mosaic panel in the editor, on a 40x30 picture of one-pixel black and white columns: the
 * engine's 14 px blocks (14 dp at the default density) average them to grey.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MosaicFragmentTest {

    /**
     * Each 14-column block holds seven black and seven white columns; the tests expect that
     * average to come out as 127 per channel.
     */
    private static final int GREY = Color.rgb(127, 127, 127);
    /**
     * This is the adapter position of the square mosaic in the s9 type list.
     */
    private static final int SQUARE = 5;

    private static EditActivity openMosaic() throws Exception {
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 30; y++) {
                // Even columns are black and odd columns white, so pixel (0,y) starts black and
                // (1,y) starts white.
                picture.setPixel(x, y, x % 2 == 0 ? Color.BLACK : Color.WHITE);
            }
        }
        EditActivity activity = EditActivityTest.open(EditActivity.TYPE_EDIT, picture);
        click(activity, R.id.af, 8);
        assertEquals("Mosaic", EditActivityTest.text(activity, R.id.edit_name));
        return activity;
    }

    private static MosaicImageView mosaicView(EditActivity activity) {
        // The mosaic view is taken as child 1 of the image area, which depends on that layout
        // order.
        return (MosaicImageView) ((ViewGroup) activity.findViewById(R.id.edit_image_area)).getChildAt(1);
    }

    /**
     * Where a picture pixel lies in the view, which fits the picture in, centred.
     */
    private static float[] toView(MosaicImageView view, float... points) {
        Matrix matrix = new Matrix();
        // CENTER keeps the aspect ratio; for a 400x300 view the scale is 10, so picture point
        // (7.5, 7.5) maps to (75, 75).
        matrix.setRectToRect(new RectF(0, 0, 40, 30), new RectF(0, 0, view.getWidth(), view.getHeight()), Matrix.ScaleToFit.CENTER);
        matrix.mapPoints(points);
        return points;
    }

    /**
     * Drags along row y of the picture, from column x1 to x2.
     */
    private static void drag(EditActivity activity, float x1, float x2, float y) {
        MosaicImageView view = mosaicView(activity);
        // Adding 0.5 aims each touch at the centre of the picture pixel.
        float[] p = toView(view, x1 + 0.5f, y + 0.5f, x2 + 0.5f, y + 0.5f);
        // One DOWN, a single MOVE and an UP make exactly one stroke segment, which becomes one
        // undo step.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, p[2], p[3], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, p[2], p[3], 0));
    }

    /**
     * Picks the square mosaic and drags along the top row of blocks.
     */
    private static void strokeTopRow(EditActivity activity) {
        click(activity, R.id.s9, SQUARE);
        // Row 7 lies in the first block row (0–13), and columns 7 to 35 touch blocks 0–2, which
        // cover columns 0–41 clipped to 39. That is why (39,13) turns grey while (0,14) stays
        // black.
        drag(activity, 7, 35, 7);
    }

    private static int mosaicPixel(EditActivity activity, int x, int y) {
        // The combined bitmap is picture-sized, with the mosaic laid over the picture, so its
        // coordinates are picture pixels.
        return mosaicView(activity).getCombinedBitmap().getPixel(x, y);
    }

    private static boolean enabled(EditActivity activity, int id) {
        return activity.findViewById(id).isEnabled();
    }

    private static boolean visible(EditActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void squareStrokeTurnsItsBlocksToTheirAverageAndTheSizeWidensIt() throws Exception {
        EditActivity activity = openMosaic();
        strokeTopRow(activity);
        assertEquals(GREY, mosaicPixel(activity, 0, 0));
        assertEquals(GREY, mosaicPixel(activity, 39, 13));
        assertEquals(Color.BLACK, mosaicPixel(activity, 0, 14));

        ((SeekBar) activity.findViewById(R.id.s8)).setProgress(100);
        drag(activity, 7, 35, 7);
        assertEquals(GREY, mosaicPixel(activity, 0, 14));
        assertEquals(Color.WHITE, mosaicPixel(activity, 39, 28));
    }

    @Test
    public void eraserRestoresThePictureUnderItsStroke() throws Exception {
        EditActivity activity = openMosaic();
        strokeTopRow(activity);

        tap(activity, R.id.sa);
        assertTrue(((CheckableImageView) activity.findViewById(R.id.sa)).isChecked());
        // The eraser drag over blocks 0–1 restores the original stripes there, while column 39 in
        // block 2 stays grey.
        drag(activity, 7, 21, 7);
        assertEquals(Color.BLACK, mosaicPixel(activity, 0, 0));
        assertEquals(Color.WHITE, mosaicPixel(activity, 1, 0));
        assertEquals(GREY, mosaicPixel(activity, 39, 0));

        click(activity, R.id.s9, SQUARE);
        // Picking a mosaic type again turns the eraser off.
        assertFalse(((CheckableImageView) activity.findViewById(R.id.sa)).isChecked());
    }

    @Test
    public void undoAndRedoStepThroughTheStrokesAndSetTheButtons() throws Exception {
        EditActivity activity = openMosaic();
        // Before any stroke, undo, redo and confirm are all disabled.
        assertFalse(enabled(activity, R.id.edit_undo) || enabled(activity, R.id.edit_redo) || enabled(activity, R.id.edit_confirm));
        strokeTopRow(activity);
        assertTrue(enabled(activity, R.id.edit_undo) && enabled(activity, R.id.edit_confirm) && enabled(activity, R.id.edit_compare));
        assertFalse(enabled(activity, R.id.edit_redo));

        tap(activity, R.id.edit_undo);
        assertEquals(Color.BLACK, mosaicPixel(activity, 0, 0));
        // Undoing back to the empty state disables undo and confirm again and enables redo.
        assertFalse(enabled(activity, R.id.edit_undo) || enabled(activity, R.id.edit_confirm));
        assertTrue(enabled(activity, R.id.edit_redo));
        tap(activity, R.id.edit_redo);
        assertEquals(GREY, mosaicPixel(activity, 0, 0));

        // A stroke after an undo drops the undone one for good.
        tap(activity, R.id.edit_undo);
        // This stroke along row 21 covers block row 14–27. Making it after an undo clears the redo
        // step.
        drag(activity, 7, 35, 21);
        assertEquals(GREY, mosaicPixel(activity, 0, 14));
        assertEquals(Color.BLACK, mosaicPixel(activity, 0, 0));
        assertFalse(enabled(activity, R.id.edit_redo));
        tap(activity, R.id.edit_undo);
        // Undo now removes only the new stroke; the first stroke, undone earlier, does not come
        // back.
        assertEquals(Color.BLACK, mosaicPixel(activity, 0, 14));
        assertEquals(Color.BLACK, mosaicPixel(activity, 0, 0));
    }

    @Test
    public void compareShowsThePictureConfirmHandsTheMosaicToTheEditorCancelDoesNot() throws Exception {
        EditActivity activity = openMosaic();
        // Save is hidden while the tool is open, and undo is shown in its place.
        assertFalse(visible(activity, R.id.edit_save));
        assertTrue(visible(activity, R.id.edit_undo));
        strokeTopRow(activity);
        MosaicImageView view = mosaicView(activity);
        // Pixel (3,3) lies in an odd column, so it is white in the picture and grey under the
        // stroke.
        float[] pixel = toView(view, 3.5f, 3.5f);
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);

        press(activity, MotionEvent.ACTION_DOWN);
        view.draw(new Canvas(shown));
        // While compare is held, the view draws the untouched picture and confirm is disabled.
        assertEquals(Color.WHITE, shown.getPixel((int) pixel[0], (int) pixel[1]));
        assertFalse(enabled(activity, R.id.edit_confirm));
        press(activity, MotionEvent.ACTION_UP);
        view.draw(new Canvas(shown));
        assertEquals(GREY, shown.getPixel((int) pixel[0], (int) pixel[1]));

        tap(activity, R.id.edit_confirm);
        Bitmap source = activity.getBitmap();
        // Confirm writes the combined result into the editor's source: the stroked block is grey
        // and the block row below is still black.
        assertEquals(GREY, source.getPixel(0, 0));
        assertEquals(Color.BLACK, source.getPixel(0, 14));
        assertNotNull(activity.findViewById(R.id.af));
        assertTrue(visible(activity, R.id.edit_save));

        click(activity, R.id.af, 8);
        click(activity, R.id.s9, SQUARE);
        drag(activity, 7, 35, 21);
        // The view is fetched again because reopening the tool gives a new mosaic view.
        view = mosaicView(activity);
        tap(activity, R.id.edit_cancel);
        assertSame(source, activity.getBitmap());
        // Cancel keeps the previous source object and leaves the view marked as unchanged.
        assertFalse(view.isChanged());
        assertTrue(visible(activity, R.id.edit_save));
    }
}
