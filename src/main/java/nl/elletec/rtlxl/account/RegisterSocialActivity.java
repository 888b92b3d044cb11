/*
 * Finishes a registration that began with a social login. The registration token, provider and
 * e-mail from the login data travel as intent extras. RegistrationNavigator collects name, birth
 * date, gender, newsletter choice and terms over its pages, and its completion callback runs
 * register. There the social token is used to log in, the collected profile is saved for the new
 * user, and the screen ends with RESULT_OK once that save succeeds. An error in either call shows
 * a generic snackbar and leaves the user on the last page.
 */
package nl.elletec.rtlxl.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.elletec.networklayer.async.Cancellable;
import com.elletec.networklayer.callback.ResultCallback;
import com.elletec.networklayer.pojo.rtl.Profile;
import com.elletec.rtlaccount.account.AccountManager;
import com.elletec.rtlaccount.account.SocialLoginData;
import com.elletec.rtlaccount.account.SocialLoginResult;
import com.elletec.rtlaccount.account.XlLoginController;
import com.elletec.rtlaccount.core.AccountComponent;
import com.elletec.rtlaccount.core.AccountHelper;
import com.sollevia.rtl5.rtlxl.R;

import nl.elletec.rtlxl.account.registration.RegistrationNavigator;
import nl.elletec.rtlxl.views.BlockingVariableViewPager;
import nl.elletec.rtlxl.views.RtlCirclePageIndicator;

/**
 * Completes the registration of an account first seen through a social login: the steps of
 * {@link RegistrationNavigator}, then the account is registered with that profile and logged in.
 */
public class RegisterSocialActivity extends AppCompatActivity {

    /**
     * Keys for the intent extras that createIntent writes and that onCreate and register read
     * back.
     */
    private static final String EXTRA_REG_TOKEN = "reg_token";
    private static final String EXTRA_PROVIDER = "provider";
    private static final String EXTRA_EMAIL = "email";
    private static final String EXTRA_FIRST_NAME = "first_name";
    private static final String EXTRA_LAST_NAME = "last_name";

    Toolbar mToolbar;
    BlockingVariableViewPager mViewPager;
    RtlCirclePageIndicator mPageIndicator;
    FrameLayout mPopupHolder;

    private Cancellable pending;

    /**
     * Builds the intent that starts this screen; the token, provider and e-mail are written every
     * time.
     */
    static Intent createIntent(Context context, SocialLoginData data) {
        Intent intent = new Intent(context, RegisterSocialActivity.class)
                .putExtra(EXTRA_REG_TOKEN, data.regToken)
                .putExtra(EXTRA_PROVIDER, data.provider)
                .putExtra(EXTRA_EMAIL, data.email);
        // Without a social profile no name extras are written, so getStringExtra returns null for
        // both in onCreate and the name fields start out null.
        if (data.profile != null) {
            intent.putExtra(EXTRA_FIRST_NAME, data.profile.firstName).putExtra(EXTRA_LAST_NAME, data.profile.lastName);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_social);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        // Only the names are copied into the prefill; every other field is left as a new Profile
        // has it.
        Profile prefill = new Profile();
        prefill.firstName = getIntent().getStringExtra(EXTRA_FIRST_NAME);
        prefill.lastName = getIntent().getStringExtra(EXTRA_LAST_NAME);
        // The navigator installs itself as the pager's adapter, so no reference to it is kept
        // here; it hands the finished form to register.
        new RegistrationNavigator(this, mViewPager, prefill, this::register);
        mPageIndicator.setViewPager(mViewPager);
    }

    private void register(Profile profile, boolean newsletter) {
        AccountComponent component = AccountHelper.getComponent();
        AccountManager accountManager = component.getAccountManager();
        // Only this login call is stored in pending for onDestroy to cancel; the profile update
        // and newsletter calls below are started without a handle.
        pending = new XlLoginController(accountManager, component.getProgramListRepository()).loginWithSocialToken(
                getIntent().getStringExtra(EXTRA_REG_TOKEN), getIntent().getStringExtra(EXTRA_PROVIDER),
                getIntent().getStringExtra(EXTRA_EMAIL), new ResultCallback<SocialLoginResult>() {
                    @Override
                    public void onSuccess(SocialLoginResult result) {
                        // The profile is written under the uid the account manager holds after the
                        // social login, which is why this call runs only inside the success
                        // callback.
                        accountManager.updateProfile(accountManager.getUid(), profile, new ResultCallback<Void>() {
                            @Override
                            public void onSuccess(Void value) {
                                // RESULT_OK is sent only after the profile is stored, not straight
                                // after the login.
                                setResult(Activity.RESULT_OK);
                                finish();
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                showError();
                            }
                        });
                        // The newsletter choice is sent alongside the profile update. Its result
                        // and any error are dropped, so it never holds up or fails the
                        // registration.
                        accountManager.setNewsletter(newsletter).subscribe(stored -> { }, throwable -> { });
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        showError();
                    }
                });
    }

    private void showError() {
        Snackbar.make(mPopupHolder, R.string.auth_generic_error, Snackbar.LENGTH_LONG).show();
    }

    @Override
    protected void onDestroy() {
        if (pending != null) {
            pending.cancel();
        }
        super.onDestroy();
    }
}
