/*
 * Callback through which the start-page loader hands over a newly loaded m.
 */
package com.belvemex.photo.editor.android.ads;

import mobi.melvono.nad.m;

/**
 * 开屏加载广告的监听
 */

public interface StartPageAdListener {

    void onAdLoaded(m nativeAd);

}
