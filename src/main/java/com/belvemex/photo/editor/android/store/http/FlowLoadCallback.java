package com.belvemex.photo.editor.android.store.http;

import com.belvemex.photo.editor.android.database.flow.CachedResult;

public interface FlowLoadCallback {

    /**
     * Called on the main thread; an unsuccessful result when the server could not give the list.
     */
    void onFlowsLoaded(CachedResult result);
}
