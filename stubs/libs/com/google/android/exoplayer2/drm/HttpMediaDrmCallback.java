/*
 * Stand-in for ExoPlayer 2's HttpMediaDrmCallback (ExoPlayer is not served): posts a key request
 * to the licence URL with the key-request properties as headers and returns the response.
 */
package com.google.android.exoplayer2.drm;

import android.net.Uri;
import android.text.TextUtils;

import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class HttpMediaDrmCallback implements MediaDrmCallback {
    private final String licenseUrl;
    private final HttpDataSource.Factory dataSourceFactory;
    private final Map<String, String> keyRequestProperties = new HashMap<>();

    /**
     * forceDefaultLicenseUrl is ignored, and the stub always posts to licenseUrl, whereas
     * ExoPlayer prefers the URL carried by the key request unless this flag is set or that URL is
     * empty.
     */
    public HttpMediaDrmCallback(String licenseUrl, boolean forceDefaultLicenseUrl,
                                HttpDataSource.Factory dataSourceFactory) {
        this.licenseUrl = licenseUrl;
        this.dataSourceFactory = dataSourceFactory;
    }

    public void setKeyRequestProperty(String name, String value) {
        keyRequestProperties.put(name, value);
    }

    @Override
    public byte[] executeKeyRequest(UUID uuid, byte[] request) throws IOException {
        if (TextUtils.isEmpty(licenseUrl)) {
            throw new IOException("No licence URL");
        }
        HttpDataSource dataSource = dataSourceFactory.createDataSource();
        for (Map.Entry<String, String> property : keyRequestProperties.entrySet()) {
            dataSource.setRequestProperty(property.getKey(), property.getValue());
        }
        try (InputStream in = dataSource.open(Uri.parse(licenseUrl), request)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
