/*
 * Binds a LinkAccountActivity's layout: toolbar, popup holder, site container, email and password
 * fields, and password group. It also binds five clickable views, for Facebook, Google+ and
 * LinkedIn linking, the link button and the forgot-password text, and each calls its activity
 * method through a debounced listener. A pixel dimension is read into the activity at bind time.
 * The five clickable views are kept in fields so unbind can remove their listeners. unbind nulls
 * the activity's view fields and these five, and throws if called again.
 */
package nl.elletec.rtlxl.account;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elletec.rtlanalytics.R;

import nl.elletec.rtlxl.views.RtlEditText;

public class LinkAccountActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to detect a repeated call.
   */
  private LinkAccountActivity target;

  private View facebookButtonView;

  private View linkedInButtonView;

  private View googlePlusButtonView;

  private View linkButtonView;

  private View forgotPasswordView;

  public LinkAccountActivity_ViewBinding(final LinkAccountActivity target, View source) {
    this.target = target;

    View view;
    // R here is com.elletec.rtlanalytics.R, so toolbar and email resolve against it, while the
    // fully qualified ids come from com.sollevia.rtl5.rtlxl.R.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mPopupHolder = Utils.findRequiredViewAsType(source, com.sollevia.rtl5.rtlxl.R.id.popup_parent, "field 'mPopupHolder'", FrameLayout.class);
    target.mSiteContainer = Utils.findRequiredView(source, com.sollevia.rtl5.rtlxl.R.id.site_account_container, "field 'mSiteContainer'");
    view = Utils.findRequiredView(source, com.sollevia.rtl5.rtlxl.R.id.facebook_link_button, "field 'mFacebookButton' and method 'linkFacebookClicked'");
    // The three social buttons are stored as plain View, so no cast is checked for them.
    target.mFacebookButton = view;
    facebookButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.linkFacebookClicked();
      }
    });
    view = Utils.findRequiredView(source, com.sollevia.rtl5.rtlxl.R.id.google_plus_link_button, "field 'mGooglePlusButton' and method 'linkGooglePlusClicked'");
    target.mGooglePlusButton = view;
    googlePlusButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.linkGooglePlusClicked();
      }
    });
    view = Utils.findRequiredView(source, com.sollevia.rtl5.rtlxl.R.id.linkedin_link_button, "field 'mLinkedInButton' and method 'linkLinkedInClicked'");
    target.mLinkedInButton = view;
    linkedInButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.linkLinkedInClicked();
      }
    });
    target.mPasswordEditText = Utils.findRequiredViewAsType(source, com.sollevia.rtl5.rtlxl.R.id.password, "field 'mPasswordEditText'", RtlEditText.class);
    target.mEmailEditText = Utils.findRequiredViewAsType(source, R.id.email, "field 'mEmailEditText'", RtlEditText.class);
    view = Utils.findRequiredView(source, com.sollevia.rtl5.rtlxl.R.id.link_button, "field 'mSendButton' and method 'onLinkButtonClicked'");
    // Cast to Button after lookup; a view of another type under link_button fails here at bind
    // time.
    target.mSendButton = Utils.castView(view, com.sollevia.rtl5.rtlxl.R.id.link_button, "field 'mSendButton'", Button.class);
    linkButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLinkButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, com.sollevia.rtl5.rtlxl.R.id.forgot_password_text, "field 'mPasswordForgotTextView' and method 'onPasswordForgotClicked'");
    target.mPasswordForgotTextView = Utils.castView(view, com.sollevia.rtl5.rtlxl.R.id.forgot_password_text, "field 'mPasswordForgotTextView'", TextView.class);
    forgotPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPasswordForgotClicked();
      }
    });
    target.mPasswordViewGroup = Utils.findRequiredView(source, com.sollevia.rtl5.rtlxl.R.id.password_group, "field 'mPasswordViewGroup'");
    // Resolved to whole pixels once at bind time; unbind leaves this int as is, since it clears
    // only view references.
    target.mPasswordForgotMarginCorrection = source.getContext().getResources().getDimensionPixelSize(com.sollevia.rtl5.rtlxl.R.dimen.login_password_forgot_margin_correction);
  }

  @Override
  public void unbind() {
    LinkAccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mPopupHolder = null;
    target.mSiteContainer = null;
    target.mFacebookButton = null;
    target.mGooglePlusButton = null;
    target.mLinkedInButton = null;
    target.mPasswordEditText = null;
    target.mEmailEditText = null;
    target.mSendButton = null;
    target.mPasswordForgotTextView = null;
    target.mPasswordViewGroup = null;

    // Each listener is removed before its view reference is dropped, so no view keeps a path back
    // to target.
    facebookButtonView.setOnClickListener(null);
    facebookButtonView = null;
    linkedInButtonView.setOnClickListener(null);
    linkedInButtonView = null;
    googlePlusButtonView.setOnClickListener(null);
    googlePlusButtonView = null;
    linkButtonView.setOnClickListener(null);
    linkButtonView = null;
    forgotPasswordView.setOnClickListener(null);
    forgotPasswordView = null;
  }
}
