package com.belvemex.photo.editor.android.download;

/**
 * Told by ResourceCleaner, on the main thread, when a material is installed or deleted. Filters
 * and live filters are both told as filters.
 */
public interface ResourceInstallListener {

    void onArStickerInstalled(String packageName);

    void onArStickerDelete(String packageName);

    void onStickerInstalled(String packageName);

    void onStickerDelete(String packageName);

    void onFilterInstalled(String packageName);

    void onFilterDelete(String packageName);
}
