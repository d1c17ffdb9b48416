/*
 * Lets the user tune one beauty effect with a 0-100 slider and bake it into the image. onEnter
 * builds a fresh BeautyFilter, makes it the preview filter and wires the slider so each progress
 * change goes through setLevel to the setter for the current mode, then re-renders. It also titles
 * the bottom bar from the matching BeautyItemData entry. onConfirm renders the source bitmap
 * through the same filter and exits. onExit swaps in a plain GPUImageFilter before destroying the
 * beauty filter, so onEnter must run before anything else touches beautyFilter.
 */
package com.belvemex.photo.editor.android.edit.beauty;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.aplus.camera.android.filter.core.GPUImageFilter;
import com.belvemex.photo.editor.android.R;
import com.belvemex.photo.editor.android.edit.base.BaseEditFragment;
import com.belvemex.photo.editor.android.edit.base.BeautyItemData;
import com.belvemex.photo.editor.android.edit.base.EditMode;
import com.belvemex.photo.editor.android.edit.ui.NumberSeekBar;
import com.belvemex.photo.editor.faceunity.FaceUnityParams;

/**
 * Slider panel for one beauty item: the slider (0-100) sets that item's level on a BeautyFilter
 * shown on the GPU view, and confirm renders the source bitmap through it.
 */
public class BeautySeekPanel extends BaseEditFragment<View, View, View> {

    /**
     * Created anew on each onEnter and destroyed in onExit; setLevel and onConfirm use it in
     * between.
     */
    private BeautyFilter beautyFilter;

    @Override
    public boolean isSingleMode() {
        return true;
    }

    @Override
    public View createBottomView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.ai, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.d7)));
        return view;
    }

    @Override
    protected void onEnter(EditMode mode, boolean firstInit) {
        beautyFilter = new BeautyFilter(new FaceUnityParams());
        setFilter(beautyFilter);
        NumberSeekBar seekBar = rootView.findViewById(R.id.t0);
        seekBar.setMax(100);
        seekBar.setOnSeekbarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every progress change, whether from the user or set in code, updates the filter
                // and asks for a new frame, so the preview follows the slider live.
                setLevel(progress);
                requestRender();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Every item is checked and each match sets the name, so with duplicate modes the last
        // match wins and with none the bar keeps its earlier name.
        for (BeautyItemData.BeautyItem item : BeautyItemData.getItems()) {
            if (item.getMode() == mode.getMode()) {
                setBottomBarName(item.getNameId());
            }
        }
    }

    private void setLevel(int level) {
        // The raw 0-100 slider value is passed on unchanged; a mode outside the five listed leaves
        // the filter as it is.
        int mode = getMode();
        if (mode == BeautyItemData.MODE_SMOOTH) {
            beautyFilter.setBeautyLevel(level);
        } else if (mode == BeautyItemData.MODE_WHITEN) {
            beautyFilter.setColorLevel(level);
        } else if (mode == BeautyItemData.MODE_ROSY) {
            beautyFilter.setRedLevel(level);
        } else if (mode == BeautyItemData.MODE_EYES) {
            beautyFilter.setEyeEnlarging(level);
        } else if (mode == BeautyItemData.MODE_SLIM) {
            beautyFilter.setCheekThinning(level);
        }
    }

    @Override
    public boolean onConfirm() {
        updateSrcBitmap(getExternalBitmapWithFilterApplied(getImageSource().getBitmap(), beautyFilter));
        exitEdit();
        return true;
    }

    @Override
    protected void onExit(EditMode mode) {
        // The preview filter is replaced first, so the view no longer draws with beautyFilter once
        // it is destroyed.
        setFilter(new GPUImageFilter());
        beautyFilter.onDestroy();
    }
}
