package com.elletec.rtlaccount.premium.b;

import com.android.vending.billing.util.Purchase;

/**
 * The outcome of linking a Play purchase to the account; the purchase is null when there was none.
 */
public class PurchaseResult {

    private final Purchase purchase;

    public PurchaseResult(Purchase purchase) {
        this.purchase = purchase;
    }

    public Purchase getPurchase() {
        return purchase;
    }
}
