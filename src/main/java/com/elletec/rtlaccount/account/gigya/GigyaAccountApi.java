package com.elletec.rtlaccount.account.gigya;

import com.elletec.networklayer.async.Cancellable;
import com.elletec.networklayer.callback.ResultCallback;

/** The sign-in service's account calls used before a session exists. */
public interface GigyaAccountApi {

    /** Answers true when no account uses the e-mail address. */
    Cancellable checkEmailAvailability(String email, ResultCallback<Boolean> callback);
}
