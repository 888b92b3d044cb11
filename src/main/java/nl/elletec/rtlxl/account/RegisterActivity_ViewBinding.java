/*
 * Binds a RegisterActivity's layout: a view pager with its circle page indicator, the email opener
 * and login texts, account info, social registration group and progress indicator. It wires the
 * Facebook, Google+ and LinkedIn register buttons to facebookLoginClicked, googlePlusLoginClicked
 * and linkedinLoginClicked through debounced listeners. Only the three buttons are kept here, as
 * they are the only views whose listeners unbind must detach. unbind nulls the activity's fields
 * and then those three, and throws if the binding was already cleared.
 */
package nl.elletec.rtlxl.account;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elletec.rtlanalytics.R;

import nl.elletec.rtlxl.views.BlockingVariableViewPager;
import nl.elletec.rtlxl.views.RtlCirclePageIndicator;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View facebookButtonView;

  private View googlePlusButtonView;

  private View linkedInButtonView;

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // Scroll view, account info and social group are bound as plain View, so no type is checked
    // for them.
    target.mScrollview = Utils.findRequiredView(source, com.sollevia.rtl5.rtlxl.R.id.register_scrollview, "field 'mScrollview'");
    target.mViewPager = Utils.findRequiredViewAsType(source, com.sollevia.rtl5.rtlxl.R.id.view_pager, "field 'mViewPager'", BlockingVariableViewPager.class);
    target.mPageIndicator = Utils.findRequiredViewAsType(source, com.sollevia.rtl5.rtlxl.R.id.view_pager_indicator, "field 'mPageIndicator'", RtlCirclePageIndicator.class);
    // The cast checks at bind time that email_opener is a TextView or a subclass of it.
    target.mEmailOpenerEditText = Utils.findRequiredViewAsType(source, com.sollevia.rtl5.rtlxl.R.id.email_opener, "field 'mEmailOpenerEditText'", TextView.class);
    target.mLoginTextView = Utils.findRequiredViewAsType(source, com.sollevia.rtl5.rtlxl.R.id.login_text, "field 'mLoginTextView'", TextView.class);
    target.mPopupHolder = Utils.findRequiredViewAsType(source, com.sollevia.rtl5.rtlxl.R.id.popup_parent, "field 'mPopupHolder'", FrameLayout.class);
    target.mAccountInfoView = Utils.findRequiredView(source, com.sollevia.rtl5.rtlxl.R.id.account_info, "field 'mAccountInfoView'");
    target.mRegisterSocialGroup = Utils.findRequiredView(source, com.sollevia.rtl5.rtlxl.R.id.register_social, "field 'mRegisterSocialGroup'");
    target.mProgressIndicatorView = Utils.findRequiredViewAsType(source, com.sollevia.rtl5.rtlxl.R.id.progress_indicator, "field 'mProgressIndicatorView'", ImageView.class);
    // Method-only binding: no activity field receives this button, so unbind only removes its
    // listener.
    view = Utils.findRequiredView(source, com.sollevia.rtl5.rtlxl.R.id.facebook_register_button, "method 'facebookLoginClicked'");
    facebookButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.facebookLoginClicked();
      }
    });
    view = Utils.findRequiredView(source, com.sollevia.rtl5.rtlxl.R.id.google_plus_register_button, "method 'googlePlusLoginClicked'");
    googlePlusButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.googlePlusLoginClicked();
      }
    });
    view = Utils.findRequiredView(source, com.sollevia.rtl5.rtlxl.R.id.linkedin_register_button, "method 'linkedinLoginClicked'");
    linkedInButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.linkedinLoginClicked();
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // Fails fast on a second unbind, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mScrollview = null;
    target.mViewPager = null;
    target.mPageIndicator = null;
    target.mEmailOpenerEditText = null;
    target.mLoginTextView = null;
    target.mPopupHolder = null;
    target.mAccountInfoView = null;
    target.mRegisterSocialGroup = null;
    target.mProgressIndicatorView = null;

    // Listeners are removed before the references are dropped, breaking each anonymous listener's
    // link to target.
    facebookButtonView.setOnClickListener(null);
    facebookButtonView = null;
    googlePlusButtonView.setOnClickListener(null);
    googlePlusButtonView = null;
    linkedInButtonView.setOnClickListener(null);
    linkedInButtonView = null;
  }
}
