package com.belvemex.photo.editor.android.edit.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.aplus.camera.android.filter.core.GPUImageFilter;
import com.belvemex.photo.editor.android.R;
import com.belvemex.photo.editor.android.edit.EditActivity;

/**
 * One tool panel of the photo editor, hosted by {@link EditActivity}. The host builds the panel's
 * views once (each create hook is called once), enters it with an {@link EditMode} and exits it;
 * the panel edits the host's source bitmap through the host's GPU view. Every hook has one name
 * here and a default.
 *
 * @param <C> the panel's own image area, laid over the GPU view
 * @param <B> the tool panel under the image
 * @param <V> the view the panel lays over the screen (the quick entry)
 */
public abstract class BaseEditFragment<C extends View, B extends View, V extends View> {

    protected C contentView;
    protected B rootView;
    protected V compareView;
    /**
     * The host, which holds the source bitmap.
     */
    protected EditActivity imageSource;
    private View extraView;
    private EditMode editMode;

    /**
     * Called by the host: builds the views on the first entry, has the host show them, then enters
     * the panel (first entry, or fastMode, wires it up).
     */
    public final void enter(EditActivity host, EditMode mode, boolean fastMode) {
        boolean firstInit = imageSource == null;
        imageSource = host;
        editMode = mode;
        if (firstInit) {
            rootView = createBottomView();
            contentView = hasContentView() ? createContentView() : null;
            extraView = createExtraView();
            compareView = hasQuickEntry() ? createCompareView() : null;
            if (this instanceof EditPanel) {
                ((EditPanel) this).setGPUImageView(host.getGPUImageView());
            }
        }
        host.showPanel(this, rootView, contentView, extraView, compareView);
        onEnter(mode, firstInit || fastMode);
    }

    /**
     * Called by the host when the panel leaves the screen; the panel's edit is reset.
     */
    public final void exit() {
        onExit(editMode);
        onReset(editMode);
        onDetachView();
    }

    // ---- hooks ----

    /**
     * Entry: one-time wiring when firstInit is set, then the per-entry reset.
     */
    protected void onEnter(EditMode mode, boolean firstInit) {
    }

    /**
     * Leaving: puts the GPU view back to the plain image.
     */
    protected void onExit(EditMode mode) {
    }

    /**
     * Clears the panel's edit and its controls.
     */
    protected void onReset(EditMode mode) {
    }

    public void onDetachView() {
    }

    public boolean handleIntent(Intent intent) {
        return false;
    }

    public abstract B createBottomView();

    /**
     * The panel has its own image area (createContentView), laid over the image.
     */
    public boolean hasContentView() {
        return false;
    }

    public C createContentView() {
        return null;
    }

    public View createExtraView() {
        return null;
    }

    public V createCompareView() {
        return null;
    }

    public float getPanelHeight() {
        return getResources().getDimension(R.dimen.d7);
    }

    /**
     * Height of the bar between the image and the panel (name, compare, cancel, confirm).
     */
    public float getCompareHeight() {
        return getResources().getDimension(R.dimen.d5);
    }

    /**
     * A single tool rather than a menu of tools.
     */
    public boolean isSingleMode() {
        return false;
    }

    /**
     * The top bar: back, and save if hasSave.
     */
    public boolean hasTopBar() {
        return !isSingleMode();
    }

    public boolean hasSave() {
        return true;
    }

    /**
     * The cancel button in the bar.
     */
    public boolean hasBottomBar() {
        return isSingleMode();
    }

    /**
     * The confirm button in the bar.
     */
    public boolean hasConfirmButton() {
        return hasBottomBar();
    }

    public boolean hasCompare() {
        return true;
    }

    /**
     * The host lays the compare view (the quick entry) over the screen.
     */
    public boolean hasQuickEntry() {
        return false;
    }

    /**
     * Applies the edit to the source bitmap and leaves.
     */
    public boolean onConfirm() {
        return false;
    }

    /**
     * Leaves without applying.
     */
    public boolean onBack() {
        exitEdit();
        return true;
    }

    public boolean onBackPressed() {
        return onBack();
    }

    /**
     * Saves the edited image and closes the editor.
     */
    public boolean onFinish() {
        imageSource.save();
        return true;
    }

    /**
     * The undo and redo buttons.
     */
    public boolean supportsUndo() {
        return false;
    }

    public boolean supportsRedo() {
        return false;
    }

    public boolean onUndo() {
        return false;
    }

    public boolean onRedo() {
        return false;
    }

    /**
     * The compare button is held (true) or let go.
     */
    public void setComparing(boolean compare) {
        setShowBaseImage(compare);
    }

    // ---- what the panels call ----

    public Activity getContext() {
        return imageSource;
    }

    public Resources getResources() {
        return imageSource.getResources();
    }

    public EditActivity getImageSource() {
        return imageSource;
    }

    public int getMode() {
        return editMode.getMode();
    }

    /**
     * Opens the panel of an item's mode; with keepCurrent, leaving it comes back here.
     */
    protected void enterMode(int mode, boolean fastMode, boolean keepCurrent) {
        imageSource.enterMode(mode, fastMode, keepCurrent);
    }

    protected void exitEdit() {
        imageSource.exitEdit();
    }

    protected void updateSrcBitmap(Bitmap bitmap) {
        imageSource.updateSrcBitmap(bitmap);
    }

    protected Bitmap getExternalBitmapWithFilterApplied(Bitmap bitmap, GPUImageFilter filter) {
        return imageSource.getGPUImageView().getCurrentBitmap(bitmap, filter);
    }

    protected void setFilter(GPUImageFilter filter) {
        imageSource.getGPUImageView().setFilter(filter);
    }

    protected void requestRender() {
        imageSource.getGPUImageView().requestRender();
    }

    protected void setShowBaseImage(boolean show) {
        imageSource.getGPUImageView().setShowBaseImage(show);
    }

    protected void setCompareEnable(boolean enable) {
        imageSource.findViewById(R.id.edit_compare).setEnabled(enable);
    }

    protected void setConfirmEnable(boolean enable) {
        imageSource.findViewById(R.id.edit_confirm).setEnabled(enable);
    }

    protected void setUndoEnable(boolean enable) {
        imageSource.findViewById(R.id.edit_undo).setEnabled(enable);
    }

    protected void setRedoEnable(boolean enable) {
        imageSource.findViewById(R.id.edit_redo).setEnabled(enable);
    }

    protected void setBottomBarName(int nameId) {
        ((TextView) imageSource.findViewById(R.id.edit_name)).setText(nameId);
    }
}
