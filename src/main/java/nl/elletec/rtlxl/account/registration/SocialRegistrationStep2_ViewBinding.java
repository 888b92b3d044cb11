/*
 * Binds SocialRegistrationStep2's gender group, newsletter switch and Next button to views in the
 * source layout, found by id. Clicks on Next go to onNextClicked. unbind clears the target's
 * fields and the click listener, and it may run only once.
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

public class SocialRegistrationStep2_ViewBinding implements Unbinder {
  private SocialRegistrationStep2 target;

  private View nextButtonView;

  public SocialRegistrationStep2_ViewBinding(final SocialRegistrationStep2 target, View source) {
    this.target = target;

    View view;
    // These two views get no listeners here; SocialRegistrationStep2 attaches its own check-change
    // listener in bindViews.
    target.mGenderRadioGroup = Utils.findRequiredViewAsType(source, R.id.gender_group, "field 'mGenderRadioGroup'", RadioGroup.class);
    target.mNewsletterSwitch = Utils.findRequiredViewAsType(source, R.id.newsletter, "field 'mNewsletterSwitch'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.next_button, "field 'mNextButton' and method 'onNextClicked'");
    target.mNextButton = Utils.castView(view, R.id.next_button, "field 'mNextButton'", Button.class);
    nextButtonView = view;
    // The debouncing listener drops rapid repeat clicks, so Next fires once per tap burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SocialRegistrationStep2 target = this.target;
    // A second unbind throws, because target is the cleared marker.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGenderRadioGroup = null;
    target.mNewsletterSwitch = null;
    target.mNextButton = null;

    // The button view is held separately so that its listener can be removed after the target
    // fields are nulled.
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
