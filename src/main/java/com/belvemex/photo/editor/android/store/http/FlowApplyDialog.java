/*
 * Applies a filter package from an activity. For an installed package, apply opens HomeActivity at
 * once. Otherwise it shows this dialog, downloads the package as a filter and moves the progress
 * bar with each report. On completion the dialog closes and HomeActivity opens. On error the title
 * changes and the dialog becomes dismissible, since the constructor locks it.
 */
package com.belvemex.photo.editor.android.store.http;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvemex.photo.editor.android.R;
import com.belvemex.photo.editor.android.database.ResourceDatabase;
import com.belvemex.photo.editor.android.database.flow.FlowCategory;
import com.belvemex.photo.editor.android.download.ActivityDownloadCallback;
import com.belvemex.photo.editor.android.download.ResourceCleaner;
import com.belvemex.photo.editor.android.edit.type.FlowKind;
import com.belvemex.photo.editor.android.main.HomeActivity;
import com.liulishuo.filedownloader.BaseDownloadTask;

/**
 * Applies a filter package: installs it first when needed, showing the progress, then opens the
 * camera page with the filter.
 */
public class FlowApplyDialog extends Dialog {

    private final Activity activity;
    private final TextView titleText;
    private final ProgressBar progressBar;

    public FlowApplyDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        setContentView(R.layout.flow_apply_dialog);
        titleText = findViewById(R.id.flow_apply_title);
        progressBar = findViewById(R.id.flow_apply_progress);
        // Locked until an error, so back or an outside tap cannot hide a download in progress.
        setDismissible(false);
    }

    public void setDismissible(boolean dismissible) {
        setCancelable(dismissible);
        setCanceledOnTouchOutside(dismissible);
    }

    public void apply(final String packageName, final FlowCategory flowType) {
        // An installed package skips the dialog entirely, which is never shown for it.
        if (ResourceDatabase.isInstalled(packageName)) {
            HomeActivity.startActivity(activity, packageName, flowType);
            return;
        }
        show();
        titleText.setText(R.string.ca);
        // The package name is passed as both the keyword and the package, and the kind is FILTER
        // whatever flowType holds.
        ResourceCleaner.getInstance().download(FlowKind.FILTER, packageName, packageName,
                new ActivityDownloadCallback(activity) {
                    @Override
                    public void onProgress(BaseDownloadTask task, int progress) {
                        progressBar.setProgress(progress);
                    }

                    @Override
                    public void onCompleted(BaseDownloadTask task) {
                        // Closed first, so the dialog is open only while a download runs or after
                        // it fails.
                        dismiss();
                        HomeActivity.startActivity(activity, packageName, flowType);
                    }

                    @Override
                    public void onError(BaseDownloadTask task, Throwable e) {
                        titleText.setText(R.string.c9);
                        // Only a failure unlocks the dialog, and the user then closes it by hand.
                        setDismissible(true);
                    }
                });
    }
}
