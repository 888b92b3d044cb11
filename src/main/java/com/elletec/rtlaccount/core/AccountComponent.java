/*
 * Builds the account core's services once, on top of the network component, and hands them out
 * through getters. The account manager is made first because the premium controller and its login
 * manager both take it. One bus and the network layer's premium state listener are shared among
 * the services. The socket service gets the same playhead store that the getter returns, so the
 * positions it saves can be read by the screens.
 */
package com.elletec.rtlaccount.core;

import com.elletec.rtlaccount.actions.ActionsManager;
import com.elletec.rtlaccount.socket.PlayheadStore;
import com.elletec.rtlaccount.socket.service.RtlSocketService;

import android.app.Application;

import com.elletec.networklayer.NetworkSettings;
import com.elletec.networklayer.component.NetworkComponent;
import com.elletec.networklayer.pojo.rtl.GigyaDatastoreSettings;
import com.elletec.rtlaccount.account.AccountManager;
import com.elletec.rtlaccount.account.LoginManager;
import com.elletec.rtlaccount.account.ProgramListRepository;
import com.elletec.rtlaccount.account.gigya.GigyaAccount;
import com.elletec.rtlaccount.premium.BillingHelper;
import com.elletec.rtlaccount.premium.PremiumController;
import com.elletec.rtlaccount.premium.SubscriptionRepository;
import com.gigya.socialize.GSAPI;
import com.squareup.otto.Bus;

/**
 * The account core's parts on top of the network layer's, made once for the process: the
 * account's bus, the session and the premium state.
 */
public class AccountComponent extends NetworkComponent {

    /**
     * Field initializers run after the super constructor and before the body, so this bus and the
     * playhead store already exist when the body passes them on.
     */
    private final Bus eventBus = new Bus();
    private final AccountManager accountManager;
    private final PremiumController premiumController;
    private final ProgramListRepository programListRepository;
    private final PlayheadStore playheadStore = new PlayheadStore();
    private final RtlSocketService socketService;
    private final ActionsManager actionsManager;
    /**
     * Holds no state of its own; the one instance made here is shared by everyone who calls the
     * getter.
     */
    private final GigyaAccount gigyaAccount = new GigyaAccount();

    public AccountComponent(Application application, NetworkSettings settings, GigyaDatastoreSettings accountSettings, String billingPublicKey) {
        super(application, settings);
        accountManager = new AccountManager(GSAPI.getInstance(), getPremiumStateListener(), eventBus, accountSettings);
        // This needs accountManager, which is built above. The subscription repository gets the
        // plain content API plus the link interface that the api client creates.
        premiumController = new PremiumController(getPremiumStateListener(),
                new SubscriptionRepository(getXlApi(), getApiClient().create(SubscriptionRepository.AccountLinkApi.class)),
                accountManager, new LoginManager(accountManager),
                new BillingHelper(application, billingPublicKey), getConfigManager(), eventBus);
        programListRepository = new ProgramListRepository(getXlApi());
        // Registered on the bus so its subscriber methods get the events posted there; the account
        // manager and the premium controller hold the same bus.
        eventBus.register(programListRepository);
        // A tablet: the smallest screen side is at least 600dp.
        socketService = new RtlSocketService(getApiClient(), getConfigManager(), getPremiumStateListener(), playheadStore,
                application.getResources().getConfiguration().smallestScreenWidthDp >= 600);
        actionsManager = new ActionsManager(getXlApi());
    }

    public Bus getEventBus() {
        return eventBus;
    }

    public AccountManager getAccountManager() {
        return accountManager;
    }

    public PremiumController getPremiumController() {
        return premiumController;
    }

    public ProgramListRepository getProgramListRepository() {
        return programListRepository;
    }

    public PlayheadStore getPlayheadStore() {
        return playheadStore;
    }

    public RtlSocketService getSocketService() {
        return socketService;
    }

    public GigyaAccount getGigyaAccount() {
        return gigyaAccount;
    }

    public ActionsManager getActionsManager() {
        return actionsManager;
    }
}
