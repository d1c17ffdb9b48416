package mobi.melvono;

import com.google.gson.annotations.SerializedName;

public class CloseButtonConfig {
    @SerializedName("open")
    public int open = 0;

    @SerializedName("show_interval")
    public long showInterval = 1200000L;

    @SerializedName("daily_limit")
    public int dailyLimit = 15;

    @SerializedName("rely_on_ad_cache")
    public int relyOnAdCache = 1;

    @SerializedName("pre_ad_on_poll")
    public int preAdOnPoll = 1;

    @SerializedName("pre_ad_on_poll_interval")
    public long preAdOnPollInterval = 600000L;

    @SerializedName("trigger_all_0_back_1_home_2")
    public int triggerAllBackHome = 1;

    @SerializedName("pop_model_activity_0_window_1")
    public int popModelWindow = 0;

    @SerializedName("show_model_activity_0_window_1")
    public int showModelWindow = 0;

    @SerializedName("count_down_time")
    public long countDownTime = 3000L;

    @SerializedName("end_of_count_down_action_display_0_link_to_result_page_1")
    public int endOfCountDownAction = 1;

    @SerializedName("first_enforce_open")
    public long firstEnforceOpen = 7200000L;

    @SerializedName("force_open_interval")
    public long forceOpenInterval = 172800000L;

    @SerializedName("btn_close_delay_display_time_enable")
    public int btnCloseDelayEnable = 0;

    @SerializedName("btn_close_delay_time")
    public long btnCloseDelayTime = 3000L;

    @SerializedName("fb_btn_close_delay_display_time")
    public long fbBtnCloseDelayDisplayTime = 3000L;

    @SerializedName("adm_btn_close_delay_display_time")
    public long admBtnCloseDelayDisplayTime = 3000L;

    @SerializedName("mop_btn_close_delay_display_time")
    public long mopBtnCloseDelayDisplayTime = 3000L;

    @SerializedName("click_close_btn_url_ad_rate")
    public int clickCloseBtnUrlAdRate = 0;

    @SerializedName("fb_click_close_btn_url_ad_rate")
    public int fbClickCloseBtnUrlAdRate = 0;

    @SerializedName("adm_click_close_btn_url_ad_rate")
    public int admClickCloseBtnUrlAdRate = 0;

    @SerializedName("mop_click_close_btn_url_ad_rate")
    public int mopClickCloseBtnUrlAdRate = 0;

    @SerializedName("target_app_display")
    public int targetAppDisplay = 1;

    @SerializedName("style_setting")
    public int styleSetting = 0;

    @SerializedName("count_down_style_time")
    public int countDownStyleTime = 3000;

    @SerializedName("count_down_style_click")
    public int countDownStyleClick = 0;

    @SerializedName("pop_interval")
    public long popInterval = 300000L;

    @SerializedName("pop_style")
    public int popStyle = 0;

    @SerializedName("word_string")
    public String wordString = "Memory usage exceeding.\nWhy do not cleaning up now ?";

    @SerializedName("diversion_auto_goto")
    public int diversionAutoGoto = 0;

    public static class CloseButtonConfigGetter {
        public static boolean isOpen(CloseButtonConfig paramCloseButtonConfig) {
            if ((paramCloseButtonConfig != null) && (paramCloseButtonConfig.open == 1)) {
                return true;
            }
            return false;
        }

        public static long getShowInterval(CloseButtonConfig paramCloseButtonConfig) {
            if (paramCloseButtonConfig == null) {
                return 1200000L;
            }
            return paramCloseButtonConfig.showInterval;
        }

        public static int getDailyLimit(CloseButtonConfig paramCloseButtonConfig) {
            if (paramCloseButtonConfig == null) {
                return 15;
            }
            return paramCloseButtonConfig.dailyLimit;
        }

        public static boolean isRelyOnAdCache(CloseButtonConfig paramCloseButtonConfig) {
            if ((paramCloseButtonConfig != null) && (paramCloseButtonConfig.relyOnAdCache != 1)) {
                return false;
            }
            return true;
        }

        public static boolean isPreAdOnPoll(CloseButtonConfig paramCloseButtonConfig) {
            if ((paramCloseButtonConfig != null) && (paramCloseButtonConfig.preAdOnPoll != 1)) {
                return false;
            }
            return true;
        }

        public static long getPreAdOnPollInterval(CloseButtonConfig paramCloseButtonConfig) {
            if (paramCloseButtonConfig == null) {
                return 600000L;
            }
            return paramCloseButtonConfig.preAdOnPollInterval;
        }

        public static int getTriggerAllBackHome(CloseButtonConfig paramCloseButtonConfig) {
            if (paramCloseButtonConfig == null) {
                return 1;
            }
            return paramCloseButtonConfig.triggerAllBackHome;
        }

        public static int getPopModelWindow(CloseButtonConfig paramCloseButtonConfig) {
            if (paramCloseButtonConfig == null) {
                return 0;
            }
            return paramCloseButtonConfig.popModelWindow;
        }

        public static int getShowModelWindow(CloseButtonConfig paramCloseButtonConfig) {
            if (paramCloseButtonConfig == null) {
                return 0;
            }
            return paramCloseButtonConfig.showModelWindow;
        }

