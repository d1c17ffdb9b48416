package com.belvemex.photo.editor.android.edit.mosaic.model;

/**
 * One mosaic choice: its name, how it paints, its icon in the type list and, for the brushes, the
 * texture bitmap that MosaicEngine stamps (0 for the others).
 */
public class MosaicType {

    private final String name;
    private final MosaicKind kind;
    private final int iconRes;
    private final int brushRes;

    public MosaicType(String name, MosaicKind kind, int iconRes, int brushRes) {
        this.name = name;
        this.kind = kind;
        this.iconRes = iconRes;
        this.brushRes = brushRes;
    }

    public String getName() {
        return name;
    }

    public MosaicKind getKind() {
        return kind;
    }

    public int getIconRes() {
        return iconRes;
    }

    /**
     * The brush texture resource.
     */
    public int getResId() {
        return brushRes;
    }
}
