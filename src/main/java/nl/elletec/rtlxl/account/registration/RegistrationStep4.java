/*
 * Fourth registration step: on every resume it hides the keyboard and asks the terms repository to
 * accept the terms. The next button stays invisible while that request runs. Success records
 * acceptance, shows the button and advances the flow. Failure shows the button again and passes
 * the error to the hosting activity. The step binds its views but has no click handling of its
 * own.
 */
package nl.elletec.rtlxl.account.registration;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elletec.networklayer.callback.ResultCallback;
import com.sollevia.rtl5.rtlxl.R;

import nl.elletec.rtlxl.account.RegisterActivity;
import nl.elletec.rtlxl.events.EventBus;
import nl.elletec.rtlxl.terms.TermsRepository;
import nl.elletec.rtlxl.utils.KeyboardHelper;

public class RegistrationStep4 extends RegistrationStepBase {

    @BindView(R.id.terms_and_privacy) TextView mTermsAndPrivacyTextView;
    @BindView(R.id.next_button) Button mTermsNextButton;

    /**
     * Not assigned in this class, so it must be set before onResume runs.
     */
    TermsRepository terms;

    /**
     * Set to true only on success and never reset here.
     */
    private boolean termsAccepted;

    RegistrationStep4(Activity activity, int titleResId, RegistrationFlow.StepListener listener) {
        super(activity, titleResId, listener);
        EventBus.getInstance().register(this);
    }

    boolean isTermsAccepted() {
        return termsAccepted;
    }

    @Override
    public void onViewCreated(View rootView) {
        ButterKnife.bind(this, rootView);
    }

    @Override
    public void onDestroyView() {
        mTermsAndPrivacyTextView = null;
    }

    @Override
    public void onResume() {
        KeyboardHelper.hideKeyboard(activity);

        // INVISIBLE rather than GONE, so the layout keeps its space while the request runs.
        mTermsNextButton.setVisibility(View.INVISIBLE);
        // Runs on every resume, so returning to this step sends the request again.
        terms.acceptTerms(activity, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                termsAccepted = true;
                mTermsNextButton.setVisibility(View.VISIBLE);
                nextStep();
            }

            @Override
            public void onError(Throwable error) {
                mTermsNextButton.setVisibility(View.VISIBLE);
                ((RegisterActivity) activity).handleError(error);
            }
        });
    }
}
