/*
 * Adds the subtitle TextView to the base card binding: the superclass binds the shared card views
 * first, then the item_subtitle view is looked up, type-checked and assigned to the holder's
 * subtitle field.
 */
package nl.elletec.rtlxl.main.home;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.sollevia.rtl5.rtlxl.R;

import nl.elletec.rtlxl.ui.cards.BaseCardViewHolder_ViewBinding;

public class SpotlightCardViewHolder_ViewBinding extends BaseCardViewHolder_ViewBinding {
    private SpotlightCardViewHolder target;

    public SpotlightCardViewHolder_ViewBinding(SpotlightCardViewHolder target, View source) {
        super(target, source);
        this.target = target;

        target.subtitle = Utils.findRequiredViewAsType(source, R.id.item_subtitle, "field 'subtitle'", TextView.class);
    }
}
