/*
 * Looks up the favorite overlay and heart views of the program card, after the parent binding has
 * looked up image and title.
 */
package nl.elletec.rtlxl.ui.cards;

import android.view.View;

import butterknife.internal.Utils;

import com.sollevia.rtl5.rtlxl.R;

public class ProgramCardViewHolder_ViewBinding extends BaseCardViewHolder_ViewBinding {
    private ProgramCardViewHolder target;

    public ProgramCardViewHolder_ViewBinding(ProgramCardViewHolder target, View source) {
        super(target, source);

        this.target = target;

        // Both ids are required in the program grid layout.
        target.mFavoriteOverlay = Utils.findRequiredView(source, R.id.list_browse_overlay, "field 'mFavoriteOverlay'");
        target.mHeart = Utils.findRequiredView(source, R.id.favorite, "field 'mHeart'");
    }
}
