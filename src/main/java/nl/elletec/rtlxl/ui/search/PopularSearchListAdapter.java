/*
 * Binds the material list of a server Response to cards for popular search results. The
 * constructor keeps the response and its material list, and fetches the favourites repository, the
 * API client and the config manager from the account component. Each bind fills the title and
 * subtitle, the lock or Videoland tag, a date or watch-ahead footer, the duration, the favourite
 * heart and the cover image. It then hands the footer views to ViewVisibilityHelper. Tapping a
 * card opens the material through MaterialNavigator with a PlaybackRequest that also carries the
 * whole Response.
 */
package nl.elletec.rtlxl.ui.search;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.elletec.networklayer.config.ConfigManager;
import com.elletec.networklayer.util.DurationFormatter;
import com.elletec.networklayer.net.ApiClient;
import com.elletec.networklayer.pojo.rtl.Material;
import com.elletec.networklayer.pojo.rtl.Response;
import com.elletec.rtlaccount.core.AccountComponent;
import com.elletec.rtlaccount.core.AccountHelper;
import com.elletec.rtlaccount.account.ProgramListRepository;
import com.sollevia.rtl5.rtlxl.R;

import java.util.List;

import nl.elletec.rtlxl.RTLApplication;
import nl.elletec.rtlxl.main.PlaybackRequest;
import nl.elletec.rtlxl.utils.Analytics;
import nl.elletec.rtlxl.utils.MaterialNavigator;
import nl.elletec.rtlxl.utils.ViewVisibilityHelper;

/**
 * Adapter to show a list of RTL XL items
 */
class PopularSearchListAdapter extends RecyclerView.Adapter<PopularSearchListAdapter.ViewHolder> {

    /**
     * The same list object as response.material; the adapter only reads it, so its size is the
     * item count.
     */
    private final List<Material> materials;

    private final ProgramListRepository favorites;
    private final ApiClient networkClient;
    private final ConfigManager config;
    /**
     * Kept so that each click can pass the full response along with the chosen material.
     */
    private Response response;

    PopularSearchListAdapter(Response response) {
        this.response = response;
        materials = response.material;
        AccountComponent instance = AccountHelper.getComponent();
        favorites = instance.getProgramListRepository();
        networkClient = instance.getApiClient();
        config = instance.getConfigManager();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * The view type plays no part in the choice; only the dash player flag picks the tablet card
     * or the horizontal search card.
     */
    public PopularSearchListAdapter.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        if (RTLApplication.getInstance().isDashVideoPlayerAvailable()) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cardview_tablet, parent, false));
        } else {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cardview_horizontal_search, parent, false));
        }
    }

    public void bindItem(PopularSearchListAdapter.ViewHolder holder, int position) {
        final Material material = materials.get(position);

        holder.mTitle.setText(material.abstract_name);
        // Title and subtitle are read from the views at click time, so the analytics label is what
        // the card shows, e.g. "Show" and "Episode 3" give "Show.Episode 3". An empty subtitle
        // gives "Show.".
        holder.itemView.setOnClickListener(view -> {
            PlaybackRequest playbackRequest = new PlaybackRequest(material, response, false,true);
            Analytics.trackEvent("VideoLink", "", holder.mTitle.getText() + "." + holder.mSubTitle.getText());
            MaterialNavigator.open(holder.itemView.getContext(), playbackRequest, holder.mBackground, "");
        });

        // The subtitle is hidden when the material title is null or empty, and the text is set
        // either way.
        holder.mSubTitle.setVisibility(TextUtils.isEmpty(material.title) ? View.GONE : View.VISIBLE);
        holder.mSubTitle.setText(material.title);
        // The indicator is shown only for locked material, but its drawable is set in both cases.
        // The Videoland tag takes precedence over the XL lock.
        if (holder.xlIndicator != null) {
            holder.xlIndicator.setVisibility(material.isLocked(networkClient) ? View.VISIBLE : View.GONE);
            if (material.isVideolandContent(networkClient))
                holder.xlIndicator.setImageResource(R.drawable.icon_videolandtag);
            else
                holder.xlIndicator.setImageResource(R.drawable.ic_lock_xl);

        }

        // Future broadcasts show a fixed watch-ahead string in place of a broadcast date.
        if (material.isFutureBroadCast(networkClient)) {
            holder.mFooter.setText(holder.itemView.getContext().getResources().getString(R.string.main_item_watchahead_footer));
        } else {
            holder.mFooter.setText(material.getDateAsString(networkClient));
        }
        holder.mDuration.setText(DurationFormatter.format(material.duration));

        // The overlay is hidden only when the dash player is unavailable; otherwise its visibility
        // is left as the layout or an earlier bind left it.
        if (!RTLApplication.getInstance().isDashVideoPlayerAvailable()) {
            holder.mOverlay.setVisibility(View.GONE);
        }
        // Favourite state is read on every bind, so a recycled row shows the current state of its
        // own material.
        if (favorites.isFavorite(material.abstract_key)) {
            holder.mHeart.setVisibility(View.VISIBLE);
        } else {
            holder.mHeart.setVisibility(View.GONE);
        }
        // The cover URL is the configured base URL joined directly to the cover identifier, with
        // no separator added.
        Glide.with(holder.itemView.getContext())
                .load(config.getCoverBaseUrl() + material.getCoverIdentifier())
                .placeholder(R.drawable.img_placeholder)
                .into(holder.mBackground);
        // Called after the subtitle, footer and duration have received this item's text and
        // visibility, so the helper gets this row's values and not those of a recycled one.
        ViewVisibilityHelper.updateFooter(holder.footerContainer, holder.mSubTitle, holder.mFooter, holder.mDuration, holder.dot1, holder.dot2);
    }

    @Override
    public int getItemCount() {
        return materials.size();
    }

    /**
     * Holds the card views bound by id in the constructor. Overlay, dots and premium indicator can
     * be null when the layout lacks them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_imageview)
        ImageView mBackground;

        @BindView(R.id.item_programtitle)
        public TextView mTitle;

        @BindView(R.id.favorite)
        View mHeart;

        @BindView(R.id.list_browse_overlay)
        View mOverlay;

        @BindView(R.id.item_xl_premium_indicator)
        ImageView xlIndicator;

        @BindView(R.id.item_subtitle)
        TextView mSubTitle;

        @BindView(R.id.item_footer_right)
        TextView mDuration;

        @BindView(R.id.item_footer_left)
        TextView mFooter;

        @BindView(R.id.item_footer_dot_1)
        View dot1;
        @BindView(R.id.item_footer_dot_2)
        View dot2;

        @BindView(R.id.item_footer_container)
        View footerContainer;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


}
