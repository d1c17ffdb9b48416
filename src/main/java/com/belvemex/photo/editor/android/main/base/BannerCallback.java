package com.belvemex.photo.editor.android.main.base;

import com.belvemex.photo.editor.android.main.data.Bannerbean;

public interface BannerCallback {

    /**
     * Called on the main thread; null when the banners could not be loaded.
     */
    void onBannersLoaded(Bannerbean bannerbean);
}
