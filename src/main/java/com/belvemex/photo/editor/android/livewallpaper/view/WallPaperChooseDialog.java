/*
 * Shows a small centered, cancelable dialog with two choices that start the wallpaper flow, either
 * through HomeActivity or through the gallery picker. Both routes pass
 * WallpaperActivity.TYPE_WALLPAPER and launch for a result with HomeActivity.RESTART_REQUEST_CODE,
 * so the host activity receives the outcome in its onActivityResult. Each tap also logs an
 * analytics event and closes the dialog.
 */
package com.belvemex.photo.editor.android.livewallpaper.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.aplus.camera.android.gallery.GalleryActivity;
import com.belvemex.photo.editor.android.R;
import com.belvemex.photo.editor.android.analytics.Analytics;
import com.belvemex.photo.editor.android.application.CameraApp;
import com.belvemex.photo.editor.android.livewallpaper.WallpaperActivity;
import com.belvemex.photo.editor.android.main.HomeActivity;

/**
 * live wallpaper choose dialog, entrance to edit mode or camera mode
 */
public class WallPaperChooseDialog extends Dialog {

    /**
     * The host activity starts the next screen, so the result comes back to it and not to the
     * dialog.
     */
    private Activity activity;
    private View cameraButton;
    private View galleryButton;

    public WallPaperChooseDialog(Activity activity) {
        super(activity, R.style.nj);
        this.activity = activity;

        LayoutInflater inflater = LayoutInflater.from(this.activity);
        // The layout is inflated with a null parent, so its root layout params are not applied;
        // the window attributes set in setupViews decide the size instead.
        final View contentView = inflater.inflate(R.layout.b3, null);
        setContentView(contentView);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        setupViews(contentView);
    }

    private void setupViews(View contentView) {
        // Width and height are wrap_content so the layout decides the dialog size, and RGBA_8888
        // gives the window an alpha channel.
        final Window dialogWindow = getWindow();
        android.view.WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.format = PixelFormat.RGBA_8888;
        dialogWindow.setAttributes(lp);

        cameraButton = contentView.findViewById(R.id.by);
        galleryButton = contentView.findViewById(R.id.fj);

        View.OnClickListener onclick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Buttons are matched by identity against the stored views, which lets one
                // listener serve both.
                if (v == cameraButton) {
                    Intent cameraIntent = new Intent(activity, HomeActivity.class);
                    // The extra key is spelled fuction_id, and the receiving side must read
                    // exactly this spelling.
                    cameraIntent.putExtra("fuction_id", WallpaperActivity.TYPE_WALLPAPER);
                    activity.startActivityForResult(cameraIntent, HomeActivity.RESTART_REQUEST_CODE);
                    Analytics.trackEvent(activity, "WallCameraCli");
                } else if (v == galleryButton) {
                    GalleryActivity.startGalleryForResultActivity(activity, WallpaperActivity.TYPE_WALLPAPER, HomeActivity.RESTART_REQUEST_CODE);
                    Analytics.trackEvent(activity, "WallEditCli");
                }
                dismiss();
            }
        };

        cameraButton.setOnClickListener(onclick);
        galleryButton.setOnClickListener(onclick);


        // The cancel listener does nothing, so back or an outside touch just closes the dialog
        // with no launch and no event.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });

        WindowManager wm = (WindowManager) CameraApp.getApplication().getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
    }
}
