/*
 * Stand-in of the GL renderer behind GPUImageView (see GPUImageView): it holds the image and the
 * filter, shows the image on its surface as it is, and renders a filtered bitmap as a copy of the
 * image it is given after running the filter's size and draw steps (which draw nothing).
 */
package com.aplus.camera.android.filter.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.aplus.camera.android.filter.core.GPUImageFilter;
import com.aplus.camera.android.filter.listener.FilterFrameListener;

public class a_2 {

    private GPUImageView.GPUImageGLSurfaceView surfaceView;
    private Bitmap image;
    private GPUImageFilter filter = new GPUImageFilter();
    private FilterFrameListener filterFrameListener;

    public a_2(Context context) {
    }

    /**
     * Binds the surface the image is shown on, drawing at once if render is set.
     */
    public void a(GPUImageView.GPUImageGLSurfaceView surfaceView, boolean render) {
        this.surfaceView = surfaceView;
        if (render) {
            requestRender();
        }
    }

    public void setImage(Bitmap image) {
        this.image = image;
        requestRender();
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
        requestRender();
    }

    public void requestRender() {
        if (surfaceView != null) {
            surfaceView.setImageBitmap(image);
        }
    }

    public Bitmap getBitmapWithFilterApplied() {
        return getBitmapWithFilterApplied(image);
    }

    public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        return getBitmapWithFilterApplied(bitmap, filter);
    }

    public Bitmap getBitmapWithFilterApplied(Bitmap bitmap, GPUImageFilter filter) {
        filter.onOutputSizeChanged(bitmap.getWidth(), bitmap.getHeight());
        filter.onDraw(0, null, null);
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    public void setFilterFrameListener(FilterFrameListener filterFrameListener) {
        this.filterFrameListener = filterFrameListener;
    }
}
