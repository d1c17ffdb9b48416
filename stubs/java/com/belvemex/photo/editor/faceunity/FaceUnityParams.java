/*
 * Stand-in of the FaceUnity renderer's parameter set (see FURenderer); the code only hands it on.
 */
package com.belvemex.photo.editor.faceunity;

public class FaceUnityParams {
}
