/*
 * Fills a standard card from a PlaybackRequest, a FavoriteViewItem wrapping a Material, or a bare
 * Material. bind sends a request that carries a homeFeedItem to bindHomeFeedItem and other
 * requests to bindItem. The two Material kinds go to bindMaterial together with the surrounding
 * Response. The config and API client are fetched once in the constructor and reused to build
 * image URLs and to ask each material about its lock, Videoland, future-broadcast and date state.
 * Each path ends by passing the footer container and its children to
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

import com.elletec.networklayer.component.NetworkComponent;
import com.elletec.networklayer.config.ConfigManager;
import com.elletec.networklayer.net.ApiClient;
import com.elletec.networklayer.pojo.rtl.Abstract;
import com.elletec.networklayer.pojo.rtl.Episode;
import com.elletec.networklayer.pojo.rtl.HomeFeedItem;
import com.elletec.networklayer.pojo.rtl.Material;
import com.elletec.networklayer.pojo.rtl.Response;
import com.elletec.rtlaccount.core.AccountHelper;
import com.sollevia.rtl5.rtlxl.R;

import nl.elletec.rtlxl.main.PlaybackRequest;
import nl.elletec.rtlxl.pojo.rtl.FavoriteViewItem;
import nl.elletec.rtlxl.utils.ViewVisibilityHelper;

public class CardViewHolder<T> extends BaseCardViewHolder<T> {


    @BindView(R.id.item_xl_premium_indicator)
    ImageView xlIndicator;

    @BindView(R.id.item_footer_container)
    View footerContainer;
    @BindView(R.id.item_subtitle)
    TextView episode;
    @BindView(R.id.item_footer_dot_1)
    View dot1;
    @BindView(R.id.item_footer_dot_2)
    View dot2;
    @BindView(R.id.item_when)
    TextView when;
    @BindView(R.id.item_duration)
    TextView duration;
    /**
     * Both are cached per holder from the account component; the base URLs are read from the
     * config on each bind.
     */
    private ConfigManager config;
    private ApiClient apiClient;

    public CardViewHolder(View view) {
        super(view);

        NetworkComponent accountComponent = AccountHelper.getComponent();
        config = accountComponent.getConfigManager();
        apiClient = accountComponent.getApiClient();
    }

    /**
     * Also used by subclasses that share this binding code but inflate their own layouts.
     */
    public static <T> CardViewHolder<T> create(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cardview, parent, false);
        return new CardViewHolder<>(v);
    }

    @Override
    public void bind(T item, Response response) {
        if (item instanceof PlaybackRequest) {
            final PlaybackRequest playbackRequest = (PlaybackRequest) item;

            if ( playbackRequest.homeFeedItem != null) {
                bindHomeFeedItem(playbackRequest.homeFeedItem);
            } else {
                bindItem(playbackRequest);
            }
        } else if (item instanceof FavoriteViewItem) {
            FavoriteViewItem favoriteViewItem = (FavoriteViewItem) item;
            bindMaterial(favoriteViewItem.mMaterial, response);
        } else {
            // Any other item type is cast to Material, so an unexpected type throws
            // ClassCastException here.
            Material material = (Material) item;
            bindMaterial(material, response);
        }
    }

    /**
     * Home-feed cards use the season image keyed by seasonKey. The title, indicator and footer are
     * reset here, since a recycled holder may have hidden or changed them in an earlier bind.
     */
    private void bindHomeFeedItem(HomeFeedItem item) {
        final String imgBaseUri = config.getCoverBaseUrl();
        final String coverIdentifier = item.seasonKey;
        final String uri = imgBaseUri + coverIdentifier;

        image.getConfig()
                .placeholder(R.drawable.img_placeholder)
                .load(uri);

        title.setVisibility(View.VISIBLE);
        title.setText(item.abstractName);
        xlIndicator.setVisibility(View.GONE);
        episode.setText(item.title);
        // Date and duration come from the feed item itself; no Material is consulted, and the
        // indicator is simply hidden.
        when.setText(item.getDateAsString(apiClient));
        duration.setText(item.getDurationAsString());
        ViewVisibilityHelper.updateVisibility(footerContainer, episode, when, duration, dot1, dot2);
    }

    void bindItem(PlaybackRequest playbackRequest) {
        String uri;
        // Boolean.TRUE.equals treats a null useThumbnail as false, which selects the cover URL.
        if (Boolean.TRUE.equals(playbackRequest.useThumbnail)) {
            uri = config.getThumbnailBaseUrl() + playbackRequest.material.uuid;
        } else {
            uri = config.getCoverBaseUrl() + playbackRequest.material.getCoverIdentifier();
        }

        image.getConfig()
                .placeholder(R.drawable.img_placeholder)
                .load(uri);

        // Fragments put the fragment title (or the primary text) in the subtitle and the secondary
        // text in the title; full items use the reverse order.
        if (playbackRequest.material.isFragment()) {
            if (playbackRequest.fragmentInfo != null) {
                episode.setText(playbackRequest.fragmentInfo.Title);
            } else {
                episode.setText(playbackRequest.getPrimaryText());
            }
            // Example: a fragment with no parent and an empty material title hides the title row,
            // leaving only the subtitle.
            if (playbackRequest.parent == null && TextUtils.isEmpty(playbackRequest.material.title)) {
                title.setVisibility(View.GONE);
            } else {
                title.setVisibility(View.VISIBLE);
                title.setText(playbackRequest.getSecondaryText());
            }

        } else {
            // Visibility is restored because a previous fragment bind on this recycled holder may
            // have hidden the title.
            title.setVisibility(View.VISIBLE);
            title.setText(playbackRequest.getPrimaryText());
            if (playbackRequest.parent == null && TextUtils.isEmpty(playbackRequest.material.title)) {
                episode.setText("");
                episode.setVisibility(View.GONE);
            } else {
                episode.setVisibility(View.VISIBLE);
                episode.setText(playbackRequest.getSecondaryText());
            }
        }

        // Visibility follows isLocked, while the icon is chosen separately: a locked Videoland
        // item shows the Videoland tag and any other locked item shows the XL lock.
        xlIndicator.setVisibility((playbackRequest.material.isLocked(apiClient)) ? View.VISIBLE : View.GONE);
        if (playbackRequest.material.isVideolandContent(apiClient))
        {
            xlIndicator.setImageResource(R.drawable.icon_videolandtag);

        } else {
            xlIndicator.setImageResource(R.drawable.ic_lock_xl);
        }
        if (playbackRequest.material.isFutureBroadCast(apiClient)) {
            when.setText(getContext().getString(R.string.main_item_watchahead_footer));
        } else {
            when.setText(playbackRequest.material.getDateAsString(apiClient));
        }
        duration.setText(playbackRequest.material.getDurationAsString());

        ViewVisibilityHelper.updateVisibility(footerContainer, episode, when, duration, dot1, dot2);

    }

    void bindMaterial(Material material, Response response) {
        // Favorites and plain materials always load the thumbnail base URL plus the uuid, whatever
        // the Response holds.
        String imgBaseUrl = config.getThumbnailBaseUrl();

        image.getConfig()
                .placeholder(R.drawable.img_placeholder)
                .load(imgBaseUrl + material.uuid);

        // The flag stays true only when the title came from material.title or from an episode
        // name; the subtitle then shows the abstract's name instead of material.title. Example: an
        // empty abstract_name with title "X" gives title "X" and a subtitle holding the abstract
        // name or nothing. An abstract_name "Show" gives title "Show" and the subtitle "X".
        boolean fallBackToEpisodeTitle = true;
        // Restored because bindItem can hide the title on a recycled holder.
        title.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(material.abstract_name)) {
            title.setText(material.abstract_name);
            fallBackToEpisodeTitle = false;
        } else if (!TextUtils.isEmpty(material.title)) {
            title.setText(material.title);
        } else if (!TextUtils.isEmpty(material.episode_key) && response != null && response.episodesMap != null) {
            // A missing or nameless episode leaves the title text unchanged and turns the fallback
            // off; the same happens when no source has a name at all.
            Episode episode = response.episodesMap.getParcelable(material.episode_key);
            if (episode != null && !TextUtils.isEmpty(episode.name)) {
                title.setText(episode.name);
            } else {
                fallBackToEpisodeTitle = false;
            }
        } else {
            fallBackToEpisodeTitle = false;
        }

        if (fallBackToEpisodeTitle) {
            // Cleared first, so a missing abstract leaves an empty subtitle instead of text from a
            // previous bind.
            episode.setText("");
            if ( response != null && response.abstracts != null )
            {
                Abstract abstractItem = response.abstractsMap.getParcelable(material.abstract_key);
                if ( abstractItem != null )
                {
                    episode.setText(abstractItem.name);
                }
            }
        } else {
            episode.setText(material.title);
        }

        duration.setText(material.getDurationAsString());
        xlIndicator.setVisibility((material.isLocked(apiClient)) ? View.VISIBLE : View.GONE);
        if (material.isVideolandContent(apiClient))
        {
            xlIndicator.setImageResource(R.drawable.icon_videolandtag);

        } else {
            xlIndicator.setImageResource(R.drawable.ic_lock_xl);
        }
        if (material.isFutureBroadCast(apiClient)) {
            when.setText(getContext().getResources().getString(R.string.main_item_watchahead_footer));
        } else {
            when.setText(material.getDateAsString(apiClient));
        }

        ViewVisibilityHelper.updateVisibility(footerContainer, episode, when, duration, dot1, dot2);

    }
}
