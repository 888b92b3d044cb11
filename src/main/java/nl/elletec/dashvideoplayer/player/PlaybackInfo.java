/*
 * Builds the display and reporting data of one item from its Material. create copies the
 * material's fields, takes premium and Videoland flags through the ApiClient, falls back to the
 * response's abstracts for the programme name, and forms image URLs from the ConfigManager's base
 * URLs. The other factory methods both delegate to create.
 */
package nl.elletec.dashvideoplayer.player;

import com.elletec.networklayer.config.ConfigManager;
import com.elletec.networklayer.net.ApiClient;
import com.elletec.networklayer.pojo.rtl.Abstract;
import com.elletec.networklayer.pojo.rtl.Material;
import com.elletec.networklayer.pojo.rtl.MaterialResponse;
import com.elletec.networklayer.pojo.rtl.Response;

/**
 * What the player shows and reports of one item, read from its material, the response it came in
 * and the config's image bases.
 */
public class PlaybackInfo {

    public String uuid;
    /** Paid content: locked for a user without a subscription. */
    public boolean premium;
    /**
     * Set from the material's isVideolandContent check through the ApiClient.
     */
    public boolean videolandOnly;
    public String abstractName;
    /**
     * The programme key. It is also used to find the name in the response's abstracts and to build
     * the cover URL.
     */
    public String abstractKey;
    public String programKey;
    public String title;
    public String clipTitle;
    public String subtitle;
    public String episodeKey;
    public String seasonKey;
    /**
     * These two are copied unchanged from the material's classlabel and classname.
     */
    public String classLabel;
    public String className;
    public String contentType;
    public String synopsis;
    public String airDate;
    public String imageUrl;
    public String background;
    public String backgroundImage;
    public boolean autoplayDelay;
    private String durationText;
    /**
     * The duration in seconds and whether the item is live have getters only, and are set solely
     * in create.
     */
    private int durationSeconds;
    private boolean live;

    public static PlaybackInfo create(MaterialResponse response, ApiClient apiClient, ConfigManager configManager) {
        // A MaterialResponse carries no abstracts list, so passing a null Response skips the
        // programme-name fallback.
        return create((Response) null, apiClient, configManager, response.material);
    }

    public static PlaybackInfo create(Response response, ApiClient apiClient, ConfigManager configManager, Material material) {
        PlaybackInfo info = new PlaybackInfo();
        info.uuid = material.uuid;
        // The locked and Videoland checks depend on the ApiClient's state, so the same material
        // can give different flags for different clients.
        info.premium = material.isLocked(apiClient);
        info.videolandOnly = material.isVideolandContent(apiClient);
        info.abstractKey = material.getAbstractKey();
        // The programme key always equals the abstract key.
        info.programKey = info.abstractKey;
        info.abstractName = material.getAbstractName();
        // The abstracts are searched only when the material itself has no name. Every entry is
        // scanned without stopping, so with duplicate keys the last match wins.
        if (info.abstractName == null && response != null && response.abstracts != null) {
            for (Abstract item : response.abstracts) {
                if (item.key != null && item.key.equals(info.abstractKey)) {
                    info.abstractName = item.name;
                }
            }
        }
        info.title = material.title;
        // Title and clip title are both the material title.
        info.clipTitle = material.title;
        info.subtitle = material.getDateAsString(apiClient);
        // The air date is the same formatted date string as the subtitle.
        info.airDate = info.subtitle;
        info.episodeKey = material.episode_key;
        info.seasonKey = material.season_key;
        info.classLabel = material.classlabel;
        info.className = material.classname;
        info.contentType = material.getSkoType();
        info.synopsis = material.synopsis;
        info.durationText = material.getDurationAsString();
        info.durationSeconds = material.getDurationSeconds();
        info.live = material.isLiveStream();
        // The thumbnail is the base URL plus the uuid, and the cover is the base URL plus the
        // abstract key. With a null abstract key, the cover URL ends in "null".
        info.imageUrl = configManager.getThumbnailBaseUrl() + material.uuid;
        info.background = configManager.getCoverBaseUrl() + info.abstractKey;
        // Both background fields hold the same cover URL.
        info.backgroundImage = info.background;
        return info;
    }

    public static PlaybackInfo fromRecommendation(Response response, ApiClient apiClient, ConfigManager configManager, Material material) {
        // This gives the same result as create with the same arguments.
        return create(response, apiClient, configManager, material);
    }

    public boolean isLive() {
        return live;
    }

    public String getDurationText() {
        return durationText;
    }

    public int getDurationSeconds() {
        return durationSeconds;
    }
}
