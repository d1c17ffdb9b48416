/*
 * Tests of MosaicEngine used directly, with no view. Setup takes a context and a picture,
 * setOption picks the mosaic type, setLastPoint starts a stroke and paintStroke extends it.
 * getBitmap returns the mosaic layer on its own, transparent (0) wherever nothing was painted. The
 * tests cover the minimum move distance, the history limit, a hexagon stroke right after setup, a
 * brush stroke at the right edge, and the rejection of unusable bitmaps.
 */
package com.belvemex.photo.editor.android.edit.mosaic.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.belvemex.photo.editor.android.R;
import com.belvemex.photo.editor.android.edit.mosaic.model.MosaicKind;
import com.belvemex.photo.editor.android.edit.mosaic.model.MosaicType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MosaicEngineTest {

    /**
     * A square mosaic engine on a grey 40x30 picture.
     */
    private static MosaicEngine squareEngine() {
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // With a uniformly grey picture, every square block averages to grey, so painted pixels
        // read exactly Color.GRAY.
        picture.eraseColor(Color.GRAY);
        MosaicEngine engine = new MosaicEngine();
        engine.setup(RuntimeEnvironment.getApplication(), picture);
        engine.setOption(new MosaicType("square", MosaicKind.SQUARE, 0, 0));
        return engine;
    }

    @Test
    public void movesUnderTenPixelsOnBothAxesAreIgnoredUntilTheyAddUp() {
        MosaicEngine engine = squareEngine();
        engine.setLastPoint(7, 7);
        // From (7,7) to (16,16) is a 9 px move on each axis, below ten on both, so nothing is
        // painted.
        engine.paintStroke(16, 16);
        assertEquals(0, engine.getBitmap().getPixel(7, 7));
        // The ignored move did not update the last point: measured from (7,7), this move is 10 px
        // in x, so the stroke is painted.
        engine.paintStroke(17, 7);
        assertEquals(Color.GRAY, engine.getBitmap().getPixel(7, 7));
    }

    @Test
    public void historyKeepsTheLastTenStates() {
        MosaicEngine engine = squareEngine();
        engine.setLastPoint(7, 7);
        engine.paintStroke(35, 7);
        // Eleven saves after the stroke leave ten states kept, so undo succeeds nine times,
        // stepping from the newest state to the oldest.
        for (int i = 0; i < 11; i++) {
            engine.saveHistory();
        }
        int undos = 0;
        while (engine.undo()) {
            undos++;
        }
        assertEquals(9, undos);
        // The empty start is gone: the oldest kept state has the stroke.
        assertEquals(Color.GRAY, engine.getBitmap().getPixel(7, 7));
    }

    @Test
    public void aHexagonStrokeRightAfterSetupWaitsForTheShapes() {
        Bitmap picture = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GRAY);
        // drawing is set up first, so that the stroke follows the setup at once
        new Canvas(picture);
        MosaicEngine engine = new MosaicEngine();
        engine.setup(RuntimeEnvironment.getApplication(), picture);
        engine.setOption(new MosaicType("hexagon", MosaicKind.HEXAGON, 0, 0));
        engine.setLastPoint(100, 100);
        // Reading (117,99) as grey shows that the hexagon stroke painted, even though it came
        // straight after setup.
        engine.paintStroke(150, 100);
        assertEquals(Color.GRAY, engine.getBitmap().getPixel(117, 99));
    }

    @Test
    public void aBrushStrokeInTheLastBlockColumnTakesThatBlocksColour() {
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        MosaicEngine engine = new MosaicEngine();
        engine.setup(RuntimeEnvironment.getApplication(), picture);
        // A red picture means any pixel the big brush paints must be close to red.
        engine.setOption(new MosaicType("brush", MosaicKind.BIG_BRUSH, 0, R.mipmap.es));
        engine.setLastPoint(36, 0);
        engine.paintStroke(36, 11);
        int painted = 0;
        for (int y = 0; y < 30; y++) {
            for (int x = 0; x < 40; x++) {
                int pixel = engine.getBitmap().getPixel(x, y);
                // Only pixels with some alpha count as painted; transparent ones were never
                // touched.
                if (Color.alpha(pixel) > 0) {
                    painted++;
                    // The loose thresholds, rather than exact red, allow for blended brush edges.
                    assertTrue(Color.red(pixel) > 200 && Color.green(pixel) < 50);
                }
            }
        }
        assertTrue(painted > 0);
    }

    @Test
    public void nullOrRecycledBitmapIsRejected() {
        Bitmap recycled = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        recycled.recycle();
        // Both null and an already recycled bitmap must make setup throw some RuntimeException.
        for (Bitmap bad : new Bitmap[]{null, recycled}) {
            assertThrows(RuntimeException.class, () -> new MosaicEngine().setup(RuntimeEnvironment.getApplication(), bad));
        }
    }
}
