/*
 * Gives out an authenticator binder only when the bind intent carries the account manager's
 * authenticator action, and returns null for any other bind.
 */
package nl.elletec.rtlxl.account.auth;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AccountAuthenticatorService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        IBinder ret = null;
        if (android.accounts.AccountManager.ACTION_AUTHENTICATOR_INTENT.equals(intent.getAction()))
            ret = new AccountAuthenticator(this).getIBinder();
        return ret;
    }
}
