/*
 * Spaces the items of a two-column grid RecyclerView by their adapter position, skipping a leading
 * header item when one is present.
 */
package com.belvemex.photo.editor.android.main.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belvemex.photo.editor.android.application.CameraApp;
import com.belvemex.photo.editor.android.util.DisplayUtil;

/**
 * Spaces the two columns of the flow grid; the header, when there is one, keeps the full width.
 */
public class FlowItemDecoration extends RecyclerView.ItemDecoration {

    private final boolean hasHeader;
    private final int space = DisplayUtil.dp2px(CameraApp.getApplication(), 6);

    public FlowItemDecoration(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // With a header, position 0 gets no offsets and the rest shift down by one, so the first
        // item after the header lands in the left column; e.g. adapter position 3 becomes 2, which
        // is even, so left.
        if (hasHeader) {
            if (position == 0) {
                return;
            }
            position--;
        }
        boolean left = position % 2 == 0;
        // Outer edges get the full space and inner edges half, so two neighbours together leave
        // one full space between the columns. Every item gets space on top and none below.
        outRect.set(left ? space : space / 2, space, left ? space / 2 : space, 0);
    }
}
