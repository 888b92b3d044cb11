/*
 * Lets a new user register, either by handing a social provider's name to the login screen or by
 * filling in the e-mail pages run by RegistrationFlow. That flow sits on the pager and calls back
 * into setLoading, handleError and onRegistered. The screen starts with the social options, and
 * tapping the e-mail opener hides them and shows the e-mail form. Any login screen result that
 * comes back OK while the session is logged in also ends this screen with RESULT_OK.
 */
package nl.elletec.rtlxl.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elletec.rtlaccount.account.SocialProviderType;
import com.elletec.rtlaccount.core.AccountHelper;
import com.sollevia.rtl5.rtlxl.R;

import nl.elletec.rtlxl.account.registration.RegistrationFlow;
import nl.elletec.rtlxl.views.BlockingVariableViewPager;
import nl.elletec.rtlxl.views.RtlCirclePageIndicator;

/**
 * Registration: through a social provider (handed to the login screen) or with e-mail in the
 * steps of {@link RegistrationFlow}. Ends with RESULT_OK once the new account is logged in.
 */
public class RegisterActivity extends AppCompatActivity {

    Toolbar mToolbar;
    View mScrollview;
    BlockingVariableViewPager mViewPager;
    RtlCirclePageIndicator mPageIndicator;
    TextView mEmailOpenerEditText;
    TextView mLoginTextView;
    FrameLayout mPopupHolder;
    View mAccountInfoView;
    View mRegisterSocialGroup;
    ImageView mProgressIndicatorView;

    private RegistrationFlow flow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        // The flow installs itself as the pager's adapter here, before the page indicator is
        // attached to the pager.
        flow = new RegistrationFlow(this, mViewPager);
        mPageIndicator.setViewPager(mViewPager);
        mEmailOpenerEditText.setOnClickListener(v -> {
            mRegisterSocialGroup.setVisibility(View.GONE);
            mAccountInfoView.setVisibility(View.VISIBLE);
        });
        // Uses the same request code as the social buttons; onActivityResult does not look at the
        // request code in either case.
        mLoginTextView.setOnClickListener(v -> startActivityForResult(new Intent(this, LoginActivity.class), LoginActivity.REQUEST_ACCOUNT));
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
     * The provider travels as its enum name under LinkAccountActivity's extra key, so FACEBOOK
     * becomes the string "FACEBOOK".
     */
    private void socialLogin(SocialProviderType provider) {
        startActivityForResult(new Intent(this, LoginActivity.class)
                .putExtra(LinkAccountActivity.EXTRA_PROVIDER, provider.name()), LoginActivity.REQUEST_ACCOUNT);
    }

    /**
     * Called by the flow when registration fails; the throwable is not shown, only a generic
     * message.
     */
    public void handleError(Throwable throwable) {
        Snackbar.make(mPopupHolder, R.string.auth_generic_error, Snackbar.LENGTH_LONG).show();
    }

    public void setLoading(boolean loading) {
        mProgressIndicatorView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    public void onRegistered() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed: an OK from the login screen ends this screen only if the session
        // also reports a logged-in user.
        if (resultCode == Activity.RESULT_OK && AccountHelper.getInstance().getSession().isLoggedIn()) {
            onRegistered();
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the e-mail pages only while that form is visible. With the social
        // options shown, or on the first page where previousStep returns false, the default back
        // handling runs.
        if (mAccountInfoView.getVisibility() != View.VISIBLE || !flow.previousStep()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels a registration call still running, if any, when the screen goes away.
        flow.cancel();
        super.onDestroy();
    }
}
