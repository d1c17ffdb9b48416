/*
 * Stand-in of the GL image filter (a GPU renderer that cannot run here): a filter keeps the shaders
 * and parameters it is given and draws nothing, so every image passes through it unchanged.
 */
package com.aplus.camera.android.filter.core;

import java.nio.FloatBuffer;

public class GPUImageFilter {

    private final String vertexShader;
    private final String fragmentShader;

    public GPUImageFilter() {
        this(null, null);
    }

    public GPUImageFilter(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    public void onOutputSizeChanged(int width, int height) {
    }

    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
    }

    public void onDestroy() {
    }
}
