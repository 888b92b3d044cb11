/*
 * Looks up the image and title views shared by all cards and clears the holder's references to
 * them on unbind.
 */
package nl.elletec.rtlxl.ui.cards;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollevia.rtl5.rtlxl.R;
import com.valraro.tfimageview.TFImageView;

public class BaseCardViewHolder_ViewBinding implements Unbinder {
    private BaseCardViewHolder target;

    public BaseCardViewHolder_ViewBinding(BaseCardViewHolder target, View source) {
        this.target = target;

        // Both lookups are required; a card layout without either id fails when the holder is
        // constructed.
        target.image = Utils.findRequiredViewAsType(source, R.id.item_imageview, "field 'image'", TFImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.item_programtitle, "field 'title'", TextView.class);
    }

    @Override
    public void unbind() {
        final BaseCardViewHolder target = this.target;
        // target is nulled on the first unbind, so a second call finds it null and throws; each
        // binding can be released once.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.image = null;
            target.title = null;
        }
    }
}
