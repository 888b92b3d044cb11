/*
 * Binds a LoginActivity's layout: toolbar, popup holder, social container, email and password
 * fields with their error texts, progress indicator, password group, register text and
 * forgot-password text. The login button, the forgot-password text and three social sign-in
 * buttons are wired to activity methods through debounced listeners. The three social buttons get
 * no field on the activity; only this binding holds them, so unbind can remove their listeners. A
 * pixel dimension is read into the activity at bind time. unbind clears everything once and throws
 * on a repeated call.
 */
package nl.elletec.rtlxl.account;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elletec.rtlanalytics.R;

import nl.elletec.rtlxl.views.RtlEditText;
import nl.elletec.rtlxl.views.RtlTextView;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View loginButtonView;

  private View forgotPasswordView;

  private View facebookButtonView;

  private View googlePlusButtonView;

  private View linkedInButtonView;

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // R is com.elletec.rtlanalytics.R here, covering toolbar and email; every other id is
    // qualified with com.sollevia.rtl5.rtlxl.R.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mPopupHolder = Utils.findRequiredViewAsType(source, com.sollevia.rtl5.rtlxl.R.id.popup_parent, "field 'mPopupHolder'", FrameLayout.class);
    target.mSocialContainer = Utils.findRequiredView(source, com.sollevia.rtl5.rtlxl.R.id.social_login_container, "field 'mSocialContainer'");
    target.mPasswordEditText = Utils.findRequiredViewAsType(source, com.sollevia.rtl5.rtlxl.R.id.password, "field 'mPasswordEditText'", RtlEditText.class);
    target.mEmailEditText = Utils.findRequiredViewAsType(source, R.id.email, "field 'mEmailEditText'", RtlEditText.class);
    view = Utils.findRequiredView(source, com.sollevia.rtl5.rtlxl.R.id.login_button, "field 'mLoginButton' and method 'onLoginClicked'");
    // Lookup and cast are split so the untyped view can be kept for unbind while the activity gets
    // a Button.
    target.mLoginButton = Utils.castView(view, com.sollevia.rtl5.rtlxl.R.id.login_button, "field 'mLoginButton'", Button.class);
    loginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoginClicked();
      }
    });
    // The register text is bound as a field only; no click listener is attached to it here.
    target.mRegisterTextView = Utils.findRequiredViewAsType(source, com.sollevia.rtl5.rtlxl.R.id.register_text, "field 'mRegisterTextView'", TextView.class);
    view = Utils.findRequiredView(source, com.sollevia.rtl5.rtlxl.R.id.forgot_password_text, "field 'mPasswordForgotTextView' and method 'onPasswordForgotClicked'");
    target.mPasswordForgotTextView = Utils.castView(view, com.sollevia.rtl5.rtlxl.R.id.forgot_password_text, "field 'mPasswordForgotTextView'", TextView.class);
    forgotPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPasswordForgotClicked();
      }
    });
    target.mProgressIndicatorView = Utils.findRequiredViewAsType(source, com.sollevia.rtl5.rtlxl.R.id.progress_indicator, "field 'mProgressIndicatorView'", ImageView.class);
    target.mPasswordViewGroup = Utils.findRequiredView(source, com.sollevia.rtl5.rtlxl.R.id.password_group, "field 'mPasswordViewGroup'");
    target.mEmailErrorText = Utils.findRequiredViewAsType(source, com.sollevia.rtl5.rtlxl.R.id.email_error_text, "field 'mEmailErrorText'", RtlTextView.class);
    target.mPasswordErrorText = Utils.findRequiredViewAsType(source, com.sollevia.rtl5.rtlxl.R.id.password_error_text, "field 'mPasswordErrorText'", RtlTextView.class);
    // Method-only binding: the view is used just to attach the listener, so no activity field is
    // set here and none is cleared later.
    view = Utils.findRequiredView(source, com.sollevia.rtl5.rtlxl.R.id.facebook_login_button, "method 'facebookLoginClicked'");
    facebookButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.facebookLoginClicked();
      }
    });
    view = Utils.findRequiredView(source, com.sollevia.rtl5.rtlxl.R.id.google_plus_login_button, "method 'googlePlusLoginClicked'");
    googlePlusButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.googlePlusLoginClicked();
      }
    });
    view = Utils.findRequiredView(source, com.sollevia.rtl5.rtlxl.R.id.linkedin_login_button, "method 'linkedinLoginClicked'");
    linkedInButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.linkedinLoginClicked();
      }
    });
    // Converted to whole pixels once when binding; unbind leaves this value untouched.
    target.mPasswordForgotMarginCorrection = source.getContext().getResources().getDimensionPixelSize(com.sollevia.rtl5.rtlxl.R.dimen.login_password_forgot_margin_correction);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // target is null only after an earlier unbind, which makes a second call fail fast here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mPopupHolder = null;
    target.mSocialContainer = null;
    target.mPasswordEditText = null;
    target.mEmailEditText = null;
    target.mLoginButton = null;
    target.mRegisterTextView = null;
    target.mPasswordForgotTextView = null;
    target.mProgressIndicatorView = null;
    target.mPasswordViewGroup = null;
    target.mEmailErrorText = null;
    target.mPasswordErrorText = null;

    // Listeners are removed in the order the views were bound, each before its reference is
    // dropped.
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    forgotPasswordView.setOnClickListener(null);
    forgotPasswordView = null;
    facebookButtonView.setOnClickListener(null);
    facebookButtonView = null;
    googlePlusButtonView.setOnClickListener(null);
    googlePlusButtonView = null;
    linkedInButtonView.setOnClickListener(null);
    linkedInButtonView = null;
  }
}
