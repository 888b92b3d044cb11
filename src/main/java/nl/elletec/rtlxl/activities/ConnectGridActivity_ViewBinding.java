/*
 * Looks up the connect screen's seven views in the inflated layout, stores them in
 * ConnectGridActivity's fields and routes clicks on the message box button to onError; unbind
 * reverses both, once.
 */
package nl.elletec.rtlxl.activities;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollevia.rtl5.rtlxl.R;

public class ConnectGridActivity_ViewBinding implements Unbinder {
  private ConnectGridActivity target;

  /**
   * Kept apart from mErrorButton so unbind can still remove the click listener after that field
   * has been cleared.
   */
  private View errorButtonView;

  public ConnectGridActivity_ViewBinding(final ConnectGridActivity target, View source) {
    this.target = target;

    View view;
    target.mList = Utils.findRequiredViewAsType(source, R.id.connect_list, "field 'mList'", RecyclerView.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mLoader = Utils.findRequiredView(source, R.id.progress_indicator, "field 'mLoader'");
    target.mErrorView = Utils.findRequiredView(source, R.id.message_box_errorcontainer, "field 'mErrorView'");
    target.mErrorText = Utils.findRequiredViewAsType(source, R.id.message_box_text, "field 'mErrorText'", TextView.class);
    // One lookup serves both the field and the click handler, and the description names both so a
    // missing view reports what depended on it.
    view = Utils.findRequiredView(source, R.id.message_box_button, "field 'mErrorButton' and method 'onError'");
    target.mErrorButton = Utils.castView(view, R.id.message_box_button, "field 'mErrorButton'", TextView.class);
    errorButtonView = view;
    // The debouncing listener ignores further clicks until the main thread has handled the current
    // one, so a double tap starts one reload, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onError();
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.activity_about_toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    ConnectGridActivity target = this.target;
    // A second unbind throws, since target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
    target.mToolbarTitle = null;
    target.mLoader = null;
    target.mErrorView = null;
    target.mErrorText = null;
    target.mErrorButton = null;
    target.mToolbar = null;

    errorButtonView.setOnClickListener(null);
    errorButtonView = null;
  }
}
