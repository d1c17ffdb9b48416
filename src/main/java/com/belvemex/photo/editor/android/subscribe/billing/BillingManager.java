package com.belvemex.photo.editor.android.subscribe.billing;

import android.app.Activity;
import android.content.Intent;

import com.android.vending.billing.BillingService;
import com.belvemex.photo.editor.android.R;
import com.belvemex.photo.editor.android.subscribe.helper.SubscribeHelper;
import com.belvemex.photo.editor.android.subscribe.iab.SkuDetails;
import com.belvemex.photo.editor.android.subscribe.iab.SubscriptionItem;
import com.belvemex.photo.editor.android.subscription.core.SubscribeManager;

import org.json.JSONException;

import java.util.HashMap;
import java.util.Map;

import sdk.dotc.com.subscribe.receiver.IabHelper;
import sdk.dotc.com.subscribe.receiver.Inventory;
import sdk.dotc.com.subscribe.receiver.Purchase;
import sdk.dotc.com.subscribe.receiver.SubscribeResult;

/**
 * Billing for a subscription screen, through the subscription SDK's IabHelper: loads the config's
 * products with the user's purchases and buys them. A purchase is recorded as the SDK's own are
 * (its stored VIP flag) and announced to the app (SubscribeManager.notifySubscribeSuccess).
 */
public class BillingManager {

    private final Activity activity;
    private final PurchaseListener listener;
    private final int requestCode;
    private IabHelper helper;
    private Map<String, SubscriptionItem> items = new HashMap<>();
    private boolean launching;
    private boolean launchFailed;
    private boolean cancelled;

    /**
     * requestCode is that of the purchase screen's result, which comes back through
     * handleActivityResult.
     */
    public BillingManager(Activity activity, PurchaseListener listener, int requestCode) {
        this.activity = activity;
        this.listener = listener;
        this.requestCode = requestCode;
    }

    /**
     * Sets billing up, then loads the products (onSkuDetailsLoaded).
     */
    public void startSetup() {
        listener.onLoading(true);
        helper = new IabHelper(activity, activity.getString(R.string.subscribe_api_key));
        helper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(SubscribeResult result) {
                try {
                    if (result.isSuccess()) {
                        helper.queryInventoryAsync(inventoryListener);
                        return;
                    }
                } catch (IabHelper.IabAsyncInProgressException e) {
                    // reported as a failed setup below
                }
                listener.onLoading(false);
            }
        });
    }

    private final IabHelper.QueryInventoryFinishedListener inventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(SubscribeResult result, Inventory inventory) {
            if (helper == null) {
                return;
            }
            listener.onLoading(false);
            if (result.isFailure()) {
                return;
            }
            Map<String, Purchase> owned = new HashMap<>();
            String subscribedSku = null;
            for (Purchase purchase : inventory.getAllPurchases()) {
                owned.put(purchase.getSku(), purchase);
                if ("subs".equals(purchase.getItemType())) {
                    subscribedSku = purchase.getSku();
                }
            }
            SubscribeUtils.setSubscribedSku(subscribedSku);
            Map<String, SubscriptionItem> loaded = new HashMap<>();
            for (String json : BillingService.connect(activity).getSkuDetails(activity.getPackageName(), "subs",
                    SubscribeHelper.getInstance().getAllSubsData())) {
                try {
                    SkuDetails details = new SkuDetails("subs", json);
                    loaded.put(details.getProductId(), new SubscriptionItem(details, owned.get(details.getProductId())));
                } catch (JSONException e) {
                    // an unreadable product is not offered
                }
            }
            items = loaded;
            listener.onSkuDetailsLoaded(loaded);
        }
    };

    /**
     * Buys sku. False when it could not be bought: billing is not set up, another operation is in
     * progress, or the billing service refused it at once; a purchase screen that answers later
     * reports through the listener.
     */
    public boolean purchase(String sku) {
        if (helper == null || sku == null) {
            return false;
        }
        launching = true;
        launchFailed = false;
        try {
            helper.launchPurchaseFlow(activity, sku, "subs", null, requestCode, purchaseListener, "");
        } catch (IabHelper.IabAsyncInProgressException e) {
            launchFailed = true;
        }
        launching = false;
        return !launchFailed;
    }

    private final IabHelper.OnIabPurchaseFinishedListener purchaseListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(SubscribeResult result, Purchase purchase) {
            boolean subscribed = sdk.dotc.com.subscribe.manager.SubscribeManager.getInstance().handlePurchaseResult(result, purchase);
            if (result.isFailure()) {
                if (launching) {
                    launchFailed = true;
                } else {
                    listener.onPurchaseFailed(cancelled);
                }
            } else if (!subscribed) {
                listener.onPurchaseError(purchase == null ? null : purchase.getSku());
            } else {
                SubscribeUtils.setSubscribedSku(purchase.getSku());
                SubscriptionItem item = items.get(purchase.getSku());
                if (item != null) {
                    item.setPurchase(purchase);
                }
                listener.onPurchaseSuccess(purchase.getSku(), true);
                SubscribeManager.notifySubscribeSuccess();
            }
        }
    };

    /**
     * Hands a purchase screen's result on; false when it is not one.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (helper == null) {
            return false;
        }
        cancelled = resultCode == Activity.RESULT_CANCELED;
        return helper.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Ends billing for the screen; later answers are dropped.
     */
    public void release() {
        helper = null;
    }
}
