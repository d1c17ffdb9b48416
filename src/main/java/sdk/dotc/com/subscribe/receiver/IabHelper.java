/*
 * Puts setup, inventory and purchase calls in front of a billing service and reports each through
 * a listener. startSetup must run first, because it connects the service that every later call
 * uses. An inventory query is posted to the main looper and guarded by asyncInProgress. A purchase
 * is answered before launchPurchaseFlow returns: the service's reply intent goes into
 * handleActivityResult, which matches it by request code and uses the stored listener once.
 */
package sdk.dotc.com.subscribe.receiver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.vending.billing.BillingService;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's in-app billing helper: sets up the billing service, queries the owned items and runs
 * purchases, answering each through its listener on the main thread.
 */
public class IabHelper {

    private static final String TAG = "IabHelper";

    private final Context context;
    /**
     * Bound to the main looper, so the posted inventory work and its listener call run on the main
     * thread whichever thread made the request.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Null until startSetup runs, so query and purchase calls made before setup fail when they
     * reach the service.
     */
    private BillingService service;
    private boolean debugLog;
    /**
     * Set only by queryInventoryAsync and cleared when its posted task ends; launchPurchaseFlow
     * checks it but never sets it, since a purchase completes before that method returns.
     */
    private boolean asyncInProgress;
    /**
     * Code, item type and listener of the one pending purchase, read by handleActivityResult; each
     * new launch overwrites them.
     */
    private int purchaseRequestCode;
    private String purchaseItemType;
    private OnIabPurchaseFinishedListener purchaseListener;

    /**
     * publicKey is the app's licence key (the SDK config's apiKey); the stand-in billing service
     * signs no purchase, so no signature is checked with it.
     */
    public IabHelper(Context context, String publicKey) {
        // The application context is kept, so the helper can outlive the Activity it was built
        // from.
        this.context = context.getApplicationContext();
    }

    public void enableDebugLogging(boolean enable) {
        debugLog = enable;
    }

    private void logDebug(String msg) {
        if (debugLog) {
            Log.d(TAG, msg);
        }
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        logDebug("Starting in-app billing setup.");
        service = BillingService.connect(context);
        // Only subscription support is checked; any code other than RESULT_OK becomes a failed
        // setup, and the result keeps the service's code.
        int response = service.isBillingSupported(context.getPackageName(), "subs");
        // The listener runs on the calling thread before startSetup returns.
        listener.onIabSetupFinished(new SubscribeResult(response,
                response == BillingService.RESULT_OK ? "Setup successful." : "Subscriptions not available."));
    }

    /**
     * Queries the owned in-app items and subscriptions; the listener gets them on the main thread.
     */
    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        // A second query, or a purchase, started while a query's task is still queued throws
        // instead of running.
        if (asyncInProgress) {
            throw new IabAsyncInProgressException("Can't query inventory while another operation is in progress.");
        }
        asyncInProgress = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                SubscribeResult result = new SubscribeResult(BillingService.RESULT_OK, "Inventory refresh successful.");
                List<Purchase> purchases = new ArrayList<>();
                try {
                    // In-app items are read before subscriptions, so the list keeps that order,
                    // and within each type it follows the service's order.
                    for (String itemType : new String[]{"inapp", "subs"}) {
                        for (String json : service.getPurchases(context.getPackageName(), itemType)) {
                            purchases.add(new Purchase(itemType, json));
                        }
                    }
                } catch (JSONException e) {
                    // A bad JSON string stops both loops; purchases parsed before it stay in the
                    // inventory that is delivered with this error result.
                    result = new SubscribeResult(BillingService.RESULT_ERROR, "Error parsing purchase data.");
                }
                // Cleared before the listener runs, so the listener may start another query or a
                // purchase.
                asyncInProgress = false;
                logDebug("Inventory: " + purchases);
                listener.onQueryInventoryFinished(result, new Inventory(purchases));
            }
        });
    }

    /**
     * Buys sku for act's app from the billing service; its answer goes through
     * {@link #handleActivityResult} as a purchase screen's result would. oldSkus is not used.
     */
    public void launchPurchaseFlow(Activity act, String sku, String itemType, List<String> oldSkus, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) throws IabAsyncInProgressException {
        if (asyncInProgress) {
            throw new IabAsyncInProgressException("Can't launch a purchase while another operation is in progress.");
        }
        logDebug("Launching purchase flow for " + sku);
        // The service answers at once with an intent holding a response code and the purchase
        // JSON, which is handled like a purchase screen's result.
        Intent answer = service.buy(act.getPackageName(), sku, itemType, extraData);
        // Stored before the hand-off below, because handleActivityResult reads these fields to
        // match the answer and finish the purchase.
        purchaseRequestCode = requestCode;
        purchaseItemType = itemType;
        purchaseListener = listener;
        // RESULT_OK only passes the activity-result check; the response code inside answer still
        // decides success.
        handleActivityResult(requestCode, Activity.RESULT_OK, answer);
    }

    /**
     * Ends the pending purchase whose request code this is; false for any other activity result.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Also false once the purchase has been handled, because the listener is cleared then, so
        // callers can pass every activity result through here.
        if (requestCode != purchaseRequestCode || purchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = purchaseListener;
        // Cleared before any callback, so a repeated result, or a new purchase started from inside
        // the listener, is never answered with this listener again.
        purchaseListener = null;
        // A missing intent, or an intent without the extra, counts as RESULT_ERROR.
        int response = data == null ? BillingService.RESULT_ERROR
                : data.getIntExtra(BillingService.RESPONSE_CODE, BillingService.RESULT_ERROR);
        // A non-OK activity result or a non-OK response each fail the purchase, with a null
        // Purchase passed to the listener.
        if (resultCode != Activity.RESULT_OK || response != BillingService.RESULT_OK) {
            listener.onIabPurchaseFinished(new SubscribeResult(response, "Problem purchasing item."), null);
            return true;
        }
        try {
            // The item type comes from the stored launch value; Purchase reads only productId and
            // purchaseToken from the JSON.
            Purchase purchase = new Purchase(purchaseItemType, data.getStringExtra(BillingService.PURCHASE_DATA));
            listener.onIabPurchaseFinished(new SubscribeResult(response, "Success"), purchase);
        } catch (JSONException e) {
            // Unparseable purchase data turns an OK response into RESULT_ERROR.
            listener.onIabPurchaseFinished(new SubscribeResult(BillingService.RESULT_ERROR, "Failed to parse purchase data."), null);
        }
        return true;
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(SubscribeResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(SubscribeResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(SubscribeResult result, Purchase info);
    }

    /**
     * Thrown by the query and purchase calls while a query is pending, and carries RESULT_ERROR as
     * its code.
     */
    public static class IabAsyncInProgressException extends SubscribeException {
        public IabAsyncInProgressException(String message) {
            super(BillingService.RESULT_ERROR, message);
        }
    }
}
