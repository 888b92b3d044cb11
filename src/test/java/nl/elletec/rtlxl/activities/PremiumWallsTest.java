/*
 * Drives, under Robolectric, the two screens that stand between a user and locked content. The
 * login wall sends the user to register or log in, and it closes only when the login screen
 * returns RESULT_OK. The payment wall first asks a signed-in account without a name for one, then
 * reports a failed purchase and leaves premium off. An @After hook logs the shared session out, so
 * each test starts anonymous. The second test signs in with an account it creates through
 * LoginTest.register.
 */
package nl.elletec.rtlxl.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elletec.networklayer.Await;
import com.elletec.networklayer.pojo.rtl.Material;
import com.elletec.rtlaccount.account.AccountManager;
import com.elletec.rtlaccount.core.AccountHelper;
import com.sollevia.rtl5.rtlxl.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import backend.ContentServer;
import nl.elletec.rtlxl.account.LoginActivity;
import nl.elletec.rtlxl.account.LoginTest;
import nl.elletec.rtlxl.account.RegisterActivity;
import nl.elletec.rtlxl.main.PlaybackRequest;

/** The login wall and the payment wall (billing stand-in: unpaid). */
@RunWith(RobolectricTestRunner.class)
public class PremiumWallsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // The returned server is discarded. The call runs once per class, before any test, so the
        // shared instance exists before the activities make requests.
        ContentServer.shared();
    }

    @After
    public void logout() {
        // The session is one object shared by every test in the JVM; without this logout, the
        // second test's signed-in user would carry into other tests.
        AccountHelper.getInstance().getSession().logout();
    }

    @Test
    public void loginWallSendsToLoginOrRegisterAndEndsOnceLoggedIn() throws Exception {
        Material episode = new Material();
        episode.abstractName = "Goede tijden, slechte tijden";
        // The wall takes the programme title from the PlaybackRequest under the
        // "Loginwall.videoItem" extra; the next assertion checks that the material's abstractName
        // is what it shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginWallActivity.class)
                .putExtra("analytics_intent", "Playerpagina")
                .putExtra("Loginwall.videoItem", new PlaybackRequest(episode));
        LoginWallActivity wall = Robolectric.buildActivity(LoginWallActivity.class, intent).setup().get();
        assertEquals("Goede tijden, slechte tijden", ((TextView) wall.findViewById(R.id.login_wall_program_name)).getText().toString());
        ShadowActivity shadow = shadowOf(wall);

        LoginTest.click(wall, R.id.login_wall_register);
        // getNextStartedActivityForResult takes the entry off the shadow's queue, so the following
        // call sees only the login request.
        assertEquals(RegisterActivity.class.getName(), shadow.getNextStartedActivityForResult().intent.getComponent().getClassName());
        LoginTest.click(wall, R.id.login_wall_login);
        Intent login = shadow.getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // A cancelled login must leave the wall open; the same login intent is then reused to
        // deliver a RESULT_OK.
        shadow.receiveResult(login, Activity.RESULT_CANCELED, null);
        assertFalse(wall.isFinishing());

        // Only a successful result ends the wall, handing control back to whoever opened it.
        shadow.receiveResult(login, Activity.RESULT_OK, null);
        assertTrue(wall.isFinishing());
    }

    @Test
    public void unpaidPurchaseAsksForTheNameThenFailsWithoutPremium() throws Exception {
        LoginTest.register("buyer@example.org", "secret1");
        AccountManager session = AccountHelper.getInstance().getSession();
        session.login("buyer@example.org", "secret1", new Await<>());
        // Login completes asynchronously, so the test polls isLoggedIn before building the wall;
        // the wall must see a signed-in session to go on to the purchase.
        Await.waitFor(session::isLoggedIn);

        PaymentWallActivity wall = Robolectric.buildActivity(PaymentWallActivity.class).setup().get();
        LoginTest.click(wall, R.id.switch_button_title);
        // The account has no name yet: the name screen comes first.
        ShadowActivity.IntentForResult nameRequest = shadowOf(wall).getNextStartedActivityForResult();
        assertEquals(PremiumNameActivity.class.getName(), nameRequest.intent.getComponent().getClassName());
        // The name screen is built from the exact intent the wall started, so it gets the same
        // extras the wall put in.
        PremiumNameActivity names = Robolectric.buildActivity(PremiumNameActivity.class, nameRequest.intent).setup().get();
        LoginTest.click(names, R.id.ok_button);
        // With both name fields still empty, OK must not close the screen.
        assertFalse(names.isFinishing());
        LoginTest.type(names, R.id.first_name, "Bo");
        LoginTest.type(names, R.id.last_name, "Koper");
        LoginTest.click(names, R.id.ok_button);
        // Saving the name is asynchronous; once the screen finishes, the profile should hold the
        // typed last name.
        Await.waitFor(names::isFinishing);
        assertEquals("Koper", session.getProfile().lastName);

        // Feeding the name screen's own result code back to the wall plays the part of
        // onActivityResult, which lets the wall go on with the purchase.
        shadowOf(wall).receiveResult(nameRequest.intent, shadowOf(names).getResultCode(), null);
        TextView description = wall.findViewById(R.id.subscription_desc);
        // The purchase outcome arrives asynchronously, so the test polls until the description
        // shows the failure string.
        Await.waitFor(() -> description.getText().toString().equals(wall.getString(R.string.payment_wall_purchase_failed)));
        // After the failure the purchase button is enabled again, and neither the controller nor
        // the state listener reports premium.
        assertTrue(wall.findViewById(R.id.switch_button_title).isEnabled());
        assertFalse(AccountHelper.getComponent().getPremiumController().hasSubscription());
        assertFalse(AccountHelper.getComponent().getPremiumStateListener().isPremium());
    }
}
