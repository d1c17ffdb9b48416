/*
 * Stand-in of the monetization service's config client (no such service exists here). The channel
 * is the app's own install channel, from its settings.
 */
package internal.monetization;

import com.belvemex.photo.editor.android.prefs.AppPrefs;

public class ConfigManager {

    public static ChannelInfo getChannelInfo() {
        ChannelInfo info = new ChannelInfo();
        info.channel = AppPrefs.getChannel();
        return info;
    }

    public static class ChannelInfo {
        public String channel;
    }
}
