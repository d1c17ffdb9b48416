/*
 * Gives the text view the medium Acrom face from assets, loaded through FontUtils, whichever
 * constructor builds it, so layouts can use it in place of a plain TextView.
 */
package com.belvemex.photo.editor.android.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.belvemex.photo.editor.android.util.FontUtils;

public class AcromMediumTextView extends AppCompatTextView {

    public AcromMediumTextView(Context context) {
        this(context, null);
    }

    public AcromMediumTextView(Context context, AttributeSet attrs) {
        // The theme's textViewStyle is the default style, so the view looks like an ordinary
        // TextView apart from the font.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AcromMediumTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont();
    }

    /**
     * Applies the Acrom medium font to this TextView
     */
    private void applyFont() {
        // Runs from the three-argument constructor after super, so this typeface overrides any set
        // by attributes.
        Typeface typeface = FontUtils.loadTypeface(getContext(), "fonts/The.Northern.Block_Acrom.Medium.otf");
        setTypeface(typeface);
    }
}
