/*
 * Stand-in of the ad SDK's reward ads (no ad network exists here and nothing goes over the
 * network). a(slot, a_2) loads an ad for the slot on the main thread; a(slot) tells whether one is
 * loaded; a(slot, b_2) shows it: start, then finish with a completed reward, and the ad is used up.
 * Once shown, the next ad for the slot is loaded and reported to the listener that loaded the slot.
 */
package mobi.melvono.nad;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class o {

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Set<String> loaded = new HashSet<>();
    private static final Map<String, a_2> loadListeners = new HashMap<>();

    /**
     * Whether a reward ad is loaded for the slot.
     */
    public static boolean a(String slotId) {
        return loaded.contains(slotId);
    }

    /**
     * Loads a reward ad for the slot; fails while l.failure is set.
     */
    public static void a(final String slotId, final a_2 listener) {
        loadListeners.put(slotId, listener);
        final String error = l.failure;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.a(slotId, error);
                    return;
                }
                loaded.add(slotId);
                listener.a(slotId);
            }
        });
    }

    /**
     * Shows the loaded reward ad of the slot.
     */
    public static void a(final String slotId, final b_2 listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!loaded.remove(slotId)) {
                    listener.a(slotId, "no ad loaded");
                    return;
                }
                listener.a(slotId);
                listener.a(slotId, true);
                a(slotId, loadListeners.get(slotId));
            }
        });
    }

    /**
     * Load listener: a(slot) loaded, a(slot, message) failed.
     */
    public interface a_2 {

        void a(String slotId);

        void a(String slotId, String message);
    }

    /**
     * Show listener: a(slot) started, a(slot, rewarded) finished, a(slot, message) failed.
     */
    public interface b_2 {

        void a(String slotId);

        void a(String slotId, boolean rewarded);

        void a(String slotId, String message);
    }
}
