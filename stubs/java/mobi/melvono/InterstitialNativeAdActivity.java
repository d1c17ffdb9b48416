/*
 * Stand-in of the ad SDK's full-screen interstitial (no ad network exists here): a screen that
 * shows a plain "Ad" placeholder for the placement and closes on a tap or Back, telling the
 * listener both.
 */
package mobi.melvono;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Listeners wait in a static map keyed by placement id: start() stores one, onCreate reports it
 * shown, and onDestroy removes it and reports it closed, so a second start for the same placement
 * replaces the earlier listener.
 */
public class InterstitialNativeAdActivity extends Activity {

    private static final String EXTRA_PLACEMENT_ID = "placement_id";
    private static final Map<String, InterstitialAd.InterstitialListener> listeners = new HashMap<>();

    private String placementId;

    public static void start(Context context, String placementId, InterstitialAd.InterstitialListener listener) {
        listeners.put(placementId, listener);
        Intent intent = new Intent(context, InterstitialNativeAdActivity.class);
        intent.putExtra(EXTRA_PLACEMENT_ID, placementId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        placementId = getIntent().getStringExtra(EXTRA_PLACEMENT_ID);
        TextView adView = new TextView(this);
        adView.setText("Ad");
        adView.setTextColor(Color.WHITE);
        adView.setBackgroundColor(Color.DKGRAY);
        adView.setGravity(Gravity.CENTER);
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(adView);
        InterstitialAd.InterstitialListener listener = listeners.get(placementId);
        if (listener != null) {
            listener.onAdShown(placementId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        InterstitialAd.InterstitialListener listener = listeners.remove(placementId);
        if (listener != null) {
            listener.onAdClosed(placementId);
        }
    }
}
