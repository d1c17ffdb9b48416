/*
 * Parses one store product listing from its JSON text into final fields and keeps the raw text for
 * toString. Only the product id, display price and free-trial period have getters; the other
 * values are read once in the constructor and held privately.
 */
package com.belvemex.photo.editor.android.subscribe.iab;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class represents a Product to be purchased.
 */
public class SkuDetails {

    private final String itemType;
    private final String productId;
    private final String type;
    private final String price;
    private final long priceAmountMicros;
    private final String priceCurrencyCode;
    private final String freeTrialPeriod;
    private final String title;
    private final String description;
    private final String subscriptionPeriod;
    private final String introductoryPrice;
    private final long introductoryPriceAmountMicros;
    private final String introductoryPricePeriod;
    private final int introductoryPriceCycles;
    /**
     * Raw JSON exactly as passed in; toString prints it after a SkuDetails: prefix.
     */
    private final String json;

    /**
     * Only the JSONObject constructor can throw, and it does so when the text is not a JSON
     * object. Every field uses an opt lookup, so a missing key gives an empty string for text
     * fields and 0 for the micros amounts and the cycle count. itemType comes from the caller and
     * is kept apart from the JSON's own type key.
     */
    public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
        this.itemType = itemType;
        this.json = jsonSkuDetails;
        JSONObject o = new JSONObject(json);
        this.productId = o.optString("productId");
        this.type = o.optString("type");
        this.price = o.optString("price");
        this.priceAmountMicros = o.optLong("price_amount_micros");
        this.priceCurrencyCode = o.optString("price_currency_code");
        this.freeTrialPeriod = o.optString("freeTrialPeriod");
        this.title = o.optString("title");
        this.description = o.optString("description");
        this.subscriptionPeriod = o.optString("subscriptionPeriod");
        this.introductoryPrice = o.optString("introductoryPrice");
        this.introductoryPriceAmountMicros = o.optLong("introductoryPriceAmountMicros");
        this.introductoryPricePeriod = o.optString("introductoryPricePeriod");
        this.introductoryPriceCycles = o.optInt("introductoryPriceCycles");
    }

    public String getProductId() {
        return productId;
    }

    public String getPrice() {
        return price;
    }

    public String getFreeTrialPeriod() {
        return freeTrialPeriod;
    }

    @Override
    public String toString() {
        return "SkuDetails:" + json;
    }
}
