package com.android.vending.billing;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play's in-app billing service, which does not exist here. It answers as for a
 * user who has not paid: billing is supported, no purchase is owned and every purchase fails.
 */
public class BillingService {

    public static final int RESULT_OK = 0;
    public static final int RESULT_ERROR = 6;
    /** Keys of a purchase answer: the response code and, for a bought item, its purchase JSON. */
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String PURCHASE_DATA = "INAPP_PURCHASE_DATA";

    /** The service every helper connects to; only tests put another one here. */
    static BillingService instance = new BillingService();

    public static BillingService connect(Context context) {
        return instance;
    }

    public int isBillingSupported(String packageName, String itemType) {
        return RESULT_OK;
    }

    /** Purchase JSON of each owned item of the type: none. */
    public List<String> getPurchases(String packageName, String itemType) {
        return new ArrayList<>();
    }

    /** The purchase screen's answer: the purchase fails. */
    public Intent buy(String packageName, String sku, String itemType, String developerPayload) {
        return new Intent().putExtra(RESPONSE_CODE, RESULT_ERROR);
    }
}
