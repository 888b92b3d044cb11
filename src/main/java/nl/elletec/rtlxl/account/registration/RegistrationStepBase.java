package nl.elletec.rtlxl.account.registration;

import android.app.Activity;
import android.view.View;

/**
 * One page of the e-mail registration. The flow creates its view and tells it when it is shown;
 * the page calls nextStep() once its part is filled in.
 */
public abstract class RegistrationStepBase {

    protected final Activity activity;
    private final int titleResId;
    private final RegistrationFlow.StepListener listener;

    RegistrationStepBase(Activity activity, int titleResId, RegistrationFlow.StepListener listener) {
        this.activity = activity;
        this.titleResId = titleResId;
        this.listener = listener;
    }

    int getTitleResId() {
        return titleResId;
    }

    protected void nextStep() {
        listener.onNextStep(this);
    }

    public abstract void onViewCreated(View rootView);

    public abstract void onDestroyView();

    public abstract void onResume();
}
