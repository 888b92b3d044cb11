/*
 * Assigns the program preference item's image, title and floating action button views to the
 * holder's fields, throwing if an id is missing or a view has the wrong type. unbind nulls the
 * three fields and throws if it is called a second time.
 */
package nl.elletec.rtlxl.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollevia.rtl5.rtlxl.R;

import nl.elletec.rtlxl.views.FloatingActionButton;

public class ProgramPreferencesAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private ProgramPreferencesAdapter.ItemViewHolder target;

  public ProgramPreferencesAdapter$ItemViewHolder_ViewBinding(
      ProgramPreferencesAdapter.ItemViewHolder target, View source) {
    this.target = target;

    // Runs inside ButterKnife.bind from the holder's constructor, so these fields are already set
    // when that constructor continues.
    target.programImage = Utils.findRequiredViewAsType(source, R.id.item_favorite_image, "field 'programImage'", ImageView.class);
    target.programTitle = Utils.findRequiredViewAsType(source, R.id.item_favorite, "field 'programTitle'", TextView.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    ProgramPreferencesAdapter.ItemViewHolder target = this.target;
    // A repeated unbind throws here instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.programImage = null;
    target.programTitle = null;
    target.fab = null;
  }
}
