package com.belvemex.photo.editor.android.subscribe.billing;

import com.belvemex.photo.editor.android.subscribe.iab.SubscriptionItem;

import java.util.Map;

/**
 * What a BillingManager reports, on the main thread; each report is ignored unless overridden.
 */
public abstract class PurchaseListener {

    /**
     * A purchase screen closed without a purchase; cancelled when the user closed it.
     */
    public void onPurchaseFailed(boolean cancelled) {
    }

    /**
     * sku was bought; subscribed tells that it made the user a VIP.
     */
    public void onPurchaseSuccess(String sku, boolean subscribed) {
    }

    /**
     * The billing service answered a purchase of sku with no subscription.
     */
    public void onPurchaseError(String sku) {
    }

    /**
     * The config's products that the billing service offers, by product id, each with the user's
     * purchase of it if any.
     */
    public void onSkuDetailsLoaded(Map<String, SubscriptionItem> items) {
    }

    /**
     * Billing is being set up (true) or is ready or failed (false).
     */
    public void onLoading(boolean loading) {
    }
}
