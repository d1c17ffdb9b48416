package com.android.vending.billing;

import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Test-only billing service that answers as for a user who owns the monthly subscription and
 * whose purchases go through.
 */
public class PaidBillingService extends BillingService {

    /** Puts the paid service (true) or the unpaid stand-in (false) behind every helper. */
    public static void install(boolean paid) {
        instance = paid ? new PaidBillingService() : new BillingService();
    }

    @Override
    public List<String> getPurchases(String packageName, String itemType) {
        return "subs".equals(itemType)
                ? Collections.singletonList("{\"productId\":\"com.aplus.camera.android.monthlynormalvip\",\"purchaseToken\":\"token\"}")
                : new ArrayList<String>();
    }

    @Override
    public Intent buy(String packageName, String sku, String itemType, String developerPayload) {
        return new Intent().putExtra(RESPONSE_CODE, RESULT_OK)
                .putExtra(PURCHASE_DATA, "{\"productId\":\"" + sku + "\",\"purchaseToken\":\"token\"}");
    }
}
