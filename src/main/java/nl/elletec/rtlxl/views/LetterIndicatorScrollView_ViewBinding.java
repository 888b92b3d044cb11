/*
 * Looks up the four indicator views by id and stores them in the view's fields, and unbind sets
 * those fields back to null. findRequiredView throws with the field description when an id is
 * missing, and a second unbind throws because target is already cleared.
 */
package nl.elletec.rtlxl.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollevia.rtl5.rtlxl.R;

public class LetterIndicatorScrollView_ViewBinding implements Unbinder {
  private LetterIndicatorScrollView target;

  public LetterIndicatorScrollView_ViewBinding(LetterIndicatorScrollView target, View source) {
    this.target = target;

    target.mScrollIndicator = Utils.findRequiredView(source, R.id.fastscroller_bubble, "field 'mScrollIndicator'");
    target.mLetterIndicator = Utils.findRequiredViewAsType(source, R.id.fastscroller_handle, "field 'mLetterIndicator'", TextView.class);
    target.mHeartIndicator = Utils.findRequiredView(source, R.id.fastscroller_heart, "field 'mHeartIndicator'");
    target.mContainer = Utils.findRequiredView(source, R.id.fastscroller_handle_container, "field 'mContainer'");
  }

  @Override
  public void unbind() {
    LetterIndicatorScrollView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScrollIndicator = null;
    target.mLetterIndicator = null;
    target.mHeartIndicator = null;
    target.mContainer = null;
  }
}
