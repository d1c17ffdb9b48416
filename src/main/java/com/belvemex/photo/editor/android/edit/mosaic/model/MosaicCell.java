package com.belvemex.photo.editor.android.edit.mosaic.model;

/**
 * One cell of a shape mosaic (hexagon, rhombus, figure): its size, its centre and the colour it is
 * filled with.
 */
public class MosaicCell {

    private final int size;
    private final int x;
    private final int y;
    private final int color;

    public MosaicCell(int size, int centerX, int centerY, int color) {
        this.size = size;
        this.x = centerX;
        this.y = centerY;
        this.color = color;
    }

    public int getSize() {
        return size;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getColor() {
        return color;
    }
}
