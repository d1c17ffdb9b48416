package mobi.melvono;

import android.app.Activity;

import internal.monetization.feature.FeatureSwitch;

public class ExitFeature {
    public static Class<? extends Activity> exitActivity;

    public static boolean isExitEnabled() {
        return FeatureSwitch.isEnabled("fn_exit");
    }

    public static Class<? extends Activity> getExitActivity() {
        return exitActivity;
    }
}
