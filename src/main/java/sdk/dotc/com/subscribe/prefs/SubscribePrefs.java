/*
 * Persists the vip flag in a private SharedPreferences file using the SDK context, so the last
 * known state survives restarts.
 */
package sdk.dotc.com.subscribe.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import sdk.dotc.com.subscribe.SdkContext;

public class SubscribePrefs {
    public static void saveVipState(boolean vip) {
        Context context = SdkContext.getContext();
        SharedPreferences prefs = context.getSharedPreferences("subscribe_sp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("subscribe_is_vip", vip);
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }

    public static boolean isVip() {
        Context context = SdkContext.getContext();
        SharedPreferences prefs = context.getSharedPreferences("subscribe_sp", Context.MODE_PRIVATE);
        // Returns false when no state has ever been saved.
        return prefs.getBoolean("subscribe_is_vip", false);
    }
}
