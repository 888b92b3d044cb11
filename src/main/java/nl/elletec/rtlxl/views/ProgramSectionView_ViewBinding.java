/*
 * Connects a ProgramSectionView to its inflated layout. The constructor finds each required view
 * by id, stores it in the target's matching field and sends more-button clicks to
 * onMoreButtonClicked(). unbind() clears those fields and the click listener again. A missing view
 * makes binding fail, and a second unbind() throws IllegalStateException.
 */
package nl.elletec.rtlxl.views;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollevia.rtl5.rtlxl.R;

public class ProgramSectionView_ViewBinding implements Unbinder {
  private ProgramSectionView target;

  /**
   * Kept here so unbind() can still remove the click listener after the target's fields are
   * nulled.
   */
  private View moreButtonView;

  public ProgramSectionView_ViewBinding(final ProgramSectionView target, View source) {
    this.target = target;

    View view;
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.program_section_container, "field 'mContainer'", LinearLayout.class);
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.program_section_header, "field 'mHeader'", TextView.class);
    view = Utils.findRequiredView(source, R.id.program_section_more, "field 'mMoreButton' and method 'onMoreButtonClicked'");
    target.mMoreButton = view;
    moreButtonView = view;
    // A debouncing listener filters out rapid repeated clicks, so quick taps do not each open the
    // more screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMoreButtonClicked();
      }
    });
    target.mContentContainer = Utils.findRequiredViewAsType(source, R.id.program_section_item_container, "field 'mContentContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ProgramSectionView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mHeader = null;
    target.mMoreButton = null;
    target.mContentContainer = null;

    moreButtonView.setOnClickListener(null);
    moreButtonView = null;
  }
}
