/*
 * Checks the premium flow for a user who has not paid. It registers and logs in an account through
 * the Gigya API, then asks the PremiumController whether to offer premium, and starts a purchase
 * from a Robolectric activity. The test expects premium to be offered and the purchase to fail
 * without reaching either listener callback. Afterwards there must be no subscription and no
 * premium state, and the session must still be logged in.
 */
package com.elletec.rtlaccount.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.elletec.networklayer.Await;
import com.elletec.rtlaccount.core.AccountHelper;
import com.gigya.socialize.GSAPI;
import com.gigya.socialize.GSObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class PremiumControllerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once before the class's tests, so the ContentServer.shared() instance exists before
        // the account and premium code use it.
        ContentServer.shared();
    }

    @Test
    public void unpaidUserIsOfferedPremiumAndCannotBuyIt() throws Exception {
        GSObject params = new GSObject();
        params.put("loginID", "ben@example.org");
        params.put("password", "secret2");
        // The register callback is empty and nothing waits for it; only the login below is
        // awaited.
        GSAPI.getInstance().sendRequest("accounts.register", params, (method, response, context) -> { }, null);
        Await<Void> login = new Await<>();
        AccountHelper.getInstance().getSession().login("ben@example.org", "secret2", login);
        login.await();
        PremiumController premium = AccountHelper.getComponent().getPremiumController();

        List<Object> offer = new ArrayList<>();
        // Values and errors go into the same list, so an error would also end the wait; the
        // assertion then requires the first item to be true.
        premium.checkPremiumStatus().subscribe(offer::add, offer::add);
        Await.waitFor(() -> !offer.isEmpty());
        assertEquals(true, offer.get(0));

        List<String> steps = new ArrayList<>();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        premium.purchase(activity, 111, new PremiumController.PurchaseListener() {
            @Override
            public void onPurchaseSuccess() {
                steps.add("purchased");
            }

            @Override
            public void onLinkSuccess() {
                steps.add("linked");
            }
        }).subscribe(purchase -> steps.add("premium"), error -> steps.add("failed"));
        Await.waitFor(() -> !steps.isEmpty());

        assertEquals(List.of("failed"), steps);
        assertFalse(premium.hasSubscription());
        assertFalse(AccountHelper.getComponent().getPremiumStateListener().isPremium());
        assertTrue(AccountHelper.getInstance().getSession().isLoggedIn());
        // Ends the session this test opened.
        AccountHelper.getInstance().getSession().logout();
    }
}
