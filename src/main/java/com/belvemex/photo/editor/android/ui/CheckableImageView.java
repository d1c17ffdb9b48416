/*
 * Implements Checkable by tinting the image: when checked, the drawable is coloured with
 * checkedColor in SRC_IN mode, and when unchecked the filter is cleared. The starting colour and
 * state come from XML attributes. setChecked and toggle change the state only while the view is
 * enabled and the value really differs, and every change goes through onCheckedChanged. A listener
 * given to setOnClickListener is wrapped, so each click first checks or toggles the view and then
 * calls the caller's listener.
 */
package com.belvemex.photo.editor.android.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import com.belvemex.photo.editor.android.R;

public class CheckableImageView extends AppCompatImageView implements Checkable {

    /**
     * Stays 0 when the view is built from code with no attributes, since readAttributes then sets
     * nothing.
     */
    private int checkedColor;
    private boolean checked = false;
    /**
     * When false, a click can only check the view; when true, a click flips its state.
     */
    private boolean autoToggle = false;
    /**
     * The caller's listener, run after the internal state change on each click.
     */
    private OnClickListener userClickListener;

    public CheckableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public CheckableImageView(Context context) {
        this(context, null);
    }

    private void readAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.CheckableImageView);
            // getResourceId returns the -1 default when the attribute is not a resource reference;
            // a reference is resolved through the resources, and a literal colour is read directly
            // with colorAccent as the fallback.
            int resID = array.getResourceId(R.styleable.CheckableImageView_checkedColor, -1);
            if (resID != -1) {
                checkedColor = getResources().getColor(resID);
            } else {
                checkedColor = array.getColor(R.styleable.CheckableImageView_checkedColor, getResources().getColor(R.color.colorAccent));
            }
            checked = array.getBoolean(R.styleable.CheckableImageView_checked, false);
            Drawable drawable = getDrawable();
            // The starting tint is applied directly because checked was assigned without going
            // through setChecked; mutate() keeps it off other views that share the drawable state.
            if (drawable != null && checked) {
                drawable.mutate().setColorFilter(checkedColor, PorterDuff.Mode.SRC_IN);
            }
            array.recycle();
        }
    }

    public void setAutoToggle(boolean enable) {
        this.autoToggle = enable;
    }

    @Override
    public void setChecked(boolean checked) {
        // A disabled view ignores changes, and setting the current value again does nothing, so
        // onCheckedChanged runs only on a real change.
        if (!isEnabled() || this.checked == checked) {
            return;
        }
        this.checked = checked;
        onCheckedChanged(this.checked);
    }

    /**
     * Public, so a subclass can override it; with no drawable there is nothing to tint and the
     * call returns at once.
     */
    public void onCheckedChanged(boolean checked) {
        if (getDrawable() == null) {
            return;
        }
        if (checked) {
            getDrawable().mutate().setColorFilter(checkedColor, PorterDuff.Mode.SRC_IN);
        } else {
            getDrawable().clearColorFilter();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        userClickListener = l;
        // Only the wrapper is registered with the view, and the caller's listener is kept
        // separately so the state change always comes first; passing null still installs the
        // wrapper, so clicks keep checking the view.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (autoToggle) {
                    toggle();
                } else {
                    // Without auto toggle, a tap never unchecks the view: a checked view stays
                    // checked, since setChecked(true) returns early.
                    setChecked(true);
                }
                if (userClickListener != null) {
                    userClickListener.onClick(v);
                }
            }
        });
    }
}
