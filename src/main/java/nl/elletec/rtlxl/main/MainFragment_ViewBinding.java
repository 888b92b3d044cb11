/*
 * Binds the fragment's recycler, progress and error-retry views from the source layout, failing
 * when any of them is missing. unbind clears those fields and, like the activity binding, throws
 * if it is called a second time.
 */
package nl.elletec.rtlxl.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollevia.rtl5.rtlxl.R;

import nl.elletec.rtlxl.ui.error.ErrorRetryView;

public class MainFragment_ViewBinding implements Unbinder {
  private MainFragment target;

  public MainFragment_ViewBinding(MainFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.main_recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgress = Utils.findRequiredView(source, R.id.progress_indicator, "field 'mProgress'");
    target.mErrorRetryView = Utils.findRequiredViewAsType(source, R.id.main_error, "field 'mErrorRetryView'", ErrorRetryView.class);
  }

  @Override
  public void unbind() {
    MainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mProgress = null;
    target.mErrorRetryView = null;
  }
}
