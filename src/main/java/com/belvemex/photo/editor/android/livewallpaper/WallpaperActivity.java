package com.belvemex.photo.editor.android.livewallpaper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import com.belvemex.photo.editor.android.base.BaseActivity;

/**
 * The live wallpaper screen, opened with the image handed over in {@link #bitmap}.
 */
public class WallpaperActivity extends BaseActivity {

    /**
     * The image to make a wallpaper of; set before the screen is started.
     */
    public static Bitmap bitmap;
    private static final String EXTRA_TYPE = "type";

    public static void startWallPaperActivity(Activity activity, Uri image, int type) {
        activity.startActivity(new Intent(activity, WallpaperActivity.class).setData(image).putExtra(EXTRA_TYPE, type));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setImageBitmap(bitmap);
        setContentView(imageView);
    }
}
