/*
 * Converts a trending Response into the JSON array of tips sent to the cast receiver. It keeps the
 * materials in their order and builds each image URL from the config's thumbnail base.
 */
package nl.elletec.dashvideoplayer.chromecast;

import com.elletec.networklayer.pojo.rtl.Config;
import com.elletec.networklayer.pojo.rtl.Material;
import com.elletec.networklayer.pojo.rtl.Response;
import com.valraro.tfchromecast.errors.TFChromecastException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns trending materials into the cast receiver's "tips": one entry per material with its
 * content id, titles and thumbnail.
 */
final class TipsJsonConverter {

    private TipsJsonConverter() {
    }

    static JSONArray convert(Response trending, Config config) throws TFChromecastException {
        // This returns null, not an empty array, when there is no response or no material list. An
        // empty material list gives an empty array.
        if (trending == null || trending.material == null) {
            return null;
        }
        JSONArray tips = new JSONArray();
        try {
            for (Material material : trending.material) {
                // The image URL is a plain concatenation of ThumbURL and the uuid. For example,
                // base ".../thumb/" and uuid "abc" give ".../thumb/abc".
                tips.put(new JSONObject()
                        .put("contentId", material.uuid)
                        .put("programTitle", material.getAbstractName())
                        .put("episodeTitle", material.title)
                        .put("imageUrl", config.ThumbURL + material.uuid));
            }
        } catch (JSONException e) {
            // One failing entry aborts the whole conversion with code 1004, so no partial array is
            // returned.
            throw new TFChromecastException(1004, "Could not create tips json", e);
        }
        return tips;
    }
}
