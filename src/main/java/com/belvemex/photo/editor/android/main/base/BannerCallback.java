package com.belvemex.photo.editor.android.main.base;

import com.belvemex.photo.editor.android.main.data.Bannerbean;

/**
 * Receives the banner list on the main thread; null when it could not be loaded.
 */
public interface BannerCallback {

    void onBannersLoaded(Bannerbean bannerbean);
}
