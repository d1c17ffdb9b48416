package com.belvemex.photo.editor.android.edit.mosaic.render;

/**
 * Plane geometry for the mosaic strokes.
 */
public class GeometryUtil {

    /**
     * Distance from the point (px, py) to the segment from (x1, y1) to (x2, y2).
     */
    public static double distanceToSegment(float x1, float y1, float x2, float y2, float px, float py) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        float lengthSquared = dx * dx + dy * dy;
        float t = lengthSquared == 0 ? 0 : Math.max(0, Math.min(1, ((px - x1) * dx + (py - y1) * dy) / lengthSquared));
        return Math.hypot(px - (x1 + t * dx), py - (y1 + t * dy));
    }
}
