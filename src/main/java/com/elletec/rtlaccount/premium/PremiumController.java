/*
 * Tracks whether the logged-in user has a premium subscription and drives the in-app purchase
 * flow. Subscriptions are loaded from the repository with the account token, retrying once after a
 * token refresh on HTTP 401. Google Play purchases are checked against the Play inventory so that
 * a non-renewing one reads as CANCELLED. The result is cached in currentSubscription and announced
 * to the PremiumStateListener and on the event bus. start must be called first: it sets the SKU
 * used by every inventory and purchase call and registers for login and logout events.
 */
package com.elletec.rtlaccount.premium;

import android.app.Activity;
import android.content.Intent;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.android.vending.billing.util.Inventory;
import com.android.vending.billing.util.Purchase;
import com.elletec.networklayer.PremiumStateListener;
import com.elletec.networklayer.async.Cancellable;
import com.elletec.networklayer.callback.ResultCallback;
import com.elletec.networklayer.config.ConfigManager;
import com.elletec.networklayer.subscription.CallbackSubscription;
import com.elletec.networklayer.net.ErrorResponseException;
import com.elletec.networklayer.pojo.rtl.IAPType;
import com.elletec.networklayer.pojo.rtl.RtlToken;
import com.elletec.networklayer.pojo.rtl.Subscription;
import com.elletec.networklayer.pojo.rtl.SubscriptionState;
import com.elletec.rtlaccount.account.AccountEvent;
import com.elletec.rtlaccount.account.AccountManager;
import com.elletec.rtlaccount.account.LoginManager;
import com.elletec.rtlaccount.premium.b.PurchaseResult;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import timber.log.Timber;

public class PremiumController {
    private final SubscriptionRepository subscriptionRepository;
    private final AccountManager accountManager;
    private final LoginManager loginManager;
    private final PremiumStateListener premiumListener;
    private final BillingHelper billingHelper;
    private final ConfigManager configProvider;
    private final Bus eventBus;
    /**
     * Null until start runs.
     */
    private String subscriptionSku;
    /**
     * Null means no premium. It is written by observePremium, checkPremiumStatus,
     * fetchSubscription, reloadSubscription and onAccountChanged.
     */
    private Subscription currentSubscription;

    public PremiumController(PremiumStateListener premiumStateListener, SubscriptionRepository subscriptionRepository, AccountManager accountManager, LoginManager loginManager, BillingHelper billingHelper, ConfigManager configProvider, Bus eventBus){
        this.premiumListener = premiumStateListener;
        this.subscriptionRepository = subscriptionRepository;
        this.accountManager = accountManager;
        this.loginManager = loginManager;
        this.billingHelper = billingHelper;
        this.configProvider = configProvider;
        this.eventBus = eventBus;
    }

    /**
     * A logged-out user loads nothing here. The bus registration lets a later LOGGED_IN event
     * trigger the load.
     */
    public void start(String sku) {
        if(accountManager.isLoggedIn())
            reloadSubscription();
        eventBus.register(this);
        subscriptionSku = sku;
    }

    /**
     * Reads only the cache, so it is false until some load has completed.
     */
    public boolean hasSubscription() {
        return currentSubscription != null;
    }

    /**
     * Loads the subscription and, on the main thread, replaces the cache. The callback receives
     * true when a subscription exists.
     */
    public Cancellable observePremium(ResultCallback<Boolean> callback) {
        return new CallbackSubscription<>(loadSubscription()
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(subscription -> {
                            boolean hadPremium = currentSubscription != null;
                            currentSubscription = subscription;
                            boolean hasPremium = subscription != null;
                            // True only on a transition. null to a subscription posts
                            // PREMIUM_FOUND, and a subscription to null posts PREMIUM_EXPIRED.
                            // Found to found posts nothing.
                            if(hadPremium ^ hasPremium){
                                if(hasPremium) {
                                    eventBus.post(PremiumEvent.PREMIUM_FOUND);
                                    premiumListener.setPremium(true);
                                } else {
                                    eventBus.post(PremiumEvent.PREMIUM_EXPIRED);
                                    premiumListener.setPremium(false);
                                }
                            }
                        })
                        .map(subscription -> subscription != null),
                callback
        );
    }

    /**
     * Links the Play purchase for the SKU if the inventory has one; otherwise it emits a single
     * empty result. The billing helper is disposed on every notification, including errors and
     * completion.
     */
    public Observable<PurchaseResult> loadPurchases() {
        return billingHelper.queryInventory(subscriptionSku)
                .flatMap(this::linkFromInventory)
                .doOnEach(notification -> {
                    billingHelper.dispose();
                });
    }

