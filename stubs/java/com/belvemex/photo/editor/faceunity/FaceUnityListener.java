/*
 * Stand-in of the FaceUnity renderer's listener (see FURenderer): it takes the place of the
 * builder's face listener, so it hears the same face counts.
 */
package com.belvemex.photo.editor.faceunity;

public interface FaceUnityListener extends FURenderer.OnFaceDetectedListener {
}
