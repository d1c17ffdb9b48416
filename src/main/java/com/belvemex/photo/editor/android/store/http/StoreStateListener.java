package com.belvemex.photo.editor.android.store.http;

import com.belvemex.photo.editor.android.database.flow.FlowEntity;

/**
 * The home screen's side of the flow grid: state changes, and taps on a flow.
 */
public interface StoreStateListener {

    void onStateChanged(String pkg, boolean download);

    void onFlowApply(FlowEntity entity);

    void onFlowDetail(FlowEntity entity);
}
