package mobi.melvono;

import com.google.gson.annotations.SerializedName;

public class CountDownConfig {
    @SerializedName("open")
    public int open = 0;

    @SerializedName("bright_time")
    public long brightTime = 120000L;

    @SerializedName("show_model_activity_0_window_1")
    public int showModelWindow = 0;

    @SerializedName("preload_ad_on_poll")
    public long preloadAdOnPoll = 1L;

    @SerializedName("preload_ad_on_poll_interval")
    public long preloadAdOnPollInterval = 3600000L;

    @SerializedName("preload_ad_time")
    public String preloadAdTime = "6:00-22:00";

    @SerializedName("show_interval")
    public long showInterval = 3600000L;

    @SerializedName("daily_limit")
    public int dailyLimit = 8;

    @SerializedName("rely_on_ad_cache")
    public int relyOnAdCache = 1;

    @SerializedName("first_enforce_open")
    public long firstEnforceOpen = 7200000L;

    @SerializedName("force_open_interval")
    public long forceOpenInterval = 172800000L;

    @SerializedName("count_down_time")
    public long countDownTime = 3000L;

    @SerializedName("end_of_count_down_action_display_0_link_to_result_page_1")
    public int endOfCountDownAction = 1;

    @SerializedName("drink_button")
    public int drinkButton = 0;

    @SerializedName("pop_model_activity_0_window_1")
    public int popModelWindow = 0;

    @SerializedName("pop_count_down_time")
    public long popCountDownTime = 3000L;

    @SerializedName("end_of_pop_count_down_action_display_0_link_to_result_page_1")
    public int endOfPopCountDownAction = 1;

    @SerializedName("target_app_display")
    public int targetAppDisplay = 1;

    public static class CountDownConfigGetter {
        public static boolean isOpen(CountDownConfig paramCountDownConfig) {
            if ((paramCountDownConfig != null) && (paramCountDownConfig.open == 1)) {
                return true;
            }
            return false;
        }

        public static long getBrightTime(CountDownConfig paramCountDownConfig) {
            if (paramCountDownConfig == null) {
                return 120000L;
            }
            return paramCountDownConfig.brightTime;
        }

        public static int getShowModelWindow(CountDownConfig paramCountDownConfig) {
            if (paramCountDownConfig == null) {
                return 0;
            }
            return paramCountDownConfig.showModelWindow;
        }

        public static int getPopModelWindow(CountDownConfig paramCountDownConfig) {
            if (paramCountDownConfig == null) {
                return 0;
            }
            return paramCountDownConfig.popModelWindow;
        }

        public static boolean isPreloadAdOnPoll(CountDownConfig paramCountDownConfig) {
            if ((paramCountDownConfig != null) && (paramCountDownConfig.preloadAdOnPoll == 1L)) {
                return true;
            }
            return false;
        }

        public static long getPreloadAdOnPollInterval(CountDownConfig paramCountDownConfig) {
            if (paramCountDownConfig == null) {
                return 3600000L;
            }
            return paramCountDownConfig.preloadAdOnPollInterval;
        }

        // Parses "H:MM-H:MM" into {startHour, startMinute, endHour, endMinute}
        public static int[] getPreloadAdTimeRange(CountDownConfig paramCountDownConfig) {
            int[] timeRange = {6, 0, 22, 0};
            if (paramCountDownConfig == null) {
                return timeRange;
            }
            if (paramCountDownConfig.preloadAdTime.split("-").length != 2) {
                return timeRange;
            }
            String[] startAndEnd = paramCountDownConfig.preloadAdTime.split("-");
            if ((startAndEnd[0].split(":").length != 2) || (startAndEnd[1].split(":").length != 2)) {
                return timeRange;
            }
            try {
                timeRange = new int[]{Integer.parseInt(startAndEnd[0].split(":")[0]), Integer.parseInt(startAndEnd[0].split(":")[1]), Integer.parseInt(startAndEnd[1].split(":")[0]), Integer.parseInt(startAndEnd[1].split(":")[1])};
            } catch (Exception e) {
                e.printStackTrace();
            }
            return timeRange;
        }

        public static long getShowInterval(CountDownConfig paramCountDownConfig) {
            if (paramCountDownConfig == null) {
                return 3600000L;
            }
            return paramCountDownConfig.showInterval;
        }

        public static int getEndOfCountDownAction(CountDownConfig paramCountDownConfig) {
            if (paramCountDownConfig == null) {
                return 1;
            }
            return paramCountDownConfig.endOfCountDownAction;
        }

        public static int getEndOfPopCountDownAction(CountDownConfig paramCountDownConfig) {
            if (paramCountDownConfig == null) {
                return 1;
            }
            return paramCountDownConfig.endOfPopCountDownAction;
        }

        public static int getDailyLimit(CountDownConfig paramCountDownConfig) {
            if (paramCountDownConfig == null) {
                return 8;
            }
            return paramCountDownConfig.dailyLimit;
        }

        public static boolean isRelyOnAdCache(CountDownConfig paramCountDownConfig) {
            if ((paramCountDownConfig != null) && (paramCountDownConfig.relyOnAdCache != 1)) {
                return false;
            }
            return true;
        }

        public static long getFirstEnforceOpen(CountDownConfig paramCountDownConfig) {
            if (paramCountDownConfig == null) {
                return 7200000L;
            }
            return paramCountDownConfig.firstEnforceOpen;
        }

        public static long getForceOpenInterval(CountDownConfig paramCountDownConfig) {
            if (paramCountDownConfig == null) {
                return 172800000L;
            }
            return paramCountDownConfig.forceOpenInterval;
        }

        public static long getCountDownTime(CountDownConfig paramCountDownConfig) {
            if (paramCountDownConfig == null) {
                return 3000L;
            }
            return paramCountDownConfig.countDownTime;
        }

        public static int getDrinkButton(CountDownConfig paramCountDownConfig) {
            if (paramCountDownConfig == null) {
                return 0;
            }
            return paramCountDownConfig.drinkButton;
        }

        public static long getPopCountDownTime(CountDownConfig paramCountDownConfig) {
            if (paramCountDownConfig == null) {
                return 3000L;
            }
            return paramCountDownConfig.popCountDownTime;
        }

        public static boolean isTargetAppDisplay(CountDownConfig paramCountDownConfig) {
            if ((paramCountDownConfig == null) || (paramCountDownConfig.targetAppDisplay == 1)) {
                return true;
            }
            return false;
    }
    }
}
