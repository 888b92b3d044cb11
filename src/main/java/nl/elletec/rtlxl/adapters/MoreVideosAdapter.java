/*
 * Adapter that shows a Response as video cards, in one of three modes chosen at construction:
 * program abstracts, episodes, or the default material mode. setResponse swaps the data and
 * refreshes the list; until then the count is zero. Each bind resets the recycled holder, then
 * fills the thumbnail, title, subtitle, duration and premium icon from the matching list entry,
 * optionally with extra details. The holder records the mode, key and material it was bound with,
 * and its click handler uses them to open either the program page or playback for the material.
 */
package nl.elletec.rtlxl.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elletec.networklayer.config.ConfigManager;
import com.elletec.networklayer.component.NetworkComponent;
import com.elletec.networklayer.net.ApiClient;
import com.elletec.networklayer.pojo.rtl.Abstract;
import com.elletec.networklayer.pojo.rtl.Episode;
import com.elletec.networklayer.pojo.rtl.Material;
import com.elletec.networklayer.pojo.rtl.Response;
import com.elletec.networklayer.util.DateFormatUtils;
import com.elletec.networklayer.util.DurationFormatter;
import com.elletec.rtlaccount.core.AccountHelper;
import com.sollevia.rtl5.rtlxl.R;

import nl.elletec.rtlxl.RTLApplication;
import nl.elletec.rtlxl.main.PlaybackRequest;
import nl.elletec.rtlxl.ui.program.ProgramActivity;
import nl.elletec.rtlxl.utils.MaterialNavigator;

