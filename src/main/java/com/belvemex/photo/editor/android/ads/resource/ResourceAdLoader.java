/*
 * A process-wide singleton that passes one fixed slot string and a callback to o.a, for loading
 * and for showing. Load successes fan out to every registered ResourceAdLoadedListener; errors are
 * only logged. showAd passes the caller's result listener straight to o for the same slot. Dialogs
 * add a listener while they are showing and remove it on dismiss.
 */
package com.belvemex.photo.editor.android.ads.resource;

import com.belvemex.photo.editor.android.analytics.Analytics;
import com.belvemex.photo.editor.android.application.CameraApp;
import com.belvemex.photo.editor.android.database.DatabaseConfig;
import com.belvemex.photo.editor.android.log.Logger;

import java.util.ArrayList;

import mobi.melvono.nad.o;

public class ResourceAdLoader {

    public static final String RESOURCE_DB_PATH = DatabaseConfig.DB_DIR + "resource.db";
    /**
     * volatile is what makes the double-checked locking in getInstance publish a fully built
     * instance.
     */
    private static volatile ResourceAdLoader instance;
    private o.a_2 adLoadListener = new o.a_2() {
        @Override
        public void a(String slotId) {
            // Listeners must not add or remove themselves inside onLoaded, because this loop
            // iterates the live list.
            for (ResourceAdLoadedListener listener : listeners) {
                listener.onLoaded();
            }
            Logger.print("adloader", "onLoad \uff1a slotId \uff1a " + slotId);
        }

        @Override
        public void a(String slotId, String message) {
            Logger.print("adloader", "onError \uff1a onError \uff1a " + message);

        }
    };
    private final ArrayList<ResourceAdLoadedListener> listeners = new ArrayList<>();

    private ResourceAdLoader() {
    }

    public static ResourceAdLoader getInstance() {
        if (instance == null) {
            synchronized (ResourceAdLoader.class) {
                if (instance == null) {
                    instance = new ResourceAdLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Each call sends a new request. Unlike StartPageAdLoader, there is no in-flight guard here.
     */
    public void loadAd() {
        Logger.print("asdasdfaf", "loadAd");
        Analytics.trackEvent(CameraApp.getApplication(), "AdRequest",
                "unlock_resource_ad");
        o.a("67105", adLoadListener);
    }

    public void addAdLoadedListener(ResourceAdLoadedListener adLoadedListener) {
        Logger.print("asdasdfaf", "addAdLoadedListener");
        listeners.add(adLoadedListener);
    }

    public void removeAdLoadedListener(ResourceAdLoadedListener adLoadedListener) {
        listeners.remove(adLoadedListener);
    }

    /**
     * Does not check for a loaded ad itself. ResourceUnlockDialog calls it only after o.a returned
     * true or from a load event.
     */
    public void showAd(o.b_2 adResultListener) {
        Analytics.trackEvent(CameraApp.getApplication(), "AdShow",
                "unlock_resource_ad");
        o.a("67105", adResultListener);
        Logger.print("asdasdfaf", "showAd");
    }

}
