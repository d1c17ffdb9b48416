/*
 * Stand-in of the GL renderer's frame listener (see image.GPUImageView); the stand-in renders no
 * frames, so it is never called.
 */
package com.aplus.camera.android.filter.listener;

public interface FilterFrameListener {
}
