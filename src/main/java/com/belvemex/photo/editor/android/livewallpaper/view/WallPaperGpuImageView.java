/*
 * A GPUImageView whose setup hook adds a new GPUImageGLSurfaceView child, stores it in a, builds
 * an a_2 into b and calls b.a with that view and true. setFilter only delegates to the parent.
 */
package com.belvemex.photo.editor.android.livewallpaper.view;

import android.content.Context;
import android.util.AttributeSet;

import com.aplus.camera.android.filter.core.GPUImageFilter;
import com.aplus.camera.android.filter.image.GPUImageView;

public class WallPaperGpuImageView extends GPUImageView {

    public WallPaperGpuImageView(Context context) {
        super(context);
    }

    public WallPaperGpuImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void a(Context context, AttributeSet attrs) {
        a = new GPUImageGLSurfaceView(context, attrs);
        addView(a);
        b = new com.aplus.camera.android.filter.image.a_2(context);
        b.a(a, true);
    }

    @Override
    public void setFilter(GPUImageFilter filter) {
        super.setFilter(filter);
    }

}
