/*
 * Passes ResourceCleaner's install and delete events to overridable hooks on the screen. Each
 * screen registers its own listener in onCreate and removes it in onDestroy. Each event first
 * calls its specific hook with the package name. It then calls onUpdateResource with the FlowKind
 * value of that material: AR sticker, normal sticker or filter.
 */
package com.belvemex.photo.editor.android.base;

import android.os.Bundle;

import com.belvemex.photo.editor.android.download.ResourceCleaner;
import com.belvemex.photo.editor.android.download.ResourceInstallListener;
import com.belvemex.photo.editor.android.edit.type.FlowKind;

/**
 * Base of screens that follow materials being installed and deleted: while the screen exists,
 * ResourceCleaner's events reach the hooks below, then onUpdateResource with the material's kind.
 */
public class ResourceInistallBaseActivity extends BaseActivity {

    /**
     * One listener per screen instance; it holds a reference to this screen, so it lives exactly
     * as long as the registration.
     */
    private final ResourceInstallListener installListener = new ResourceInstallListener() {
        @Override
        public void onArStickerInstalled(String packageName) {
            // The qualified this is needed because the listener has methods of the same name;
            // without it the call would recurse into the listener itself.
            ResourceInistallBaseActivity.this.onArStickerInstalled(packageName);
            // The specific hook runs first, so a subclass sees the package before the kind-wide
            // refresh.
            onUpdateResource(FlowKind.AR_STICKER.getValue());
        }

        @Override
        public void onArStickerDelete(String packageName) {
            ResourceInistallBaseActivity.this.onArStickerDelete(packageName);
            onUpdateResource(FlowKind.AR_STICKER.getValue());
        }

        @Override
        public void onStickerInstalled(String packageName) {
            ResourceInistallBaseActivity.this.onStickerInstalled(packageName);
            onUpdateResource(FlowKind.NORMAL_STICKER.getValue());
        }

        @Override
        public void onStickerDelete(String packageName) {
            ResourceInistallBaseActivity.this.onStickerDelete(packageName);
            onUpdateResource(FlowKind.NORMAL_STICKER.getValue());
        }

        @Override
        public void onFilterInstalled(String packageName) {
            ResourceInistallBaseActivity.this.onFilterInstalled(packageName);
            onUpdateResource(FlowKind.FILTER.getValue());
        }

        @Override
        public void onFilterDelete(String packageName) {
            ResourceInistallBaseActivity.this.onFilterDelete(packageName);
            onUpdateResource(FlowKind.FILTER.getValue());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after BaseActivity's setup, so events only reach a fully created screen.
        ResourceCleaner.getInstance().addInstallListener(installListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without removal the cleaner would keep this destroyed screen reachable and keep calling
        // its hooks.
        ResourceCleaner.getInstance().removeInstallListener(installListener);
    }

    /**
     * All hooks do nothing by default; a subclass overrides only the events it cares about.
     */
    public void onArStickerInstalled(String packageName) {
    }

    public void onArStickerDelete(String packageName) {
    }

    public void onStickerInstalled(String packageName) {
    }

    public void onStickerDelete(String packageName) {
    }

    public void onFilterInstalled(String packageName) {
    }

    public void onFilterDelete(String packageName) {
    }

    /**
     * A material of the kind (FlowKind value) was installed or deleted.
     */
    public void onUpdateResource(int flowType) {
    }
}
