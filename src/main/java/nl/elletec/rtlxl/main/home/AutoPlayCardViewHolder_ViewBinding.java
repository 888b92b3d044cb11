/*
 * Extends the card holder's binding: the superclass binds the shared card views first, then this
 * looks up the item_textureview view, which must exist and be a TextureView, and assigns it to
 * mTextureView.
 */
package nl.elletec.rtlxl.main.home;

import android.view.TextureView;
import android.view.View;

import butterknife.internal.Utils;

import com.sollevia.rtl5.rtlxl.R;

import nl.elletec.rtlxl.ui.cards.CardViewHolder_ViewBinding;

public class AutoPlayCardViewHolder_ViewBinding extends CardViewHolder_ViewBinding {
    private AutoPlayCardViewHolder target;

    public AutoPlayCardViewHolder_ViewBinding(AutoPlayCardViewHolder target, View source) {
        super(target, source);
        this.target = target;

        target.mTextureView = Utils.findRequiredViewAsType(source, R.id.item_textureview, "field 'mTextureView'", TextureView.class);
    }
}
