package com.belvemex.photo.editor.android.shoot.fragment;

import android.content.Intent;
import android.widget.TextView;

import com.belvemex.photo.editor.android.R;
import com.belvemex.photo.editor.android.main.HomeActivity;

/**
 * The camera page, second page of the home pager. The camera itself is a device this machine
 * lacks: the page shows a plain preview area that names the camera type and the material applied
 * to it, and keeps what the home hands it.
 */
public class ControlFragment extends CameraBaseFragment {

    private int cameraType;
    private int arStickerId = -1;
    private String materialPackage;
    private TextView previewState;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_control;
    }

    @Override
    protected void initViews() {
        previewState = rootView.findViewById(R.id.camera_preview_state);
        showState();
    }

    private void showState() {
        if (previewState != null) {
            previewState.setText(getString(R.string.camera_preview_state, cameraType,
                    materialPackage == null ? "" : materialPackage));
        }
    }

    @Override
    public void onFragmentShow() {
        super.onFragmentShow();
        // Swiping back to home is allowed only once the camera permissions are granted.
        enableScroll(this);
    }

    public void setCameraType(int cameraType) {
        this.cameraType = cameraType;
        showState();
    }

    public void applyArSticker(int stickerId, String packageName) {
        arStickerId = stickerId;
        materialPackage = packageName;
        showState();
    }

    public void resetAr() {
        applyArSticker(-1, null);
    }

    public void enterArSticker() {
        setCameraType(101);
    }

    /**
     * A material was installed (deleted false) or deleted; a deleted applied material is taken off.
     */
    public void updateSticker(String packageName, boolean deleted) {
        if (deleted && packageName != null && packageName.equals(materialPackage)) {
            resetAr();
        }
    }

    /**
     * Materials of the kind changed; the preview shows the current state again.
     */
    public void updateResource(int flowType) {
        showState();
    }

    /**
     * A store result carries the installed material's package, which the camera applies.
     */
    public void handleActivityResult(int requestCode, Intent data) {
        String packageName = data.getStringExtra("extra_artyle_pkgname");
        if (packageName != null) {
            applyArSticker(arStickerId, packageName);
        }
    }

    public void handleBack() {
        ((HomeActivity) getHostActivity()).navigationToHome();
    }
}
