/*
 * Tests the social provider buttons of LoginActivity. GSAPI.signInAtProvider sets who signs in at
 * a provider. loginWith clicks a button and returns the intent of the screen the login asked to
 * open, or null when the login finished at once. A new provider account goes through
 * RegisterSocialActivity and later logs in directly. A provider account whose address belongs to a
 * site account goes through LinkAccountActivity with that account's password. Each test ends with
 * the session logged out.
 */
package nl.elletec.rtlxl.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elletec.networklayer.Await;
import com.elletec.rtlaccount.account.AccountManager;
import com.elletec.rtlaccount.core.AccountHelper;
import com.gigya.socialize.GSAPI;
import com.sollevia.rtl5.rtlxl.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.ContentServer;

/** Logging in through a social provider on the sign-in stand-in: first registration, then linking. */
@RunWith(RobolectricTestRunner.class)
public class SocialLoginTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ContentServer.shared();
    }

    @After
    public void logout() {
        AccountHelper.getInstance().getSession().logout();
    }

    private static Intent loginWith(LoginActivity login, int button) throws InterruptedException {
        LoginTest.click(login, button);
        // The login either finishes, when the provider account is already known, or asks for a
        // follow-up screen for result. Waiting on both covers each outcome.
        Await.waitFor(() -> login.isFinishing() || shadowOf(login).peekNextStartedActivityForResult() != null);
        // peek left the intent queued, so get here returns the same intent that the wait saw.
        return login.isFinishing() ? null : shadowOf(login).getNextStartedActivityForResult().intent;
    }

    @Test
    public void aNewSocialAccountCompletesItsRegistrationAndLaterLogsInAtOnce() throws Exception {
        // Sets the provider id, address and name that the next sign-in with this provider returns.
        // The first name shows up on the registration page below.
        GSAPI.getInstance().signInAtProvider("facebook", "fb-1", "sam@example.org", "Sam", "Smit");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent registration = loginWith(login, R.id.facebook_login_button);
        assertEquals(RegisterSocialActivity.class.getName(), registration.getComponent().getClassName());

        RegisterSocialActivity register = Robolectric.buildActivity(RegisterSocialActivity.class, registration).setup().get();
        // The provider's profile fills in the name.
        assertEquals("Sam", ((TextView) RegisterTest.page(register).findViewById(R.id.first_name)).getText().toString());
        RegisterTest.page(register).findViewById(R.id.birth_date).requestFocus();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1985, 1, 2);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RegisterTest.clickOnPage(register, R.id.next_button);
        RegisterTest.waitForPage(register, 1);
        ((RadioButton) RegisterTest.page(register).findViewById(R.id.gender_male)).setChecked(true);
        RegisterTest.clickOnPage(register, R.id.next_button);
        RegisterTest.waitForPage(register, 2);
        // The third page needs no input; its next button completes the registration.
        RegisterTest.clickOnPage(register, R.id.next_button);

        Await.waitFor(register::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        AccountManager session = AccountHelper.getInstance().getSession();
        assertTrue(session.isLoggedIn());
        assertEquals("sam@example.org", session.getEmail());
        // Hands the registration's result back to the login screen, which finishes on receiving
        // it.
        shadowOf(login).receiveResult(registration, Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());

        // Now that the provider account is known, signing in with it again finishes the login
        // without a follow-up screen, so loginWith returns null.
        session.logout();
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        loginWith(again, R.id.facebook_login_button);
        assertTrue(again.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        assertEquals("Sam", session.getProfile().firstName);
    }

    @Test
    public void aSocialLoginWithTheAddressOfASiteAccountLinksThemWithItsPassword() throws Exception {
        // A site account with this address exists before the provider sign-in, which sends the
        // login to linking rather than to registration.
        LoginTest.register("link@example.org", "secret1");
        GSAPI.getInstance().signInAtProvider("googleplus", "g-1", "link@example.org", "Lia", "Link");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent linkIntent = loginWith(login, R.id.google_plus_login_button);
        assertEquals(LinkAccountActivity.class.getName(), linkIntent.getComponent().getClassName());

        LinkAccountActivity link = Robolectric.buildActivity(LinkAccountActivity.class, linkIntent).setup().get();
        // The link screen shows the address that the provider reported.
        assertEquals("link@example.org", ((TextView) link.findViewById(R.id.email)).getText().toString());
        LoginTest.type(link, R.id.password, "wrong1");
        LoginTest.click(link, R.id.link_button);
        // A wrong password is reported as an error set on the password field, and the screen stays
        // open.
        Await.waitFor(() -> ((TextView) link.findViewById(R.id.password)).getError() != null);
        LoginTest.type(link, R.id.password, "secret1");
        LoginTest.click(link, R.id.link_button);
        Await.waitFor(link::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(link).getResultCode());
        assertTrue(AccountHelper.getInstance().getSession().isLoggedIn());

        // Linked: the provider now logs into the site account directly.
        AccountHelper.getInstance().getSession().logout();
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        loginWith(again, R.id.google_plus_login_button);
        assertTrue(again.isFinishing());
        assertEquals("link@example.org", AccountHelper.getInstance().getSession().getEmail());
    }
}
