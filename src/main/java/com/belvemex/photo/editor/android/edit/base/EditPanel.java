package com.belvemex.photo.editor.android.edit.base;

import com.belvemex.photo.editor.android.edit.adjust.AdjustGPUImageView;

/**
 * A panel that works on the host's GPU view itself; the host hands it the view before entering it.
 */
public interface EditPanel {

    void setGPUImageView(AdjustGPUImageView gpuImageView);
}
