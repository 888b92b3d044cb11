/*
 * Binds SocialRegistrationStep3's terms text view and routes Next button clicks to onNextClicked.
 * The button is found by id but has no field in the target, so only this binding keeps it, to
 * clear its listener in unbind.
 */
package nl.elletec.rtlxl.account.registration;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollevia.rtl5.rtlxl.R;

public class SocialRegistrationStep3_ViewBinding implements Unbinder {
  private SocialRegistrationStep3 target;

  private View nextButtonView;

  public SocialRegistrationStep3_ViewBinding(final SocialRegistrationStep3 target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not a TextView.
    target.mTermsAndPrivacyTextView = Utils.findRequiredViewAsType(source, R.id.terms_and_privacy, "field 'mTermsAndPrivacyTextView'", TextView.class);
    // The description names only the method, because the target has no field for this button.
    view = Utils.findRequiredView(source, R.id.next_button, "method 'onNextClicked'");
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SocialRegistrationStep3 target = this.target;
    // A second unbind throws, because target is the cleared marker.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTermsAndPrivacyTextView = null;

    // Removing the listener stops clicks from reaching the target after unbinding.
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
