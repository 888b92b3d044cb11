/*
 * Binds the more-videos list, spinner, error container and toolbar to MoreVideosActivity's fields
 * and sends clicks on the message box button to onRetryClicked. All lookups are required, so a
 * missing id fails at construction, and unbind clears everything and throws if called twice.
 */
package nl.elletec.rtlxl.activities;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollevia.rtl5.rtlxl.R;

public class MoreVideosActivity_ViewBinding implements Unbinder {
  private MoreVideosActivity target;

  /**
   * The retry button has no field on the activity, so this reference is what lets unbind remove
   * its listener.
   */
  private View retryButtonView;

  public MoreVideosActivity_ViewBinding(final MoreVideosActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.more_videos_recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mSpinner = Utils.findRequiredView(source, R.id.progress_indicator, "field 'mSpinner'");
    target.mErrorContainer = Utils.findRequiredView(source, R.id.message_box_errorcontainer, "field 'mErrorContainer'");
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.activity_more_videos_toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.message_box_button, "method 'onRetryClicked'");
    retryButtonView = view;
    // Debounced, so repeated taps before the main thread catches up call onRetryClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRetryClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MoreVideosActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSpinner = null;
    target.mErrorContainer = null;
    target.mToolbar = null;

    retryButtonView.setOnClickListener(null);
    retryButtonView = null;
  }
}
