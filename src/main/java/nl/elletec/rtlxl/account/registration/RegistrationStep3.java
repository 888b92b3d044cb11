/*
 * Third registration step: it asks for a gender with a radio group and for a newsletter choice
 * with a switch. The next button is enabled once a gender is checked. The gender choice is saved
 * as a three-state Boolean in onDestroyView and re-checked in onViewCreated. The newsletter value
 * is read straight from the switch. Next hides the keyboard and advances.
 */
package nl.elletec.rtlxl.account.registration;

import android.app.Activity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sollevia.rtl5.rtlxl.R;

import nl.elletec.rtlxl.utils.KeyboardHelper;

class RegistrationStep3 extends RegistrationStepBase {

    @BindView(R.id.gender_group) RadioGroup mGenderRadioGroup;
    @BindView(R.id.newsletter) SwitchCompat mNewsletterSwitch;
    @BindView(R.id.next_button) Button mNextButton;

    /**
     * null means no gender has been checked. That keeps the next button disabled when the view is
     * rebuilt.
     */
    private Boolean male;

    RegistrationStep3(Activity activity, int titleResId, RegistrationFlow.StepListener listener) {
        super(activity, titleResId, listener);
    }

    /**
     * Reads the switch directly, with no saved copy, so the switch must still be bound.
     */
    boolean isNewsletterChecked() {
        return mNewsletterSwitch.isChecked();
    }

    /**
     * While the group is bound, no selection counts as false. Otherwise it returns the saved value
     * unboxed, which requires that a choice was saved.
     */
    boolean isMale() {
        if (mGenderRadioGroup != null) {
            male = mGenderRadioGroup.getCheckedRadioButtonId() == R.id.gender_male;
        }
        return male;
    }

    @Override
    public void onViewCreated(View rootView) {
        ButterKnife.bind(this, rootView);
        if (male != null) {
            mGenderRadioGroup.check(male ? R.id.gender_male : R.id.gender_female);
        }
        // -1 is RadioGroup's id for no selection.
        mGenderRadioGroup.setOnCheckedChangeListener((group, checkedId) -> mNextButton.setEnabled(checkedId != -1));
        mNextButton.setEnabled(male != null);
        mNextButton.jumpDrawablesToCurrentState();
    }

    @Override
    public void onDestroyView() {
        if (mGenderRadioGroup != null) {
            int checkedId = mGenderRadioGroup.getCheckedRadioButtonId();
            // Maps -1 to null, so the three states survive a view rebuild.
            male = checkedId == -1 ? null : checkedId == R.id.gender_male;
            mGenderRadioGroup.setOnCheckedChangeListener(null);
        }
        mGenderRadioGroup = null;
    }

    @Override
    public void onResume() {
        KeyboardHelper.hideKeyboard(activity);
    }

    @OnClick void onNextClicked() {
        KeyboardHelper.hideKeyboard(activity);
        nextStep();
    }
}
