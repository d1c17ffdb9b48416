package com.belvemex.photo.editor.android.database;

import com.belvemex.photo.editor.android.edit.material.MaterialType;

public interface FlowListener {

    /**
     * Called on the main thread once the kind's flow list has loaded.
     */
    void onFlowReady(MaterialType type, boolean success);
}
