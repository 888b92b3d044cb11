/*
 * ButterKnife binding for RegistrationStep1. The constructor looks up each required view in the
 * inflated root, stores it in the step's fields, and routes debounced clicks on the next button to
 * onNextClicked. unbind undoes this exactly once: it nulls the step's view fields and detaches the
 * click listener. A missing view, or a view of the wrong type, makes the constructor throw, and
 * the quoted field description names the failing binding in that error.
 */
package nl.elletec.rtlxl.account.registration;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elletec.rtlanalytics.R;

import nl.elletec.rtlxl.views.RtlEditText;
import nl.elletec.rtlxl.views.RtlTextView;

public class RegistrationStep1_ViewBinding implements Unbinder {
  /**
   * A null value marks the bindings as already released.
   */
  private RegistrationStep1 target;

  /**
   * Kept only so that unbind can remove the click listener it set.
   */
  private View nextButtonView;

  public RegistrationStep1_ViewBinding(final RegistrationStep1 target, View view) {
    this.target = target;

    target.mEmailEditText = Utils.findRequiredViewAsType(view, R.id.email, "field 'mEmailEditText'", RtlEditText.class);
    target.mPasswordEditText = Utils.findRequiredViewAsType(view, com.sollevia.rtl5.rtlxl.R.id.password, "field 'mPasswordEditText'", RtlEditText.class);
    // Looked up as a plain View first, because the raw view is also needed to attach the listener.
    View nextButton = Utils.findRequiredView(view, com.sollevia.rtl5.rtlxl.R.id.next_button, "field 'mNextButton' and method 'onNextClicked'");
    target.mNextButton = Utils.castView(nextButton, com.sollevia.rtl5.rtlxl.R.id.next_button, "field 'mNextButton'", Button.class);
    nextButtonView = nextButton;
    // ButterKnife's debouncing listener ignores further clicks until the current one has been
    // handled, so a quick double tap starts one availability check.
    nextButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClicked();
      }
    });
    target.mEmailErrorText = Utils.findRequiredViewAsType(view, com.sollevia.rtl5.rtlxl.R.id.email_error_text, "field 'mEmailErrorText'", RtlTextView.class);
    target.mPasswordErrorText = Utils.findRequiredViewAsType(view, com.sollevia.rtl5.rtlxl.R.id.password_error_text, "field 'mPasswordErrorText'", RtlTextView.class);
  }

  @Override
  public void unbind() {
    RegistrationStep1 target = this.target;
    // A second unbind fails at once instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmailEditText = null;
    target.mPasswordEditText = null;
    target.mNextButton = null;
    target.mEmailErrorText = null;
    target.mPasswordErrorText = null;

    // Detaches the listener so the button no longer holds a reference to the step.
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
