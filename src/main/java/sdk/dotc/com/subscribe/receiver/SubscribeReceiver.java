/*
 * Broadcast receiver that ignores the intent's content and calls its callback's onTrigger for
 * every broadcast it receives, doing nothing when the callback is null.
 */
package sdk.dotc.com.subscribe.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SubscribeReceiver extends BroadcastReceiver {

    private final Callback callback;

    public SubscribeReceiver(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (callback != null) callback.onTrigger();
    }

    public interface Callback {
        void onTrigger();
    }
}
