/*
 * Fills the RTLSeekBar's SeekBar, progress and background fields from the views with the matching
 * ids, and fails if one is missing. unbind() sets the fields back to null, and a second unbind()
 * throws IllegalStateException.
 */
package nl.elletec.rtlxl.views;

import android.view.View;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollevia.rtl5.rtlxl.R;

public class RTLSeekBar_ViewBinding implements Unbinder {
  private RTLSeekBar target;

  public RTLSeekBar_ViewBinding(RTLSeekBar target, View source) {
    this.target = target;

    target.mSeekbar = Utils.findRequiredViewAsType(source, R.id.player_seekbar, "field 'mSeekbar'", SeekBar.class);
    // The progress and background views are used as plain Views, so no type check is made for
    // them.
    target.mSeekbarProgress = Utils.findRequiredView(source, R.id.player_seekbar_progress, "field 'mSeekbarProgress'");
    target.mSeekbarBackground = Utils.findRequiredView(source, R.id.player_seekbar_background, "field 'mSeekbarBackground'");
  }

  @Override
  public void unbind() {
    RTLSeekBar target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSeekbar = null;
    target.mSeekbarProgress = null;
    target.mSeekbarBackground = null;
  }
}
