/*
 * Binds the single title view of a TitleViewHolder by id, and clears it on unbind.
 */
package nl.elletec.rtlxl.ui.cards;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollevia.rtl5.rtlxl.R;

public class TitleViewHolder_ViewBinding implements Unbinder {
  private TitleViewHolder target;

  public TitleViewHolder_ViewBinding(TitleViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.item_section_title, "field 'title'", TextView.class);
  }

    @Override
    public void unbind() {
        TitleViewHolder target = this.target;
        // unbind may run only once; a second call throws because target was set to null by the
        // first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
    }
}
