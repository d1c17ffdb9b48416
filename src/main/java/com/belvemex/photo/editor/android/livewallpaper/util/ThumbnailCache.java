/*
 * Keeps rounded filter thumbnails in memory and puts them into ImageViews, loading missing ones
 * off the main thread. bindThumbnail either sets a cached drawable at once or queues a
 * ThumbnailLoadTask on ThreadUtil. The task decodes under a shared lock and posts the result to a
 * main-looper handler, which caches and shows it only if the view's tag still holds the same
 * filter item. Callers must set each view's tag to its FilterItem before binding, because both the
 * task and the handler compare ids against that tag to drop results for recycled views. The cache
 * is an access-ordered map capped at 80 entries.
 */
package com.belvemex.photo.editor.android.livewallpaper.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.widget.ImageView;

import com.belvemex.photo.editor.android.R;
import com.belvemex.photo.editor.android.application.CameraApp;
import com.belvemex.photo.editor.android.database.livefilter.FilterItem;
import com.belvemex.photo.editor.android.database.livefilter.ResourceIdMap;
import com.belvemex.photo.editor.android.edit.filter.loader.FilterBitmapLoader;
import com.belvemex.photo.editor.android.util.DisplayUtil;
import com.belvemex.photo.editor.android.util.BitmapUtil;
import com.belvemex.photo.editor.android.util.ThreadUtil;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

public class ThumbnailCache {

    private final int thumbnailSize = DisplayUtil.dp2px(CameraApp.getApplication(), 50.0f);
    private final int defaultSize = thumbnailSize;

    /**
     * Every load task holds this lock while it decodes, so thumbnail decodes run one at a time
     * whatever threads ThreadUtil uses.
     */
    private Object lock = new Object();
    // 1000: a loaded thumbnail is ready, 1001: clear the cache, 1002: bind a thumbnail to a view
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The drawable is cached and shown only when the view's tag still carries the item the
            // load was started for. A view rebound to another item during the load keeps its new
            // image, and the stale drawable is neither shown nor cached.
            if (msg.what == 1000) {
                ThumbnailMessage data = (ThumbnailMessage) msg.obj;
                FilterItem item = (FilterItem) data.view.getTag();
                if (data.drawable != null
                        && data.view != null
                        && item != null
                        && data.entry != null
                        && data.entry.getId().equals(item.getId())
                        ) {
                    cache.put(item.getId(), data.drawable);
                    data.view.setImageDrawable(data.drawable);
                }
            } else if (msg.what == 1001) {
                cache.clear();
            } else if (msg.what == 1002) {
                // Does the same lookup as bindThumbnail but on the main thread, for a message
                // whose obj has its view and entry filled in.
                ThumbnailMessage data = (ThumbnailMessage) msg.obj;
                ImageView view = data.view;
                FilterItem item = data.entry;
                String key = item.getId();
                Drawable drawable = cache.get(key);
                if (drawable != null) {
                    view.setImageDrawable(drawable);
                } else {
                    ThumbnailLoadTask task = new ThumbnailLoadTask(view, item);
                    ThreadUtil.execute(task);
                }
            }
        }
    };

    /**
     * Access order, the third argument true, makes every get move its entry to the tail.
     * removeEldestEntry then drops the least recently used thumbnail once an insert makes the size
     * 81.
     */
    private LinkedHashMap<String, Drawable> cache = new LinkedHashMap<String, Drawable>(80, 0.5f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Drawable> eldest) {
            if (size() > 80) {
                return true;
            }
            return super.removeEldestEntry(eldest);
        }
    };

    public ThumbnailCache() {
    }

    /**
     * A hit sets the drawable immediately. A miss leaves the view's current image until the task's
     * result arrives, and if the view's tag is null the load is skipped altogether.
     */
    public void bindThumbnail(ImageView view, FilterItem item) {
        if (item == null || view == null) {
            return;
        }

        String key = item.getId();
        Drawable drawable = cache.get(key);
        if (drawable != null) {
            view.setImageDrawable(drawable);
        } else {
            ThumbnailLoadTask task = new ThumbnailLoadTask(view, item);
            ThreadUtil.execute(task);
        }
    }

    /**
     * Drops every cached drawable, and the failure of clear is only printed. Views keep whatever
     * they already show, and later binds reload from the source.
     */
    public void clearCache(boolean delete) {
        try {
            cache.clear();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Carries a finished load from a worker to the handler: the target view, the item the load was
     * for, and the drawable, which may be null.
     */
    protected class ThumbnailMessage {
        ImageView view;
        Drawable drawable;
        FilterItem entry;
    }

    class ThumbnailLoadTask implements Runnable {

        /**
         * The view is held weakly so a queued task does not keep a discarded view alive. If the
         * view has been collected by the time the task runs, the task does nothing.
         */
        private final WeakReference<ImageView> viewRef;
        private FilterItem entry;

        public ThumbnailLoadTask(ImageView view, FilterItem item) {
            viewRef = new WeakReference<>(view);
            this.entry = item;
        }

        @Override
        public void run() {
            if (entry == null) {
                return;
            }
            ImageView view = viewRef.get();
            if (view == null) {
                return;
            }
            // The tag is read again on the worker because the view may have been rebound since
            // bindThumbnail ran. A mismatch skips the decode entirely.
            FilterItem item = (FilterItem) view.getTag();
            synchronized (lock) {
                if (view != null
                        && item != null
                        && entry != null
                        && item.getId().equals(entry.getId())) {
                    // The result is posted even when it is null, and the handler then ignores it.
                    Drawable drawable = loadThumbnail(item);
                    Message msg = Message.obtain(handler, 1000);
                    ThumbnailMessage data = new ThumbnailMessage();
                    data.view = view;
                    data.entry = entry;
                    msg.obj = data;
                    data.drawable = drawable;
                    handler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * Picks a source by id: the built-in original item decodes a bundled mipmap, plugin items take
     * the bitmap out of FilterBitmapLoader's drawable, and all other ids go through
     * loadResourceBitmap. The bitmap is then passed to createRoundedDrawable with 5.0f.
     */
    private RoundedBitmapDrawable loadThumbnail(FilterItem item) {
        Bitmap bitmap = null;
        if ("com.filter.plugins.livefilter.original".equals(item.getId())) {
            bitmap = BitmapFactory.decodeResource(CameraApp.getApplication().getResources(), R.mipmap.j_);
        } else {
            if (item.isPlugin()) {
                Drawable drawable = FilterBitmapLoader.loadDrawable(CameraApp.getApplication(), item.getPluginPath(), item.getId());
                if (drawable == null) {
                    return null;
                }
                // The loader's drawable is cast, so a plugin must supply a BitmapDrawable. A null
                // result from the loader ends the load with null.
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            } else {
                bitmap = loadResourceBitmap(item.getId());
            }
        }
        return BitmapUtil.createRoundedDrawable(CameraApp.getApplication(), bitmap, 5.0f);
    }

    /**
     * Looks up the resource id for a filter id in ResourceIdMap. An id with no entry returns null
     * and nothing is decoded.
     */
    public Bitmap loadResourceBitmap(String id) {
        Bitmap bitmap = null;
        Integer resId = ResourceIdMap.resourceIds.get(id);
        if (resId != null) {
            bitmap = BitmapFactory.decodeResource(CameraApp.getApplication().getResources(), resId);
        }
        return bitmap;
    }

}
