/*
 * Stand-in of the ad SDK's interstitial ad (no ad network exists here): only its listener type.
 */
package mobi.melvono;

public class InterstitialAd {

    /**
     * Told when the interstitial for a placement is shown and when it is closed.
     */
    public interface InterstitialListener {

        void onAdShown(String placementId);

        void onAdClosed(String placementId);
    }
}
