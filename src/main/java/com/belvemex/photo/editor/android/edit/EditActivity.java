/*
 * Decodes the picked image at a reduced size, then keeps exactly one BaseEditFragment current in
 * panel and forwards every button, compare touch and back press to it. Panels call back into
 * enterMode, exitEdit, showPanel and updateSrcBitmap. enterMode leaves the current panel and can
 * remember it in returnPanel, so exitEdit goes back one level; with nothing remembered, exitEdit
 * closes the activity. showPanel records the views it adds so that leave can take them off again,
 * and save hands srcBitmap to ImageSaver and reports the result on the UI thread.
 */
package com.belvemex.photo.editor.android.edit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.belvemex.photo.editor.android.R;
import com.belvemex.photo.editor.android.application.CameraApp;
import com.belvemex.photo.editor.android.base.BaseActivity;
import com.belvemex.photo.editor.android.edit.adjust.AdjustGPUImageView;
import com.belvemex.photo.editor.android.edit.adjust.AdjustPanel;
import com.belvemex.photo.editor.android.edit.adjust.AdjustSeekPanel;
import com.belvemex.photo.editor.android.edit.base.BaseEditFragment;
import com.belvemex.photo.editor.android.edit.base.BeautyItemData;
import com.belvemex.photo.editor.android.edit.base.EditMode;
import com.belvemex.photo.editor.android.edit.beauty.BeautyEditPanel;
import com.belvemex.photo.editor.android.edit.beauty.BeautySeekPanel;
import com.belvemex.photo.editor.android.edit.blur.BlurEditPanel;
import com.belvemex.photo.editor.android.edit.mosaic.MosaicFragment;
import com.belvemex.photo.editor.android.edit.save.ImageSaveCallback;
import com.belvemex.photo.editor.android.edit.save.ImageSaver;

import java.io.IOException;
import java.io.InputStream;

/**
 * The photo editor: shows the picked image in a GPU view and hosts one edit panel at a time under
 * it, with the bars the panel asks for. Type 1 opens the tool menu (adjust), type 3 the beauty menu.
 * A confirmed edit replaces the source bitmap; save writes it to the pictures folder.
 */
public class EditActivity extends BaseActivity {

    /**
     * Also the type used when the intent carries none.
     */
    public static final int TYPE_EDIT = 1;
    public static final int TYPE_BEAUTY = 3;
    private static final String EXTRA_TYPE = "type";
    /**
     * Larger pictures are decoded at a half, a quarter... of their size.
     */
    private static final int MAX_SIZE = 2048;

    private AdjustGPUImageView imageView;
    private ViewGroup root;
    private ViewGroup imageArea;
    private ViewGroup panelArea;
    private Bitmap srcBitmap;
    /**
     * Receives every button press and compare touch; it is set in show and is non-null once
     * onCreate gets past the decode.
     */
    private BaseEditFragment<?, ?, ?> panel;
    /**
     * Holds one level only: entering another mode overwrites it, and exitEdit clears it.
     */
    private BaseEditFragment<?, ?, ?> returnPanel;
    /**
     * The views showPanel added for the current panel, in the order bottom, content, extra,
     * compare; any entry may be null.
     */
    private View[] panelViews = new View[0];

