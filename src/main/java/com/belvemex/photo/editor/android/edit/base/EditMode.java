package com.belvemex.photo.editor.android.edit.base;

/**
 * What a panel is entered with: the edit mode it works in (an adjust item's or a beauty item's
 * mode, or the host's edit type for the menus).
 */
public class EditMode {

    private final int mode;

    public EditMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }
}
