/*
 * Stand-in of the ad SDK's native ad (no ad network exists here). a(ViewGroup) inflates the layout
 * the app handed in and shows "Ad" in its bound text views, a plain placeholder; the getters report
 * what the ad was built with.
 */
package mobi.melvono.nad;

import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

public class m {

    /**
     * How long a loaded ad may be shown.
     */
    public static final long LIFETIME_MILLIS = 30 * 60 * 1000L;

    private final String slotId;
    private final int layoutRes;
    private final List<Integer> viewIds;
    private final long expiredTime;

    m(String slotId, int layoutRes, List<Integer> viewIds) {
        this.slotId = slotId;
        this.layoutRes = layoutRes;
        this.viewIds = viewIds == null ? Collections.<Integer>emptyList() : viewIds;
        this.expiredTime = SystemClock.elapsedRealtime() + LIFETIME_MILLIS;
    }

    /**
     * Shows the ad in the container.
     */
    public void a(ViewGroup container) {
        View adView = LayoutInflater.from(container.getContext()).inflate(layoutRes, container, false);
        boolean labelled = false;
        for (int id : viewIds) {
            View view = adView.findViewById(id);
            if (view instanceof TextView) {
                ((TextView) view).setText("Ad");
                labelled = true;
            }
        }
        if (!labelled && adView instanceof ViewGroup) {
            TextView label = new TextView(container.getContext());
            label.setText("Ad");
            ((ViewGroup) adView).addView(label);
        }
        container.addView(adView);
    }

    /**
     * Slot id.
     */
    public String a() {
        return slotId;
    }

    /**
     * Slot name.
     */
    public String b() {
        return "slot_" + slotId;
    }

    /**
     * Demand source: always this stand-in.
     */
    public String c() {
        return "standin";
    }

    /**
     * Ad-unit id.
     */
    public String d() {
        return slotId;
    }

    /**
     * Expiry, on the SystemClock.elapsedRealtime() clock.
     */
    public long e() {
        return expiredTime;
    }

    /**
     * Whether the ad has expired.
     */
    public boolean f() {
        return SystemClock.elapsedRealtime() >= expiredTime;
    }

    /**
     * Ad form: native.
     */
    public String g() {
        return "native";
    }
}
