package com.belvemex.photo.editor.android.edit.mosaic.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.belvemex.photo.editor.android.edit.mosaic.listener.OperationListener;
import com.belvemex.photo.editor.android.edit.mosaic.model.MosaicType;
import com.belvemex.photo.editor.android.edit.mosaic.render.MosaicEngine;
import com.belvemex.photo.editor.android.util.DisplayUtil;

/**
 * The mosaic panel's image area: the picture fitted in the view, centred, with MosaicEngine's
 * overlay on top. Dragging paints the chosen mosaic type through the engine, in the picture's
 * pixels; each stroke is one step of the engine's history.
 */
public class MosaicImageView extends View {

    private final MosaicEngine engine = new MosaicEngine();
    private final Paint sizePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private MosaicType mosaicType;
    private OperationListener listener;
    /**
     * Strokes and redos less undos since the start: above 0 the mosaic shows something.
     */
    private int changes;
    private boolean originalShown;
    private boolean sizeShown;
    private int strokeSize;

    public MosaicImageView(Context context) {
        super(context);
        sizePaint.setStyle(Paint.Style.STROKE);
        sizePaint.setColor(Color.WHITE);
        sizePaint.setStrokeWidth(DisplayUtil.dp2px(context, 2));
    }

    /**
     * Shows the picture; restart starts a new mosaic on it.
     */
    public void setImageBitmap(Bitmap bitmap, boolean restart) {
        this.bitmap = bitmap;
        if (restart) {
            reset();
        }
        invalidate();
    }

    /**
     * Clears the mosaic, its history and the chosen type.
     */
    public void reset() {
        engine.setup(getContext(), bitmap);
        mosaicType = null;
        changes = 0;
        onChanged();
    }

    public void setMosaicType(MosaicType type) {
        mosaicType = type;
    }

    public String getMosaicName() {
        return mosaicType == null ? null : mosaicType.getName();
    }

    /**
     * Sets the stroke size (0 to 100); while show is set a circle that grows with it is shown.
     */
    public void setStrokeSize(int size, boolean show) {
        if (show) {
            strokeSize = size;
            engine.setStrength(size);
        }
        sizeShown = show;
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        this.listener = listener;
    }

    public boolean canUndo() {
        return engine.canUndo();
    }

    public boolean canRedo() {
        return engine.canRedo();
    }

    public boolean isChanged() {
        return changes > 0;
    }

    public void undo() {
        if (engine.undo()) {
            changes--;
            onChanged();
        }
    }

    public void redo() {
        if (engine.redo()) {
            changes++;
            onChanged();
        }
    }

    /**
     * Shows the picture without the mosaic (true) or with it.
     */
    public void showOriginalBitmap(boolean original) {
        originalShown = original;
        invalidate();
    }

    public void showEffect(boolean original) {
        showOriginalBitmap(original);
    }

    /**
     * The picture with the mosaic painted in.
     */
    public Bitmap getCombinedBitmap() {
        return engine.createResultBitmap();
    }

    private void onChanged() {
        invalidate();
        if (listener != null) {
            listener.onOperationChanged();
        }
    }

    private Matrix imageMatrix() {
        Matrix matrix = new Matrix();
        matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        return matrix;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mosaicType == null) {
            return false;
        }
        Matrix toImage = new Matrix();
        imageMatrix().invert(toImage);
        float[] point = {event.getX(), event.getY()};
        toImage.mapPoints(point);
        int x = (int) point[0];
        int y = (int) point[1];
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                sizeShown = false;
                // A new stroke drops the undone steps (for all but the eraser).
                engine.setOption(mosaicType);
                engine.setLastPoint(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                engine.paintStroke(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                engine.saveHistory();
                changes++;
                onChanged();
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.save();
        canvas.concat(imageMatrix());
        canvas.drawBitmap(bitmap, 0, 0, null);
        if (!originalShown) {
            canvas.drawBitmap(engine.getBitmap(), 0, 0, null);
        }
        canvas.restore();
        if (sizeShown) {
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, DisplayUtil.dp2px(getContext(), 8 + strokeSize / 2f), sizePaint);
        }
    }
}
