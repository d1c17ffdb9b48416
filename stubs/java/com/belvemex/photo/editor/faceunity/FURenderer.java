/*
 * Stand-in of the FaceUnity face renderer (a native face-tracking and beauty library that cannot run
 * here). It keeps the settings it is given, detects no face and passes every frame through: a
 * rendered frame is the texture it was given, and the face listener hears a count of 0.
 */
package com.belvemex.photo.editor.faceunity;

import android.content.Context;

/**
 * build() gives the renderer only the beauty params and the face listener; the face count,
 * tracking, async and camera settings stay in the builder. setListener swaps in a
 * FaceUnityListener, which renderFrame then tells of 0 faces, and after release() clears it,
 * frames still return their texture id but report to no one.
 */
public class FURenderer {

    public interface OnFaceDetectedListener {
        void onFaceDetected(int faceCount);
    }

    public static class Builder {

        private final Context context;
        private int maxFaces;
        private boolean faceTrackingEnabled;
        private boolean asyncEnabled;
        private FaceUnityParams beautyParam;
        private int cameraType;
        private OnFaceDetectedListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMaxFaces(int maxFaces) {
            this.maxFaces = maxFaces;
            return this;
        }

        public Builder setFaceTrackingEnabled(boolean faceTrackingEnabled) {
            this.faceTrackingEnabled = faceTrackingEnabled;
            return this;
        }

        public Builder setAsyncEnabled(boolean asyncEnabled) {
            this.asyncEnabled = asyncEnabled;
            return this;
        }

        public Builder setBeautyParam(FaceUnityParams beautyParam) {
            this.beautyParam = beautyParam;
            return this;
        }

        public Builder setCameraType(int cameraType) {
            this.cameraType = cameraType;
            return this;
        }

        public Builder setListener(OnFaceDetectedListener listener) {
            this.listener = listener;
            return this;
        }

        public FURenderer build() {
            FURenderer renderer = new FURenderer();
            renderer.params = beautyParam;
            renderer.listener = listener;
            return renderer;
        }
    }

    private FaceUnityParams params;
    private OnFaceDetectedListener listener;
    private float beautyLevel;
    private float faceBeautyIntensity;
    private float colorLevel;
    private float redLevel;
    private boolean filterEnabled;
    private float eyeEnlarging;
    private float cheekThinning;

    public void setParams(FaceUnityParams params) {
        this.params = params;
    }

    /**
     * Takes the place of the builder's face listener.
     */
    public void setListener(FaceUnityListener listener) {
        this.listener = listener;
    }

    public void resetBuffers() {
    }

    public int renderFrame(byte[] frame, int textureId, int width, int height) {
        if (listener != null) {
            listener.onFaceDetected(0);
        }
        return textureId;
    }

    public void setBeautyLevel(float beautyLevel) {
        this.beautyLevel = beautyLevel;
    }

    public void setFaceBeautyIntensity(float faceBeautyIntensity) {
        this.faceBeautyIntensity = faceBeautyIntensity;
    }

    public void setColorLevel(float colorLevel) {
        this.colorLevel = colorLevel;
    }

    public void setRedLevel(float redLevel) {
        this.redLevel = redLevel;
    }

    public void setFilterEnabled(boolean filterEnabled) {
        this.filterEnabled = filterEnabled;
    }

    public void setEyeEnlarging(float eyeEnlarging) {
        this.eyeEnlarging = eyeEnlarging;
    }

    public void setCheekThinning(float cheekThinning) {
        this.cheekThinning = cheekThinning;
    }

    public void release() {
        listener = null;
    }
}
