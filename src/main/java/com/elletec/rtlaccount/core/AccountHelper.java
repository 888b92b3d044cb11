/*
 * Sets up the account core once per process and gives static access to it. init must run before
 * getInstance or getComponent: until then getInstance returns null and getComponent throws a
 * NullPointerException. Most getters forward to the component's single account manager or premium
 * controller, so the session, the account API and the session handler all work on the same object.
 */
package com.elletec.rtlaccount.core;

import android.app.Application;

import com.elletec.networklayer.NetworkSettings;
import com.elletec.networklayer.callback.ResultCallback;
import com.elletec.networklayer.di.NetworkLayer;
import com.elletec.networklayer.pojo.rtl.GigyaDatastoreSettings;
import com.elletec.networklayer.config.ConfigManager;
import com.elletec.rtlaccount.account.AccountManager;
import com.elletec.rtlaccount.account.ProgramListRepository;
import com.elletec.rtlaccount.account.gigya.GigyaAccountApi;
import com.elletec.rtlaccount.premium.PremiumController;
import com.gigya.socialize.GSAPI;

/**
 * Entry point of the account core: {@link #init} starts the sign-in service, builds the component
 * (which is also the network layer's) and starts the premium state for the subscription sku.
 */
public class AccountHelper {

    private static AccountHelper instance;

    private final AccountComponent component;
    private final SessionHandler sessionHandler;

    private AccountHelper(AccountComponent component) {
        this.component = component;
        this.sessionHandler = new SessionHandler(component.getAccountManager());
    }

    public static void init(String appName, Application application, NetworkSettings environment,
                            GigyaDatastoreSettings settings, String gigyaApiKey, String gigyaDomain,
                            String premiumSku, String billingPublicKey) {
        // The sign-in service is initialized first, because the component's account manager takes
        // its shared instance when it is built.
        GSAPI.getInstance().initialize(application, gigyaApiKey, gigyaDomain);
        AccountComponent component = new AccountComponent(application, environment, settings, billingPublicKey);
        NetworkLayer.init(component);
        instance = new AccountHelper(component);
        // This runs last, after instance is set, so anything that start reaches can already use
        // getInstance and getComponent.
        component.getPremiumController().start(premiumSku);
    }

    public static AccountHelper getInstance() {
        return instance;
    }

    public static AccountComponent getComponent() {
        return instance.component;
    }

    public SessionHandler getSessionHandler() {
        return sessionHandler;
    }

    /**
     * The account manager itself serves as the sign-in service's account API.
     */
    public GigyaAccountApi getGigyaAccountApi() {
        return component.getAccountManager();
    }

    public PremiumController getSubscriptionManager() {
        return component.getPremiumController();
    }

    public ProgramListRepository getProgramListRepository() {
        return component.getProgramListRepository();
    }

    public ConfigManager getConfigManager() {
        return component.getConfigManager();
    }

    public AccountManager getSession() {
        return component.getAccountManager();
    }

    /** Whether the session is logged in, told by callback. */
    public LoginStatus getLoginStatus() {
        // Each addCallback reads isLoggedIn at that moment and answers at once on the caller's
        // thread; onError is never called.
        return callback -> callback.onSuccess(getSession().isLoggedIn());
    }

    public interface LoginStatus {
        void addCallback(ResultCallback<Boolean> callback);
    }
}
