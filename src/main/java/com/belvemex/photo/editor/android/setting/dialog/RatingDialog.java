/*
 * Builds the rating dialog in its constructor from the rating layout and wires its two buttons.
 * Only the rate button changes stored state, through AppPrefs.setRated.
 */
package com.belvemex.photo.editor.android.setting.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.belvemex.photo.editor.android.R;
import com.belvemex.photo.editor.android.prefs.AppPrefs;
import com.belvemex.photo.editor.android.util.BrowserUtils;

/**
 * Asks for a rating: "rate" opens the app's store page and records that the user rated; "later"
 * only closes.
 */
public class RatingDialog extends Dialog {

    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=";

    public RatingDialog(final Activity activity) {
        // The dialog's look comes from the R.style.nj theme passed to the Dialog constructor.
        super(activity, R.style.nj);
        setContentView(R.layout.rating_dialog);
        findViewById(R.id.rating_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The store page is the details page for this app's own package name, appended as
                // the id parameter.
                BrowserUtils.openUrl(activity, STORE_PAGE + activity.getPackageName());
                // Rated is recorded right after the open call, whether or not the user goes on to
                // rate; "later" leaves the stored flag unchanged.
                AppPrefs.setRated(true);
                dismiss();
            }
        });
        findViewById(R.id.rating_later).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
