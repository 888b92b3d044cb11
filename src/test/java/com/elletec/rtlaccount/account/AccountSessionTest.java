/*
 * Before each test, an account is registered through GSAPI and the session manager is taken from
 * AccountHelper. This test object is subscribed to the account event bus, so the @Subscribe method
 * collects AccountEvents in order. The main looper is then idled. recorder() stores "ok" or the
 * Throwable in results. Tests idle the looper after login or logout so queued callbacks and events
 * run before assertions.
 */
package com.elletec.rtlaccount.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elletec.networklayer.Await;
import com.elletec.networklayer.callback.ResultCallback;
import com.elletec.networklayer.net.ErrorResponseException;
import com.elletec.networklayer.pojo.rtl.ProgramAbstract;
import com.elletec.rtlaccount.account.gigya.GenericGigyaException;
import com.elletec.rtlaccount.core.AccountHelper;
import com.gigya.socialize.GSAPI;
import com.gigya.socialize.GSObject;
import com.squareup.otto.Subscribe;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class AccountSessionTest {

    /**
     * Filled by onAccountChanged from the event bus. JUnit builds a new instance per test, so each
     * test starts with empty lists.
     */
    private final List<AccountEvent> events = new ArrayList<>();
    private final List<Object> results = new ArrayList<>();
    private AccountManager accountManager;

    @Subscribe
    public void onAccountChanged(AccountEvent event) {
        events.add(event);
    }

    @BeforeClass
    public static void startServer() throws Exception {
        ContentServer.shared();
    }

    @Before
    public void registerAccount() {
        GSObject params = new GSObject();
        params.put("loginID", "anna@example.org");
        params.put("password", "secret1");
        // The response is ignored; the registration only makes sure the account exists for login.
        GSAPI.getInstance().sendRequest("accounts.register", params, (method, response, context) -> { }, null);
        accountManager = AccountHelper.getInstance().getSession();
        // Registering here lets onAccountChanged receive events posted during the test.
        AccountHelper.getComponent().getEventBus().register(this);
        // Lets any work the registration posted to the main looper run before the test begins.
        idle();
    }

    @Test
    public void loginStartsTheSessionAndLogoutEndsIt() throws Exception {
        accountManager.login("anna@example.org", "secret1", recorder());
        idle();

        // One entry means the login callback ran exactly once before the assertions.
        assertEquals(1, results.size());
        assertTrue(accountManager.isLoggedIn());
        assertEquals("anna@example.org", accountManager.getProfile().email);
        // A login is expected to hand the network layer a token for the same uid as the session.
        assertEquals(accountManager.getUid(), AccountHelper.getComponent().getPremiumStateListener().getRtlToken().getUid());
        assertEquals(List.of(AccountEvent.LOGGED_IN), events);
        // The content server takes the session's token for the user's own data.
        ProgramListRepository programs = AccountHelper.getComponent().getProgramListRepository();
        Await<List<ProgramAbstract>> favourites = new Await<>();
        programs.loadPrograms(favourites);
        // await returns the Await itself, so its error can be read directly; null means the
        // authorised load succeeded.
        assertNull(favourites.await().error);

        accountManager.logout();
        idle();

        assertFalse(accountManager.isLoggedIn());
        assertNull(accountManager.getProfile());
        // Logging out clears the network token, which is why the next favourites load gets 401.
        assertNull(AccountHelper.getComponent().getPremiumStateListener().getRtlToken());
        assertEquals(List.of(AccountEvent.LOGGED_IN, AccountEvent.LOGGED_OUT), events);
        Await<List<ProgramAbstract>> refused = new Await<>();
        programs.loadPrograms(refused);
        assertEquals(401, ((ErrorResponseException) refused.await().error).getStatusCode());
    }

    @Test
    public void wrongPasswordFailsWithTheInvalidLoginError() {
        accountManager.login("anna@example.org", "wrong", recorder());
        idle();

        // The first recorded result must be the exception with the error code the test expects for
        // a bad password. No account event may be posted.
        assertEquals(403042, ((GenericGigyaException) results.get(0)).getErrorCode());
        assertFalse(accountManager.isLoggedIn());
        assertTrue(events.isEmpty());
    }

    private <T> ResultCallback<T> recorder() {
        return new ResultCallback<T>() {
            @Override
            public void onSuccess(T value) {
                results.add("ok");
            }

            @Override
            public void onError(Throwable t) {
                results.add(t);
            }
        };
    }

    /**
     * Unlike Await.waitFor this does not poll; it only runs work already queued on the main
     * looper.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
