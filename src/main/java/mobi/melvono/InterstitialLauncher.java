package mobi.melvono;

import android.content.Context;

public class InterstitialLauncher {
    private Context context;
    private String placementId;
    private InterstitialAd.InterstitialListener listener;

    public InterstitialLauncher(Context context, String placementId, InterstitialAd.InterstitialListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    public void launch() {
        InterstitialNativeAdActivity.start(this.context, this.placementId, this.listener);
    }
}
