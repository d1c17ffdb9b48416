/*
 * Stand-in of the GL tilt-shift (linear) blur filter (see GPUImageFilter): keeps its blur size.
 */
package com.aplus.camera.android.filter.core;

public class GPUImageTiltShiftFilter extends GPUImageFilter {

    private float blurSize;

    public static GPUImageTiltShiftFilter copyFrom(GPUImageTiltShiftFilter other) {
        GPUImageTiltShiftFilter copy = new GPUImageTiltShiftFilter();
        copy.setBlurSize(other.blurSize);
        return copy;
    }

    public void setBlurSize(float blurSize) {
        this.blurSize = blurSize;
    }
}
