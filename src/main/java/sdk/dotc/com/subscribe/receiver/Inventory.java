package sdk.dotc.com.subscribe.receiver;

import java.util.List;

/**
 * The items the user owns, as the last inventory query found them.
 */
public class Inventory {

    private final List<Purchase> purchases;

    Inventory(List<Purchase> purchases) {
        this.purchases = purchases;
    }

    public List<Purchase> getAllPurchases() {
        return purchases;
    }
}
