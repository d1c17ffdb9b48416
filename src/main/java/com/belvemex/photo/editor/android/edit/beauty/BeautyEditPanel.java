/*
 * Shows the beauty tool panel: a horizontal list of beauty items, each of which switches the
 * editor into that item's mode, plus a small compare view pinned above the panel at the bottom
 * right. The compare view slides sideways between collapsed and expanded positions. Its position
 * is saved in the AppPrefs quick-entry flag, so onEnter restores it without animation on each
 * entry. Once expanded, tapping the same control hands the current bitmap to the wallpaper flow,
 * either as a preview dialog or by starting WallpaperActivity. In the second case it also saves
 * the image and finishes the host activity.
 */
package com.belvemex.photo.editor.android.edit.beauty;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.belvemex.photo.editor.android.R;
import com.belvemex.photo.editor.android.application.CameraApp;
import com.belvemex.photo.editor.android.analytics.Analytics;
import com.belvemex.photo.editor.android.edit.base.BaseEditFragment;
import com.belvemex.photo.editor.android.edit.base.BeautyItemAdapter;
import com.belvemex.photo.editor.android.edit.base.BeautyItemData;
import com.belvemex.photo.editor.android.edit.base.EditMode;
import com.belvemex.photo.editor.android.edit.base.GridSpacingDecoration;
import com.belvemex.photo.editor.android.edit.save.ImageSaveCallback;
import com.belvemex.photo.editor.android.edit.save.ImageSaver;
import com.belvemex.photo.editor.android.prefs.AppPrefs;
import com.belvemex.photo.editor.android.livewallpaper.WallpaperActivity;
import com.belvemex.photo.editor.android.livewallpaper.view.WallPaperPreviewDialog;
import com.belvemex.photo.editor.android.util.DisplayUtil;
import com.belvemex.photo.editor.android.util.ScreenUtils;

public class BeautyEditPanel extends BaseEditFragment<View, View, View> implements View.OnClickListener {

    private RecyclerView itemList;

