/*
 * Binds the six views of a small card layout to fields of a SmallCardViewHolder, after the base
 * binding has done its own lookups in the super constructor. Each lookup uses Butter Knife's
 * required-view helpers, so the binding fails at construction if an id is missing or a view has
 * the wrong type.
 */
package nl.elletec.rtlxl.ui.cards;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.sollevia.rtl5.rtlxl.R;

public class SmallCardViewHolder_ViewBinding extends BaseCardViewHolder_ViewBinding {
  private SmallCardViewHolder target;

  public SmallCardViewHolder_ViewBinding(SmallCardViewHolder target, View source) {
    super(target, source);

    this.target = target;

    // The quoted field descriptions are used only to build the error message when a view is
    // missing or mistyped.
    target.xlIndicator = Utils.findRequiredViewAsType(source, R.id.item_xl_premium_indicator, "field 'xlIndicator'", ImageView.class);
    target.duration = Utils.findRequiredViewAsType(source, R.id.item_duration, "field 'duration'", TextView.class);
    target.footerContainer = Utils.findRequiredView(source, R.id.item_footer_container, "field 'footerContainer'");
    target.episode = Utils.findRequiredViewAsType(source, R.id.item_subtitle, "field 'episode'", TextView.class);
    target.dot1 = Utils.findRequiredView(source, R.id.item_footer_dot_1, "field 'dot1'");
    target.when = Utils.findRequiredViewAsType(source, R.id.item_when, "field 'when'", TextView.class);
  }
}
