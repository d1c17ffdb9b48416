/*
 * onEnter binds the three option rows to one click handler. The handler updates check marks, text
 * colors and the blur flags on the AdjustGPUImageView that setGPUImageView supplies. That view
 * must therefore be set before the first entry. Each entry starts in selective mode by simulating
 * a click. onConfirm renders the source bitmap through copies of the active blur filter and stores
 * the result. onExit puts back a plain filter and clears both blur flags, whether the edit was
 * confirmed or abandoned.
 */
package com.belvemex.photo.editor.android.edit.blur;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aplus.camera.android.filter.core.GPUImageFilter;
import com.aplus.camera.android.filter.core.GPUImageFilterGroup;
import com.aplus.camera.android.filter.core.GPUImageGaussianSelectiveBlurFilter;
import com.aplus.camera.android.filter.core.GPUImageTiltShiftFilter;
import com.belvemex.photo.editor.android.R;
import com.belvemex.photo.editor.android.edit.base.BaseEditFragment;
import com.belvemex.photo.editor.android.edit.base.EditMode;
import com.belvemex.photo.editor.android.edit.base.EditPanel;
import com.belvemex.photo.editor.android.edit.adjust.AdjustGPUImageView;
import com.belvemex.photo.editor.android.ui.CheckableImageView;

/**
 * Blur panel with three mutually exclusive modes (none, selective, tilt-shift). It only switches
 * flags and sizes on the shared AdjustGPUImageView; the image itself changes in onConfirm.
 */
public class BlurEditPanel extends BaseEditFragment<View, View, View> implements EditPanel {

    private LinearLayout noneLayout;
    private TextView noneText;
    private CheckableImageView noneCheck;

    private LinearLayout selectiveLayout;
    private TextView selectiveText;
    private CheckableImageView selectiveCheck;

    private LinearLayout tiltShiftLayout;
    private TextView tiltShiftText;
    private CheckableImageView tiltShiftCheck;

    private AdjustGPUImageView gpuImageView;
    private GPUImageFilter originalFilter;

    @Override
    protected void onEnter(EditMode mode, boolean firstInit) {
        if (firstInit) {
            // init
            noneLayout = rootView.findViewById(R.id.ba);
            noneText = rootView.findViewById(R.id.bc);
            noneCheck = rootView.findViewById(R.id.bb);

            selectiveLayout = rootView.findViewById(R.id.b5);
            selectiveText = rootView.findViewById(R.id.b7);
            selectiveCheck = rootView.findViewById(R.id.b6);

            tiltShiftLayout = rootView.findViewById(R.id.b8);
            tiltShiftText = rootView.findViewById(R.id.b_);
            tiltShiftCheck = rootView.findViewById(R.id.b9);

            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both colors are read again on each click. The three branches keep exactly
                    // one row checked and at most one blur flag set.
                    int checkedColor = getResources().getColor(R.color.colorAccent);
                    int uncheckedColor = getResources().getColor(R.color.edit_text_color);
                    if (view == noneLayout) {
                        noneCheck.setChecked(true);
                        noneText.setTextColor(checkedColor);
                        selectiveCheck.setChecked(false);
                        selectiveText.setTextColor(uncheckedColor);
                        tiltShiftCheck.setChecked(false);
                        tiltShiftText.setTextColor(uncheckedColor);
                        gpuImageView.setSelectiveBlurEnable(false);
                        gpuImageView.setTiltShiftEnable(false);
                        gpuImageView.requestRender();
                    } else if (view == tiltShiftLayout) {
                        noneCheck.setChecked(false);
                        noneText.setTextColor(uncheckedColor);
                        selectiveCheck.setChecked(false);
                        selectiveText.setTextColor(uncheckedColor);
                        tiltShiftCheck.setChecked(true);
                        tiltShiftText.setTextColor(checkedColor);

                        gpuImageView.setSelectiveBlurEnable(false);
                        gpuImageView.setTiltShiftEnable(true);
                        // Choosing tilt-shift resets its blur size to 4.0 every time, dropping any
                        // earlier size.
                        gpuImageView.setTiltShiftBlurSize(4.0f);
                        gpuImageView.requestRender();
                    } else if (view == selectiveLayout) {
                        noneCheck.setChecked(false);
                        noneText.setTextColor(uncheckedColor);
                        selectiveCheck.setChecked(true);
                        selectiveText.setTextColor(checkedColor);
                        tiltShiftCheck.setChecked(false);
                        tiltShiftText.setTextColor(uncheckedColor);

                        gpuImageView.setSelectiveBlurEnable(true);
                        gpuImageView.setTiltShiftEnable(false);
                        gpuImageView.setSelectiveBlurSize(4.0f);
                        gpuImageView.requestRender();
                    }
                }
            };

