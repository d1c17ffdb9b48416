package com.belvemex.photo.editor.android.edit.mosaic.listener;

/**
 * Told after each change of the mosaic (a stroke, undo, redo, reset).
 */
public interface OperationListener {
    void onOperationChanged();
}
