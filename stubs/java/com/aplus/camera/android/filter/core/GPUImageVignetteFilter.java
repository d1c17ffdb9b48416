/*
 * Stand-in of the GL vignette filter (see GPUImageFilter): keeps its centre, colour and range.
 */
package com.aplus.camera.android.filter.core;

import android.graphics.PointF;

public class GPUImageVignetteFilter extends GPUImageFilter {

    private final PointF center;
    private final float[] color;
    private float vignetteStart;
    private final float vignetteEnd;

    public GPUImageVignetteFilter(PointF center, float[] color, float vignetteStart, float vignetteEnd) {
        this.center = center;
        this.color = color;
        this.vignetteStart = vignetteStart;
        this.vignetteEnd = vignetteEnd;
    }

    public void setVignetteStart(float vignetteStart) {
        this.vignetteStart = vignetteStart;
    }
}
