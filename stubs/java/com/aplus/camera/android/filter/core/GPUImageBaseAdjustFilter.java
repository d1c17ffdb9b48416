/*
 * Stand-in of the GL contrast/brightness/saturation filter (see GPUImageFilter): keeps its values.
 */
package com.aplus.camera.android.filter.core;

/**
 * Only stores contrast, brightness and saturation; it draws nothing, inheriting the base filter's
 * empty drawing.
 */
public class GPUImageBaseAdjustFilter extends GPUImageFilter {

    private float contrast;
    private float brightness;
    private float saturation;

    public GPUImageBaseAdjustFilter(float contrast, float brightness, float saturation) {
        this.contrast = contrast;
        this.brightness = brightness;
        this.saturation = saturation;
    }

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }

    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }
}
