/*
 * Parses the purchase JSON once, keeping the raw text for toString and the product id and token as
 * fields.
 */
package sdk.dotc.com.subscribe.receiver;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An owned item, read from the billing service's purchase JSON.
 */
public class Purchase {

    /**
     * Supplied by the caller rather than read from the JSON.
     */
    private final String itemType;
    private final String sku;
    private final String purchaseToken;
    private final String json;

    public Purchase(String itemType, String json) throws JSONException {
        this.itemType = itemType;
        this.json = json;
        // Malformed JSON throws JSONException; a missing productId or purchaseToken gives an empty
        // string instead of throwing.
        JSONObject o = new JSONObject(json);
        this.sku = o.optString("productId");
        this.purchaseToken = o.optString("purchaseToken");
    }

    public String getItemType() {
        return itemType;
    }

    public String getSku() {
        return sku;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    @Override
    public String toString() {
        return "Purchase(" + itemType + "):" + json;
    }
}
