/*
 * A vertical layout built in code, with a centred TextView above a SeekBar. The class listens to
 * its own SeekBar, refreshes the label on each progress change and then forwards every event to
 * the single outer listener. getProgress, setProgress and the forwarded callbacks use the raw
 * progress; only the label adds the minimum.
 */
package com.belvemex.photo.editor.android.edit.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belvemex.photo.editor.android.R;

/**
 * A slider with its value shown above it. The value is the progress plus the minimum value, so a
 * 0-100 slider with minimum -50 shows -50 to 50.
 */
public class NumberSeekBar extends LinearLayout implements SeekBar.OnSeekBarChangeListener {

    private final TextView numberView;
    private final SeekBar seekBar;
    /**
     * Offset added only to the shown number; progress values handed to callers stay raw.
     */
    private int minValue;
    private SeekBar.OnSeekBarChangeListener listener;

    public NumberSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        numberView = new TextView(context);
        numberView.setGravity(Gravity.CENTER);
        numberView.setTextColor(getResources().getColor(R.color.edit_text_color));
        addView(numberView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        seekBar = new SeekBar(context);
        addView(seekBar, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The bar reports to this class, which keeps the label in sync. setOnSeekbarChangeListener
        // only stores the outer listener, so it never takes this one's place.
        seekBar.setOnSeekBarChangeListener(this);
        // Fills in the first label, which is progress 0 plus minValue 0.
        showNumber();
    }

    public void setMax(int max) {
        seekBar.setMax(max);
    }

    public int getProgress() {
        return seekBar.getProgress();
    }

    public void setProgress(int progress) {
        seekBar.setProgress(progress);
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        // Refreshes the label at once, because changing the minimum fires no progress event.
        showNumber();
    }

    public void setOnSeekbarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    private void showNumber() {
        numberView.setText(String.valueOf(seekBar.getProgress() + minValue));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The label is updated first, so the outer listener sees it already current.
        showNumber();
        if (listener != null) {
            listener.onProgressChanged(seekBar, progress, fromUser);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (listener != null) {
            listener.onStartTrackingTouch(seekBar);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (listener != null) {
            listener.onStopTrackingTouch(seekBar);
        }
    }
}
