/*
 * Base for every card holder: binds the title and image views shared by all card layouts and
 * exposes the item's context, its image and its title text. Subclasses supply bind through
 * CardBinder.
 */
package nl.elletec.rtlxl.ui.cards;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollevia.rtl5.rtlxl.R;
import com.valraro.tfimageview.TFImageView;

public abstract class BaseCardViewHolder<T> extends RecyclerView.ViewHolder implements CardBinder<T> {

    @BindView(R.id.item_programtitle)
    protected TextView title;

    @BindView(R.id.item_imageview)
    protected TFImageView image;

    protected BaseCardViewHolder(View view) {
        super(view);
        // ButterKnife looks up the binding for the runtime class, so subclass @BindView fields are
        // already filled when the subclass constructor body runs; giving those fields initializers
        // would overwrite them.
        ButterKnife.bind(this, view);
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public ImageView getImage() {
        return image;
    }

    /**
     * Reads the text currently shown, so the result is whatever the last bind set.
     */
    public String getTitleText() {
        return title.getText().toString();
    }
}