        public static long getCountDownTime(CloseButtonConfig paramCloseButtonConfig) {
            if (paramCloseButtonConfig == null) {
                return 3000L;
            }
            return paramCloseButtonConfig.countDownTime;
        }

        public static int getEndOfCountDownAction(CloseButtonConfig paramCloseButtonConfig) {
            if (paramCloseButtonConfig == null) {
                return 1;
            }
            return paramCloseButtonConfig.endOfCountDownAction;
        }

        public static long getFirstEnforceOpen(CloseButtonConfig paramCloseButtonConfig) {
            if (paramCloseButtonConfig == null) {
                return 7200000L;
            }
            return paramCloseButtonConfig.firstEnforceOpen;
        }

        public static long getForceOpenInterval(CloseButtonConfig paramCloseButtonConfig) {
            if (paramCloseButtonConfig == null) {
                return 172800000L;
            }
            return paramCloseButtonConfig.forceOpenInterval;
        }

        public static boolean isBtnCloseDelayEnable(CloseButtonConfig paramCloseButtonConfig) {
            if ((paramCloseButtonConfig != null) && (paramCloseButtonConfig.btnCloseDelayEnable == 1)) {
                return true;
            }
            return false;
        }

        public static long getBtnCloseDelayTime(CloseButtonConfig paramCloseButtonConfig) {
            if (paramCloseButtonConfig == null) {
                return 3000L;
            }
            return paramCloseButtonConfig.btnCloseDelayTime;
        }

        public static long getFbBtnCloseDelayDisplayTime(CloseButtonConfig paramCloseButtonConfig) {
            if (paramCloseButtonConfig == null) {
                return 3000L;
            }
            return paramCloseButtonConfig.fbBtnCloseDelayDisplayTime;
        }

        public static long getAdmBtnCloseDelayDisplayTime(CloseButtonConfig paramCloseButtonConfig) {
            if (paramCloseButtonConfig == null) {
                return 3000L;
            }
            return paramCloseButtonConfig.admBtnCloseDelayDisplayTime;
        }

        public static long getMopBtnCloseDelayDisplayTime(CloseButtonConfig paramCloseButtonConfig) {
            if (paramCloseButtonConfig == null) {
                return 3000L;
            }
            return paramCloseButtonConfig.mopBtnCloseDelayDisplayTime;
        }

        public static int getClickCloseBtnUrlAdRate(CloseButtonConfig paramCloseButtonConfig) {
            if (paramCloseButtonConfig == null) {
                return 0;
            }
            return paramCloseButtonConfig.clickCloseBtnUrlAdRate;
        }

        public static int getFbClickCloseBtnUrlAdRate(CloseButtonConfig paramCloseButtonConfig) {
            if (paramCloseButtonConfig == null) {
                return 0;
            }
            return paramCloseButtonConfig.fbClickCloseBtnUrlAdRate;
        }

        public static int getAdmClickCloseBtnUrlAdRate(CloseButtonConfig paramCloseButtonConfig) {
            if (paramCloseButtonConfig == null) {
                return 0;
            }
            return paramCloseButtonConfig.admClickCloseBtnUrlAdRate;
        }

        public static int getMopClickCloseBtnUrlAdRate(CloseButtonConfig paramCloseButtonConfig) {
            if (paramCloseButtonConfig == null) {
                return 0;
            }
            return paramCloseButtonConfig.mopClickCloseBtnUrlAdRate;
        }

        public static int getTargetAppDisplay(CloseButtonConfig paramCloseButtonConfig) {
            if (paramCloseButtonConfig == null) {
                return 1;
            }
            return paramCloseButtonConfig.targetAppDisplay;
        }

        public static int getStyleSetting(CloseButtonConfig paramCloseButtonConfig) {
            if (paramCloseButtonConfig == null) {
                return 0;
            }
            return paramCloseButtonConfig.styleSetting;
        }

        public static int getCountDownStyleTime(CloseButtonConfig paramCloseButtonConfig) {
            if (paramCloseButtonConfig == null) {
                return 3000;
            }
            return paramCloseButtonConfig.countDownStyleTime;
        }

        public static boolean isCountDownStyleClick(CloseButtonConfig paramCloseButtonConfig) {
            if ((paramCloseButtonConfig != null) && (paramCloseButtonConfig.countDownStyleClick == 1)) {
                return true;
            }
            return false;
        }

        public static long getPopInterval(CloseButtonConfig paramCloseButtonConfig) {
            if (paramCloseButtonConfig == null) {
                return 300000L;
            }
            return paramCloseButtonConfig.popInterval;
        }

        public static int getPopStyle(CloseButtonConfig paramCloseButtonConfig) {
            if (paramCloseButtonConfig == null) {
                return 0;
            }
            return paramCloseButtonConfig.popStyle;
        }

        public static String getWordString(CloseButtonConfig paramCloseButtonConfig) {
            if (paramCloseButtonConfig == null) {
                return "Memory usage exceeding.\nWhy do not cleaning up now ?";
            }
            return paramCloseButtonConfig.wordString;
        }

        public static boolean isDiversionAutoGoto(CloseButtonConfig paramCloseButtonConfig) {
            if ((paramCloseButtonConfig != null) && (paramCloseButtonConfig.diversionAutoGoto == 1)) {
                return true;
            }
            return false;
    }
    }
}
