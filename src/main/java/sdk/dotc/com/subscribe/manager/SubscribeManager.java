/*
 * Runs subscription billing through IabHelper: startSetup builds the helper from the public key,
 * and once setup succeeds it registers a receiver for purchase-update broadcasts and queries the
 * inventory. Inventory results from setup, from broadcasts through onTrigger, or after a
 * successful purchase all go through one shared listener. That listener recomputes the vip flag,
 * persists it with SubscribePrefs and notifies the VipListener. setPublicKey must come before
 * startSetup, and startSetup before onTrigger or launchPurchase, since both use iabHelper.
 */
package sdk.dotc.com.subscribe.manager;

import android.content.IntentFilter;
import android.util.Log;

import java.util.List;

import sdk.dot.com.subscribe.api.SubscribeSdk;
import sdk.dotc.com.subscribe.SdkContext;
import sdk.dotc.com.subscribe.Tracker;
import sdk.dotc.com.subscribe.log.DebugLog;
import sdk.dotc.com.subscribe.prefs.SubscribePrefs;
import sdk.dotc.com.subscribe.receiver.IabHelper;
import sdk.dotc.com.subscribe.receiver.Inventory;
import sdk.dotc.com.subscribe.receiver.Purchase;
import sdk.dotc.com.subscribe.receiver.SubscribeReceiver;
import sdk.dotc.com.subscribe.receiver.SubscribeResult;

public class SubscribeManager implements SubscribeReceiver.Callback {
    private boolean setupDone;

    private String publicKey;
    private IabHelper iabHelper;
    private Purchase lastPurchase;

    /**
     * In-memory vip state, compared before and after each inventory query to detect a loss.
     */
    private boolean vip;
    private SubscribeSdk.VipListener vipListener;
    private IabHelper.QueryInventoryFinishedListener inventoryListener =
            new IabHelper.QueryInventoryFinishedListener() {
                @Override
                public void onQueryInventoryFinished(SubscribeResult result,
                                                     Inventory inventory) {
                    if (iabHelper == null) {
                        return;
                    }
                    // On a failed query the previous vip flag and the stored preference stay
                    // unchanged.
                    if (result.isFailure()) {
                        return;
                    }
                    boolean beforeVip = vip;
                    List<Purchase> purchases = inventory.getAllPurchases();
                    Log.i("wy", "onQueryInventoryFinished: " + purchases);
                    if (purchases != null && purchases.size() > 0) {
                        boolean hasPurchase = false;
                        for (Purchase purchase : purchases) {
                            // Only "subs" items count, and the first one found is enough, so one
                            // subscription among several other purchases makes the user vip.
                            if ("subs".equals(purchase.getItemType())) {
                                vip = true;
                                Log.i("wy", "onQueryInventoryFinished: " + purchase.toString());
                                hasPurchase = true;
                                SubscribePrefs.saveVipState(true);
                                break;
                            }
                        }
                        // Purchases exist but none is a subscription, so vip is cleared just like
                        // the empty case below.
                        if (!hasPurchase) {
                            vip = false;
                            SubscribePrefs.saveVipState(false);
                        }
                    } else {
                        vip = false;
                        SubscribePrefs.saveVipState(false);
                    }
                    // onBecomeVip fires on every query that finds a subscription, even when
                    // already vip; onLoseVip fires only on a true-to-false change, e.g. beforeVip
                    // true with no subscription calls onLoseVip, while beforeVip false with no
                    // subscription calls nothing.
                    if (vip) {
                        if (vipListener != null) {
                            vipListener.onBecomeVip();
                        }
                    } else if (beforeVip) {
                        if (vipListener != null) {
                            vipListener.onLoseVip();
                        }
                    }
                }
            };

    /**
     * Returns the single instance held by SingletonHolder; the public constructor still allows
     * separate instances that do not share its state.
     */
    public static SubscribeManager getInstance() {
        return SubscribeManager.SingletonHolder.instance;
    }

    public SubscribeManager() {
    }

    public interface PurchaseCallback {
        void onResult(SubscribeResult result);
    }