    /**
     * Mutates and returns the given subscription. If Play has no purchase for the SKU, its state
     * is left as it was.
     */
    public Observable<Subscription> refreshSubscription(Subscription subscription) {
        return billingHelper.queryInventory(subscriptionSku).map((inventory) -> {
            Purchase sub = inventory.getPurchase(subscriptionSku);
            if(sub != null && !sub.isAutoRenewing()) {
                // Match the state reported by Google Play.
                subscription.state = SubscriptionState.CANCELLED;
            }
            return subscription;
        }).doOnEach(notification -> {
            billingHelper.dispose();
        });
    }

    /**
     * Emits false without touching billing when in-app purchase is disabled in config. Otherwise
     * each linked or empty purchase result is held back two seconds, then the subscription is
     * fetched from the server. A subscription that is found is cached and announced. The emitted
     * value is true when the fetch returned no subscription.
     */
    public Observable<Boolean> checkPremiumStatus() {
        return configProvider.observeConfig().flatMap(config -> {
            if (!config.InAppPurchaseEnabled) return Observable.just(false);
            return loadPurchases().concatMap((PurchaseResult purchaseResult) -> Observable.just(purchaseResult).delay(2L, TimeUnit.SECONDS))
                    .flatMap(purchaseResult -> fetchSubscription())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(subscription -> {
                        if (subscription != null) {
                            currentSubscription = subscription;
                            eventBus.post(PremiumEvent.PREMIUM_FOUND);
                            premiumListener.setPremium(true);
                        }
                    })
                    .map(subscription -> subscription == null);
        });
    }

