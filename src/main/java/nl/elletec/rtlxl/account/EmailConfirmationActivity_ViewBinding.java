/*
 * Binds an EmailConfirmationActivity's views to its fields and its retry and ok buttons to its
 * methods, and undoes that in unbind. The constructor looks up each view by id in source and keeps
 * the two clickable views in fields so unbind can detach their listeners. unbind clears every
 * field it set. It works once and throws on a second call, because target is then null.
 */
package nl.elletec.rtlxl.account;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollevia.rtl5.rtlxl.R;

public class EmailConfirmationActivity_ViewBinding implements Unbinder {
  private EmailConfirmationActivity target;

  private View okButtonView;

  private View retryButtonView;

  /**
   * Each lookup carries the field or method it serves, which ends up in the error raised when
   * source lacks that id.
   */
  public EmailConfirmationActivity_ViewBinding(final EmailConfirmationActivity target, View source) {
    this.target = target;

    View view;
    target.mPopupParent = Utils.findRequiredViewAsType(source, R.id.popup_parent, "field 'mPopupParent'", ViewGroup.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, com.elletec.rtlanalytics.R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolbarTitleTextView = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitleTextView'", TextView.class);
    target.mMessageTextView = Utils.findRequiredViewAsType(source, com.elletec.rtlanalytics.R.id.message, "field 'mMessageTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.retry_button, "field 'mResetAgainButton' and method 'passwordResetAgain'");
    target.mResetAgainButton = Utils.castView(view, R.id.retry_button, "field 'mResetAgainButton'", Button.class);
    retryButtonView = view;
    // Debounced, so a quick burst of taps calls passwordResetAgain once rather than once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.passwordResetAgain();
      }
    });
    view = Utils.findRequiredView(source, R.id.ok_button, "method 'passwordResetConfirm'");
    okButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.passwordResetConfirm();
      }
    });
  }

  @Override
  public void unbind() {
    EmailConfirmationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPopupParent = null;
    target.mToolbar = null;
    target.mToolbarTitleTextView = null;
    target.mMessageTextView = null;
    target.mResetAgainButton = null;

    // Detaching the listeners drops their references to target; then the views themselves are
    // released.
    okButtonView.setOnClickListener(null);
    okButtonView = null;
    retryButtonView.setOnClickListener(null);
    retryButtonView = null;
  }
}
