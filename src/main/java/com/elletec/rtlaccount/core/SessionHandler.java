package com.elletec.rtlaccount.core;

import android.app.Application;

import com.elletec.rtlaccount.account.AccountManager;

/**
 * Joins the session to the application's start: a session the sign-in service still holds is
 * picked up.
 */
public class SessionHandler {

    private final AccountManager accountManager;

    SessionHandler(AccountManager accountManager) {
        this.accountManager = accountManager;
    }

    public void attach(Application application) {
        accountManager.restoreSession();
    }
}
