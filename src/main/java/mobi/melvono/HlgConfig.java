package mobi.melvono;

import com.google.gson.annotations.SerializedName;

public class HlgConfig {
    @SerializedName("open")
    private int open = 0;

    @SerializedName("first_enforce_open")
    private long firstEnforceOpen = 7200000L;

    @SerializedName("force_open_interval")
    private long forceOpenInterval = 172800000L;

    @SerializedName("show_interval")
    private long showInterval = 1800000L;

    @SerializedName("daily_limit")
    private int dailyLimit = 7;

    @SerializedName("show_rate")
    private int showRate = 85;

    @SerializedName("hlg_admob_cover_button_display_time")
    private long hlgAdmobCoverButtonDisplayTime = 3000L;

    @SerializedName("hlg_admob_cover_button_display_rate")
    private int hlgAdmobCoverButtonDisplayRate = 0;

    @SerializedName("hlg_facebook_cover_button_display_time")
    private long hlgFacebookCoverButtonDisplayTime = 3000L;

    @SerializedName("hlg_facebook_cover_button_display_rate")
    private int hlgFacebookCoverButtonDisplayRate = 0;

    @SerializedName("interstitial_switch_native")
    private int interstitialSwitchNative = 0;

    @SerializedName("hlg_mixed_first_slot_id")
    private String hlgMixedFirstSlotId = "10005";

    @SerializedName("random_interstitial_reward")
    private int randomInterstitialReward = 0;

    @SerializedName("interstitial_preloadad_num")
    private int interstitialPreloadAdNum = 0;

    @SerializedName("add_activity")
    private int addActivity = 0;

    public static class HlgConfigGetter {
        public static boolean isOpen(HlgConfig paramHlgConfig) {
            if ((paramHlgConfig != null) && (paramHlgConfig.open == 1)) {
                return true;
            }
            return false;
        }

        public static long getFirstEnforceOpen(HlgConfig paramHlgConfig) {
            if (paramHlgConfig == null) {
                return 7200000L;
            }
            return paramHlgConfig.firstEnforceOpen;
        }

        public static long getForceOpenInterval(HlgConfig paramHlgConfig) {
            if (paramHlgConfig == null) {
                return 172800000L;
            }
            return paramHlgConfig.forceOpenInterval;
        }

        public static long getShowInterval(HlgConfig paramHlgConfig) {
            if (paramHlgConfig == null) {
                return 1800000L;
            }
            return paramHlgConfig.showInterval;
        }

        public static int getDailyLimit(HlgConfig paramHlgConfig) {
            if (paramHlgConfig == null) {
                return 7;
            }
            return paramHlgConfig.dailyLimit;
        }

        public static int getShowRate(HlgConfig paramHlgConfig) {
            if (paramHlgConfig == null) {
                return 85;
            }
            return paramHlgConfig.showRate;
        }

        public static long getHlgAdmobCoverButtonDisplayTime(HlgConfig paramHlgConfig) {
            if (paramHlgConfig == null) {
                return 3000L;
            }
            return paramHlgConfig.hlgAdmobCoverButtonDisplayTime;
        }

        public static int getHlgAdmobCoverButtonDisplayRate(HlgConfig paramHlgConfig) {
            if (paramHlgConfig == null) {
                return 0;
            }
            return paramHlgConfig.hlgAdmobCoverButtonDisplayRate;
        }

        public static long getHlgFacebookCoverButtonDisplayTime(HlgConfig paramHlgConfig) {
            if (paramHlgConfig == null) {
                return 3000L;
            }
            return paramHlgConfig.hlgFacebookCoverButtonDisplayTime;
        }

        public static int getHlgFacebookCoverButtonDisplayRate(HlgConfig paramHlgConfig) {
            if (paramHlgConfig == null) {
                return 0;
            }
            return paramHlgConfig.hlgFacebookCoverButtonDisplayRate;
        }

        public static int getInterstitialSwitchNative(HlgConfig paramHlgConfig) {
            if (paramHlgConfig == null) {
                return 0;
            }
            return paramHlgConfig.interstitialSwitchNative;
        }

        public static String getHlgMixedFirstSlotId(HlgConfig paramHlgConfig) {
            if (paramHlgConfig == null) {
                return "10005";
            }
            return paramHlgConfig.hlgMixedFirstSlotId;
        }

        public static int getRandomInterstitialReward(HlgConfig paramHlgConfig) {
            if (paramHlgConfig == null) {
                return 0;
            }
            return paramHlgConfig.randomInterstitialReward;
        }

        public static int getInterstitialPreloadAdNum(HlgConfig paramHlgConfig) {
            if (paramHlgConfig == null) {
                return 0;
            }
            return paramHlgConfig.interstitialPreloadAdNum;
        }

        public static int getAddActivity(HlgConfig paramHlgConfig) {
            if (paramHlgConfig == null) {
                return 0;
            }
            return paramHlgConfig.addActivity;
        }
    }
}
