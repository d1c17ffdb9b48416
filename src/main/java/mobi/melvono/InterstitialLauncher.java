package mobi.melvono;

import android.content.Context;

public class InterstitialLauncher {
    private Context context;
    private String placementId;
    private InterstitialAd.InterstitialListener listener;

    public InterstitialLauncher(Context paramContext, String paramString, InterstitialAd.InterstitialListener paramInterstitialListener) {
        this.context = paramContext;
        this.placementId = paramString;
        this.listener = paramInterstitialListener;
    }

    public void launch() {
        InterstitialNativeAdActivity.start(this.context, this.placementId, this.listener);
    }
}
