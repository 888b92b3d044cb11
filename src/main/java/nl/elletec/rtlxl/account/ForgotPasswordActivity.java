/*
 * Checks the entered address, asks the account session to send a reset mail, and on success passes
 * the address to EmailConfirmationActivity under EXTRA_EMAIL and closes itself. A failure keeps
 * the screen open and marks the e-mail field with an error icon and message.
 */
package nl.elletec.rtlxl.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.ButterKnife;

import com.elletec.networklayer.callback.ResultCallback;
import com.elletec.rtlaccount.core.AccountHelper;
import com.sollevia.rtl5.rtlxl.R;

import nl.elletec.rtlxl.views.RtlEditText;

/** Asks the sign-in service to mail a password reset, then shows the e-mail confirmation. */
public class ForgotPasswordActivity extends AppCompatActivity {

    /**
     * Shared extra key: LoginActivity and LinkAccountActivity prefill this screen with it, and
     * EmailConfirmationActivity reads it back.
     */
    static final String EXTRA_EMAIL = "email";

    ViewGroup mPopupParent;
    Button mSubmitButton;
    Toolbar mToolbar;
    RtlEditText mEmailEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        // Prefilled from the caller's field; a missing extra leaves the field empty.
        mEmailEditText.setText(getIntent().getStringExtra(EXTRA_EMAIL));
    }

    void forgotPasswordClicked() {
        // RtlEditText.isValid decides; an invalid address never reaches the session.
        if (!mEmailEditText.isValid()) {
            showError(R.string.auth_error_invalid_email);
            return;
        }
        String email = mEmailEditText.getText().toString();
        // Only onError enables it again, because onSuccess finishes the screen.
        mSubmitButton.setEnabled(false);
        AccountHelper.getInstance().getSession().resetPassword(email, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void value) {
                startActivity(new Intent(ForgotPasswordActivity.this, EmailConfirmationActivity.class)
                        .putExtra(EXTRA_EMAIL, email));
                setResult(Activity.RESULT_CANCELED);
                finish();
            }

            @Override
            public void onError(Throwable throwable) {
                mSubmitButton.setEnabled(true);
                // Every failure, a network error included, is shown as an unknown address.
                showError(R.string.auth_error_unknown_email);
            }
        });
    }

    private void showError(int message) {
        mEmailEditText.setIcon(RtlEditText.ActiveIcon.ERROR);
        mEmailEditText.setError(getString(message));
    }
}
