package mobi.melvono;

import com.google.gson.annotations.SerializedName;

public class CleanPopupConfig {
    @SerializedName("open")
    public int open = 0;

    @SerializedName("pop_clean_open")
    public int popCleanOpen = 1;

    @SerializedName("auto_skip")
    public int autoSkip = 0;

    @SerializedName("pop_style")
    public int popStyle = 1;

    @SerializedName("result_style")
    public int resultStyle = 1;

    @SerializedName("show_model_activity_0_window_1")
    public int showModelWindow = 1;

    @SerializedName("preload_ad_on_poll")
    public long preloadAdOnPoll = 0L;

    @SerializedName("preload_ad_on_poll_interval")
    public long preloadAdOnPollInterval = 600000L;

    @SerializedName("show_interval")
    public long showInterval = 1800000L;

    @SerializedName("app_icon_show")
    public int appIconShow = 1;

    @SerializedName("daily_limit")
    public int dailyLimit = 10;

    @SerializedName("rely_on_ad_cache")
    public int relyOnAdCache = 1;

    @SerializedName("display_time")
    public long displayTime = 6000L;

    @SerializedName("first_enforce_open")
    public long firstEnforceOpen = 7200000L;

    @SerializedName("force_open_interval")
    public long forceOpenInterval = 172800000L;

    @SerializedName("word_string")
    public String wordString = "Memory usage exceeding.\nWhy do not cleaning up now ?";

    @SerializedName("count_down_time")
    public long countDownTime = 3000L;

    @SerializedName("show_rate")
    public int showRate = 85;

    @SerializedName("btn_close_delay_display_time")
    public long btnCloseDelayDisplayTime = 3000L;

    @SerializedName("fb_click_close_btn_url_ad_rate")
    public int fbClickCloseBtnUrlAdRate;

    @SerializedName("adm_click_close_btn_url_ad_rate")
    public int admClickCloseBtnUrlAdRate;

    @SerializedName("immersion")
    public int immersion;

    @SerializedName("target_app_display")
    public int targetAppDisplay = 1;

    @SerializedName("button_lightning")
    public int buttonLightning = 0;

    @SerializedName("diversion_auto_goto")
    public int diversionAutoGoto = 0;

    public static class CleanPopupConfigGetter { public static boolean isOpen(CleanPopupConfig paramCleanPopupConfig) {
        if ((paramCleanPopupConfig != null) && (paramCleanPopupConfig.open == 1)) {
            return true;
        }
        return false;
    }

        public static boolean isPopCleanOpen(CleanPopupConfig paramCleanPopupConfig) {
            if ((paramCleanPopupConfig != null) && (paramCleanPopupConfig.popCleanOpen != 1)) {
                return false;
            }
            return true;
        }

        public static int getAutoSkip(CleanPopupConfig paramCleanPopupConfig) {
            if (paramCleanPopupConfig == null) {
                return 0;
            }
            return paramCleanPopupConfig.autoSkip;
        }

        public static int getPopStyle(CleanPopupConfig paramCleanPopupConfig) {
            if (paramCleanPopupConfig == null) {
                return 1;
            }
            return paramCleanPopupConfig.popStyle;
        }

        public static int getResultStyle(CleanPopupConfig paramCleanPopupConfig) {
            if (paramCleanPopupConfig == null) {
                return 1;
            }
            return paramCleanPopupConfig.resultStyle;
        }

        public static int getShowModelWindow(CleanPopupConfig paramCleanPopupConfig) {
            if (paramCleanPopupConfig == null) {
                return 0;
            }
            return paramCleanPopupConfig.showModelWindow;
        }

        public static boolean isPreloadAdOnPoll(CleanPopupConfig paramCleanPopupConfig) {
            if ((paramCleanPopupConfig != null) && (paramCleanPopupConfig.preloadAdOnPoll == 1L)) {
                return true;
            }
            return false;
        }

        public static long getPreloadAdOnPollInterval(CleanPopupConfig paramCleanPopupConfig) {
            if (paramCleanPopupConfig == null) {
                return 600000L;
            }
            return paramCleanPopupConfig.preloadAdOnPollInterval;
        }

