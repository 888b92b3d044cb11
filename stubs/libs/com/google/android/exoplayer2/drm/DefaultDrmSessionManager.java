/*
 * Stand-in for ExoPlayer 2's DefaultDrmSessionManager (ExoPlayer is not served): a session's key
 * request (the stand-in device's challenge carries the optional key-request parameters) goes to
 * the callback; a failed request fails the session.
 */
package com.google.android.exoplayer2.drm;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.UUID;

public class DefaultDrmSessionManager<T> implements DrmSessionManager<T> {
    private final UUID uuid;
    private final MediaDrmCallback callback;
    private final HashMap<String, String> optionalKeyRequestParameters;

    public DefaultDrmSessionManager(UUID uuid, ExoMediaDrm<T> mediaDrm, MediaDrmCallback callback,
                                    HashMap<String, String> optionalKeyRequestParameters) {
        this.uuid = uuid;
        this.callback = callback;
        this.optionalKeyRequestParameters = optionalKeyRequestParameters == null
                ? new HashMap<>() : optionalKeyRequestParameters;
    }

    @Override
    public void acquireSession() throws Exception {
        byte[] challenge = new JSONObject(optionalKeyRequestParameters).toString().getBytes(StandardCharsets.UTF_8);
        callback.executeKeyRequest(uuid, challenge);
    }
}
