package sdk.dotc.com.subscribe.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.UUID;

/**
 * What the web page is told about the app: its version and this install's id.
 */
public class AppInfo {

    public static String getPackageVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * A random id made on first use and kept in the SDK's preferences.
     */
    public static String getBid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("subscribe_sp", Context.MODE_PRIVATE);
        String bid = prefs.getString("subscribe_bid", null);
        if (bid == null) {
            bid = UUID.randomUUID().toString();
            prefs.edit().putString("subscribe_bid", bid).apply();
        }
        return bid;
    }
}
