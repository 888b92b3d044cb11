/*
 * Connects a FavoriteView to its layout. The four view fields are looked up by resource id, and
 * the error box button gets a debouncing click listener that calls onError. Calling unbind clears
 * the fields and detaches that listener, and it throws if it runs a second time.
 */
package nl.elletec.rtlxl.main.profile;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollevia.rtl5.rtlxl.R;

public class FavoriteView_ViewBinding implements Unbinder {
  private FavoriteView target;

  /**
   * Kept so unbind can remove the click listener from the same view it was set on.
   */
  private View errorButton;

  public FavoriteView_ViewBinding(final FavoriteView target, View source) {
    this.target = target;

    View view;
    target.mSpinner = Utils.findRequiredView(source, R.id.progress_indicator, "field 'mSpinner'");
    target.mErrorContainer = Utils.findRequiredView(source, R.id.message_box_errorcontainer, "field 'mErrorContainer'");
    target.mNoItems = Utils.findRequiredView(source, R.id.profile_no_items, "field 'mNoItems'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.favorite_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.message_box_button, "method 'onError'");
    errorButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onError();
      }
    });
  }

  @Override
  public void unbind() {
    FavoriteView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSpinner = null;
    target.mErrorContainer = null;
    target.mNoItems = null;
    target.mRecyclerView = null;

    errorButton.setOnClickListener(null);
    errorButton = null;
  }
}
