/*
 * Shows a non-cancelable preview prompt for a bitmap given to showPreview, with a close button, a
 * don't-show-again toggle and an action that opens the wallpaper screen. The toggle's state is
 * written to AppPrefs as the inverse of its selection, on each tap and again on close. The action
 * hands the bitmap to WallpaperActivity through a static field, starts that screen, saves the same
 * bitmap with ImageSaver and finishes the host activity. Use showPreview instead of show so the
 * bitmap is set before any click.
 */
package com.belvemex.photo.editor.android.livewallpaper.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.belvemex.photo.editor.android.R;
import com.belvemex.photo.editor.android.analytics.Analytics;
import com.belvemex.photo.editor.android.application.CameraApp;
import com.belvemex.photo.editor.android.edit.save.ImageSaveCallback;
import com.belvemex.photo.editor.android.livewallpaper.WallpaperActivity;
import com.belvemex.photo.editor.android.prefs.AppPrefs;

public class WallPaperPreviewDialog extends Dialog {

    private Activity activity;
    /**
     * This is null until showPreview runs, and the action button passes on whatever it holds.
     */
    private Bitmap previewBitmap;
    private ImageView dontShowAgainIcon;

    public WallPaperPreviewDialog(Activity activity) {
        super(activity, R.style.nj);
        this.activity = activity;

        LayoutInflater inflater = LayoutInflater.from(this.activity);
        final View contentView = inflater.inflate(R.layout.bu, null);
        setContentView(contentView);
        // Back and outside touches are disabled, so the buttons handled below are the only way
        // out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        setupViews(contentView);
    }

    private void setupViews(View contentView) {
        final Window dialogWindow = getWindow();
        android.view.WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.format = PixelFormat.RGBA_8888;
        dialogWindow.setAttributes(lp);

        dontShowAgainIcon = contentView.findViewById(R.id.fu);

        // The toggle starts unselected, so quick entry stays enabled until the user ticks it.
        dontShowAgainIcon.setSelected(false);
        View.OnClickListener onclick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                // Keeps the toggle's choice and closes the dialog.
                if (id == R.id.c5) {
                    // Selected means don't show, so the preference stores the inverse; an
                    // untouched toggle writes true.
                    AppPrefs.setShowQuickEntry(!dontShowAgainIcon.isSelected());
                    dismiss();
                } else if (id == R.id.ya) {
                    // The bitmap goes through a static field rather than the intent, and it is set
                    // before the activity is started.
                    WallpaperActivity.bitmap = previewBitmap;
                    WallpaperActivity.startWallPaperActivity(activity, null, 3);
                    Analytics.trackEvent(getContext(), "QuickEntryCli");
                    // The save callback finishes the activity again on the UI thread, guarded by
                    // isFinishing, because finish is also called right after this call returns.
                    com.belvemex.photo.editor.android.edit.save.ImageSaver.save(activity,
                            WallpaperActivity.bitmap, new ImageSaveCallback() {

                                @Override
                                public void onSaved(boolean updateAlbum, final Uri uri) {
                                    CameraApp.postRunOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!activity.isFinishing()) {
                                                activity.finish();
                                            }
                                        }
                                    });
                                }
                            });
                    // Finishes at once without waiting for the save; when the save completes, its
                    // callback finds the activity already finishing and skips.
                    activity.finish();
                    dismiss();
                } else if (id == R.id.fu || id == R.id.ft) {
                    // The icon and its label both toggle the selection. The image follows the new
                    // state, and the preference is written at once, so it is kept even without
                    // closing.
                    dontShowAgainIcon.setSelected(!dontShowAgainIcon.isSelected());
                    dontShowAgainIcon.setImageResource(dontShowAgainIcon.isSelected() ? R.mipmap.by : R.mipmap.bz);
                    AppPrefs.setShowQuickEntry(!dontShowAgainIcon.isSelected());
                }
            }
        };

        dontShowAgainIcon.setOnClickListener(onclick);
        contentView.findViewById(R.id.c5).setOnClickListener(onclick);
        contentView.findViewById(R.id.ya).setOnClickListener(onclick);
        contentView.findViewById(R.id.ft).setOnClickListener(onclick);
    }

    /**
     * Stores the bitmap before showing; calling show directly leaves the previous or null bitmap
     * in place.
     */
    public void showPreview(Bitmap bitmap) {
        previewBitmap = bitmap;
        super.show();
    }

}
