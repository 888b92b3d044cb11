package nl.elletec.dashvideoplayer.player;

import com.conviva.api.ContentMetadata;
import com.elletec.networklayer.pojo.rtl.JWToken;
import com.elletec.networklayer.pojo.rtl.RtlToken;

import java.util.Map;

/**
 * Everything needed to play one item: the stream and its DRM license, the tokens, the item's
 * playback info and its analytics labels.
 */
public class StreamContent {

    public final String contentId;
    public final String licenseUrl;
    public RtlToken rtlToken;
    public JWToken jwToken;
    public String asset;
    public PlaybackInfo playbackInfo;
    public String streamUrl;
    public String castUrl;
    public Map<String, String> comscoreLabels;
    public Map<String, String> adobeLabels;
    public Map<String, String> dfpLabels;
    public ContentMetadata metadata;

    public StreamContent(String contentId, String licenseUrl) {
        this.contentId = contentId;
        this.licenseUrl = licenseUrl;
    }

    public boolean isLive() {
        return playbackInfo != null && playbackInfo.isLive();
    }

    /** Nothing in this app's data blocks casting an item. */
    public boolean isCastingBlocked() {
        return false;
    }
}
