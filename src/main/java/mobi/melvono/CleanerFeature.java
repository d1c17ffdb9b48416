package mobi.melvono;

import android.app.Activity;

import internal.monetization.feature.FeatureSwitch;

public class CleanerFeature {
    public static Class<? extends Activity> cleanerActivity;

    public static boolean isCleanerEnabled() {
        return FeatureSwitch.isEnabled("fn_cleaner");
    }

    public static Class<? extends Activity> getCleanerActivity() {
        return cleanerActivity;
    }
}
