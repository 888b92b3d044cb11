/*
 * Binds the views of a source layout into the activity's fields and wires the toolbar icon's
 * clicks to onIconClicked through a debouncing listener. A required view that is missing from the
 * source raises an error during construction. unbind clears the fields and the click listener, and
 * it can run only once.
 */
package nl.elletec.rtlxl.main;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollevia.rtl5.rtlxl.R;

import nl.elletec.rtlxl.main.bottombar.BottomBarView;
import nl.elletec.rtlxl.ui.connect.ConnectMessageView;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Kept so unbind can remove the click listener it set on this view.
   */
  private View viewMainToolbarIcon;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.main_toolbar_icon, "field 'mLogo' and method 'onIconClicked'");
    target.mLogo = Utils.castView(view, R.id.main_toolbar_icon, "field 'mLogo'", ImageView.class);
    viewMainToolbarIcon = view;
    // Using DebouncingOnClickListener means rapid repeat taps are dropped rather than each calling
    // onIconClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIconClicked();
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.activity_main_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mConnectView = Utils.findRequiredViewAsType(source, R.id.activity_main_connect_message, "field 'mConnectView'", ConnectMessageView.class);
    target.mBottomBarView = Utils.findRequiredViewAsType(source, R.id.bottombar_view, "field 'mBottomBarView'", BottomBarView.class);
    target.mContentContainer = Utils.findRequiredView(source, R.id.main_content_container, "field 'mContentContainer'");
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.main_appbarlayout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mTutorialText = Utils.findRequiredViewAsType(source, R.id.bottombar_tutorial_text, "field 'mTutorialText'", TextView.class);
    target.mTutorialText2 = Utils.findRequiredViewAsType(source, R.id.bottombar_tutorial_text_step_2, "field 'mTutorialText2'", TextView.class);
    target.mTutorialContainer = Utils.findRequiredView(source, R.id.bottom_tutorial_container, "field 'mTutorialContainer'");
    target.mTutorialFinish = Utils.findRequiredView(source, R.id.tutorial_bottombar_finish, "field 'mTutorialFinish'");
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind call fails here, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLogo = null;
    target.mToolbar = null;
    target.mConnectView = null;
    target.mBottomBarView = null;
    target.mContentContainer = null;
    target.mAppBarLayout = null;
    target.mTutorialText = null;
    target.mTutorialText2 = null;
    target.mTutorialContainer = null;
    target.mTutorialFinish = null;

    // Removing the listener stops a later click from reaching the activity after unbinding.
    viewMainToolbarIcon.setOnClickListener(null);
    viewMainToolbarIcon = null;
  }
}
