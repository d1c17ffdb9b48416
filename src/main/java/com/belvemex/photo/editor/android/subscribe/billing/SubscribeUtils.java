package com.belvemex.photo.editor.android.subscribe.billing;

import com.belvemex.photo.editor.android.application.CameraApp;
import com.belvemex.photo.editor.android.subscribe.helper.SubscribeHelper;
import com.belvemex.photo.editor.android.util.PrefsUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sdk.dotc.com.subscribe.prefs.SubscribePrefs;

/**
 * The app's subscription state and the config sync's bookkeeping. Whether the user is a VIP is the
 * subscription SDK's stored flag, which the SDK's inventory checks and every purchase write.
 */
public class SubscribeUtils {

    /** Product types: a yearly plan, a monthly plan (a yearly one can still be offered), unknown. */
    public static final int TYPE_YEAR = 0;
    public static final int TYPE_MONTH = 1;
    public static final int TYPE_UNKNOWN = -1;

    private static final String KEY_SUBSCRIBED_SKU = "subscribed_sku";
    private static final String KEY_LAST_SYNC_TIME = "subs_last_sync_time";
    private static final Pattern PERIOD = Pattern.compile("P(?:(\\d+)Y)?(?:(\\d+)M)?(?:(\\d+)W)?(?:(\\d+)D)?");

    private static volatile boolean syncing;

    public static boolean isSubscribed() {
        return SubscribePrefs.isVip();
    }

    /**
     * The product of the user's subscription, as the billing service last answered; null for none.
     */
    static void setSubscribedSku(String sku) {
        PrefsUtils.putString(CameraApp.getApplication(), KEY_SUBSCRIBED_SKU, sku);
    }

    /**
     * The type of the product the user is subscribed to.
     */
    public static int getPurchaseState() {
        return getSkuType(PrefsUtils.getString(CameraApp.getApplication(), KEY_SUBSCRIBED_SKU, null));
    }

    /**
     * The type of a product by the config's product lists (sale lists included).
     */
    public static int getSkuType(String sku) {
        SubscribeHelper helper = SubscribeHelper.getInstance();
        if (contains(helper.getMonthSubscribe(), sku) || contains(helper.getMonthSaleSubscribe(), sku)) {
            return TYPE_MONTH;
        }
        if (contains(helper.getYearSubscribe(), sku) || contains(helper.getYearSaleSubscribe(), sku)) {
            return TYPE_YEAR;
        }
        return TYPE_UNKNOWN;
    }

    private static boolean contains(List<String> skus, String sku) {
        return skus != null && sku != null && skus.contains(sku);
    }

    /**
     * The analytics label of a product type.
     */
    public static String getSkuLabel(int type) {
        return type == TYPE_MONTH ? "month" : type == TYPE_YEAR ? "year" : "unknown";
    }

    public static String getSubscribedSkuLabel() {
        return getSkuLabel(getPurchaseState());
    }

    /**
     * Days of a free-trial period in ISO 8601 form as the billing service gives it ("P3D", "P1W",
     * "P1M"; a month counts 30 days, a year 365); 0 for no or an unreadable period.
     */
    public static int parseTrialDays(String period) {
        Matcher m = period == null ? null : PERIOD.matcher(period);
        if (m == null || !m.matches()) {
            return 0;
        }
        int[] days = {365, 30, 7, 1};
        int total = 0;
        for (int i = 0; i < days.length; i++) {
            if (m.group(i + 1) != null) {
                total += Integer.parseInt(m.group(i + 1)) * days[i];
            }
        }
        return total;
    }

    public static void setLastSyncTime(long time) {
        PrefsUtils.getPrefs(CameraApp.getApplication()).edit().putLong(KEY_LAST_SYNC_TIME, time).apply();
    }

    public static long getLastSyncTime() {
        return PrefsUtils.getPrefs(CameraApp.getApplication()).getLong(KEY_LAST_SYNC_TIME, 0);
    }

    /**
     * Whether a config request is in flight; kept in memory, so a new start of the app syncs again.
     */
    public static void setSyncing(boolean value) {
        syncing = value;
    }

    public static boolean isSyncing() {
        return syncing;
    }
}
