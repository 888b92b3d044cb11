package nl.elletec.rtlxl.main;

import com.elletec.rtlaccount.core.AccountHelper;

/**
 * The user's session as the main screen sees it.
 */
final class AccountSession {

    private AccountSession() {
    }

    static boolean isLoggedIn() {
        return AccountHelper.getInstance().getSession().isLoggedIn();
    }

    static void logout() {
        AccountHelper.getInstance().getSession().logout();
    }
}