        public static long getShowInterval(CleanPopupConfig paramCleanPopupConfig) {
            if (paramCleanPopupConfig == null) {
                return 1800000L;
            }
            return paramCleanPopupConfig.showInterval;
        }

        public static boolean isAppIconShow(CleanPopupConfig paramCleanPopupConfig) {
            if ((paramCleanPopupConfig != null) && (paramCleanPopupConfig.appIconShow != 1)) {
                return false;
            }
            return true;
        }

        public static int getDailyLimit(CleanPopupConfig paramCleanPopupConfig) {
            if (paramCleanPopupConfig == null) {
                return 10;
            }
            return paramCleanPopupConfig.dailyLimit;
        }

        public static boolean isRelyOnAdCache(CleanPopupConfig paramCleanPopupConfig) {
            if ((paramCleanPopupConfig != null) && (paramCleanPopupConfig.relyOnAdCache != 1)) {
                return false;
            }
            return true;
        }

        public static long getDisplayTime(CleanPopupConfig paramCleanPopupConfig) {
            if (paramCleanPopupConfig == null) {
                return 6000L;
            }
            return paramCleanPopupConfig.displayTime;
        }

        public static long getFirstEnforceOpen(CleanPopupConfig paramCleanPopupConfig) {
            if (paramCleanPopupConfig == null) {
                return 7200000L;
            }
            return paramCleanPopupConfig.firstEnforceOpen;
        }

        public static long getForceOpenInterval(CleanPopupConfig paramCleanPopupConfig) {
            if (paramCleanPopupConfig == null) {
                return 172800000L;
            }
            return paramCleanPopupConfig.forceOpenInterval;
        }

        public static String getWordString(CleanPopupConfig paramCleanPopupConfig) {
            if (paramCleanPopupConfig == null) {
                return "Memory usage exceeding.\nWhy do not cleaning up now ?";
            }
            return paramCleanPopupConfig.wordString;
        }

        public static long getCountDownTime(CleanPopupConfig paramCleanPopupConfig) {
            if (paramCleanPopupConfig == null) {
                return 3000L;
            }
            return paramCleanPopupConfig.countDownTime;
        }

        public static int getShowRate(CleanPopupConfig paramCleanPopupConfig) {
            if (paramCleanPopupConfig == null) {
                return 85;
            }
            return paramCleanPopupConfig.showRate;
        }

        public static long getBtnCloseDelayDisplayTime(CleanPopupConfig paramCleanPopupConfig) {
            if (paramCleanPopupConfig == null) {
                return 3000L;
            }
            return paramCleanPopupConfig.btnCloseDelayDisplayTime;
        }

        public static int getFbClickCloseBtnUrlAdRate(CleanPopupConfig paramCleanPopupConfig) {
            if (paramCleanPopupConfig == null) {
                return 0;
            }
            return paramCleanPopupConfig.fbClickCloseBtnUrlAdRate;
        }

        public static int getAdmClickCloseBtnUrlAdRate(CleanPopupConfig paramCleanPopupConfig) {
            if (paramCleanPopupConfig == null) {
                return 0;
            }
            return paramCleanPopupConfig.admClickCloseBtnUrlAdRate;
        }

        public static int getImmersion(CleanPopupConfig paramCleanPopupConfig) {
            if (paramCleanPopupConfig == null) {
                return 0;
            }
            return paramCleanPopupConfig.immersion;
        }

        public static int getTargetAppDisplay(CleanPopupConfig paramCleanPopupConfig) {
            if (paramCleanPopupConfig == null) {
                return 1;
            }
            return paramCleanPopupConfig.targetAppDisplay;
        }

        public static boolean isDiversionAutoGoto(CleanPopupConfig paramCleanPopupConfig) {
            if ((paramCleanPopupConfig != null) && (paramCleanPopupConfig.diversionAutoGoto == 1)) {
                return true;
            }
            return false;
    }
    }
}
