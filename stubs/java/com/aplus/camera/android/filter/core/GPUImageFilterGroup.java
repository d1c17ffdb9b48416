/*
 * Stand-in of the GL filter group (see GPUImageFilter): keeps its filters and draws each in turn.
 */
package com.aplus.camera.android.filter.core;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

public class GPUImageFilterGroup extends GPUImageFilter {

    private final List<GPUImageFilter> filters = new ArrayList<>();

    public void addFilter(GPUImageFilter filter) {
        filters.add(filter);
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        for (GPUImageFilter filter : filters) {
            filter.onOutputSizeChanged(width, height);
        }
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        for (GPUImageFilter filter : filters) {
            filter.onDraw(textureId, cubeBuffer, textureBuffer);
        }
    }
}
