/*
 * Keeps the last tips array set and sends it to the receiver on the channel as a message of type
 * tips. The tips stay until clear is called, so send can repeat them.
 */
package com.valraro.tfchromecast.messaging;

import com.google.android.gms.cast.framework.CastContext;
import com.valraro.tfchromecast.errors.TFChromecastException;
import com.valraro.tfchromecast.managers.ChromecastManager;
import com.valraro.tfchromecast.utils.CastSessionUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the "tips" (suggested videos) for the receiver and sends them on the app channel.
 */
public class TipsSender {

    private static TipsSender instance;
    private final CastContext castContext;
    private final ChromecastManager channel;
    private JSONArray tips;

    private TipsSender(CastContext castContext, ChromecastManager channel) {
        this.castContext = castContext;
        this.channel = channel;
    }

    public static synchronized TipsSender getInstance(CastContext castContext, ChromecastManager channel) {
        // A new instance replaces the old one only when a different cast context is passed;
        // otherwise the channel argument is ignored.
        if (instance == null || instance.castContext != castContext) {
            instance = new TipsSender(castContext, channel);
        }
        return instance;
    }

    public void setTips(JSONArray tips) {
        this.tips = tips;
    }

    public void send() throws TFChromecastException {
        // With no tips set, nothing is sent and no listener is told.
        if (tips == null) {
            return;
        }
        try {
            JSONObject message = new JSONObject().put("type", "tips").put("value", tips);
            // A missing or disconnected session is reported by the channel's own exception, which
            // passes through here unchanged.
            channel.sendMessage(CastSessionUtils.getCastSession(castContext), message.toString());
        } catch (JSONException e) {
            throw new TFChromecastException(1004, "Could not create json", e);
        }
    }

    public void clear() {
        tips = null;
    }
}
