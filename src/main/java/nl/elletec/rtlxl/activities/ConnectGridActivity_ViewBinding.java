package nl.elletec.rtlxl.activities;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.c;

import com.sollevia.rtl5.rtlxl.R;

/**
 * Binds the connect grid's views and routes clicks on the message box button to onError().
 */
public class ConnectGridActivity_ViewBinding implements Unbinder {
  private ConnectGridActivity target;

  private View errorButtonView;

  public ConnectGridActivity_ViewBinding(final ConnectGridActivity target, View source) {
    this.target = target;

    View view;
    target.mList = c.b(source, R.id.connect_list, "field 'mList'", RecyclerView.class);
    target.mToolbarTitle = c.b(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mLoader = c.a(source, R.id.progress_indicator, "field 'mLoader'");
    target.mErrorView = c.a(source, R.id.message_box_errorcontainer, "field 'mErrorView'");
    target.mErrorText = c.b(source, R.id.message_box_text, "field 'mErrorText'", TextView.class);
    // One lookup serves both as the mErrorButton field and as the click target.
    view = c.a(source, R.id.message_box_button, "field 'mErrorButton' and method 'onError'");
    target.mErrorButton = c.c(view, R.id.message_box_button, "field 'mErrorButton'", TextView.class);
    errorButtonView = view;
    view.setOnClickListener(new butterknife.a.a_2() {
      @Override
      public void a(View v) {
        target.onError();
      }
    });
    target.mToolbar = c.b(source, R.id.activity_about_toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    ConnectGridActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
    target.mToolbarTitle = null;
    target.mLoader = null;
    target.mErrorView = null;
    target.mErrorText = null;
    target.mErrorButton = null;
    target.mToolbar = null;

    // The anonymous listener references the activity. Clearing it lets the activity be released
    // once unbound.
    errorButtonView.setOnClickListener(null);
    errorButtonView = null;
  }
}
