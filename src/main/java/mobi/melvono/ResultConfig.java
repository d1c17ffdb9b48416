package mobi.melvono;

import com.google.gson.annotations.SerializedName;

public class ResultConfig {
    @SerializedName("open")
    public int open = 0;

    @SerializedName("result_time")
    public long resultTime = 3000L;

    @SerializedName("show_interval")
    public long showInterval = 1200000L;

    @SerializedName("daily_limit")
    public int dailyLimit = 8;

    @SerializedName("preload_ad_on_poll")
    public int preloadAdOnPoll = 0;

    @SerializedName("preload_ad_on_poll_interval")
    public long preloadAdOnPollInterval = 600000L;

    @SerializedName("based_on_ad_cache")
    public int basedOnAdCache = 1;

    @SerializedName("cancel_strategy")
    public int cancelStrategy = 0;

    @SerializedName("ad_type")
    public int adType = 0;

    @SerializedName("interstitial_preloadad_num")
    private int interstitialPreloadAdNum = 0;

    public static class ResultConfigGetter {
        public static boolean isOpen(ResultConfig paramResultConfig) {
            if ((paramResultConfig != null) && (paramResultConfig.open == 1)) {
                return true;
            }
            return false;
        }

        public static long getResultTime(ResultConfig paramResultConfig) {
            if (paramResultConfig == null) {
                return 3000L;
            }
            return paramResultConfig.resultTime;
        }

        public static long getShowInterval(ResultConfig paramResultConfig) {
            if (paramResultConfig == null) {
                return 1200000L;
            }
            return paramResultConfig.showInterval;
        }

        public static int getDailyLimit(ResultConfig paramResultConfig) {
            if (paramResultConfig == null) {
                return 8;
            }
            return paramResultConfig.dailyLimit;
        }

        public static boolean isPreloadAdOnPoll(ResultConfig paramResultConfig) {
            if ((paramResultConfig != null) && (paramResultConfig.preloadAdOnPoll == 1)) {
                return true;
            }
            return false;
        }

        public static long getPreloadAdOnPollInterval(ResultConfig paramResultConfig) {
            if (paramResultConfig == null) {
                return 600000L;
            }
            return paramResultConfig.preloadAdOnPollInterval;
        }

        public static boolean isBasedOnAdCache(ResultConfig paramResultConfig)
        {
            if ((paramResultConfig != null) && (paramResultConfig.basedOnAdCache != 1)) {
                return false;
            }
            return true;
        }

        public static int getCancelStrategy(ResultConfig paramResultConfig) {
            if (paramResultConfig == null) {
                return 0;
            }
            return paramResultConfig.cancelStrategy;
        }

        public static int getAdType(ResultConfig paramResultConfig) {
            if (paramResultConfig == null) {
                return 0;
            }
            return paramResultConfig.adType;
        }

        public static int getInterstitialPreloadAdNum(ResultConfig paramResultConfig) {
            if (paramResultConfig == null) {
                return 0;
            }
            return paramResultConfig.interstitialPreloadAdNum;
        }
    }
}
