/*
 * Builds a photo grid from the device's images and passes the tapped one on by the type extra.
 * onCreate queries MediaStore for image ids only, newest first, and turns each id into a content
 * URI in the images list. An anonymous adapter shows that list in a three-column grid, with Glide
 * loading each cell. A tap calls pick, which opens the next screen or sets the result, then
 * finishes the picker.
 */
package com.aplus.camera.android.gallery;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belvemex.photo.editor.android.R;
import com.belvemex.photo.editor.android.base.BaseActivity;
import com.belvemex.photo.editor.android.edit.EditActivity;
import com.belvemex.photo.editor.android.livewallpaper.WallpaperActivity;
import com.belvemex.photo.editor.android.util.ScreenUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * The photo picker: the device's images (MediaStore), newest first, in a grid. A picked image goes
 * on for the function type the picker was started with: 1 (edit) and 3 (beauty) open the editor,
 * 32 the live wallpaper screen; the other types (0 gallery, 5 sticker with its kind and package,
 * 30 collage) return it to the caller as the result's data, with the extras the picker was started
 * with.
 */
public class GalleryActivity extends BaseActivity {

    /**
     * Only the type is read back here; kind and package reach the caller because pick copies the
     * starting intent's extras into the result.
     */
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_KIND = "kind";
    private static final String EXTRA_PACKAGE = "extra_artyle_pkgname";
    /**
     * Also divides the screen width to give each cell its height.
     */
    private static final int COLUMNS = 3;

    /**
     * Filled once in onCreate before the adapter is set; the adapter reads it by position and
     * never changes it.
     */
    private final List<Uri> images = new ArrayList<>();

    public static void startGalleryForResultActivity(Activity activity, int type, int requestCode) {
        activity.startActivityForResult(new Intent(activity, GalleryActivity.class).putExtra(EXTRA_TYPE, type), requestCode);
    }

    public static void startGalleryForResultActivity(Activity activity, int type, int kind, String packageName, int requestCode) {
        activity.startActivityForResult(new Intent(activity, GalleryActivity.class).putExtra(EXTRA_TYPE, type)
                .putExtra(EXTRA_KIND, kind).putExtra(EXTRA_PACKAGE, packageName), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_activity);
        Uri media = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Only _ID is fetched, since each image is shown by its content URI; DATE_ADDED DESC puts
        // the newest first.
        Cursor cursor = getContentResolver().query(media, new String[]{MediaStore.Images.Media._ID},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves the list empty, so the empty view shows below.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // For example, an image with id 42 becomes EXTERNAL_CONTENT_URI with "/42"
                // appended.
                images.add(ContentUris.withAppendedId(media, cursor.getLong(0)));
            }
            cursor.close();
        }
        // The empty view shows only when the query found no images.
        findViewById(R.id.gallery_empty).setVisibility(images.isEmpty() ? View.VISIBLE : View.GONE);
        RecyclerView list = findViewById(R.id.gallery_list);
        list.setLayoutManager(new GridLayoutManager(this, COLUMNS));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                ImageView view = new ImageView(GalleryActivity.this);
                // Height is the screen width over three, for example 1080 / 3 = 360 px, so cells
                // come out about square; screenWidth is set by ScreenUtils.init in
                // CameraApp.onCreate.
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.screenWidth / COLUMNS));
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
                // Glide loads off the main thread and ties the request to this activity's
                // lifecycle.
                Glide.with(GalleryActivity.this).load(images.get(position)).into((ImageView) holder.itemView);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The holder's current adapter position is read at click time, not the
                        // position captured at bind time.
                        pick(images.get(holder.getAdapterPosition()));
                    }
                });
            }

            @Override
            public int getItemCount() {
                return images.size();
            }
        });
    }

    private void pick(Uri image) {
        // A missing type reads as 0, which falls to the result branch.
        int type = getIntent().getIntExtra(EXTRA_TYPE, 0);
        if (type == EditActivity.TYPE_EDIT || type == EditActivity.TYPE_BEAUTY) {
            EditActivity.start(this, image, type);
        } else if (type == WallpaperActivity.TYPE_WALLPAPER) {
            WallpaperActivity.startWallPaperActivity(this, image, type);
        } else {
            // The caller's extras (type, and kind and package when given) come back with the
            // picked image as the data.
            setResult(RESULT_OK, new Intent().setData(image).putExtras(getIntent()));
        }
        // Every branch finishes, so the picker never stays on the back stack after a pick.
        finish();
    }
}
