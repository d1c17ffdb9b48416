package mobi.melvono;

import android.app.Activity;

import internal.monetization.feature.FeatureSwitch;

public class DrinkingFeature {
    public static Class<? extends Activity> drinkingActivity;

    public static boolean isDrinkingEnabled() {
        return FeatureSwitch.isEnabled("fn_drinking");
    }

    public static Class<? extends Activity> getDrinkingActivity() {
        return drinkingActivity;
    }
}
