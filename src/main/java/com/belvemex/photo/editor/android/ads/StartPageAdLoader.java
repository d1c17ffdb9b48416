/*
 * Keeps one lazily created loader that requests an m for the start page and caches the result for
 * later reads. loadAd returns early when the user is subscribed or has purchased, when a request
 * is already running, or when a cached m's f() returns false. Otherwise it sets the loading flag
 * and starts an l request. The shared callback clears the flag on either outcome, stores the
 * result and passes a non-null result to the registered StartPageAdListener. release clears the
 * listener, the callback and the singleton, so the next getInstance builds a fresh loader.
 */
package com.belvemex.photo.editor.android.ads;

import com.belvemex.photo.editor.android.R;
import com.belvemex.photo.editor.android.analytics.Analytics;
import com.belvemex.photo.editor.android.application.CameraApp;
import com.belvemex.photo.editor.android.subscription.core.SubscribeManager;
import com.belvemex.photo.editor.android.log.Logger;

import mobi.melvono.nad.l;
import mobi.melvono.nad.m;
import mobi.melvono.nad.n;

public class StartPageAdLoader {

    private static StartPageAdLoader instance;

    /**
     * Creates the instance on the first call, and again after release has cleared it.
     */
    public static StartPageAdLoader getInstance() {
        if (instance == null) {
            instance = new StartPageAdLoader();
        }
        return instance;
    }

    private StartPageAdListener listener;

    /**
     * Set before a request starts and cleared by either callback outcome. It stops loadAd from
     * starting overlapping requests.
     */
    private boolean loading;

    /**
     * Last result from a successful load. A new success replaces it, and an error leaves it
     * unchanged.
     */
    private m nativeAd;

    private l.a_2 adListener = new l.a_2() {
        @Override
        public void onError(mobi.melvono.nad.a_2 adError) {
            if (Logger.isEnabled()) {
                Logger.log("StartPageAdLoader", "loadAd onError: " + adError.a());
            }
            setLoading(false);
        }

        @Override
        public void onAdLoaded(m nad) {
            nativeAd = nad;
            setLoading(false);
            // The listener only hears about non-null results, but a null result still overwrites
            // the cached m above.
            if (listener != null && nad != null) {
                listener.onAdLoaded(nativeAd);
            }
            if (Logger.isEnabled()) {
                Logger.log("StartPageAdLoader", "loadAd success  " + nad);
                Logger.log("StartPageAdLoader", "nativeAdNode.getAdFormType() = " + nad.g());
                Logger.log("StartPageAdLoader", "nativeAdNode.getAdUnitId() = " + nad.d());
                Logger.log("StartPageAdLoader", "nativeAdNode.getSlotId() = " + nad.a());
                Logger.log("StartPageAdLoader", "nativeAdNode.getSlotName() = " + nad.b());
                Logger.log("StartPageAdLoader", "nativeAdNode.getExpiredTime() = " + nad.e());
                Logger.log("StartPageAdLoader", "nativeAdNode.getDspType() = " + nad.c());
                Logger.log("StartPageAdLoader", "nativeAdNode.isExpired() = " + nad.f());
            }
        }

        @Override
        public void onAdClicked() {
            if (Logger.isEnabled()) {
                Logger.log("StartPageAdLoader", "loadAd clicked");
            }
            Analytics.trackEvent(CameraApp.getApplication(), "AdCli", "start_page_ad");
        }
    };

    private StartPageAdLoader() {
    }

    public void loadAd() {
        if (SubscribeManager.isSubscribed()) {
            return;
        }
        if (SubscribeManager.hasPurchased()) {
            return;
        }
        // Returns while a request is in flight, or while the cached m's f() returns false. This
        // keeps it to one request at a time and avoids refetching a usable m.
        if (loading || hasValidAd()) {
            return;
        }

        if (Logger.isEnabled()) {
            Logger.log("StartPageAdLoader", "start load ad ");
        }
        setLoading(true);
        // The n settings tie the layout R.layout.fn to a set of view ids and are handed to the l
        // request below.
        n settings = new n.a_2(CameraApp.getApplication(), R.layout.fn)
                .d(R.id.sh)
                .f(R.id.sf)
                .e(R.id.sg)
                .a(R.id.sm)
                .b(R.id.sl)
                .c(R.id.se)
                .g(R.id.se)
                .a();
        l adLoader = new l(CameraApp.getApplication(), "67101", settings);
        adLoader.a(adListener);
        adLoader.a(1);
        Analytics.trackEvent(CameraApp.getApplication(), "AdRequest", "start_page_ad");
    }

    public void setListener(StartPageAdListener listener) {
        this.listener = listener;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public m getNativeAd() {
        return nativeAd;
    }

    /**
     * True only when an m is cached and its f() returns false. A failed or never-run load gives
     * false unless an earlier m is still cached.
     */
    public boolean hasValidAd() {
        if (nativeAd != null && !nativeAd.f()) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * The callback already handed to a running l keeps its reference to this discarded object, so
     * a late result updates this object and not the one getInstance creates next.
     */
    public void release() {
        setListener(null);
        adListener = null;
        instance = null;
    }
}
