package com.elletec.rtlaccount.account;

import com.elletec.networklayer.pojo.rtl.GigyaDatastoreSettings;

/**
 * Outcome of a credential login: the account's settings and whether the user has few favourite
 * programmes (fewer than three), or the error that kept the programmes from loading.
 */
public class LoginResult {

    public GigyaDatastoreSettings datastoreSettings;
    public final boolean fewPrograms;
    public final Throwable programsError;

    public LoginResult(boolean fewPrograms) {
        this.fewPrograms = fewPrograms;
        this.programsError = null;
    }

    public LoginResult(Throwable programsError) {
        this.fewPrograms = false;
        this.programsError = programsError;
    }
}
