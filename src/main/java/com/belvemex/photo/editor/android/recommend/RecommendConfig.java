/*
 * Holds recommendation settings in static fields, each overwritten by its setter. Nothing is
 * written to storage, so the values last only while the process lives and start as 0 or null.
 */
package com.belvemex.photo.editor.android.recommend;

/**
 * The recommendation settings of the subscription config (SubscribeHelper), as last applied.
 */
public class RecommendConfig {

    private static int adId;
    private static int dailyShowTimes;
    private static String showTime;
    private static int splitHour;
    private static int rangeTime;
    private static String subProductId;

    public static void setAdId(int value) {
        adId = value;
    }

    public static void setDailyShowTimes(int value) {
        dailyShowTimes = value;
    }

    public static void setShowTime(String value) {
        showTime = value;
    }

    public static void setSplitHour(int value) {
        splitHour = value;
    }

    public static void setRangeTime(int value) {
        rangeTime = value;
    }

    public static void setSubProductId(String value) {
        subProductId = value;
    }
}
