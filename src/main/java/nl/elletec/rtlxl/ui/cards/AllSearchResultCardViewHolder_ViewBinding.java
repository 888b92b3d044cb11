/*
 * Assigns the extra views of the search-grid card by resource id, after the parent binding has set
 * image and title.
 */
package nl.elletec.rtlxl.ui.cards;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.sollevia.rtl5.rtlxl.R;

public class AllSearchResultCardViewHolder_ViewBinding extends BaseCardViewHolder_ViewBinding {
    private AllSearchResultCardViewHolder target;

    public AllSearchResultCardViewHolder_ViewBinding(AllSearchResultCardViewHolder target, View source) {
        super(target, source);

        // Kept in this subclass as a separate reference from the one the parent binding holds.
        this.target = target;

        // Each required lookup throws when the layout lacks the id; the quoted field name only
        // appears in that error message.
        target.xlIndicator = Utils.findRequiredViewAsType(source, R.id.item_xl_premium_indicator, "field 'xlIndicator'", ImageView.class);
        target.mFavoriteOverlay = Utils.findRequiredView(source, R.id.list_browse_overlay, "field 'mFavoriteOverlay'");
        target.mHeart = Utils.findRequiredView(source, R.id.favorite, "field 'mHeart'");
        target.footerContainer = Utils.findRequiredView(source, R.id.item_footer_container, "field 'footerContainer'");
        target.when = Utils.findRequiredViewAsType(source, R.id.item_when, "field 'when'", TextView.class);
        target.dot1 = Utils.findRequiredView(source, R.id.item_footer_dot_1, "field 'dot1'");
        target.duration = Utils.findRequiredViewAsType(source, R.id.item_duration, "field 'duration'", TextView.class);
    }
}