    /**
     * Called by SubscribeReceiver on a purchases-updated broadcast; any exception, including a
     * query already in progress, is only logged.
     */
    @Override
    public void onTrigger() {
        DebugLog.log("Received broadcast notification. Querying inventory.");
        try {
            iabHelper.queryInventoryAsync(inventoryListener);
        } catch (Exception e) {
            DebugLog.log("Error querying inventory. Another async " +
                    "operation in progress.");
        }
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    /**
     * Starts a subscription purchase on the current SdkContext activity with request code 10001
     * and an empty payload. If starting the flow throws, the exception is only printed and the
     * callback is never invoked.
     */
    public void launchPurchase(String productId,
                               final PurchaseCallback callback) {
        try {
            iabHelper.launchPurchaseFlow(SdkContext.getActivity(),
                    productId, "subs", null,
                    10001, new IabHelper.OnIabPurchaseFinishedListener() {
                        @Override
                        public void onIabPurchaseFinished(SubscribeResult result,
                                                          Purchase info) {
                            Log.i("wy", "onIabPurchaseFinished: "+result+" info: "+info);
                            // The caller gets the raw result first, before vip state is updated,
                            // so it cannot yet rely on the new state.
                            callback.onResult(result);
                            // Only a successful subscription triggers an inventory refresh, which
                            // then drives the VipListener.
                            if (handlePurchaseResult(result, info)) {
                                try {
                                    iabHelper.queryInventoryAsync(inventoryListener);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setVipListener(SubscribeSdk.VipListener vipListener) {
        this.vipListener = vipListener;
    }

    /**
     * Returns true only for a successful result carrying a "subs" purchase, after setting vip,
     * persisting it and keeping the purchase. Failures are tracked as "failed" and return false,
     * while a success with a null or non-subscription purchase returns false without any tracking.
     */
    public boolean handlePurchaseResult(SubscribeResult result, Purchase purchase) {
        DebugLog.log("Purchase finished: " + result + ", purchase: " + purchase);
        if (result.isFailure()) {
            DebugLog.log("Error purchasing: " + result);
            Tracker.trackSubscribeResult("failed", "" + result);
            DebugLog.log("action: subssdk_subscribe_result, result: " + result);
            return false;
        }
        DebugLog.log("Purchase successful.");
        if (purchase != null && "subs".equals(purchase.getItemType())) {
            DebugLog.log("Infinite" + purchase.getSku() + "purchased.");
            vip = true;
            SubscribePrefs.saveVipState(true);
            lastPurchase = purchase;
            Tracker.trackSubscribeResult("success", "" + result);
            DebugLog.log("action: subssdk_subscribe_result, result: " + result);
            return true;
        }
        return false;
    }

    /**
     * The holder class is initialized on the first getInstance call, so the instance is created
     * lazily and only once.
     */
    private static class SingletonHolder {
        private static SubscribeManager instance = new SubscribeManager();
    }

    public void startSetup() {
        // Without a public key, setup is skipped and iabHelper stays null.
        if (publicKey == null) return;
        iabHelper = new IabHelper(SdkContext.getContext(),
                publicKey);
        iabHelper.enableDebugLogging(true);
        DebugLog.log("Start setup");
        iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(SubscribeResult result) {
                DebugLog.log("Setup finished.");
                // On failure, no receiver is registered and no inventory query is made.
                if (!result.isSuccess()) {
                    DebugLog.log("Problem setting up in-app billing: " + result);
                    return;
                }
                if (iabHelper == null) return;
                setupDone = true;
                // Registered on the application context, so it is not tied to an activity; each
                // successful setup registers one more receiver.
                SubscribeReceiver receiver = new SubscribeReceiver(SubscribeManager.this);
                IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                SdkContext.getContext().getApplicationContext().registerReceiver(receiver, filter);
                DebugLog.log("Setup successful. Querying inventory. 已购买商品");
                try {
                    iabHelper.queryInventoryAsync(inventoryListener);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    DebugLog.log("Error querying inventory. Another async " +
                            "operation in progress.");
                }
            }
        });
    }

    /**
     * Null until startSetup has run with a public key.
     */
    public IabHelper getHelper() {
        return iabHelper;
    }
}
