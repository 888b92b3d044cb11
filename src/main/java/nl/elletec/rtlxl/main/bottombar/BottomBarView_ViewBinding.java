/*
 * Looks up the four views of the bottom bar layout by id and stores them in the BottomBarView
 * fields; a missing view or a wrong type fails at construction. unbind nulls all four fields and
 * the target, and a second call throws because the target is already gone.
 */
package nl.elletec.rtlxl.main.bottombar;

import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollevia.rtl5.rtlxl.R;

public class BottomBarView_ViewBinding implements Unbinder {
  private BottomBarView target;

  public BottomBarView_ViewBinding(BottomBarView target, View source) {
    this.target = target;

    target.mBottomNavigationView = Utils.findRequiredViewAsType(source, R.id.bottom_navigation, "field 'mBottomNavigationView'", BottomNavigationView.class);
    // mOverlay and mBottomContainer are fetched as plain View with no type check, which is all
    // BottomBarView needs of them.
    target.mOverlay = Utils.findRequiredView(source, R.id.bottom_navigation_overlay, "field 'mOverlay'");
    target.mBottomSlideOutRecyclerView = Utils.findRequiredViewAsType(source, R.id.bottom_navigation_slide_out, "field 'mBottomSlideOutRecyclerView'", RecyclerView.class);
    target.mBottomContainer = Utils.findRequiredView(source, R.id.bottom_slideout_container, "field 'mBottomContainer'");
  }

  @Override
  public void unbind() {
    BottomBarView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBottomNavigationView = null;
    target.mOverlay = null;
    target.mBottomSlideOutRecyclerView = null;
    target.mBottomContainer = null;
  }
}
