/*
 * Wires a ProgramViewHolder to its item view. The constructor looks up the title text, the image
 * and the floating action button by resource id and stores them in the holder's fields, and unbind
 * clears those fields again.
 */
package nl.elletec.rtlxl.main.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollevia.rtl5.rtlxl.R;

import nl.elletec.rtlxl.views.FloatingActionButton;

public class FavoriteAdapter$ProgramViewHolder_ViewBinding implements Unbinder {
  private FavoriteAdapter.ProgramViewHolder target;

  public FavoriteAdapter$ProgramViewHolder_ViewBinding(FavoriteAdapter.ProgramViewHolder target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.item_favorite, "field 'title'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.item_favorite_image, "field 'image'", ImageView.class);
    target.mFab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'mFab'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    FavoriteAdapter.ProgramViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.image = null;
    target.mFab = null;
  }
}
