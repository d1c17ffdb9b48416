/*
 * Drives the adjust menu: a horizontal list of adjust items and a slide-out quick entry panel
 * pinned above the bottom panel. Tapping an item switches the editor into that item's sub-mode and
 * logs a per-mode analytics event. The quick entry's expanded or collapsed state is kept in
 * AppPrefs and applied as an X translation on each entry, and its two buttons toggle that state.
 * Tapping the entry while it is expanded either shows a wallpaper preview dialog or hands the
 * current bitmap to the wallpaper screen, saves it, and closes the host once the save reports
 * back.
 */
package com.belvemex.photo.editor.android.edit.adjust;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.belvemex.photo.editor.android.R;
import com.belvemex.photo.editor.android.analytics.Analytics;
import com.belvemex.photo.editor.android.application.CameraApp;
import com.belvemex.photo.editor.android.edit.base.BaseEditFragment;
import com.belvemex.photo.editor.android.edit.base.BeautyItemAdapter;
import com.belvemex.photo.editor.android.edit.base.BeautyItemData;
import com.belvemex.photo.editor.android.edit.base.EditMode;
import com.belvemex.photo.editor.android.edit.base.GridSpacingDecoration;
import com.belvemex.photo.editor.android.edit.save.ImageSaveCallback;
import com.belvemex.photo.editor.android.edit.save.ImageSaver;
import com.belvemex.photo.editor.android.livewallpaper.WallpaperActivity;
import com.belvemex.photo.editor.android.livewallpaper.view.WallPaperPreviewDialog;
import com.belvemex.photo.editor.android.prefs.AppPrefs;

public class AdjustPanel extends BaseEditFragment<View, View, View> implements OnClickListener {

	private RecyclerView optionList;
	@Override
	public boolean hasSave() {
		return true;
	}

	@Override
	public boolean hasTopBar() {
		return true;
	}

	@Override
	public boolean hasBottomBar() {
		return false;
	}

	@Override
	public boolean handleIntent(Intent intent) {
		return false;
	}

	@Override
	public boolean isSingleMode() {
		return false;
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
	public void onEnter(EditMode editMode, boolean fastMode) {
		// The list, its spacing decoration and its adapter are built only on a fast-mode entry;
		// later entries reuse the list that is already set up.
		if (fastMode) {
			optionList = rootView.findViewById(R.id.af);

			optionList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
			optionList.addItemDecoration(new GridSpacingDecoration(getResources().getDimensionPixelSize(R.dimen.df), getResources().getDimensionPixelSize(R.dimen.de), getResources()
					.getDimensionPixelSize(R.dimen.dd)));
			optionList.setAdapter(new BeautyItemAdapter(getContext(), BeautyItemData.getAdjustItems(), new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Each item view carries its BeautyItem as the tag, and that item supplies the
					// mode to enter.
					BeautyItemData.BeautyItem item = (BeautyItemData.BeautyItem) v.getTag();
					enterMode(item.getMode(), false, true);
					// The event is picked by mode number after the mode has been entered, for
					// example mode 9 logs BrightnessCli; a mode that matches no branch logs
					// nothing here.
					if (item.getMode() == 7) {
						Analytics.trackEvent(getContext(), "CropCli");
					} else if (item.getMode() == 8) {
						Analytics.trackEvent(getContext(), "RotateCli");
					} else if (item.getMode() == 9) {
						Analytics.trackEvent(getContext(), "BrightnessCli");
					} else if (item.getMode() == 10) {
						Analytics.trackEvent(getContext(), "ContrastCli");
					} else if (item.getMode() == 11) {
						Analytics.trackEvent(getContext(), "VignetteCli");
					} else if (item.getMode() == BeautyItemData.MODE_BLUR) {
						Analytics.trackEvent(getContext(), "BlurCli");
					} else if (item.getMode() == 13) {
						Analytics.trackEvent(getContext(), "FadeCli");
					} else if (item.getMode() == 14) {
						Analytics.trackEvent(getContext(), "TemperatureCli");
					} else if (item.getMode() == 15) {
						Analytics.trackEvent(getContext(), "SaturationCli");
					} else if (item.getMode() == 16) {
						Analytics.trackEvent(getContext(), "SharpenCli");
					}
				}
			}));
		}
		// Reapplies the saved collapsed or expanded state each time the panel is entered, and
		// skips this when no quick entry view exists.
		if(compareView != null){
			// The quick entry stays slid out of view until the user has expanded it
			if(!AppPrefs.isQuickEntryExpanded()){
				// Shifting right by this dimension keeps the collapsed panel pushed toward the
				// right edge, while translation 0 shows it at its laid-out position.
				float width = getContext().getResources().getDimension(R.dimen.dq);
				compareView.setTranslationX(width);
			}else{
				compareView.setTranslationX(0);
			}
		}
		setCompareEnable(true);
		
