/*
 * Forwards every broadcast it receives to a PurchaseListener as a purchases-updated event. It
 * never inspects the intent, so the filter used at registration decides which broadcasts arrive.
 */
package com.belvemex.photo.editor.android.subscribe.iab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/*************收到购买更新广播时调用listener.onPurchasesUpdated()*/
public class IabBroadcastReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.android.vending.billing.PURCHASES_UPDATED";
    private final PurchaseListener listener;

    public IabBroadcastReceiver(PurchaseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context c, Intent i) {
        // A null listener makes received broadcasts do nothing.
        if (listener != null) {
            listener.onPurchasesUpdated();
        }
    }

    public interface PurchaseListener {
        public void onPurchasesUpdated();
    }
}