            noneLayout.setOnClickListener(clickListener);
            selectiveLayout.setOnClickListener(clickListener);
            tiltShiftLayout.setOnClickListener(clickListener);
            // This plain filter is what onExit restores when the panel is left.
            originalFilter = new GPUImageFilter();
        }
        // Runs the click handler, so selective blur is chosen on every entry, not only the first.
        selectiveLayout.performClick();
        setCompareEnable(true);
        setBottomBarName(R.string.ce);
    }


    @Override
    protected void onExit(EditMode mode) {
        // Resets the view so the blur preview does not stay after leaving, whether by confirm or
        // back.
        setFilter(originalFilter);
        gpuImageView.setSelectiveBlurEnable(false);
        gpuImageView.setTiltShiftEnable(false);
    }


    @Override
    public View createBottomView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.ar, null);
        // The height dimension matches getPanelHeight.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.d7)));
        return view;
    }

    @Override
    public View createExtraView() {
        return null;
    }

    @Override
    public boolean hasCompare() {
        return true;
    }

    @Override
    public boolean isSingleMode() {
        return true;
    }

    @Override
    public boolean hasConfirmButton() {
        return true;
    }

    @Override
    public boolean onConfirm() {
        GPUImageFilterGroup filterGroup = new GPUImageFilterGroup();
        // The group always starts with a pass-through filter. If neither blur flag is set, the
        // bitmap is rendered through that filter alone and comes back visually unchanged.
        filterGroup.addFilter(new GPUImageFilter());
        if(gpuImageView.isSelectiveBlurEnable()){
            // The group gets a copyFrom result made from the view's current filter rather than the
            // view's own instance. Because of the else-if, at most one blur is added.
            filterGroup.addFilter(GPUImageGaussianSelectiveBlurFilter.copyFrom(gpuImageView.getSelectiveBlurFilter()));
        }else if(gpuImageView.isTiltShiftEnable()){
            filterGroup.addFilter(GPUImageTiltShiftFilter.copyFrom(gpuImageView.getTiltShiftFilter()));
        }
        // Rendering and updating the source must come before exitEdit, because exiting triggers
        // onExit, which clears the blur flags.
        updateSrcBitmap(gpuImageView.getCurrentBitmap(imageSource.getBitmap(), filterGroup));
        exitEdit();
        return true;
    }


    @Override
    public boolean onBack() {
        // Leaving without updateSrcBitmap throws away the previewed blur; onExit still resets the
        // view.
        exitEdit();
        return true;
    }

    @Override
    public void setGPUImageView(AdjustGPUImageView gpuImageView) {
        this.gpuImageView = gpuImageView;
    }

    @Override
    public float getCompareHeight() {
        return getResources().getDimension(R.dimen.d5);
    }

    @Override
    public float getPanelHeight() {
        return getResources().getDimension(R.dimen.d7);
    }

    @Override
    public boolean onBackPressed() {
        // Hardware back behaves like the panel's own back action.
        return onBack();
    }

    @Override
    public void setComparing(boolean compare) {
        if (compare) {
            // While compare is held, the untouched base image is shown in place of the blurred
            // preview.
            setShowBaseImage(true);
        } else {
            setShowBaseImage(false);
        }
    }

    @Override
    public View createCompareView() {
        return null;
    }

    @Override
    public boolean handleIntent(Intent intent) {
        return false;
    }

    @Override
    public void onDetachView() {

    }

}
