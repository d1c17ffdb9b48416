/*
 * Builds, once at class load, the fixed catalogue of mosaic choices shown in the type list: six
 * shape kinds and fourteen BIG_BRUSH entries. MosaicTypeAdapter uses this list object directly.
 * The order of the add calls therefore sets the list positions and the indices passed to
 * OnTypeSelectedListener.
 */
package com.belvemex.photo.editor.android.edit.mosaic;

import com.belvemex.photo.editor.android.R;
import com.belvemex.photo.editor.android.edit.mosaic.model.MosaicKind;
import com.belvemex.photo.editor.android.edit.mosaic.model.MosaicType;

import java.util.ArrayList;
import java.util.List;

public class MosaicTypes {

    /**
     * The list is public, static and mutable. Any change to it changes what every adapter built
     * from it shows, and its size is the adapter's item count.
     */
    public static final List<MosaicType> types = new ArrayList<>();

    static {
        // Shape entries pass 0 as the last resource id, whereas each brush entry below passes a
        // second mipmap.
        types.add(new MosaicType("rhombus", MosaicKind.RHOMBUS, R.mipmap.fo, 0));
        types.add(new MosaicType("circle", MosaicKind.CIRCLE, R.mipmap.fj, 0));
        types.add(new MosaicType("hexagon", MosaicKind.HEXAGON, R.mipmap.fm, 0));
        types.add(new MosaicType("triangle", MosaicKind.TRIANGLE, R.mipmap.fq, 0));
        types.add(new MosaicType("figure", MosaicKind.FIGURE, R.mipmap.fl, 0));
        types.add(new MosaicType("square", MosaicKind.SQUARE, R.mipmap.fp, 0));
        types.add(new MosaicType("mosaic_brush_1", MosaicKind.BIG_BRUSH, R.mipmap.f6, R.mipmap.es));
        types.add(new MosaicType("mosaic_brush_2", MosaicKind.BIG_BRUSH, R.mipmap.fa, R.mipmap.ex));
        types.add(new MosaicType("mosaic_brush_3", MosaicKind.BIG_BRUSH, R.mipmap.fc, R.mipmap.ez));
        types.add(new MosaicType("mosaic_brush_4", MosaicKind.BIG_BRUSH, R.mipmap.fd, R.mipmap.f0));
        types.add(new MosaicType("mosaic_brush_5", MosaicKind.BIG_BRUSH, R.mipmap.fe, R.mipmap.f1));
        types.add(new MosaicType("mosaic_brush_6", MosaicKind.BIG_BRUSH, R.mipmap.ff, R.mipmap.f2));
        types.add(new MosaicType("mosaic_brush_7", MosaicKind.BIG_BRUSH, R.mipmap.fg, R.mipmap.f3));
        types.add(new MosaicType("mosaic_brush_8", MosaicKind.BIG_BRUSH, R.mipmap.fh, R.mipmap.f4));
        types.add(new MosaicType("mosaic_brush_9", MosaicKind.BIG_BRUSH, R.mipmap.fi, R.mipmap.f5));
        types.add(new MosaicType("mosaic_brush_10", MosaicKind.BIG_BRUSH, R.mipmap.f7, R.mipmap.et));
        types.add(new MosaicType("mosaic_brush_11", MosaicKind.BIG_BRUSH, R.mipmap.f8, R.mipmap.eu));
        types.add(new MosaicType("mosaic_brush_12", MosaicKind.BIG_BRUSH, R.mipmap.f9, R.mipmap.ev));
        types.add(new MosaicType("mosaic_brush_19", MosaicKind.BIG_BRUSH, R.mipmap.f_, R.mipmap.ew));
        types.add(new MosaicType("mosaic_brush_20", MosaicKind.BIG_BRUSH, R.mipmap.fb, R.mipmap.ey));
    }
}
