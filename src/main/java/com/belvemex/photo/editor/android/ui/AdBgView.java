/*
 * A plain view that swallows every touch sent to it, so it can sit over other content and block
 * input to it.
 */
package com.belvemex.photo.editor.android.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class AdBgView extends View {
    public AdBgView(Context context) {
        super(context);
    }

    public AdBgView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdBgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returning true without calling super skips this view's own touch handling and tells the
        // parent the event is handled, so views beneath never get it.
        return true;
    }
}
