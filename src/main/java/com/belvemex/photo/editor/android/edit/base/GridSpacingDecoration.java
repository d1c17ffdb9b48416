package com.belvemex.photo.editor.android.edit.base;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces the items of a horizontal list: a lead before the first item, a gap before each later one
 * and a tail after the last.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int lead;
    private final int gap;
    private final int tail;

    public GridSpacingDecoration(int lead, int gap, int tail) {
        this.lead = lead;
        this.gap = gap;
        this.tail = tail;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.left = position == 0 ? lead : gap;
        outRect.right = position == state.getItemCount() - 1 ? tail : 0;
    }
}
