/*
 * Email login checks the fields locally, calls loginWithCredentials, and turns each failure into
 * one error text under the e-mail or password field. Social login goes through loginWithActivity:
 * success finishes, another status opens RegisterSocialActivity, and an identifier-exists error
 * opens LinkAccountActivity. Every child screen starts with REQUEST_ACCOUNT, and onActivityResult
 * finishes the login when one returns RESULT_OK and the session is logged in. finishLoggedIn is
 * the one exit on success: it answers a system account request when the intent carries one, may
 * open the programme preferences, and sets RESULT_OK. The latest request sits in pending and is
 * cancelled in onDestroy.
 */
package nl.elletec.rtlxl.account;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elletec.networklayer.async.Cancellable;
import com.elletec.networklayer.callback.ResultCallback;
import com.elletec.rtlaccount.account.LoginResult;
import com.elletec.rtlaccount.account.SocialLoginResult;
import com.elletec.rtlaccount.account.SocialProviderType;
import com.elletec.rtlaccount.account.XlLoginController;
import com.elletec.rtlaccount.core.AccountComponent;
import com.elletec.rtlaccount.core.AccountHelper;
import com.sollevia.rtl5.rtlxl.R;

import nl.elletec.rtlxl.activities.ProgramPreferenceActivity;
import nl.elletec.rtlxl.views.RtlEditText;
import nl.elletec.rtlxl.views.RtlTextView;

