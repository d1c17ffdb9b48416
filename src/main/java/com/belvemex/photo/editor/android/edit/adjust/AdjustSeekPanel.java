/*
 * Lets the user tune one adjustment at a time with a 0 to 100 seek bar: brightness, contrast,
 * vignette, lookup intensity, temperature, saturation or sharpness, chosen by the editor's mode
 * number. On entry it builds a live filter for the mode and shows it on the preview. Each progress
 * change maps the bar onto that filter's parameter range and requests a render. Confirming builds
 * a separate filter with the same value, applies it to the source bitmap and stores the result.
 * Exiting, or comparing, swaps in a pass-through filter instead.
 */
package com.belvemex.photo.editor.android.edit.adjust;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import com.aplus.camera.android.filter.core.GPUImageBaseAdjustFilter;
import com.aplus.camera.android.filter.core.GPUImageFilter;
import com.aplus.camera.android.filter.core.GPUImageLookupFilter;
import com.aplus.camera.android.filter.core.GPUImageSharpenFilter;
import com.aplus.camera.android.filter.core.GPUImageTemperatureAndToneCurveFilter;
import com.aplus.camera.android.filter.core.GPUImageVignetteFilter;
import com.belvemex.photo.editor.android.R;
import com.belvemex.photo.editor.android.edit.base.BaseEditFragment;
import com.belvemex.photo.editor.android.edit.base.EditMode;
import com.belvemex.photo.editor.android.edit.ui.NumberSeekBar;

public class AdjustSeekPanel extends BaseEditFragment<View, View, View> {

	/**
	 * Modes 9, 10 and 15 all use this field; only the parameter set on it differs by mode.
	 */
	private GPUImageBaseAdjustFilter baseFilter;
	private GPUImageLookupFilter lookupFilter;
	private GPUImageTemperatureAndToneCurveFilter temperatureFilter;
	private GPUImageSharpenFilter sharpenFilter;
	private GPUImageVignetteFilter vignetteFilter;
	private NumberSeekBar seekBar;
	/**
	 * A plain GPUImageFilter, shown while comparing and after exit so the image appears without
	 * the adjustment.
	 */
	private GPUImageFilter defaultFilter;

	@Override
	public boolean hasBottomBar() {
		return true;
	}

	@Override
	public boolean handleIntent(Intent intent) {
		return false;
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
	public View createExtraView() {
		return null;
	}

	@Override
	protected void onEnter(EditMode editMode, boolean fastMode) {
		// The seek bar, its listener and the mode's filter are created only on a fast-mode entry;
		// other entries rely on what an earlier fast-mode entry set up.
		if (fastMode) {
			seekBar = rootView.findViewById(R.id.t0);
			seekBar.setMax(100);
			seekBar.setOnSeekbarChangeListener(new OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					// The mode is read on every change so one listener can serve all modes; each
					// branch writes one parameter and requests a render, and any other mode does
					// nothing.
					int mode = getMode();
					if (mode == 9) {
						baseFilter.setBrightness(mapProgress(AdjustSeekPanel.this.seekBar.getProgress(), -0.5f, 0.5f));
						requestRender();
					} else if (mode == 10) {
						baseFilter.setContrast(mapProgress(AdjustSeekPanel.this.seekBar.getProgress(), 0.4f, 1.6f));
						requestRender();
					} else if (mode == 11) {
						// This range runs backwards: progress 0 gives a vignette start of 0.7 and
						// progress 100 gives 0.0, so raising the bar lowers the start value.
						vignetteFilter.setVignetteStart(mapProgress(AdjustSeekPanel.this.seekBar.getProgress(), 0.7f, 0.0f));
						requestRender();

					} else if (mode == 13) {
						lookupFilter.setIntensity(mapProgress(AdjustSeekPanel.this.seekBar.getProgress(), 0.0f, 1.0f));
						requestRender();
					} else if (mode == 14) {
						// At progress 50 this gives 4000 + 2000 * 50 / 100 = 5000, which is the
						// value at the bar's starting position.
						temperatureFilter.setTemperature(mapProgress(AdjustSeekPanel.this.seekBar.getProgress(), 4000f, 6000f));
						requestRender();
					} else if (mode == 15) {
						baseFilter.setSaturation(mapProgress(AdjustSeekPanel.this.seekBar.getProgress(), 0.0f, 2.0f));
						requestRender();
					} else if (mode == 16) {
						sharpenFilter.setSharpness(mapProgress(AdjustSeekPanel.this.seekBar.getProgress(), 0.0f, 1.5f));
						requestRender();
					}
				}

			});
			defaultFilter = new GPUImageFilter();
			int mode = getMode();
			if (mode == 9) {
				baseFilter = new GPUImageBaseAdjustFilter(1.0f, 0.0f, 1.0f);
			} else if (mode == 10) {
				baseFilter = new GPUImageBaseAdjustFilter(1.0f, 0.0f, 1.0f);

			} else if (mode == 11) {
				PointF centerPoint = new PointF();
				centerPoint.x = 0.5f;
				centerPoint.y = 0.5f;
				// Centred at (0.5, 0.5) with start 0.7 and end 1.0; the start of 0.7 matches what
				// the listener maps progress 0 to.
				vignetteFilter = new GPUImageVignetteFilter(centerPoint, new float[] { 0.0f, 0.0f, 0.0f }, 0.7f, 1.0f);

			} else if (mode == 13) {
				lookupFilter = new GPUImageLookupFilter();
				// Decodes the lookup bitmap from a raw resource and sets intensity 0, matching the
				// bar's starting progress of 0.
				lookupFilter.setBitmap(BitmapFactory.decodeResource(getResources(), R.raw.a));
				lookupFilter.setIntensity(0.0f);
			} else if (mode == 14) {
				temperatureFilter = new GPUImageTemperatureAndToneCurveFilter();
			} else if (mode == 15) {
				baseFilter = new GPUImageBaseAdjustFilter(1.0f, 0.0f, 1.0f);
			} else if (mode == 16) {
				sharpenFilter = new GPUImageSharpenFilter(0.0f);
			}
		}

