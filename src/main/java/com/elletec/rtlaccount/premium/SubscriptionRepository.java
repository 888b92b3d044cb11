package com.elletec.rtlaccount.premium;

import com.android.vending.billing.util.Purchase;
import com.elletec.networklayer.api.XlApi;
import com.elletec.networklayer.pojo.rtl.IAPType;
import com.elletec.networklayer.pojo.rtl.LinkIapRequestBody;
import com.elletec.networklayer.pojo.rtl.RtlToken;
import com.elletec.networklayer.pojo.rtl.Subscription;
import com.elletec.networklayer.pojo.rtl.SubscriptionState;
import com.elletec.rtlaccount.premium.b.PurchaseResult;

import java.util.List;

import retrofit2.http.POST;
import rx.Observable;

/**
 * The user's subscriptions on the content server. The token is the one the network layer sends
 * with the request; it is taken here so that callers fetch a valid one first.
 */
public class SubscriptionRepository {

    /** The account-linking call, which the content server's interface does not hold. */
    public interface AccountLinkApi {
        @POST("user/subscriptions/link")
        Observable<Void> linkAccount();
    }

    private final XlApi api;
    private final AccountLinkApi linkApi;

    public SubscriptionRepository(XlApi api, AccountLinkApi linkApi) {
        this.api = api;
        this.linkApi = linkApi;
    }

    public Observable<List<Subscription>> getSubscriptions(RtlToken token) {
        return api.getSubscriptions();
    }

    /** The subscription that gives premium now, or null. */
    public Observable<Subscription> getSubscription(RtlToken token) {
        return api.getSubscriptions().map(subscriptions -> {
            for (Subscription subscription : subscriptions) {
                if (subscription.state == SubscriptionState.ACTIVE || subscription.state == SubscriptionState.CANCELLED) {
                    return subscription;
                }
            }
            return null;
        });
    }

    public Observable<Boolean> isPremium() {
        return getSubscription(null).map(subscription -> subscription != null);
    }

    public Observable<PurchaseResult> linkPurchase(RtlToken token, Purchase purchase) {
        LinkIapRequestBody body = new LinkIapRequestBody();
        body.data = purchase.getOriginalJson();
        body.productId = purchase.getSku();
        body.iapType = IAPType.GOOGLE.getIntValue();
        return api.linkPurchase(body).map(v -> new PurchaseResult(purchase));
    }

    public Observable<Void> linkAccount(RtlToken token) {
        return linkApi.linkAccount();
    }
}
