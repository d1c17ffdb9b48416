/*
 * Stand-in of the GL white-balance filter (see GPUImageFilter): keeps its temperature.
 */
package com.aplus.camera.android.filter.core;

public class GPUImageTemperatureAndToneCurveFilter extends GPUImageFilter {

    private float temperature = 5000.0f;

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }
}
