package com.android.vending.billing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Test-only billing service that answers as for a user who owns the "vip_month" subscription.
 */
public class PaidBillingService extends BillingService {

    /** Puts the paid service (true) or the unpaid stand-in (false) behind every helper. */
    public static void install(boolean paid) {
        instance = paid ? new PaidBillingService() : new BillingService();
    }

    @Override
    public List<String> getPurchases(String packageName, String itemType) {
        return "subs".equals(itemType)
                ? Collections.singletonList("{\"productId\":\"vip_month\",\"purchaseToken\":\"token\"}")
                : new ArrayList<String>();
    }
}
