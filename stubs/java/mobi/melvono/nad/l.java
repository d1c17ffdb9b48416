/*
 * Stand-in of the ad SDK's native-ad loader (no ad network exists here and nothing goes over the
 * network). A load answers on the main thread with one ad per requested count, or with an error
 * while a failure is set.
 */
package mobi.melvono.nad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class l {

    /**
     * While not null, every load fails with this message.
     */
    public static String failure;

    private static final Handler handler = new Handler(Looper.getMainLooper());

    private final String slotId;
    private final int layoutRes;
    private final List<Integer> viewIds;
    private a_2 listener;

    public l(Context context, String slotId, int layoutRes) {
        this.slotId = slotId;
        this.layoutRes = layoutRes;
        this.viewIds = null;
    }

    public l(Context context, String slotId, n settings) {
        this.slotId = slotId;
        this.layoutRes = settings.layoutRes;
        this.viewIds = settings.viewIds;
    }

    /**
     * Sets the listener of the loads.
     */
    public void a(a_2 listener) {
        this.listener = listener;
    }

    /**
     * Loads count ads.
     */
    public void a(final int count) {
        final String error = failure;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (error != null) {
                    listener.onError(new mobi.melvono.nad.a_2(error));
                    return;
                }
                for (int i = 0; i < count; i++) {
                    listener.onAdLoaded(new m(slotId, layoutRes, viewIds));
                }
            }
        });
    }

    /**
     * Listener of a native-ad load.
     */
    public interface a_2 {

        void onError(mobi.melvono.nad.a_2 error);

        void onAdLoaded(m ad);

        void onAdClicked();
    }
}
