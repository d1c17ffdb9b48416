/*
 * Shows one sticker flow passed in the launching intent and drives its download. onCreate reads
 * the flow, records a show event, fills the name and both images, and sets the button from the
 * installed flag. A tap runs download. Its callback rewrites the button with each percent, hands
 * the package to StoreActvity.finishInstalled on completion, and on error re-enables the button
 * and shows a toast. showState is the one place the button's text and enabled state change, and
 * the button stays disabled from the start of a download until it fails.
 */
package com.belvemex.photo.editor.android.store.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvemex.photo.editor.android.R;
import com.belvemex.photo.editor.android.analytics.Analytics;
import com.belvemex.photo.editor.android.base.BaseActivity;
import com.belvemex.photo.editor.android.database.flow.FlowEntity;
import com.belvemex.photo.editor.android.download.ActivityDownloadCallback;
import com.belvemex.photo.editor.android.download.ResourceCleaner;
import com.belvemex.photo.editor.android.store.StoreActvity;
import com.belvemex.photo.editor.android.store.http.FlowTypeResolver;
import com.bumptech.glide.Glide;
import com.liulishuo.filedownloader.BaseDownloadTask;

/**
 * One sticker flow of the store: its name, preview and effect image, and a download button. As in
 * the store, once it is installed the screen finishes with RESULT_OK and its package.
 */
public class StickerDetailActivity extends BaseActivity {

    /**
     * Extra keys shared by startActivityForResult and onCreate, so both read and write the same
     * entries.
     */
    private static final String EXTRA_FLOW = "flow";
    private static final String EXTRA_ENTRANCE = "entrance";

    private FlowEntity flow;
    private Button downloadButton;

    /**
     * entrance: where the detail is opened from, the label of its analytics event.
     */
    public static void startActivityForResult(Activity activity, FlowEntity entity, int requestCode, int entrance) {
        activity.startActivityForResult(new Intent(activity, StickerDetailActivity.class)
                .putExtra(EXTRA_FLOW, entity).putExtra(EXTRA_ENTRANCE, entrance), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sticker_detail_activity);
        // startActivityForResult puts the flow here, and the lines below read it unconditionally.
        flow = (FlowEntity) getIntent().getSerializableExtra(EXTRA_FLOW);
        // An entrance missing from the intent is reported as the label "0".
        Analytics.trackEvent(this, "StickerDetailShow", String.valueOf(getIntent().getIntExtra(EXTRA_ENTRANCE, 0)));
        ((TextView) findViewById(R.id.detail_name)).setText(flow.getKeyword());
        Glide.with(this).load(flow.getImageUrl()).into((ImageView) findViewById(R.id.detail_preview));
        Glide.with(this).load(flow.getFilterImageUrl()).into((ImageView) findViewById(R.id.detail_effect));
        downloadButton = findViewById(R.id.detail_download);
        // An installed flow gets the installed text with a disabled button. Any other flow gets
        // the download text with an enabled one.
        showState(flow.isInstalled() ? getString(R.string.store_installed) : getString(R.string.store_download), !flow.isInstalled());
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download();
            }
        });
    }

    private void showState(String text, boolean enabled) {
        downloadButton.setText(text);
        downloadButton.setEnabled(enabled);
    }

    private void download() {
        // Disables the button at 0% before the request starts, so further taps cannot start a
        // second download.
        showState(getString(R.string.store_progress, 0), false);
        final String packageName = flow.getPackageName();
        // The kind comes from the dot-separated parts of the package name. A package with none of
        // the known parts resolves to null.
        ResourceCleaner.getInstance().download(FlowTypeResolver.resolve(packageName), flow.getKeyword(), packageName, new ActivityDownloadCallback(this) {
            @Override
            public void onProgress(BaseDownloadTask task, int percent) {
                showState(getString(R.string.store_progress, percent), false);
            }

            @Override
            public void onCompleted(BaseDownloadTask task) {
                StoreActvity.finishInstalled(StickerDetailActivity.this, packageName);
            }

            @Override
            public void onError(BaseDownloadTask task, Throwable e) {
                // Restores the idle download state so the user can try again.
                showState(getString(R.string.store_download), true);
                Toast.makeText(StickerDetailActivity.this, R.string.store_download_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
