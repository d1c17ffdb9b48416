/*
 * Tests of the wallpaper screen, which opens either from a picked file URI or from a bitmap passed
 * in the static WallpaperActivity.bitmap field with a null URI. A WallpaperManager shadow records
 * the bitmap given to setBitmap, so the set button can be checked. The tests cover loading a
 * picture and closing on an unreadable one, the filter row of bundled filters plus an installed
 * live-filter plugin, and the preview dialog's flag and its set button, which opens the screen and
 * saves to Pictures.
 */
package com.belvemex.photo.editor.android.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.aplus.camera.android.filter.core.GPUImageFilter;
import com.belvemex.photo.editor.android.R;
import com.belvemex.photo.editor.android.database.DatabaseConfig;
import com.belvemex.photo.editor.android.database.ResourceDatabase;
import com.belvemex.photo.editor.android.database.livefilter.FilterItem;
import com.belvemex.photo.editor.android.edit.type.FlowKind;
import com.belvemex.photo.editor.android.livewallpaper.view.WallPaperGpuImageView;
import com.belvemex.photo.editor.android.livewallpaper.view.WallPaperPreviewDialog;
import com.belvemex.photo.editor.android.prefs.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = WallpaperActivityTest.DeviceWallpaper.class)
public class WallpaperActivityTest {

    /**
     * This plugin is installed into DB_DIR and the resource database by the filter-row test.
     */
    private static final String PLUGIN = "com.filter.plugins.livefilter.rain";

    /**
     * The device's wallpaper: keeps the bitmap set. (Robolectric 4.18.1's own WallpaperManager
     * shadow does not load on SDK 35, as it names a class of SDK 36.)
     */
    @Implements(WallpaperManager.class)
    public static class DeviceWallpaper {

        /**
         * The field is static, so it holds whatever was set last; the test reads it right after
         * clicking set.
         */
        static Bitmap wallpaper;

        @Implementation
        protected int setBitmap(Bitmap fullImage, Rect visibleCropHint, boolean allowBackup, int which) {
            wallpaper = fullImage;
            return 1;
        }
    }

    private static Bitmap picture(int width, int height, int color) {
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        return picture;
    }

