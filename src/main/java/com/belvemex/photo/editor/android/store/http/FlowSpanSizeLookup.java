package com.belvemex.photo.editor.android.store.http;

import android.support.v7.widget.GridLayoutManager;

/**
 * The header (position 0) takes the whole row; every flow takes one column.
 */
public class FlowSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private final GridLayoutManager layoutManager;

    public FlowSpanSizeLookup(GridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        return position == 0 ? layoutManager.getSpanCount() : 1;
    }
}
