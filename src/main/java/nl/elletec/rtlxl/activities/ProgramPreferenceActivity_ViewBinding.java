/*
 * Binds the program preference screen's views into the activity's fields and forwards retry clicks
 * to its onRetryClick handler. The constructor looks up each view by id in the given source view
 * and assigns it, failing if any id is missing. unbind reverses this: it clears the activity's
 * fields and detaches the retry listener. It may run only once per binding.
 */
package nl.elletec.rtlxl.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollevia.rtl5.rtlxl.R;

import nl.elletec.rtlxl.views.FloatingActionButton;
import nl.elletec.rtlxl.views.ProgramPreferenceIndicator;

public class ProgramPreferenceActivity_ViewBinding implements Unbinder {
  private ProgramPreferenceActivity target;

  /**
   * Kept separately from target.mRetryButton so unbind can still remove the click listener after
   * the activity's field has been cleared.
   */
  private View retryButtonView;

  public ProgramPreferenceActivity_ViewBinding(final ProgramPreferenceActivity target,
      View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.program_preferences_recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mMessageBox = Utils.findRequiredView(source, R.id.message_box_errorcontainer, "field 'mMessageBox'");
    // The description string is used in the error message thrown when the id is absent from the
    // layout, naming both the field and the click method that depend on it.
    view = Utils.findRequiredView(source, R.id.message_box_button, "field 'mRetryButton' and method 'onRetryClick'");
    target.mRetryButton = view;
    retryButtonView = view;
    // The debouncing listener suppresses rapid repeated taps, so a burst of taps on retry triggers
    // one onRetryClick rather than several reloads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetryClick(p0);
      }
    });
    target.mSpinner = Utils.findRequiredView(source, R.id.progress_indicator, "field 'mSpinner'");
    target.mNext = Utils.findRequiredViewAsType(source, R.id.program_preferences_next, "field 'mNext'", FloatingActionButton.class);
    target.mHeaderText = Utils.findRequiredViewAsType(source, R.id.program_preferences_header, "field 'mHeaderText'", TextView.class);
    target.mHeaderImage = Utils.findRequiredViewAsType(source, R.id.program_preferences_header_image, "field 'mHeaderImage'", ImageView.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.program_preferences_header_indicator, "field 'mIndicator'", ProgramPreferenceIndicator.class);
  }

  @Override
  public void unbind() {
    ProgramPreferenceActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mMessageBox = null;
    target.mRetryButton = null;
    target.mSpinner = null;
    target.mNext = null;
    target.mHeaderText = null;
    target.mHeaderImage = null;
    target.mIndicator = null;

    // Detaching the listener drops the anonymous class's reference to the activity, so the view no
    // longer keeps it reachable.
    retryButtonView.setOnClickListener(null);
    retryButtonView = null;
  }
}