    private static File write(Bitmap picture, File file) throws Exception {
        // The parent directory is created first so the file can be written into a plugin folder
        // that does not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Opens the screen the caller started.
     */
    private static WallpaperActivity open(Activity caller) {
        // Each call takes the next intent started by the caller, so repeated opens from one caller
        // see successive starts.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(WallpaperActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WallpaperActivity.class, intent).setup().get();
    }

    private static Bitmap shown(WallpaperActivity screen) {
        WallPaperGpuImageView view = screen.findViewById(R.id.wallpaper_image);
        // The shown picture is read from the BitmapDrawable of the first child ImageView inside
        // the GPU view.
        return ((BitmapDrawable) ((ImageView) view.getChildAt(0)).getDrawable()).getBitmap();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static ImageView thumbnail(RecyclerView list, int position) {
        // The item view is expected to be the ImageView itself, with its FilterItem stored as the
        // tag.
        return (ImageView) list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void galleryPickOpensOnThePickedImageAndAnUnreadableOneCloses() throws Exception {
        Bitmap picture = picture(40, 30, Color.BLUE);
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        Activity gallery = Robolectric.setupActivity(Activity.class);
        WallpaperActivity.startWallPaperActivity(gallery, Uri.fromFile(write(picture, new File(dir, "picked.png"))), 32);
        WallpaperActivity screen = open(gallery);
        assertFalse(screen.isFinishing());
        // sameAs compares pixels, since the screen decodes its own copy from the PNG file.
        assertTrue(picture.sameAs(shown(screen)));

        WallpaperActivity.startWallPaperActivity(gallery, Uri.fromFile(new File(dir, "gone.png")), 32);
        // A missing file makes the screen finish at once and show a toast.
        assertTrue(open(gallery).isFinishing());
        assertEquals("Could not open the picture", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void filterRowShowsThumbnailsATapSelectsAndSetMakesTheWallpaper() throws Exception {
        // The plugin's 7x5 preview file makes its thumbnail recognisable later by its width of 7.
        write(picture(7, 5, Color.RED), new File(new File(DatabaseConfig.DB_DIR, PLUGIN), "preview.png"));
        ResourceDatabase.add(PLUGIN, FlowKind.LIVEFILTER, "Rain");
        Bitmap picture = picture(40, 30, Color.GREEN);
        // Passing the bitmap through the static field with a null URI makes the screen show this
        // same object.
        WallpaperActivity.bitmap = picture;
        Activity editor = Robolectric.setupActivity(Activity.class);
        WallpaperActivity.startWallPaperActivity(editor, null, 3);
        WallpaperActivity screen = open(editor);
        assertSame(picture, shown(screen));

        // The original, the three bundled filters, then the installed plugin.
        RecyclerView list = screen.findViewById(R.id.wallpaper_filters);
        // The row has five entries: the original, the three bundled filters, and the installed
        // plugin at position 4.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("com.filter.plugins.livefilter.original", ((FilterItem) thumbnail(list, 0).getTag()).getId());
        assertEquals(PLUGIN, ((FilterItem) thumbnail(list, 4).getTag()).getId());
        for (int i = 0; i < 5; i++) {
            // Thumbnails load asynchronously, so each one is polled for up to 200 rounds of 20 ms,
            // idling the looper each round.
            for (int wait = 0; wait < 200 && thumbnail(list, i).getDrawable() == null; wait++) {
                Thread.sleep(20);
                idle();
            }
            assertNotNull(((RoundedBitmapDrawable) thumbnail(list, i).getDrawable()).getBitmap());
        }
        assertEquals(7, ((RoundedBitmapDrawable) thumbnail(list, 4).getDrawable()).getBitmap().getWidth());

        WallPaperGpuImageView view = screen.findViewById(R.id.wallpaper_image);
        GPUImageFilter original = view.getFilter();
        // The original entry starts selected. Tapping entry 2 moves the selection and installs a
        // different filter.
        assertTrue(thumbnail(list, 0).isSelected());
        thumbnail(list, 2).performClick();
        idle();
        assertTrue(thumbnail(list, 2).isSelected());
        assertFalse(thumbnail(list, 0).isSelected());
        assertNotSame(original, view.getFilter());

        screen.findViewById(R.id.wallpaper_set).performClick();
        // Set finishes the screen and gives the wallpaper manager a bitmap with the same pixels as
        // the picture.
        assertTrue(screen.isFinishing());
        assertTrue(picture.sameAs(DeviceWallpaper.wallpaper));
    }

    @Test
    public void previewDialogTogglesTheFlagAndSetOpensTheScreenAndSaves() throws Exception {
        Bitmap picture = picture(40, 30, Color.YELLOW);
        Activity editor = Robolectric.setupActivity(Activity.class);
        WallPaperPreviewDialog dialog = new WallPaperPreviewDialog(editor);
        dialog.showPreview(picture);
        // The two views change the same show-preview flag, and each click's effect is checked
        // right after it.
        dialog.findViewById(R.id.fu).performClick();
        assertFalse(AppPrefs.shouldShowWallpaperPreview());
        dialog.findViewById(R.id.ft).performClick();
        assertTrue(AppPrefs.shouldShowWallpaperPreview());

        // ya closes the dialog, finishes the editor, hands the picture over through the static
        // field, and starts the wallpaper screen.
        dialog.findViewById(R.id.ya).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(editor.isFinishing());
        assertSame(picture, WallpaperActivity.bitmap);
        assertSame(picture, shown(open(editor)));
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The save runs on another thread, so the directory is polled for up to 200 rounds of 20
        // ms. File.list returns null while the directory does not exist, hence the null check.
        for (int wait = 0; wait < 200 && (pictures.list() == null || pictures.list().length == 0); wait++) {
            Thread.sleep(20);
        }
        assertEquals(1, pictures.list().length);
    }
}
