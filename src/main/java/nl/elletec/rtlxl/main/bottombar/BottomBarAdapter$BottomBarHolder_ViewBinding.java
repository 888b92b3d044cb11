/*
 * Looks up the holder's icon and title views by id in the given item view and assigns them to its
 * fields; unbind clears both fields and the stored holder, so it can succeed only once.
 */
package nl.elletec.rtlxl.main.bottombar;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollevia.rtl5.rtlxl.R;
import com.valraro.tfimageview.TFImageView;

public class BottomBarAdapter$BottomBarHolder_ViewBinding implements Unbinder {
  private BottomBarAdapter.BottomBarHolder target;

  public BottomBarAdapter$BottomBarHolder_ViewBinding(BottomBarAdapter.BottomBarHolder target,
      View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.bottom_bar_icon, "field 'mImageView'", TFImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.bottom_bar_title, "field 'mTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    BottomBarAdapter.BottomBarHolder target = this.target;
    // A second unbind finds the holder already cleared and fails rather than silently repeating
    // the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mTitle = null;
  }
}
