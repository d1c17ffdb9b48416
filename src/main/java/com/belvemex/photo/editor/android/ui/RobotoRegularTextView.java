/*
 * Sets the Roboto Regular face from assets on the text view through FontUtils, from whichever
 * constructor builds it.
 */
package com.belvemex.photo.editor.android.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.belvemex.photo.editor.android.util.FontUtils;

public class RobotoRegularTextView extends AppCompatTextView {

    public RobotoRegularTextView(Context context) {
        this(context, null);
    }

    public RobotoRegularTextView(Context context, AttributeSet attrs) {
        // Passing textViewStyle keeps the theme's usual TextView styling when no style is given.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public RobotoRegularTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont();
    }

    /**
     * Applies the Roboto font to this TextView
     */
    private void applyFont() {
        // Applied after super, so this font wins over any typeface set by the style or XML.
        Typeface typeface = FontUtils.loadTypeface(getContext(), "fonts/roboto_regular.ttf");
        setTypeface(typeface);
    }
}
