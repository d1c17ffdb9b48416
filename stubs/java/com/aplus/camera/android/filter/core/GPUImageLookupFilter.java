/*
 * Stand-in of the GL colour lookup-table filter (see GPUImageFilter): keeps its table and intensity.
 */
package com.aplus.camera.android.filter.core;

import android.graphics.Bitmap;

public class GPUImageLookupFilter extends GPUImageFilter {

    private Bitmap bitmap;
    private float intensity = 1.0f;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }
}
