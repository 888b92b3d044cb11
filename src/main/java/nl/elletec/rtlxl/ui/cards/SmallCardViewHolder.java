/*
 * Fills a horizontal small card from a PlaybackRequest or a Material, using the standard card's
 * title, subtitle and indicator rules with a single footer dot. The response's thumbnail base URL
 * also takes part in choosing the image. bind sends home-feed requests to bindHomeFeedItem and
 * other requests to bindItem; everything else is cast to Material and goes to bindMaterial. The
 * config and API client are read once in the constructor. bindItem and bindMaterial end by passing
 * the footer container, subtitle, date and dot to ViewVisibilityHelper.updateVisibility; the
 * duration is set but not included in that call.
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
import nl.elletec.rtlxl.utils.ViewVisibilityHelper;

public class SmallCardViewHolder<T> extends BaseCardViewHolder<T> {
    @BindView(R.id.item_xl_premium_indicator)
    ImageView xlIndicator;
    @BindView(R.id.item_footer_container)
    View footerContainer;
    @BindView(R.id.item_duration)
    TextView duration;
    @BindView(R.id.item_subtitle)
    TextView episode;
    @BindView(R.id.item_footer_dot_1)
    View dot1;
    @BindView(R.id.item_when)
    TextView when;
    /**
     * Cached from the account component at construction and reused by every bind path.
     */
    private ConfigManager config;
    private ApiClient apiClient;


    private SmallCardViewHolder(View view) {
        super(view);

        NetworkComponent accountComponent = AccountHelper.getComponent();
        config = accountComponent.getConfigManager();
        apiClient = accountComponent.getApiClient();
    }

    public static <T> SmallCardViewHolder<T> create(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cardview_horizontal, parent, false);
        return new SmallCardViewHolder<>(v);
    }

    @Override
    public void bind(T item, Response response) {
        if (item instanceof PlaybackRequest) {
            PlaybackRequest playbackRequest = ((PlaybackRequest) item);

            if ( playbackRequest.homeFeedItem != null ) {
                bindHomeFeedItem(playbackRequest.homeFeedItem);
            } else {
                bindItem(playbackRequest, response);
            }
        } else {
            // Any item that is not a PlaybackRequest is cast to Material and throws
            // ClassCastException if it is another type.
            bindMaterial((Material) item, response);
        }
    }

    private void bindItem(PlaybackRequest playbackRequest, Response response) {
        String uri;
        // Image priority: the config thumbnail when useThumbnail is true, then the response's
        // thumb_base_url plus the image identifier, then the config cover URL. The null check
        // comes before unboxing. Example: a null useThumbnail with thumb_base_url present gives
        // thumb_base_url + getImageIdentifier().
        if (playbackRequest.useThumbnail != null && playbackRequest.useThumbnail) {
            uri = config.getThumbnailBaseUrl() + playbackRequest.material.uuid;
        } else if (response != null && response.meta != null && response.meta.thumb_base_url != null ) {
            uri = response.meta.thumb_base_url + playbackRequest.material.getImageIdentifier();
        } else {
            uri = config.getCoverBaseUrl() + playbackRequest.material.getCoverIdentifier();
        }

        image.getConfig()
                .placeholder(R.drawable.img_placeholder)
                .load(uri);

        // Fragments show the fragment title, or the primary text, in the subtitle and the
        // secondary text in the title; full items use the reverse order.
        if (playbackRequest.material.isFragment()) {
            if (playbackRequest.fragmentInfo != null) {
                episode.setText(playbackRequest.fragmentInfo.Title);
            } else {
                episode.setText(playbackRequest.getPrimaryText());
            }
            // Example: a fragment with no parent and an empty material title hides the title row.
            if (playbackRequest.parent == null && TextUtils.isEmpty(playbackRequest.material.title)) {
                title.setVisibility(View.GONE);
            } else {
                title.setVisibility(View.VISIBLE);
                title.setText(playbackRequest.getSecondaryText());
            }

        } else {
            title.setText(playbackRequest.getPrimaryText());
            if (playbackRequest.parent == null && TextUtils.isEmpty(playbackRequest.material.title)) {
                episode.setVisibility(View.GONE);
            } else {
                episode.setVisibility(View.VISIBLE);
                episode.setText(playbackRequest.getSecondaryText());
            }
        }


        // Visibility follows isLocked; the icon is the Videoland tag for Videoland content and the
        // XL lock for anything else.
        xlIndicator.setVisibility((playbackRequest.material.isLocked(apiClient)) ? View.VISIBLE : View.GONE);
        if (playbackRequest.material.isVideolandContent(apiClient))
        {
            xlIndicator.setImageResource(R.drawable.icon_videolandtag);

        }
        else
        {
            xlIndicator.setImageResource(R.drawable.ic_lock_xl);
        }
        if (playbackRequest.material.isFutureBroadCast(apiClient)) {
            when.setText(getContext().getString(R.string.main_item_watchahead_footer));
        } else {
            when.setText(playbackRequest.material.getDateAsString(apiClient));
        }
        duration.setText(playbackRequest.material.getDurationAsString());

        ViewVisibilityHelper.updateVisibility(footerContainer, episode, when, dot1);

    }

    /**
     * Loads the season cover keyed by seasonKey and copies title, subtitle, date and duration
     * straight from the feed item.
     */
    private void bindHomeFeedItem(HomeFeedItem item) {
        final String imgBaseUri = config.getCoverBaseUrl();
        final String coverIdentifier = item.seasonKey;
        final String uri = imgBaseUri + coverIdentifier;

        image.getConfig()
                .placeholder(R.drawable.img_placeholder)
                .load(uri);

        title.setText(item.abstractName);
        episode.setText(item.title);
        when.setText(item.getDateAsString(apiClient));
        duration.setText(item.getDurationAsString());
    }

    private void bindMaterial(Material material, Response response) {
        String uri;
        // Materials use the response's thumbnail base when present and the config cover URL
        // otherwise; there is no useThumbnail choice here.
        if (response != null && response.meta != null && response.meta.thumb_base_url != null ) {
            uri = response.meta.thumb_base_url + material.getImageIdentifier();
        } else {
            uri = config.getCoverBaseUrl() + material.getCoverIdentifier();
        }

        image.getConfig()
                .placeholder(R.drawable.img_placeholder)
                .load(uri);

        // The flag stays true only when the title came from material.title or an episode name; the
        // subtitle then shows the abstract's name. Example: with abstract_name "Show" the title is
        // "Show" and the subtitle is material.title. With an empty abstract_name and title "X",
        // the title is "X" and the subtitle is the abstract name or empty.
        boolean fallBackToEpisodeTitle = true;
        if (!TextUtils.isEmpty(material.abstract_name)) {
            title.setText(material.abstract_name);
            fallBackToEpisodeTitle = false;
        } else if (!TextUtils.isEmpty(material.title)) {
            title.setText(material.title);
        } else if (!TextUtils.isEmpty(material.episode_key) && response != null && response.episodesMap != null) {
            // A missing or nameless episode leaves the title as the previous bind set it and turns
            // the fallback off.
            Episode episode = response.episodesMap.getParcelable(material.episode_key);
            if (episode != null && !TextUtils.isEmpty(episode.name)) {
                title.setText(episode.name);
            } else {
                fallBackToEpisodeTitle = false;
            }
        } else {
            fallBackToEpisodeTitle = false;
        }


        xlIndicator.setVisibility((material.isLocked(apiClient)) ? View.VISIBLE : View.GONE);
        if (material.isVideolandContent(apiClient))
        {
            xlIndicator.setImageResource(R.drawable.icon_videolandtag);

        }
        else
        {
            xlIndicator.setImageResource(R.drawable.ic_lock_xl);
        }

        if (fallBackToEpisodeTitle) {
            // Cleared first, so a missing abstract leaves an empty subtitle instead of stale text.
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
        // A future broadcast shows a fixed watch-ahead label instead of a date.
        if (material.isFutureBroadCast(apiClient)) {
            when.setText(getContext().getResources().getString(R.string.main_item_watchahead_footer));
        } else {
            when.setText(material.getDateAsString(apiClient));
        }
        duration.setText(material.getDurationAsString());


        ViewVisibilityHelper.updateVisibility(footerContainer, episode, when, dot1);
    }
}
