package com.elletec.rtlaccount.account;

import com.elletec.networklayer.async.Cancellable;
import com.elletec.networklayer.callback.ResultCallback;
import com.elletec.networklayer.pojo.rtl.RtlToken;
import com.elletec.networklayer.subscription.CallbackSubscription;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * Runs a server call that needs the user's token: fetches a valid token, then the call, and hands
 * the outcome to the callback on the main thread.
 */
public class LoginManager {

    private final AccountManager accountManager;

    public LoginManager(AccountManager accountManager) {
        this.accountManager = accountManager;
    }

    public Cancellable callWithToken(ResultCallback<Void> callback, Func1<RtlToken, Observable<Void>> call) {
        return new CallbackSubscription<>(accountManager.getToken().flatMap(call)
                .observeOn(AndroidSchedulers.mainThread()), callback);
    }
}
