/*
 * First registration step: it collects an email address and a password, checks them locally, and
 * then asks the account API whether the address is free before it lets the flow advance.
 * ButterKnife binds the views in onViewCreated. The entered text is copied into plain fields in
 * onDestroyView, so the getters and a rebuilt view still see it. The availability check is
 * asynchronous. Its callback either calls nextStep or shows an error, and onDestroyView cancels
 * any check still pending.
 */
package nl.elletec.rtlxl.account.registration;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elletec.networklayer.async.Cancellable;
import com.elletec.networklayer.async.CancellableGroup;
import com.elletec.networklayer.callback.ResultCallback;
import com.elletec.rtlaccount.core.AccountHelper;
import com.elletec.rtlaccount.account.gigya.GigyaAccountApi;
import com.sollevia.rtl5.rtlxl.R;

import nl.elletec.rtlxl.account.RegisterActivity;
import nl.elletec.rtlxl.events.EventBus;
import nl.elletec.rtlxl.utils.Analytics;
import nl.elletec.rtlxl.views.RtlEditText;
import nl.elletec.rtlxl.views.RtlTextView;

public class RegistrationStep1 extends RegistrationStepBase {

    @BindView(R.id.email) RtlEditText mEmailEditText;
    @BindView(R.id.password) RtlEditText mPasswordEditText;
    @BindView(R.id.next_button) Button mNextButton;
    @BindView(R.id.email_error_text) RtlTextView mEmailErrorText;
    @BindView(R.id.password_error_text) RtlTextView mPasswordErrorText;

    /**
     * Saved copies of the typed text while no view exists. onDestroyView and the getters fill
     * them, and onViewCreated puts them back into the fields.
     */
    private String email;
    private String password;
    private GigyaAccountApi accountApi;

    /**
     * Holds the in-flight availability checks so that onDestroyView can cancel them together.
     */
    private final CancellableGroup pendingRequests = new CancellableGroup();

    RegistrationStep1(Activity activity, int titleResId, RegistrationFlow.StepListener listener) {
        super(activity, titleResId, listener);
        EventBus.getInstance().register(this);
        initAccountApi();
    }

    private void initAccountApi() {
        accountApi = AccountHelper.getInstance().getGigyaAccountApi();
    }

    /**
     * Reads the live field while it is bound and refreshes the saved copy. Once onDestroyView has
     * nulled the field, it returns that copy, or null if no view was ever bound.
     */
    public String getEmail() {
        if (mEmailEditText != null) {
            email = mEmailEditText.getText().toString();
        }
        return email;
    }

    /**
     * Same pattern as getEmail, for the password field.
     */
    public String getPassword() {
        if (mPasswordEditText != null) {
            password = mPasswordEditText.getText().toString();
        }
        return password;
    }

    @Override
    public void onViewCreated(View rootView) {
        // Binding must come first, because every view field used below stays null until it runs.
        ButterKnife.bind(this, rootView);
        // Restores text saved by onDestroyView when this step's view is rebuilt.
        if (email != null) {
            mEmailEditText.setText(email);
        }
        if (password != null) {
            mPasswordEditText.setText(password);
        }

        // Skips the state-change animation, so the button appears in its current state at once.
        mNextButton.jumpDrawablesToCurrentState();

        // Any edit removes the email error icon and message, so an error left by the last click
        // disappears as soon as the user types.
        mEmailEditText.setOnTextChangeListener((s, start, before, count) -> {
            mEmailEditText.setIcon(RtlEditText.ActiveIcon.NONE);
            mEmailErrorText.setVisibility(View.GONE);
        });

        // Fires when the password validity changes and clears the password error state in the same
        // way.
        mPasswordEditText.setOnValidChangeListener((et, isValid, passwordVisible, showHide) -> {
            mPasswordEditText.setIcon(RtlEditText.ActiveIcon.NONE);
            mPasswordErrorText.setVisibility(View.GONE);
        });
    }

    @Override
    public void onDestroyView() {
        // Saves the text before the fields are nulled, so the getters and the next onViewCreated
        // still have it.
        email = mEmailEditText.getText().toString();
        password = mPasswordEditText.getText().toString();
        mEmailEditText = null;
        mPasswordEditText = null;
        mNextButton = null;
        // Cancels any availability check still in flight, because its callback uses the email
        // views that were just released.
        pendingRequests.cancelAll();
    }

    @Override
    public void onResume() {
        // Puts focus on the email field only when it is empty.
        if (TextUtils.isEmpty(mEmailEditText.getText())) {
            mEmailEditText.requestFocus();
        }
    }

    @OnClick
    void onNextClicked() {
        // Tracked on every click, including clicks that then fail validation.
        Analytics.trackEvent("Registreer", "Registreren", "Account details");
        // The checks run in order and stop at the first failure, so a bad password is reported
        // only after the email passes.
        if (!mEmailEditText.isValid()) {
            mEmailEditText.setIcon(RtlEditText.ActiveIcon.ERROR);
            mEmailErrorText.setText(mEmailErrorText.getResources().getString(R.string.auth_error_invalid_email));
            mEmailErrorText.setVisibility(View.VISIBLE);
        } else if (!mPasswordEditText.isValid()) {
            mPasswordEditText.setIcon(RtlEditText.ActiveIcon.ERROR);
            mPasswordErrorText.setText(mEmailErrorText.getResources().getString(R.string.auth_error_password_requirements_register));
            mPasswordErrorText.setVisibility(View.VISIBLE);
        } else {
            // The server is asked only when both fields are valid. The step advances from the
            // callback, not here.
            Cancellable cancellable = accountApi.checkEmailAvailability(mEmailEditText.getText().toString(), new ResultCallback<Boolean>() {

                @Override
                public void onSuccess(Boolean isAvailable) {
                    // false means an account with this e-mail address already exists
                    if (isAvailable) {
                        nextStep();
                    } else {
                        mEmailEditText.setIcon(RtlEditText.ActiveIcon.ERROR);
                        mEmailErrorText.setText(mEmailErrorText.getResources().getString(R.string.auth_register_already_exists));
                        mEmailErrorText.setVisibility(View.VISIBLE);
                    }
                }

                // Errors go to the hosting activity. The cast requires that activity to be a
                // RegisterActivity.
                @Override
                public void onError(Throwable throwable) {
                    ((RegisterActivity) activity).handleError(throwable);
                }
            });

            // Registered so that onDestroyView can cancel it.
            pendingRequests.add(cancellable);
        }
    }
}
