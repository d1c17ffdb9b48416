package mobi.melvono;

import internal.monetization.feature.FeatureSwitch;

public class HlgFeature {
    public static boolean isHlgEnabled() {
        return FeatureSwitch.isEnabled("fn_hlg");
    }
}
