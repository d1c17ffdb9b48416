package com.belvemex.photo.editor.android.edit.mosaic.model;

/**
 * How MosaicEngine paints a stroke: the shapes, the textured brushes, or the eraser that brings the
 * original back.
 */
public enum MosaicKind {
    ERASER, RHOMBUS, CIRCLE, HEXAGON, TRIANGLE, FIGURE, SQUARE, BIG_BRUSH, SMALL_BRUSH, DIAGONAL
}