    /**
     * Runs these steps in order: buy, tell the listener, link the purchase to the account, tell
     * the listener again, wait two seconds, then re-check premium. The re-check callback throws
     * PremiumNotFoundAfterPurchaseException if no premium is found or the load fails. The
     * observable emits the Google purchase.
     */
    public Observable<Purchase> purchase(Activity activity, int requestId, PurchaseListener listener) {
        return billingHelper.purchase(activity, subscriptionSku, requestId)
                .doOnNext(purchase1 -> listener.onPurchaseSuccess())
                .flatMap(this::linkPurchase)
                .doOnNext(purchaseResult -> listener.onLinkSuccess())
                .map(PurchaseResult::getPurchase)
                .concatMap((com.android.vending.billing.util.Purchase purchase1) -> Observable.just(purchase1).delay(2L, TimeUnit.SECONDS))
                .doOnNext(v -> {
                    observePremium(new ResultCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean isPremium) {
                            if(!isPremium) throw new PremiumNotFoundAfterPurchaseException();
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            throw new PremiumNotFoundAfterPurchaseException(throwable);
                        }
                    });
                })
                .doOnEach(notification -> {
                    billingHelper.dispose();
                });
    }

    /**
     * Passes the purchase screen's activity result to the billing helper.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        billingHelper.handleActivityResult(requestCode, resultCode, data);
    }

    @Subscribe
    public void onAccountChanged(AccountEvent accountEvent){
        // Any event other than LOGGED_IN clears the cache. LOGGED_OUT is posted only when a
        // subscription was cached, so repeated logout events post it once.
        if(accountEvent == AccountEvent.LOGGED_IN) {
            reloadSubscription();
        } else {
            // Otherwise drop the current subscription
            if(currentSubscription != null) {
                currentSubscription = null;
                premiumListener.setPremium(false);
                eventBus.post(PremiumEvent.LOGGED_OUT);
            }
        }
    }

    /**
     * On a 401 the whole chain is resubscribed, so getToken is asked again after the refresh.
     */
    private Observable<PurchaseResult> linkPurchase(Purchase googlePurchase) {
        return accountManager.getToken()
                .flatMap(rtlToken -> subscriptionRepository.linkPurchase(rtlToken, googlePurchase))
                .retryWhen(this::retryOnUnauthorized);
    }

    /**
     * Fed only by reloadSubscription. It replays nothing, so subscribers see only reloads that
     * finish after they subscribe.
     */
    private final PublishSubject<Subscription> subscriptionChanges = PublishSubject.create();

    public Subscription getSubscription() {
        return currentSubscription;
    }

    /** Emits the subscription each time a reload finds one (null when it is gone). */
    public Observable<Subscription> observeSubscriptionChanges() {
        return subscriptionChanges.asObservable();
    }

    /**
     * Updates the cache silently: no bus event and no listener call.
     */
    public Observable<Subscription> fetchSubscription() {
        return loadSubscription().doOnNext(subscription -> {
            currentSubscription = subscription;
        });
    }

    /**
     * Loads on the io scheduler and applies the result on the main thread. PREMIUM_FOUND is posted
     * on every reload that finds a subscription, even if one was already cached. A failure is only
     * logged and the cache is kept.
     */
    public rx.Subscription reloadSubscription() {
        return loadSubscription().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Subscription subscription) -> {
                    currentSubscription = subscription;
                    subscriptionChanges.onNext(subscription);
                    if (currentSubscription != null) {
                        eventBus.post(com.elletec.rtlaccount.premium.PremiumEvent.PREMIUM_FOUND);
                        premiumListener.setPremium(true);
                    } else {
                        premiumListener.setPremium(false);
                    }
                }, throwable -> Timber.w(throwable, "Failed to load subscription details."));
    }

    /**
     * When the API responds with a 401, refreshes the token and retries the call once.
     */
    private Observable<RtlToken> retryOnUnauthorized(Observable<? extends Throwable> attempts) {
        // Pairs each error with an index from range(0, 2). Index 0 passes through: a 401 then
        // refreshes the token and the source is retried. At index 1 the error is wrapped in
        // TooManyRetriesException, which is not a 401, so the stream fails. Any non-401 error
        // fails at once.
        final int retries = 1;
        return attempts.zipWith(Observable.range(0, 2), (throwable, integer) -> wrapTooManyRetries(throwable, integer, retries))
                .flatMap(throwable -> {
                    if (isUnauthorized(throwable)) {
                        return accountManager.refreshToken();
                    } else {
                        return Observable.error(throwable);
                    }
                });
    }

    /**
     * attempts is the zero-based index of the error, so with maxRetries 1 the second error gets
     * wrapped.
     */
    private static Throwable wrapTooManyRetries(Throwable originalException, int attempts, int maxRetries) {
        Throwable throwableToEmit;
        if (attempts >= maxRetries) {
            throwableToEmit = new TooManyRetriesException(originalException);
        } else {
            throwableToEmit = originalException;
        }
        return throwableToEmit;
    }

    private boolean isUnauthorized(Throwable throwable) {
        return throwable instanceof ErrorResponseException
                && ((ErrorResponseException) throwable).getStatusCode() == 401;
    }

    /**
     * Runs linkAccount through the login manager with the account token, reporting to the
     * callback.
     */
    public Cancellable login(ResultCallback<Void> callback) {
        return loginManager.callWithToken(callback, subscriptionRepository::linkAccount);
    }

    private Observable<PurchaseResult> linkFromInventory(Inventory inventory) {
        if (inventory.hasPurchase(subscriptionSku)) {
            Timber.i("Subscription found. Starting linking process.");
            return linkPurchase(inventory.getPurchase(subscriptionSku));
        } else {
            // An empty PurchaseResult keeps one item flowing downstream, so callers such as
            // checkPremiumStatus still go on to fetch the subscription.
            return Observable.just(new PurchaseResult(null));
        }
    }

    /**
     * Asks the repository directly and leaves the cache and listeners untouched.
     */
    public Observable<Boolean> isPremium() {
        return subscriptionRepository.isPremium().subscribeOn(Schedulers.io());
    }

    /** Premium is sold in the Netherlands only; the device's country setting tells where it is. */
    public Observable<Boolean> isInAllowedRegion() {
        // fromCallable reads the locale at each subscription, not when this method is called.
        return Observable.fromCallable(() -> "NL".equals(Locale.getDefault().getCountry()));
    }

    /**
     * Uses the same token and 401 retry as loadSubscription, but has no Play check and no caching.
     */
    public Observable<List<Subscription>> getSubscriptions() {
        return accountManager.getToken()
                .flatMap(subscriptionRepository::getSubscriptions)
                .retryWhen(this::retryOnUnauthorized);
    }

    private Observable<Subscription> loadSubscription() {
        return accountManager.getToken()
                .flatMap(subscriptionRepository::getSubscription)
                .retryWhen(this::retryOnUnauthorized)
                .flatMap((Subscription subscription) -> {
                    // Only subscriptions bought through Google Play are cross-checked. A null
                    // subscription or another purchase type is passed on unchanged.
                    if (subscription != null && subscription.inAppPurchase != null && subscription.inAppPurchase.type.equals(IAPType.GOOGLE)) {
                        // Subscriptions can be canceled/expired directly in the Google Play store.
                        // Setting the state to CANCELLED when the subscription is also cancelled in Google Play.
                        return refreshSubscription(subscription);
                    } else {
                        return Observable.just(subscription);
                    }
                });
    }

    /**
     * purchase calls these in order: first after the Play purchase, then after linking succeeds.
     */
    public interface PurchaseListener {
        void onPurchaseSuccess();

        void onLinkSuccess();
    }

    /**
     * A checked exception, used only as an Rx error when the single retry is used up.
     */
    public static class TooManyRetriesException extends Exception {
        public TooManyRetriesException(Throwable cause) {
            super(cause);
        }
    }
}
