/*
 * ButterKnife binding for RegistrationStep3. It stores the gender group, the newsletter switch and
 * the next button in the step's fields, and sends debounced next clicks to onNextClicked. unbind
 * runs once: it nulls those fields and removes the click listener. Any missing view, or a view of
 * the wrong type, makes the constructor throw.
 */
package nl.elletec.rtlxl.account.registration;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollevia.rtl5.rtlxl.R;

public class RegistrationStep3_ViewBinding implements Unbinder {
  private RegistrationStep3 target;

  private View nextButtonView;

  public RegistrationStep3_ViewBinding(final RegistrationStep3 target, View view) {
    this.target = target;

    target.mGenderRadioGroup = Utils.findRequiredViewAsType(view, R.id.gender_group, "field 'mGenderRadioGroup'", RadioGroup.class);
    target.mNewsletterSwitch = Utils.findRequiredViewAsType(view, R.id.newsletter, "field 'mNewsletterSwitch'", SwitchCompat.class);
    // Kept as a raw View as well, so that unbind can detach its listener.
    View nextButton = Utils.findRequiredView(view, R.id.next_button, "field 'mNextButton' and method 'onNextClicked'");
    target.mNextButton = Utils.castView(nextButton, R.id.next_button, "field 'mNextButton'", Button.class);
    nextButtonView = nextButton;
    // Further clicks are ignored until the current one has been handled.
    nextButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClicked();
      }
    });
  }

  @Override
  public void unbind() {
    RegistrationStep3 target = this.target;
    // A second unbind fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGenderRadioGroup = null;
    target.mNewsletterSwitch = null;
    target.mNextButton = null;

    // Detaches the click listener so the button no longer refers to the step.
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
