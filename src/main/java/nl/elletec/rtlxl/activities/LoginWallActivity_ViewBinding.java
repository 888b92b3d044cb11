/*
 * Binds the login wall's toolbar, background image, program name and two containers to
 * LoginWallActivity's fields, and wires the login and register buttons to onLoginButtonClicked and
 * onRegisterButtonClicked. Every lookup is required, so a layout lacking any of these ids throws
 * in the constructor. unbind clears the fields and both listeners and may be called only once.
 */
package nl.elletec.rtlxl.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollevia.rtl5.rtlxl.R;
import com.valraro.tfimageview.TFImageView;

public class LoginWallActivity_ViewBinding implements Unbinder {
  private LoginWallActivity target;

  /**
   * The buttons have no fields on the activity; these references exist only so unbind can detach
   * their listeners.
   */
  private View loginButtonView;

  private View registerButtonView;

  public LoginWallActivity_ViewBinding(final LoginWallActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.login_wall_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mBackgroundImage = Utils.findRequiredViewAsType(source, R.id.background_image, "field 'mBackgroundImage'", TFImageView.class);
    target.mProgramName = Utils.findRequiredViewAsType(source, R.id.login_wall_program_name, "field 'mProgramName'", TextView.class);
    target.mProgramContainer = Utils.findRequiredView(source, R.id.login_wall_program_container, "field 'mProgramContainer'");
    target.mChromeCastContainer = Utils.findRequiredView(source, R.id.login_wall_chromecast_container, "field 'mChromeCastContainer'");
    view = Utils.findRequiredView(source, R.id.login_wall_login, "method 'onLoginButtonClicked'");
    loginButtonView = view;
    // Debounced: a second click before the main thread has handled the first is dropped, so one
    // tap calls onLoginButtonClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoginButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_wall_register, "method 'onRegisterButtonClicked'");
    registerButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRegisterButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    LoginWallActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mBackgroundImage = null;
    target.mProgramName = null;
    target.mProgramContainer = null;
    target.mChromeCastContainer = null;

    // Removing the listeners releases the anonymous classes' hold on target, which they captured
    // as a final parameter.
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    registerButtonView.setOnClickListener(null);
    registerButtonView = null;
  }
}
