package com.belvemex.photo.editor.android.edit.mosaic.model;

import android.graphics.Rect;

/**
 * One cell of the triangle mosaic, given by its three vertices.
 */
public class Triangle {

    private final Point first;
    private final Point second;
    private final Point third;
    private final Rect bounds;
    private int color;

    public Triangle(Point first, Point second, Point third) {
        this.first = first;
        this.second = second;
        this.third = third;
        bounds = new Rect((int) Math.min(first.x, Math.min(second.x, third.x)), (int) Math.min(first.y, Math.min(second.y, third.y)),
                (int) Math.max(first.x, Math.max(second.x, third.x)), (int) Math.max(first.y, Math.max(second.y, third.y)));
    }

    public Rect getBounds() {
        return bounds;
    }

    public Point getFirstVertex() {
        return first;
    }

    public Point getSecondVertex() {
        return second;
    }

    public Point getThirdVertex() {
        return third;
    }

    public Point getCenter() {
        return new Point((first.x + second.x + third.x) / 3, (first.y + second.y + third.y) / 3);
    }

    /**
     * Where the row below starts so that its triangles meet this row's: at this triangle's lowest
     * vertex, moved left by whole triangle widths to the first one at or right of 0.
     */
    public Point getNextRowStart() {
        Point lowest = third.y >= first.y && third.y >= second.y ? third : second.y >= first.y ? second : first;
        return new Point(lowest.x % bounds.width(), bounds.bottom);
    }

    public void setColor(int color) {
        this.color = color;
    }
}
