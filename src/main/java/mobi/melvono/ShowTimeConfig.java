package mobi.melvono;

import com.google.gson.annotations.SerializedName;

public class ShowTimeConfig {
    @SerializedName("open")
    public int open = 0;

    @SerializedName("show_time")
    public long showTime = 2000L;

    @SerializedName("show_result_time")
    public long showResultTime = 3000L;

    @SerializedName("close_button_time")
    public long closeButtonTime = 2000L;

    @SerializedName("show_time_interval")
    public long showTimeInterval = 20000L;

    @SerializedName("show_limit_daily")
    public int showLimitDaily = 10;

    @SerializedName("preload_ad_on_poll")
    public int preloadAdOnPoll = 0;

    @SerializedName("preload_ad_on_poll_interval")
    public long preloadAdOnPollInterval = 1800000L;

    @SerializedName("based_on_ad_cache")
    public int basedOnAdCache = 1;

    public static class ShowTimeConfigGetter {
        public static boolean isOpen(ShowTimeConfig paramShowTimeConfig) {
            if ((paramShowTimeConfig != null) && (paramShowTimeConfig.open == 1)) {
                return true;
            }
            return false;
        }

        public static long getShowTime(ShowTimeConfig paramShowTimeConfig) {
            if (paramShowTimeConfig == null) {
                return 2000L;
            }
            return paramShowTimeConfig.showTime;
        }

        public static long getShowTimeInterval(ShowTimeConfig paramShowTimeConfig) {
            if (paramShowTimeConfig == null) {
                return 20000L;
            }
            return paramShowTimeConfig.showTimeInterval;
        }

        public static int getShowLimitDaily(ShowTimeConfig paramShowTimeConfig) {
            if (paramShowTimeConfig == null) {
                return 10;
            }
            return paramShowTimeConfig.showLimitDaily;
        }

        public static boolean isPreloadAdOnPoll(ShowTimeConfig paramShowTimeConfig) {
            if ((paramShowTimeConfig != null) && (paramShowTimeConfig.preloadAdOnPoll == 1)) {
                return true;
            }
            return false;
        }

        public static long getPreloadAdOnPollInterval(ShowTimeConfig paramShowTimeConfig) {
            if (paramShowTimeConfig == null) {
                return 1800000L;
            }
            return paramShowTimeConfig.preloadAdOnPollInterval;
        }

        public static boolean isBasedOnAdCache(ShowTimeConfig paramShowTimeConfig)
        {
            if ((paramShowTimeConfig != null) && (paramShowTimeConfig.basedOnAdCache != 1)) {
                return false;
            }
            return true;
        }
    }
}
