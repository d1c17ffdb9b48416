/*
 * Runs the mosaic editing panel. On entry it connects a stroke-size seek bar, a horizontal list of
 * mosaic types and an eraser button to a MosaicImageView, which is built as the content view and
 * loaded with the current source bitmap. The view reports each operation through an
 * OperationListener, and the fragment copies the view's undo, redo and changed state onto the
 * undo, redo, compare and confirm buttons. Picking a list type or the eraser swaps the brush on
 * the view, and each choice clears the other's highlight. Confirm writes the view's combined
 * bitmap back as the source and leaves; back leaves without writing.
 */
package com.belvemex.photo.editor.android.edit.mosaic;

import android.content.Intent;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.belvemex.photo.editor.android.R;
import com.belvemex.photo.editor.android.edit.base.BaseEditFragment;
import com.belvemex.photo.editor.android.edit.base.EditMode;
import com.belvemex.photo.editor.android.edit.mosaic.adapter.MosaicTypeAdapter;
import com.belvemex.photo.editor.android.edit.mosaic.listener.OperationListener;
import com.belvemex.photo.editor.android.edit.mosaic.model.MosaicKind;
import com.belvemex.photo.editor.android.edit.mosaic.model.MosaicType;
import com.belvemex.photo.editor.android.edit.mosaic.view.MosaicImageView;
import com.belvemex.photo.editor.android.analytics.Analytics;
import com.belvemex.photo.editor.android.ui.CheckableImageView;

public class MosaicFragment extends BaseEditFragment implements View.OnClickListener, MosaicTypeAdapter.OnTypeSelectedListener {

    private AppCompatSeekBar seekBar;
    private RecyclerView typeList;
    private CheckableImageView eraserButton;

    private MosaicTypeAdapter typeAdapter;
    private MosaicType eraserType;

    /**
     * Last value reported by the seek bar, read only when confirm builds its analytics label; it
     * starts at 25 to match the progress set on first entry.
     */
    private int strokeSize = 25;

    public MosaicImageView createMosaicImageView() {
        MosaicImageView imageView = new MosaicImageView(getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    protected void onEnter(EditMode mode, boolean firstEnter) {
        // Views and listeners are wired once, so the view fields stay null until the first entry.
        // Later entries only reset the buttons and reload the bitmap.
        if (firstEnter) {
            seekBar = rootView.findViewById(R.id.s8);
            typeList = rootView.findViewById(R.id.s9);
            eraserButton = rootView.findViewById(R.id.sa);

            eraserButton.setOnClickListener(this);

            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            typeList.setLayoutManager(layoutManager);
            typeAdapter = new MosaicTypeAdapter(getContext());
            typeAdapter.setOnTypeSelectedListener(this);
            typeList.setAdapter(typeAdapter);

            // This runs before the change listener is attached, so this initial 25 does not reach
            // the view through onProgressChanged.
            seekBar.setProgress(25);

            ((MosaicImageView) contentView).setOperationListener(new OperationListener() {
                @Override
                public void onOperationChanged() {
                    // Runs after each operation on the view. Compare and confirm both follow
                    // isChanged, so an unchanged image can be neither compared nor confirmed.
                    setUndoEnable(((MosaicImageView) contentView).canUndo());
                    setRedoEnable(((MosaicImageView) contentView).canRedo());
                    setCompareEnable(((MosaicImageView) contentView).isChanged());

                    setConfirmEnable(((MosaicImageView) contentView).isChanged());
                }
            });
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Each new progress value, from a drag or from setProgress in onReset, is sent
                    // to the view with true, and releasing the thumb sends 0 with false. SeekBar
                    // reports only real value changes, so a reset from 25 to 25 sends nothing
                    // here.
                    strokeSize = progress;
                    ((MosaicImageView) contentView).setStrokeSize(progress, true);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    ((MosaicImageView) contentView).setStrokeSize(0, false);
                }
            });
        }

