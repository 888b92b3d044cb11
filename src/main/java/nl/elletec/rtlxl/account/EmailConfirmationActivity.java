/*
 * Shows that a password-reset mail went to the address passed under
 * ForgotPasswordActivity.EXTRA_EMAIL and lets the user ask the account session to send it again. A
 * resend keeps the button disabled until the session's callback answers, then enables it and
 * replaces the message with either the resent text or a generic error.
 */
package nl.elletec.rtlxl.account;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elletec.networklayer.callback.ResultCallback;
import com.elletec.rtlaccount.core.AccountHelper;
import com.sollevia.rtl5.rtlxl.R;

/** Tells the user the password-reset mail was sent; can send it again. */
public class EmailConfirmationActivity extends AppCompatActivity {

    ViewGroup mPopupParent;
    Toolbar mToolbar;
    TextView mToolbarTitleTextView;
    TextView mMessageTextView;
    Button mResetAgainButton;

    private String email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_confirmation);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        // Read from the same extra key ForgotPasswordActivity writes; if it is absent the value is
        // null and the message is formatted with the text "null".
        email = getIntent().getStringExtra(ForgotPasswordActivity.EXTRA_EMAIL);
        mToolbarTitleTextView.setText(R.string.auth_forgot_password_title);
        mMessageTextView.setText(getString(R.string.auth_reset_mail_sent, email));
    }

    void passwordResetAgain() {
        // Disabling blocks repeat requests while one is in flight; both callback branches enable
        // it again, so an answer never leaves it disabled.
        mResetAgainButton.setEnabled(false);
        AccountHelper.getInstance().getSession().resetPassword(email, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void value) {
                mResetAgainButton.setEnabled(true);
                mMessageTextView.setText(getString(R.string.auth_reset_mail_sent_again, email));
            }

            @Override
            public void onError(Throwable throwable) {
                mResetAgainButton.setEnabled(true);
                mMessageTextView.setText(R.string.auth_generic_error);
            }
        });
    }

    /**
     * Closes only this screen; ForgotPasswordActivity already finished itself before starting it.
     */
    void passwordResetConfirm() {
        finish();
    }
}
