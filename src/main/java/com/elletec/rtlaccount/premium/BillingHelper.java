/*
 * Wraps the Play in-app billing helper in observables. Each subscription to queryInventory or
 * purchase runs setUp, which disposes the previous helper and starts a new one. As a result, only
 * the latest request's helper receives activity results. The activity must forward
 * onActivityResult to handleActivityResult for a purchase flow to finish.
 */
package com.elletec.rtlaccount.premium;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.Inventory;
import com.android.vending.billing.util.Purchase;

import java.util.Collections;

import rx.Observable;

/**
 * Google Play billing as observables: the inventory of the subscription and its purchase flow.
 * A helper is set up per request and released by {@link #dispose()}.
 */
public class BillingHelper {

    private final Context context;
    private final String publicKey;
    private IabHelper helper;

    public BillingHelper(Context context, String publicKey) {
        // Kept as the application context, so this object, which lives as long as the component,
        // holds on to no activity.
        this.context = context.getApplicationContext();
        this.publicKey = publicKey;
    }

    public Observable<Inventory> queryInventory(String sku) {
        // With true, the sku's details are fetched along with the owned purchases.
        return setUp().map(iab -> iab.queryInventory(true, Collections.singletonList(sku)));
    }

    public Observable<Purchase> purchase(Activity activity, String sku, int requestCode) {
        return setUp().flatMap(iab -> Observable.<Purchase>create(subscriber ->
                iab.launchSubscriptionPurchaseFlow(activity, sku, requestCode, (result, purchase) -> {
                    if (result.isSuccess()) {
                        subscriber.onNext(purchase);
                        subscriber.onCompleted();
                    } else {
                        subscriber.onError(new IllegalStateException(result.getMessage()));
                    }
                })));
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns false when no helper is set up, so the activity handles the result itself.
        return helper != null && helper.handleActivityResult(requestCode, resultCode, data);
    }

    public void dispose() {
        if (helper != null) {
            helper.dispose();
            helper = null;
        }
    }

    private Observable<IabHelper> setUp() {
        return Observable.create(subscriber -> {
            // Disposing first keeps at most one helper bound at a time.
            dispose();
            helper = new IabHelper(context, publicKey);
            helper.startSetup(result -> {
                if (result.isSuccess()) {
                    subscriber.onNext(helper);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new IllegalStateException(result.getMessage()));
                }
            });
        });
    }
}
