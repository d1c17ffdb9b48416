/*
 * Exercises ThumbnailCache under Robolectric: a bind either sets a cached drawable at once or
 * starts a load whose result later reaches the view through the main looper. The helpers tag and
 * bind a view, then sleep and idle the main looper until a drawable appears. The tests check cache
 * hits, that a load finishing after its view was rebound does not overwrite it, and
 * least-recently-used eviction at 80 entries.
 */
package com.belvemex.photo.editor.android.livewallpaper.util;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.belvemex.photo.editor.android.database.livefilter.FilterItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThumbnailCacheTest {

    private static final FilterItem SNOW = new FilterItem("com.filter.plugins.livefilter.snow", false, null);
    private static final FilterItem BUBBLES = new FilterItem("com.filter.plugins.livefilter.bubbles", false, null);
    /**
     * JUnit builds a new test instance for each method, so each test starts with an empty cache.
     */
    private final ThumbnailCache cache = new ThumbnailCache();

    /**
     * Binds the item to a view tagged with it, as the filter row does.
     */
    private ImageView bind(ImageView view, FilterItem item) {
        view.setTag(item);
        cache.bindThumbnail(view, item);
        return view;
    }

    private ImageView bind(FilterItem item) {
        return bind(new ImageView(RuntimeEnvironment.getApplication()), item);
    }

    /**
     * Runs the UI thread until the view shows an image.
     */
    private static ImageView loaded(ImageView view) throws InterruptedException {
        // Up to 200 rounds of 10 ms, about 2 s. The sleep gives the load time, and the idle runs
        // whatever it posted to the main looper. The assert fails the test if nothing arrived.
        for (int i = 0; i < 200 && view.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(view.getDrawable());
        return view;
    }

    @Test
    public void hitBindsAtOnceAndAViewRetaggedWhileLoadingKeepsItsNewImage() throws Exception {
        ImageView first = bind(SNOW);
        assertNull(first.getDrawable());
        Drawable snow = loaded(first).getDrawable();
        // A second bind of the same item is a hit: it sets the same Drawable instance without any
        // idling.
        assertSame(snow, bind(SNOW).getDrawable());

        // The bubbles thumbnail is loaded, but the view is rebound to snow before it is applied.
        ImageView view = bind(BUBBLES);
        // Waits until the finished bubbles load has queued work on the main looper, so the rebind
        // below lands between the load and its application.
        for (int i = 0; i < 200 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
        bind(view, SNOW);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(snow, view.getDrawable());
        // The discarded bubbles result did not enter the cache either, so a fresh bind is still a
        // miss.
        assertNull(bind(BUBBLES).getDrawable());
    }

    @Test
    public void holdsAtMost80DroppingTheLeastRecentlyUsed() throws Exception {
        for (int i = 0; i < 80; i++) {
            loaded(bind(new FilterItem("filter" + i, false, null)));
        }
        // A new but equal item hits, so entries match by value. The hit also makes filter0 the
        // most recent, which leaves filter1 the least recent when filter80 arrives.
        assertNotNull(bind(new FilterItem("filter0", false, null)).getDrawable());
        loaded(bind(new FilterItem("filter80", false, null)));

        assertNull(bind(new FilterItem("filter1", false, null)).getDrawable());
        assertNotNull(bind(new FilterItem("filter0", false, null)).getDrawable());
        assertNotNull(bind(new FilterItem("filter2", false, null)).getDrawable());
    }
}
