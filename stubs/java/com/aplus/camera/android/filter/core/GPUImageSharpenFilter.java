/*
 * Stand-in of the GL sharpen filter (see GPUImageFilter): keeps its sharpness.
 */
package com.aplus.camera.android.filter.core;

public class GPUImageSharpenFilter extends GPUImageFilter {

    private float sharpness;

    public GPUImageSharpenFilter(float sharpness) {
        this.sharpness = sharpness;
    }

    public void setSharpness(float sharpness) {
        this.sharpness = sharpness;
    }
}
