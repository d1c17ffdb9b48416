/*
 * Sets the Roboto Medium face from assets on the text view through FontUtils, on every constructor
 * path.
 */
package com.belvemex.photo.editor.android.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.belvemex.photo.editor.android.util.FontUtils;

public class RobotoMediumTextView extends android.support.v7.widget.AppCompatTextView {

    public RobotoMediumTextView(Context context) {
        this(context, null);
    }

    public RobotoMediumTextView(Context context, AttributeSet attrs) {
        // A defStyle of 0 means no theme default style attribute is looked up for this view.
        this(context, attrs, 0);
    }

    public RobotoMediumTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont();
    }

    /**
     * Applies the Roboto font to this TextView
     */
    private void applyFont() {
        // Runs after super in the three-argument constructor, so the attribute typeface is
        // overridden.
        Typeface typeface = FontUtils.loadTypeface(getContext(), "fonts/roboto_medium.ttf");
        setTypeface(typeface);
    }
}
