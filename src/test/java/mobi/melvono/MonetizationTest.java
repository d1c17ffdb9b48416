/*
 * Tests the monetization classes with Robolectric. Each config type's Getter reads values parsed
 * from JSON by Gson and returns a fixed default when given null. The tests also check that the
 * feature switches are off by default and where the channel comes from. The last test checks that
 * InterstitialLauncher opens the ad activity and reports shown and closed to its listener.
 */
package mobi.melvono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.belvemex.photo.editor.android.util.PrefsUtils;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MonetizationTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void configJsonReachesTheConfigsAndNullGivesDefaults() {
        Gson gson = new Gson();
        // All six config types parse this one text, each reading only the fields it declares,
        // since Gson skips unknown fields by default; only ShowTimeConfig uses show_limit_daily,
        // so it gets 4 while the others get 3.
        String json = "{\"open\":1,\"daily_limit\":3,\"show_limit_daily\":4}";

        CleanPopupConfig cleanPopup = gson.fromJson(json, CleanPopupConfig.class);
        // "open":1 reads as open.
        assertTrue(CleanPopupConfig.CleanPopupConfigGetter.isOpen(cleanPopup));
        assertEquals(3, CleanPopupConfig.CleanPopupConfigGetter.getDailyLimit(cleanPopup));
        // The null defaults differ by type: 10 for clean popup, 15 for close button, 8 for count
        // down, 7 for hlg, 8 for result and 10 for show time, and a null config is not open.
        assertFalse(CleanPopupConfig.CleanPopupConfigGetter.isOpen(null));
        assertEquals(10, CleanPopupConfig.CleanPopupConfigGetter.getDailyLimit(null));

        CloseButtonConfig closeButton = gson.fromJson(json, CloseButtonConfig.class);
        assertTrue(CloseButtonConfig.CloseButtonConfigGetter.isOpen(closeButton));
        assertEquals(3, CloseButtonConfig.CloseButtonConfigGetter.getDailyLimit(closeButton));
        assertEquals(15, CloseButtonConfig.CloseButtonConfigGetter.getDailyLimit(null));

        CountDownConfig countDown = gson.fromJson(json, CountDownConfig.class);
        assertTrue(CountDownConfig.CountDownConfigGetter.isOpen(countDown));
        assertEquals(3, CountDownConfig.CountDownConfigGetter.getDailyLimit(countDown));
        assertEquals(8, CountDownConfig.CountDownConfigGetter.getDailyLimit(null));

        HlgConfig hlg = gson.fromJson(json, HlgConfig.class);
        assertTrue(HlgConfig.HlgConfigGetter.isOpen(hlg));
        assertEquals(3, HlgConfig.HlgConfigGetter.getDailyLimit(hlg));
        assertEquals(7, HlgConfig.HlgConfigGetter.getDailyLimit(null));

        ResultConfig result = gson.fromJson(json, ResultConfig.class);
        assertTrue(ResultConfig.ResultConfigGetter.isOpen(result));
        assertEquals(3, ResultConfig.ResultConfigGetter.getDailyLimit(result));
        assertEquals(8, ResultConfig.ResultConfigGetter.getDailyLimit(null));

        ShowTimeConfig showTime = gson.fromJson(json, ShowTimeConfig.class);
        assertTrue(ShowTimeConfig.ShowTimeConfigGetter.isOpen(showTime));
        assertEquals(4, ShowTimeConfig.ShowTimeConfigGetter.getShowLimitDaily(showTime));
        assertEquals(10, ShowTimeConfig.ShowTimeConfigGetter.getShowLimitDaily(null));
    }

    @Test
    public void featuresAreOffUnlessTheirSwitchIsSet() {
        // No switch is set in this environment, so every feature must report off.
        assertFalse(CleanerFeature.isCleanerEnabled());
        assertFalse(DrinkingFeature.isDrinkingEnabled());
        assertFalse(ExitFeature.isExitEnabled());
        assertFalse(HlgFeature.isHlgEnabled());
    }

    @Test
    public void channelComesFromTheAppSettingsOrIsUnknown() {
        assertEquals("official", AppContextHolder.getChannel());
        // commit() writes synchronously, so the empty value is in place before the next read; an
        // empty channel gives "Unknow", spelled as the code returns it.
        PrefsUtils.getPrefs(app).edit().putString("channel", "").commit();
        assertEquals("Unknow", AppContextHolder.getChannel());
    }

    @Test
    public void interstitialLauncherOpensTheAdAndReportsToItsListener() {
        final List<String> events = new ArrayList<>();
        // Listener events are collected in order; both must carry the placement id given to the
        // launcher.
        new InterstitialLauncher(app, "placement_1", new InterstitialAd.InterstitialListener() {
            @Override
            public void onAdShown(String placementId) {
                events.add("shown " + placementId);
            }

            @Override
            public void onAdClosed(String placementId) {
                events.add("closed " + placementId);
            }
        }).launch();

        // Robolectric records started activities instead of running them, so the test builds the
        // ad activity from the recorded intent, runs it through setup and destroys it to trigger
        // shown and then closed.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(InterstitialNativeAdActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<InterstitialNativeAdActivity> controller =
                Robolectric.buildActivity(InterstitialNativeAdActivity.class, started).setup();
        controller.destroy();
        assertEquals("[shown placement_1, closed placement_1]", events.toString());
    }
}
