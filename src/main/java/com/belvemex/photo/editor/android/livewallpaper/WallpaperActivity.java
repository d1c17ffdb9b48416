/*
 * Turns a bitmap into the device wallpaper. onCreate takes the image from the intent's data when
 * there is one, decoding it over the static bitmap, and finishes with a toast when neither source
 * gives an image. Otherwise it shows the image in a WallPaperGpuImageView and fills the filter
 * list with a fixed first entry, the bundled ids from ResourceIdMap and the installed LIVEFILTER
 * packages with their database folder. FilterAdapter shows these as thumbnails through
 * ThumbnailCache and records the tapped position in selected. The set button passes the GPU view's
 * filtered bitmap to WallpaperManager and closes the screen on success.
 */
package com.belvemex.photo.editor.android.livewallpaper;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.aplus.camera.android.filter.core.GPUImageFilter;
import com.belvemex.photo.editor.android.R;
import com.belvemex.photo.editor.android.base.BaseActivity;
import com.belvemex.photo.editor.android.database.DatabaseConfig;
import com.belvemex.photo.editor.android.database.ResourceDatabase;
import com.belvemex.photo.editor.android.database.livefilter.FilterItem;
import com.belvemex.photo.editor.android.database.livefilter.ResourceIdMap;
import com.belvemex.photo.editor.android.edit.EditActivity;
import com.belvemex.photo.editor.android.edit.type.FlowKind;
import com.belvemex.photo.editor.android.livewallpaper.util.ThumbnailCache;
import com.belvemex.photo.editor.android.livewallpaper.view.WallPaperGpuImageView;
import com.belvemex.photo.editor.android.util.DisplayUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The live wallpaper screen: the image handed over in {@link #bitmap} (or picked in the gallery and
 * passed as the intent's data), a row of live filters (the original, the bundled ones, then the
 * installed plugins) and "set", which makes the filtered image the device's wallpaper.
 */
public class WallpaperActivity extends BaseActivity {

    /**
     * The gallery's function type of the live wallpaper.
     */
    public static final int TYPE_WALLPAPER = 32;
    /**
     * The image to make a wallpaper of; set before the screen is started, or decoded from the
     * intent's image.
     */
    public static Bitmap bitmap;
    /**
     * Key under which startWallPaperActivity stores the caller's type; onCreate never reads it
     * back.
     */
    private static final String EXTRA_TYPE = "type";
    /**
     * Id given to the first entry of the filter list.
     */
    private static final String ORIGINAL = "com.filter.plugins.livefilter.original";

    private final ThumbnailCache thumbnailCache = new ThumbnailCache();
    private final List<FilterItem> filters = new ArrayList<>();
    private WallPaperGpuImageView imageView;
    /**
     * Adapter position of the highlighted thumbnail; it starts at 0, the first entry.
     */
    private int selected;

    public static void startWallPaperActivity(Activity activity, Uri image, int type) {
        activity.startActivity(new Intent(activity, WallpaperActivity.class).setData(image).putExtra(EXTRA_TYPE, type));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri image = getIntent().getData();
        // A data Uri takes precedence: its decoded image replaces any bitmap set beforehand, and
        // if decode yields null the check below ends the screen.
        if (image != null) {
            bitmap = EditActivity.decode(this, image);
        }
        if (bitmap == null) {
            Toast.makeText(this, R.string.edit_load_failed, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        setContentView(R.layout.wallpaper_activity);
        imageView = findViewById(R.id.wallpaper_image);
        imageView.setImage(bitmap);
        filters.add(new FilterItem(ORIGINAL, false, null));
        // Bundled ids follow the key order of RES_IDS and are added as non-plugin items with no
        // folder.
        for (String id : ResourceIdMap.RES_IDS.keySet()) {
            filters.add(new FilterItem(id, false, null));
        }
        for (String id : ResourceDatabase.getPackages(FlowKind.LIVEFILTER)) {
            // Installed plugins are flagged true and get their folder path, DB_DIR followed by the
            // package id.
            filters.add(new FilterItem(id, true, DatabaseConfig.DB_DIR + id));
        }
        RecyclerView list = findViewById(R.id.wallpaper_filters);
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(new FilterAdapter());
        findViewById(R.id.wallpaper_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setWallpaper();
            }
        });
    }

    private void setWallpaper() {
        try {
            // Takes the bitmap as it is currently filtered on the GPU view; if WallpaperManager
            // throws, the screen stays open and shows a toast.
            WallpaperManager.getInstance(this).setBitmap(imageView.getGPUImage().getBitmapWithFilterApplied());
            finish();
        } catch (IOException e) {
            Toast.makeText(this, R.string.wallpaper_set_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The live filter thumbnails; each view carries its FilterItem as its tag, as ThumbnailCache
     * needs. A tap selects that filter on the image.
     */
    private class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView view = new ImageView(WallpaperActivity.this);
            int size = DisplayUtil.dp2px(WallpaperActivity.this, 56);
            int padding = DisplayUtil.dp2px(WallpaperActivity.this, 3);
            view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
            view.setPadding(padding, padding, padding, padding);
            view.setBackgroundResource(R.drawable.wallpaper_filter_item);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            ImageView view = (ImageView) holder.itemView;
            FilterItem item = filters.get(position);
            // The tag must be set before bindThumbnail, because recycled views move between
            // positions and the cache identifies the item through the tag.
            view.setTag(item);
            // The highlight depends only on selected; after a tap, notifyDataSetChanged rebinds
            // every row so the old one loses its highlight.
            view.setSelected(position == selected);
            thumbnailCache.bindThumbnail(view, item);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read from the holder at tap time, not captured at bind,
                    // because the row may have moved since it was bound.
                    selected = holder.getAdapterPosition();
                    imageView.setFilter(new GPUImageFilter());
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return filters.size();
        }
    }
}