/**
 * Log in with e-mail and password or through a social provider. Ends with RESULT_OK once the
 * session is logged in; registering from here ends it the same way.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * One request code for every child screen; onActivityResult cannot tell them apart and relies
     * on the session state instead.
     */
    static final int REQUEST_ACCOUNT = 1;

    Toolbar mToolbar;
    FrameLayout mPopupHolder;
    View mSocialContainer;
    RtlEditText mPasswordEditText;
    RtlEditText mEmailEditText;
    Button mLoginButton;
    TextView mRegisterTextView;
    TextView mPasswordForgotTextView;
    ImageView mProgressIndicatorView;
    View mPasswordViewGroup;
    RtlTextView mEmailErrorText;
    RtlTextView mPasswordErrorText;
    int mPasswordForgotMarginCorrection;

    private XlLoginController loginController;
    private Cancellable pending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        AccountComponent component = AccountHelper.getComponent();
        loginController = new XlLoginController(component.getAccountManager(), component.getProgramListRepository());
        // Started for a result so that a registration ending in RESULT_OK with a logged-in session
        // closes this screen through onActivityResult.
        mRegisterTextView.setOnClickListener(v -> startActivityForResult(new Intent(this, RegisterActivity.class), REQUEST_ACCOUNT));
        // The registration screen's social buttons hand the provider to this screen.
        String provider = getIntent().getStringExtra(LinkAccountActivity.EXTRA_PROVIDER);
        // The savedInstanceState check keeps a recreated screen, after a rotation for example,
        // from starting the social login twice; valueOf needs the exact name of a
        // SocialProviderType constant and throws IllegalArgumentException for any other string.
        if (provider != null && savedInstanceState == null) {
            socialLogin(SocialProviderType.valueOf(provider));
        }
    }

    void onLoginClicked() {
        // Both old error texts are hidden first, so only the message for this attempt shows.
        mEmailErrorText.setVisibility(View.GONE);
        mPasswordErrorText.setVisibility(View.GONE);
        // The e-mail is checked before the password, so with both wrong only the e-mail error
        // shows.
        if (!mEmailEditText.isValid()) {
            showError(mEmailEditText, mEmailErrorText, R.string.auth_error_invalid_email);
            return;
        }
        if (mPasswordEditText.getText().length() == 0) {
            showError(mPasswordEditText, mPasswordErrorText, R.string.auth_error_wrong_password);
            return;
        }
        // Only onError clears the loading state; onSuccess leaves through finishLoggedIn.
        setLoading(true);
        pending = loginController.loginWithCredentials(mEmailEditText.getText().toString(),
                mPasswordEditText.getText().toString(), new ResultCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult result) {
                        finishLoggedIn(result.fewPrograms);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        setLoading(false);
                        // Any throwable other than a LoginResultException, a network failure for
                        // example, gives the generic text under the password; a
                        // LoginResultException without requiresConfirmation marks the e-mail as
                        // unknown.
                        if (!(throwable instanceof XlLoginController.LoginResultException)) {
                            showError(mPasswordEditText, mPasswordErrorText, R.string.auth_generic_error);
                        } else if (((XlLoginController.LoginResultException) throwable).requiresConfirmation) {
                            // The account exists: the password was wrong.
                            showError(mPasswordEditText, mPasswordErrorText, R.string.auth_error_wrong_password);
                        } else {
                            showError(mEmailEditText, mEmailErrorText, R.string.auth_error_unknown_email);
                        }
                    }
                });
    }

    void onPasswordForgotClicked() {
        // Started with REQUEST_ACCOUNT, but ForgotPasswordActivity ends with RESULT_CANCELED, so
        // coming back from it does not finish this screen.
        startActivityForResult(new Intent(this, ForgotPasswordActivity.class)
                .putExtra(ForgotPasswordActivity.EXTRA_EMAIL, mEmailEditText.getText().toString()), REQUEST_ACCOUNT);
    }

    void facebookLoginClicked() {
        socialLogin(SocialProviderType.FACEBOOK);
    }

    void googlePlusLoginClicked() {
        socialLogin(SocialProviderType.GOOGLE_PLUS);
    }

    void linkedinLoginClicked() {
        socialLogin(SocialProviderType.LINKEDIN);
    }

    /**
     * Loading stays on across the provider's own flow and is cleared in both callbacks before they
     * branch.
     */
    private void socialLogin(SocialProviderType provider) {
        setLoading(true);
        pending = loginController.loginWithActivity(this, provider.getProviderName(), new ResultCallback<SocialLoginResult>() {
            @Override
            public void onSuccess(SocialLoginResult result) {
                setLoading(false);
                if (result.getStatus() == SocialLoginResult.LoginStatus.LOGIN_SUCCEED) {
                    finishLoggedIn(result.isSuccess());
                } else {
                    // Any status other than LOGIN_SUCCEED sends result.loginData to
                    // RegisterSocialActivity; its RESULT_OK returns through onActivityResult.
                    startActivityForResult(RegisterSocialActivity.createIntent(LoginActivity.this, result.loginData), REQUEST_ACCOUNT);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                setLoading(false);
                // Only Gigya's identifier-exists error leads to linking; the provider name is
                // passed along as EXTRA_PROVIDER.
                if (LinkAccountActivity.isLinkRequired(throwable)) {
                    startActivityForResult(LinkAccountActivity.createIntent(LoginActivity.this, throwable,
                            provider.getProviderName()), REQUEST_ACCOUNT);
                } else {
                    showError(mEmailEditText, mEmailErrorText, R.string.auth_generic_error);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The isLoggedIn check means a child that returns RESULT_OK without a session does not
        // close this screen; passing false skips the programme preferences.
        if (requestCode == REQUEST_ACCOUNT && resultCode == Activity.RESULT_OK
                && AccountHelper.getInstance().getSession().isLoggedIn()) {
            finishLoggedIn(false);
        }
    }

    @Override
    protected void onDestroy() {
        if (pending != null) {
            pending.cancel();
        }
        super.onDestroy();
    }

    /**
     * Answers the system's "add account" request with the signed-in account, and follows the login
     * with the programme preferences when the user has few favourite programmes.
     */
    private void finishLoggedIn(boolean fewPrograms) {
        // Present when the starter passed an AccountAuthenticatorResponse; a plain in-app start
        // skips the account block.
        AccountAuthenticatorResponse response = getIntent().getParcelableExtra(android.accounts.AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE);
        if (response != null) {
            // Named by the session's e-mail and typed by the package name, so the session must
            // already be logged in here.
            Account account = new Account(AccountHelper.getInstance().getSession().getEmail(), getPackageName());
            android.accounts.AccountManager.get(this).addAccountExplicitly(account, null, null);
            Bundle result = new Bundle();
            result.putString(android.accounts.AccountManager.KEY_ACCOUNT_NAME, account.name);
            result.putString(android.accounts.AccountManager.KEY_ACCOUNT_TYPE, account.type);
            // Replying with the account's name and type completes the system's add-account
            // request.
            response.onResult(result);
        }
        // Started before finish so the preferences open as this screen closes.
        if (fewPrograms) {
            startActivity(new Intent(this, ProgramPreferenceActivity.class));
        }
        setResult(Activity.RESULT_OK);
        finish();
    }

    private void setLoading(boolean loading) {
        // The progress view and the login button always change together: visible means disabled.
        mProgressIndicatorView.setVisibility(loading ? View.VISIBLE : View.GONE);
        mLoginButton.setEnabled(!loading);
    }

    private void showError(RtlEditText field, TextView errorText, int message) {
        // Sets the error icon and shows the text; onLoginClicked hides the text on the next
        // attempt, but nothing here resets the icon.
        field.setIcon(RtlEditText.ActiveIcon.ERROR);
        errorText.setText(message);
        errorText.setVisibility(View.VISIBLE);
    }
}