public class MoreVideosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final ApiClient user;
    private final ConfigManager config;
    private final Context context;
    /**
     * When true, cards use the vertical item_cardview layout and hide the first footer dot;
     * otherwise the horizontal card layout is used.
     */
    private final boolean tablet;

    private Response response;
    private final MoreVideosAdapter.ContentType contentType;
    /**
     * Selects the detailed subtitle (watch-ahead text or the material's date string) and the lock
     * or videoland icon; without it only a formatted date and the duration are shown.
     */
    private boolean showDetails;

    public MoreVideosAdapter(Context context, MoreVideosAdapter.ContentType contentType, boolean showDetails) {
        this.context = context;
        final NetworkComponent networkComponent = AccountHelper.getComponent();
        this.user = networkComponent.getApiClient();
        this.config = networkComponent.getConfigManager();
        this.contentType = contentType;
      this.tablet = RTLApplication.getInstance().isDashVideoPlayerAvailable();
        this.showDetails = showDetails;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

      if (tablet)
        view = inflater.inflate(R.layout.item_cardview, parent, false);
      else
        view = inflater.inflate(R.layout.item_cardview_horizontal, parent, false);

      return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoViewHolder videoHolder = (VideoViewHolder) holder;
        assert response != null;

        // Holders are reused, so every field is cleared first; otherwise a card could keep an
        // image, icon or key from the item it showed before.
        videoHolder.key = "";
        videoHolder.titleView.setText("");
        videoHolder.subtitleView.setText("");
        videoHolder.premiumIcon.setVisibility(View.GONE);
        videoHolder.thumbnail.setImageDrawable(null);
        videoHolder.durationView.setText("");

        // The mode picks the source list: ABSTRACT reads response.abstracts, while EPISODES and
        // the default read response.material, matching getItemCount.
        switch (contentType) { // Defaults to MATERIAL
            case ABSTRACT:
                Abstract abstract_ = response.abstracts.get(position);

                // Program images come from the configured abstract image base URL followed by the
                // abstract key, with a placeholder shown while the image loads.
                Glide.with(RTLApplication.getInstance())
                        .load(config.getAbstractImageBaseUrl() + abstract_.key)
                        .placeholder(R.drawable.img_placeholder)
                        .into(videoHolder.thumbnail);
                videoHolder.contentType = ContentType.ABSTRACT;
                videoHolder.key = abstract_.key;

                videoHolder.titleView.setText(abstract_.name);

                break;
            case EPISODES:
                Material material = response.material.get(position);

                // The episode is looked up by the material's episode key and may be missing, in
                // which case the material's own title is shown.
                Episode episode = response.episodesMap.getParcelable(material.episode_key);

              Glide.with(RTLApplication.getInstance())
                        .load(response.meta.thumb_base_url + material.image)
                        .placeholder(R.drawable.img_placeholder)
                        .into(videoHolder.thumbnail);
                videoHolder.contentType = ContentType.EPISODES;
                videoHolder.material = material;

                if (showDetails) {
                    videoHolder.titleView.setText(episode != null ? episode.name : material.title);
                    // Locked material shows the videoland tag when it is videoland content and a
                    // lock icon otherwise; unlocked material hides the icon.
                    if (material.isLocked(user)) {
                        videoHolder.premiumIcon.setVisibility(View.VISIBLE);
                        if (material.isVideolandContent(user)) {
                            videoHolder.premiumIcon.setImageResource(R.drawable.icon_videolandtag);
                        } else {
                            videoHolder.premiumIcon.setImageResource(R.drawable.ic_lock_xl);
                        }
                    } else {
                        videoHolder.premiumIcon.setVisibility(View.GONE);
                    }
                    if (material.isFutureBroadCast(user)) {
                        videoHolder.subtitleView.setText(context.getString(R.string.main_item_watchahead_footer));
                    } else {
                        videoHolder.subtitleView.setText(material.getDateAsString(user));
                    }
                    videoHolder.durationView.setText(DurationFormatter.format(material.duration));
                } else {
                    videoHolder.titleView.setText(episode != null ? episode.name : material.title);
                    // Without details, episodes show their original date, while the default mode
                    // further down shows the display date.
                    videoHolder.subtitleView.setText(DateFormatUtils.formatDate(user, material.original_date));
                    videoHolder.durationView.setText(DurationFormatter.format(material.duration));
                }

                break;
            default:
                material = response.material.get(position);

                // The abstract for the material is read from the response's abstract map; its key
                // is stored on the holder.
                Abstract abst = response.abstractsMap.getParcelable(material.abstract_key);
                episode = response.episodesMap.getParcelable(material.episode_key);

              Glide.with(RTLApplication.getInstance().getApplicationContext())
                        .load(response.meta.thumb_base_url + material.image)
                        .placeholder(R.drawable.img_placeholder)
                        .into(videoHolder.thumbnail);
                videoHolder.contentType = ContentType.MATERIAL;
                videoHolder.key = abst.key;
                videoHolder.material = material;

                if (showDetails) {
                    videoHolder.titleView.setText(abst.name);
                    // Title fallback: the material title if non-empty, else the episode name if an
                    // episode exists and its name is non-empty, else an empty string. For example,
                    // an empty material title with episode name "Aflevering 3" shows "Aflevering
                    // 3".
                    String title = !TextUtils.isEmpty(material.title) ? material.title : (episode != null && !TextUtils.isEmpty(episode.name)) ? episode.name : "";
                    videoHolder.titleView.setText(title);
                    if (material.isLocked(user)) {
                        videoHolder.premiumIcon.setVisibility(View.VISIBLE);
                        if (material.isVideolandContent(user)) {
                            videoHolder.premiumIcon.setImageResource(R.drawable.icon_videolandtag);
                        }
                    } else {
                        videoHolder.premiumIcon.setVisibility(View.GONE);
                    }

                    if (material.isFutureBroadCast(user)) {
                        videoHolder.subtitleView.setText(context.getString(R.string.main_item_watchahead_footer));
                    } else {
                        videoHolder.subtitleView.setText(material.getDateAsString(user));
                    }
                    videoHolder.durationView.setText(DurationFormatter.format(material.duration));
                } else {
                    String title = !TextUtils.isEmpty(material.title) ? material.title : (episode != null && !TextUtils.isEmpty(episode.name)) ? episode.name : "";
                    videoHolder.titleView.setText(title);
                    videoHolder.subtitleView.setText(DateFormatUtils.formatDate(user, material.display_date));
                    videoHolder.durationView.setText(DurationFormatter.format(material.duration));
                }

                break;
        }
    }

    /**
     * Replaces the data and redraws all rows, as the item count and content may both change.
     */
    public void setResponse(Response response) {
        this.response = response;
        this.notifyDataSetChanged();
    }

    @Override
  public int getItemCount() {
        switch (contentType) {
            case ABSTRACT:
                return (response != null) ? response.abstracts.size() : 0;
            case EPISODES:
                return (response != null) ? response.material.size() : 0;
            default:
                return (response != null) ? response.material.size() : 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share one view type, so any recycled holder can be rebound to any position.
        return 0;
    }

    static public enum ContentType {
        ABSTRACT,
        MATERIAL,
        EPISODES,
    }

    /**
     * Declared as an inner class so it can read the adapter's tablet flag, context and current
     * response.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView thumbnail;
        public ImageView premiumIcon;
        public TextView titleView;
        public TextView subtitleView;
        public TextView durationView;

        /**
         * Set during binding and read in onClick to choose between opening a program and starting
         * playback.
         */
        private ContentType contentType;
        private String key;
        private Material material;

        public VideoViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.item_imageview);
            premiumIcon = itemView.findViewById(R.id.item_xl_premium_indicator);
            titleView = itemView.findViewById(R.id.item_programtitle);
            subtitleView = itemView.findViewById(R.id.item_subtitle);
            durationView = itemView.findViewById(R.id.item_duration);
          if (tablet)
            itemView.findViewById(R.id.item_footer_dot_1).setVisibility(View.GONE);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // ABSTRACT opens the program screen, passing the displayed title as the program name
            // along with the key; other modes build a playback request from the bound material and
            // the adapter's current response.
            switch (contentType) {
                case ABSTRACT:
                    Intent intent = new Intent(context, ProgramActivity.class);
                    intent.putExtra("KEY_ABSTRACT_NAME", titleView.getText().toString());
                    intent.putExtra("KEY_ABSTRACT", key);
                    context.startActivity(intent);
                    break;
                default:
                    PlaybackRequest playbackRequest = new PlaybackRequest(material, response);
                    MaterialNavigator.openMaterial(context, playbackRequest, thumbnail, "MoreVideos");
                    break;
            }
        }
    }
}
