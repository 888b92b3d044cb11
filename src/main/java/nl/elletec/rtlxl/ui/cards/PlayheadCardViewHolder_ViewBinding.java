/*
 * Looks up the playhead progress bar after the parent binding has looked up the standard card
 * views.
 */
package nl.elletec.rtlxl.ui.cards;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import com.sollevia.rtl5.rtlxl.R;

public class PlayheadCardViewHolder_ViewBinding extends CardViewHolder_ViewBinding {
    private PlayheadCardViewHolder target;

    public PlayheadCardViewHolder_ViewBinding(PlayheadCardViewHolder target, View source) {
        super(target, source);
        this.target = target;
        // The playhead layout must contain playhead_bar as a ProgressBar, or the holder's
        // construction throws.
        target.playHeadBar = Utils.findRequiredViewAsType(source, R.id.playhead_bar, "field 'playHeadBar'", ProgressBar.class);
    }
}
