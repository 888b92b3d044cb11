/*
 * Binds a RegisterSocialActivity's toolbar, view pager, page indicator and popup holder to its
 * fields; no view gets a click listener, so nothing besides target is kept. unbind nulls target
 * first, so a second call throws, and then clears the four fields.
 */
package nl.elletec.rtlxl.account;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elletec.rtlanalytics.R;

import nl.elletec.rtlxl.views.BlockingVariableViewPager;
import nl.elletec.rtlxl.views.RtlCirclePageIndicator;

public class RegisterSocialActivity_ViewBinding implements Unbinder {
  private RegisterSocialActivity target;

  public RegisterSocialActivity_ViewBinding(RegisterSocialActivity target, View source) {
    this.target = target;

    // The toolbar id resolves against com.elletec.rtlanalytics.R and the other three against
    // com.sollevia.rtl5.rtlxl.R. Each lookup fails at bind time if the id is missing from source
    // or the view has the wrong type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, com.sollevia.rtl5.rtlxl.R.id.view_pager, "field 'mViewPager'", BlockingVariableViewPager.class);
    target.mPageIndicator = Utils.findRequiredViewAsType(source, com.sollevia.rtl5.rtlxl.R.id.view_pager_indicator, "field 'mPageIndicator'", RtlCirclePageIndicator.class);
    target.mPopupHolder = Utils.findRequiredViewAsType(source, com.sollevia.rtl5.rtlxl.R.id.popup_parent, "field 'mPopupHolder'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    RegisterSocialActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mViewPager = null;
    target.mPageIndicator = null;
    target.mPopupHolder = null;
  }
}