		Analytics.trackEvent(getContext(), "AdjustCli");
	}

	@Override
	public boolean hasQuickEntry() {
		return true;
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
	public View createCompareView() {
		// The inflated view is stored in compareView so that onEnter and onClick can move it
		// later.
		compareView = LayoutInflater.from(getContext()).inflate(R.layout.bv, null);
		compareView.findViewById(R.id.uo).setOnClickListener(this);
		compareView.findViewById(R.id.fs).setOnClickListener(this);
		float height = getContext().getResources().getDimension(R.dimen.dn);
		float width = getContext().getResources().getDimension(R.dimen.dp);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		// The bottom margin lifts the panel above the bottom view and the compare area; for
		// example, with a panel height of 100 px, a compare height of 40 px and an extra gap of 10
		// px, the margin is 150 px.
		params.setMargins(0, 0, 0, Math.round(getPanelHeight() + getCompareHeight() + getContext().getResources().getDimension(R.dimen.dm)));
		params.width = (int) width;
		params.height = (int) height;
		compareView.setLayoutParams(params);
		return compareView;
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.uo) {
			// The first tap on a collapsed entry only slides it in over 300 ms and records the
			// expanded state; only a later tap acts on the image.
			if(!AppPrefs.isQuickEntryExpanded()){
				compareView.animate().translationX(0).setDuration(300).start();
				AppPrefs.setQuickEntryExpanded(true);
			}else{
				if(AppPrefs.shouldShowWallpaperPreview()){
					new WallPaperPreviewDialog(getContext()).showPreview(getImageSource().getBitmap());
				}else{
					// The bitmap is placed in the static WallpaperActivity.bitmap field before the
					// activity starts, and that same field is the bitmap that gets saved.
					WallpaperActivity.bitmap = getImageSource().getBitmap();
					WallpaperActivity.startWallPaperActivity(getContext(), null, 3);
					Analytics.trackEvent(getContext(), "QuickEntryCli");
					// When the save reports back, the host is finished on the UI thread whether or
					// not the save succeeded; the isFinishing check stops it from being finished
					// twice.
					ImageSaver.save(getContext(), WallpaperActivity.bitmap, new ImageSaveCallback() {
						
						@Override
						public void onSaved(boolean success, Uri uri) {
							CameraApp.postRunOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									if(!getContext().isFinishing()){
										getContext().finish();
									}
								}
							});
							
						}
					});
				}
				
			}
		} else if (id == R.id.fs) {
			// Collapsing slides the panel back by the same offset onEnter uses and stores the
			// collapsed state, so the next entry starts collapsed.
			float width = getContext().getResources().getDimension(R.dimen.dq);
			compareView.animate().translationX(width).setDuration(300).start();
			AppPrefs.setQuickEntryExpanded(false);
		}
	}
	@Override
	public float getPanelHeight() {
		// This reads the same dimension as the bottom view's height in createBottomView, and the
		// quick entry margin adds this value, so the two must stay in step.
		return getResources().getDimension(R.dimen.d4);
	}

	@Override
	public float getCompareHeight() {
		return getResources().getDimension(R.dimen.d_);
	}

	@Override
	public View createBottomView() {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.aj, null);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.d4)));
		return view;
	}

	@Override
	public boolean onBackPressed() {
		// Back leaves the adjust menu and reports the event as handled.
		exitEdit();
		return true;
	}

	@Override
	public boolean onFinish() {
		// Logs success before the base class finishes the edit, and returns the base class's
		// result.
		Analytics.trackEvent(getContext(), "AdjustSucc");
		return super.onFinish();
	}

	@Override
	public void onExit(EditMode editMode) {
	}

	@Override
	public void onDetachView() {
	}
}
