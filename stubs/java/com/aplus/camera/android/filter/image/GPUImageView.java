/*
 * Stand-in of the GL image view (a GPU renderer that cannot run here): a frame holding a plain image
 * view as its "GL surface" that shows the current bitmap. Filters and blur settings are kept as they
 * are given and pass the image through unchanged.
 */
package com.aplus.camera.android.filter.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.aplus.camera.android.filter.core.GPUImageFilter;
import com.aplus.camera.android.filter.core.GPUImageGaussianSelectiveBlurFilter;
import com.aplus.camera.android.filter.core.GPUImageTiltShiftFilter;

public class GPUImageView extends FrameLayout {

    /**
     * The surface the image is drawn on.
     */
    public static class GPUImageGLSurfaceView extends ImageView {

        public GPUImageGLSurfaceView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }

    protected GPUImageGLSurfaceView a;
    protected a_2 b;
    private GPUImageFilter filter = new GPUImageFilter();
    private boolean selectiveBlurEnable;
    private boolean tiltShiftEnable;
    private final GPUImageGaussianSelectiveBlurFilter selectiveBlurFilter = new GPUImageGaussianSelectiveBlurFilter();
    private final GPUImageTiltShiftFilter tiltShiftFilter = new GPUImageTiltShiftFilter();

    public GPUImageView(Context context) {
        this(context, null);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        a(context, attrs);
    }

    /**
     * Builds the surface and its renderer.
     */
    protected void a(Context context, AttributeSet attrs) {
        a = new GPUImageGLSurfaceView(context, null);
        addView(a);
        b = new a_2(context);
        b.a(a, true);
    }

    public a_2 getGPUImage() {
        return b;
    }

    public void setImage(Bitmap bitmap) {
        b.setImage(bitmap);
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
        b.setFilter(filter);
    }

    public GPUImageFilter getFilter() {
        return filter;
    }

    /**
     * While set, the image is drawn without the filter.
     */
    public void setShowBaseImage(boolean show) {
        b.setFilter(show ? new GPUImageFilter() : filter);
    }

    public void requestRender() {
        b.requestRender();
    }

    public void setSelectiveBlurEnable(boolean enable) {
        selectiveBlurEnable = enable;
    }

    public boolean isSelectiveBlurEnable() {
        return selectiveBlurEnable;
    }

    public void setTiltShiftEnable(boolean enable) {
        tiltShiftEnable = enable;
    }

    public boolean isTiltShiftEnable() {
        return tiltShiftEnable;
    }

    public void setSelectiveBlurSize(float size) {
        selectiveBlurFilter.setBlurSize(size);
    }

    public void setTiltShiftBlurSize(float size) {
        tiltShiftFilter.setBlurSize(size);
    }

    public GPUImageGaussianSelectiveBlurFilter getSelectiveBlurFilter() {
        return selectiveBlurFilter;
    }

    public GPUImageTiltShiftFilter getTiltShiftFilter() {
        return tiltShiftFilter;
    }
}
