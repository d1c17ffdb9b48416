/*
 * Drives GalleryActivity under Robolectric against an in-memory media store. Each test registers
 * MediaProvider under the MediaStore authority, inserts image rows with chosen date_added values
 * and starts the gallery from a plain caller Activity. The first test checks where a picked image
 * goes: to the wallpaper screen, back to the caller as a result, or into the editor. pick rebuilds
 * the gallery from the intent the caller started last, so each start must be followed by exactly
 * one pick.
 */
package com.aplus.camera.android.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belvemex.photo.editor.android.R;
import com.belvemex.photo.editor.android.edit.EditActivity;
import com.belvemex.photo.editor.android.livewallpaper.WallpaperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    /**
     * The URI the tests insert into; once the provider is registered under MediaStore.AUTHORITY,
     * resolver calls on it reach MediaProvider.
     */
    private static final Uri IMAGES = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    /**
     * The device's media store: image rows in a table.
     */
    public static class MediaProvider extends ContentProvider {

        /**
         * SQLiteDatabase.create(null) opens an in-memory database, so each provider instance
         * starts empty and no rows carry over between tests.
         */
        private final SQLiteDatabase db = SQLiteDatabase.create(null);

        @Override
        public boolean onCreate() {
            // Only _id and date_added exist, so a projection, selection or sort naming any other
            // column fails in SQLite.
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, date_added INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // uri is ignored, so every media URI reads the same table; the sort order is passed
            // through, which is what makes newest-first ordering testable.
            return db.query("images", projection, selection, selectionArgs, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // insert returns the new row id, so the returned URI ends in that row's _id; the tests
            // compare it with the URI that the gallery passes on.
            return ContentUris.withAppendedId(uri, db.insert("images", null, values));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * Only dateAdded is set; SQLite assigns _id.
     */
    private static Uri insertImage(long dateAdded) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATE_ADDED, dateAdded);
        return RuntimeEnvironment.getApplication().getContentResolver().insert(IMAGES, values);
    }

    /**
     * Opens the gallery the caller started, and picks the image at the position.
     */
    private static Activity pick(Activity caller, int position) {
        // Takes the intent the caller launched last, so each startGalleryForResultActivity call is
        // used up by one pick.
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        // setup() runs create, start and resume, and idling the main looper lets the gallery
        // finish loading before the list is inspected.
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = gallery.findViewById(R.id.gallery_list);
        // Both rows inserted by the test must be listed, and the empty-state view must stay hidden
        // when images exist.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, gallery.findViewById(R.id.gallery_empty).getVisibility());
        // Clicking a bound item picks it, after which the gallery must be finishing.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        assertTrue(gallery.isFinishing());
        return gallery;
    }

    @Test
    public void pickedImageGoesToTheEditorOrBackToTheCaller() {
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        // Inserted oldest first, so a newest-first list shows newer at position 0 and older at
        // position 1, which the picks below rely on.
        Uri older = insertImage(1000);
        Uri newer = insertImage(2000);
        // A plain Activity serves as the caller, so the intents it starts can be read from its
        // shadow.
        Activity caller = Robolectric.setupActivity(Activity.class);

        // Newest first; a wallpaper pick opens the wallpaper screen on the image.
        GalleryActivity.startGalleryForResultActivity(caller, 32, 10002);
        // The gallery itself starts the wallpaper screen, so the gallery's next started activity
        // is checked rather than a result.
        Intent wallpaper = shadowOf(pick(caller, 0)).getNextStartedActivity();
        assertEquals(WallpaperActivity.class.getName(), wallpaper.getComponent().getClassName());
        assertEquals(newer, wallpaper.getData());

        // A sticker pick returns its kind and package with it.
        GalleryActivity.startGalleryForResultActivity(caller, 5, 1, "sticker.hearts", 10002);
        // Here the gallery returns a result instead of starting a screen; the kind extra equals
        // the call's second argument, 1.
        Intent result = shadowOf(pick(caller, 1)).getResultIntent();
        assertEquals(older, result.getData());
        assertEquals(1, result.getIntExtra("kind", -1));
        assertEquals("sticker.hearts", result.getStringExtra("extra_artyle_pkgname"));

        // Edit and beauty open the editor on the image.
        for (int type : new int[]{EditActivity.TYPE_EDIT, EditActivity.TYPE_BEAUTY}) {
            // The same caller is reused, and each start in the loop is used up by the pick that
            // follows.
            GalleryActivity.startGalleryForResultActivity(caller, type, 10002);
            Activity gallery = pick(caller, 1);
            Intent editor = shadowOf(gallery).getNextStartedActivity();
            assertEquals(EditActivity.class.getName(), editor.getComponent().getClassName());
            assertEquals(older, editor.getData());
            // The editor receives the same type constant the gallery was started with.
            assertEquals(type, editor.getIntExtra("type", -1));
        }
    }

    @Test
    public void emptyDeviceShowsTheEmptyText() {
        // A fresh provider holds no rows, since its database lives in memory.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        // Started without a caller's intent; with no rows the list is empty and the empty text is
        // visible.
        GalleryActivity gallery = Robolectric.setupActivity(GalleryActivity.class);
        assertEquals(0, ((RecyclerView) gallery.findViewById(R.id.gallery_list)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.gallery_empty).getVisibility());
    }
}
