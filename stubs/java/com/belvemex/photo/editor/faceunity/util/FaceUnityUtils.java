/*
 * Stand-in of the FaceUnity library's helpers (see FURenderer).
 */
package com.belvemex.photo.editor.faceunity.util;

public class FaceUnityUtils {

    /**
     * Version of the face renderer: the stand-in's, as no native library is loaded.
     */
    public static String getVersion() {
        return "stand-in";
    }
}
