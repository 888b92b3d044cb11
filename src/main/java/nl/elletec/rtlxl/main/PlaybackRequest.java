package nl.elletec.rtlxl.main;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.elletec.networklayer.pojo.rtl.Abstract;
import com.elletec.networklayer.pojo.rtl.Episode;
import com.elletec.networklayer.pojo.rtl.HomeFeedItem;
import com.elletec.networklayer.pojo.rtl.Material;
import com.elletec.networklayer.pojo.rtl.RTLApiResponseItem;
import com.elletec.networklayer.pojo.rtl.Response;

/**
 * One item to show in a list or to play: a material with the response it came from, or a home
 * feed row (section title, spotlight, home feed item, connect or communication content). Only the
 * material, its response and the abstract/episode travel in a Parcel.
 */
public class PlaybackRequest implements Parcelable {

    public Material material;
    public Response response;
    public HomeFeedItem homeFeedItem;
    /** Null means the cover image is shown. */
    public Boolean useThumbnail;
    public boolean fromSearch;
    public RTLApiResponseItem fragmentInfo;
    /** The episode a fragment belongs to, when known. */
    public Material parent;
    /** Section header text. */
    public String title;
    /** A connect or communication item. */
    public Object content;
    public RTLApiResponseItem spotlight;
    public Abstract abstractInfo;
    public Episode episode;

    public PlaybackRequest() {
    }

    public PlaybackRequest(Material material) {
        this(material, null);
    }

    public PlaybackRequest(Material material, Response response) {
        this.material = material;
        this.response = response;
    }

    public PlaybackRequest(Material material, Response response, boolean useThumbnail, boolean fromSearch) {
        this(material, response);
        this.useThumbnail = useThumbnail;
        this.fromSearch = fromSearch;
    }

    /**
     * The programme name: from the abstract, the material, or the response's abstracts, else the
     * material title.
     */
    public String getPrimaryText() {
        if (abstractInfo != null && !TextUtils.isEmpty(abstractInfo.name)) {
            return abstractInfo.name;
        }
        if (material == null) {
            return title;
        }
        if (!TextUtils.isEmpty(material.getAbstractName())) {
            return material.getAbstractName();
        }
        if (response != null && response.abstractsMap != null && material.abstract_key != null) {
            Abstract abstractItem = response.abstractsMap.getParcelable(material.abstract_key);
            if (abstractItem != null && !TextUtils.isEmpty(abstractItem.name)) {
                return abstractItem.name;
            }
        }
        return material.title;
    }

    /**
     * The episode or clip title: the parent episode's title for a fragment, the episode name, else
     * the material title.
     */
    public String getSecondaryText() {
        if (parent != null && !TextUtils.isEmpty(parent.title)) {
            return parent.title;
        }
        if (material != null && !TextUtils.isEmpty(material.title)) {
            return material.title;
        }
        return episode != null ? episode.name : null;
    }

    protected PlaybackRequest(Parcel in) {
        material = in.readParcelable(Material.class.getClassLoader());
        response = in.readParcelable(Response.class.getClassLoader());
        parent = in.readParcelable(Material.class.getClassLoader());
        abstractInfo = in.readParcelable(Abstract.class.getClassLoader());
        episode = in.readParcelable(Episode.class.getClassLoader());
        byte thumbnail = in.readByte();
        useThumbnail = thumbnail == 2 ? null : thumbnail == 1;
        fromSearch = in.readByte() == 1;
        title = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(material, flags);
        dest.writeParcelable(response, flags);
        dest.writeParcelable(parent, flags);
        dest.writeParcelable(abstractInfo, flags);
        dest.writeParcelable(episode, flags);
        dest.writeByte((byte) (useThumbnail == null ? 2 : useThumbnail ? 1 : 0));
        dest.writeByte((byte) (fromSearch ? 1 : 0));
        dest.writeString(title);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PlaybackRequest> CREATOR = new Creator<PlaybackRequest>() {
        @Override
        public PlaybackRequest createFromParcel(Parcel in) {
            return new PlaybackRequest(in);
        }

        @Override
        public PlaybackRequest[] newArray(int size) {
            return new PlaybackRequest[size];
        }
    };
}
