package com.belvemex.photo.editor.android.edit.mosaic.model;

/**
 * A point in the image's pixels.
 */
public class Point {

    public final float x;
    public final float y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
