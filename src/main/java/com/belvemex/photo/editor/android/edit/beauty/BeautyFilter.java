/*
 * Runs each drawn texture through a FaceUnity renderer and then draws the result with a plain
 * pass-through shader. Callers pass the current frame bytes and size through setFrameData; onDraw
 * hands them to the renderer together with the incoming texture, unless bypass is on. The setters
 * turn integer levels into the renderer's float scale. Face detection results are posted to the UI
 * thread for the BeautyListener. The renderer is released in onDestroy.
 */
package com.belvemex.photo.editor.android.edit.beauty;

import com.aplus.camera.android.filter.core.GPUImageFilter;
import com.belvemex.photo.editor.android.application.CameraApp;
import com.belvemex.photo.editor.android.edit.beauty.listener.BeautyListener;
import com.belvemex.photo.editor.faceunity.FURenderer;
import com.belvemex.photo.editor.faceunity.FaceUnityListener;
import com.belvemex.photo.editor.faceunity.FaceUnityParams;

import java.nio.FloatBuffer;

public class BeautyFilter extends GPUImageFilter implements FURenderer.OnFaceDetectedListener {
    private final FURenderer faceRenderer;
    private byte[] frameData;
    private int frameWidth;
    private int frameHeight;
    private boolean bypassFaceUnity;
    private BeautyListener beautyListener;

    public static final float[] TEXTURE_COORDS_NORMAL = new float[]{
            0.0f, 1.0f,
            0.0f, 0.0f,
            -1.0f, 0.0f,
            0.0f, 0.0f,
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 0.0f,
            0.0f, 1.0f
    };

    /**
     * Passes a null listener, so only the face-detection callback on this object is registered.
     */
    public BeautyFilter(FaceUnityParams faceUnityParam){
        this(faceUnityParam, null);
    }

    public BeautyFilter(FaceUnityParams faceUnityParam, FaceUnityListener faceUnityListener) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
        // The renderer is synchronous and has face tracking off; it handles up to four faces and
        // reports detections back to this filter.
        faceRenderer = new FURenderer.Builder(CameraApp.getApplication())
                .setMaxFaces(4)
                .setFaceTrackingEnabled(false)
                .setAsyncEnabled(false)
                .setBeautyParam(null)
                .setCameraType(0)
                .setListener(this)
                .build();
        faceRenderer.setParams(faceUnityParam);
        // The optional listener is attached only when one is given.
        if (faceUnityListener != null) {
            faceRenderer.setListener(faceUnityListener);
        }

    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // The renderer's buffers are reset on every size change, after the base class has taken
        // the new size.
        faceRenderer.resetBuffers();
    }

    public static final float[] TEXTURE_COORDS_FLIPPED = new float[]{
            0.0f, -1.0f,
            0.0f, 0.0f,
            -1.0f, 0.0f,
            0.0f, 0.0f,
            0.0f, 0.0f,
            1.0f, 0.0f,
            1.0f, 1.0f,
            0.0f, 1.0f
    };

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // When bypassed, the incoming texture goes straight to the shader; otherwise the shader
        // draws the texture id that renderFrame returns. frameData may be null after
        // clearFrameData.
        if (!bypassFaceUnity) {
            textureId = faceRenderer.renderFrame(frameData, textureId, frameWidth, frameHeight);
        }
        super.onDraw(textureId, cubeBuffer, textureBuffer);

    }

    public void setFrameData(byte[] data, int width, int height) {
        frameData = data;
        frameWidth = width;
        frameHeight = height;
    }

    public void setBeautyLevel(int beautyLevel) {
        // A 0 to 100 level becomes 0.0 to 1.0, so 50 maps to 0.5.
        faceRenderer.setBeautyLevel(beautyLevel * 1.0f / 100);
    }

    public void setBypassFaceUnity(boolean bypassFaceUnity) {
        this.bypassFaceUnity = bypassFaceUnity;
    }

    public void setFaceBeautyEnabled(boolean enabled) {
        // Face beauty is either full strength or off; there are no levels in between.
        faceRenderer.setFaceBeautyIntensity(enabled ? 1f : 0f);

    }

    public void setColorLevel(int level) {
        faceRenderer.setColorLevel(level * 1.0f / 100);
    }

    public void setRedLevel(int level) {
        faceRenderer.setRedLevel(level * 1.0f / 100);
    }

    public void setFilterEnabled(boolean filterEnabled){
        faceRenderer.setFilterEnabled(filterEnabled);
    }

    public void setEyeEnlarging(int level) {
        // The renderer filter is switched on before each reshape setting is applied.
        setFilterEnabled(true);
        // The factor of two maps 50 to 1.0 and 100 to 2.0.
        faceRenderer.setEyeEnlarging(level * 2.0f / 100);
    }

    public void setCheekThinning(int level) {
        setFilterEnabled(true);
        faceRenderer.setCheekThinning(level * 2.0f / 100);
    }

    @Override
    public void onFaceDetected(final int faceCount) {
        // The listener is read when the posted task runs, not when the face is detected. Any face
        // count above zero counts as a face being present.
        CameraApp.postRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(beautyListener != null){
                    beautyListener.onFaceStateChanged(faceCount > 0);
                }
            }
        });
    }

    public void setBeautyListener(BeautyListener beautyListener) {
        this.beautyListener = beautyListener;
    }

    @Override
    public void onDestroy() {
        // Base GL resources are freed first, then the renderer.
        super.onDestroy();
        faceRenderer.release();
    }

    public void clearFrameData() {
        // Only the byte reference is dropped; the stored width and height stay.
        frameData = null;
    }
}
