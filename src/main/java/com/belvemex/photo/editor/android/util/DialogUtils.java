/*
 * Builds a progress dialog, shows it at once and returns it so the caller can dismiss it when the
 * work ends.
 */
package com.belvemex.photo.editor.android.util;

import android.app.ProgressDialog;
import android.content.Context;

public class DialogUtils {

    public static ProgressDialog showProgressDialog(Context context, boolean indeterminate, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setIndeterminate(indeterminate);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }
}