		int mode = getMode();
		// The default name id, kept for mode 9 and for any mode without its own branch.
		int nameId = R.string.cj;
		// Two-way adjustments start the bar at 50, the middle of their range: brightness maps to
		// 0, contrast to 1.0, saturation to 1.0 and temperature to 5000. The one-way adjustments
		// start at 0.
		if (mode == 9) {
			setFilter(baseFilter);
			seekBar.setProgress(50);
			seekBar.setMinValue(-50);
		} else if (mode == 10) {
			setFilter(baseFilter);
			seekBar.setProgress(50);
			seekBar.setMinValue(-50);
			nameId = R.string.cl;
		} else if (mode == 11) {
			setFilter(vignetteFilter);
			seekBar.setProgress(0);
			nameId = R.string.dj;
		} else if (mode == 13) {
			setFilter(lookupFilter);
			seekBar.setProgress(0);
			nameId = R.string.cy;
		} else if (mode == 14) {
			setFilter(temperatureFilter);
			seekBar.setProgress(50);
			seekBar.setMinValue(-50);
			nameId = R.string.dg;
		} else if (mode == 15) {
			setFilter(baseFilter);
			seekBar.setProgress(50);
			seekBar.setMinValue(-50);
			nameId = R.string.d9;
		} else if (mode == 16) {
			setFilter(sharpenFilter);
			seekBar.setProgress(0);
			nameId = R.string.da;
		}
		setBottomBarName(nameId);
		setConfirmEnable(true);
		setCompareEnable(true);
	}

	@Override
	protected void onExit(EditMode editMode) {
		// Leaves the preview showing the unfiltered image once this panel exits.
		setFilter(defaultFilter);
	}

	@Override
	public void onDetachView() {
	}

	@Override
	public View createBottomView() {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.ai, null);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.d7)));
		return view;
	}

	@Override
	public boolean onConfirm() {
		// The filtered result replaces the source bitmap before exitEdit runs, so the adjustment
		// is kept.
		updateSrcBitmap(getExternalBitmapWithFilterApplied(imageSource.getBitmap(), buildFilter()));
		exitEdit();
		return true;
	}

	@Override
	public boolean onBack() {
		// Back exits without writing the bitmap, so the adjustment is discarded.
		exitEdit();
		return true;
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
	public View createCompareView() {
		return null;
	}

	// Builds a fresh filter for the current mode with the seek bar's value, used for the full-size result
	private GPUImageFilter buildFilter() {
		GPUImageFilter filter = null;
		int mode = getMode();
		if (mode == 9) {
			float amount = mapProgress(seekBar.getProgress(), -0.5f, 0.5f);
			GPUImageBaseAdjustFilter baseFilter1 = new GPUImageBaseAdjustFilter(1.0f, 0.0f, 1.0f);
			baseFilter1.setBrightness(amount);
			filter = baseFilter1;
		} else if (mode == 10) {
			float amount = mapProgress(seekBar.getProgress(), 0.4f, 1.6f);
			GPUImageBaseAdjustFilter baseFilter1 = new GPUImageBaseAdjustFilter(1.0f, 0.0f, 1.0f);
			baseFilter1.setContrast(amount);
			filter = baseFilter1;
		} else if (mode == 11) {
			float amount = mapProgress(seekBar.getProgress(), 0.7f, 0.0f);
			PointF centerPoint = new PointF();
			centerPoint.x = 0.5f;
			centerPoint.y = 0.5f;
			GPUImageVignetteFilter vignetteFilter1 = new GPUImageVignetteFilter(centerPoint, new float[] { 0.0f, 0.0f, 0.0f }, 0.7f, 1.0f);
			vignetteFilter1.setVignetteStart(amount);
			filter = vignetteFilter1;
		} else if (mode == 13) {
			float amount = mapProgress(seekBar.getProgress(), 0.0f, 1.0f);
			GPUImageLookupFilter lookupFilter1 = new GPUImageLookupFilter();
			lookupFilter1.setBitmap(BitmapFactory.decodeResource(getResources(), R.raw.a));
			lookupFilter1.setIntensity(amount);
			filter = lookupFilter1;
		} else if (mode == 14) {
			float amount = mapProgress(seekBar.getProgress(), 4000f, 6000f);
			GPUImageTemperatureAndToneCurveFilter temperatureFilter1 = new GPUImageTemperatureAndToneCurveFilter();
			temperatureFilter1.setTemperature(amount);
			filter = temperatureFilter1;
		} else if (mode == 15) {
			float amount = mapProgress(seekBar.getProgress(), 0.0f, 2.0f);
			GPUImageBaseAdjustFilter baseFilter1 = new GPUImageBaseAdjustFilter(1.0f, 0.0f, 1.0f);
			baseFilter1.setSaturation(amount);
			filter = baseFilter1;
		} else if (mode == 16) {
			float amount = mapProgress(seekBar.getProgress(), 0.0f, 1.5f);
			GPUImageSharpenFilter sharpenFilter1 = new GPUImageSharpenFilter(0.0f);
			sharpenFilter1.setSharpness(amount);
			filter = sharpenFilter1;

		}
		// A mode with no branch gets a plain GPUImageFilter rather than null.
		if (filter == null) {
			filter = new GPUImageFilter();
		}
		return filter;
	}

	@Override
	public boolean onBackPressed() {
		return onBack();
	}

	@Override
	public void setComparing(boolean compare) {
		// While comparing, the pass-through filter shows the original; when comparing ends, the
		// current mode's live filter comes back, still holding the bar's value.
		if (compare) {
			setFilter(defaultFilter);
		} else {
			int mode = getMode();
			if (mode == 9) {
				setFilter(baseFilter);
			} else if (mode == 10) {
				setFilter(baseFilter);
			} else if (mode == 11) {
				setFilter(vignetteFilter);
			} else if (mode == 13) {
				setFilter(lookupFilter);
			} else if (mode == 14) {
				setFilter(temperatureFilter);
			} else if (mode == 15) {
				setFilter(baseFilter);
			} else if (mode == 16) {
				setFilter(sharpenFilter);
			}
		}
	}

	// Maps a 0..100 progress linearly onto the range from start to tail
	private float mapProgress(int progress, float start, float tail) {
		// The arithmetic is done in float, so fractions are kept: for the range -0.5 to 0.5 at
		// progress 30, 1.0 * 30 / 100 - 0.5 = -0.2.
		return (tail - start) * progress / 100 + start;
	}
}
