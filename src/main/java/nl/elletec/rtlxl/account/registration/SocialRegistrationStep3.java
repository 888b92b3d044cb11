/*
 * Shows a terms and privacy page, where tapping Next counts as accepting the terms before moving
 * on. The step registers with the shared EventBus when it is constructed, and on view destruction
 * it drops its text view and ends any active subscription.
 */
package nl.elletec.rtlxl.account.registration;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sollevia.rtl5.rtlxl.R;

import nl.elletec.rtlxl.events.EventBus;
import nl.elletec.rtlxl.utils.KeyboardHelper;

import rx.Subscription;

public class SocialRegistrationStep3 extends RegistrationStep {

    @BindView(R.id.terms_and_privacy)
    TextView mTermsAndPrivacyTextView;

    private Subscription termsSubscription;
    /**
     * Only onNextClicked sets this, to true.
     */
    private boolean termsAccepted;

    public SocialRegistrationStep3(Activity activity, int pageNumber, RegistrationNavigator.StepListener listener) {
        super(activity, pageNumber, listener);
        // Registration happens in the constructor, before any view exists.
        EventBus.getInstance().register(this);
    }

    public boolean isTermsAccepted() {
        return termsAccepted;
    }

    @Override
    public void bindViews(View view) {
        ButterKnife.bind(this, view);
    }

    @Override
    public void onDestroyView() {
        mTermsAndPrivacyTextView = null;

        // Unsubscribes only when a subscription exists and is still active.
        if (termsSubscription != null && !termsSubscription.isUnsubscribed()) {
            termsSubscription.unsubscribe();
        }
    }

    @Override
    public void onPageShown() {
        KeyboardHelper.hideKeyboard(activity);
    }

    @OnClick(R.id.next_button)
    void onNextClicked() {
        // Set before goToNextStep, so code reading isTermsAccepted during navigation already sees
        // true.
        termsAccepted = true;

        goToNextStep();
    }

}
