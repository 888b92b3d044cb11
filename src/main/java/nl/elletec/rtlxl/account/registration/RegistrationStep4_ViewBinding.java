/*
 * ButterKnife binding for RegistrationStep4. It stores only the terms text and the next button in
 * the step's fields and binds no listener. unbind nulls both fields once and throws if it is
 * called again.
 */
package nl.elletec.rtlxl.account.registration;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollevia.rtl5.rtlxl.R;

public class RegistrationStep4_ViewBinding implements Unbinder {
  private RegistrationStep4 target;

  public RegistrationStep4_ViewBinding(RegistrationStep4 target, View view) {
    this.target = target;

    target.mTermsAndPrivacyTextView = Utils.findRequiredViewAsType(view, R.id.terms_and_privacy, "field 'mTermsAndPrivacyTextView'", TextView.class);
    target.mTermsNextButton = Utils.findRequiredViewAsType(view, R.id.next_button, "field 'mTermsNextButton'", Button.class);
  }

  @Override
  public void unbind() {
    RegistrationStep4 target = this.target;
    // A second unbind fails at once instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTermsAndPrivacyTextView = null;
    target.mTermsNextButton = null;
  }
}
