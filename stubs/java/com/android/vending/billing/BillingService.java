package com.android.vending.billing;

import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play's in-app billing service, which does not exist here. It answers as for a
 * user who has not paid: billing is supported, no purchase is owned and every purchase fails.
 * Product details come from the catalog stubs/billing/skus.json (read from the project folder).
 */
public class BillingService {

    public static final int RESULT_OK = 0;
    public static final int RESULT_ERROR = 6;
    /** Keys of a purchase answer: the response code and, for a bought item, its purchase JSON. */
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String PURCHASE_DATA = "INAPP_PURCHASE_DATA";

    /** The service every helper connects to; only tests put another one here. */
    static BillingService instance = new BillingService();
    private static final File CATALOG = new File("stubs/billing/skus.json");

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

    /**
     * Details JSON (productId, type, title, price, freeTrialPeriod, subscriptionPeriod) of each of
     * the products that the catalog holds.
     */
    public List<String> getSkuDetails(String packageName, String itemType, List<String> skus) {
        List<String> details = new ArrayList<>();
        try {
            JSONObject catalog = new JSONObject(new String(Files.readAllBytes(CATALOG.toPath()), StandardCharsets.UTF_8));
            for (String sku : skus) {
                JSONObject product = catalog.optJSONObject(sku);
                if (product != null) {
                    details.add(product.put("productId", sku).put("type", itemType).toString());
                }
            }
        } catch (IOException | JSONException e) {
            // no catalog: no product is offered
        }
        return details;
    }

    /** The purchase screen's answer: the purchase fails. */
    public Intent buy(String packageName, String sku, String itemType, String developerPayload) {
        return new Intent().putExtra(RESPONSE_CODE, RESULT_ERROR);
    }
}
