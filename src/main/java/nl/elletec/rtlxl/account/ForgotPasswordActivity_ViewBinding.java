/*
 * Binds a ForgotPasswordActivity's popup parent, toolbar, email field and submit button, with the
 * submit button calling forgotPasswordClicked through a debounced listener. unbind reverses this
 * once: it nulls target first, so a second call throws IllegalStateException.
 */
package nl.elletec.rtlxl.account;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollevia.rtl5.rtlxl.R;

import nl.elletec.rtlxl.views.RtlEditText;

public class ForgotPasswordActivity_ViewBinding implements Unbinder {
  private ForgotPasswordActivity target;

  private View submitButtonView;

  public ForgotPasswordActivity_ViewBinding(final ForgotPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.mPopupParent = Utils.findRequiredViewAsType(source, R.id.popup_parent, "field 'mPopupParent'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.submit_button, "field 'mSubmitButton' and method 'forgotPasswordClicked'");
    // The view found above is cast to Button for the field, while its untyped reference is kept
    // for unbind.
    target.mSubmitButton = Utils.castView(view, R.id.submit_button, "field 'mSubmitButton'", Button.class);
    submitButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.forgotPasswordClicked();
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, com.elletec.rtlanalytics.R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // Toolbar and email ids come from com.elletec.rtlanalytics.R, the others from this module's R;
    // all must exist inside source.
    target.mEmailEditText = Utils.findRequiredViewAsType(source, com.elletec.rtlanalytics.R.id.email, "field 'mEmailEditText'", RtlEditText.class);
  }

  @Override
  public void unbind() {
    ForgotPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPopupParent = null;
    target.mSubmitButton = null;
    target.mToolbar = null;
    target.mEmailEditText = null;

    // Clearing the listener drops the closure over target before the view reference is released.
    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
  }
}
