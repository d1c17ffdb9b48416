/*
 * Stand-in of the GL selective (radial) blur filter (see GPUImageFilter): keeps its blur size.
 */
package com.aplus.camera.android.filter.core;

public class GPUImageGaussianSelectiveBlurFilter extends GPUImageFilter {

    private float blurSize;

    public static GPUImageGaussianSelectiveBlurFilter copyFrom(GPUImageGaussianSelectiveBlurFilter other) {
        GPUImageGaussianSelectiveBlurFilter copy = new GPUImageGaussianSelectiveBlurFilter();
        copy.setBlurSize(other.blurSize);
        return copy;
    }

    public void setBlurSize(float blurSize) {
        this.blurSize = blurSize;
    }
}