    public static void start(Activity activity, Uri image, int type) {
        activity.startActivity(new Intent(activity, EditActivity.class).setData(image).putExtra(EXTRA_TYPE, type));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // decode returns null for a missing uri, an unreadable stream or a failed decode, and the
        // activity then closes before any view is set up.
        srcBitmap = decode(this, getIntent().getData());
        if (srcBitmap == null) {
            Toast.makeText(this, R.string.edit_load_failed, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        setContentView(R.layout.edit_activity);
        root = findViewById(R.id.edit_root);
        imageArea = findViewById(R.id.edit_image_area);
        panelArea = findViewById(R.id.edit_panel);
        imageView = findViewById(R.id.edit_image);
        imageView.setImage(srcBitmap);
        // One listener serves all six buttons and only forwards to the current panel, so what a
        // button does depends on which panel is shown.
        View.OnClickListener clicks = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.edit_back) {
                    panel.onBackPressed();
                } else if (id == R.id.edit_save) {
                    panel.onFinish();
                } else if (id == R.id.edit_cancel) {
                    panel.onBack();
                } else if (id == R.id.edit_confirm) {
                    panel.onConfirm();
                } else if (id == R.id.edit_undo) {
                    panel.onUndo();
                } else if (id == R.id.edit_redo) {
                    panel.onRedo();
                }
            }
        };
        for (int id : new int[]{R.id.edit_back, R.id.edit_save, R.id.edit_cancel, R.id.edit_confirm, R.id.edit_undo, R.id.edit_redo}) {
            findViewById(id).setOnClickListener(clicks);
        }
        // The base image shows only while the finger is down; ACTION_CANCEL ends it too, so the
        // comparison cannot stick when the gesture is taken away. Returning true keeps the
        // ACTION_UP coming.
        findViewById(R.id.edit_compare).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_DOWN) {
                    panel.setComparing(true);
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    panel.setComparing(false);
                }
                return true;
            }
        });
        int type = getIntent().getIntExtra(EXTRA_TYPE, TYPE_EDIT);
        BaseEditFragment<?, ?, ?> menu = type == TYPE_BEAUTY ? new BeautyEditPanel() : new AdjustPanel();
        // The menu is built and entered before it reads the intent, so its views exist by then.
        show(menu, type, false);
        menu.handleIntent(getIntent());
    }

    public static Bitmap decode(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        try {
            // The first pass only reads the size into outWidth and outHeight without allocating
            // pixels; it uses up its stream, so the second pass opens the uri again.
            options.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            // The sample size doubles until the longer side fits: a 6000 by 4000 image gives 6000,
            // then 3000, then 1500, so inSampleSize ends at 4 and the bitmap is about 1500 by
            // 1000.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIZE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    @Override
    public void onBackPressed() {
        // A false return means the panel did not handle the press, and the default back behavior
        // closes the activity.
        if (!panel.onBackPressed()) {
            super.onBackPressed();
        }
    }

    public AdjustGPUImageView getGPUImageView() {
        return imageView;
    }

    /**
     * The source bitmap: the picked image with the confirmed edits.
     */
    public Bitmap getBitmap() {
        return srcBitmap;
    }

    /**
     * This becomes the image that later panels edit and that save writes out.
     */
    public void updateSrcBitmap(Bitmap bitmap) {
        srcBitmap = bitmap;
        imageView.setImage(bitmap);
    }

    /**
     * Opens the panel of an item's mode: mosaic, blur, a beauty item's slider or an adjust slider.
     */
    public void enterMode(int mode, boolean fastMode, boolean keepCurrent) {
        // Mosaic (22) must be tested before the beauty check, since 22 is also at least
        // MODE_SMOOTH (17). Blur (12) has its own panel, modes 17 and above get the beauty slider,
        // and the other adjust tools get the adjust slider.
        BaseEditFragment<?, ?, ?> next = mode == BeautyItemData.MODE_MOSAIC ? new MosaicFragment()
                : mode == BeautyItemData.MODE_BLUR ? new BlurEditPanel()
                : mode >= BeautyItemData.MODE_SMOOTH ? new BeautySeekPanel() : new AdjustSeekPanel();
        // The current panel exits and its views are removed before the next panel adds its own.
        BaseEditFragment<?, ?, ?> current = leave();
        // Without keepCurrent nothing is remembered, so leaving the new panel closes the editor.
        returnPanel = keepCurrent ? current : null;
        show(next, mode, fastMode);
    }

    /**
     * Leaves the current panel, back to the one it was opened from, or out of the editor.
     */
    public void exitEdit() {
        leave();
        BaseEditFragment<?, ?, ?> back = returnPanel;
        // Cleared before showing, so the panel returned to does not return again when it is left.
        returnPanel = null;
        if (back == null) {
            finish();
        } else {
            // The panel is re-entered with its stored mode; its views already exist, so enter only
            // shows them again.
            show(back, back.getMode(), false);
        }
    }

    private void show(BaseEditFragment<?, ?, ?> next, int mode, boolean fastMode) {
        // The field is set first, so anything that happens during enter already reaches the new
        // panel.
        panel = next;
        next.enter(this, new EditMode(mode), fastMode);
    }

    private BaseEditFragment<?, ?, ?> leave() {
        // exit runs the panel's exit and reset hooks, clearing its edit, before its views are
        // taken off.
        panel.exit();
        for (View view : panelViews) {
            // Null entries are views the panel does not have; each other view is removed from
            // whatever parent showPanel gave it.
            if (view != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
        // Returns the panel just left so that enterMode can keep it in returnPanel.
        return panel;
    }

    /**
     * Lays out a panel's views and sets up the bars it asks for.
     */
    public void showPanel(BaseEditFragment<?, ?, ?> shown, View bottomView, View contentView, View extraView, View compareView) {
        // The panel gives its heights in pixels as floats, rounded here.
        panelArea.getLayoutParams().height = Math.round(shown.getPanelHeight());
        panelArea.addView(bottomView);
        View bar = findViewById(R.id.edit_bar);
        bar.getLayoutParams().height = Math.round(shown.getCompareHeight());
        bar.requestLayout();
        findViewById(R.id.edit_top_bar).setVisibility(shown.hasTopBar() ? View.VISIBLE : View.GONE);
        findViewById(R.id.edit_save).setVisibility(shown.hasSave() ? View.VISIBLE : View.GONE);
        // Cancel, confirm and compare turn INVISIBLE and keep their space in the bar, while the
        // top bar, save, undo and redo turn GONE.
        findViewById(R.id.edit_cancel).setVisibility(shown.hasBottomBar() ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.edit_confirm).setVisibility(shown.hasConfirmButton() ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.edit_compare).setVisibility(shown.hasCompare() ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.edit_undo).setVisibility(shown.supportsUndo() ? View.VISIBLE : View.GONE);
        findViewById(R.id.edit_redo).setVisibility(shown.supportsRedo() ? View.VISIBLE : View.GONE);
        // Re-enabled on every show, since an earlier panel may have turned them off through
        // setConfirmEnable or setCompareEnable.
        findViewById(R.id.edit_confirm).setEnabled(true);
        findViewById(R.id.edit_compare).setEnabled(true);
        ((TextView) findViewById(R.id.edit_name)).setText(null);
        // The content view lies over the image inside imageArea, while the extra and compare views
        // go on root, over the whole screen.
        if (contentView != null) {
            imageArea.addView(contentView);
        }
        for (View view : new View[]{extraView, compareView}) {
            if (view != null) {
                root.addView(view);
            }
        }
        // Recorded so that leave can remove exactly these views later.
        panelViews = new View[]{bottomView, contentView, extraView, compareView};
    }

    /**
     * Saves the edited image, then closes the editor.
     */
    public void save() {
        ImageSaver.save(this, srcBitmap, new ImageSaveCallback() {
            @Override
            public void onSaved(final boolean success, Uri uri) {
                // The result is posted to the UI thread before the toast. Only a successful save
                // closes the editor; after a failure the user stays in it.
                CameraApp.postRunOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(EditActivity.this, success ? R.string.edit_saved : R.string.edit_save_failed, Toast.LENGTH_SHORT).show();
                        if (success) {
                            finish();
                        }
                    }
                });
            }
        });
    }
}