        // Runs on every entry, so each session starts with all four buttons off until the first
        // operation reports through the listener.
        resetActionButtons();
        ((MosaicImageView) contentView).setImageBitmap(getImageSource().getBitmap(), true);
        setBottomBarName(R.string.d3);

        Analytics.trackEvent(getContext(), "MosaicCli");
    }

    @Override
    protected void onReset(EditMode mode) {
        // Clears the eraser check, the list highlight (-1 means none) and the stroke size before
        // the view clears its own state, leaving the panel as it was on first entry.
        eraserButton.setChecked(false);
        seekBar.setProgress(25);
        typeAdapter.setSelectedPosition(-1);
        ((MosaicImageView) contentView).reset();
    }

    @Override
    public View createBottomView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.en, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public View createExtraView() {
        return null;
    }

    @Override
    public void onExit(EditMode mode) {

    }

    @Override
    public View createContentView() {
        return createMosaicImageView();
    }

    @Override
    public boolean onBackPressed() {
        return onBack();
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
    public boolean hasContentView() {
        return true;
    }

    @Override
    public void setComparing(boolean isPressed) {
        // While compare is held, confirm is off, so the original shown at that moment cannot be
        // confirmed. On release, confirm again follows isChanged.
        if (isPressed) {
            setConfirmEnable(false);
            ((MosaicImageView) contentView).showOriginalBitmap(isPressed);
        } else {
            setConfirmEnable(((MosaicImageView) contentView).isChanged());
            ((MosaicImageView) contentView).showEffect(isPressed);
        }
    }

    @Override
    public boolean onConfirm() {
        // The analytics event is sent only when the view has a mosaic name, with the stroke size
        // appended to it. The bitmap update and exit run either way.
        if (((MosaicImageView) contentView).getMosaicName() != null) {
            Analytics.trackEvent(getContext(), "MosaicSaveCli", ((MosaicImageView) contentView).getMosaicName() + "--大小：" + strokeSize);
        }
        updateSrcBitmap(((MosaicImageView) contentView).getCombinedBitmap());
        exitEdit();
        return true;
    }

    @Override
    public boolean onBack() {
        // Leaves without calling updateSrcBitmap, so strokes drawn in this session are not written
        // to the source image.
        Analytics.trackEvent(getContext(), "MosaicCannelCli");
        exitEdit();
        return true;
    }

    /**
     * No save while the panel is open: only confirm hands the mosaic to the picture.
     */
    @Override
    public boolean hasSave() {
        return false;
    }

    @Override
    public boolean hasBottomBar() {
        return true;
    }

    @Override
    public boolean onUndo() {
        ((MosaicImageView) contentView).undo();
        return true;
    }

    @Override
    public boolean onRedo() {
        ((MosaicImageView) contentView).redo();
        return super.onRedo();
    }

    @Override
    public boolean supportsUndo() {
        return true;
    }

    @Override
    public boolean supportsRedo() {
        return true;
    }

    private void resetActionButtons() {
        setUndoEnable(false);
        setRedoEnable(false);
        setCompareEnable(false);
        setConfirmEnable(false);
    }

    @Override
    public void onTypeSelected(MosaicType type, int index) {
        ((MosaicImageView) contentView).setMosaicType(type);
        // A list pick unchecks the eraser button, and onClick does the reverse by clearing the
        // list highlight.
        eraserButton.setChecked(false);
    }

    @Override
    public boolean handleIntent(Intent intent) {
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sa) {
            Analytics.trackEvent(getContext(), "EraserCli");
            typeAdapter.setSelectedPosition(-1);
            // The eraser type is built on the first click and reused after that; both of its
            // resource ids are 0.
            if (eraserType == null) {
                eraserType = new MosaicType("eraser", MosaicKind.ERASER, 0, 0);
            }
            ((MosaicImageView) contentView).setMosaicType(eraserType);
        }
    }
}