    @Override
    public void onEnter(EditMode mode, boolean firstInit) {
        // The list, its decoration and its adapter are set up only on first entry; later entries
        // reuse them and only refresh the compare view position.
        if (firstInit) {
            itemList = rootView.findViewById(R.id.b2);
            itemList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            // Five 50dp slots are subtracted from the screen width and the remainder is split five
            // ways. For example, 1080px at density 3 gives (1080 - 150*5) / 5 = 66, so the spacing
            // is 33px.
            final int itemWidth = (ScreenUtils.screenWidth - DisplayUtil.dp2px(getContext(), 50.0F) * 5) / 5;
            int spacing = itemWidth / 2;
            itemList.addItemDecoration(new GridSpacingDecoration(spacing, spacing, spacing));
            itemList.setAdapter(new BeautyItemAdapter(getContext(), BeautyItemData.getItems(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast needs each item view's tag to be a BeautyItem; any other tag type
                    // throws ClassCastException here.
                    BeautyItemData.BeautyItem item = (BeautyItemData.BeautyItem) v.getTag();
                    enterMode(item.getMode(), false, true);
                }
            }));
        }
        // The null check covers entering before createCompareView has run. The translation is set
        // directly rather than animated, so the saved state appears at once.
        if (compareView != null) {
            if (!AppPrefs.isQuickEntryExpanded()) {
                float translationDrop = getContext().getResources().getDimension(R.dimen.dq);
                compareView.setTranslationX(translationDrop);
            } else {
                compareView.setTranslationX(0f);
            }
        }
        // Logged on every entry, not only the first.
        Analytics.trackEvent(getContext(), "BeautyEditCli");
    }

    @Override
    public View createExtraView() {
        return null;
    }

    @Override
    public View createBottomView() {
        // Inflated without a parent, so layout params are set by hand; the height uses the same
        // dimension that getPanelHeight returns.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.ao, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.d4)));
        return view;
    }

    @Override
    public boolean onBackPressed() {
        // Back always leaves the beauty panel and consumes the event.
        exitEdit();
        return true;
    }

    @Override
    public boolean onFinish() {
        Analytics.trackEvent(getContext(), "BeautySucc");
        // The success event is logged before the base class finishes, and the base result is
        // returned unchanged.
        return super.onFinish();
    }

    @Override
    public void onDetachView() {

    }

    @Override
    public boolean handleIntent(Intent intent) {
        return false;
    }

    @Override
    public float getCompareHeight() {
        return getResources().getDimension(R.dimen.d_);
    }

    @Override
    public boolean hasCompare() {
        return true;
    }

    @Override
    public boolean hasQuickEntry() {
        return true;
    }

    @Override
    public boolean onConfirm() {
        return false;
    }

    @Override
    public boolean onBack() {
        return false;
    }

    @Override
    public boolean isSingleMode() {
        return false;
    }

    @Override
    public View createCompareView() {
        // Stored in the inherited field so onEnter and onClick can move it later; both child
        // controls send their clicks to this panel's onClick.
        compareView = LayoutInflater.from(getContext()).inflate(R.layout.bv, null);
        compareView.findViewById(R.id.uo).setOnClickListener(this);
        compareView.findViewById(R.id.fs).setOnClickListener(this);

        float height = getContext().getResources().getDimension(R.dimen.dn);
        float width = getContext().getResources().getDimension(R.dimen.dp);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        // The bottom margin stacks panel height, compare height and one more dimension, which
        // places the view above both.
        params.setMargins(0, 0, 0, Math.round(getPanelHeight() + getCompareHeight() + getContext().getResources().getDimension(R.dimen.dm)));
        // These fixed dimensions replace the WRAP_CONTENT values given to the constructor.
        params.width = (int) width;
        params.height = (int) height;
        compareView.setLayoutParams(params);
        return compareView;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.uo) {
            // While collapsed, the first tap only slides the view in and saves the expanded state;
            // the wallpaper action needs a second tap.
            if (!AppPrefs.isQuickEntryExpanded()) {
                compareView.animate().translationX(0f).setDuration(300).start();
                AppPrefs.setQuickEntryExpanded(true);
            } else {
                if (AppPrefs.shouldShowWallpaperPreview()) {
                    new WallPaperPreviewDialog(getContext()).showPreview(getImageSource().getBitmap());
                } else {
                    // The bitmap is passed through a static field, so it must be set before the
                    // activity is started.
                    WallpaperActivity.bitmap = getImageSource().getBitmap();
                    WallpaperActivity.startWallPaperActivity(getContext(), null, 3);
                    Analytics.trackEvent(getContext(), "QuickEntryCli");
                    // The same bitmap is saved, and the host activity is finished only from the
                    // save callback, whatever the success flag says.
                    ImageSaver.save(getContext(), WallpaperActivity.bitmap, new ImageSaveCallback() {
                        @Override
                        public void onSaved(boolean success, Uri pathUri) {
                            CameraApp.postRunOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Finishing runs on the UI thread, and the isFinishing check
                                    // avoids a second finish call.
                                    if (!getContext().isFinishing()) {
                                        getContext().finish();
                                    }
                                }
                            });
                        }
                    });
                }
            }
        } else if (id == R.id.fs) {
            float translationDrop = getContext().getResources().getDimension(R.dimen.dq);
            // Collapsing animates back to the same offset onEnter uses; saving false makes the
            // next entry restore the collapsed position.
            compareView.animate().translationX(translationDrop).setDuration(300).start();
            AppPrefs.setQuickEntryExpanded(false);
        }

    }

    @Override
    public float getPanelHeight() {
        // Also added into the compare view's bottom margin in createCompareView.
        return getResources().getDimension(R.dimen.d4);
    }

    public boolean isWallpaperEnabled() {
        return true;
    }

    public boolean isSetWallpaperAvailable() {
        return true;
    }


    @Override
    public void onExit(EditMode mode) {
    }
}
