/*
 * Pairs a product's SkuDetails with its Purchase, if any, and gives the screen that product's
 * price, trial length and purchase token.
 */
package com.belvemex.photo.editor.android.subscribe.iab;

import com.belvemex.photo.editor.android.subscribe.billing.SubscribeUtils;

import sdk.dotc.com.subscribe.receiver.Purchase;

public class SubscriptionItem {

    /**
     * Always equals purchase != null, because the constructor and setPurchase both recompute it;
     * passing null marks the item unpurchased.
     */
    private boolean purchased;
    SkuDetails skuDetails;
    Purchase purchase;

    public SubscriptionItem(SkuDetails details, Purchase purchase) {
        this.skuDetails = details;
        this.purchase = purchase;
        this.purchased = this.purchase != null;
    }

    public boolean isPurchased() {
        return purchased;
    }

    public void setPurchase(Purchase purchase) {
        this.purchase = purchase;
        this.purchased = this.purchase != null;
    }

    public String getPrice() {
        return skuDetails.getPrice();
    }

    /**
     * Applies SubscribeUtils.parseTrialDays to freeTrialPeriod, which is an empty string when the
     * listing has none.
     */
    public int getTrialDays() {
        return SubscribeUtils.parseTrialDays(skuDetails.getFreeTrialPeriod());
    }

    public String getPurchaseToken() {
        return purchase != null ? purchase.getPurchaseToken() : null;
    }
}
