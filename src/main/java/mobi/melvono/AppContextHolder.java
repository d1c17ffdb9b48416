package mobi.melvono;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import internal.monetization.ConfigManager;

public class AppContextHolder {
    private static Context context;
    private static Class<? extends Activity> activityClass;

    public static void init(Context paramContext) {
        context = paramContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static void setActivityClass(Class<? extends Activity> paramClass) {
        activityClass = paramClass;
    }

    public static Class<? extends Activity> getActivityClass() {
        return activityClass;
    }

    public static String getChannel() {
        String channel = ConfigManager.getChannelInfo().channel;
        if (TextUtils.isEmpty(channel)) {
            return "Unknow";
        }
        return channel;
    }
}
