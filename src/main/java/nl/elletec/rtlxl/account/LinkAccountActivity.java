/*
 * Opened by LoginActivity when a social login fails with Gigya's LOGIN_IDENTIFIER_EXISTS:
 * createIntent takes the e-mail from the error's response and sends it along with the provider
 * name. The user either enters the site password, which goes through loginWithActivityToken, or
 * logs in with one of three social providers through loginWithActivity; both use the callback
 * built by callback(). A LOGIN_SUCCEED result sets RESULT_OK and finishes, which LoginActivity
 * turns into a finished login, while any error marks the password field. The latest request is
 * kept in pending and cancelled in onDestroy.
 */
package nl.elletec.rtlxl.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elletec.networklayer.async.Cancellable;
import com.elletec.networklayer.callback.ResultCallback;
import com.elletec.rtlaccount.account.SocialLoginResult;
import com.elletec.rtlaccount.account.SocialProviderType;
import com.elletec.rtlaccount.account.XlLoginController;
import com.elletec.rtlaccount.account.gigya.GenericGigyaException;
import com.elletec.rtlaccount.core.AccountComponent;
import com.elletec.rtlaccount.core.AccountHelper;
import com.gigya.socialize.GSAPI;
import com.gigya.socialize.GSObject;
import com.sollevia.rtl5.rtlxl.R;

import nl.elletec.rtlxl.views.RtlEditText;

/**
 * A social login found a site account with the same e-mail address: the user proves it is theirs
 * with its password (or another provider it already uses), and the two are linked and logged in.
 */
public class LinkAccountActivity extends AppCompatActivity {

    static final String EXTRA_PROVIDER = "provider";

    Toolbar mToolbar;
    FrameLayout mPopupHolder;
    View mSiteContainer;
    View mFacebookButton;
    View mGooglePlusButton;
    View mLinkedInButton;
    RtlEditText mPasswordEditText;
    RtlEditText mEmailEditText;
    Button mSendButton;
    TextView mPasswordForgotTextView;
    View mPasswordViewGroup;
    int mPasswordForgotMarginCorrection;

    private XlLoginController loginController;
    private Cancellable pending;

    /**
     * The instanceof test comes first, so any other Throwable, null included, returns false
     * instead of failing the cast.
     */
    static boolean isLinkRequired(Throwable throwable) {
        return throwable instanceof GenericGigyaException
                && ((GenericGigyaException) throwable).getErrorCode() == GSAPI.LOGIN_IDENTIFIER_EXISTS;
    }

    /**
     * Meant for a throwable that passed isLinkRequired; any other type throws ClassCastException
     * at the cast.
     */
    static Intent createIntent(Context context, Throwable linkRequired, String provider) {
        GSObject data = ((GenericGigyaException) linkRequired).getResponseObject();
        // Reads profile.email from the error's response object; with no response the e-mail is
        // null, and the empty GSObject is the default used when the profile is missing.
        String email = data == null ? null : data.getObject("profile", new GSObject()).getString("email", null);
        return new Intent(context, LinkAccountActivity.class)
                .putExtra(EXTRA_PROVIDER, provider)
                .putExtra(ForgotPasswordActivity.EXTRA_EMAIL, email);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link_account);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        AccountComponent component = AccountHelper.getComponent();
        loginController = new XlLoginController(component.getAccountManager(), component.getProgramListRepository());
        mEmailEditText.setText(getIntent().getStringExtra(ForgotPasswordActivity.EXTRA_EMAIL));
    }

    void onLinkButtonClicked() {
        // An empty password only marks the field; no request is sent.
        if (mPasswordEditText.getText().length() == 0) {
            mPasswordEditText.setIcon(RtlEditText.ActiveIcon.ERROR);
            return;
        }
        mSendButton.setEnabled(false);
        // Overwrites pending, so onDestroy cancels only the latest request.
        pending = loginController.loginWithActivityToken(this, mEmailEditText.getText().toString(),
                mPasswordEditText.getText().toString(), callback());
    }

    void linkFacebookClicked() {
        linkWith(SocialProviderType.FACEBOOK);
    }

    void linkGooglePlusClicked() {
        linkWith(SocialProviderType.GOOGLE_PLUS);
    }

    void linkLinkedInClicked() {
        linkWith(SocialProviderType.LINKEDIN);
    }

    void onPasswordForgotClicked() {
        startActivity(new Intent(this, ForgotPasswordActivity.class)
                .putExtra(ForgotPasswordActivity.EXTRA_EMAIL, mEmailEditText.getText().toString()));
    }

    private void linkWith(SocialProviderType provider) {
        pending = loginController.loginWithActivity(this, provider.getProviderName(), callback());
    }

    private ResultCallback<SocialLoginResult> callback() {
        return new ResultCallback<SocialLoginResult>() {
            @Override
            public void onSuccess(SocialLoginResult result) {
                mSendButton.setEnabled(true);
                // Any other status leaves the screen open with no message.
                if (result.getStatus() == SocialLoginResult.LoginStatus.LOGIN_SUCCEED) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                mSendButton.setEnabled(true);
                // Every error, including one from a social provider, is shown as a wrong password.
                mPasswordEditText.setIcon(RtlEditText.ActiveIcon.ERROR);
                mPasswordEditText.setError(getString(R.string.auth_error_wrong_password));
            }
        };
    }

    @Override
    protected void onDestroy() {
        // pending stays null when no request was made; otherwise the outstanding request is
        // cancelled as the screen goes away.
        if (pending != null) {
            pending.cancel();
        }
        super.onDestroy();
    }
}
