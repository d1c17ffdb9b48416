package com.belvemex.photo.editor.android.subscribe.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belvemex.photo.editor.android.R;

/**
 * The offer made when a subscription screen is left: the yearly plan's free trial and price, with
 * a button to take it and one to leave.
 */
public class ExitConfirmDialog extends Dialog implements View.OnClickListener {

    private ExitConfirmListener listener;

    public ExitConfirmDialog(Context context) {
        super(context);
        setContentView(R.layout.exit_confirm_dialog);
        findViewById(R.id.exit_continue).setOnClickListener(this);
        findViewById(R.id.exit_leave).setOnClickListener(this);
    }

    public void setListener(ExitConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the offer. entrance names the screen that makes it; the offer reads the same for all.
     */
    public void show(int trialDays, String price, int entrance) {
        ((TextView) findViewById(R.id.exit_offer)).setText(getContext().getString(R.string.exit_offer, trialDays, price));
        show();
    }

    @Override
    public void onClick(View view) {
        dismiss();
        if (listener == null) {
            return;
        }
        if (view.getId() == R.id.exit_continue) {
            listener.onContinue();
        } else {
            listener.onExit();
        }
    }

    public interface ExitConfirmListener {
        /** The offer is taken. */
        void onContinue();

        /** The screen is left. */
        void onExit();
    }
}
