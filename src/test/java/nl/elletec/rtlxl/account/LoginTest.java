/*
 * Drives the login, password-reset, e-mail confirmation and system account screens through
 * Robolectric against the shared ContentServer. Accounts are created by direct GSAPI register
 * requests. The @Before step gives each test the account EMAIL/PASSWORD, and @After logs the
 * session out, so no login carries over to the next test. The static helpers register, click and
 * type are reused by the other account tests in this package. Results are read from the shadows:
 * whether a screen is finishing, its result code, the activities it started and the reset mails
 * GSAPI recorded.
 */
package nl.elletec.rtlxl.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elletec.networklayer.Await;
import com.elletec.rtlaccount.account.AccountManager;
import com.elletec.rtlaccount.core.AccountHelper;
import com.gigya.socialize.GSAPI;
import com.gigya.socialize.GSObject;
import com.sollevia.rtl5.rtlxl.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.ContentServer;

/** Logging in with e-mail and password, and the password reset reached from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * The address and password that registerAccount creates before each test and that the tests
     * log in with.
     */
    static final String EMAIL = "login@example.org";
    static final String PASSWORD = "secret1";

    @BeforeClass
    public static void startServer() throws Exception {
        // Brings the ContentServer up before the first test registers an account.
        ContentServer.shared();
    }

    @Before
    public void registerAccount() throws Exception {
        register(EMAIL, PASSWORD);
    }

    /**
     * Blocks the caller until GSAPI answers the accounts.register request, so the account exists
     * before any screen uses it.
     */
    public static void register(String email, String password) throws InterruptedException {
        GSObject params = new GSObject();
        params.put("loginID", email);
        params.put("password", password);
        Await<Void> done = new Await<>();
        // The callback ignores the response and always completes the Await. A failed registration,
        // such as an address registered again before a later test, therefore still returns
        // normally.
        GSAPI.getInstance().sendRequest("accounts.register", params, (method, response, context) -> done.onSuccess(null), null);
        done.await();
    }

    @After
    public void logout() {
        // Ends the session after every test, so isLoggedIn starts out false in the next one.
        AccountHelper.getInstance().getSession().logout();
    }

    /** Clicks as a user does: the debounced click listener takes clicks again once the looper ran. */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Without this idle, a second click on the same screen, as in the error test, would be
        // dropped.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Casts to TextView, so the id must name a TextView or a subclass such as EditText.
     */
    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    @Test
    public void loginWithEmailAndPasswordEndsTheScreenLoggedIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.email, EMAIL);
        type(login, R.id.password, PASSWORD);
        click(login, R.id.login_button);

        // The login answers asynchronously, so the test polls until the screen finishes before it
        // reads the result.
        Await.waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        AccountManager session = AccountHelper.getInstance().getSession();
        assertTrue(session.isLoggedIn());
        assertEquals(EMAIL, session.getEmail());
        // No favourite programmes yet, so the programme preferences follow the login.
        assertEquals(nl.elletec.rtlxl.activities.ProgramPreferenceActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordOrUnknownAddressShowsTheError() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView passwordError = login.findViewById(R.id.password_error_text);
        TextView emailError = login.findViewById(R.id.email_error_text);
        type(login, R.id.email, EMAIL);
        type(login, R.id.password, "wrong1");
        click(login, R.id.login_button);

        // The wrong-password answer comes back from the server asynchronously, so the test waits
        // for the error to become visible.
        Await.waitFor(() -> passwordError.getVisibility() == View.VISIBLE);
        assertEquals(login.getString(R.string.auth_error_wrong_password), passwordError.getText().toString());
        assertFalse(login.isFinishing());
        assertFalse(AccountHelper.getInstance().getSession().isLoggedIn());

        type(login, R.id.email, "nobody@example.org");
        click(login, R.id.login_button);
        Await.waitFor(() -> emailError.getVisibility() == View.VISIBLE);
        assertEquals(login.getString(R.string.auth_error_unknown_email), emailError.getText().toString());

        // A malformed address is rejected on the click itself, so the error is checked with no
        // wait.
        type(login, R.id.email, "not-an-address");
        click(login, R.id.login_button);
        assertEquals(login.getString(R.string.auth_error_invalid_email), emailError.getText().toString());
    }

    @Test
    public void forgotPasswordSendsTheResetMail() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.email, EMAIL);
        // ForgotPasswordActivity is given no typed address of its own, so the EMAIL check below
        // shows that the address travelled in this intent.
        click(login, R.id.forgot_password_text);
        Intent forgotIntent = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(ForgotPasswordActivity.class.getName(), forgotIntent.getComponent().getClassName());

        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class, forgotIntent).setup().get();
        // Counts the reset mails already recorded, so the check below holds however many mails
        // earlier tests sent.
        int sent = GSAPI.getInstance().getSentResetMails().size();
        click(forgot, R.id.submit_button);

        Await.waitFor(forgot::isFinishing);
        assertEquals(sent + 1, GSAPI.getInstance().getSentResetMails().size());
        // get(sent) is the entry this submit appended. For example, with 2 earlier mails the size
        // goes to 3 and index 2 holds EMAIL.
        assertEquals(EMAIL, GSAPI.getInstance().getSentResetMails().get(sent));
        Intent confirmation = shadowOf(forgot).getNextStartedActivity();
        assertEquals(EmailConfirmationActivity.class.getName(), confirmation.getComponent().getClassName());
    }

    @Test
    public void emailConfirmationTellsWhereTheMailWentAndSendsItAgain() throws Exception {
        // Builds the intent that the reset screen would send, with the address under EXTRA_EMAIL,
        // so the confirmation screen can be opened on its own.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), EmailConfirmationActivity.class)
                .putExtra(ForgotPasswordActivity.EXTRA_EMAIL, EMAIL);
        EmailConfirmationActivity confirmation = Robolectric.buildActivity(EmailConfirmationActivity.class, intent).setup().get();
        TextView message = confirmation.findViewById(R.id.message);
        assertEquals(confirmation.getString(R.string.auth_reset_mail_sent, EMAIL), message.getText().toString());

        int sent = GSAPI.getInstance().getSentResetMails().size();
        click(confirmation, R.id.retry_button);
        // The resend is asynchronous: the mail count rises by one first, then the message changes
        // to the sent-again text.
        Await.waitFor(() -> GSAPI.getInstance().getSentResetMails().size() == sent + 1);
        Await.waitFor(() -> message.getText().toString().equals(confirmation.getString(R.string.auth_reset_mail_sent_again, EMAIL)));

        click(confirmation, R.id.ok_button);
        assertTrue(confirmation.isFinishing());
    }

    @Test
    public void addingTheAppAccountInTheSystemOpensTheLoginScreen() throws Exception {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // onBind returns a binder for the authenticator action and, as the next lines check, null
        // for an intent with another action.
        android.os.IBinder binder = Robolectric.buildService(nl.elletec.rtlxl.account.auth.AccountAuthenticatorService.class,
                new Intent(android.accounts.AccountManager.ACTION_AUTHENTICATOR_INTENT)).create().get()
                .onBind(new Intent(android.accounts.AccountManager.ACTION_AUTHENTICATOR_INTENT));
        assertTrue(binder != null);
        Intent other = new Intent("other");
        assertEquals(null, new nl.elletec.rtlxl.account.auth.AccountAuthenticatorService().onBind(other));

        android.os.Bundle[] answer = new android.os.Bundle[1];
        // The binder stub's onResult stores the bundle, so the test can read what the login
        // finally reports to the account framework.
        android.accounts.AccountAuthenticatorResponse response = new android.accounts.AccountAuthenticatorResponse(
                new android.accounts.IAccountAuthenticatorResponse.Stub() {
                    public void onResult(android.os.Bundle value) { answer[0] = value; }
                    public void onRequestContinued() { }
                    public void onError(int code, String message) { }
                });
        // addAccount returns a bundle that holds an intent rather than an account; here that
        // intent opens LoginActivity.
        android.os.Bundle result = new nl.elletec.rtlxl.account.auth.AccountAuthenticator(app)
                .addAccount(response, app.getPackageName(), null, null, null);
        Intent intent = result.getParcelable(android.accounts.AccountManager.KEY_INTENT);
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        type(login, R.id.email, EMAIL);
        type(login, R.id.password, PASSWORD);
        click(login, R.id.login_button);
        Await.waitFor(login::isFinishing);
        assertEquals(EMAIL, answer[0].getString(android.accounts.AccountManager.KEY_ACCOUNT_NAME));
        // The login also adds a system account of the package's type, named by the address.
        assertEquals(EMAIL, android.accounts.AccountManager.get(app).getAccountsByType(app.getPackageName())[0].name);
    }
}
