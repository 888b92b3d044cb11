/*
 * Fills a program grid card from a Material. It shows the title and a favorite heart and overlay
 * when the content service lists the material's abstract key. The cover is loaded with Glide from
 * the cover base URL plus the cover identifier. Other item types leave the card unchanged.
 */
package nl.elletec.rtlxl.ui.cards;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.elletec.networklayer.component.NetworkComponent;
import com.elletec.networklayer.pojo.rtl.Material;
import com.elletec.networklayer.pojo.rtl.Response;
import com.elletec.rtlaccount.core.AccountHelper;
import com.sollevia.rtl5.rtlxl.R;

public class ProgramCardViewHolder<T> extends BaseCardViewHolder {

    @BindView(R.id.list_browse_overlay)
    View mFavoriteOverlay;
    @BindView(R.id.favorite)
    View mHeart;

    private ProgramCardViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    public static ProgramCardViewHolder create(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_search_grid, parent, false);
        return new ProgramCardViewHolder<>(v);
    }

    @Override
    public void bind(Object item, Response response) {
        if (item instanceof Material) {
            Material material = (Material) item;
            title.setText(material.title);

            final NetworkComponent accountComponent = AccountHelper.getComponent();
            // Both branches set both views, so a recycled card never shows the previous item's
            // favorite state.
            if (accountComponent.getContentService().isFavorite(material.getAbstractKey())) {
                mHeart.setVisibility(View.VISIBLE);
                mFavoriteOverlay.setVisibility(View.VISIBLE);
            } else {
                mHeart.setVisibility(View.GONE);
                mFavoriteOverlay.setVisibility(View.GONE);
            }

            // This path loads through Glide into the image view, instead of through the image
            // view's own config used by the other cards.
            Glide.with(title.getContext())
                    .load(AccountHelper.getComponent().getConfigManager().getCoverBaseUrl() + material.getCoverIdentifier())
                    .placeholder(R.drawable.img_placeholder)
                    .into(image);
        }
    }
}
