/*
 * Takes the home activity from a cold start through the splash to a loaded grid, then draws the
 * whole window into a PNG and gathers its visible texts, so a run leaves both a picture and a text
 * dump of the home screen. It relies on HomeTestBase for the GL ES 2.0 host and on ServerTestBase
 * for the local server and for waitFor, which pumps the main looper while the flow list arrives
 * over HTTP.
 */
package com.belvemex.photo.editor.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvemex.photo.editor.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The app's start (README "Start"): the home with the stand-in server, past the splash. Writes the
 * home screen to target/home.png and prints its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartHomeTest extends HomeTestBase {

    @Test
    public void homeStartsPastTheSplashAdAndShowsTheStoresFlows() throws Exception {
        // Permissions are granted before startHome, so onCreate and onResume inside setup()
        // already run with them held.
        grantAll();
        startHome(null);
        assertTrue(visible(R.id.x6));
        ViewGroup splashAd = home.findViewById(R.id.a9);
        assertEquals(1, splashAd.getChildCount());
        TextView skip = home.findViewById(R.id.aa);
        // The skip text begins as the number "3"; advancing the looper clock by 3100 ms, just past
        // three seconds, is what turns it into the ad string checked next.
        assertEquals("3", skip.getText().toString());
        idleFor(3100);
        assertEquals(home.getString(R.string.ad), skip.getText().toString());
        skip.performClick();
        assertFalse(visible(R.id.x6));

        final RecyclerView grid = home.findViewById(R.id.uy);
        // An adapter alone is not enough: the grid must report more than one item, which only
        // happens after the flow list has loaded and been bound.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter() != null && grid.getAdapter().getItemCount() > 1;
            }
        });
        // Runs main-thread work that is due within the next half second, so the screen is settled
        // before it is drawn.
        idleFor(500);

        View screen = home.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which follows the Config qualifiers:
        // 360x640 dp at xhdpi, i.e. a 720x1280 px screen.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new android.graphics.Canvas(picture));
        // The relative path resolves against the working directory; if the target folder does not
        // exist, FileOutputStream throws FileNotFoundException and the test fails here.
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        collectTexts(screen, texts);
        System.out.println("Home screen (" + png.getPath() + "): " + texts);
        assertTrue(texts.contains(home.getString(R.string.home_edit)));
    }

    /**
     * Walks the tree depth first, parent before children. A view that is INVISIBLE or GONE is
     * dropped together with its whole subtree, even when its children are VISIBLE themselves, and
     * empty texts are never added.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
