/*
 * Stand-in of the monetization service's feature switches (no such service exists here). The
 * switches come from the app's settings file assets/feature_switch.properties; a switch is off
 * unless that file sets it to true.
 */
package internal.monetization.feature;

import com.belvemex.photo.editor.android.application.CameraApp;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class FeatureSwitch {

    private static final String SETTINGS_FILE = "feature_switch.properties";

    public static boolean isEnabled(String name) {
        Properties switches = new Properties();
        try (InputStream in = CameraApp.getApplication().getAssets().open(SETTINGS_FILE)) {
            switches.load(in);
        } catch (IOException e) {
            return false;
        }
        return Boolean.parseBoolean(switches.getProperty(name));
    }
}
