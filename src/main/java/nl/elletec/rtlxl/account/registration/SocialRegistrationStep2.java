/*
 * Records the gender choice from a radio group and reads the newsletter switch on a registration
 * page. The gender is cached as a Boolean, with null for no choice, so it survives the view being
 * rebuilt. The Next button is enabled only while a radio button is checked.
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

class SocialRegistrationStep2 extends RegistrationStep {

    @BindView(R.id.gender_group)
    RadioGroup mGenderRadioGroup;

    @BindView(R.id.newsletter)
    SwitchCompat mNewsletterSwitch;

    @BindView(R.id.next_button)
    Button mNextButton;

    /**
     * null means no choice yet, true means the male button and false the female button.
     */
    private Boolean gender;

    SocialRegistrationStep2(Activity activity, int pageNumber, RegistrationNavigator.StepListener listener) {
        super(activity, pageNumber, listener);
    }

    /**
     * Reads the switch directly, so the views must be bound.
     */
    boolean isNewsletterChecked() {
        return mNewsletterSwitch.isChecked();
    }

    /**
     * When bound, a group with nothing checked returns -1, which gives false just as female does.
     * When unbound with nothing ever cached, unboxing null throws NullPointerException.
     */
    boolean getGender() {
        if (mGenderRadioGroup != null) {
            gender = mGenderRadioGroup.getCheckedRadioButtonId() == R.id.gender_male;
        }
        return gender;
    }

    /**
     * Callers must pass a non-null value while the group is bound, because the ternary unboxes it.
     */
    void setGender(Boolean gender) {
        this.gender = gender;
        if (mGenderRadioGroup != null) {
            mGenderRadioGroup.check(this.gender ? R.id.gender_male : R.id.gender_female);
        }
    }

    @Override
    public void bindViews(View view) {
        ButterKnife.bind(this, view);

        if (gender != null) {
            mGenderRadioGroup.check(gender ? R.id.gender_male : R.id.gender_female);
        }

        // RadioGroup reports -1 when the selection is cleared, which disables the button again.
        mGenderRadioGroup.setOnCheckedChangeListener((group, checkedId) -> mNextButton.setEnabled(checkedId != -1));
        mNextButton.setEnabled(gender != null);
        mNextButton.jumpDrawablesToCurrentState();
    }

    @Override
    public void onDestroyView() {
        if (mGenderRadioGroup != null) {
            int checkedId = mGenderRadioGroup.getCheckedRadioButtonId();
            // Maps -1 to null so that "no choice" survives the rebind and keeps the button
            // disabled in bindViews.
            gender = checkedId == -1 ? null : checkedId == R.id.gender_male;
            mGenderRadioGroup.setOnCheckedChangeListener(null);
        }
        mGenderRadioGroup = null;
    }

    @Override
    public void onPageShown() {
        KeyboardHelper.hideKeyboard(activity);
    }

    @OnClick(R.id.next_button)
    void onNextClicked() {
        KeyboardHelper.hideKeyboard(activity);
        goToNextStep();
    }

}
