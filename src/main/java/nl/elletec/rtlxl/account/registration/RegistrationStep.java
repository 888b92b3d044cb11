package nl.elletec.rtlxl.account.registration;

import android.app.Activity;
import android.view.View;

/**
 * One page completing a social registration. The navigator binds its view and tells it when it
 * is shown; the page calls goToNextStep() once its part is filled in.
 */
public abstract class RegistrationStep {

    protected final Activity activity;
    final int pageNumber;
    private final RegistrationNavigator.StepListener listener;

    RegistrationStep(Activity activity, int pageNumber, RegistrationNavigator.StepListener listener) {
        this.activity = activity;
        this.pageNumber = pageNumber;
        this.listener = listener;
    }

    protected void goToNextStep() {
        listener.onStepCompleted(pageNumber);
    }

    public abstract void bindViews(View view);

    public abstract void onDestroyView();

    public abstract void onPageShown();
}
