/*
 * Adds the lookups for the standard card's indicator, subtitle and footer views, after the parent
 * binding has looked up image and title.
 */
package nl.elletec.rtlxl.ui.cards;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.sollevia.rtl5.rtlxl.R;

public class CardViewHolder_ViewBinding extends BaseCardViewHolder_ViewBinding {
    private CardViewHolder target;

    public CardViewHolder_ViewBinding(CardViewHolder target, View source) {
        super(target,source);

        this.target = target;

        // Every layout inflated for CardViewHolder or its subclass must contain all of these ids,
        // because each lookup is required.
        target.xlIndicator = Utils.findRequiredViewAsType(source, R.id.item_xl_premium_indicator, "field 'xlIndicator'", ImageView.class);
        target.footerContainer = Utils.findRequiredView(source, R.id.item_footer_container, "field 'footerContainer'");
        target.episode = Utils.findRequiredViewAsType(source, R.id.item_subtitle, "field 'episode'", TextView.class);
        target.dot1 = Utils.findRequiredView(source, R.id.item_footer_dot_1, "field 'dot1'");
        target.when = Utils.findRequiredViewAsType(source, R.id.item_when, "field 'when'", TextView.class);
        target.dot2 = Utils.findRequiredView(source, R.id.item_footer_dot_2, "field 'dot2'");
        target.duration = Utils.findRequiredViewAsType(source, R.id.item_duration, "field 'duration'", TextView.class);
    }
}
