/*
 * Fills one search-grid card from a Material, choosing between a program layout and an episode
 * layout. The static create inflates the grid item, and the constructor binds the views. bind sets
 * the favorite heart and overlay from the content service. It then calls bindAbstract when
 * classname is "tvabstract" and bindMaterial otherwise. Program cards load a cover through Glide
 * and show a fixed program label with the dot and duration hidden. Episode cards load a thumbnail,
 * show a lock or Videoland tag, fill the date and duration footer, and pass the footer views to
 * ViewVisibilityHelper.updateVisibility.
 */
package nl.elletec.rtlxl.ui.cards;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.elletec.networklayer.component.NetworkComponent;
import com.elletec.networklayer.di.NetworkLayer;
import com.elletec.networklayer.net.ApiClient;
import com.elletec.networklayer.pojo.rtl.Material;
import com.elletec.networklayer.pojo.rtl.Response;
import com.elletec.rtlaccount.core.AccountHelper;
import com.sollevia.rtl5.rtlxl.R;

import nl.elletec.rtlxl.utils.ViewVisibilityHelper;

public class AllSearchResultCardViewHolder extends BaseCardViewHolder {
    /**
     * Shown only for locked material; bindMaterial sets its visibility and, for Videoland content,
     * its image.
     */
    @BindView(R.id.item_xl_premium_indicator)
    ImageView xlIndicator;
    /**
     * The overlay and the heart are shown and hidden together, driven by the favorite check in
     * bind.
     */
    @BindView(R.id.list_browse_overlay)
    View mFavoriteOverlay;
    @BindView(R.id.favorite)
    View mHeart;


    /**
     * Parent of the when, dot1 and duration views, handed to ViewVisibilityHelper.updateVisibility
     * along with them.
     */
    @BindView(R.id.item_footer_container)
    View footerContainer;
    @BindView(R.id.item_when)
    TextView when;
    @BindView(R.id.item_footer_dot_1)
    View dot1;
    @BindView(R.id.item_duration)
    TextView duration;

    private AllSearchResultCardViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    public static AllSearchResultCardViewHolder create(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_listitem_search_grid, parent, false);
        return new AllSearchResultCardViewHolder(v);
    }

    /**
     * Items that are not a Material are skipped, so a recycled holder keeps whatever the last bind
     * put in it.
     */
    @Override
    public void bind(Object item, Response response) {
        if (item instanceof Material) {
            Material material = (Material) item;

            final NetworkComponent accountComponent = AccountHelper.getComponent();
            // Favorites are keyed by the abstract key, so every episode of a favorited program
            // gets the heart.
            if (accountComponent.getContentService().isFavorite(material.getAbstractKey())) {
                mHeart.setVisibility(View.VISIBLE);
                mFavoriteOverlay.setVisibility(View.VISIBLE);
            } else {
                mHeart.setVisibility(View.GONE);
                mFavoriteOverlay.setVisibility(View.GONE);
            }

            // Only the exact string "tvabstract" selects the program layout; any other value,
            // including a different case, goes to bindMaterial.
            if (material.classname.equals("tvabstract"))
            {
                bindAbstract(material);
            }
            else {
                bindMaterial(material);
            }
        }
    }

    private void bindAbstract(Material material) {
        title.setText(material.title);
        xlIndicator.setVisibility(View.GONE);
        // Program results show a fixed label from resources in the date slot instead of a
        // broadcast date.
        when.setText(getContext().getString(R.string.search_all_result_program));
        dot1.setVisibility(View.GONE);
        duration.setVisibility(View.GONE);

        Glide.with(title.getContext())
                .load(AccountHelper.getComponent().getConfigManager().getCoverBaseUrl() + material.getCoverIdentifier())
                .placeholder(R.drawable.img_placeholder)
                .into(image);
    }

    private void bindMaterial(Material material) {
        String uri = AccountHelper.getComponent().getConfigManager().getThumbnailBaseUrl();
        image.getConfig()
                .placeholder(R.drawable.img_placeholder)
                .load(uri + material.uuid);

        // The program name wins over the episode title; when both are empty, the title keeps the
        // text from the previous bind.
        if (!TextUtils.isEmpty(material.abstract_name)) {
            title.setText(material.abstract_name);
        } else if (!TextUtils.isEmpty(material.title)) {
            title.setText(material.title);
        }

        ApiClient apiClient = NetworkLayer.getInstance().getApiClient();

        duration.setText(material.getDurationAsString());
        // The indicator's visibility follows isLocked only; its image is changed just for
        // Videoland content.
        xlIndicator.setVisibility((material.isLocked(apiClient)) ? View.VISIBLE : View.GONE);
        if (material.isVideolandContent(apiClient))
        {
            xlIndicator.setImageResource(R.drawable.icon_videolandtag);

        }
        if (material.isFutureBroadCast(apiClient)) {
            when.setText(getContext().getResources().getString(R.string.main_item_watchahead_footer));
        } else {
            when.setText(material.getDateAsString(apiClient));
        }
        // All three footer views are made visible again here, because a recycled holder may have
        // had the dot and duration hidden by bindAbstract.
        when.setVisibility(View.VISIBLE);
        dot1.setVisibility(View.VISIBLE);
        duration.setVisibility(View.VISIBLE);

        ViewVisibilityHelper.updateVisibility(footerContainer, when, duration, dot1);
    }
}
